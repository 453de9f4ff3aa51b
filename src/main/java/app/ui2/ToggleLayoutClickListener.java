/*
 * Click handler that runs the static SetupLayouts.toggleLayout on every click, whichever view
 * fired it.
 */
package app.ui2;

import android.view.View;

import sylevo.music.cally.video.soapx.BrowserActivity;
import sylevo.music.cally.video.soapx.SetupLayouts;

public class ToggleLayoutClickListener implements View.OnClickListener {
    public ToggleLayoutClickListener(BrowserActivity host) {}

    @Override
    public void onClick(View v) {
        SetupLayouts.toggleLayout();
    }
}
