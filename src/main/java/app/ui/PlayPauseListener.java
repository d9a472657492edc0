/*
 * Click listener that toggles the player's MediaPlayer between paused and playing and swaps the
 * button icon to match.
 */
package app.ui;

import android.view.View;

import com.videocompress.videocompress.R;
import com.pridebex.videocompress.music_play;

public class PlayPauseListener implements View.OnClickListener {
    public final music_play player;

    @Override
    public void onClick(View v) {
        if (this.player.mediaPlayer.isPlaying()) {
            this.player.mediaPlayer.pause();
            this.player.playButton.setImageResource(R.drawable.ic_play_arrow);
            return;
        }
        this.player.mediaPlayer.start();
        this.player.playButton.setImageResource(R.drawable.ic_pause);
        // Only the start branch posts progressRunnable, so progress updates are kicked off again
        // each time playback resumes.
        this.player.handler.post(this.player.progressRunnable);
    }

    public PlayPauseListener(music_play player) {
        this.player = player;
    }
}
