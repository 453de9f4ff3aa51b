/*
 * Mirrors one download's lifecycle in an ongoing notification whose custom layout holds a percent
 * label, a text line and a progress bar. The constructor builds the RemoteViews, the channel, the
 * content and stop intents and the Notification once. After that, every callback edits the same
 * remoteViews or notification fields and re-posts under notificationId, which comes from the
 * request key. onProgress throttles posts through lastProgress, onComplete makes the notification
 * dismissible and reports to DownloadManager2, and onFailed and onStopped remove it.
 */
package app.download.notify;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import sylevo.music.cally.video.R;

public class NotificationProgressListener implements ProgressListener {
    /**
     * Hash of the request key, used both as the notification id and as the stop PendingIntent's
     * request code, so each download gets its own notification and stop intent.
     */
    public int notificationId;
    public Context context;
    public NotificationManager notificationManager;
    public RemoteViews remoteViews;
    public Notification notification;
    /**
     * Last percent shown; starts at 0 and changes only when onProgress posts an update.
     */
    public int lastProgress = 0;

    public NotificationProgressListener(Context context, DownloadRequest downloadRequest) {
        this.context = context;
        this.notificationId = downloadRequest.key.hashCode();

        this.notificationManager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
        String fileName = downloadRequest.filename;
        this.remoteViews = new RemoteViews(this.context.getPackageName(), R.layout.downloader_notification_layout);
        // Starts the bar determinate at 0 of 100, the same scale that onProgress and onComplete
        // use.
        this.remoteViews.setProgressBar(R.id.notification_progress_bar, 100, 0, false);
        this.remoteViews.setTextViewText(R.id.notification_percent, this.context.getString(R.string.downloading));
        this.remoteViews.setTextViewText(R.id.notification_text, this.context.getString(R.string.downloading) + fileName);
        String CHANNEL_ID = "43048";
        Intent notificationIntent = new Intent(this.context.getString(R.string.on_notification_click));

        // Every instance uses request code 0 with this action, so all their content taps resolve
        // to one shared PendingIntent.
        PendingIntent contentIntent = PendingIntent.getActivity(this.context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // The stop action names this download's file, and mainDM pauses it.
        Intent stopIntent = new Intent(this.context.getString(R.string.on_notification_click)).putExtra("stop", downloadRequest.key.toString());
        // Extras are not part of PendingIntent matching, so a distinct request code per download
        // keeps FLAG_UPDATE_CURRENT from overwriting another download's stop extra.
        PendingIntent stopPendingIntent = PendingIntent.getActivity(this.context, this.notificationId, stopIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // Channels exist only from API 26; creating the channel again with the same id on each
        // construction is allowed and keeps a single channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, "My Notifications", importance);
            notificationChannel.setDescription("Channel");
            notificationChannel.enableLights(false);
            notificationChannel.setLightColor(Color.GREEN);
            notificationChannel.setVibrationPattern(new long[]{0, 1000, 500, 1000});
            notificationChannel.enableVibration(false);
            this.notificationManager.createNotificationChannel(notificationChannel);
        }
        NotificationCompat.DecoratedCustomViewStyle customViewStyle = new NotificationCompat.DecoratedCustomViewStyle();
        NotificationCompat.Builder notificationCompatBuilder = new NotificationCompat.Builder(this.context, CHANNEL_ID)
                .setTicker(this.context.getString(R.string.download_start))
                .setSmallIcon(android.R.drawable.stat_sys_download_done)
                .setContentIntent(contentIntent)
                .setOngoing(true)
                .setStyle(customViewStyle)
                .setCustomContentView(this.remoteViews)
                .addAction(android.R.drawable.presence_online, this.context.getString(R.string.stop), stopPendingIntent);
        // setDefaults(0) leaves sound, vibration and lights off until onComplete adds sound and
        // lights.
        this.notification = notificationCompatBuilder.setDefaults(0).build();
    }

    @SuppressLint("StringFormatMatches")
    @Override
    public void onProgress(int progress, int total, int speed) {
        // Long math avoids int overflow for large byte counts. For example, progress 300 of total
        // 1000 gives 30, and a total of 0 gives 0 instead of dividing by zero.
        int totalPercent = total > 0 ? (int) (progress * 100L / total) : 0;
        // Posts only when the percent rises by more than one over the last shown value: from 30, a
        // 31 is skipped and a 32 is shown, and a falling percent is never shown.
        if (totalPercent - (lastProgress) > 1) {
            this.lastProgress = totalPercent;
            // The format string receives the percent and the speed, in that order.
            this.remoteViews.setTextViewText(R.id.notification_percent, String.format(this.context.getString(R.string.notification_progress_speed_msg), lastProgress, speed));

            this.remoteViews.setProgressBar(R.id.notification_progress_bar, 100, totalPercent, false);
            this.notificationManager.notify(this.notificationId, this.notification);
        }
    }

    @Override
    public void onPaused() {
        this.remoteViews.setTextViewText(R.id.notification_percent, this.context.getString(R.string.paused));
        // An indeterminate bar marks the paused state; the progress value 0 is ignored while the
        // bar is indeterminate.
        this.remoteViews.setProgressBar(R.id.notification_progress_bar, 100, 0, true);
        this.notificationManager.notify(this.notificationId, this.notification);
    }

    @Override
    public void onComplete(String path) {
        this.notification.icon = android.R.drawable.stat_sys_download_done;
        this.remoteViews.setTextViewText(R.id.notification_percent, this.context.getString(R.string.download_complete));
        this.remoteViews.setProgressBar(R.id.notification_progress_bar, 100, 100, false);
        // Makes the finished notification dismissible and removable by a tap, unlike the ongoing
        // one the builder created.
        this.notification.flags |= Notification.FLAG_AUTO_CANCEL;
        this.notification.flags &= ~Notification.FLAG_ONGOING_EVENT;
        // Adds both sound and lights to whatever defaults were set; starting from 0 this yields
        // DEFAULT_SOUND | DEFAULT_LIGHTS.
        this.notification.defaults = (this.notification.defaults |= Notification.DEFAULT_SOUND) | Notification.DEFAULT_LIGHTS;
        Intent notificationIntent = new Intent(this.context.getString(R.string.on_notification_click));
        notificationIntent.putExtra("isDownloaded", true);
        // Request code 0 and this action match the constructor's content intent, so
        // FLAG_UPDATE_CURRENT puts isDownloaded into the PendingIntent that all these
        // notifications share.
        this.notification.contentIntent = PendingIntent.getActivity(this.context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        this.notificationManager.notify(this.notificationId, this.notification);
        // Reports the finish to DownloadManager2 with its current static mode, after the
        // notification has been posted.
        DownloadManager2.onDownloadFinished(context, DownloadManager2.mode);
    }

    @Override
    public void onFailed() {
        this.remoteViews.setTextViewText(R.id.notification_percent, this.context.getString(R.string.download_failed));
        this.remoteViews.setProgressBar(R.id.notification_progress_bar, 100, 0, true);
        // Posts the failed text and then cancels at once, so the notification is removed rather
        // than left showing.
        this.notificationManager.notify(this.notificationId, this.notification);
        this.notificationManager.cancel(this.notificationId);
    }

    @Override
    public void onStopped() {
        this.remoteViews.setTextViewText(R.id.notification_percent, this.context.getString(R.string.download_removed));
        // Uses the same post-then-cancel order as onFailed, but leaves the bar as it was.
        this.notificationManager.notify(this.notificationId, this.notification);
        this.notificationManager.cancel(this.notificationId);
    }

    @Override
    public void onStarted() {
        // Shows the notification built in the constructor; progress updates made before this call
        // also post it.
        this.notificationManager.notify(this.notificationId, this.notification);
    }
}
