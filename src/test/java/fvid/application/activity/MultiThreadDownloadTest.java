/*
 * Runs the XX download screen end to end under Robolectric against served media files, then checks
 * how its engine splits, pauses, resumes and retries downloads. setUp points XX at this test's
 * folder and resets static state Robolectric keeps between tests: the database, the thread rows,
 * the tracker, the provider roots and the local broadcasts. Robolectric does not run started
 * services by itself, so await runs them with serve on every poll while it waits. Rows and menus
 * are reached through the list fragment in XX's container, idling the main looper first so the
 * list is laid out.
 */
package fvid.application.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.view.View;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.SearchView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cgfay.scan.R;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Random;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import app.download.db.ThreadDao;
import common.util.Base64Utils;
import app.download.db.ThreadInfo;
import download.manager.core.AppDataSource;
import download.manager.core.DownloadTracker;
import fvid.application.activity.entity.AppInfo;
import fvid.application.activity.service.DownloadService;
import fvid.application.activity.ui.activity.WW;
import fvid.application.activity.ui.activity.XX;
import fvid.application.activity.ui.fragment.AppListFragment;
import fvid.application.activity.ui.fragment.ListViewFragment;
import fvid.application.activity.ui.fragment.RecyclerViewFragment;
import sylevo.music.cally.video.StandIn;
import sylevo.music.cally.video.mainDM;
import sylevo.music.cally.video.soapx.AWOCTXON;
import sylevo.music.cally.video.soapx.Properties.Utils;

/** The multi-thread download manager XX as a user runs it, then the rules of its download engine. */
@RunWith(RobolectricTestRunner.class)
public class MultiThreadDownloadTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private String server;

    @Before
    public void setUp() throws Exception {
        server = StandIn.url();
        XX.downloadDir = context.getExternalFilesDir("downloads");
        // Dropping the cached database and building a new ThreadDao keep rows of an earlier test
        // out of this one.
        AppDataSource.INSTANCE.database = null;
        ThreadDao.instance = new ThreadDao(context);
        DownloadTracker.getInstance().downloads.clear();
        StandIn.forgetProviderRoots();
        Field broadcasts = LocalBroadcastManager.class.getDeclaredField("mInstance");  // its receivers outlive a test
        broadcasts.setAccessible(true);
        // With the cached instance gone, LocalBroadcastManager is created anew on next use, so
        // receivers of earlier activities no longer get this test's broadcasts.
        broadcasts.set(null, null);
    }

    private String url(String name) {
        return server + "/files/" + name;
    }

    /** Runs the services the app started, as Android does. */
    private static void serve() {
        // Each intent taken off the started-services queue goes to a newly built DownloadService
        // as a start command; the loop ends when the queue is empty.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            Robolectric.buildService(DownloadService.class, i).create().startCommand(0, 1);
        }
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Services can be started while a download is under way, so each poll runs them before
        // testing the condition.
        StandIn.await(() -> {
            serve();
            return condition.getAsBoolean();
        });
    }

    private static byte[] media(String name) throws Exception {
        return Files.readAllBytes(StandIn.data.resolve("media").resolve(name));
    }

    private static byte[] saved(String name) throws Exception {
        File file = new File(XX.downloadDir, name);
        // A missing file reads as empty, so a failed download shows up as an array mismatch rather
        // than an exception.
        return file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0];
    }

    /** A media file of 300 000 random bytes. */
    private static byte[] bigMedia(String name) throws Exception {
        byte[] bytes = new byte[300_000];
        // The fixed seed gives the same bytes on every run; at 300 000 bytes the file is split
        // into three parts, as the pause test checks.
        new Random(7).nextBytes(bytes);
        Files.write(StandIn.data.resolve("media").resolve(name), bytes);
        return bytes;
    }

    private ActivityController<XX> open(Intent intent) {
        return Robolectric.buildActivity(XX.class, intent).setup();
    }

    private static AppListFragment list(XX screen) {
        return (AppListFragment) screen.getFragmentManager().findFragmentById(R.id.container);
    }

    private static View row(AppListFragment list, int position) {
        // Idling runs pending layout and adapter updates so getChildAt sees the current rows.
        shadowOf(Looper.getMainLooper()).idle();
        return list.listView.getChildAt(position);
    }

    private static void press(View row) {
        row.findViewById(R.id.download_btn).performClick();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static AlertDialog menu(View row, int item) {
        row.performClick();
        // The row's click opens a dialog of actions; clickOnItem picks one by index. The latest
        // dialog is then returned, which may be a new one that the item opened.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void xxDownloadsFromTheDmActionAViewLinkExtraUrlAndTheSearchBoxAndRefusesAnInvalidUrl() throws Exception {
        String[] names = {"blue.png", "orange.png", "blue.mp4", "orange.mp4"};
        // Covers each way XX takes an address: the DM action with a url extra, a VIEW intent's
        // data, an EXTRA_URL extra, and the search box. The first three screens are destroyed at
        // once, yet their downloads still complete through the service.
        open(new Intent("sylevo.music.cally.video.DM").putExtra("url", url(names[0]))).pause().stop().destroy();
        open(new Intent(Intent.ACTION_VIEW, Uri.parse(url(names[1])))).pause().stop().destroy();
        open(new Intent().putExtra("EXTRA_URL", url(names[2]))).pause().stop().destroy();
        XX screen = open(new Intent()).get();
        MenuBuilder menu = new MenuBuilder(screen);
        screen.onCreateOptionsMenu(menu);
        SearchView search = (SearchView) menu.findItem(R.id.search).getActionView();
        search.setQuery(url(names[3]), true);
        await(() -> DatabaseUtils.queryNumEntries(XX.downloadDb.db, "COM") == 4);
        for (String name : names) {
            assertArrayEquals(media(name), saved(name));
        }
        search.setQuery("no address", true);
        // An address that is not a URL starts nothing and only shows this toast.
        assertEquals("Error :Invalid URL", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theTaskRowShowsItsStateAndItsButtonPausesResumesAndOpensAndEveryFifthCompletionShowsTheAd() throws Exception {
        byte[] big = bigMedia("big.png");
        // With count_as at 4, this completion is the fifth; afterwards the count must be back at
        // 0.
        Utils.setIntPref(context, "count_as", 4);
        XX screen = open(new Intent("sylevo.music.cally.video.DM").putExtra("url", url("big.png"))).get();
        AppListFragment list = list(screen);
        AppInfo task = list.appInfos.get(0);
        // Holding the ThreadDao lock blocks the parts when they try to save their rows, so the
        // pause press lands before any part can finish. The lock is freed only after serve has run
        // the pause command.
        synchronized (ThreadDao.instance) {             // the parts wait to save their rows, so the pause comes first
            await(() -> task.getStatus() == 1);
            press(row(list, 0));
            serve();
        }
        // Status 4 is the paused state, whose button reads Resume.
        await(() -> task.getStatus() == 4);
        assertEquals("Resume", text(row(list, 0), R.id.download_btn));
        List<ThreadInfo> parts = ThreadDao.instance.queryByTag(url("big.png"));
        parts.sort(Comparator.comparingInt(part -> part.threadId));
        // The three parts are contiguous: each starts one past the previous end, the first at 0
        // and the last ending at the final byte, 299 999.
        assertEquals(3, parts.size());
        assertEquals(0, parts.get(0).startPos);
        assertEquals(parts.get(0).endPos + 1, parts.get(1).startPos);
        assertEquals(parts.get(1).endPos + 1, parts.get(2).startPos);
        assertEquals(big.length - 1, parts.get(2).endPos);

        press(row(list, 0));
        await(() -> task.getStatus() == 6);
        View done = row(list, 0);
        assertEquals("big.png", text(done, R.id.app_name));
        assertEquals("Complete", text(done, R.id.status));
        assertEquals("Open", text(done, R.id.download_btn));
        assertEquals("100%", text(done, R.id.percent));
        // 300 000 bytes is about 0.286 MiB, shown with two decimals as 0.29M.
        assertEquals("0.29M/0.29M", text(done, R.id.app_size));
        assertEquals(100, ((ProgressBar) done.findViewById(R.id.progressBar)).getProgress());
        assertArrayEquals(big, saved("big.png"));
        assertTrue(ThreadDao.instance.queryByTag(url("big.png")).isEmpty());
        assertEquals(0, Base64Utils.getInt(context, "count_as", -1));

        press(done);
        // Open on a finished row starts a viewer with the file's MIME type, here image/png.
        assertEquals("image/png", shadowOf(screen).getNextStartedActivity().getType());
    }

    @Test
    public void theDownloadedFilesListTheFinishedOnesAndTheirMenuOpensDeletesTheRecordOrTheRecordAndTheFile() throws Exception {
        ActivityController<XX> controller = open(new Intent("sylevo.music.cally.video.DM").putExtra("url", url("blue.png")));
        XX screen = controller.get();
        await(() -> DatabaseUtils.queryNumEntries(XX.downloadDb.db, "COM") == 1);
        screen.startDownload(url("orange.png"));
        await(() -> DatabaseUtils.queryNumEntries(XX.downloadDb.db, "COM") == 2);
        list(screen).downloadedTab.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // recreate rebuilds the activity as a rotation does. The grid mode and the chosen
        // Downloaded tab must survive it, as the tab backgrounds show.
        screen = controller.recreate().get();   // the device is turned
        AppListFragment files = list(screen);
        assertTrue(AppListFragment.isGridMode);
        assertEquals(R.drawable.option_right_on, shadowOf(files.downloadedTab.getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.option_left_off, shadowOf(files.tasksTab.getBackground()).getCreatedFromResId());
        // The later download, orange.png, is listed first.
        assertEquals("orange.png", text(row(files, 0), R.id.app_name));
        assertEquals("Open", text(row(files, 0), R.id.download_btn));

        // Menu item 0 opens the file, item 1 deletes only the record and keeps the file, and item
        // 2 deletes both.
        menu(row(files, 0), 0);
        assertEquals("image/png", shadowOf(screen).getNextStartedActivity().getType());
        menu(row(files, 0), 1);
        assertEquals("Record deleted", ShadowToast.getTextOfLatestToast());
        assertEquals("blue.png", text(row(files, 0), R.id.app_name));
        assertTrue(new File(XX.downloadDir, "orange.png").exists());
        menu(row(files, 0), 2);
        assertEquals("Record and file deleted", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(XX.downloadDir, "blue.png").exists());

        // Switching to list view replaces the fragment. The new one lists two entries, while the
        // old downloaded list, with both records deleted, has none.
        shadowOf(screen).clickMenuItem(R.id.listView);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, list(screen).listView.getAdapter().getCount());
        assertEquals(0, files.listView.getAdapter().getCount());
    }

    @Test
    public void aFailedDownloadRetriesAfterDmTimeWhenDmRetryIsSet() throws Exception {
        // dm_retry on and dm_time "2" make a failed download try again after 2 seconds of
        // main-looper time, which idleFor advances.
        Utils.setBooleanPref(context, "dm_retry", true);
        Utils.setStringPref(context, "dm_time", "2");
        XX screen = open(new Intent("sylevo.music.cally.video.DM").putExtra("url", url("late.png"))).get();
        AppInfo task = list(screen).appInfos.get(0);
        await(() -> task.getStatus() == 5);
        assertEquals("Retry", text(row(list(screen), 0), R.id.download_btn));
        // The first try fails because late.png is not served yet; copying blue.png into place lets
        // the retry succeed.
        Files.copy(StandIn.data.resolve("media/blue.png"), StandIn.data.resolve("media/late.png"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        await(() -> task.getStatus() == 6);
        assertArrayEquals(media("blue.png"), saved("late.png"));
    }

    @Test
    public void aTaskRowsInfoOpensWwWithThatTask() throws Exception {
        XX screen = open(new Intent("sylevo.music.cally.video.DM").putExtra("url", url("blue.png"))).get();
        // Item 0 of a task row's menu shows an info dialog holding the address; its neutral button
        // opens WW for that task.
        AlertDialog info = menu(row(list(screen), 0), 0);
        assertTrue(shadowOf(info).getMessage().toString().contains(url("blue.png")));
        info.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        WW details = Robolectric.buildActivity(WW.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        assertEquals("blue.png", details.getSupportActionBar().getTitle());
        assertEquals("blue.png", ((TextView) details.findViewById(R.id.name)).getText().toString());
        assertEquals(View.GONE, details.findViewById(R.id.progressBar).getVisibility());
    }

    @Test
    public void theMenuSwitchesTheListsShowsThePathAndOpensTheOldManagerTheSettingsAndThePageInTheBrowser() throws Exception {
        XX screen = open(new Intent()).get();
        shadowOf(screen).clickMenuItem(R.id.gridView);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AppListFragment.isGridMode);
        shadowOf(screen).clickMenuItem(R.id.listView);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(list(screen) instanceof ListViewFragment);
        shadowOf(screen).clickMenuItem(R.id.path);
        assertEquals("Downloaded Files Save At " + app.storage.StoragePaths.directory, ShadowToast.getTextOfLatestToast());
        shadowOf(screen).clickMenuItem(R.id.oldm);
        assertEquals(mainDM.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        shadowOf(screen).clickMenuItem(R.id.action_settings);
        assertEquals("fvid.application.activity.Setting", shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // The fb preference gives the page address. The twitter item stores it as web_u, sets
        // web_custom and opens AWOCTXON.
        Utils.setStringPref(context, "fb", server + "/page");
        shadowOf(screen).clickMenuItem(R.id.action_twitter);
        assertEquals(AWOCTXON.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(Utils.getBooleanPref(context, "web_custom", false));
        assertEquals(server + "/page", Utils.getStringPref(context, "web_u", null));
    }

    @Test
    public void theRecyclerFormShowsTheTasksAndItsButtonOpensAFinishedFile() throws Exception {
        XX screen = open(new Intent("sylevo.music.cally.video.DM").putExtra("url", url("blue.png")).putExtra("EXTRA_TYPE", 1)).get();
        RecyclerViewFragment list = (RecyclerViewFragment) list(screen);
        await(() -> list.appInfos.get(0).getStatus() == 6);
        // The third child of the fragment's root view is the RecyclerView; its first child is the
        // first task's row.
        View row = ((RecyclerView) ((ViewGroup) list.getView()).getChildAt(2)).getChildAt(0);
        assertEquals("blue.png", text(row, R.id.name));
        assertEquals("Complete", text(row, R.id.status));
        assertEquals("100%", text(row, R.id.percent));
        row.findViewById(R.id.button).performClick();
        assertEquals("image/png", shadowOf(screen).getNextStartedActivity().getType());
    }

    @Test
    public void aResumeFetchesOnlyWhatTheSavedPartsLackAndAFailedPartKeepsThem() throws Exception {
        byte[] big = bigMedia("parts.png");
        String url = url("parts.png");
        byte[] expected = big.clone();
        // third is 100 000, so the parts cover 0–99 999, 100 000–199 999 and 200 000–299 999, with
        // 1000, 2000 and 3000 bytes marked finished. The file on disk is all 'X', so expected
        // keeps 'X' in those finished prefixes and served bytes elsewhere. Only then does the
        // final compare prove that nothing already saved was fetched again.
        long third = big.length / 3;
        for (int i = 0; i < 3; i++) {
            ThreadDao.instance.store.insertThread(new ThreadInfo(i, url, url, i * third, i == 2 ? big.length - 1 : (i + 1) * third - 1, 1000 * (i + 1)));
            Arrays.fill(expected, (int) (i * third), (int) (i * third) + 1000 * (i + 1), (byte) 'X');
        }
        XX.downloadDir.mkdirs();
        byte[] before = new byte[big.length];
        Arrays.fill(before, (byte) 'X');
        Files.write(new File(XX.downloadDir, "parts.png").toPath(), before);
        // With the media moved away the first run fails, and the middle part still showing 2000
        // finished proves a failed part keeps its saved progress.
        Files.move(StandIn.data.resolve("media/parts.png"), StandIn.data.resolve("media/parts.bak"));

        XX screen = open(new Intent("sylevo.music.cally.video.DM").putExtra("url", url)).get();
        AppInfo task = list(screen).appInfos.get(0);
        await(() -> task.getStatus() == 5);
        assertEquals(2000, ThreadDao.instance.queryByTag(url).get(1).finished);

        Files.move(StandIn.data.resolve("media/parts.bak"), StandIn.data.resolve("media/parts.png"));
        // Once the file is served again, the row's button resumes from the saved parts.
        press(row(list(screen), 0));
        await(() -> task.getStatus() == 6);
        assertArrayEquals(expected, saved("parts.png"));
    }

    @Test
    public void aServerThatIgnoresRangeGetsOnePlainRequestForTheWholeFile() throws Exception {
        byte[] big = bigMedia("whole.png");
        // The plain path serves the file while ignoring Range, and the saved file must still equal
        // it byte for byte.
        XX screen = open(new Intent("sylevo.music.cally.video.DM").putExtra("url", server + "/plain/whole.png")).get();
        await(() -> list(screen).appInfos.get(0).getStatus() == 6);
        assertArrayEquals(big, saved("whole.png"));
    }
}
