/*
 * Watches single-finger vertical drags to slide a panel view and the content view beneath it, both
 * reached through AppState. Down records where the touch started, move drags the panel once the
 * finger has travelled past a threshold, and up or cancel hand the final position to the shared
 * PanelAnimator. Interception always returns false, so children still get their events;
 * onTouchEvent runs events that reach this layout itself through the same logic and returns true
 * to keep receiving the gesture.
 */
package sylevo.music.cally.video.soapx.lib.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.ui2.LayoutUtil;
import app.ui2.PanelAnimator;

import sylevo.music.cally.video.soapx.AppState;
import sylevo.music.cally.video.soapx.Properties;

public class PanelDragLayout extends LinearLayout {
    /**
     * touchStartY is in this view's coordinates and feeds the drag delta, while touchDownRawY is
     * in screen coordinates and only measures distance from the down point for the threshold.
     */
    public float touchStartY, touchDownRawY;
    public boolean dragging;

    public PanelDragLayout(Context context) {
        super(context);
    }

    public PanelDragLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public PanelDragLayout(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        // A second pointer clears dragging, so a later up or cancel breaks out without calling the
        // animator.
        if (motionEvent.getPointerCount() != 1) {
            this.dragging = false;
            return false;
        }
        switch (motionEvent.getAction()) {
            case 0: {
                this.dragging = true;
                this.touchStartY = motionEvent.getY();
                this.touchDownRawY = motionEvent.getRawY();
                break;
            }
            case 2: {
                if (!this.dragging) {
                    break;
                }
                // Below the threshold touchStartY follows the finger, so once the threshold is
                // crossed the delta starts from the last sub-threshold position and the panel does
                // not jump by the whole threshold.
                if (Math.abs(motionEvent.getRawY() - this.touchDownRawY) > Properties.Utils.dpToPixels(getContext(), 20)) {
                    PanelAnimator animator = AppState.panelAnimator;
                    float dy = motionEvent.getY() - this.touchStartY;
                    // While the animator runs, move events leave the views where the animation
                    // puts them.
                    if (!animator.animating) {
                        float panelY = AppState.panelView.getY();
                        LayoutUtil.topInset();
                        float offset = panelY + dy;
                        int panelHeight = LayoutUtil.panelHeight();
                        // Keep the panel between fully slid up and its resting position.
                        float minOffset = -Properties.count;
                        // With count 300, an offset of -350 becomes -300, and 40 becomes
                        // 0.
                        if (offset < minOffset) {
                            offset = minOffset;
                        }
                        if (offset > 0f) {
                            offset = 0f;
                        }
                        // The content view is kept directly below the panel, at the offset plus
                        // the panel height, and both writes are skipped when it already sits
                        // there.
                        if (AppState.contentView.getY() != offset + panelHeight) {
                            AppState.contentView.setY((int) (offset + panelHeight));
                            ViewGroup panelView = AppState.panelView;
                            LayoutUtil.topInset();
                            panelView.setY(offset);
                        }
                    }
                    break;
                }
                this.touchStartY = motionEvent.getY();
                break;
            }
            // Cancel does not choose by position; it finishes the slide toward whichever state the
            // animator already records.
            case 3: {
                if (!this.dragging) break;
                this.dragging = false;
                PanelAnimator animator = AppState.panelAnimator;
                if (animator.panelOpen) {
                    animator.slideOpen();
                } else {
                    animator.slideClosed();
                }
                break;
            }
            case 1: {
                if (!this.dragging) break;
                this.dragging = false;
                PanelAnimator animator = AppState.panelAnimator;
                if (!animator.animating) {
                    float contentY = AppState.contentView.getY();
                    int height = AppState.panelView.getHeight();
                    LayoutUtil.topInset();
                    // height / 2 is integer division: a panel 501 high gives 250, so content at
                    // 249.5 slides open and content at 250 slides closed.
                    if (contentY < height / 2) {
                        animator.slideOpen();
                    } else {
                        animator.slideClosed();
                    }
                }
                break;
            }
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        this.onInterceptTouchEvent(motionEvent);
        return true;
    }
}
