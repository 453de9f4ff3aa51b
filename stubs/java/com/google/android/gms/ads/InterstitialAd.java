// Stand-in for the Google Mobile Ads interstitial, which can't be had here: it never loads, so
// every request ends in onAdFailedToLoad with the "no fill" code and show() does nothing.
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {
    private AdListener listener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        NoFill.report(() -> listener);
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
