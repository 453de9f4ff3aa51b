/*
 * Dialog button handler that performs no action; the activity argument is not stored.
 */
package app.ui;

import android.content.DialogInterface;

import sylevo.music.cally.video.mxzone;

public class NoOpListener implements DialogInterface.OnClickListener {

    public NoOpListener(mxzone activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Do nothing
    }
}
