/*
 * Rating listener that does nothing until the Saved screen's ratingShown flag is true. After that,
 * a rating under four shows the given layout, while four or more closes the dialog, hides that
 * layout and opens the app's market page, falling back to the Play Store web URL when no activity
 * handles the market link.
 */
package app.ui;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;

import com.pridebex.videocompress.Saved;

public class SavedRatingChangeListener implements RatingBar.OnRatingBarChangeListener {
    public final Dialog dialog;
    public final LinearLayout layout;
    public final Saved saved;

    public SavedRatingChangeListener(Saved saved, LinearLayout layout, Dialog dialog) {
        this.saved = saved;
        this.layout = layout;
        this.dialog = dialog;
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        if (this.saved.ratingShown) {
            // Reads the bar's current rating rather than the rating argument; for example 3.5
            // shows the layout, while 4.0 takes the store path.
            if (ratingBar.getRating() < 4.0f) {
                this.layout.setVisibility(View.VISIBLE);
                return;
            }
            this.dialog.dismiss();
            this.layout.setVisibility(View.GONE);
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + this.saved.getPackageName()));
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            try {
                this.saved.startActivity(intent);
            } catch (ActivityNotFoundException unused) {
                this.saved.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + this.saved.getPackageName())));
            }
        }
    }
}
