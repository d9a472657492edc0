/*
 * Home screen activity that starts OneSignal from manifest meta-data, asks for external storage
 * read and write permission, and wires buttons that open the Compressor, Setting and Saved screens
 * or send a text recommendation through a share chooser. Ads appear in three ways: a banner, a
 * local interstitial created in onCreate behind a redeem button, and AdManager interstitials shown
 * from onStart or before sharing. The "pro" boolean in the "prefs" SharedPreferences decides
 * whether the banner, the VIP label and the redeem button appear. Back presses use a two-step
 * exit, in which a second press within two seconds opens a rating and exit dialog.
 */
package com.pridebex.videocompress;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatRatingBar;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.onesignal.OneSignal;

import app.ui.AdManager;
import app.ui.DialogDismissListener;
import app.ui.FeedbackClickListener;
import app.ui.FinishAffinityListener;
import app.ui.MainRatingAnimation;
import app.ui.RatingChangeListener;

import com.google.android.gms.ads.AdView;
import com.videocompress.videocompress.R;

public class MainActivity extends AppCompatActivity {


    /**
     * Set by the first back press and cleared by a delayed handler 2000 ms later; onBackPressed
     * opens the review dialog only while it is true.
     */
    public boolean backPressed = false;
    public LinearLayout compressorButton,settingButton;
    public ImageButton shareButton;
public LinearLayout shareButton1;
    public AdView adView;
    /**
     * A Boolean object, so it is null until the review dialog first opens and sets it to false.
     */
    public Boolean reviewShown;




    /**
     * Builds a two-button alert: OK runs okListener, while Cancel has a null listener and so only
     * closes the dialog. onRequestPermissionsResult uses it to explain a denied storage
     * permission.
     */
    public final void showAlert(String message, DialogInterface.OnClickListener okListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message);
        builder.setPositiveButton("OK", okListener);
        builder.setNegativeButton("Cancel", null);
        builder.create().show();
    }

    @Override
    public void onBackPressed() {

        // Second press inside the two-second window: the rating and exit dialog is built and shown
        // instead of leaving.
        if (backPressed) {

            final Dialog dialog = new Dialog(MainActivity.this);
            reviewShown = false;


            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);


            dialog.setContentView(R.layout.dialog_add_review);

            dialog.setCancelable(true);

            // The copy keeps every other window attribute of the dialog and changes only its size;
            // it is applied after show() below.
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(dialog.getWindow().getAttributes());
            lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;


            final AppCompatRatingBar rating = (AppCompatRatingBar) dialog.findViewById(R.id.rating_bar);

            ImageButton buttonOk;
            buttonOk = (ImageButton) dialog.findViewById(R.id.send);
            buttonOk.setOnClickListener(new FeedbackClickListener(this));


            // The feedback item starts hidden and is handed to the RatingChangeListener, so any
            // later change to its visibility is left to that listener.
            final LinearLayout linearLayout = (LinearLayout) dialog.findViewById(R.id.item);
            linearLayout.setVisibility(View.GONE);

            rating.setOnRatingBarChangeListener(new RatingChangeListener(this,linearLayout));


            AppCompatButton cancelDialog = (AppCompatButton) dialog.findViewById(R.id.cancel);

            cancelDialog.setOnClickListener(new DialogDismissListener(this,dialog));


            AppCompatButton exit = (AppCompatButton) dialog.findViewById(R.id.exit);
            exit.setOnClickListener(new FinishAffinityListener(this));


            dialog.show();
            dialog.getWindow().setAttributes(lp);

            // The rating animation runs on its own thread with the rating bar, started after the
            // dialog is shown.
            Thread animation = new Thread(new MainRatingAnimation(this,rating));
            animation.start();

        } else {
            this.backPressed = true;
            Toast.makeText(this, "Please click BACK again to exit",
                    Toast.LENGTH_SHORT).show();
            // Clears the flag after 2000 ms, so the window is measured from the first press: a
            // second press at 1.5 s opens the dialog, while one at 2.5 s just repeats the toast
            // and starts a new window.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    backPressed = false;
                }
            }, 2000);
        }
    }

    @SuppressLint("WrongViewCast")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);



        // Replaces the global OneSignal.mInitBuilder with a builder for this activity. The old
        // builder's display option is carried over only when its carry-over flag is set.
        OneSignal.Builder newBuilder = OneSignal.startInit(this);
        OneSignal.Builder oldBuilder = OneSignal.mInitBuilder;
        if (oldBuilder.mDisplayOptionCarryOver) {
            newBuilder.mDisplayOption = oldBuilder.mDisplayOption;
        }

        OneSignal.mInitBuilder = newBuilder;


        // The context stored in the new builder is read out and the builder's field set to null
        // before init, so init receives it directly and the global builder no longer holds it.
        final Context context = OneSignal.mInitBuilder.mContext;
        OneSignal.mInitBuilder.mContext = null;

        try {
            // Reads the application's manifest meta-data; a missing bundle or failed lookup throws
            // inside the try, is printed and skipped, so the activity continues without OneSignal
            // initialized.
            Bundle bundle = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;

            String googleProjectNumber = bundle.getString("onesignal_google_project_number");
            if (googleProjectNumber != null) {
                // Drops the first four characters only when the value is longer than four; for a
                // ten-character value six remain, while shorter values or null pass to init
                // unchanged.
                if (googleProjectNumber.length() > 4)
                    googleProjectNumber = googleProjectNumber.substring(4);
            }

            String appId = bundle.getString("onesignal_app_id");

            OneSignal.init(context, googleProjectNumber, appId);
        } catch (Throwable t) {
            t.printStackTrace();
        }



        // Requested on every create when either permission is missing; the compressor button asks
        // again if it is still missing.
        if (!hasPermissions()) {
            requestStoragePermissions();
        }


        compressorButton=(LinearLayout)findViewById(R.id.compressor);

        compressorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without both permissions the tap only asks for them again, so the user must tap
                // once more after granting.
                if (hasStoragePermission(MainActivity.this)) {
                    startActivity(new Intent(MainActivity.this, Compressor.class).putExtra("ad", 1));
                } else {
                    requestStoragePermissions();
                }
            }
        });






        shareButton = (ImageButton) findViewById(R.id.share);
        // Of the three share controls, share1 and sharee first show interstitial one if AdManager
        // has it loaded, while share only opens the chooser.
        shareButton1=(LinearLayout)findViewById(R.id.share1);


        shareButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Log.e("SDfsdfsd","DSfsdfsdf");
                    // Interstitial one is shown first only when it exists and isLoaded() is true.
                    // The share chooser opens either way.
                    if(AdManager.getInterstitialOne(MainActivity.this)!=null) {
                        if (AdManager.getInterstitialOne(MainActivity.this).isLoaded()) {
                            AdManager.getInterstitialOne(MainActivity.this).show();
                        }}

                        Intent sendIntent = new Intent(Intent.ACTION_SEND);
                        sendIntent.setType("text/plain");
                        sendIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
                        // The shared text is a fixed recommendation line followed by a store link
                        // built from getPackageName(), so it follows the installed package id.
                        String shareMessage = "\nLet me recommend you this application\n\n";
                        shareMessage = shareMessage + "https://play.google.com/store/apps/details?id=" + getPackageName() + "\n\n";
                        sendIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
                        startActivity(Intent.createChooser(sendIntent, "choose one"));


                }catch (Exception ex){
                    // Any exception while showing the ad or starting the chooser is logged under
                    // this tag, and the tap otherwise does nothing.
                    Log.e("ddgdfgdfg",ex.getLocalizedMessage());
                }
            }
        });
        ImageButton sharee = (ImageButton) findViewById(R.id.sharee);

        sharee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Log.e("SDfsdfsd","DSfsdfsdf");
                    if(AdManager.getInterstitialOne(MainActivity.this)!=null) {
                        if (AdManager.getInterstitialOne(MainActivity.this).isLoaded()) {
                            AdManager.getInterstitialOne(MainActivity.this).show();
                        }}

                    Intent sendIntent = new Intent(Intent.ACTION_SEND);
                    sendIntent.setType("text/plain");
                    sendIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
                    String shareMessage = "\nLet me recommend you this application\n\n";
                    shareMessage = shareMessage + "https://play.google.com/store/apps/details?id=" + getPackageName() + "\n\n";
                    sendIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
                    startActivity(Intent.createChooser(sendIntent, "choose one"));
                }catch (Exception ex){
                    Log.e("ddgdfgdfg",ex.getLocalizedMessage());
                }
            }
        });
        // Same share text as the two controls above but with no interstitial, and any exception is
        // dropped without logging.
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Intent sendIntent = new Intent(Intent.ACTION_SEND);
                    sendIntent.setType("text/plain");
                    sendIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
                    String shareMessage = "\nLet me recommend you this application\n\n";
                    shareMessage = shareMessage + "https://play.google.com/store/apps/details?id=" + getPackageName() + "\n\n";
                    sendIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
                    startActivity(Intent.createChooser(sendIntent, "choose one"));
                } catch (Exception ignored) {

                }
            }
        });


        settingButton = (LinearLayout) findViewById(R.id.setting);


        settingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this, Setting.class).putExtra("ad",1));
            }
        });
       LinearLayout saved = (LinearLayout)findViewById(R.id.saved);
        saved.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this, Saved.class).putExtra("ad",1));
            }
        });



        // Ad loading does not wait for initialization: the completion listener is empty and loadAd
        // is called straight after initialize.
        adView = (AdView) findViewById(R.id.adView);
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        // The "pro" flag is read here once for the banner and the VIP label, and again inside the
        // interstitial listener, so redeem follows the flag's value when an ad loads while these
        // two keep what was set at create.
        SharedPreferences prefs = getSharedPreferences("prefs", MODE_PRIVATE);

        if(!prefs.getBoolean("pro",false)) {
            // Made visible only for non-pro users; for pro users the banner keeps whatever
            // visibility the layout gives it.
            adView.setVisibility(View.VISIBLE);
        }


        TextView vip = (TextView) findViewById(R.id.vip);
        if(prefs.getBoolean("pro", false)){

            vip.setVisibility(View.VISIBLE);

        }

        // Starts hidden. The listener's onAdLoaded() shows it only for non-pro users, and
        // onAdClosed() hides it again and loads another ad.
        final ImageButton redeem = (ImageButton)findViewById(R.id.redeem);
        redeem.setVisibility(View.GONE);
        final InterstitialAd interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId(getResources().getString(R.string.interstiatial3));
        AdRequest adRequest_2 = new AdRequest.Builder().build();
        interstitial.loadAd(adRequest_2);
        // The interstitial is separate from AdManager, with its unit id from a string resource;
        // because every close starts a new load, redeem can reappear for each newly loaded ad.
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                redeem.setVisibility(View.GONE);
                AdRequest adRequest_2 = new AdRequest.Builder().build();
                interstitial.loadAd(adRequest_2);

            }

            @Override
            public void onAdLoaded() {
                if(!getSharedPreferences("prefs", MODE_PRIVATE).getBoolean("pro", false)){
                    redeem.setVisibility(View.VISIBLE);
                }
            }
        });

        redeem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing unless isLoaded() reports true.
                if(interstitial.isLoaded()){
                    interstitial.show();
                }

            }
        });



    }

    /**
     * Runs on every start, not only the first: interstitial one is preloaded, then the launching
     * intent's "ad" extra picks what to show, 2 for interstitial two and 3 for three, each only
     * when non-null and loaded. Any other value, including the default 0 when the extra is absent,
     * shows nothing. getIntent() keeps the launching intent, so returning to this screen repeats
     * the same check.
     */
    @Override
    public void onStart() {
        super.onStart();
        AdManager.getInstance().loadInterstitialOne(MainActivity.this);
        if (getIntent().getIntExtra("ad", 0) == 2) {
            if (AdManager.getInterstitialTwo(MainActivity.this) != null && AdManager.getInterstitialTwo(MainActivity.this).isLoaded()) {
                AdManager.getInterstitialTwo(MainActivity.this).show();
            }
        } else if (getIntent().getIntExtra("ad", 0) == 3) {
            if (AdManager.getInterstitialThree(MainActivity.this) != null && AdManager.getInterstitialThree(MainActivity.this).isLoaded()) {
                AdManager.getInterstitialThree(MainActivity.this).show();
            }
        }
    }


    @Override
    public void onPostResume() {
        super.onPostResume();
    }

    /**
     * Static form of hasPermissions for callers holding a MainActivity; it only delegates.
     */
    public static boolean hasStoragePermission(MainActivity context) {

        return context.hasPermissions();
    }

    /**
     * Request code sent with the storage request and matched in onRequestPermissionsResult.
     */
    private static final int INITIAL_REQUEST = 100;

    /**
     * Checks write then read against the application context and returns false at the first one
     * not granted, so true means both are granted; res holds only the last checked result.
     */
    public final boolean hasPermissions() {
        int res = 0;
        //string array of permissions,
        String[] permissions = new String[]{ Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

        for (String perms : permissions) {
            res = ContextCompat.checkSelfPermission(getApplicationContext(), perms);
            if (res != PackageManager.PERMISSION_GRANTED) {
                //Manifest.permission ('permission') is not been granted
                return false;
            }
        }
        return true;
    }

    /**
     * Requests read then write; the results arrive in onRequestPermissionsResult in this same
     * order under INITIAL_REQUEST.
     */
    public final void requestStoragePermissions() {

        String[] permissions = new String[]{   Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE };
        ActivityCompat.requestPermissions(MainActivity.this,permissions,INITIAL_REQUEST);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {


        switch (requestCode) {

            case INITIAL_REQUEST: {
                // An empty result array, which the platform delivers when the request is
                // interrupted, is ignored. Both entries must be granted, so which index goes into
                // which variable does not change the outcome.
                if (grantResults.length > 0) {

                    boolean writeExternalstorage = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    boolean readExternalStorage = grantResults[1] == PackageManager.PERMISSION_GRANTED;



                    if (!( writeExternalstorage && readExternalStorage)) {
                        // Below API 23 nothing is shown. From 23 on, the alert's OK action depends
                        // on shouldShowRequestPermissionRationale: when it returns true the
                        // permissions are requested again; when false, as after the user chose not
                        // to be asked again, OK opens this app's system settings page.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                            showAlert("You need to allow access to both the permissions",
                                    shouldShowRequestPermissionRationale(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                            ? new DialogInterface.OnClickListener() {
                                        @TargetApi(Build.VERSION_CODES.M)
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE},
                                                        INITIAL_REQUEST);


                                            }
                                        }
                                    } : new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                                Intent intent = new Intent();
                                                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                                // Builds a package URI for this app, which
                                                // ACTION_APPLICATION_DETAILS_SETTINGS needs to open
                                                // its details page.
                                                Uri uri = Uri.fromParts("package", getApplication().getPackageName(), null);
                                                intent.setData(uri);
                                                startActivity(intent);
                                            }
                                        }
                                    });
                        }
                    }
                }
                break;
            }


        }

    }


}
