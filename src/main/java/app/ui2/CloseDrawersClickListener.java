/*
 * Click handler that closes all drawers of the static BrowserActivity.drawerLayout, whichever view
 * was clicked.
 */
package app.ui2;

import android.view.View;

import sylevo.music.cally.video.soapx.BrowserActivity;

public class CloseDrawersClickListener implements View.OnClickListener {
    public CloseDrawersClickListener(BrowserActivity host) {
    }

    @Override
    public void onClick(View view) {
        BrowserActivity.drawerLayout.closeDrawers();
    }
}
