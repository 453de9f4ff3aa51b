/*
 * Drives the download manager screen mainDM through Robolectric the way a user would. Each test
 * starts downloads from the files path of StandIn.url() through DownloadManager2,
 * DownloaderChooser or Downloads.manager(), and waits with StandIn.await for the states that
 * Downloads.state reports. It then taps rows, buttons, menus and notifications and checks the
 * lists, the saved bytes, toasts and started intents. Tests that need a transfer caught mid-flight
 * pass a Downloads.Hold and count down its release latch only after the screen has acted, which
 * fixes the order of pause and completion.
 */
package sylevo.music.cally.video;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import app.download.notify.DownloadManager2;
import app.download.notify.DownloadManager3;
import app.download.notify.DownloadRequest;
import app.download.notify.Downloads;
import app.download.notify.NotificationProgressListener;
import app.ui.dialog.DownloaderChooser;
import sylevo.music.cally.video.soapx.AWOCTXON;
import sylevo.music.cally.video.soapx.Properties.Utils;

/** The jobs of the download manager screen mainDM and of the downloaders, as a user runs them. */
@RunWith(RobolectricTestRunner.class)
public class DownloadJobsTest {
    /**
     * The Robolectric application context, used for notification lookups, preference reads and
     * string resources.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Base of every download link; a file name is appended, and the downloaded bytes are compared
     * with the file of the same name under StandIn.data/media.
     */
    private String url;

    @Before
    public void setUp() throws Exception {
        url = StandIn.url() + "/files/";
        // Clears Downloads before each test, since later assertions read fixed positions such as
        // unfinishedItems.get(0) that rows left by an earlier test would shift.
        Downloads.reset();
    }

    /**
     * The most recent dialog Robolectric saw shown; callers read it right after the tap that opens
     * it, so if that tap opened none an older dialog comes back.
     */
    private static AlertDialog dialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    /**
     * Expected bytes of a media file, read from the media folder under StandIn.data.
     */
    private static byte[] media(String name) throws Exception {
        return Files.readAllBytes(StandIn.data.resolve("media").resolve(name));
    }

    /** Downloads the file through the old manager and waits for its end. */
    private void download(String name) throws Exception {
        DownloadManager2.startDownload(url + name, context);
        // Waits until the state is neither INITIALIZE nor DOWNLOADING, so it returns on a finish
        // as well as on a failure; missing.png relies on this to be left as an unfinished row.
        StandIn.await(() -> !"INITIALIZE".equals(Downloads.state(name)) && !"DOWNLOADING".equals(Downloads.state(name)));
    }

    @Test
    public void aDownloadFromAnyCallerLandsInTheFolderWithANotificationWhoseTapOpensTheFinishedTab() throws Exception {
        mainDM screen = Robolectric.buildActivity(mainDM.class, new Intent(Intent.ACTION_VIEW, Uri.parse(url + "orange.png"))).setup().get();
        // The VIEW intent makes the screen ask first, and the positive button starts orange.png;
        // the chooser's item 0 then starts blue.png.
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        DownloaderChooser.showDownloaderChooser(url + "blue.png", screen);
        shadowOf(dialog()).clickOnItem(0);
        // Both files must reach FINISHED, whichever caller started them, before bytes and the
        // toast are compared.
        StandIn.await(() -> "FINISHED".equals(Downloads.state("orange.png")) && "FINISHED".equals(Downloads.state("blue.png")));
        assertArrayEquals(media("orange.png"), Files.readAllBytes(new File(DownloadManager2.savePath, "orange.png").toPath()));
        assertArrayEquals(media("blue.png"), Files.readAllBytes(new File(DownloadManager2.savePath, "blue.png").toPath()));
        assertEquals("Download complete", ShadowToast.getTextOfLatestToast());

        NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notifications are keyed by the hash code of the saved file's path, so the id for
        // blue.png is new File(savePath, "blue.png").getPath().hashCode().
        Notification done = shadowOf(notifications).getNotification(new File(DownloadManager2.savePath, "blue.png").getPath().hashCode());
        // contentView is inflated into a throwaway FrameLayout only to read the text of
        // notification_percent.
        View shown = done.contentView.apply(context, new FrameLayout(context));
        assertEquals("Download complete", ((TextView) shown.findViewById(R.id.notification_percent)).getText().toString());
        // The tap intent is read from the PendingIntent and must resolve to mainDM; opening mainDM
        // with it shows finishedList holding both files.
        Intent tap = shadowOf(done.contentIntent).getSavedIntent();
        assertEquals(mainDM.class.getName(), context.getPackageManager().resolveActivity(tap, 0).activityInfo.name);
        mainDM opened = Robolectric.buildActivity(mainDM.class, tap).setup().get();
        assertEquals(View.VISIBLE, opened.finishedList.getVisibility());
        assertEquals(2, opened.finishedList.getAdapter().getCount());
    }

    @Test
    public void twoTabsByButtonsAndSwipesOverTheTable() throws Exception {
        // blue.png ends FINISHED and missing.png does not, which gives one row in each tab.
        download("blue.png");
        download("missing.png");
        mainDM screen = Robolectric.buildActivity(mainDM.class).setup().get();
        assertEquals(View.VISIBLE, screen.downloadingList.getVisibility());
        assertEquals("missing.png", screen.unfinishedItems.get(0).filename);
        assertEquals("blue.png", screen.finishedItems.get(0).filename);

        screen.finishedButton.performClick();
        assertEquals(View.VISIBLE, screen.finishedList.getVisibility());
        assertEquals(View.GONE, screen.downloadingList.getVisibility());
        screen.downloadingButton.performClick();
        assertEquals(View.VISIBLE, screen.downloadingList.getVisibility());

        // swipe sends only a down and an up event; moving left from 200 to 20 shows the finished
        // tab, and moving right from 20 to 200 brings the downloading tab back.
        swipe(screen, 200, 20);
        assertEquals(View.VISIBLE, screen.finishedList.getVisibility());
        swipe(screen, 20, 200);
        assertEquals(View.VISIBLE, screen.downloadingList.getVisibility());
    }

    /**
     * Sends ACTION_DOWN at fromX and ACTION_UP at toX, 10 ms apart at the same y of 400, with no
     * move events in between.
     */
    private static void swipe(mainDM screen, float fromX, float toX) {
        screen.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, 400, 0));
        screen.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, toX, 400, 0));
    }

    @Test
    public void aRunningRowPausesAndResumesOnTapsAndMovesToTheFinishedTabAndAFailedRowResumes() throws Exception {
        // later.png is downloaded first so that it becomes the FAILED row retried at the end of
        // this test.
        download("later.png");
        // hold.last is polled for "progress" so the row is still DOWNLOADING when the screen is
        // built, and counting down hold.release lets the held transfer go on.
        Downloads.Hold hold = new Downloads.Hold();
        DownloadRequest running = new DownloadRequest(url + "orange.png", DownloadManager2.savePath, "orange.png", "Orange", null);
        DownloadManager3 manager = Downloads.manager();
        manager.enqueue(running, hold);
        manager.start(running);
        StandIn.await(() -> "progress".equals(hold.last));

        mainDM screen = Robolectric.buildActivity(mainDM.class).setup().get();
        DownloadRequest row = screen.unfinishedItems.get(0);
        assertEquals("DOWNLOADING", row.state.name());
        // The first tap asks for a pause while the transfer is held; the latch is released only
        // after it, so the transfer ends in PAUSE and not FINISHED.
        screen.downloadingList.performItemClick(null, 0, 0);
        hold.release.countDown();
        StandIn.await(() -> row.state.name().equals("PAUSE"));
        assertEquals("PAUSE", Downloads.state("orange.png"));

        // A second tap on the paused row resumes it; the row then moves from unfinishedItems to
        // finishedItems with percent 100 and finishedSize equal to the file's length.
        screen.downloadingList.performItemClick(null, 0, 0);
        StandIn.await(() -> screen.finishedItems.contains(row));
        assertEquals(100, row.percent);
        assertEquals(media("orange.png").length, row.finishedSize);
        assertFalse(screen.unfinishedItems.contains(row));

        DownloadRequest failed = screen.unfinishedItems.get(0);
        assertEquals("FAILED", failed.state.name());
        // Copying blue.png over media/later.png gives the retry of the failed row a file to fetch,
        // whose bytes then land under the name later.png.
        Files.copy(StandIn.data.resolve("media/blue.png"), StandIn.data.resolve("media/later.png"));
        screen.downloadingList.performItemClick(null, 0, 0);
        StandIn.await(() -> screen.finishedItems.contains(failed));
        assertArrayEquals(media("blue.png"), Files.readAllBytes(new File(DownloadManager2.savePath, "later.png").toPath()));
    }

    @Test
    public void theStopActionOfADownloadsNotificationPausesIt() throws Exception {
        Downloads.Hold hold = new Downloads.Hold();
        DownloadRequest running = new DownloadRequest(url + "orange.png", DownloadManager2.savePath, "orange.png", "Orange", null);
        Downloads.manager().enqueue(running, hold);
        Downloads.manager().start(running);
        StandIn.await(() -> "progress".equals(hold.last));
        // A NotificationProgressListener built for the running request exposes its notification;
        // action 0 is the stop action, titled by R.string.stop.
        Notification shown = new NotificationProgressListener(context, running).notification;
        assertEquals(context.getString(R.string.stop), shown.actions[0].title.toString());
        // Building mainDM with the action's saved intent takes the place of tapping it; the latch
        // is released only afterwards, and the transfer must end in PAUSE.
        Robolectric.buildActivity(mainDM.class, shadowOf(shown.actions[0].actionIntent).getSavedIntent()).setup();
        hold.release.countDown();
        // Waiting on either paused or complete keeps the wait from hanging, while the state check
        // after it tells the two outcomes apart.
        StandIn.await(() -> "paused".equals(hold.last) || "complete".equals(hold.last));
        assertEquals("PAUSE", Downloads.state("orange.png"));
    }

    @Test
    public void aFinishedRowOpensSharesShowsTheFileManagerAndThePath() throws Exception {
        download("blue.png");
        mainDM screen = Robolectric.buildActivity(mainDM.class).setup().get();
        String path = new File(DownloadManager2.savePath, "blue.png").getPath();

        // Each tap on the finished row opens a four-item dialog: 0 opens the file, 1 shares it, 2
        // starts the mxfm file manager, and 3 toasts the path.
        screen.finishedList.performItemClick(null, 0, 0);
        shadowOf(dialog()).clickOnItem(0);
        Intent open = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("image/*", open.getType());
        // The view intent carries a content Uri rather than a file Uri.
        assertEquals("content", open.getData().getScheme());

        screen.finishedList.performItemClick(null, 0, 0);
        shadowOf(dialog()).clickOnItem(1);
        Intent share = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertEquals(Intent.ACTION_SEND, ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

        screen.finishedList.performItemClick(null, 0, 0);
        shadowOf(dialog()).clickOnItem(2);
        assertEquals("sylevo.music.cally.video.mxfm", shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        screen.finishedList.performItemClick(null, 0, 0);
        shadowOf(dialog()).clickOnItem(3);
        assertEquals("File Save Path is :" + path, ShadowToast.getTextOfLatestToast());

        // Once the file is deleted, Open shows the error_open_file toast.
        new File(path).delete();
        screen.finishedList.performItemClick(null, 0, 0);
        shadowOf(dialog()).clickOnItem(0);
        assertEquals(context.getString(R.string.error_open_file), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aLongPressDeletesTheEntryOrTheEntryAndItsFile() throws Exception {
        download("blue.png");
        download("missing.png");
        mainDM screen = Robolectric.buildActivity(mainDM.class).setup().get();
        File blue = new File(DownloadManager2.savePath, "blue.png");

        // The long-press listener is called directly and must return true; item 0 of its dialog
        // removes only the entry and leaves the file on disk.
        assertTrue(screen.finishedList.getOnItemLongClickListener().onItemLongClick(screen.finishedList, null, 0, 0));
        shadowOf(dialog()).clickOnItem(0);
        assertEquals(null, Downloads.state("blue.png"));
        assertTrue(screen.finishedItems.isEmpty());
        assertTrue(blue.exists());

        File missing = new File(DownloadManager2.savePath, "missing.png");
        // An empty file is created for the unfinished download so that item 1, which deletes both
        // the entry and its file, has a file to remove.
        missing.createNewFile();
        assertTrue(screen.downloadingList.getOnItemLongClickListener().onItemLongClick(screen.downloadingList, null, 0, 0));
        shadowOf(dialog()).clickOnItem(1);
        assertEquals(null, Downloads.state("missing.png"));
        assertTrue(screen.unfinishedItems.isEmpty());
        assertFalse(missing.exists());
    }

    @Test
    public void theMenuSetsTheUserAgentFindsOpensTheNewManagerAndShowsTheSaveLocation() throws Exception {
        mainDM screen = Robolectric.buildActivity(mainDM.class).setup().get();
        // Item 1 of the agent dialog is stored as the "agent" preference and equals entry 1 of
        // R.array.agents.
        shadowOf(screen).clickMenuItem(R.id.action_agent);
        shadowOf(dialog()).clickOnItem(1);
        assertEquals(context.getResources().getStringArray(R.array.agents)[1], Utils.getStringPref(context, "agent", null));

        // Before "BMX2" is set to true, action_find opens mxzone; once it is true, it opens
        // AWOCTXON and finishes mainDM.
        shadowOf(screen).clickMenuItem(R.id.action_find);
        assertEquals(mxzone.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        Utils.setBooleanPref(context, "BMX2", true);
        shadowOf(screen).clickMenuItem(R.id.action_find);
        assertEquals(AWOCTXON.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());

        // action_new starts the activity named XX with EXTRA_TYPE 0; the -1 default shows that the
        // extra is really present.
        shadowOf(screen).clickMenuItem(R.id.action_new);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals("fvid.application.activity.ui.activity.XX", next.getComponent().getClassName());
        assertEquals(0, next.getIntExtra("EXTRA_TYPE", -1));

        shadowOf(screen).clickMenuItem(R.id.action_set_loc);
        assertEquals("Save Location Path : " + DownloadManager2.savePath, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theBannerAndInterstitialNeverFillAndTheScreenWorksOn() throws Exception {
        // With "adunit" and "first_time" set to true, the screen builds its banner and
        // interstitial; the AdView is still the last child of RLL12, nothing loads, and the screen
        // stays open.
        Utils.setBooleanPref(context, "adunit", true);
        Utils.setBooleanPref(context, "first_time", true);
        mainDM screen = Robolectric.buildActivity(mainDM.class).setup().get();
        // Idling the main looper lets posted ad work run before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        RelativeLayout bottom = screen.findViewById(R.id.RLL12);
        assertTrue(bottom.getChildAt(bottom.getChildCount() - 1) instanceof AdView);
        assertFalse(screen.interstitialAd.isLoaded());
        assertFalse(screen.isFinishing());
    }
}
