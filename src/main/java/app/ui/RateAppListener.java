/*
 * Click listener that opens this app's store page through a market: URI, started without history
 * as a separate document task, and opens the Play Store web URL instead when no activity can
 * handle the market link.
 */
package app.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.pridebex.videocompress.Saved;

public class RateAppListener implements View.OnClickListener {
    public final Saved saved;

    public RateAppListener(Saved saved) {
        this.saved = saved;
    }
    @Override
    public void onClick(View v) {
        try {
            Intent rateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + this.saved.getPackageName()));
            rateIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            this.saved.startActivity(rateIntent);
        } catch (ActivityNotFoundException e) {
            this.saved.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + this.saved.getPackageName())));
        }
    }
}
