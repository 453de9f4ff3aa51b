/*
 * Sets up the process at start: onCreate puts the application instance and its context in static
 * fields, starts the shared image loader with its default configuration and schedules the daily
 * top-video alarm. sendEvent sends a single analytics event through a tracker named after the
 * package.
 */
package sylevo.music.cally.video;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import sylevo.music.cally.video.luxz.zone.AlarmReceiver;

public class MainApplicationX extends Application {
    public static Context appContext;
    public static MainApplicationX sInstance;

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        appContext = getApplicationContext();
        // The loader has to be initialised here, before any screen asks it for an image.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        AlarmReceiver.schedule(this);
    }

    /** Reports an event to analytics. */
    public void sendEvent(Activity activity, String category, String action, String label) {
        GoogleAnalytics.getInstance(this).newTracker(getPackageName())
                .send(new HitBuilders.EventBuilder().setCategory(category).setAction(action).setLabel(label).build());
    }
}
