/*
 * Click handler that shares the activity's temporary image through the system share chooser. While
 * tempFile is still null, it only shows a wait toast. Otherwise it renames the file with a ".jpg"
 * suffix and turns the new path into a content URI from the app's FileProvider. It then starts a
 * chooser whose text and subject combine the "FST" and "FSS" preferences with the app name. Any
 * exception while building or starting the share shows "Share failed".
 */
package app.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import androidx.core.app.ShareCompat;
import androidx.core.content.FileProvider;

import java.io.File;

import sylevo.music.cally.video.R;
import sylevo.music.cally.video.mxzone;
import sylevo.music.cally.video.soapx.Properties;

public class ShareFileClickListener implements View.OnClickListener {

    public final mxzone activity;

    public ShareFileClickListener(mxzone activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        if (this.activity.tempFile == null) {

            Toast.makeText(this.activity.activityContext, "Wait.....for share image option", Toast.LENGTH_SHORT).show();

        } else {
            this.activity.tempFile.renameTo(new File(this.activity.tempFile.getAbsolutePath() + ".jpg"));
            // renameTo leaves the tempFile object naming the old path, so the renamed path is
            // rebuilt by appending the suffix; for example, /cache/abc becomes /cache/abc.jpg.
            String path = this.activity.tempFile.getAbsolutePath() + ".jpg";
            try {
                File shareFile = new File(path);
                // The authority must match the app's declared FileProvider. If it does not,
                // getUriForFile throws and the catch below says that the share failed.
                Uri uri = FileProvider.getUriForFile(this.activity.activityContext, "sylevo.music.cally.video.provider", shareFile);
                String type = this.activity.activityContext.getContentResolver().getType(uri);
                this.activity.startActivity(ShareCompat.IntentBuilder.from(this.activity).setType(type)
                        .setText(Properties.Preferences.getStringPref(this.activity.activityContext, "FST", this.activity.getResources().getString(R.string.app_name))
                        + "\n Watch Unlimited Music On App")
                        .setSubject(Properties.Preferences.getStringPref(this.activity.activityContext, "FSS", "") + this.activity.getResources().getString(R.string.app_name))
                        .setStream(uri).setChooserTitle("Share File!").createChooserIntent().addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION));
            } catch (Exception e) {
                Toast.makeText(this.activity.activityContext, "Share failed", Toast.LENGTH_SHORT).show();
            }


        }

    }
}
