// Stand-in for play-services-ads' InterstitialAd (not served here): loadAd loads at once with no
// network; show() shows nothing, clears the loaded ad and tells the listener onAdClosed.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    /** The stand-in serves no ads, so the unit id is not kept. */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        adListener = listener;
    }

    public void loadAd(AdRequest request) {
        loaded = true;
        Ads.tellLoaded(() -> adListener);
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        loaded = false;
        if (adListener != null) {
            adListener.onAdClosed();
        }
    }
}
