/*
 * When the watched animation ends and the NewtonCradleLoading's looping flag is still set,
 * restarts balls 2 to 4 with the shared ballAnim and ball 5 with lastBallAnim; start and repeat
 * events are ignored.
 */
package app.ui.loading;

import android.view.animation.Animation;

import sylevo.music.cally.video.uitxlit.loading.NewtonCradleLoading;

public class LoadingChainListener implements Animation.AnimationListener {
    public final NewtonCradleLoading loading;

    public LoadingChainListener(NewtonCradleLoading loading) {
        this.loading = loading;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Clearing looping stops the chain here, at the next end event.
        if (loading.looping) {
            loading.ball2.startAnimation(loading.ballAnim);
            loading.ball3.startAnimation(loading.ballAnim);
            loading.ball4.startAnimation(loading.ballAnim);
            loading.ball5.startAnimation(loading.lastBallAnim);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
