package app.ui2;

import android.app.Activity;
import android.preference.PreferenceManager;

import app.ui.cache.InterstitialAdLoader;

/**
 * Shown right after a download starts, as the app's other download buttons do: its interstitial ad (unit id
 * setting "fullxer", when the server set "adunit"), at most once a day.
 */
public class ChooserHelper {
    public final Activity activity;

    public ChooserHelper(Activity activity) {
        this.activity = activity;
    }

    public void show() {
        new InterstitialAdLoader(PreferenceManager.getDefaultSharedPreferences(activity), activity).loadInterstitialAd();
    }
}
