/*
 * Completion listener that, when the MediaPlayer reaches the end, resets the player's button to
 * the play icon, matching the paused state PlayPauseListener checks on the next click.
 */
package app.ui;

import android.media.MediaPlayer;

import com.videocompress.videocompress.R;
import com.pridebex.videocompress.music_play;

public class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
    public final music_play player;

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        this.player.playButton.setImageResource(R.drawable.ic_play_arrow);
    }

    public PlaybackCompletionListener(music_play player) {
        this.player = player;
    }
}
