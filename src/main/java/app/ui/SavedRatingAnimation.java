/*
 * Runnable that sweeps a rating bar through one to five stars and back to zero twice, 100 ms
 * apart, and then marks the Saved screen's ratingShown flag. Each step calls setRating and then
 * Thread.sleep, so the runnable holds its thread for about 1.2 seconds across twelve pauses. The
 * flag is what lets SavedRatingChangeListener start reacting to the bar.
 */
package app.ui;

import androidx.appcompat.widget.AppCompatRatingBar;

import com.pridebex.videocompress.Saved;

public class SavedRatingAnimation implements Runnable {
    public final Saved saved;
    public final AppCompatRatingBar ratingBar;

    public SavedRatingAnimation(Saved saved, AppCompatRatingBar ratingBar) {
        this.saved = saved;
        this.ratingBar = ratingBar;
    }

    @Override
    public void run() {
        this.ratingBar.setRating(1.0f);
        // An InterruptedException is only printed: that pause ends early, the thread's interrupt
        // status is cleared by the throw, and the next step still runs, so an interrupt never
        // stops the sweep.
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        this.ratingBar.setRating(2.0f);
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        this.ratingBar.setRating(3.0f);
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        this.ratingBar.setRating(4.0f);
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        this.ratingBar.setRating(5.0f);
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // Zero closes the first pass of six values; the steps below repeat the same
        // one-to-five-then-zero pass once more.
        this.ratingBar.setRating(0.0f);
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        this.ratingBar.setRating(1.0f);
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        this.ratingBar.setRating(2.0f);
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        this.ratingBar.setRating(3.0f);
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        this.ratingBar.setRating(4.0f);
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        this.ratingBar.setRating(5.0f);
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // The sweep ends on zero, so when ratingShown turns true the bar is empty and waits for
        // the user's own rating.
        this.ratingBar.setRating(0.0f);
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // Set only after the whole sweep, so SavedRatingChangeListener ignores every change the
        // animation makes.
        this.saved.ratingShown = true;
    }
}
