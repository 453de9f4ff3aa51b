/*
 * Turns touch gestures into swipe and vertical-scroll callbacks through a GestureDetector, while a
 * concrete subclass supplies onTouch. Flings are classed as horizontal or vertical by the larger
 * displacement. Scrolls record the direction and which half of the current player the gesture
 * started on, then report vertical travel as a fraction of Properties.Utils.offset.
 */
package app.gesture.touch;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.Objects;

import sylevo.music.cally.video.soapx.Properties;
import sylevo.music.cally.video.uitxlit.obplay.view.FragSuperPlayer;
import sylevo.music.cally.video.uitxlit.obplay.view.SuperVideoPlayer;
import sylevo.music.cally.video.uitxlit.obplay.view.TSuperPlayer;

public abstract class SwipeGestureController implements View.OnTouchListener {
    public boolean isRightSide;
    public final GestureDetector gestureDetector;
    public boolean isHorizontalScroll;

    /**
     * Each base callback throws NullPointerException; onFling catches and logs it, while onScroll
     * lets one from onVerticalScroll propagate.
     */
    public void onVerticalScroll(float distance, boolean rightSide) {
        throw new NullPointerException();
    }
    public void onSwipeLeft() {
        throw new NullPointerException();
    }
    public void onLongSwipeLeft() {
        throw new NullPointerException();
    }
    public void onSwipeRight() {
        throw new NullPointerException();
    }
    public void onLongSwipeRight() {
        throw new NullPointerException();
    }

    public SwipeGestureController() {
        this.gestureDetector = new GestureDetector(new SwipeListener());
    }

    public final class SwipeListener extends GestureDetector.SimpleOnGestureListener {
        private static final int SWIPE_THRESHOLD = 100;
        private static final int SWIPE_VELOCITY_THRESHOLD = 100;

        @Override
        public boolean onDown(MotionEvent event) {
            // Claiming the down event lets a caller that returns the detector's result keep
            // receiving the rest of the gesture.
            return true;
        }

        @Override
        public boolean onFling(MotionEvent pStartEvent, MotionEvent pFinishEvent, float pVelocityX, float pVelocityY) {
            try {
                final float diffY = pFinishEvent.getY() - pStartEvent.getY();
                final float diffX = pFinishEvent.getX() - pStartEvent.getX();
                // A fling counts as horizontal only when its x travel exceeds its y travel; ties
                // go vertical.
                if (Math.abs(diffX) > Math.abs(diffY)) {
                    if (Math.abs(diffX) > SWIPE_THRESHOLD && Math.abs(pVelocityX) > SWIPE_VELOCITY_THRESHOLD) {
                        if (diffX > 0) {
                            SwipeGestureController.this.onSwipeRight();
                        } else {
                            SwipeGestureController.this.onSwipeLeft();
                        }
                    }
                    // Checked independently of the short swipe, so one fling can fire both: diffX
                    // 400 with velocity 250 calls onSwipeRight and then onLongSwipeRight.
                    if (Math.abs(diffX) > 300 && Math.abs(pVelocityX) > 200) {
                        if (diffX > 0) {
                            SwipeGestureController.this.onLongSwipeRight();
                        } else {
                            SwipeGestureController.this.onLongSwipeLeft();
                        }
                    }
                } else {
                    // Vertical flings past the thresholds call no callback.
                    if (Math.abs(diffY) > SWIPE_THRESHOLD && Math.abs(pVelocityY) > SWIPE_VELOCITY_THRESHOLD) {
                        if (diffY > 0) {
                            Objects.requireNonNull(SwipeGestureController.this);
                        } else {
                            Objects.requireNonNull(SwipeGestureController.this);
                        }
                    }
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            // Always returns false, so the fling is not reported as consumed.
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            float startX = e1.getX();
            // Total travel from the gesture's start, positive when the finger moved up, unlike
            // distanceX and distanceY, which cover only the last step.
            float deltaY = (e1.getY() - e2.getY());
            SwipeGestureController.this.isHorizontalScroll = (Math.abs(distanceX) >= Math.abs(distanceY));
            int customPlayerWidth;
            // Properties.Utils.limit picks whose width applies: 1 selects FragSuperPlayer, 2
            // selects TSuperPlayer, and any other value selects SuperVideoPlayer.
            if (Properties.Utils.limit == 1) customPlayerWidth = FragSuperPlayer.playerWidth;
            else if (Properties.Utils.limit == 2) customPlayerWidth = TSuperPlayer.playerWidth;
            else customPlayerWidth = SuperVideoPlayer.playerWidth;
            // With a width of 1080, a start at x 600 is past 540 and counts as the right side.
            SwipeGestureController.this.isRightSide = startX > 0.5f * customPlayerWidth;
            Objects.requireNonNull(SwipeGestureController.this);
            if (!SwipeGestureController.this.isHorizontalScroll) {
                // Fraction of the offset travelled; for example, 200 pixels over an offset of 800
                // gives 0.25, and it is not capped at 1.
                float perc = Math.abs(deltaY) / Properties.Utils.offset;
                SwipeGestureController.this.onVerticalScroll(perc, SwipeGestureController.this.isRightSide);
            }
            return super.onScroll(e1, e2, distanceX, distanceY);
        }
    }
}
