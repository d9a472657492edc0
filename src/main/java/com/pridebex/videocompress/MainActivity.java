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

import b.a.k.k;
import b.a.k.l;
import b.r.y;

import c.e.b.b.a.b_2;
import c.e.b.b.a.d_2;
import c.e.b.b.a.h;
import c.f.p1;

import app.ui.AdManager;
import app.ui.DialogDismissListener;
import app.ui.FeedbackClickListener;
import app.ui.FinishAffinityListener;
import app.ui.MainRatingAnimation;
import app.ui.RatingChangeListener;

import com.google.android.gms.ads.AdView;
import com.videocompress.videocompress.R;

/**
 * Home screen. It opens the compressor, settings and saved-files screens, shares a store link to
 * the app, shows banner and interstitial ads, and asks for storage permission.
 */
public class MainActivity extends l {


    /**
     * Set to true by the first back press and cleared 2000 ms later. A second press inside that
     * window opens the exit dialog instead of the toast.
     */
    public boolean backPressed = false;
    public LinearLayout compressorButton,settingButton;
    public ImageButton shareButton;
public LinearLayout shareButton1;
    public AdView adView;
    public Boolean reviewShown;




    /**
     * Shows message with an OK button bound to okListener. Cancel has a null listener.
     */
    public final void showAlert(String message, DialogInterface.OnClickListener okListener) {
        k.a_2 builder = new k.a_2(this);
        builder.a.h = message;
        builder.a.i = "OK";
        builder.a.k = okListener;
        builder.a.l = "Cancel";
        builder.a.n = null;
        builder.a().show();
    }

    @Override
    public void onBackPressed() {

        if (backPressed) {

            final Dialog dialog = new Dialog(MainActivity.this);
            reviewShown = false;


            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);


            dialog.setContentView(R.layout.dialog_add_review);

            dialog.setCancelable(true);

            // Copies the dialog window's current attributes so that only the width and height
            // change.
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(dialog.getWindow().getAttributes());
            lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;


            final AppCompatRatingBar rating = (AppCompatRatingBar) dialog.findViewById(R.id.rating_bar);

            ImageButton buttonOk;
            buttonOk = (ImageButton) dialog.findViewById(R.id.send);
            buttonOk.setOnClickListener(new FeedbackClickListener(this));


            // Starts hidden. It is handed to RatingChangeListener along with the activity.
            final LinearLayout linearLayout = (LinearLayout) dialog.findViewById(R.id.item);
            linearLayout.setVisibility(View.GONE);

            rating.setOnRatingBarChangeListener(new RatingChangeListener(this,linearLayout));


            AppCompatButton cancelDialog = (AppCompatButton) dialog.findViewById(R.id.cancel);

            cancelDialog.setOnClickListener(new DialogDismissListener(this,dialog));


            AppCompatButton exit = (AppCompatButton) dialog.findViewById(R.id.exit);
            exit.setOnClickListener(new FinishAffinityListener(this));


            dialog.show();
            // Applied after show(), once the dialog window exists, so the WRAP_CONTENT size takes
            // effect.
            dialog.getWindow().setAttributes(lp);

            // The rating animation runs on its own thread and is given the rating bar.
            Thread url = new Thread(new MainRatingAnimation(this,rating));
            url.start();

        } else {
            // Arms the second press. Because the delayed task clears the flag, a second press 2.5
            // s later only shows the toast again.
            this.backPressed = true;
            Toast.makeText(this, "Please click BACK again to exit",
                    Toast.LENGTH_SHORT).show();
            // onBackPressed runs on the UI thread, so this Handler posts the reset back to that
            // same thread.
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



        // Replaces the global p1.C with a builder for this activity. The old builder's j is
        // carried over only when its i is set.
        p1.g newBuilder = p1.d(this);
        p1.g oldBuilder = p1.C;
        if (oldBuilder.i) {
            newBuilder.j = oldBuilder.j;
        }

        p1.C = newBuilder;


        // Takes the context out of the builder and then clears the field on the builder.
        final Context context = p1.C.a;
        p1.C.a = null;

        try {
            // Reads the manifest meta-data. If the lookup fails or there is no meta-data bundle,
            // the Throwable catch logs it and this setup is skipped.
            Bundle bundle = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;

            String googleProjectNumber = bundle.getString("onesignal_google_project_number");
            if (googleProjectNumber != null) {
                // Values longer than four characters lose their first four, so a nine-character
                // value keeps its last five. Shorter values pass through unchanged.
                if (googleProjectNumber.length() > 4)
                    googleProjectNumber = googleProjectNumber.substring(4);
            }

            String str = bundle.getString("onesignal_app_id");

            p1.m builderHandler = p1.C.b;
            p1.n builderCallback = p1.C.c_4;
            p1.a(context, googleProjectNumber, str);
        } catch (Throwable t) {
            t.printStackTrace();
        }



        // Asks at startup. The compressor button checks again on every tap.
        if (!hasPermissions()) {
            requestStoragePermissions();
        }


        compressorButton=(LinearLayout)findViewById(R.id.compressor);

        compressorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The compressor opens only when both read and write storage are granted.
                // Otherwise the request is shown again.
                if (hasStoragePermission(MainActivity.this)) {
                    startActivity(new Intent(MainActivity.this, Compressor.class).putExtra("ad", 1));
                } else {
                    requestStoragePermissions();
                }
            }
        });






        shareButton = (ImageButton) findViewById(R.id.share);
        shareButton1=(LinearLayout)findViewById(R.id.share1);


        shareButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Log.e("SDfsdfsd","DSfsdfsdf");
                    // Interstitial one is shown first only when it exists and a() is true. The
                    // share chooser opens either way.
                    AdManager.getInstance();
                    if(AdManager.getInterstitialOne(MainActivity.this)!=null) {
                        if (AdManager.getInterstitialOne(MainActivity.this).a()) {
                            AdManager.getInterstitialOne(MainActivity.this).a.c();
                        }}

                        // Plain-text share of a Play Store link built from this package name.
                        Intent sendIntent = new Intent(Intent.ACTION_SEND);
                        sendIntent.setType("text/plain");
                        sendIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
                        String shareMessage = "\nLet me recommend you this application\n\n";
                        shareMessage = shareMessage + "https://play.google.com/store/apps/details?id=" + getPackageName() + "\n\n";
                        sendIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
                        startActivity(Intent.createChooser(sendIntent, "choose one"));


                }catch (Exception ex){
                    // Any exception is logged so that a failed chooser does not close the screen.
                    Log.e("ddgdfgdfg",ex.getLocalizedMessage());
                }
            }
        });
        // Same flow as shareButton1: an optional interstitial, then the share chooser.
        ImageButton sharee = (ImageButton) findViewById(R.id.sharee);

        sharee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Log.e("SDfsdfsd","DSfsdfsdf");
                    AdManager.getInstance();
                    if(AdManager.getInterstitialOne(MainActivity.this)!=null) {
                        if (AdManager.getInterstitialOne(MainActivity.this).a()) {
                            AdManager.getInterstitialOne(MainActivity.this).a.c();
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
        // Shares without any interstitial, and exceptions are swallowed.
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



        adView = (AdView) findViewById(R.id.adView);
        y.a(this, new c.e.b.b.a.q.c_2() {
            @Override
            public void a(c.e.b.b.a.q.b_2 initializationStatus) {
            }
        });
        // The banner loads for every user, but only non-pro users get it set visible here.
        d_2 adRequest = new d_2.a_2().a();
        adView.a(adRequest);

        getPackageManager();
        // The "pro" flag defaults to false. When false the banner is shown; when true the vip
        // label is shown.
        SharedPreferences prefs = getSharedPreferences("prefs", 0);

        if(!prefs.getBoolean("pro",false)) {
            adView.setVisibility(View.VISIBLE);
        }


        TextView vip = (TextView) findViewById(R.id.vip);
        if(prefs.getBoolean("pro", false)){

            vip.setVisibility(View.VISIBLE);

        }

        // Starts hidden. The listener's d() shows it only for non-pro users, and a() hides it
        // again and loads another ad.
        final ImageButton redeem = (ImageButton)findViewById(R.id.redeem);
        redeem.setVisibility(View.GONE);
        final h interstitial = new h(this);
        interstitial.a(getResources().getString(R.string.interstiatial3));
        d_2 adRequest_2 = new d_2.a_2().a();
        interstitial.a.a(adRequest_2.a);
        interstitial.a(new b_2() {
            @Override
            public void a() {
                redeem.setVisibility(View.GONE);
                d_2 adRequest_2 = new d_2.a_2().a();
                interstitial.a.a(adRequest_2.a);

            }

            @Override
            public void d() {
                if(!getSharedPreferences("prefs", 0).getBoolean("pro", false)){
                    redeem.setVisibility(View.VISIBLE);
                }
            }
        });

        redeem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing unless a() reports true.
                if(interstitial.a()){
                    interstitial.a.c();
                }

            }
        });



    }

    @Override
    public void onStart() {
        super.onStart();
        // Interstitial one is requested on every start. An "ad" extra of 2 or 3 shows interstitial
        // two or three if it is ready; a missing extra reads as 0 and shows nothing.
        AdManager.getInstance().loadInterstitialOne(MainActivity.this);
        if (getIntent().getIntExtra("ad", 0) == 2) {
            if (AdManager.getInterstitialTwo(MainActivity.this) != null && AdManager.getInterstitialTwo(MainActivity.this).a()) {
                AdManager.getInterstitialTwo(MainActivity.this).a.c();
            }
        } else if (getIntent().getIntExtra("ad", 0) == 3) {
            if (AdManager.getInterstitialThree(MainActivity.this) != null && AdManager.getInterstitialThree(MainActivity.this).a()) {
                AdManager.getInterstitialThree(MainActivity.this).a.c();
            }
        }
    }


    @Override
    public void onPostResume() {
        super.onPostResume();
    }

    /**
     * Static wrapper so the anonymous click listener can check both permissions.
     */
    public static boolean hasStoragePermission(MainActivity context) {

        return context.hasPermissions();
    }

    private static final int INITIAL_REQUEST = 100;

    /**
     * True only when both storage permissions are granted. Returns false at the first one that is
     * not.
     */
    public final boolean hasPermissions() {
        int res = 0;
        //string array of permissions,
        String[] permissions = new String[]{ Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

        for (String perms : permissions) {
            res = b.g.f.a_2.a(getApplicationContext(), perms);
            if (res != PackageManager.PERMISSION_GRANTED) {
                //Manifest.permission ('permission') is not been granted
                return false;
            }
        }
        return true;
    }

    /**
     * INITIAL_REQUEST links this request to onRequestPermissionsResult. The handler needs both
     * results granted, so their order does not matter there.
     */
    public final void requestStoragePermissions() {

        String[] permissions = new String[]{   Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE };
        b.g.e.a_2.a(MainActivity.this,permissions,INITIAL_REQUEST);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {


        switch (requestCode) {

            case INITIAL_REQUEST: {
                // An empty result, which happens when the request is interrupted, is ignored.
                if (grantResults.length > 0) {

                    boolean writeExternalstorage = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    boolean readExternalStorage = grantResults[1] == PackageManager.PERMISSION_GRANTED;



                    // On any denial on API 23+, one alert is shown. If a rationale is still
                    // allowed for write, OK asks again; otherwise OK opens this app's system
                    // settings page.
                    if (!( writeExternalstorage && readExternalStorage)) {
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
                                                // A "package" scheme URI with this package name
                                                // targets the app's own details screen.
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
