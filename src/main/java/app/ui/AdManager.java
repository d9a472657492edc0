package app.ui;

import android.content.Context;

import c.e.b.b.a.b_2;
import c.e.b.b.a.d_2;
import c.e.b.b.a.h;

import com.videocompress.videocompress.R;

/**
 * Simple singleton for ad management.
 */

public class AdManager {

    public static AdManager instance;

    public static h interstitialOne;
    public static h interstitialTwo;
    public static h interstitialThree;

    public static AdManager getInstance() {

        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    /**
     * Each call replaces interstitialOne with a new object built on the given context. A request
     * goes out only when "prefs" has "pro" false and "rating" true. Missing keys read as false, so
     * nothing is requested until "rating" has been set.
     */
    public static void loadInterstitialOne(final Context context) {

        interstitialOne = new h(context);

        interstitialOne.a(context.getResources().getString(R.string.interstiatial1));
        // The registered callback repeats the same request under the same check and rereads prefs
        // each time, so a later switch to "pro" stops further requests.
        interstitialOne.a(new b_2() {

            @Override
            public void a() {
                if (!context.getSharedPreferences("prefs", Context.MODE_PRIVATE)
                        .getBoolean("pro", false))
                    if (context.getSharedPreferences("prefs", Context.MODE_PRIVATE).getBoolean("rating", false)) {

                        d_2 adRequest = new d_2.a_2().a();
                        interstitialOne.a.a(adRequest.a);
                    }
            }
        });


        // load the interstiatial ad
        if (!context.getSharedPreferences("prefs", Context.MODE_PRIVATE)
                .getBoolean("pro", false))
            if (context.getSharedPreferences("prefs", Context.MODE_PRIVATE).getBoolean("rating", false)) {


                d_2 adRequest = new d_2.a_2().a();
                interstitialOne.a.a(adRequest.a);
            }
    }

    /**
     * Same flow as loadInterstitialOne, for the second resource string and field.
     */
    public static void loadInterstitialTwo(final Context context) {

        interstitialTwo = new h(context);
        interstitialTwo.a(context.getResources().getString(R.string.interstiatial2));
        interstitialTwo.a(new b_2() {


            @Override
            public void a() {
                if (!context.getSharedPreferences("prefs", Context.MODE_PRIVATE)
                        .getBoolean("pro", false)) {
                    if (context.getSharedPreferences("prefs", Context.MODE_PRIVATE).getBoolean("rating", false)) {

                        d_2 adRequest = new d_2.a_2().a();
                        interstitialTwo.a.a(adRequest.a);
                    }
                }
            }
        });


        if (!context.getSharedPreferences("prefs", Context.MODE_PRIVATE)
                .getBoolean("pro", false)) {
            if (context.getSharedPreferences("prefs", Context.MODE_PRIVATE).getBoolean("rating", false)) {


                d_2 adRequest = new d_2.a_2().a();
                interstitialTwo.a.a(adRequest.a);

            }

        }
    }

    /**
     * Same flow again, with both conditions combined in one test.
     */
    public static void loadInterstitialThree(final Context context) {
        interstitialThree = new h(context);
        interstitialThree.a(context.getResources().getString(R.string.interstiatial3));
        interstitialThree.a(new b_2() {
            @Override
            public void a() {
                if (!context.getSharedPreferences("prefs", Context.MODE_PRIVATE)
                        .getBoolean("pro", false) && context
                        .getSharedPreferences("prefs", Context.MODE_PRIVATE).getBoolean("rating", false)) {

                    d_2 adRequest = new d_2.a_2().a();
                    interstitialThree.a.a(adRequest.a);
                }
            }
        });
        if (!context.getSharedPreferences("prefs", Context.MODE_PRIVATE)
                .getBoolean("pro", false) && context
                .getSharedPreferences("prefs", Context.MODE_PRIVATE).getBoolean("rating", false)) {

            d_2 adRequest = new d_2.a_2().a();
            interstitialThree.a.a(adRequest.a);
        }
    }

    /**
     * Returns null whenever "pro" is true. Otherwise it returns the field, which stays null until
     * loadInterstitialOne has run, so callers must check for null.
     */
    public static h getInterstitialOne(Context context) {

        if (context.getSharedPreferences("prefs", Context.MODE_PRIVATE).getBoolean("pro", false)) {
            return null;
        } else return interstitialOne;
    }

    /**
     * Same rule as getInterstitialOne, for the second field.
     */
    public static h getInterstitialTwo(Context context) {

        if (context.getSharedPreferences("prefs", Context.MODE_PRIVATE).getBoolean("pro", false))
            return null;
        else return interstitialTwo;
    }

    /**
     * Same rule as getInterstitialOne, for the third field.
     */
    public static h getInterstitialThree(Context context) {

        if (context.getSharedPreferences("prefs", Context.MODE_PRIVATE).getBoolean("pro", false))
            return null;
        else return interstitialThree;
    }
}
