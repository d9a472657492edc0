/*
 * Reacts to rating bar changes while the activity's review flag is set: low ratings reveal the
 * given layout, and high ones hide it and open the app's store listing.
 */
package app.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;

import com.pridebex.videocompress.MainActivity;

/**
 * Rating change listener for the rating bar.
 */

public class RatingChangeListener implements RatingBar.OnRatingBarChangeListener {
    public final MainActivity activity;
    public final LinearLayout layout;

    public RatingChangeListener(MainActivity activity, LinearLayout layout) {
        this.activity = activity;
        this.layout = layout;
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {

        // Does nothing unless activity.reviewShown is set.
        if (activity.reviewShown) {
            // Reads the bar's current value rather than the rating argument; 3.5 shows the layout,
            // while 4.0 and up hides it.
            if (ratingBar.getRating() < 4.0) {
                layout.setVisibility(View.VISIBLE);
            } else {
                layout.setVisibility(View.GONE);
                Uri uri = Uri.parse("market://details?id=" + activity.getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);

                // The store screen is kept out of history and opened as its own document task.
                goToMarket.addFlags(
                        Intent.FLAG_ACTIVITY_NO_HISTORY |
                                Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                                Intent.FLAG_ACTIVITY_NEW_DOCUMENT);

                try {
                    activity.startActivity(goToMarket);

                } catch (ActivityNotFoundException e) {
                    // When no app handles the market scheme, the same listing opens as a web page
                    // instead.
                    activity.startActivity(
                            new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("http://play.google.com/store/apps/details?id=" +
                                            activity.getPackageName())));
                }


            }
        }
    }
}
