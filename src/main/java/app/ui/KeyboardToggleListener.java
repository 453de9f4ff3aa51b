/*
 * Click handler that flips the soft keyboard: it asks the system input method service to show the
 * keyboard when it is hidden, or hide it when it is shown.
 */
package app.ui;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import sylevo.music.cally.video.mxzone;

public class KeyboardToggleListener implements View.OnClickListener {

    public final mxzone activity;

    public KeyboardToggleListener(mxzone activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_IMPLICIT is the flag used when showing, and 0 is passed as the hide flags.
        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
    }
}
