// Part of the play-services-ads stand-in (not served here): a request "loads" at once, with no
// network, and the listener hears of it on the main thread once the caller's current work is done,
// as it would from the real service.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

import java.util.function.Supplier;

final class Ads {

    private Ads() {
    }

    /** Tells the listener that the supplier gives, when the post runs, that its ad has loaded. */
    static void tellLoaded(final Supplier<AdListener> listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener.get() != null) {
                listener.get().onAdLoaded();
            }
        });
    }
}
