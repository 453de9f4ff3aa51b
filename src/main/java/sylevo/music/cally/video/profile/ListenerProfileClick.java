/*
 * Turns touches on a RecyclerView into item tap and long-press callbacks. Every event passes
 * through onInterceptTouchEvent into the GestureDetector. A finished single tap is reported from
 * there, and a long press is reported from the detector's own callback. Interception is never
 * claimed, so the list and its rows still scroll and handle their own touches.
 */
package sylevo.music.cally.video.profile;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ListenerProfileClick implements RecyclerView.OnItemTouchListener {
    public GestureDetector gestureDetector;
    public ListenerProfileClick.OnItemClickListener clickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    public ListenerProfileClick(
            Context context,
            final RecyclerView recyclerView,
            final ListenerProfileClick.OnItemClickListener listener
    ) {
        clickListener = listener;
        // onSingleTapUp returning true makes gestureDetector.onTouchEvent return true for the up
        // event that ends a tap, and that is what fires onItemClick below.
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                View childView = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (childView != null && listener != null) {
                    // This uses the listener given to the constructor, so assigning clickListener
                    // later does not redirect long presses.
                    listener.onItemLongClick(childView, recyclerView.getChildPosition(childView));
                }
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        View childView = rv.findChildViewUnder(e.getX(), e.getY());
        // Order matters here: when no row lies under the event, short-circuiting keeps the
        // detector from ever seeing it.
        if (childView != null && clickListener != null && gestureDetector.onTouchEvent(e)) {
            clickListener.onItemClick(childView, rv.getChildPosition(childView));
        }
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {

    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }
}
