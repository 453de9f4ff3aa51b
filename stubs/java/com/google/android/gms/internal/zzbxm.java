// Stand-in for a Google Play services internal hash helper, which can't be had here:
// each call folds one boxed value into a running hash.
package com.google.android.gms.internal;

public final class zzbxm {
    private zzbxm() {
    }

    public static int zzL(int seed, Integer value) {
        return 31 * seed + (value == null ? 0 : value.hashCode());
    }

    public static int zzf(int seed, Long value) {
        return 31 * seed + (value == null ? 0 : value.hashCode());
    }
}
