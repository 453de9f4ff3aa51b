// Stand-in for the Google Mobile Ads banner sizes, which can't be had here: named markers only,
// since the stand-in banners take no room.
package com.google.android.gms.ads;

public final class AdSize {
    public static final AdSize BANNER = new AdSize();
    public static final AdSize SMART_BANNER = new AdSize();

    private AdSize() {
    }
}
