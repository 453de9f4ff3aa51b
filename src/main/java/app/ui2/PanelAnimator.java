/*
 * Slides BrowserActivity's top bar and content frame vertically over 200 ms to open or close a
 * panel. panelOpen records the target state. animating stays true until an animation reaches its
 * last frame. Opening moves the bar from its current Y to minus Properties.count, with the content
 * frame kept one bar height below it, and then hides the search UI. Closing animates the content
 * frame from its current Y to the bar height, with the bar kept Properties.count above the
 * animated value.
 */
package app.ui2;

import android.animation.ValueAnimator;
import android.widget.EditText;

import androidx.appcompat.app.ActionBar;

import sylevo.music.cally.video.R;
import sylevo.music.cally.video.soapx.BrowserActivity;
import sylevo.music.cally.video.soapx.Properties;
import sylevo.music.cally.video.soapx.SetupLayouts;

public class PanelAnimator {
    public boolean visible;
    public boolean panelOpen = false;
    /** True while the bar slides; PanelDragLayout leaves it alone meanwhile. */
    public boolean animating;
    public PanelAnimator(ActionBar actionBar) {}
    /**
     * toggleLayout is called only while webButtons2 is in the view tree. After that the keyboard
     * is hidden and the URL field loses focus, if the field exists.
     */
    public void hideSearchUi(){
        if(BrowserActivity.rootView.findViewById(R.id.webButtons2)!=null){
            SetupLayouts.toggleLayout();
        }
        EditText edittext=BrowserActivity.rootView.findViewById(R.id.urlBarEdit);
        if(edittext!=null){
            BrowserActivity.inputMethodManager.hideSoftInputFromWindow(BrowserActivity.rootView.findViewById(R.id.urlBarEdit).
                    getWindowToken(), 0);
            BrowserActivity.rootView.findViewById(R.id.urlBarEdit).clearFocus();
        }
    }
    public void slideOpen() {
        // Set before the animation starts, so the flag shows the target state for the whole slide.
        panelOpen = true;
        // the offset is queried each time, but the positions below use 0
        LayoutUtil.getOffset();
        // While the panel is open the list sits at the top with no bottom padding; slideClosed
        // sets both back to the bar height.
        BrowserActivity.listView.setY(0);
        LayoutUtil.getOffset();
        BrowserActivity.listView.setPadding(0,0,0, 0);
        int startY = (int) BrowserActivity.topBar.getY();
        LayoutUtil.getOffset();
        // Example: with the bar at 0 and Properties.count 120, the animation runs from 0 to -120.
        ValueAnimator animator = ValueAnimator.ofInt(startY, - Properties.count);
        animator.setDuration(200);
        // Read once, so every frame uses the same height. Example: with a height of 150 and the
        // values above, the frame moves from 150 to 30.
        final int maxY = LayoutUtil.getBarHeight();
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int v = (int) valueAnimator.getAnimatedValue();
                animating = valueAnimator.getAnimatedFraction() < 1;
                BrowserActivity.contentFrame.setY(v + maxY);
                LayoutUtil.getOffset();
                BrowserActivity.topBar.setY(v);
            }
        });
        animator.start();
        // start returns at once, so the search UI is hidden while the slide is still running.
        hideSearchUi();
    }
    public void slideClosed() {
        panelOpen = false;
        // The list is moved down and bottom-padded by the same bar height, undoing slideOpen's
        // zero values.
        int maxY = LayoutUtil.getBarHeight();
        BrowserActivity.listView.setY(maxY);
        BrowserActivity.listView.setPadding(0,0,0, maxY);
        // Starts wherever the frame is now, so a half-finished opening reverses smoothly from its
        // current position.
        ValueAnimator animator = ValueAnimator.ofInt((int) BrowserActivity.contentFrame.getY(), LayoutUtil.getBarHeight());
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int v = (int) valueAnimator.getAnimatedValue();
                animating = valueAnimator.getAnimatedFraction() < 1;
                // Negative values leave the frame in place, and values above the bar height are
                // clamped. Example: a frame at 200 with a bar height of 150 stays at 150 for the
                // whole animation.
                if (v >= 0) {
                    if (v <= LayoutUtil.getBarHeight())
                        BrowserActivity.contentFrame.setY(v);
                    else
                        BrowserActivity.contentFrame.setY(LayoutUtil.getBarHeight());
                }
                // The bar follows v on every frame, even when the frame was clamped or left in
                // place.
                BrowserActivity.topBar.setY(- Properties.count + v);
            }
        });
        animator.start();
    }
}
