/*
 * Keeps three interstitial ads in static fields and loads, reloads and hands them out according to
 * two boolean flags in the private "prefs" shared preferences. Each load method must run before
 * its getter can return anything but null. A load method builds a new ad for the given context,
 * sets its unit id from a string resource, installs a listener that requests a fresh ad whenever
 * the shown one is closed, and requests the first ad at once. Requests are made only while "pro"
 * is false and "rating" is true. The getters return null whenever "pro" is true, so callers check
 * for null and isLoaded() before show().
 */
package app.ui;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import com.videocompress.videocompress.R;

/**
 * Simple singleton for ad management.
 */

public class AdManager {

    /**
     * Created lazily by getInstance; all ad state lives in static fields, so this object carries
     * none.
     */
    public static AdManager instance;

    /**
     * Each ad field stays null until its load method runs, and every later call replaces it with a
     * new object.
     */
    public static InterstitialAd interstitialOne;
    public static InterstitialAd interstitialTwo;
    public static InterstitialAd interstitialThree;

    /**
     * Creates the instance only on the first call; callers use it just to reach the static
     * getters.
     */
    public static AdManager getInstance() {

        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    public static void loadInterstitialOne(final Context context) {

        interstitialOne = new InterstitialAd(context);

        interstitialOne.setAdUnitId(context.getResources().getString(R.string.interstiatial1));
        interstitialOne.setAdListener(new AdListener() {

            @Override
            public void onAdClosed() {
                // The flags are read again on each close, so turning "pro" on or "rating" off
                // stops reloads from the next close onward.
                if (!context.getSharedPreferences("prefs", Context.MODE_PRIVATE)
                        .getBoolean("pro", false))
                    if (context.getSharedPreferences("prefs", Context.MODE_PRIVATE).getBoolean("rating", false)) {

                        AdRequest adRequest = new AdRequest.Builder().build();
                        interstitialOne.loadAd(adRequest);
                    }
            }
        });


        // load the interstiatial ad
        if (!context.getSharedPreferences("prefs", Context.MODE_PRIVATE)
                .getBoolean("pro", false))
            if (context.getSharedPreferences("prefs", Context.MODE_PRIVATE).getBoolean("rating", false)) {


                // The first request uses the same two flags as the reload; when they block it, the
                // ad object exists but never loads, so isLoaded() stays false.
                AdRequest adRequest = new AdRequest.Builder().build();
                interstitialOne.loadAd(adRequest);
            }
    }

    public static void loadInterstitialTwo(final Context context) {

        interstitialTwo = new InterstitialAd(context);
        interstitialTwo.setAdUnitId(context.getResources().getString(R.string.interstiatial2));
        interstitialTwo.setAdListener(new AdListener() {


            @Override
            public void onAdClosed() {
                if (!context.getSharedPreferences("prefs", Context.MODE_PRIVATE)
                        .getBoolean("pro", false)) {
                    if (context.getSharedPreferences("prefs", Context.MODE_PRIVATE).getBoolean("rating", false)) {

                        AdRequest adRequest = new AdRequest.Builder().build();
                        interstitialTwo.loadAd(adRequest);
                    }
                }
            }
        });


        if (!context.getSharedPreferences("prefs", Context.MODE_PRIVATE)
                .getBoolean("pro", false)) {
            if (context.getSharedPreferences("prefs", Context.MODE_PRIVATE).getBoolean("rating", false)) {


                AdRequest adRequest = new AdRequest.Builder().build();
                interstitialTwo.loadAd(adRequest);

            }

        }
    }

    public static void loadInterstitialThree(final Context context) {
        interstitialThree = new InterstitialAd(context);
        interstitialThree.setAdUnitId(context.getResources().getString(R.string.interstiatial3));
        interstitialThree.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Same rule as the nested checks in the other load methods, written as one
                // short-circuit condition: "rating" is read only when "pro" is false.
                if (!context.getSharedPreferences("prefs", Context.MODE_PRIVATE)
                        .getBoolean("pro", false) && context
                        .getSharedPreferences("prefs", Context.MODE_PRIVATE).getBoolean("rating", false)) {

                    AdRequest adRequest = new AdRequest.Builder().build();
                    interstitialThree.loadAd(adRequest);
                }
            }
        });
        if (!context.getSharedPreferences("prefs", Context.MODE_PRIVATE)
                .getBoolean("pro", false) && context
                .getSharedPreferences("prefs", Context.MODE_PRIVATE).getBoolean("rating", false)) {

            AdRequest adRequest = new AdRequest.Builder().build();
            interstitialThree.loadAd(adRequest);
        }
    }

    /**
     * Returns null while "pro" is true, even if an ad was loaded earlier, and also before
     * loadInterstitialOne has run; the other two getters follow the same rule.
     */
    public static InterstitialAd getInterstitialOne(Context context) {

        if (context.getSharedPreferences("prefs", Context.MODE_PRIVATE).getBoolean("pro", false)) {
            return null;
        } else return interstitialOne;
    }

    public static InterstitialAd getInterstitialTwo(Context context) {

        if (context.getSharedPreferences("prefs", Context.MODE_PRIVATE).getBoolean("pro", false))
            return null;
        else return interstitialTwo;
    }

    public static InterstitialAd getInterstitialThree(Context context) {

        if (context.getSharedPreferences("prefs", Context.MODE_PRIVATE).getBoolean("pro", false))
            return null;
        else return interstitialThree;
    }
}
