/*
 * Click handler that hides the given row layout, shows the button that brings it back, and saves
 * "0" under the "desing_row" preference with mxzone.currentActivity as context; the constructor's
 * mxzone argument is not stored.
 */
package app.ui;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import sylevo.music.cally.video.mxzone;
import sylevo.music.cally.video.soapx.Properties;

public class CollapseRowListener implements View.OnClickListener {

    public final LinearLayout layout;
    public final Button button;


    public CollapseRowListener(mxzone context, LinearLayout layout, Button button) {
        this.layout = layout;
        this.button = button;
    }

    @Override
    public void onClick(View v) {

        layout.setVisibility(View.GONE);
        button.setVisibility(View.VISIBLE);
        Properties.Preferences.setStringPref(mxzone.currentActivity, "desing_row","0");


    }
}
