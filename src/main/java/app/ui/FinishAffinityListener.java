/*
 * Click listener that calls finishAffinity on its activity, finishing it and the activities below
 * it in the current task that share its affinity.
 */
package app.ui;

import android.view.View;

import com.pridebex.videocompress.MainActivity;

public class FinishAffinityListener implements View.OnClickListener {
    public final MainActivity activity;

    public FinishAffinityListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finishAffinity();
    }
}
