/*
 * Shows a three-column grid of videos from the "files" string list extra through VideoAdapter,
 * with 5dp spacing. The share button sends a store recommendation, and the back button and back
 * key reopen Compressor with "ad" set to 2. onStart shows interstitial one only when the "ad"
 * extra is 1 and that ad is loaded, and it requests interstitial two.
 */
package com.pridebex.videocompress;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.AdManager;
import app.ui.GridSpacingDecoration;
import app.ui.VideoAdapter;

import com.videocompress.videocompress.R;

import java.util.ArrayList;

public class SelectVideo extends AppCompatActivity {
    public ImageButton shareButton;
    public ImageButton backButton;
    public RecyclerView videoList;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_video);

        videoList = findViewById(R.id.recycle);
        videoList.setLayoutManager(new GridLayoutManager(SelectVideo.this, 3));
        // Converts 5dp to pixels with the screen density and rounds the result; at a density of 3
        // the spacing is 15 pixels.
        videoList.addItemDecoration(new GridSpacingDecoration(3, Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics())), true));
        videoList.setHasFixedSize(true);

        // The list comes from the launching intent, so this screen has only the paths the caller
        // passed.
        ArrayList<String> array = getIntent().getStringArrayListExtra("files");
        VideoAdapter cursorAdapter = new VideoAdapter(SelectVideo.this, array);
        videoList.setAdapter(cursorAdapter);


        shareButton = findViewById(R.id.share);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Exceptions from the share chooser are caught and ignored, as on the Saved
                // screen.
                try {
                    Intent sendIntent = new Intent(Intent.ACTION_SEND);
                    sendIntent.setType("text/plain");
                    String shareBody = "\nLet me recommend you this application\n\n";
                    sendIntent.putExtra(Intent.EXTRA_SUBJECT,
                            getResources().getString(R.string.app_name));
                    sendIntent.putExtra(Intent.EXTRA_TEXT,
                            shareBody
                                    + "https://play.google.com/store/apps/details?id="
                                    + getPackageName() + "\n\n");
                    startActivity(Intent.createChooser(sendIntent, "choose one"));
                } catch (Exception e) {
                }
            }
        });

        backButton = findViewById(R.id.back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Goes to Compressor with "ad" set to 2, the same request the system back key
                // makes in onBackPressed.
                startActivity(new Intent(SelectVideo.this, Compressor.class).putExtra("ad",2));

            }
        });

    }
    @Override
    public void onStart() {
        super.onStart();
        AdManager.loadInterstitialTwo(SelectVideo.this);
        // Only an "ad" value of 1 shows an interstitial here; any other value shows none.
        if (getIntent().getIntExtra("ad",0) == 1){
            if ( AdManager.getInterstitialOne(SelectVideo.this)!=null&&(AdManager.getInterstitialOne(SelectVideo.this)).isLoaded()){
                AdManager.getInterstitialOne(SelectVideo.this).show();
            }
        }
        AdManager.loadInterstitialTwo(SelectVideo.this);
    }

    @Override
    public void onBackPressed() {
        // Does not call super, so the back key opens Compressor and does not use the default back
        // handling.
        startActivity(new Intent(SelectVideo.this, Compressor.class).putExtra("ad",2));
    }
}
