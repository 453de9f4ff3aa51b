/*
 * Robolectric tests for the Taki activity, started with the action
 * "sylevo.music.cally.video.TAKIACT" and a "videourl" under StandIn.url(). open() adds extras in
 * name, value pairs and waits until the static Taki.loadingDialog closes; several checks then read
 * static fields of Taki such as fname and statusText. Tests cover the first answer played, the
 * download dialog and its methods, save and share, the one-time help overlay, the extras pattern
 * and a page that ends in retry.
 */
package sylevo.music.cally.video.uitxlit.obplay;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.download.notify.DownloadManager2;
import app.download.notify.Downloads;
import sylevo.music.cally.video.R;
import sylevo.music.cally.video.StandIn;
import sylevo.music.cally.video.soapx.Properties.Utils;

/** The short-video player Taki, started as the main screen and the profiles start it. */
@RunWith(RobolectricTestRunner.class)
public class TakiTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** Opens Taki on a page of the stand-in with extras given as name, value pairs (as the main screen: no "screen"), and waits for the loading. */
    Taki open(String page, String... extras) throws InterruptedException {
        // Both an action and an explicit class are set; the class decides which activity starts.
        Intent intent = new Intent("sylevo.music.cally.video.TAKIACT").setClass(context, Taki.class)
                .putExtra("videourl", StandIn.url() + page);
        // Names and values alternate, so an odd count throws ArrayIndexOutOfBoundsException on
        // extras[i + 1].
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        Taki screen = Robolectric.buildActivity(Taki.class, intent).setup().get();
        StandIn.await(() -> !Taki.loadingDialog.isShowing());
        return screen;
    }

    @Test
    public void aPageIsFetchedItsVideoIdAskedForAndTheAnswerPlayed() throws Exception {
        Taki screen = open("/v/6", "screen", "p");
        // The page's answer plays blue.mp4; the loading view is gone and "p" gives portrait.
        PlayerTest.assertPlays(PlayerTest.link("blue.mp4"), screen.player);
        assertEquals(View.GONE, screen.loadingView.getVisibility());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, screen.getRequestedOrientation());
        assertEquals(List.of("Video MP4", "Cover image"), screen.vTitles);
        // The static fname is the name the download below is saved under.
        assertEquals("Cricket_Highlights.mp4", Taki.fname);
        assertNull(screen.getSupportActionBar());
    }

    @Test
    public void theDownloadDialogListsTheLinksAndAMethodDownloadsUnderTheServersName() throws Exception {
        Downloads.reset();
        Taki screen = open("/v/6");
        // The goBack button opens the list of download links; item 0 picks the first.
        screen.findViewById(R.id.goBack).performClick();
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Two dialogs come up: the newest is the "Download started" notice, the one before it
        // lists three methods.
        AlertDialog notice = (AlertDialog) shown.get(shown.size() - 1);
        assertEquals("Download started", shadowOf(notice).getTitle().toString());
        AlertDialog methods = (AlertDialog) shown.get(shown.size() - 2);
        assertEquals(3, methods.getListView().getCount());
        // The third method runs the download, awaited until Downloads marks the file FINISHED; its
        // bytes must equal media/blue.mp4.
        shadowOf(methods).clickOnItem(2);
        StandIn.await(() -> "FINISHED".equals(Downloads.state("Cricket_Highlights.mp4")));
        assertArrayEquals(Files.readAllBytes(StandIn.data.resolve("media/blue.mp4")),
                Files.readAllBytes(new File(DownloadManager2.defaultDir, "Cricket_Highlights.mp4").toPath()));
    }

    @Test
    public void saveAndShareCopiesTheCachedVideoToTheDownloadFolderAndShares() throws Exception {
        // With "ShareBT" on and the save folder made, a press of togglESize after Utils.level
        // reads 100 saves and shares the video.
        Utils.setBooleanPref(context, "ShareBT", true);
        app.storage.StoragePaths.directory = new File(Environment.getExternalStorageDirectory(), "Download_DM").getPath();
        new File(app.storage.StoragePaths.directory).mkdirs();
        StandIn.forgetProviderRoots();
        Taki screen = open("/v/6");
        StandIn.await(() -> Utils.level == 100);
        screen.findViewById(R.id.togglESize).performClick();
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        Uri saved = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertArrayEquals(Files.readAllBytes(StandIn.data.resolve("media/blue.mp4")), context.getContentResolver().openInputStream(saved).readAllBytes());
    }

    @Test
    public void theHelpOverlayShowsOnTheFirstStartOnly() throws Exception {
        View help = open("/v/6").findViewById(R.id.vima5);
        assertEquals(View.VISIBLE, help.getVisibility());
        help.performClick();
        assertEquals(View.GONE, help.getVisibility());
        // A second open in the same test finds the overlay already hidden.
        assertEquals(View.GONE, open("/v/6").findViewById(R.id.vima5).getVisibility());
    }

    /** The extras' pattern finds what is sent (its group 1, or with "All" the whole match); no match sends the page. */
    @Test
    public void theExtrasPatternFindsTheVideoAndNoMatchAsksByThePage() throws Exception {
        // Each case is a pattern and an EXFindAll value; all three, including the one that matches
        // nothing, end on orange.mp4.
        String[][] cases = {{"href=\"(.*?)\"", ""}, {"video_id(.*?)&", "All"}, {"absent(.*?)&", ""}};
        for (String[] c : cases) {
            Taki screen = open("/v/7", "EXURL", "on", "EXagent", "Mozilla/5.0", "EXPATTERN", c[0], "EXFindAll", c[1]);
            PlayerTest.assertPlays(PlayerTest.link("orange.mp4"), screen.player);
        }
        // statusText is static, so it holds the last case's text, the one with no match.
        assertEquals("Loading FullUP...", Taki.statusText.getText().toString());
    }

    @Test
    public void aFailedAnswerIsAskedOnceMoreOnTheSecondHostThenReported() throws Exception {
        // "/v/feed" ends in the retry status and a network toast.
        Taki screen = open("/v/feed", "EXURL", "on", "EXagent", "", "EXPATTERN", "absent(.*?)&", "EXFindAll", "");
        assertEquals("VFX Retry Vid...", Taki.statusText.getText().toString());
        assertEquals("Intenet/Wifi Net Disconnected\nCheck Network Setting", ShadowToast.getTextOfLatestToast());
        // The player stays hidden while the loading view is still shown.
        assertFalse(screen.player.isShown());
        assertTrue(screen.loadingView.isShown());
    }
}
