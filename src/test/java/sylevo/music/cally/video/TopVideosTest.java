package sylevo.music.cally.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

import sylevo.music.cally.video.luxz.zone.AlarmReceiver;
import sylevo.music.cally.video.soapx.Properties.Utils;

@RunWith(RobolectricTestRunner.class)
public class TopVideosTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Read through the shadow so posted notifications can be fetched by id and counted.
     */
    private final ShadowNotificationManager notifications = shadowOf(context.getSystemService(NotificationManager.class));

    /** Runs the daily alarm and waits for the answer to be stored. */
    private void alarm() throws Exception {
        StandIn.url();
        new AlarmReceiver().onReceive(context, new Intent());
        // The receiver returns before the reply arrives; waiting until "stop" is set keeps the
        // assertions from running ahead of the network answer.
        StandIn.await(() -> Utils.getStringPref(context, "stop", null) != null);
    }

    @Test
    public void theDailyAlarmTellsOfTodaysTopVideosAndTheTapOpensTheMainScreen() throws Exception {
        ShadowAlarmManager.ScheduledAlarm daily = shadowOf(context.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
        assertEquals(AlarmManager.INTERVAL_DAY, daily.getIntervalMs());
        assertEquals(AlarmReceiver.class.getName(), shadowOf(daily.operation).getSavedIntent().getComponent().getClassName());
        alarm();

        assertTrue(Utils.getStringPref(context, "stop", null).contains("Cricket Highlights"));
        // "toplast" holds the two-digit day of the month from the "dd" format, for example "07" on
        // the seventh.
        assertEquals(new SimpleDateFormat("dd").format(new Date()), Utils.getStringPref(context, "toplast", null));
        Notification notification = notifications.getNotification(1);
        assertEquals("WoHo Today Top Videos!", notification.extras.getString(Notification.EXTRA_TITLE));
        assertNotNull(context.getSystemService(NotificationManager.class).getNotificationChannel(notification.getChannelId()));
        assertEquals(mxzone.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void withNoTopVideosTodayNothingIsShownAndTheAlarmAsksOnlyOnceADay() throws Exception {
        Path catalog = StandIn.data.resolve("catalog.json");
        String full = Files.readString(catalog);
        // Every "age": 0 becomes "age": 1, so no catalog entry has age 0. The full text is written
        // back in finally so other tests see the original catalog.
        Files.writeString(catalog, full.replace("\"age\": 0", "\"age\": 1"));
        try {
            alarm();
        } finally {
            Files.writeString(catalog, full);
        }
        // With no matching entries, the stored answer starts with "null" and no notification is
        // posted.
        assertTrue(Utils.getStringPref(context, "stop", null).startsWith("null"));
        assertEquals(0, notifications.size());

        // "stop" is cleared and the receiver fired again on the same day, with "toplast" already
        // holding today. The assertion below expects no new answer to be stored.
        Utils.setStringPref(context, "stop", null);
        new AlarmReceiver().onReceive(context, new Intent());
        long second = System.currentTimeMillis() + 1000;
        // Idles the looper for a full second of wall time, giving any request time to come back
        // before "stop" is checked as still null.
        StandIn.await(() -> System.currentTimeMillis() > second);
        assertEquals(null, Utils.getStringPref(context, "stop", null));
    }
}
