// Stand-in for play-services-ads' AdRequest (not served here): a request carries nothing, since
// the stand-in fetches no ads.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
