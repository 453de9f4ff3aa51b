/*
 * Reapplies TakiFragAct's fullscreen setup on every system UI visibility change, whatever the new
 * visibility flags are.
 */
package app.video.playback;

import android.view.View;

import sylevo.music.cally.video.uitxlit.obplay.TakiFragAct;

public final class SystemUiListener implements View.OnSystemUiVisibilityChangeListener {
    public final TakiFragAct activity;

    @Override
    public final void onSystemUiVisibilityChange(int visibility) {
        this.activity.setupFullscreen();
    }

    public SystemUiListener(TakiFragAct activity) {
        this.activity = activity;
    }
}
