/*
 * Robolectric tests of when AdManager loads its three interstitials and the banner, and which
 * interstitial each screen shows. Preferences written through AppTest.pref decide the outcome:
 * "rating" must be true for interstitials to load, and "pro" set to true makes every getter return
 * null. Tests call loadAll before starting a screen and then read, through shown, which ads left
 * the loaded state, so each screen's choice appears as a string of digits.
 */
package com.pridebex.videocompress;

import android.content.Intent;
import android.view.View;

import app.ui.AdManager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The banner and the three interstitials, gated by "pro" and "rating". */
@RunWith(RobolectricTestRunner.class)
public class AdsTest extends AppTest {

    /** Loads the three interstitials and keeps them from reloading once shown. */
    static InterstitialAd[] loadAll() {
        AdManager.loadInterstitialOne(app());
        AdManager.loadInterstitialTwo(app());
        AdManager.loadInterstitialThree(app());
        InterstitialAd[] ads = {AdManager.interstitialOne, AdManager.interstitialTwo, AdManager.interstitialThree};
        // The empty listener replaces the one AdManager set, so an ad that is shown stays unloaded
        // and can still be read afterwards.
        for (InterstitialAd ad : ads) {
            ad.setAdListener(new AdListener() {
            });
        }
        return ads;
    }

    static String shown(InterstitialAd[] ads) {
        // An ad counts as shown once it is no longer loaded. If only the second was shown the
        // result is "2", and if none was shown it is an empty string.
        return (ads[0].isLoaded() ? "" : "1") + (ads[1].isLoaded() ? "" : "2") + (ads[2].isLoaded() ? "" : "3");
    }

    @Test
    public void interstitialsLoadOnlyOnceRatedAndNeverForPro() {
        AdManager.loadInterstitialOne(app());
        assertFalse(AdManager.getInterstitialOne(app()).isLoaded());

        pref("rating", true);
        AdManager.loadInterstitialTwo(app());
        InterstitialAd two = AdManager.getInterstitialTwo(app());
        assertTrue(two.isLoaded());
        // Once shown and closed, it loads again.
        two.show();
        assertTrue(two.isLoaded());

        pref("pro", true);
        AdManager.loadInterstitialThree(app());
        // With "pro" set, loading does nothing and every getter returns null, even though "rating"
        // was set earlier in the same test.
        assertFalse(AdManager.interstitialThree.isLoaded());
        assertNull(AdManager.getInterstitialOne(app()));
        assertNull(AdManager.getInterstitialTwo(app()));
        assertNull(AdManager.getInterstitialThree(app()));
    }

    @Test
    public void theAdExtraPicksWhichInterstitialAScreenShows() {
        pref("rating", true);
        InterstitialAd[] ads = loadAll();
        start(Compressor.class, new Intent().putExtra("ad", 1));
        assertEquals("1", shown(ads));

        ads = loadAll();
        start(Saved.class, new Intent().putExtra("ad", 3));
        assertEquals("3", shown(ads));

        ads = loadAll();
        // PlayVideo gets no "ad" extra here; opened with a file and "intent" set to true, it shows
        // the first interstitial.
        start(PlayVideo.class, new Intent().putExtra("file", "/v.mp4").putExtra("intent", true));
        assertEquals("1", shown(ads));

        ads = loadAll();
        start(MainActivity.class, new Intent().putExtra("ad", 2));
        assertEquals("2", shown(ads));

        // Without the extra nothing shows; for pro users nothing shows at all.
        ads = loadAll();
        start(Saved.class, new Intent());
        assertEquals("", shown(ads));
        ads = loadAll();
        pref("pro", true);
        start(Saved.class, new Intent().putExtra("ad", 2));
        assertEquals("", shown(ads));
    }

    @Test
    public void processingShowsTheBannerOnlyToNonProUsers() {
        // A "type" of "none" gives Processing no work to start, so only its banner setup is
        // checked.
        Intent nothingToRun = new Intent().putExtra("type", "none");
        Processing processing = start(Processing.class, nothingToRun);
        assertEquals(View.VISIBLE, processing.adView.getVisibility());
        assertEquals(View.GONE, processing.imageView.getVisibility());

        pref("pro", true);
        processing = start(Processing.class, nothingToRun);
        assertEquals(View.GONE, processing.adView.getVisibility());
        assertEquals(View.VISIBLE, processing.imageView.getVisibility());
    }
}
