/*
 * Robolectric tests for TakiFragAct and the TakiFrag it places in R.id.fragment_container, fed
 * pages from StandIn.url(). Much of the checked state is static, among it TakiFrag.player,
 * loadingDialog and several text views, and TakiFragAct.extraArray, fetchCount and pageIndex, so
 * it is read through the classes, and each wait is on that static loading dialog. open() turns on
 * boolean settings, builds the activity and waits for loading to end; next() ends the current
 * video and waits for the following fragment.
 */
package sylevo.music.cally.video.uitxlit.obplay;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Message;
import android.widget.ImageView;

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
import app.video.playback.DetailsHandler;
import sylevo.music.cally.video.MainScreenTest;
import sylevo.music.cally.video.R;
import sylevo.music.cally.video.StandIn;
import sylevo.music.cally.video.mainDM;
import sylevo.music.cally.video.soapx.Properties.Utils;

/** The short-video feed: TakiFragAct with its TakiFrag, from the first video through the feed's pages. */
@RunWith(RobolectricTestRunner.class)
public class TakiFragTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** Opens the feed on video 6's page with the given settings on, and waits for its first video. */
    TakiFragAct open(String... settingsOn) throws InterruptedException {
        for (String setting : settingsOn) {
            // Settings are only turned on here, never off.
            Utils.setBooleanPref(context, setting, true);
        }
        return open(new Intent(context, TakiFragAct.class).putExtra("videourl", StandIn.url() + "/v/6").putExtra("screen", "p"));
    }

    static TakiFragAct open(Intent intent) throws InterruptedException {
        TakiFragAct screen = Robolectric.buildActivity(TakiFragAct.class, intent).setup().get();
        // Ends once the static TakiFrag.loadingDialog is no longer showing, which the tests take
        // as the first video being ready.
        StandIn.await(() -> !TakiFrag.loadingDialog.isShowing());
        return screen;
    }

    static TakiFrag fragment(TakiFragAct screen) {
        // Looked up in the container on every call, since next() replaces the fragment.
        return (TakiFrag) screen.getFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** The video ends: the next entry of the feed shows, once loaded. */
    static TakiFrag next(TakiFragAct screen) throws InterruptedException {
        // The old fragment is kept for an identity check, so the wait holds until a new fragment
        // is in the container and not just until the dialog closes.
        TakiFrag before = fragment(screen);
        before.playCallback.onPlayComplete();
        StandIn.await(() -> fragment(screen) != before && !TakiFrag.loadingDialog.isShowing());
        return fragment(screen);
    }

    static AlertDialog dialog() {
        // The newest dialog shown, cast to AlertDialog.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void aMainScreenRowPlaysItsVideoAndTheFeedItsAnswerBringsPlaysOn() throws Exception {
        // MainScreenTest.tapRow gives the intent a main-screen row sends; the row for "Cricket
        // Highlights" plays blue.mp4.
        TakiFragAct screen = open(MainScreenTest.tapRow("Cricket Highlights"));
        PlayerTest.assertPlays(PlayerTest.link("blue.mp4"), TakiFrag.player);
        assertEquals(List.of("Video MP4", "Cover image"), fragment(screen).downloadNames);
        // The answer leaves four entries in extraArray and a fetch count of 0.
        assertEquals(4, TakiFragAct.extraArray.length());
        assertEquals(0, TakiFragAct.fetchCount);
        assertNull(screen.getSupportActionBar());
        next(screen);
        // The next entry of the same answer plays orange.mp4.
        PlayerTest.assertPlays(PlayerTest.link("orange.mp4"), TakiFrag.player);
    }

    @Test
    public void theIntentsPatternReachesTheFragmentAndNoMatchAsksByThePage() throws Exception {
        // A pattern that matches nothing still ends on orange.mp4, with the status text at
        // "Loading FullUP...".
        open(new Intent(context, TakiFragAct.class).putExtra("videourl", StandIn.url() + "/v/7").putExtra("EXURL", "on")
                .putExtra("EXagent", "").putExtra("EXPATTERN", "absent(.*?)&").putExtra("EXFindAll", ""));
        assertEquals("Loading FullUP...", TakiFrag.statusText.getText().toString());
        PlayerTest.assertPlays(PlayerTest.link("orange.mp4"), TakiFrag.player);
    }

    @Test
    public void theNextEntryShowsItsTitleUserMusicLikesAvatarsAndTags() throws Exception {
        TakiFragAct screen = open();
        // The first entry's avatar is kept so the wait below can tell when the next one's has
        // replaced it.
        Drawable placeholder = fragment(screen).userImage.getDrawable();
        TakiFrag frag = next(screen);
        PlayerTest.assertPlays(PlayerTest.link("orange.mp4"), TakiFrag.player);
        assertEquals("Street Dance", frag.titleText.getText().toString());
        assertEquals("Maya Rivers", TakiFrag.userNameText.getText().toString());
        assertEquals("Evening Raga", TakiFrag.musicNameText.getText().toString());
        assertEquals("1.3 M", TakiFrag.likeCountText.getText().toString());
        // The tag menu lists the user, the music and each tag, in that order.
        assertEquals(List.of("Subcribe User Profile Maya Rivers", "Subcribe Music Profile Evening Raga", "# dance"), frag.tagNames);
        // The avatar is awaited separately, after the text checks.
        StandIn.await(() -> frag.userImage.getDrawable() != placeholder);
        assertNotSame(placeholder, frag.userImage.getDrawable());
    }

    /** The feed's last entry asks for the next page; its first video shows and the page number counts on. */
    @Test
    public void afterTheLastEntryTheNextPageLoads() throws Exception {
        TakiFragAct screen = open();
        // Entries two to four of the first page, one per next().
        for (String title : new String[] {"Street Dance", "Kite Festival", "Cricket Highlights"}) {
            assertEquals(title, next(screen).titleText.getText().toString());
        }
        TakiFrag frag = next(screen);
        // The fourth next() goes past the last entry; the page index reads 1 and the new page
        // starts again with Street Dance.
        assertEquals(1, TakiFragAct.pageIndex);
        assertEquals("Street Dance", frag.titleText.getText().toString());
        assertEquals("Kite Festival", next(screen).titleText.getText().toString());
    }

    @Test
    public void aPageAnswerWithoutItsVideosClosesTheLoadingDialog() throws Exception {
        TakiFragAct screen = open();
        TakiFrag.loadingDialog.show();
        // A message with what 2 carrying "{}" is a page answer without videos; the dialog is shown
        // first so the test sees the handler close it.
        new DetailsHandler(fragment(screen), false, "", "").handleMessage(Message.obtain(null, 2, "{}"));
        assertFalse(TakiFrag.loadingDialog.isShowing());
    }

    @Test
    public void theDownloadMenuDownloadsALinkUnderTheServersNameListedWithTheAppsThumbnail() throws Exception {
        Downloads.reset();
        TakiFragAct screen = open("ISSO", "DShowOPTION");
        screen.findViewById(R.id.action_save).performClick();
        // Item 0 is "Video MP4", the first of downloadNames.
        shadowOf(dialog()).clickOnItem(0);
        List<android.app.Dialog> shown = ShadowDialog.getShownDialogs();
        // As TakiTest shows, the newest dialog is the "Download started" notice, so the method
        // list is the one before it; item 2 is its third method.
        shadowOf((AlertDialog) shown.get(shown.size() - 2)).clickOnItem(2);
        StandIn.await(() -> "FINISHED".equals(Downloads.state("Cricket_Highlights.mp4")));
        // The file takes the title's name, Cricket_Highlights.mp4, under
        // DownloadManager2.defaultDir.
        assertTrue(new File(DownloadManager2.defaultDir, "Cricket_Highlights.mp4").isFile());
        mainDM downloads = Robolectric.buildActivity(mainDM.class).setup().get();
        // Row 0 of mainDM's finished list is built fresh, and its thumbnail is awaited until it
        // holds a drawable.
        ImageView thumbnail = downloads.finishedList.getAdapter().getView(0, null, downloads.finishedList).findViewById(R.id.download_thumbnail);
        StandIn.await(() -> thumbnail.getDrawable() != null);
        assertNotNull(thumbnail.getDrawable());
    }

    /** The menu's last item opens the tag menu: its first item subscribes to the uploader, a second tap unsubscribes; a tag loads its videos. */
    @Test
    public void theTagMenuSubscribesAndUnsubscribesTheUploader() throws Exception {
        TakiFragAct screen = open("ISSO", "DShowOPTION");
        TakiFrag frag = next(screen);
        // Item 0 of the tag menu toggles the subscription: after tap 1 the count is 2 - 1 = 1,
        // after tap 2 it is 0.
        for (int tap = 1; tap <= 2; tap++) {
            screen.findViewById(R.id.action_save).performClick();
            shadowOf(dialog()).clickOnItem(frag.downloadNames.size() - 1);
            shadowOf(dialog()).clickOnItem(0);
            // TikTokC rows are counted on the fragment's own database, matching uid, name and type
            // '0'.
            assertEquals(2 - tap, DatabaseUtils.queryNumEntries(frag.database, "TikTokC", "uid = 'maya' AND name = 'Maya Rivers' AND type = '0'"));
        }
        screen.findViewById(R.id.action_save).performClick();
        shadowOf(dialog()).clickOnItem(frag.downloadNames.size() - 1);
        // Item 2 is the third tag entry, "# dance" in the list the details test shows; its videos
        // load as a two-entry extraArray.
        shadowOf(dialog()).clickOnItem(2);
        StandIn.await(() -> TakiFragAct.extraArray.length() == 2 && !TakiFrag.loadingDialog.isShowing());
        assertEquals("Street Dance", frag.titleText.getText().toString());
    }

    @Test
    public void shareBurnsTheWatermarkInAndSharesTheEditedCopy() throws Exception {
        StandIn.forgetProviderRoots();
        TakiFragAct screen = open("ShareBT");
        // Share is pressed only after the static Utils.level reads 100.
        StandIn.await(() -> Utils.level == 100);
        screen.findViewById(R.id.action_share).performClick();
        // peekNextStartedActivity leaves the intent in place, so the wait does not take it before
        // getNextStartedActivity below.
        StandIn.await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        Uri shared = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("share.mp4", shared.getLastPathSegment());
        assertArrayEquals(Files.readAllBytes(StandIn.data.resolve("media/blue.mp4")), context.getContentResolver().openInputStream(shared).readAllBytes());
        // The share also leaves img/gdxlib.png in the cache directory.
        assertTrue(new File(context.getCacheDir(), "img/gdxlib.png").isFile());
    }

    @Test
    public void instantSaveCopiesTheVideoToTheDownloadFolderAndShares() throws Exception {
        Downloads.reset();
        TakiFragAct screen = open("ISSO", "Sinst");
        StandIn.await(() -> Utils.level == 100);
        screen.findViewById(R.id.action_save).performClick();
        // The toast's second line is the saved file's path.
        String saved = ShadowToast.getTextOfLatestToast().split("\n")[1];
        assertTrue(saved, saved.startsWith(DownloadManager2.downloadDir + "/"));
        assertArrayEquals(Files.readAllBytes(StandIn.data.resolve("media/blue.mp4")), Files.readAllBytes(new File(saved).toPath()));
        // After saving, a chooser is started.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(screen).getNextStartedActivity().getAction());
    }

    @Test
    public void theAutoplayButtonPausesAndPlays() throws Exception {
        TakiFragAct screen = open();
        ImageView button = screen.findViewById(R.id.autoplay);
        // The first press pauses and shows autoplay_paused; the second plays again with
        // autoplay_playing, both checked by the drawable's resource id.
        button.performClick();
        assertFalse(TakiFrag.player.video.isPlaying());
        assertEquals(R.mipmap.autoplay_paused, shadowOf(button.getDrawable()).getCreatedFromResId());
        button.performClick();
        assertTrue(TakiFrag.player.video.isPlaying());
        assertEquals(R.mipmap.autoplay_playing, shadowOf(button.getDrawable()).getCreatedFromResId());
    }
}
