/*
 * Lists the device's videos grouped by their folder name and offers share and back actions.
 * loadVideoFolders queries MediaStore for each video's path and bucket name, newest first, adds
 * each path to an existing folder entry or a new one, and passes the static folders list to
 * FolderAdapter. Share sends a plain-text recommendation through a chooser, and both back paths
 * open MainActivity with ad extra 2. onStart shows interstitial one or two depending on the
 * incoming "ad" extra, then requests interstitial two again.
 */
package com.pridebex.videocompress;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.InterstitialAd;
import app.ui.AdManager;
import app.ui.FolderAdapter;
import app.ui.TextListHolder;

import com.videocompress.videocompress.R;

import java.util.ArrayList;

public class Compressor extends AppCompatActivity {
    public RecyclerView recyclerView;
    /**
     * Static and cleared at the start of each scan, so it holds only the most recent scan's
     * folders.
     */
    public static ArrayList<TextListHolder> folders = new ArrayList<>();
    public ImageButton back,share;
    /**
     * Written by the folder search in loadVideoFolders and read right after it to decide between
     * appending and creating.
     */
    public boolean folderFound;

    // Groups all videos on external storage by their bucket (folder) name
    public void loadVideoFolders() {
        folders.clear();
        Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        // Images.Media.DATA and Video.Media.DATA are both MediaColumns.DATA, so the index lookup
        // below finds this column.
        String[] proj = {MediaStore.Images.Media.DATA,
                MediaStore.Video.Media.BUCKET_DISPLAY_NAME};

        final String orderBy = MediaStore.Video.Media.DATE_TAKEN;
        // Descending DATE_TAKEN puts each folder's paths newest first, and orders folders by their
        // newest video.
        Cursor cursor = getContentResolver().query(uri, proj, null, null, orderBy + " DESC");
        // Throws if the projection lacks the column.
        int indexpath = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
        int indexfolder = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.BUCKET_DISPLAY_NAME);
        int k = 0;

        while (cursor.moveToNext()) {
            String path = cursor.getString(indexpath);
            // Linear search by folder name; an exception during a comparison is caught and the
            // search moves on to the next folder.
            for (int i = 0; i < folders.size(); i++) {
                try {
                    if (folders.get(i).name.equals(cursor.getString(indexfolder))) {
                        k = i;
                        folderFound = true;
                        break;

                    } else {
                        folderFound = false;
                    }
                } catch (Exception e) {

                }


            }
            if (folderFound) {
                // Copies the folder's paths into a new list, adds the path, and assigns the new
                // list back to the holder.
                ArrayList<String> paths = new ArrayList<>();
                paths.addAll(folders.get(k).items);
                paths.add(path);
                folders.get(k).items = paths;


            } else {
                // First video in a folder not yet seen: a new holder with a one-item list.
                ArrayList<String> paths = new ArrayList<>();
                paths.add(path);
                TextListHolder holder = new TextListHolder();
                holder.name = cursor.getString(indexfolder);
                holder.items = paths;
                folders.add(holder);
            }
        }
        cursor.close();

        // The adapter is built only after the whole cursor has been read.
        FolderAdapter folderAdapter = new FolderAdapter(this, folders);
        recyclerView.setAdapter(folderAdapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_compressor);
        recyclerView = (RecyclerView) findViewById(R.id.recycle);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        recyclerView.setHasFixedSize(true);
        loadVideoFolders();
        share = (ImageButton) findViewById(R.id.share);
        share.setOnClickListener(new View.OnClickListener() {

            // Subject is the app name; the text carries a store listing address built from this
            // package name; any exception is ignored.
            public void onClick(View view) {
                try {
                    Intent i = new Intent(Intent.ACTION_SEND);
                    i.setType("text/plain");
                    i.putExtra(Intent.EXTRA_SUBJECT, Compressor.this.getResources().getString(R.string.app_name));
                    String appLink = "\nLet me recommend you this application\n\n" + "https://play.google.com/store/apps/details?id=" + Compressor.this
                            .getPackageName() + "\n\n";
                    i.putExtra(Intent.EXTRA_TEXT, appLink);
                    Compressor.this.startActivity(Intent.createChooser(i, "choose one"));
                } catch (Exception e) {
                }
            }
        });

        back=(ImageButton)findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens MainActivity with ad 2 rather than finishing this activity.
                startActivity(new Intent(Compressor.this,MainActivity.class).putExtra("ad",2));
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        AdManager adManager = AdManager.getInstance();
        InterstitialAd interstitialAd;
        // ad 1 shows interstitial one and ad 2 shows interstitial two, each only if it exists and
        // has loaded; a missing or other value shows neither.
        if (getIntent().getIntExtra("ad", 0) == 1) {
            if (adManager.getInterstitialOne(this) != null && adManager.getInterstitialOne(this).isLoaded()) {
                interstitialAd = adManager.getInterstitialOne(this);
                interstitialAd.show();
            }
        } else if (getIntent().getIntExtra("ad", 0) == 2 && adManager.getInterstitialTwo(this) != null
                && adManager.getInterstitialTwo(this).isLoaded()) {
            interstitialAd = adManager.getInterstitialTwo(this);
            interstitialAd.show();
        }
        // Requested on every start, whether or not an ad was shown.
        AdManager.getInstance().loadInterstitialTwo(this);
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(Compressor.this,MainActivity.class).putExtra("ad",2));
    }
}
