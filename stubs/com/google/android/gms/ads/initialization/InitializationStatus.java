// Stand-in for play-services-ads' InitializationStatus (not served here): the app reads nothing
// from it.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
