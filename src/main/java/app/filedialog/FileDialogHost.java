package app.filedialog;

import explorer.core.FileInfo;

/** The screen that holds the file list the hub and its dialogs work on. */
public interface FileDialogHost {
    FileInfo getItem(int position);

    /** Hands the file back to the app that asked for one. */
    void pickFile(FileInfo file);

    /** The files on disk changed: the list is read again. */
    void onDataChanged();
}
