/*
 * Opens the file manager on the app's download folder through a FileViewInteractionHub, which
 * holds the current path and the adapter. This activity is the hub's FileDialogHost: it answers
 * item lookups from the hub's adapter and reloads the list when data changes. In pick mode it
 * returns the chosen file as a content URI and closes.
 */
package sylevo.music.cally.video;

import android.content.Intent;
import android.os.Bundle;
import android.view.ActionMode;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import app.filedialog.FileDialogHost;
import app.managerfvid.filemanager.FileViewInteractionHub;

import explorer.core.FileInfo;

import fvid.application.activity.ui.activity.DownloadManagerActivity;

import java.io.File;

/**
 * The file manager: lists a folder, the download folder first, and hosts the hub that its dialogs
 * work through. Started for GET_CONTENT it picks a file for the app that asked.
 */
public class mxfm extends AppCompatActivity implements FileDialogHost {

    public ActionMode actionMode;
    public FileViewInteractionHub hub;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mxfm);
        // Only a GET_CONTENT start picks a file; any other action, or none, opens the browse mode.
        boolean pick = Intent.ACTION_GET_CONTENT.equals(getIntent().getAction());
        hub = new FileViewInteractionHub(this, this, pick ? FileViewInteractionHub.Mode.Pick : FileViewInteractionHub.Mode.View);
        // Created first so the start folder exists before the hub lists it; mkdirs only returns
        // false when the folder is already there.
        DownloadManagerActivity.downloadDir.mkdirs();
        hub.currentPath = DownloadManagerActivity.downloadDir.getPath();
        hub.refreshFileList();
    }

    @Override
    public FileInfo getItem(int position) {
        return hub.adapter.getItem(position);
    }

    @Override
    public void pickFile(FileInfo file) {
        // The file goes out through the app's FileProvider authority as a content URI, with read
        // permission granted to the caller, never as a raw path.
        Intent result = new Intent().setData(FileProvider.getUriForFile(this, "sylevo.music.cally.video.provider", new File(file.filePath)));
        setResult(RESULT_OK, result.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION));
        finish();
    }

    @Override
    public void onDataChanged() {
        hub.refreshFileList();
    }
}
