// Stand-in for the Google Mobile Ads listener, which can't be had here: callbacks that do nothing
// unless overridden; the stand-in ads only ever call onAdFailedToLoad.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
