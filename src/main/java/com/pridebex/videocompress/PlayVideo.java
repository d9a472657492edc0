/*
 * Plays the video at the path in the "file" extra with a JCVideoPlayerStandard, shows that path
 * and lets the user share the file. onStart may show one AdManager interstitial chosen from the
 * launching intent's extras and then preloads interstitial two. onPause releases all players, and
 * onBackPressed picks the next screen from the "intent" and "play" flags.
 */
package com.pridebex.videocompress;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.ui.AdManager;

import com.videocompress.videocompress.R;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.io.File;

public class PlayVideo extends AppCompatActivity {


    public TextView outputText;
    public ImageButton shareButton;

    @Override
    public void onStart() {
        super.onStart();
        // At most one interstitial shows: an "ad" of 3 wins, then an "ad" of 1, then the "intent"
        // flag, each only when the ad is non-null and loaded.
        if(getIntent().getIntExtra("ad",0)==3){
            if(AdManager.getInstance().getInterstitialThree(PlayVideo.this)!=null && AdManager.getInstance().getInterstitialThree(PlayVideo.this).isLoaded()) {
            AdManager.getInstance().getInterstitialThree(PlayVideo.this).show();
        }}
        else if(getIntent().getIntExtra("ad",0)==1){
            if(AdManager.getInstance().getInterstitialOne(PlayVideo.this)!=null &&AdManager.getInstance().getInterstitialOne(PlayVideo.this).isLoaded()) {
                AdManager.getInstance().getInterstitialOne(PlayVideo.this).show();
            }}

        else if(getIntent().getBooleanExtra("intent",false)) {
            if (AdManager.getInstance().getInterstitialOne(PlayVideo.this) != null && AdManager.getInstance().getInterstitialOne(PlayVideo.this).isLoaded()) {
                AdManager.getInstance().getInterstitialOne(PlayVideo.this).show();
            }
        }
        AdManager.getInstance().loadInterstitialTwo(PlayVideo.this);
    }

    @Override
    public void onBackPressed() {
        Intent intent = null;
        // The "intent" flag returns to Saved with "ad" 2, the "play" flag just finishes, and
        // otherwise MainActivity opens; in the first and last cases this activity is not finished,
        // so it stays in the back stack.
        if(getIntent().getBooleanExtra("intent",false)){
             intent = new Intent(PlayVideo.this, Saved.class).putExtra("ad",2);

        }
        else if(getIntent().getBooleanExtra("play",false)){

            finish();
            return;
        }

        else{
             intent = new Intent(PlayVideo.this, MainActivity.class);


        }
        startActivity(intent);

    }

    @Override
    public void onPause() {
        super.onPause();
        // Releases every JCVideoPlayer when the activity leaves the foreground, so playback does
        // not continue behind another screen.
        JCVideoPlayer.releaseAllVideos();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_video);
        // The share below sends a file Uri, as VideoAction's does.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
       JCVideoPlayerStandard jcVideoPlayerStandard = (JCVideoPlayerStandard) findViewById(R.id.videoplayer);
        // The same "file" string is used as the player source, the displayed text and the shared
        // file URI.
        jcVideoPlayerStandard.setUp(getIntent().getStringExtra("file")
                , 0,"");
        jcVideoPlayerStandard.fullscreenButton.setVisibility(View.GONE);
        outputText=(TextView)findViewById(R.id.output);
        shareButton=(ImageButton)findViewById(R.id.share);
        outputText.setText(getIntent().getStringExtra("file"));
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Uri uri= Uri.fromFile(new File(getIntent().getStringExtra("file")));
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                // The wildcard type lets any app that accepts a stream appear as a receiver.
                shareIntent.setType("*/*");
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                startActivity(shareIntent);
            }
        });

        jcVideoPlayerStandard.startVideo();
    }
}
