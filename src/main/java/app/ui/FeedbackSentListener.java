/*
 * Click listener that shows a short "Feedback Sent!" toast through the application context of the
 * Saved screen it holds, and does nothing else.
 */
package app.ui;

import android.view.View;
import android.widget.Toast;

import com.pridebex.videocompress.Saved;

public class FeedbackSentListener implements View.OnClickListener {
    public final Saved saved;

    public FeedbackSentListener(Saved saved) {
        this.saved = saved;
    }

    @Override
    public void onClick(View v) {
        Toast.makeText(this.saved.getApplicationContext(), "Feedback Sent!", Toast.LENGTH_SHORT).show();
    }
}
