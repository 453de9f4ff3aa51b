// Stand-in: the Newton's-cradle loading view of a view library that the app copied into its packages; no registry
// serves it. Five balls: the first swings out and back, the middle ones shake as it strikes, the last swings out
// and back, and the cycle repeats while looping is set (from attach to detach). The hand-offs between the
// animations are the app's own listeners in app/ui/loading.
package sylevo.music.cally.video.uitxlit.loading;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import app.ui.loading.LoadingChainListener;
import app.ui.loading.LoadingEndListener;
import app.ui.loading.LoadingStartListener;

public class NewtonCradleLoading extends LinearLayout {
    public boolean looping;
    public View ball1, ball2, ball3, ball4, ball5;
    public Animation startAnim, ballAnim, lastBallAnim, restartAnim;

    public NewtonCradleLoading(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        int size = (int) (12 * getResources().getDisplayMetrics().density);
        ball1 = ball(size);
        ball2 = ball(size);
        ball3 = ball(size);
        ball4 = ball(size);
        ball5 = ball(size);
        startAnim = swing(30);
        lastBallAnim = swing(-30);
        ballAnim = shake(size);
        restartAnim = shake(size);
        startAnim.setAnimationListener(new LoadingChainListener(this));
        lastBallAnim.setAnimationListener(new LoadingEndListener(this));
        restartAnim.setAnimationListener(new LoadingStartListener(this));
    }

    private View ball(int size) {
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.OVAL);
        shape.setColor(0xFF607D8B);
        View ball = new View(getContext());
        ball.setBackground(shape);
        addView(ball, new LayoutParams(size, size));
        return ball;
    }

    /** Swings a ball on a string above it, out by degrees and back. */
    private static Animation swing(float degrees) {
        Animation swing = new RotateAnimation(0, degrees, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, -3f);
        swing.setDuration(300);
        swing.setRepeatCount(1);
        swing.setRepeatMode(Animation.REVERSE);
        return swing;
    }

    private static Animation shake(int size) {
        Animation shake = new TranslateAnimation(0, size / 6f, 0, 0);
        shake.setDuration(50);
        shake.setRepeatCount(1);
        shake.setRepeatMode(Animation.REVERSE);
        return shake;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        looping = true;
        ball1.startAnimation(startAnim);
    }

    @Override
    protected void onDetachedFromWindow() {
        looping = false;
        super.onDetachedFromWindow();
    }
}
