// Part of the stand-in for the Google Mobile Ads service, which can't be had here:
// how every ad request ends, with the "no fill" error posted to the main looper.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

import java.util.function.Supplier;

final class NoFill {
    /** The ad service's error code for "the request found no ad". */
    static final int ERROR_CODE = 3;

    private NoFill() {
    }

    /** The listener is looked up when the message runs, so one set just after loadAd is told too. */
    static void report(Supplier<AdListener> listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            AdListener current = listener.get();
            if (current != null) {
                current.onAdFailedToLoad(ERROR_CODE);
            }
        });
    }
}
