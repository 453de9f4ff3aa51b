/*
 * Click handler that hides the given row layout, shows the button that restores it, and saves "1"
 * under the "desing_row" preference with mxzone.currentActivity as context, where the collapse
 * handler saves "0".
 */
package app.ui;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import sylevo.music.cally.video.mxzone;
import sylevo.music.cally.video.soapx.Properties;

public class HideRowListener implements View.OnClickListener {

    public final LinearLayout layout;
    public final Button button;
    public HideRowListener(mxzone activity, LinearLayout layout, Button button) {

        this.layout = layout;
        this.button = button;
    }

    @Override
    public void onClick(View v) {


        layout.setVisibility(View.GONE);
        button.setVisibility(View.VISIBLE);
        Properties.Preferences.setStringPref(mxzone.currentActivity, "desing_row","1");


    }
}
