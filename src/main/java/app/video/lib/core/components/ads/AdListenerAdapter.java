package app.video.lib.core.components.ads;

import android.content.Context;

import com.google.android.gms.ads.AdListener;

/** The app's ad listener: its callers override the callbacks they need. */
public class AdListenerAdapter extends AdListener {
    public final Context context;

    public AdListenerAdapter(Context context) {
        this.context = context;
    }
}
