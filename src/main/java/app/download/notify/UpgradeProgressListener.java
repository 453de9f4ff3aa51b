/*
 * Shows a self-update download both in a ProgressDialog on the given Activity and in a
 * notification with the fixed id 1, then offers to install the downloaded APK. onStarted must run
 * first: it creates notificationManager and builder and posts the creation of progressDialog to
 * the UI thread. Every other callback edits that builder and re-posts id 1, so each update
 * replaces the last one. onComplete dismisses the dialog, hands the path to CompleteRunnable on
 * the UI thread, and turns the notification into install and settings actions.
 */
package app.download.notify;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;

import java.io.File;

import sylevo.music.cally.video.R;

public final class UpgradeProgressListener implements ProgressListener {
    public final Activity activity;
    public ProgressDialog progressDialog;
    public NotificationCompat.Builder builder;
    public NotificationManager notificationManager;

    public UpgradeProgressListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgress(int progress, int total, int speed) {
        // Integer percent; for example, 512 of 1024 gives 50. total must be positive, since zero
        // throws ArithmeticException.
        int percent = progress * 100 / total;
        // Percents 0 and 1 are skipped; later values update the dialog, the bar and the text,
        // including the speed.
        if (percent > 1) {
            this.progressDialog.setProgress(percent);
            this.builder.setProgress(100, percent, false);
            this.builder.setContentText("Downloading" + " (" + percent + "%) " + "Complete.." + speed + "kbps");
            this.notificationManager.notify(1, this.builder.build());
        }
    }

    @Override
    public void onPaused() {
        // Only the text changes here; the bar keeps its last value.
        this.builder.setContentText("(Pause)Download New Version use Download Manager Start Again");
        this.notificationManager.notify(1, this.builder.build());
    }

    @Override
    public void onComplete(String path) {
        this.progressDialog.dismiss();
        this.activity.runOnUiThread(new CompleteRunnable(path, this.activity));
        // A max and progress of zero remove the bar from the notification.
        this.builder.setProgress(0, 0, false);
        File file = new File(path);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The file is exposed through the app's FileProvider, with the package name plus .provider
        // as authority, and read permission is granted to the installer that opens it.
        intent.setDataAndType(FileProvider.getUriForFile(this.activity, this.activity.getPackageName() + ".provider", file), "application/vnd.android.package-archive");
        PendingIntent pendingIntent = PendingIntent.getActivity(this.activity, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Intent settingIntent = new Intent();
        settingIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        settingIntent.setAction(Settings.ACTION_SECURITY_SETTINGS);
        // Both PendingIntents use request code 1, but their actions and data differ, so they stay
        // separate.
        PendingIntent settingPendingIntent = PendingIntent.getActivity(this.activity, 1, settingIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // The install action and a tap on the notification both open the installer; the settings
        // action opens security settings, where installing from unknown sources can be allowed.
        this.builder.setContentTitle("Install Now App")
                .setContentText("Download Complete(Setting:Unknown Sources Enable For Few Second)")
                .setSound(soundUri)
                .addAction(R.drawable.successicon, "Install", pendingIntent)
                .addAction(R.drawable.ic_settings_white_24dp, "Setting", settingPendingIntent)
                .setContentIntent(pendingIntent);
        this.notificationManager.notify(1, this.builder.build());
    }

    @Override
    public void onFailed() {
        this.builder.setContentText("(Failed)Download Retry Again Download");
        this.notificationManager.notify(1, this.builder.build());
    }

    @Override
    public void onStopped() {
        this.builder.setContentText("(Stop)Download New Version use Download Manager Start Again");
        this.notificationManager.notify(1, this.builder.build());
    }

    @Override
    public void onStarted() {
        // The dialog must be built on the UI thread, and this call may return before the dialog
        // exists.
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UpgradeProgressListener.this.progressDialog = new ProgressDialog(UpgradeProgressListener.this.activity);
                UpgradeProgressListener.this.progressDialog.setMessage("Downloading" + " (For Upgrade App) . Please wait...");
                UpgradeProgressListener.this.progressDialog.setIndeterminate(false);
                UpgradeProgressListener.this.progressDialog.setMax(100);
                UpgradeProgressListener.this.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                UpgradeProgressListener.this.progressDialog.setCancelable(true);
                UpgradeProgressListener.this.progressDialog.show();
            }
        });

        this.notificationManager = (NotificationManager) this.activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // On API 26 and later the channel has high importance; before that, the channel id given
        // to the builder is ignored.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            final String CHANNEL_ID = "channel-34";
            final String CHANNEL_NAME = "Channel Name34";

            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
            this.notificationManager.createNotificationChannel(notificationChannel);
            this.builder = new NotificationCompat.Builder(this.activity, CHANNEL_ID);
        } else {
            this.builder = new NotificationCompat.Builder(this.activity, "channel-34");
        }

        this.builder.setContentTitle("Downloading Latest Version")
                .setContentText("Download in progress")
                .setSmallIcon(R.drawable.ic_solidupload_white_24dp);
        // Sets a determinate bar at 0 of 100, the scale onProgress fills.
        this.builder.setProgress(100, 0, false);
        this.notificationManager.notify(1, this.builder.build());
    }
}
