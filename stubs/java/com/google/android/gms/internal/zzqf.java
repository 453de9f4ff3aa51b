// Stand-in for a Google Play services internal logger, which can't be had here: writes the
// message and its cause to the Android log.
package com.google.android.gms.internal;

import android.util.Log;

public final class zzqf {
    private zzqf() {
    }

    public static void zzc(String message, Throwable cause) {
        Log.e("zzqf", message, cause);
    }
}
