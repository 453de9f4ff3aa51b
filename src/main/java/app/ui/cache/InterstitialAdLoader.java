/*
 * Loads and shows an interstitial ad. loadInterstitialAd goes ahead only when the day stored under
 * "adDisplayDate" differs from today's and the "adunit" preference is true. It then builds the ad
 * with the unit id from the "fullxer" preference and requests it. The listener shows the ad once
 * loaded and commits today's day, which blocks further loads until the day number changes.
 */
package app.ui.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Calendar;

import sylevo.music.cally.video.soapx.Properties;

public class InterstitialAdLoader {

    public SharedPreferences prefs;
    public Context context;
    public InterstitialAd interstitialAd;

    public InterstitialAdLoader(SharedPreferences prefs, Context context) {
        this.prefs = prefs;
        this.context = context;
    }

    public void loadInterstitialAd() {
        // Show Ad per day 1 time only
        int currentDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);

        // Only the day number is compared, so a record from day 5 also blocks day 5 of the next
        // month; the -1 default means nothing is stored, and it never equals a day from 1 to 31.
        if (this.prefs.getInt("adDisplayDate", -1) != currentDay) {

            if (Properties.Preferences.getBooleanPref(this.context, "adunit", false)) {

                interstitialAd = new InterstitialAd(this.context);
                interstitialAd.setAdUnitId(Properties.Preferences.getStringPrefOrNull(this.context, "fullxer"));
                AdRequest adRequest = new AdRequest.Builder().build();
                interstitialAd.loadAd(adRequest);
                interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        if (interstitialAd.isLoaded()) {
                            interstitialAd.show();
                        }
                        int currentDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
                        prefs.edit().putInt("adDisplayDate", currentDay).commit();
                    }
                });
            }
        }
    }
}
