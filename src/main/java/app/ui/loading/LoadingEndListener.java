/*
 * On the end of the watched animation, while the NewtonCradleLoading is looping, starts
 * restartAnim on balls 2, 3 and 4 together; balls 1 and 5 are left alone.
 */
package app.ui.loading;

import android.view.animation.Animation;

import sylevo.music.cally.video.uitxlit.loading.NewtonCradleLoading;

public class LoadingEndListener implements Animation.AnimationListener {
    public final NewtonCradleLoading loading;

    public LoadingEndListener(NewtonCradleLoading loading) {
        this.loading = loading;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Checked at each end event, so turning looping off halts the cycle after the current
        // pass.
        if (loading.looping) {
            loading.ball2.startAnimation(loading.restartAnim);
            loading.ball3.startAnimation(loading.restartAnim);
            loading.ball4.startAnimation(loading.restartAnim);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
