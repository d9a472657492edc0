/*
 * Lists the files in a folder named after the app on external storage, newest first, and handles
 * the screen's ads and one-time rating prompt. onCreate wires the share and back buttons, then
 * reads the folder, sorts its files by modification time through FileEntry and hands the array to
 * SavedFilesAdapter. onStart first shows at most one interstitial, picked by the "ad" extra, and
 * then requests all three again. The rating dialog needs both the "rating" extra and an unset
 * "rating" flag in the "prefs" preferences. Both back paths reopen MainActivity with "ad" set to
 * 2.
 */
package com.pridebex.videocompress;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.AdManager;
import app.ui.FeedbackSentListener;
import app.ui.SavedRatingChangeListener;
import app.ui.SavedDialogDismissListener;
import app.ui.RateAppListener;
import app.ui.SavedFilesAdapter;
import app.ui.SavedRatingAnimation;

import com.videocompress.videocompress.R;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;

public class Saved extends AppCompatActivity {

    public ImageButton shareButton;
    public ImageButton backButton;
    public RecyclerView videoList;
    /**
     * Set to false each time the rating dialog is built in onStart; nothing else in this class
     * reads or writes it.
     */
    public Boolean ratingShown;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_saved);


        shareButton = findViewById(R.id.share);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Any exception from building or starting the share chooser is caught here, so a
                // failed share leaves the screen as it was.
                try {
                    Intent sendIntent = new Intent(Intent.ACTION_SEND);
                    sendIntent.setType("text/plain");
                    String shareBody = "\nLet me recommend you this application\n\n";
                    sendIntent.putExtra(Intent.EXTRA_SUBJECT,
                            getResources().getString(R.string.app_name));
                    // The shared text is the recommendation line, then a store listing address
                    // ending in this app's package name, then two line breaks.
                    sendIntent.putExtra(Intent.EXTRA_TEXT,
                            shareBody
                                    + "https://play.google.com/store/apps/details?id="
                                    + getPackageName() + "\n\n");
                    // createChooser makes the system show an app picker for the plain-text
                    // message.
                    startActivity(Intent.createChooser(sendIntent, "choose one"));
                } catch (Exception e) {
                }
            }
        });

        backButton = findViewById(R.id.back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Starts MainActivity with "ad" set to 2, the same request the system back key
                // makes in onBackPressed.
                startActivity(new Intent(Saved.this, MainActivity.class).putExtra("ad",2));
            }
        });


        // Builds a folder path with the app_name string as a directory name directly under the
        // external storage root.
        String path = Environment.getExternalStorageDirectory().toString() + "/" + getResources().getString(R.string.app_name);
        File file = new File(path);
        // When the folder does not exist, no adapter is set and the list stays empty.
        if (file.exists()) {
            try {
                // List the files in order of most recent first
                File[] files = file.listFiles();
                // Each file is wrapped once, so its lastModified value is read a single time and
                // not on every comparison during the sort.
                FileEntry[] sortedEntries = new FileEntry[files.length];

                for (int i = 0; i < files.length; i++) {
                    sortedEntries[i] = new FileEntry(files[i]);
                }

                // FileEntry.compareTo orders the entries oldest first.
                Arrays.sort(sortedEntries);

                for (int i = 0; i < files.length; i++) {
                    files[i] = sortedEntries[i].file;
                }
                // Arrays.asList is backed by the files array, so reversing the list reverses the
                // array in place: modification times 100, 300, 200 sort to 100, 200, 300 and end
                // as 300, 200, 100.
                Collections.reverse(Arrays.asList(files));

                videoList = findViewById(R.id.recycle);
                videoList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
                videoList.setHasFixedSize(true);

                // The adapter gets the reordered array, so row 0 is the newest file.
                SavedFilesAdapter savedFilesAdapter = new SavedFilesAdapter(Saved.this, files);
                videoList.setAdapter(savedFilesAdapter);
            } catch (Exception e) {
            }
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        // The "ad" extra picks which interstitial to try: 1, 2 or 3. A missing or other value
        // shows none. An ad is shown only when its getter is non-null and isLoaded() is true.
        if (getIntent().getIntExtra("ad",0) == 1){
            if ( AdManager.getInterstitialOne(Saved.this)!=null&&AdManager.getInterstitialOne(Saved.this).isLoaded()){
                AdManager.getInterstitialOne(Saved.this).show();
            }
        }
        else if (getIntent().getIntExtra("ad",0) == 3){
            if ( AdManager.getInterstitialThree(Saved.this)!=null && AdManager.getInterstitialThree(Saved.this).isLoaded()){
                AdManager.getInterstitialThree(Saved.this).show();
            }
        }

        else if (getIntent().getIntExtra("ad",0) == 2){
            if ( AdManager.getInterstitialTwo(Saved.this)!=null && AdManager.getInterstitialTwo(Saved.this).isLoaded()){
                AdManager.getInterstitialTwo(Saved.this).show();
            }
        }
        // Requests interstitial two only after the show decision above, so a newly loaded ad
        // serves a later visit and not this one.
        AdManager.loadInterstitialTwo(Saved.this);
        if (getIntent().getBooleanExtra("rating", false)) {
            if (!getSharedPreferences("prefs", MODE_PRIVATE).getBoolean("rating", false)) {
                // The flag is committed before the dialog is built, so closing or ignoring the
                // dialog still keeps it from showing again.
                getSharedPreferences("prefs", MODE_PRIVATE).edit().putBoolean("rating", true).commit();
                AppCompatButton no_thanks;
                AppCompatRatingBar ratingBar;
                ImageButton feedback;
                Dialog dialog = new Dialog(this);
                this.ratingShown = false;
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_add_review);
                dialog.setCancelable(true);
                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                // Starts from the dialog window's current attributes and changes only the width
                // and height, which are applied after show().
                lp.copyFrom(dialog.getWindow().getAttributes());
                lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                ratingBar = (AppCompatRatingBar) dialog.findViewById(R.id.rating_bar);
                feedback = (ImageButton) dialog.findViewById(R.id.send);
                feedback.setOnClickListener(new FeedbackSentListener(this));
                LinearLayout lineritem = (LinearLayout) dialog.findViewById(R.id.item);
                // The feedback row starts hidden; SavedRatingChangeListener receives the row
                // together with the dialog.
                lineritem.setVisibility(View.GONE);
                ratingBar.setOnRatingBarChangeListener(new SavedRatingChangeListener(this, lineritem, dialog));
                no_thanks = (AppCompatButton) dialog.findViewById(R.id.cancel);
                no_thanks.setOnClickListener(new SavedDialogDismissListener(this, dialog));
                AppCompatButton rate_us = (AppCompatButton) dialog.findViewById(R.id.exit);
                // The layout's exit button is relabelled and reused as the rate action.
                rate_us.setText("Rate Us");
                rate_us.setOnClickListener(new RateAppListener(this));
                dialog.show();
                dialog.getWindow().setAttributes(lp);
                // SavedRatingAnimation runs on a new background thread with the rating bar.
                new Thread(new SavedRatingAnimation(this,ratingBar)).start();
            }
        }
        // Interstitials three and one are requested at the end of every onStart, whether or not
        // the rating dialog was shown.
        AdManager.loadInterstitialThree(Saved.this);
        AdManager.loadInterstitialOne(Saved.this);
    }

    /**
     * Pairs a File with the lastModified time read when it is constructed, so the sort compares
     * saved values.
     */
    public class FileEntry implements Comparable {

        public File file;
        public long lastModified;

        public FileEntry(File file) {
            this.file = file;
            lastModified = file.lastModified();
        }

        @Override
        public int compareTo(Object another) {
            long anotherLastModified = ((FileEntry) another).lastModified;

            // Uses explicit branches and no subtraction, so gaps between times too large for an
            // int cannot flip the sign of the result.
            return lastModified < anotherLastModified ? -1 : lastModified == anotherLastModified ? 0 : 1;
        }
    }
    @Override
    public void onBackPressed() {
        // Does not call super, so the back key opens MainActivity with "ad" set to 2 instead of
        // the default back handling.
        startActivity(new Intent(Saved.this, MainActivity.class).putExtra("ad",2));
    }
}
