/*
 * Runs one mobile-ffmpeg command chosen by the "type" extra and reports its progress in a progress
 * bar and in notification 0. onCreate sets up the views, banner and notification, then builds the
 * argument list and calls runCommand, which installs the statistics callback and executes the
 * command on a new thread. That thread reads the return code and either posts a finished
 * notification and opens Saved, or clears notifications and returns to MainActivity. A back press
 * offers to cancel the running command through FFmpeg.cancel(). The "pro" preference decides only
 * whether the banner or a placeholder image is visible.
 */
package com.pridebex.videocompress;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationCompat;

import app.ui.AdManager;

import com.arthenica.mobileffmpeg.Config;
import com.arthenica.mobileffmpeg.FFmpeg;
import com.arthenica.mobileffmpeg.Statistics;
import com.arthenica.mobileffmpeg.StatisticsCallback;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.videocompress.videocompress.R;

public class Processing extends AppCompatActivity {
    /**
     * progressBar, notificationManager and notificationBuilder are assigned in onCreate before
     * runCommand; the statistics callback and the worker thread use them afterwards.
     */
    public ProgressBar progressBar;
    public NotificationManager notificationManager;
    public NotificationCompat.Builder notificationBuilder;
    public AdView adView;
    public ImageView imageView;

    /**
     * Installs the statistics callback in Config, replacing any earlier one. It is called again
     * for every runCommand.
     */
    public void setProgressListener() {
        Config.enableStatisticsCallback(new StatisticsCallback() {
            // Read when the callback is created; it must be in the same unit as
            // Statistics.getTime(), and a missing extra gives 1.
            public int length = getIntent().getIntExtra("length", 1);

            @Override
            public void apply(Statistics newStatistics) {
                // Integer percentage of time over length, for example time=4500 and length=9000
                // gives 50. The product is taken before dividing so small ratios do not truncate
                // to 0.
                Integer progress = newStatistics.getTime() * 100 / (length);

                // Caps the value when the reported time passes the given length; for example, time
                // 9500 with length 9000 gives 105, shown as 100.
                if (progress > 100) {
                    progress = 100;
                }


                progressBar.setProgress(progress);
                notificationBuilder.setProgress(100/**Maximum value**/, progress/**Progress**/, false/**Whether the progress bar is indeterminate or not**/);

                notificationBuilder.setContentText(progress + "%");
                // Notification id 0 is the one posted in onCreate and on completion, so each
                // update replaces it instead of adding a new one.
                notificationManager.notify(0, notificationBuilder.build());
            }
        });
    }
    @Override
    public void onBackPressed() {
        AlertDialog.Builder builder = new
                AlertDialog.Builder(this);


        builder.setMessage("Do you want to cancel the process?");
        // Not cancelable, so the user must choose Yes or No.
        builder.setCancelable(false);
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // Yes stops the running command and opens MainActivity; if the worker then sees
                // return code 255, its cancel branch also clears notifications, shows a toast and
                // opens MainActivity.
                FFmpeg.cancel();
                dialog.cancel();
                startActivity(new Intent(Processing.this, MainActivity.class));
            }
        });


        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });


        AlertDialog alert = builder.create();

        alert.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_processing);

        TextView path=(TextView)findViewById(R.id.path);
        path.setText(new StringBuilder("Saved Path \n").append(getIntent().getStringExtra("output")).toString());
        progressBar = (ProgressBar) findViewById(R.id.progress);
        adView = (AdView) findViewById(R.id.adView);
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        imageView =(ImageView)findViewById(R.id.image);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        // Created with channel id "notify_001"; on API 26 and up the channel id is replaced below
        // by the one actually created.
        notificationBuilder = new NotificationCompat.Builder(getApplicationContext(), "notify_001");

        // The banner starts hidden behind a placeholder image. The listener's onAdLoaded() swaps
        // them only for non-pro users.
        adView.setVisibility(View.GONE);
        imageView.setVisibility(View.VISIBLE);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {


                if (getSharedPreferences("prefs", MODE_PRIVATE).getBoolean("pro", false)) {
                    adView.setVisibility(View.GONE);
                    imageView.setVisibility(View.VISIBLE);
                } else {
                    imageView.setVisibility(View.GONE);
                    adView.setVisibility(View.VISIBLE);
                }

            }

        });



        notificationBuilder.setSmallIcon(R.mipmap.ic_launcher_round);
        notificationBuilder.setContentTitle("Compressing...");
        notificationBuilder.setPriority(NotificationCompat.PRIORITY_MAX);
        notificationBuilder.setProgress(100 /**Maximum value**/, 0 /**Progress**/, false /**Whether the progress bar is indeterminate or not**/);
        notificationBuilder.setAutoCancel(true);
        notificationManager = (NotificationManager) getSystemService(
                Context.NOTIFICATION_SERVICE);


        // From API 26 a notification needs an existing channel, so one is created with
        // IMPORTANCE_LOW; there the channel's importance, not PRIORITY_MAX, sets how the
        // notification is presented.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = "Your_channel_id";
            NotificationChannel channel = new NotificationChannel(
                    channelId,
                    "Channel human readable title",
                    NotificationManager.IMPORTANCE_LOW);
            notificationManager.createNotificationChannel(channel);
            notificationBuilder.setChannelId(channelId);
        }
        // Posts the 0% notification before any command starts.
        notificationManager.notify(0, notificationBuilder.build());
        // The "type" extra must be present, since equals is called on it; a value other than
        // "Fast", "tomp3" or "compress" starts no command and leaves the screen at 0%.
        if(getIntent().getStringExtra("type").equals("Fast")) {
            // Changes playback speed by the "speed" extra, default 1.0: video timestamps are
            // multiplied by 1/speed and audio tempo by speed, so 2.0 gives setpts=0.5*PTS and
            // atempo=2.0. Both filtered streams are mapped, and video is re-encoded as mpeg4 at
            // 2097k and 60 fps.
            runCommand(new
                            String[]{"-y",
                            "-i",
                            getIntent().getStringExtra("input"),
                            "-preset",
                            "ultrafast",
                            "-filter_complex",
                            new StringBuilder("[0:v]setpts=")
                                    .append(String.valueOf(1.0 /getIntent().getDoubleExtra("speed", 1.0)))
                                    .append("*PTS[v];[0:a]atempo=").append(getIntent().getDoubleExtra("speed", 1.0))
                                    .append("[a]").toString(),
                            "-map",
                            "[v]",
                            "-map",
                            "[a]",
                            "-b:v","2097k",
                            "-r","60",
                            "-vcodec","mpeg4",
                            getIntent().getStringExtra("output")
                    });
        }
        else  if(getIntent().getStringExtra("type").equals("tomp3")){
            // Extracts audio only: -vn drops video, and the audio is written as 256k stereo mp3 at
            // 44100 Hz.
            runCommand(new
                    String[]{"-y",
                    "-i",
                    getIntent().getStringExtra("input"),
                    "-preset",
                    "ultrafast",
                    "-vn",
                    "-ar","44100","-ac",
                    "2",
                    "-b:a",
                    "256k",
                    "-f",
                    "mp3",
                    getIntent().getStringExtra("output")
            });

        }

        else if(getIntent().getStringExtra("type").equals("compress")){
            // Both compress variants use "reso" for -s, "bitrate" for -b:v and the integer "audio"
            // extra for -b:a, default 0, at 25 fps. The muted one adds -an, which drops the audio
            // stream, so the audio options have nothing to apply to.
            if(getIntent().getBooleanExtra("ismuted",false)){
                runCommand(new
                        String[]{"-y",
                        "-i",
                        getIntent().getStringExtra("input"),
                        "-preset",
                        "ultrafast",
                        "-s",
                        getIntent().getStringExtra("reso"),
                        "-r","25",
                        "-vcodec","mpeg4",
                        "-crf","24",
                        "-b:v",getIntent().getStringExtra("bitrate"),
                        "-b:a",String.valueOf(getIntent().getIntExtra("audio",0)),
                        "-ac","2",
                        "-ar","22050",
                        "-an",
                        getIntent().getStringExtra("output")
                });

            }

            else{
                runCommand(new
                        String[]{"-y",
                        "-i",
                        getIntent().getStringExtra("input"),
                        "-preset",
                        "ultrafast",
                        "-s",
                        getIntent().getStringExtra("reso"),
                        "-r","25",
                        "-vcodec","mpeg4",
                        "-crf","24",
                        "-b:v",getIntent().getStringExtra("bitrate"),
                        "-b:a",String.valueOf(getIntent().getIntExtra("audio",0)),
                        "-ac","2",
                        "-ar","22050",
                        getIntent().getStringExtra("output")
                });

            }


        }

    }

    /**
     * An "ad" of 1 or 3 shows the matching AdManager interstitial when non-null and loaded;
     * interstitial three is then loaded on every start.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (getIntent().getIntExtra("ad", 0) == 1) {
            if (AdManager.getInstance().getInterstitialOne(Processing.this) != null && AdManager.getInterstitialOne(Processing.this).isLoaded()) {
                AdManager.getInterstitialOne(Processing.this).show();
            }
        } else if (getIntent().getIntExtra("ad", 0) == 3) {
            if (AdManager.getInstance().getInterstitialThree(Processing.this) != null && AdManager.getInterstitialThree(Processing.this).isLoaded()) {
                AdManager.getInterstitialThree(Processing.this).show();
            }
        }
        AdManager.loadInterstitialThree(Processing.this);

    }

    /**
     * Installs the progress callback before the thread starts, so statistics from this command
     * reach this activity. The command runs on a new thread because Config.nativeExecute blocks
     * until FFmpeg returns; the return code and a fresh output buffer go into FFmpeg's static
     * fields.
     */
    public void runCommand(final String[] command) {

        setProgressListener();
        new Thread(new
                Runnable() {
                    @Override
                    public void run() {

                        FFmpeg.lastCommandOutput = new
                                StringBuffer();
                        FFmpeg.lastReturnCode =
                                Config.nativeExecute(command);
                        // Return code 0 is success, 255 is handled as a user cancel, and any other
                        // value as failure.
                        if (FFmpeg.lastReturnCode == 0) {


                            Log.i("mobile-ffmpeg",
                                    "Command execution completed successfully.");
                            // Tapping the finished notification opens PlayVideo with the output
                            // path as "file"; with request code 0 and FLAG_UPDATE_CURRENT, a later
                            // completion updates the extras of this same PendingIntent.
                            Intent notificationIntent = new
                                    Intent(getApplicationContext(),
                                    PlayVideo.class).putExtra("file", getIntent().getStringExtra("output"));
                            PendingIntent contentIntent = PendingIntent.getActivity(getApplicationContext(), 0,
                                    notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                            notificationBuilder.setContentIntent(contentIntent);
                            notificationBuilder.setContentTitle("Finished! Click to open File");
                            // The notification keeps its last progress and, with auto-cancel set
                            // in onCreate, is removed when tapped.
                            notificationManager.notify(0, notificationBuilder.build());
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(getApplicationContext(), "File Saved!", Toast.LENGTH_SHORT).show();
                                }
                            });
                            // Opens Saved with the "rating" flag and "ad" 3; on the cancel and
                            // failure paths the notification is cleared instead and MainActivity
                            // opens.
                            startActivity(new Intent(Processing.this, Saved.class).putExtra("rating",true).putExtra("ad", 3));
                        } else if (FFmpeg.lastReturnCode == 255) {
                            Log.i("mobile-ffmpeg",
                                    "Command execution cancelled by user.");
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    notificationManager.cancelAll();
                                    Toast.makeText(getApplicationContext(), "Cancelled!", Toast.LENGTH_SHORT).show();
                                }
                            });
                            startActivity(new Intent(Processing.this, MainActivity.class));
                        } else {
                            Log.i("mobile-ffmpeg",
                                    String.format("Command execution failed with rc=%d and the output below.",
                                            FFmpeg.lastReturnCode));
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    notificationManager.cancelAll();
                                    Toast.makeText(getApplicationContext(), "Error!", Toast.LENGTH_SHORT).show();
                                }
                            });

                            startActivity(new Intent(Processing.this, MainActivity.class));
                        }
                    }
                }).start();
    }
}
