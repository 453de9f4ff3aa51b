/*
 * Starts ball 1's startAnim at the moment the watched animation begins, provided the
 * NewtonCradleLoading is looping; end and repeat events do nothing.
 */
package app.ui.loading;

import android.view.animation.Animation;

import sylevo.music.cally.video.uitxlit.loading.NewtonCradleLoading;

public class LoadingStartListener implements Animation.AnimationListener {
    public final NewtonCradleLoading loading;

    public LoadingStartListener(NewtonCradleLoading loading) {
        this.loading = loading;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // With looping off, ball 1 stays still even though the watched animation runs.
        if (loading.looping) {
            loading.ball1.startAnimation(loading.startAnim);
        }
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
