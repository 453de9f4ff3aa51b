/*
 * Dialog button handler that, on any button it is attached to, clears the hub's current file
 * selection.
 */
package app.filedialog;

import android.content.DialogInterface;

import app.managerfvid.filemanager.FileViewInteractionHub;

public class HubDismissListener implements DialogInterface.OnClickListener {
    public final FileViewInteractionHub hub;

    public HubDismissListener(FileViewInteractionHub hub) {
        this.hub = hub;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        hub.clearSelection();
    }
}
