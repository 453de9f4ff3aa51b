/*
 * Receives the exit result of a CainCommandEditor command that wrote a video to outputPath. On
 * result 0 it deletes the file at filePath, then shares outputPath through a FileProvider URI:
 * shareMode 1 opens a ShareCompat chooser, and any other mode shows a saved toast and opens a
 * plain SEND chooser. A non-zero result only shows an error toast. The loading dialog is closed
 * first in every case.
 */
package app.video.playback;

import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import androidx.core.app.ShareCompat;
import androidx.core.content.FileProvider;

import com.cgfay.media.CainCommandEditor;

import java.io.File;

import sylevo.music.cally.video.MainApplicationX;
import sylevo.music.cally.video.R;
import sylevo.music.cally.video.soapx.Properties;
import sylevo.music.cally.video.uitxlit.obplay.TakiFrag;
import sylevo.music.cally.video.uitxlit.obplay.TakiFragAct;

public final class ShareResultCallback implements CainCommandEditor.CommandProcessCallback {

    public final TakiFrag frag;
    public final String filePath;
    public final int shareMode;
    public final String outputPath, label;

    @Override
    public final void onProcessResult(int result) {
        TakiFrag.loadingDialog.dismiss();
        // Zero is the only result taken as success.
        if (result == 0) {
            // Removes the input file; the file at outputPath is the one shared.
            File file = new File(filePath);
            if (file.exists()) {
                file.delete();
            }
            if (shareMode == 1) {
                // An exception while building or starting the share shows the error toast instead
                // of Success.
                try {
                    // The authority string has to match the provider declared for the app, and the
                    // file must lie in one of its configured paths, or getUriForFile throws into
                    // the catch below.
                    Uri uri = FileProvider.getUriForFile(MainApplicationX.appContext, "sylevo.music.cally.video.provider", new File(outputPath));
                    // The MIME type comes from the provider for that URI.
                    String type = MainApplicationX.appContext.getContentResolver().getType(uri);
                    // Share text is the "FST" preference (the app name by default) plus a fixed
                    // line; the subject is the "FSS" preference (empty by default) followed by the
                    // app name; the read-URI flag lets the receiving app open the stream.
                    Intent intent = ShareCompat.IntentBuilder.from(TakiFragAct.instance).setType(type).setText(Properties.Utils.getStringPref(MainApplicationX.appContext, "FST", frag.getResources().getString(R.string.app_name)) + "\n Watch Unlimited Music On App").setSubject(Properties.Utils.getStringPref(MainApplicationX.appContext, "FSS", "") + frag.getResources().getString(R.string.app_name)).setStream(uri).setChooserTitle("Share File!").createChooserIntent().addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    TakiFragAct.instance.startActivity(intent);
                } catch (Exception e) {
                    Toast.makeText(TakiFragAct.instance, "error", Toast.LENGTH_LONG).show();
                    // Returning here skips the Success toast.
                    return;
                }

            } else {
                Toast.makeText(TakiFrag.hostActivity, "Instant Save Successfully Video \n" + outputPath, Toast.LENGTH_LONG).show();
                Intent intent = new Intent("android.intent.action.SEND");
                // A wildcard type, unlike the shareMode 1 path, which asks the provider.
                intent.setType("*/*");
                Uri uri = FileProvider.getUriForFile(MainApplicationX.appContext, "sylevo.music.cally.video.provider", new File(outputPath));
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.putExtra("android.intent.extra.SUBJECT", Properties.Utils.getStringPref(TakiFrag.hostActivity, "FSS", "") + frag.getResources().getString(R.string.app_name));
                intent.putExtra("android.intent.extra.TEXT", Properties.Utils.getStringPref(TakiFrag.hostActivity, "FST", frag.getResources().getString(R.string.app_name)) + "\n Watch Unlimited Music On App");
                intent.putExtra("android.intent.extra.STREAM", uri);
                // The chooser title ends with label appended directly, with no separator.
                TakiFrag.hostActivity.startActivity(Intent.createChooser(intent, "Video Save Successfully Now Share Video!" + label));
            }
            // Shown after either share branch completes.
            Toast.makeText(TakiFragAct.instance, "Success", Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(TakiFragAct.instance, "error", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Captures the fragment, both paths, the mode and the label used when the command result
     * arrives.
     */
    public ShareResultCallback(TakiFrag frag, String filePath, int shareMode, String outputPath, String label) {

        this.frag = frag;
        this.filePath = filePath;
        this.shareMode = shareMode;
        this.outputPath = outputPath;
        this.label = label;
    }
}
