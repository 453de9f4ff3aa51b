/*
 * Click handler that makes the given row layout visible and sets the given button to GONE; unlike
 * the hide and collapse handlers, it writes no "desing_row" preference.
 */
package app.ui;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import sylevo.music.cally.video.mxzone;

public class ExpandRowListener implements View.OnClickListener {

    public final LinearLayout layout;
    public final Button button;

    public ExpandRowListener(mxzone activity, LinearLayout layout, Button button) {
        this.layout = layout;
        this.button = button;
    }

    @Override
    public void onClick(View v) {

        layout.setVisibility(View.VISIBLE);
        button.setVisibility(View.GONE);

    }
}
