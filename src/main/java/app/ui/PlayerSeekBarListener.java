/*
 * Seek bar listener that holds off progressRunnable while the user drags, then seeks the player's
 * MediaPlayer to the released position and resumes the updates.
 */
package app.ui;

import android.widget.SeekBar;

import com.pridebex.videocompress.music_play;

public class PlayerSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final music_play player;

    @Override
    public void  onProgressChanged(SeekBar seekBar, int i, boolean z) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        this.player.handler.removeCallbacks(this.player.progressRunnable);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Removing before posting keeps only one progressRunnable queued on the handler.
        this.player.handler.removeCallbacks(this.player.progressRunnable);
        // Progress is on a 0..10000 scale in whole seconds: progress 5000 of a 125400 ms track
        // gives 125 s × 0.5 = 62.5, truncated to 62, so it seeks to 62000 ms.
        this.player.mediaPlayer.seekTo(this.player.converter.progressToPosition(seekBar.getProgress(), this.player.mediaPlayer.getDuration()));
        this.player.handler.post(this.player.progressRunnable);
    }

    public PlayerSeekBarListener(music_play player) {
        this.player = player;
    }
}
