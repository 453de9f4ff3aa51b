package fvid.application.activity.ui.activity;

/**
 * The multi-thread download manager XX under the name the file manager and its dialogs use: its statics
 * (the screen that shows the dialogs, and the download folder) are XX's.
 */
public class DownloadManagerActivity extends XX {
}
