// Stand-in for the ad library's display helper, an ad service that is not rebuilt: show() asks the ad
// stand-in for an interstitial, which never fills, so nothing is shown.
package app.ads.lib.core.display;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class AdHelper {
    private final InterstitialAd ad;

    public AdHelper(Activity activity) {
        ad = new InterstitialAd(activity);
    }

    public void show() {
        ad.loadAd(new AdRequest.Builder().build());
    }
}
