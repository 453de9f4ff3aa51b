/*
 * On confirmation it stores the file list on the hub's FileOperations, starts a DeleteTask through
 * runAsync, shows a deleting progress message and clears the selection.
 */
package app.filedialog;

import android.content.DialogInterface;

import app.managerfvid.filemanager.FileViewInteractionHub;

import explorer.core.DeleteTask;
import explorer.core.FileOperations;

import java.util.ArrayList;

import sylevo.music.cally.video.R;

public class MultiDeleteListener implements DialogInterface.OnClickListener {

    public final FileViewInteractionHub hub;
    public final ArrayList files;

    public MultiDeleteListener(FileViewInteractionHub hub, ArrayList files) {
        this.hub = hub;
        this.files = files;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        FileOperations operations = hub.fileOperations;
        // The list is stored before the task that receives the same operations object is started.
        operations.setOperationFiles(files);
        operations.runAsync(new DeleteTask(operations));
        hub.showProgress(hub.context.getString(R.string.fm_deleting));
        hub.clearSelection();
    }
}
