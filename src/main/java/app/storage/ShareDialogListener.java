/*
 * Handles the choice made in the action dialog for one downloaded file, whose path is fixed at
 * construction. The dialog is dismissed first, then the index picks the action: 0 opens the file
 * through an intent from FileOpener, 1 shares it, 2 and 3 only show toasts, and any other index
 * does nothing. Both share paths build the subject from the FSS preference followed by the app
 * name. They build the text from the FST preference, which defaults to the app name, plus a fixed
 * line. Every activity is started from the static DownloadManagerActivity.activity.
 */
package app.storage;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.widget.Toast;

import androidx.core.app.ShareCompat;
import androidx.core.content.FileProvider;

import fvid.application.activity.ui.activity.DownloadManagerActivity;

import java.io.File;

import sylevo.music.cally.video.MainApplicationX;
import sylevo.music.cally.video.R;
import sylevo.music.cally.video.soapx.Properties;
import app.files.FileOpener;
import common.util.text.helper.TextHelper;

public final class ShareDialogListener implements DialogInterface.OnClickListener {
    public final String filePath;

    public ShareDialogListener(String filePath) {
        this.filePath = filePath;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        switch (which) {
            case 0:
                // When FileOpener returns a null intent, an error toast is shown instead of
                // starting an activity.
                Intent intentOpen = FileOpener.openFileIntent(this.filePath);
                if (intentOpen == null) {
                    Toast.makeText(MainApplicationX.appContext, "Error Open File", Toast.LENGTH_LONG).show();
                    return;
                } else {
                    DownloadManagerActivity.activity.startActivity(intentOpen);
                    return;
                }
            case 1:
                // Android 7 and newer share through the FileProvider content URI, as they refuse a
                // file URI in an intent
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    File file = new File(this.filePath);
                    // The authority string must match a FileProvider declared for the app, or
                    // getUriForFile throws. The MIME type for the share is then resolved from this
                    // content URI.
                    Uri uri = FileProvider.getUriForFile(MainApplicationX.appContext, "sylevo.music.cally.video.provider", file);
                    android.content.ContentResolver cR = MainApplicationX.appContext.getContentResolver();
                    String type = cR.getType(uri);
                    // FLAG_GRANT_READ_URI_PERMISSION is added to the chooser intent so that the
                    // receiving app can read the content URI.
                    Intent intent = ShareCompat.IntentBuilder.from(DownloadManagerActivity.activity)
                            .setType(type)
                            .setText(Properties.Utils.getStringPref(MainApplicationX.appContext, "FST", MainApplicationX.appContext.getResources().getString(R.string.app_name)) + "\n Watch Unlimited Music On App")
                            .setSubject(Properties.Utils.getStringPref(MainApplicationX.appContext, "FSS", "") + MainApplicationX.appContext.getResources().getString(R.string.app_name))
                            .setStream(uri)
                            .setChooserTitle("Share File!")
                            .createChooserIntent()
                            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    DownloadManagerActivity.activity.startActivity(intent);
                    return;
                }


                // Fallback below Android 7: a plain file URI with a wildcard MIME type.
                Intent intent = new Intent(Intent.ACTION_SEND);
                // This code is reached only below Android 7, because the branch above always
                // returns.
                intent.setType("*/*");
                Uri uri1 = Uri.fromFile(new File(this.filePath));
                intent.putExtra(Intent.EXTRA_SUBJECT, Properties.Utils.getStringPref(DownloadManagerActivity.activity, "FSS", "") + DownloadManagerActivity.activity.getString(R.string.app_name));
                intent.putExtra(Intent.EXTRA_TEXT, Properties.Utils.getStringPref(DownloadManagerActivity.activity, "FST", DownloadManagerActivity.activity.getString(R.string.app_name)) + "\n Watch Unlimited Music On App");
                intent.putExtra(Intent.EXTRA_STREAM, uri1);
                DownloadManagerActivity.activity.startActivity(Intent.createChooser(intent, "Share File!"));
                return;
            case 2:
                Toast.makeText(MainApplicationX.appContext, "Coming Soon ....", Toast.LENGTH_LONG).show();
                return;
            case 3:
                // Shows the full path that FileDialogs built from the download directory and the
                // item name.
                Toast.makeText(MainApplicationX.appContext, TextHelper.newBuilder("File Save Path is :").append(this.filePath).toString(), Toast.LENGTH_LONG).show();
                return;
            default:
                return;
        }
    }
}
