package sylevo.music.cally.video.luxz.zone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.video.playback.PlaybackProgressTask;

import com.google.android.gms.ads.AdView;

import java.io.IOException;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.TimerTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import sylevo.music.cally.video.MainScreenTest;
import sylevo.music.cally.video.R;
import sylevo.music.cally.video.StandIn;
import sylevo.music.cally.video.soapx.Properties;
import sylevo.music.cally.video.uitxlit.obplay.FloatingPlayerService;

@RunWith(RobolectricTestRunner.class)
public class ControlBARSetTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** The extras a music row opens the screen with. */
    Intent music(String vid) {
        return new Intent(context, ControlBARSet.class).putExtra("vid", vid).putExtra("title", "Evening Raga")
                .putExtra("date", "2024-05-01").putExtra("url", StandIn.url() + "/files/orange.png");
    }

    /** Opens the screen and waits for the server's answer to fill it (or close it). */
    static ControlBARSet open(Intent intent) throws Exception {
        StandIn.url();
        ControlBARSet screen = Robolectric.buildActivity(ControlBARSet.class, intent).setup().get();
        // likeView stays empty until the reply arrives, and a reply without likes finishes the
        // screen, so either outcome ends the wait.
        StandIn.await(() -> screen.isFinishing() || screen.likeView.length() > 0);
        return screen;
    }

    /** Taps Play on the song's screen and runs the floating player it starts; the stand-in's raga.mp3 lasts 4.18 s. */
    static FloatingPlayerService play(ControlBARSet screen) {
        // With the overlay allowed, Play starts the service without sending the user to the
        // overlay permission screen.
        ShadowSettings.setCanDrawOverlays(true);
        screen.playButton.performClick();
        // Registered after the click, because the click is what sets FloatingPlayerService.url;
        // the 0 means no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(FloatingPlayerService.url), new ShadowMediaPlayer.MediaInfo(4180, 0));
        FloatingPlayerService service = Robolectric.buildService(FloatingPlayerService.class, shadowOf(screen).getNextStartedService()).create().get();
        // Idling lets the player prepare and start before the service is returned.
        shadowOf(Looper.getMainLooper()).idle();
        return service;
    }

    static String text(FloatingPlayerService service, int id) {
        return ((TextView) service.floatView.findViewById(id)).getText().toString();
    }

    @Test
    public void aSongFillsTheScreenFromTheServer() throws Exception {
        // With "adunit" on, the screen adds a banner AdView as the second child of bnlayout.
        Properties.Utils.setBooleanPref(RuntimeEnvironment.getApplication(), "adunit", true);
        ControlBARSet screen = open(music("4"));

        assertEquals("Evening Raga", screen.titleView.getText().toString());
        assertEquals("2024-05-01", screen.dateView.getText().toString());
        assertEquals("310", screen.likeView.getText().toString());
        assertEquals("6", screen.dislikeView.getText().toString());
        assertEquals("A calm raga for the walk home in the evening.", screen.descView.getText().toString().trim());
        assertEquals("By Asha Rao", screen.desc2View.getText().toString().trim());
        assertEquals(0xFFF3E5F5, ((ColorDrawable) screen.adContainer.getBackground()).getColor());
        assertTrue(((RelativeLayout) screen.findViewById(R.id.bnlayout)).getChildAt(1) instanceof AdView);
        ImageView[] thumbs = {screen.thumb1, screen.thumb2, screen.thumb3, screen.thumb4};
        StandIn.await(() -> Arrays.stream(thumbs).allMatch(t -> SettingListTest.width(t) == 64));
        for (ImageView thumb : thumbs) {
            assertEquals(64, SettingListTest.width(thumb));
        }
    }

    @Test
    public void aRowWithThePageSendsItAndPlaysAndDownloadsTheStreamTheServerTakesFromIt() throws Exception {
        // Opened from a main-screen row rather than music() extras; here likes come back as 42,
        // and raga.mp3 is used for both playing and downloading.
        ControlBARSet screen = open(MainScreenTest.tapRow("City Talk"));
        assertEquals("42", screen.likeView.getText().toString());
        assertEquals(StandIn.url() + "/files/raga.mp3", play(screen).url);
        screen.findViewById(R.id.button).performClick();
        assertEquals("Download with", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertEquals(StandIn.url() + "/files/raga.mp3", screen.downloadUrl);
    }

    @Test
    public void aReplyWithoutLikesClosesTheScreen() throws Exception {
        assertTrue(open(music("404")).isFinishing());
    }

    @Test
    public void playAsksForTheOverlayStopsTheRunningPlayerAndStartsTheFloatingOne() throws Exception {
        ControlBARSet screen = open(music("4"));
        // Overlay denied and a player placed as already running. Play must still stop the old
        // player and service, start a new one, and send the user to grant the overlay.
        ShadowSettings.setCanDrawOverlays(false);
        // After the click this player must be released (state END) and the static field cleared.
        MediaPlayer old = FloatingPlayerService.player = new MediaPlayer();
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(context, FloatingPlayerService.class);
        // The ActivityManager shadow lists the service as running, so the screen sees one to stop.
        shadowOf(context.getSystemService(ActivityManager.class)).setServices(List.of(running));
        screen.playButton.performClick();

        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(screen).getNextStartedActivity().getAction());
        assertNull(FloatingPlayerService.player);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(old).getState());
        assertEquals(FloatingPlayerService.class.getName(), shadowOf(screen).getNextStoppedService().getComponent().getClassName());
        assertEquals(FloatingPlayerService.class.getName(), shadowOf(screen).getNextStartedService().getComponent().getClassName());
        assertEquals("Evening Raga", FloatingPlayerService.title);
        assertEquals(StandIn.url() + "/files/raga.mp3", FloatingPlayerService.url);
    }

    @Test
    public void theFloatingPlayerPlaysFollowsSeeksPausesMovesAndCloses() throws Exception {
        ControlBARSet screen = open(music("4"));
        FloatingPlayerService service = play(screen);
        assertTrue(FloatingPlayerService.player.isPlaying());
        assertEquals("\u25BA Evening Raga", FloatingPlayerService.statusText.getText().toString());

        // Progress counts whole seconds: 4180 ms counts as 4 s, so after 2 s the bar is at 2/4 =
        // 50 and the labels read 0:02 and 0:04.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        StandIn.await(() -> service.seekBar.getProgress() == 50);
        assertEquals(50, ControlBARSet.seekBar.getProgress());
        assertEquals(Arrays.asList("0:02", "0:04"), Arrays.asList(text(service, R.id.current_time), text(service, R.id.total_time)));
        assertEquals(Arrays.asList("0:02", "0:04"), Arrays.asList(ControlBARSet.startLabel.getText().toString(), ControlBARSet.endLabel.getText().toString()));
        // The buffering percent goes straight to the screen's secondary progress: 60 in, 60 out.
        service.onBufferingUpdate(FloatingPlayerService.player, 60);
        assertEquals(60, ControlBARSet.seekBar.getSecondaryProgress());

        service.seekBar.setProgress(75);
        service.seekBar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // Seeking to 75 lands at 75 × 41 = 3075 ms, where 41 is 4180 / 100 with the integer
        // division dropping the last 80 ms.
        assertEquals(41 * 75, FloatingPlayerService.player.getCurrentPosition());

        service.playPauseToggle.performClick();
        assertFalse(FloatingPlayerService.player.isPlaying());
        // A pause swaps the play marker in the status text for the "||(Pause)" prefix.
        assertEquals("||(Pause)Evening Raga", FloatingPlayerService.statusText.getText().toString());
        service.playPauseToggle.performClick();
        assertTrue(FloatingPlayerService.player.isPlaying());

        // The drag from (10,5) to (60,85) is 50 across and 80 down; the window must follow it to x
        // 50, y 180.
        service.floatView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 5, 0));
        service.floatView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 60, 85, 0));
        WindowManager.LayoutParams window = (WindowManager.LayoutParams) service.floatView.getLayoutParams();
        assertEquals(Arrays.asList(50, 180), Arrays.asList(window.x, window.y));

        MediaPlayer player = FloatingPlayerService.player;
        service.floatView.findViewById(R.id.close_floating).performClick();
        assertNull(FloatingPlayerService.player);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        // Closing releases the player, clears the static field and stops the service from within.
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void theStoppedFloatingPlayerReleasesItsPlayerAndEndsItsTimer() throws Exception {
        FloatingPlayerService service = play(open(music("4")));
        MediaPlayer player = FloatingPlayerService.player;
        service.onDestroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        // A cancelled java.util.Timer throws IllegalStateException on schedule, so this shows
        // onDestroy cancelled the timer.
        assertThrows(IllegalStateException.class, () -> service.timer.schedule(new TimerTask() { public void run() {} }, 0));
    }

    @Test
    public void aStreamThatDoesNotOpenIsToldToTheUser() throws Exception {
        ControlBARSet screen = open(music("4"));
        ShadowSettings.setCanDrawOverlays(true);
        screen.playButton.performClick();
        // Added after the click sets the URL but before the service is created, so preparing that
        // source fails with this IOException and the user gets a toast.
        ShadowMediaPlayer.addException(DataSource.toDataSource(FloatingPlayerService.url), new IOException("unreachable"));
        Robolectric.buildService(FloatingPlayerService.class, shadowOf(screen).getNextStartedService()).create();
        assertTrue(ShadowToast.showedToast("not set the music correctly!"));
    }

    @Test
    public void downloadOpensTheDownloaderChooserForALinkAndOtherwiseSaysToTryAgain() throws Exception {
        open(music("4")).findViewById(R.id.button).performClick();
        assertEquals("Download with", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

        // Reset so the null check below cannot see the dialog left over from vid 4.
        ShadowAlertDialog.reset();
        // For vid 5 the download tap opens no chooser and shows the try-again toast instead.
        open(music("5")).findViewById(R.id.button).performClick();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(ShadowToast.showedToast("Try Again Or Use Latest Version From musicapp.example"));
    }

    @Test
    public void theMenuBookmarksIntoTheChosenCategorySharesAndGoesHome() throws Exception {
        ControlBARSet screen = open(music("4"));
        // Two categories are inserted with counts 0 and 2. The dialog puts "Main Category(None)"
        // first, so item 2 is "Music", and bookmarking into it raises Music's count from 2 to 3
        // while Travel stays at 0.
        screen.database.execSQL("INSERT INTO BMCAT VALUES('Travel', 0), ('Music', 2)");
        shadowOf(screen).clickMenuItem(R.id.action_download);
        ShadowAlertDialog categories = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(Arrays.asList("Main Category(None)", "Travel", "Music"), SettingListTest.items(categories));
        categories.clickOnItem(2);
        try (Cursor bookmark = screen.database.rawQuery("SELECT sid, sname, date, url, type, cats FROM ST", null);
             Cursor counts = screen.database.rawQuery("SELECT count FROM BMCAT", null)) {
            assertTrue(bookmark.moveToFirst());
            assertEquals(Arrays.asList("Evening Raga", "4", "2024-05-01", StandIn.url() + "/files/orange.png", "music", "Music"),
                    Arrays.asList(bookmark.getString(0), bookmark.getString(1), bookmark.getString(2), bookmark.getString(3), bookmark.getString(4), bookmark.getString(5)));
            counts.moveToFirst();
            assertEquals(0, counts.getInt(0));
            counts.moveToNext();
            assertEquals(3, counts.getInt(0));
        }

        shadowOf(screen).clickMenuItem(R.id.action_share);
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        // The share text carries the image URL base64-encoded with NO_WRAP (no line breaks) and
        // the title URL-encoded, with the space as %20.
        String query = "?app=app&id=NA==&u=" + Base64.encodeToString((StandIn.url() + "/files/orange.png").getBytes(), Base64.NO_WRAP) + "&t=Evening%20Raga";
        assertTrue(text, text.contains(StandIn.url() + "/share/music/" + query));
        assertTrue(text, text.contains(StandIn.url() + "/share/app/?app=app&go=getit&id=NA==&u="));

        shadowOf(screen).clickMenuItem(R.id.action_home);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void formatTimeWritesHoursOnlyWhenThereAreAnyAndPadsTheSeconds() {
        // 3723000 ms is 3723 s, or 1 h 2 min 3 s, giving "1:2:03": minutes are not padded after
        // hours, but seconds always take two digits, as 65000 gives "1:05".
        assertEquals("1:2:03", FloatingPlayerService.formatTime(3723000));
        assertEquals("1:05", FloatingPlayerService.formatTime(65000));
        assertEquals("0:00", FloatingPlayerService.formatTime(0));
    }

    @Test
    public void progressCountsWholeSecondsTicksOnlyWhilePlayingAndNotHeldAndAnErrorIsToldToTheUser() throws Exception {
        FloatingPlayerService service = play(open(music("4")));
        // 1999 ms is one whole second of four, so progress is 25, not the 47 a millisecond ratio
        // would give.
        FloatingPlayerService.player.seekTo(1999);
        StandIn.await(() -> service.seekBar.getProgress() == 25);
        assertEquals(25, service.seekBar.getProgress());

        Handler ticks = new Handler(Looper.getMainLooper());
        // Run by hand to check its rule: it posts itself again only while playing and while the
        // seek bar is not pressed. hasMessages(0) matches posted runnables.
        PlaybackProgressTask task = new PlaybackProgressTask(service, ticks);
        task.run();
        assertTrue(ticks.hasMessages(0));
        // Cleared so each later check sees only what the next run posts.
        ticks.removeMessages(0);
        service.seekBar.setPressed(true);
        task.run();
        assertFalse(ticks.hasMessages(0));
        service.seekBar.setPressed(false);
        FloatingPlayerService.player.pause();
        task.run();
        assertFalse(ticks.hasMessages(0));

        // A player error is shown to the user as a toast.
        shadowOf(FloatingPlayerService.player).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        assertTrue(ShadowToast.showedToast("Music Play This Songs Error -Try Again Later or \nContact Us From Main Menu"));
    }
}
