/*
 * Click handler that expands or collapses a layout: a visible layout becomes GONE and the button
 * shows the down arrow, and a hidden one becomes VISIBLE with the up arrow.
 */
package app.ui;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import sylevo.music.cally.video.R;
import sylevo.music.cally.video.mxzone;

public class ToggleListener implements View.OnClickListener {

    public final LinearLayout layout;
    public final ImageButton button;

    public ToggleListener(mxzone activity, LinearLayout layout, ImageButton button) {
        this.layout = layout;
        this.button = button;
    }

    @Override
    public void onClick(View v) {
        // Only VISIBLE counts as open, so an INVISIBLE layout is treated like a GONE one and gets
        // expanded.
        if (layout.getVisibility() == View.VISIBLE) {
            layout.setVisibility(View.GONE);
            button.setImageResource(R.drawable.x86_lsos_arrow_down);
        } else {
            layout.setVisibility(View.VISIBLE);
            button.setImageResource(R.drawable.x86_lsos_arrow_up);
        }
    }
}
