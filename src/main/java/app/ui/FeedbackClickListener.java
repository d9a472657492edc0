/*
 * Shows a short "Feedback Sent!" toast on each click, using the activity only for its application
 * context.
 */
package app.ui;

import android.view.View;
import android.widget.Toast;

import com.pridebex.videocompress.MainActivity;

/**
 * Click listener for the feedback button.
 */

public class FeedbackClickListener implements View.OnClickListener {
    public final MainActivity activity;


    public FeedbackClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Toast.makeText(activity.getApplicationContext(), "Feedback Sent!", Toast.LENGTH_SHORT).show();
    }
}
