/*
 * Plays one audio item given by the "path" extra in a MediaPlayer and shows its title, elapsed
 * time, total time and a seek bar. Playback starts as soon as onCreate has prepared the player.
 * While it plays, a Handler reruns progressRunnable every 100 ms to refresh the texts and the bar
 * through updateProgress. Listener classes handle seek, play/pause and completion; each receives
 * this activity and works through its public fields. onDestroy stops the polling before it
 * releases the player.
 */
package com.pridebex.videocompress;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatSeekBar;

import app.ui.AdManager;
import app.ui.ConversionMath;
import app.ui.PlaybackCompletionListener;
import app.ui.PlayerSeekBarListener;
import app.ui.PlayPauseListener;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;
import com.videocompress.videocompress.R;

public class music_play extends AppCompatActivity {

    public AppCompatSeekBar seekBar;
    public FloatingActionButton playButton;
    public TextView currentDurationText;
    public TextView totalDurationText;
    public MediaPlayer mediaPlayer;

    public ConversionMath converter;
    public View parentView;



    public ImageButton backButton;
    public TextView titleText;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music_play);

        titleText=(TextView)findViewById(R.id.title);

        titleText.setText(getIntent().getStringExtra("title"));
        parentView = findViewById(R.id.parent_view);
        seekBar = (AppCompatSeekBar)findViewById(R.id.seek_song_progressbar);
        playButton = (FloatingActionButton) findViewById(R.id.bt_play);
        seekBar.setProgress(0);
        // The bar runs from 0 to 10000. updateProgress sets it from positionToProgress of
        // position over duration.
        seekBar.setMax(10000);
        currentDurationText = (TextView)findViewById(R.id.tv_song_current_duration);
        totalDurationText = (TextView)findViewById(R.id.tv_song_total_duration);
        // prepare() is synchronous, so onCreate blocks until the source is ready. If any step
        // fails, a snackbar says the audio cannot be loaded.
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnCompletionListener(new PlaybackCompletionListener(this));

        try {
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setDataSource(this, Uri.parse( getIntent().getStringExtra("path")));
            mediaPlayer.prepare();
        } catch (Exception e) {
            BaseTransientBottomBar snackbar = Snackbar.make(parentView, "Cannot load audio file", Snackbar.LENGTH_SHORT);
            snackbar.show();
        }



        // The converter must exist before updateProgress runs below, because updateProgress
        // formats the times and computes the progress through it.
        converter = new ConversionMath();
        seekBar.setOnSeekBarChangeListener(new PlayerSeekBarListener(this));
        playButton.setOnClickListener(new PlayPauseListener(this));

        updateProgress();

        mediaPlayer.start();
        playButton.setImageResource(R.drawable.ic_pause);
        handler.post(progressRunnable);

        backButton=(ImageButton)findViewById(R.id.back) ;

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
    @Override
    public void onStart() {
        super.onStart();
        // Interstitial three is shown only when this screen is started with ad extra 3 and that ad
        // is already loaded.
        if (getIntent().getIntExtra("ad", 0)==3){
            if (AdManager.getInstance().getInterstitialThree(this) != null) {
                if (AdManager.getInstance().getInterstitialThree(this).isLoaded()) {
                    AdManager.getInstance().getInterstitialThree(this).show();
                }
            }
        }
    }
    /**
     * Field initializers run before onCreate, so handler and progressRunnable are ready when
     * onCreate posts. The no-argument Handler uses the looper of the thread that builds the
     * activity.
     */
    public Handler handler = new Handler();
    public Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            // The runnable reschedules itself only while the player is playing, so after a pause
            // or the end of playback the polling stops until progressRunnable is posted again.
            if (mediaPlayer.isPlaying()) {
                handler.postDelayed(this, 100);
            }
        }
    };

    public final void updateProgress() {
        long duration = mediaPlayer.getDuration();
        long position = mediaPlayer.getCurrentPosition();

        totalDurationText.setText(converter.formatDuration(duration));
        currentDurationText.setText(converter.formatDuration(position));

        int progress = converter.positionToProgress(position, duration);
        seekBar.setProgress(progress);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Callbacks are removed before release so that no pending run queries the player after it
        // has been released.
        handler.removeCallbacks(progressRunnable);
        mediaPlayer.release();
    }

};
