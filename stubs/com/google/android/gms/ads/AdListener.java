// Stand-in for play-services-ads' AdListener (not served here): the two events that the app
// overrides.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }

    public void onAdLoaded() {
    }
}
