package app.ui;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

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
        if (layout.getVisibility() == View.VISIBLE) {
            layout.setVisibility(View.GONE);
            button.setImageResource(2131231188);
        } else {
            layout.setVisibility(View.VISIBLE);
            button.setImageResource(2131231189);
        }
    }
}
