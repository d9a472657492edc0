/*
 * Robolectric tests of MainActivity and the screens it leads to. They check the visible buttons on
 * start, the banner for normal users versus the label for pro users, and the values passed to the
 * push library at start. They also cover the storage permission request with code 100 and its
 * denial dialogs. Other tests click every share button across four screens, walk the two-press
 * exit and its review dialog, and open Setting from its button. Most tests call grantStorage first
 * so that no permission request gets in the way.
 */
package com.pridebex.videocompress;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatRatingBar;

import com.google.android.gms.ads.AdView;
import com.onesignal.OneSignal;
import com.videocompress.videocompress.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;
import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home screen, sharing the app link, leaving the app and the settings screen. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest extends AppTest {

    @Test
    public void startShowsHomeScreenAndHandsPushMetaDataOn() {
        grantStorage();
        MainActivity home = start(MainActivity.class, new Intent());

        for (int id : new int[]{R.id.compressor, R.id.saved, R.id.setting, R.id.share1, R.id.share, R.id.sharee}) {
            // All six buttons are visible for a user who is not pro, along with the banner and
            // redeem; the vip label stays gone.
            assertEquals(View.VISIBLE, home.findViewById(id).getVisibility());
        }
        assertEquals(View.VISIBLE, home.adView.getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.vip).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.redeem).getVisibility());
        // With both permissions already granted, the home screen requests none.
        assertNull(shadowOf(home).getLastRequestedPermission());
        // The manifest's meta-data reaches the push stand-in, the project number without "str:".
        assertEquals("00000000-0000-0000-0000-000000000000", OneSignal.initAppId);
        assertEquals("REMOTE", OneSignal.initGoogleProjectNumber);
        // The activity itself is passed as the init context.
        assertEquals(home, OneSignal.initContext);
    }

    @Test
    public void proUserSeesVipLabelWithoutBannerOrRedeem() {
        grantStorage();
        pref("pro", true);
        MainActivity home = start(MainActivity.class, new Intent());

        assertEquals(View.VISIBLE, home.findViewById(R.id.vip).getVisibility());
        assertEquals(View.GONE, ((AdView) home.findViewById(R.id.adView)).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.redeem).getVisibility());
    }

    @Test
    public void storagePermissionIsAskedAndDenialOffersAskingAgainOrTheSettingsPage() {
        MainActivity home = start(MainActivity.class, new Intent());
        // Without grantStorage, the home screen requests permissions at once with code 100, and
        // Robolectric records that request as a started activity.
        assertEquals(100, shadowOf(home).getLastRequestedPermission().requestCode);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, next().getAction());

        // The compressor button asks again instead of opening.
        ShadowActivity.PermissionsRequest first = shadowOf(home).getLastRequestedPermission();
        click(home.compressorButton);
        // A new request object shows that the button asked again, and no screen was started.
        assertNotSame(first, shadowOf(home).getLastRequestedPermission());
        assertNull(next());

        String[] asked = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        int[] denied = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};
        // With the rationale allowed for the write permission, OK requests it again rather than
        // opening settings.
        shadowOf(app().getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        home.onRequestPermissionsResult(100, asked, denied);
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("You need to allow access to both the permissions",
                ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
        click(alert.getButton(DialogInterface.BUTTON_POSITIVE));
        // The first permission in the new request is the write permission.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(home).getLastRequestedPermission().requestedPermissions[0]);
        assertNull(next());

        // Once the rationale is no longer allowed, OK opens the app's own settings page.
        shadowOf(app().getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, false);
        home.onRequestPermissionsResult(100, asked, denied);
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        Intent settings = next();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The settings page is the app's own details page, addressed by its package name.
        assertEquals("package:com.videocompress.videocompress", settings.getData().toString());

        // Granted answers show no alert.
        Dialog last = ShadowDialog.getLatestDialog();
        home.onRequestPermissionsResult(100, asked, new int[]{0, 0});
        // Results of 0, which is PackageManager.PERMISSION_GRANTED, leave the latest dialog
        // unchanged.
        assertEquals(last, ShadowDialog.getLatestDialog());
    }

    @Test
    public void everyShareButtonOffersTheStoreLink() {
        grantStorage();
        MainActivity home = start(MainActivity.class, new Intent());
        ArrayList<View> buttons = new ArrayList<>(Arrays.asList(home.shareButton, home.shareButton1, home.findViewById(R.id.sharee)));
        buttons.add(start(Compressor.class, new Intent()).findViewById(R.id.share));
        buttons.add(start(SelectVideo.class, new Intent().putStringArrayListExtra("files", new ArrayList<>())).findViewById(R.id.share));
        buttons.add(start(Saved.class, new Intent()).findViewById(R.id.share));
        // Drains anything the screens started while they were built, so that each click's chooser
        // is the next intent read.
        while (next() != null) {
        }
        // Each of the six buttons wraps the same plain-text ACTION_SEND in a chooser, with the
        // subject and the store link as its text.
        for (View button : buttons) {
            click(button);
            Intent chooser = next();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, share.getAction());
            assertEquals("text/plain", share.getType());
            assertEquals("Video Compressor", share.getStringExtra(Intent.EXTRA_SUBJECT));
            assertEquals("\nLet me recommend you this application\n\n"
                            + "https://play.google.com/store/apps/details?id=com.videocompress.videocompress\n\n",
                    share.getStringExtra(Intent.EXTRA_TEXT));
        }
    }

    @Test
    public void leavingTakesTwoBackPressesAndTheReviewDialogActsAfterItsSweep() throws Exception {
        grantStorage();
        MainActivity home = start(MainActivity.class, new Intent());

        home.onBackPressed();
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        // The first press only shows the toast; no dialog opens.
        assertNull(ShadowDialog.getLatestDialog());
        // After 2 s the first press no longer counts.
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
        // This press comes after the 2 s window, so it counts as a new first press and again opens
        // no dialog. The next press, within the window, opens the review dialog.
        home.onBackPressed();
        assertNull(ShadowDialog.getLatestDialog());
        home.onBackPressed();
        Dialog review = ShadowDialog.getLatestDialog();
        assertTrue(review.isShowing());

        AppCompatRatingBar rating = review.findViewById(R.id.rating_bar);
        LinearLayout feedback = review.findViewById(R.id.item);
        // The sweep itself changes nothing: the feedback row stays hidden and no store opens.
        waitUntil(() -> Boolean.TRUE.equals(home.reviewShown));
        assertEquals(View.GONE, feedback.getVisibility());
        assertNull(next());

        rating.setRating(3);
        // Three stars, below four, show the feedback row and keep the dialog open.
        assertEquals(View.VISIBLE, feedback.getVisibility());
        click(review.findViewById(R.id.send));
        assertEquals("Feedback Sent!", ShadowToast.getTextOfLatestToast());

        // Four stars hide the row, dismiss the dialog and start the store page for this package.
        rating.setRating(4);
        assertEquals(View.GONE, feedback.getVisibility());
        Intent store = next();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.videocompress.videocompress", store.getDataString());

        click(review.findViewById(R.id.cancel));
        // Cancel leaves the dialog closed and the home screen running.
        assertFalse(review.isShowing());
        assertFalse(home.isFinishing());
        // The exit button still finishes the home screen after the dialog has been closed.
        click(review.findViewById(R.id.exit));
        assertTrue(home.isFinishing());
    }

    @Test
    public void settingsButtonOpensTheSettingScreenWhoseBackFinishesIt() {
        grantStorage();
        MainActivity home = start(MainActivity.class, new Intent());
        click(home.settingButton);
        Intent intent = nextTo(Setting.class);
        // The settings button passes an "ad" of 1, which makes Setting show interstitial one if it
        // has loaded.
        assertEquals(1, intent.getIntExtra("ad", 0));

        Setting setting = start(Setting.class, intent);
        click(setting.backButton);
        assertTrue(setting.isFinishing());
    }
}
