package fvid.application.activity.ui.activity;

import android.app.Activity;

import app.config.StorageDirs;

import java.io.File;

/**
 * The download manager's shared state under the name the file dialogs use (XX holds the same statics):
 * the screen that shows the dialogs for the download folder's files, and that folder.
 */
public class DownloadManagerActivity {
    public static Activity activity;
    public static File downloadDir = new File(StorageDirs.downloadPath);
}
