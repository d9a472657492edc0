/*
 * Shows the settings layout, whose back button finishes the activity. Each time the screen starts,
 * an "ad" extra of 1 in its starting intent shows the first interstitial, but only when AdManager
 * returns one and it has finished loading.
 */
package com.pridebex.videocompress;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;

import app.ui.AdManager;

import com.videocompress.videocompress.R;

/**
 * Settings screen, opened from the home screen with "ad" 1. Its back button finishes it.
 */
public class Setting extends AppCompatActivity {
    public ImageButton backButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        backButton = findViewById(R.id.back);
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
        // "ad" 1 shows interstitial one if it is ready.
        if (getIntent().getIntExtra("ad", 0) == 1) {
            // The getter is called anew for each check, and a null result skips the isLoaded call;
            // AdsTest shows that result for pro users.
            if (AdManager.getInterstitialOne(Setting.this) != null && AdManager.getInterstitialOne(Setting.this).isLoaded()) {
                AdManager.getInterstitialOne(Setting.this).show();
            }
        }
    }
}
