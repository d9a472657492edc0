/*
 * Shows one video with its name, size and duration and offers actions on it: compress, convert to
 * MP3, fast forward, play, share and delete. onCreate takes the path from a shared video stream,
 * where it also reads duration, bitrate, size and frame size from the file, or else from the
 * "file" extra, and stores it in filePath. The click handlers build an output name in a folder
 * named after the app on external storage. They then start Compress or Processing with the input,
 * the output and the length, size and rate values as extras. Extras of the incoming intent take
 * precedence over the values read from the file.
 */
package com.pridebex.videocompress;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import androidx.loader.content.CursorLoader;

import app.ui.AdManager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.videocompress.videocompress.R;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

public class VideoAction extends AppCompatActivity {

    public TextView  compressButton, toMp3Button, fastButton, playButton,
            shareButton, deleteButton,
            durationText, sizeText, nameText;
    /**
     * Absolute path of the video worked on; it stays empty until onCreate fills it from the shared
     * stream or from the "file" extra.
     */
    public String filePath = "";
    public JCVideoPlayerStandard videoPlayer;
    public ImageButton backButton;
     /**
      * Multiplier sent to Processing for fast forward. The speed dialog sets it to 2.0 when it
      * opens, and its choice list sets the rest.
      */
     public double speed = 1.5;

    /**
     * Asks AdManager to load interstitials three and one on each start, and shows interstitial two
     * only when Compress.exitRequested is set and that ad is already loaded.
     */
    @Override
    public void onStart() {
        super.onStart();
        AdManager.getInstance().loadInterstitialThree(this);
        AdManager.getInstance().loadInterstitialOne(this);
        if (Compress.exitRequested) {
            if (AdManager.getInstance().getInterstitialTwo(this) != null) {
                if (AdManager.getInstance().getInterstitialTwo(this).isLoaded()) {
                    AdManager.getInstance().getInterstitialTwo(this).show();

                }
            }
        }
    }

    /**
     * Metadata read from a shared video in onCreate. The values stay zero when the path comes from
     * the "file" extra, and they serve only as fallbacks when the caller's intent lacks an extra.
     * frameRate is only ever set to 0 in this class.
     */
    public Long length = 0L, bitrate = 0L;
    public int height = 0;
    public int width = 0;
    public int frameRate = 0;
    public String sizeString = "";
    public String durationString = "";
    /**
     * Labels are in the same order as the switch in openSpeedDialog, so index i maps to speed 1.5
     * + 0.5 * i; for example, index 3 is "3.0x" and 3.0.
     */
    public static final String[] speedOptions = { "1.5x", "2.0x", "2.5x", "3.0x", "3.5x", "4.0x"};
    public String selectedSpeedLabel;
    public AdView adView;
    /**
     * Shows a single-choice speed dialog that back or an outside touch cannot close. OK builds the
     * output name and starts Processing with type "Fast"; CANCEL dismisses the dialog and may show
     * interstitial three.
     */
    public final void openSpeedDialog() {
        final CharSequence[] items = speedOptions;
        // Reset to match the preselected item (index 1, "2.0x"), so pressing OK without choosing
        // sends 2.0 even if an earlier dialog left another value.
        speed = 2.0;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Fast Forward");
        builder.setSingleChoiceItems(items, 1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // selectedSpeedLabel is set only here, so it stays null until the user taps an
                // item.
                selectedSpeedLabel = speedOptions[which];
                switch (which) {
                    case 0:
                        speed = 1.5;
                        break;
                    case 1:
                        speed = 2.0;
                        break;
                    case 2:
                        speed = 2.5;
                        break;
                    case 3:
                        speed = 3.0;
                        break;
                    case 4:
                        speed = 3.5;
                        break;
                    case 5:
                        speed = 4.0;
                        break;
                    default:
                        return;
                }
                Log.e("dsfsd",speed+"");
            }
        });
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                // The output folder is the app name under external storage; mkdirs creates it
                // along with any missing parent folders.
                File f = new File(Environment.getExternalStorageDirectory().toString() + "/" + getResources().getString(R.string.app_name));

                if (!f.exists()) {
                    f.mkdirs();
                }
                String filee = new File(filePath).getName();
                String[] splitName = filee.split(Pattern.quote("."));

                // The last dot-separated piece is used as the extension and the pieces before it as
                // the name. A name with no dot gives the whole name as the extension.
                String extension = splitName[splitName.length - 1];
                // Arrays.asList wraps the split array and subList drops the last piece. The kept
                // pieces are joined with no dots, so "my.trip.mp4" gives the base "mytrip" and the
                // extension "mp4".
                List<String> myList = Arrays.asList(splitName);
                myList = myList.subList(0, myList.size() - 1);

                StringBuilder sb = new StringBuilder();
                for (String aMyList : myList) {
                    sb.append(aMyList);
                }
                // A timestamp to the second keeps runs made in different seconds apart. For
                // example, "trip.mp4" gives "<folder>/videotrip-<dd-MM-yyyy-HH-mm-ss>.mp4".
                String mTimeStamp = new SimpleDateFormat("dd-MM-yyyy-HH-mm-ss", Locale.getDefault()).format(new Date());
                String name = f.getAbsolutePath() + "/video" + sb.toString() + "-" + mTimeStamp + "." + extension;

                Log.e("DSfsdf", name + "\n" + extension);

                // The length in ms comes from the "length" extra, else from the metadata field. It
                // is divided by speed because the sped-up output is shorter: 60000 ms at 2.0 sends
                // 30000, cast to int.
                double l = getIntent().getLongExtra("length", length);
                startActivity(new Intent(VideoAction.this, Processing.class).putExtra("type", "Fast").putExtra("ad", 3).putExtra("output", name).putExtra("input", filePath).putExtra("speed",speed)
                        .putExtra("length",  (int) (l/speed)));

            }
        });
        builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Cancel leaves speed at its last value and shows interstitial three only if
                // AdManager has it and it is loaded.
                if (AdManager.getInstance().getInterstitialThree(VideoAction.this) != null) {
                    if (AdManager.getInstance().getInterstitialThree(VideoAction.this).isLoaded()) {
                        AdManager.getInstance().getInterstitialThree(VideoAction.this).show();
                    }
                }
            }
        });
        builder.setCancelable(false).show();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_action);

        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());

        adView = findViewById(R.id.adView);
        // The completion listener is empty, and the banner load below does not wait for
        // initialization to finish.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        // A "pro" flag in the "prefs" preferences hides the banner, though the ad request above is
        // still made.
        SharedPreferences prepvt = getSharedPreferences("prefs", MODE_PRIVATE);
        if (prepvt.getBoolean("pro", false)) {
            adView.setVisibility(View.GONE);
        } else {
            adView.setVisibility(View.VISIBLE);
        }


        Intent intent = getIntent();
        String action = intent.getAction();
        String type = intent.getType();

        if (action != null) {
            if (Intent.ACTION_SEND.equals(action) && type.startsWith("video/")) {
                Uri videoUri = (Uri) intent.getParcelableExtra(Intent.EXTRA_STREAM);
                if (videoUri != null) {

                    {
                        String[] filePathColumn = {MediaStore.Video.Media.DATA};

                        // Get the cursor
                        Cursor cursor;
                        Context context = getApplicationContext();
                        // loadInBackground is called directly, so the MediaStore DATA query runs
                        // on this thread before the views are set up.
                        cursor = new CursorLoader(context, videoUri, filePathColumn, null, null, null).loadInBackground();
                        String s = videoUri.getPath();

                        // Only the first row of the query is read, then the cursor is closed. A Uri
                        // with no such row or column (a file Uri gives no cursor) keeps its own path.
                        if (cursor != null) {
                            int columnIndex2 = cursor.getColumnIndex(MediaStore.Video.VideoColumns.DATA);
                            if (columnIndex2 >= 0 && cursor.moveToFirst()) s = (cursor.getString(columnIndex2));
                            cursor.close();
                        }
                        File newfile;
                        newfile = new File(s);

                        // filePath is set even when the file does not exist. In that case the
                        // metadata fields keep their zeros and the caller's extras are the only
                        // source for them.
                        filePath = newfile.getAbsolutePath();
                        // Metadata is read only from a file that is there.
                        if (newfile.exists()) {
                            final MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                            Uri uri = Uri.fromFile(newfile);

                            retriever.setDataSource(getApplicationContext(), uri);
                            String time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                            String bitrateText = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE);
                            // A missing bitrate reads as 0, like a missing "bitrate" extra in Compress.
                            Long bitrate = bitrateText == null ? 0L : Long.parseLong(bitrateText);
                            Long timeInMilliseconds = Long.parseLong(time);

                            // The locals bitrate, width and height shadow the fields of the same
                            // name, which is why the copies below go through this.
                            int width = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                            int height = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));


                            // Formats as HH:MM:SS by taking whole hours out of the minutes and
                            // whole minutes out of the seconds. For example, 3725000 ms gives 1 h,
                            // 62 - 60 = 2 min and 3725 - 3720 = 5 s, so "01:02:05".
                            String duration = (String.format("%02d:%02d:%02d",
                                    TimeUnit.MILLISECONDS.toHours(timeInMilliseconds),
                                    TimeUnit.MILLISECONDS.toMinutes(timeInMilliseconds) -
                                            TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(timeInMilliseconds)),
                                    TimeUnit.MILLISECONDS.toSeconds(timeInMilliseconds) -
                                            TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(timeInMilliseconds))));
                            double bytes = newfile.length();
                            double kilobytes = (bytes / 1024);
                            double megabytes = (kilobytes / 1024);


                            // Rounds to two decimals. For example, 1234567 bytes is about 1.1774
                            // MB, times 100 is 117.74, which rounds to 118, and divided by 100
                            // gives "1.18 mb".
                            megabytes = megabytes * 100;
                            megabytes = Math.round(megabytes);
                            megabytes = megabytes / 100;
                            sizeString = megabytes + " mb";
                            durationString = duration;
                            this.bitrate = bitrate;
                            this.height = height;
                            this.width = width;
                            this.length = timeInMilliseconds;
                            this.frameRate = 0;
                            // release is declared to throw IOException, so the call must be
                            // caught; a failure is dropped because the values are already stored.
                            try {
                                retriever.release();
                            } catch (IOException ignored) {
                            }

                        }

                    }

                }

            }
        }


        // Fallback for launches from inside the app: when the share branch set nothing, the "file"
        // extra supplies the path.
        if (filePath.equals("")) {
            filePath = getIntent().getStringExtra("file");
        }


        // The delete and share handlers capture this File, so they act on the path as fixed at
        // this point.
        final File file = new File(filePath);


        compressButton = (TextView) findViewById(R.id.compress);
        toMp3Button = (TextView) findViewById(R.id.tomp3);
        final TextView cutButton = (TextView) findViewById(R.id.cut);
        fastButton = (TextView) findViewById(R.id.fast);

        playButton = (TextView) findViewById(R.id.play);
        shareButton = (TextView) findViewById(R.id.share);
        deleteButton = (TextView) findViewById(R.id.delete);
        durationText = (TextView) findViewById(R.id.duration);
        sizeText = (TextView) findViewById(R.id.size);
        nameText = (TextView) findViewById(R.id.name);
        videoPlayer = (JCVideoPlayerStandard) findViewById(R.id.videoview);
        backButton = (ImageButton) findViewById(R.id.back);


        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        // Loads the path into the inline player with mode 0 and an empty title, and hides its
        // fullscreen button.
        videoPlayer.setUp(filePath,
                0, "");
        videoPlayer.fullscreenButton.setVisibility(View.GONE);
        nameText.setText(file.getName());

        // Size and duration extras from the caller win over the strings computed from the file,
        // which stay empty when no shared video was read.
        if (getIntent().getStringExtra("size") != null) {
            sizeText.setText(getIntent().getStringExtra("size"));
        } else
            sizeText.setText(sizeString);
        if (getIntent().getStringExtra("duration") != null) {
            durationText.setText(getIntent().getStringExtra("duration"));
        } else

            durationText.setText(durationString);
        // Yes deletes the file, returns to MainActivity with ad 3 and finishes this screen. No
        // closes the dialog and shows interstitial three if it is loaded.
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(VideoAction.this);
                builder.setMessage("Do you want to delete this Video?")
                        .setCancelable(false)
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                file.delete();
                                Toast.makeText(getApplicationContext(), "Video Deleted", Toast.LENGTH_SHORT).show();
                                dialog.cancel();

                                startActivity(new Intent(VideoAction.this, MainActivity.class).putExtra("ad", 3));
                                finish();
                            }
                        })
                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                dialog.cancel();
                                if (AdManager.getInstance().getInterstitialThree(VideoAction.this) != null) {
                                    if (AdManager.getInstance().getInterstitialThree(VideoAction.this).isLoaded()) {
                                        AdManager.getInstance().getInterstitialThree(VideoAction.this).show();
                                    }
                                }
                            }
                        });
                AlertDialog alert = builder.create();
                alert.show();
            }
        });
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri ur = Uri.fromFile(file);
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("*/*");

                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                share.putExtra(Intent.EXTRA_STREAM, ur);
                startActivity(share);
            }
        });
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // PlayVideo receives the current path, ad 1 and play set to true.
                startActivity(new Intent(VideoAction.this, PlayVideo.class).putExtra("file", filePath).putExtra("ad", 1).putExtra("play", true));
            }
        });

        fastButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                openSpeedDialog();

            }
        });


        toMp3Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the same folder and naming as the fast-forward OK handler, but with an
                // "audio" prefix, and the output always ends in ".mp3" whatever the input's
                // extension.
                File f = new File(Environment.getExternalStorageDirectory().toString() + "/" + getResources().getString(R.string.app_name));

                if (!f.exists()) {
                    f.mkdirs();
                }
                String filee = new File(filePath).getName();
                String[] splitName = filee.split(Pattern.quote("."));

                String extension = splitName[splitName.length - 1];
                List<String> myList = Arrays.asList(splitName);
                myList = myList.subList(0, myList.size() - 1);

                StringBuilder sb = new StringBuilder();
                for (String aMyList : myList) {
                    sb.append(aMyList);
                }
                String mTimeStamp = new SimpleDateFormat("dd-MM-yyyy-HH-mm-ss", Locale.getDefault()).format(new Date());
                String name = f.getAbsolutePath() + "/audio" + sb + "-" + mTimeStamp + ".mp3";
                // The length in ms is sent as an int here, while Compress receives it as a long.
                int l = (int) getIntent().getLongExtra("length", length);

                startActivity(new Intent(VideoAction.this, Processing.class).putExtra("type", "tomp3").putExtra("output", name).putExtra("input", filePath).putExtra("length", l));
            }
        });


        compressButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                File f = new File(Environment.getExternalStorageDirectory().toString() + "/" + getResources().getString(R.string.app_name));

                if (!f.exists()) {
                    f.mkdirs();
                }
                String filee = new File(filePath).getName();
                String[] splitName = filee.split(Pattern.quote("."));

                String extension = splitName[splitName.length - 1];
                List<String> myList = Arrays.asList(splitName);
                myList = myList.subList(0, myList.size() - 1);

                StringBuilder sb = new StringBuilder();
                for (String aMyList : myList) {
                    sb.append(aMyList);
                }
                String mTimeStamp = new SimpleDateFormat("dd-MM-yyyy-HH-mm-ss", Locale.getDefault()).format(new Date());
                String name = f.getAbsolutePath() + "/video" + sb.toString() + "-" + mTimeStamp + "." + extension;

                // Each value prefers the caller's extra and falls back to the field read from the
                // file. The height goes out under the key spelled "heigth", so the reading side
                // must use that exact string.
                startActivity(new Intent(VideoAction.this, Compress.class).putExtra("bitrate", getIntent().getLongExtra("bitrate", bitrate)).putExtra("output", name).putExtra("input", filePath).putExtra("length", getIntent().getLongExtra("length", length)).putExtra("width", getIntent().getIntExtra("width", width)).putExtra("heigth", getIntent().getIntExtra("height", height)).putExtra("framerate", getIntent().getIntExtra("framerate", frameRate)));

            }
        });

    }


    @Override
    public void onPause() {
        super.onPause();
        // onPause and onStop both release every JCVideoPlayer player, so playback does not
        // continue while this screen is hidden.
        JCVideoPlayer.releaseAllVideos();
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onStop() {
        super.onStop();
        JCVideoPlayer.releaseAllVideos();

    }
}
