package sylevo.music.cally.video.luxz.zone;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import app.config.HttpRequestTask;
import app.news.bookmark.ServerEndpoints;
import app.ui.cache.handlers.AlarmHandler;

import java.text.SimpleDateFormat;
import java.util.Date;

import sylevo.music.cally.video.soapx.Properties;

/** Once a day asks the server for today's top videos; AlarmHandler stores the answer and tells the user. */
public class AlarmReceiver extends BroadcastReceiver {
    public Notification notification;
    public NotificationManager notificationManager;

    /** Has the receiver run once a day from now on. */
    public static void schedule(Context context) {
        PendingIntent alarm = PendingIntent.getBroadcast(context, 0, new Intent(context, AlarmReceiver.class), PendingIntent.FLAG_IMMUTABLE);
        ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).setInexactRepeating(AlarmManager.RTC,
                System.currentTimeMillis() + AlarmManager.INTERVAL_HOUR, AlarmManager.INTERVAL_DAY, alarm);
        if (Build.VERSION.SDK_INT >= 26) {
            context.getSystemService(NotificationManager.class).createNotificationChannel(
                    new NotificationChannel("top", "Top videos", NotificationManager.IMPORTANCE_DEFAULT));
        }
    }

    /** Asks unless today's answer ("toplast" is the day it came) is already in. */
    @Override
    public void onReceive(Context context, Intent intent) {
        if (!new SimpleDateFormat("dd").format(new Date()).equals(Properties.Utils.getStringPref(context, "toplast", null))) {
            new HttpRequestTask(new AlarmHandler(this, context)).get(ServerEndpoints.apiRoot + "/t.php?limit=10", true, "", "");
        }
    }
}
