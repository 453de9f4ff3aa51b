package explorer.core;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;

import app.filedialog.OpenWithListener;
import app.files.FileOpener;

import sylevo.music.cally.video.R;

/** Opens files from the file manager. */
public class FileOpenHelper {

    /**
     * Opens the file in a viewer for its type; a file of unknown type asks which type to open it as.
     * Throws ActivityNotFoundException when no viewer takes it.
     */
    public static void openFile(Context context, String path) {
        Intent intent = FileOpener.openFileIntent(path);
        if (intent != null && !"*/*".equals(intent.getType())) {
            context.startActivity(intent);
            return;
        }
        new AlertDialog.Builder(context)
                .setTitle(R.string.fm_open_as)
                .setItems(R.array.fm_open_as_types, new OpenWithListener(path, context))
                .show();
    }
}
