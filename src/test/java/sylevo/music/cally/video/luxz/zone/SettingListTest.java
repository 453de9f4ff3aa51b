/*
 * Drives the SettingList detail screen under Robolectric against the server at StandIn.url(). It
 * checks how the screen is filled from the server's reply and which request path each set of
 * extras or gogov link takes. It also checks what the play, widget, download, subscribe, bookmark
 * and share buttons start or write. Most tests build the screen through open, which waits until
 * the screen is settled before any assertion runs. The helpers decode, items and width turn Base64
 * extras, dialog rows and thumbnails into plain values to compare. Tests also read static state
 * kept outside the screen: ApiClient.cachedVideos, FloatingVideoService.videoData and
 * SettingList.currentActivity.
 */
package sylevo.music.cally.video.luxz.zone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.Base64;
import android.widget.ImageView;

import app.config.ApiClient;
import app.ui.dialog.DelegatingDrawable;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import sylevo.music.cally.video.MainScreenTest;
import sylevo.music.cally.video.R;
import sylevo.music.cally.video.StandIn;
import sylevo.music.cally.video.uitxlit.obplay.ACZXOMAN;
import sylevo.music.cally.video.uitxlit.obplay.FloatingVideoService;

@RunWith(RobolectricTestRunner.class)
public class SettingListTest {
    /**
     * The Robolectric application, used to build intents and to reach the package manager, the
     * app-op service and the package name.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /** The extras a list row opens a video with. */
    Intent video(String vid, String partial) {
        // Only vid and partial vary, while title, date and image url are fixed, so tests can
        // assert on "Morning Walk" and "2024-05-01". These tests pass "false", "true" or "other"
        // as partial, and each value leads to a different request path.
        return new Intent(context, SettingList.class).putExtra("vid", vid).putExtra("title", "Morning Walk")
                .putExtra("date", "2024-05-01").putExtra("url", "http://img.example/1.png").putExtra("partial", partial);
    }

    /** Opens the screen and waits for the server's answer to fill it (or close it). */
    static SettingList open(Intent intent) throws Exception {
        // Called before setup, whose request goes to this address; the returned URL is not needed
        // here.
        StandIn.url();
        SettingList screen = Robolectric.buildActivity(SettingList.class, intent).setup().get();
        // A reply without likes finishes the screen and leaves likeText empty, so either condition
        // ends the wait. Waiting only on the text would never succeed for vid 404.
        StandIn.await(() -> screen.isFinishing() || screen.likeText.length() > 0);
        return screen;
    }

    static String decode(String base64) {
        // Uses NO_WRAP, the same flag the tests encode with, and reads the bytes with the platform
        // charset.
        return new String(Base64.decode(base64, Base64.NO_WRAP));
    }

    static List<String> items(ShadowAlertDialog dialog) {
        // Dialog items are CharSequences; turning them into Strings lets assertEquals compare them
        // with plain string lists.
        return Arrays.asList(Arrays.stream(dialog.getItems()).map(CharSequence::toString).toArray(String[]::new));
    }

    static int width(ImageView view) {
        // Returns 0 while a thumbnail has no drawable yet, so a polling condition can test
        // width(t) == 64 before the image loads instead of throwing; a loaded image is cast to
        // BitmapDrawable.
        return view.getDrawable() == null ? 0 : ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth();
    }

    @Test
    public void aVideoFillsTheScreenFromTheServer() throws Exception {
        SettingList screen = open(video("1", "false"));

        assertEquals("Morning Walk", screen.tv1name.getText().toString());
        assertEquals("2024-05-01", screen.tv1date.getText().toString());
        // Likes, dislikes, description and channel text come from the server's reply for vid 1;
        // title and date come from the intent.
        assertEquals("120", screen.likeText.getText().toString());
        assertEquals("4", screen.dislikeText.getText().toString());
        assertTrue(screen.descriptionText.getText().toString().contains("A short clip of a walk"));
        assertEquals("From Park Walks: Walks at sunrise", screen.desc2Text.getText().toString().trim());
        assertEquals(0xFFE3F2FD, ((ColorDrawable) screen.linearLayout.getBackground()).getColor());
        // 0 is View.VISIBLE.
        assertEquals(0, screen.widgetButton.getVisibility());
        assertEquals(StandIn.url() + "/share", screen.shareString);
        // The description holds an ImageSpan whose drawable is a DelegatingDrawable; its
        // innerDrawable is set only once the image arrives, so it is captured here and polled
        // below.
        DelegatingDrawable image = (DelegatingDrawable) ((Spanned) screen.descriptionText.getText()).getSpans(0, 999, ImageSpan.class)[0].getDrawable();
        ImageView[] thumbs = {screen.thumbMain, screen.thumb1, screen.thumb2, screen.thumb3};
        // Images load asynchronously, so the test waits until the span and all four thumbnails
        // have 64-pixel-wide bitmaps.
        StandIn.await(() -> image.innerDrawable != null && Arrays.stream(thumbs).allMatch(t -> width(t) == 64));
        assertEquals(64, image.innerDrawable.getIntrinsicWidth());
        for (ImageView thumb : thumbs) {
            assertEquals(64, width(thumb));
        }
    }

    @Test
    public void aGogovLinkOpensTheVideoItCarries() throws Exception {
        String json = "{vid:'3', title:'Ocean Waves', date:'2024-06-02', url:'http://img.example/3.png', partial:'false'}";
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("gogov://" + Base64.encodeToString(json.getBytes(), Base64.NO_WRAP)));
        // Checks that the manifest resolves the link to SettingList before opening it, so both the
        // intent filter and the parsing are covered.
        assertEquals(SettingList.class.getName(), context.getPackageManager().resolveActivity(link, 0).activityInfo.name);

        SettingList screen = open(link);
        assertEquals("Ocean Waves", screen.tv1name.getText().toString());
        assertEquals("2024-06-02", screen.tv1date.getText().toString());
        // 75 likes belong to vid 3, which shows the vid was taken from the decoded JSON.
        assertEquals("75", screen.likeText.getText().toString());
    }

    @Test
    public void aReplyWithoutLikesClosesTheScreen() throws Exception {
        // vid 404 gets a reply without likes; open returns once the screen is finishing.
        assertTrue(open(video("404", "false")).isFinishing());
    }

    @Test
    public void aRowWithAPageSendsThePageAndPlaysTheLinksTheServerTakesFromIt() throws Exception {
        SettingList screen = open(MainScreenTest.tapRow("Harbour Boats"));
        assertEquals("51", screen.likeText.getText().toString());
        assertEquals(Arrays.asList("SD", "HD"), screen.qualNames);

        screen.playButton.performClick();
        // videourl is Base64; once decoded it must contain the file link the server took from the
        // page.
        assertTrue(decode(StandIn.nextStarted().getStringExtra("videourl")).contains(StandIn.url() + "/files/orange.mp4"));
    }

    @Test
    public void theOtherPathFetchesThePageWithTheAgentAndSendsWhatThePatternFinds() throws Exception {
        SettingList screen = open(MainScreenTest.tapRow("Mountain Trail"));
        assertEquals("33", screen.likeText.getText().toString());
        assertEquals(Arrays.asList("Mobile"), screen.qualNames);
        // Here the link is checked in playerUrl without pressing play.
        assertTrue(decode(screen.playerUrl).contains("/files/orange.mp4"));
    }

    @Test
    public void aPlainPatternWorksAndNoMatchLeavesTheServerToItself() throws Exception {
        // All three cases share EXURL, EXFindAll and the "other" path. Each case copies the intent
        // before adding its own agent and pattern, so extras don't carry over between cases.
        Intent other = video("3", "other").putExtra("EXURL", StandIn.url() + "/page.php?id=3").putExtra("EXFindAll", "one");
        // With "one" and a capture group, the quality list ends up with a single entry, blue.mp4.
        SettingList desktop = open(new Intent(other).putExtra("EXagent", "Mozilla/5.0").putExtra("EXPATTERN", "href=\"([^\"]+)\""));
        assertEquals(Arrays.asList("blue.mp4"), desktop.qualNames);

        // The desktop page has no video tags: the server answers with the links it has itself, none for this video.
        SettingList none = open(new Intent(other).putExtra("EXagent", "Mozilla/5.0").putExtra("EXPATTERN", "<video src=\"([^\"]+)\""));
        assertEquals("75", none.likeText.getText().toString());
        // No match leaves qualNames empty and playerUrl null, while the likes still load.
        assertTrue(none.qualNames.isEmpty());
        assertNull(none.playerUrl);

        // With "All" the whole match is sent.
        SettingList all = open(new Intent(other).putExtra("EXagent", "Mozilla/5.0").putExtra("EXPATTERN", "(http[^\"]+)").putExtra("EXFindAll", "All"));
        assertEquals(Arrays.asList("blue.mp4"), all.qualNames);
    }

    @Test
    public void thePartialPathTakesTheFormatsAndPlaysThem() throws Exception {
        SettingList screen = open(video("1", "true"));
        assertEquals("120", screen.likeText.getText().toString());
        // The formats path puts two videos into the static ApiClient.cachedVideos, and playerUrl
        // stays null until play is pressed.
        assertEquals(2, ApiClient.cachedVideos.size());
        assertNull(screen.playerUrl);

        screen.playButton.performClick();
        Intent player = StandIn.nextStarted();
        assertEquals(ACZXOMAN.class.getName(), player.getComponent().getClassName());
        // The decoded JSON escapes slashes as \/, so they are unescaped before searching for the
        // file path.
        String payload = decode(player.getStringExtra("videourl")).replace("\\/", "/");
        assertTrue(payload, payload.contains("/files/blue.mp4?title=Morning+Walk+360p") && payload.contains("\"name\":\"720p\""));
        // Two formats and a Try Again1 entry make up the quality list built on play.
        assertEquals(Arrays.asList("360p MP4", "720p MP4", "Try Again1"), screen.qualNames);
        // The first quality URL has .mp4 appended after the title query.
        assertEquals(StandIn.url() + "/files/blue.mp4?title=Morning+Walk+360p.mp4", screen.qualUrl.get(0));
    }

    @Test
    public void withoutFormatsThePartialPathAsksTheServerAfterTenSeconds() throws Exception {
        StandIn.url();
        // Built without open because no likes arrive until the delayed request runs.
        SettingList screen = Robolectric.buildActivity(SettingList.class, video("3", "true")).setup().get();
        // Waits for the first request thread to end, so only the main looper's delayed task is
        // left to start the next request.
        StandIn.await(() -> !ApiClient.worker.isAlive());
        // After 9 of the 10 seconds nothing has been asked yet, so the likes are still empty.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        assertEquals("", screen.likeText.getText().toString());

        // The tenth second runs the delayed task, and its request fills the likes from vid 3's
        // reply.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        StandIn.await(() -> screen.likeText.length() > 0);
        assertEquals("75", screen.likeText.getText().toString());
    }

    @Test
    public void playOpensThePlayerWithTheServersPlaylistAndScreenType() throws Exception {
        SettingList screen = open(video("1", "false"));
        screen.playButton.performClick();

        Intent player = StandIn.nextStarted();
        assertEquals(ACZXOMAN.class.getName(), player.getComponent().getClassName());
        // The player gets playerUrl as the same Base64 string.
        assertEquals(screen.playerUrl, player.getStringExtra("videourl"));
        assertTrue(decode(player.getStringExtra("videourl")).contains("\"name\":\"Morning Walk\""));
        assertEquals("false", player.getStringExtra("offline"));
        assertEquals("l", player.getStringExtra("screen"));
    }

    @Test
    public void theWidgetAsksForTheOverlayPermissionThenStartsTheFloatingPlayer() throws Exception {
        SettingList screen = open(video("1", "false"));
        // With the overlay permission off, the click must send the user to the system overlay
        // settings.
        ShadowSettings.setCanDrawOverlays(false);
        screen.widgetButton.performClick();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(screen).getNextStartedActivity().getAction());

        ShadowSettings.setCanDrawOverlays(true);
        // Clears earlier started services so the check below sees only this click's service.
        shadowOf(screen).clearStartedServices();
        screen.widgetButton.performClick();
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertEquals(FloatingVideoService.class.getName(), shadowOf(screen).getNextStartedService().getComponent().getClassName());
        // The floating service receives the same playerUrl through its static videoData field.
        assertEquals(screen.playerUrl, FloatingVideoService.videoData);

        // MIUI keeps the pop-up permission as an app op and has its own screen for it.
        ShadowBuild.setManufacturer("Xiaomi");
        AppOpsManager ops = context.getSystemService(AppOpsManager.class);
        // MODE_ERRORED marks the overlay app op as denied for this uid and package, even though
        // canDrawOverlays is still true.
        shadowOf(ops).setMode(AppOpsManager.OPSTR_SYSTEM_ALERT_WINDOW, Process.myUid(), context.getPackageName(), AppOpsManager.MODE_ERRORED);
        screen.widgetButton.performClick();
        Intent miui = shadowOf(screen).getNextStartedActivity();
        assertEquals("miui.intent.action.APP_PERM_EDITOR", miui.getAction());
        assertEquals(context.getPackageName(), miui.getStringExtra("extra_pkgname"));
    }

    @Test
    public void theFloatingPlayerTurnsTheDetailScreenOnShowAndLetsAClosedOneGo() throws Exception {
        // The first screen stays alive but stopped while a second one opens and closes.
        ActivityController<SettingList> first = Robolectric.buildActivity(SettingList.class, video("1", "false")).setup();
        FloatingVideoService floating = Robolectric.buildService(FloatingVideoService.class).create().get();
        first.pause().stop();
        // vid 404 finishes itself. The page click below then shows that
        // SettingList.currentActivity still points to the first screen.
        ActivityController<SettingList> unknown = Robolectric.buildActivity(SettingList.class, video("404", "false")).setup();
        StandIn.await(() -> unknown.get().isFinishing());   // it says so and closes, back to the first
        unknown.pause().stop().destroy();
        first.restart().resume();
        // Clicking the player's page control turns the resumed detail screen to landscape.
        floating.videoPlayer.controller.page.performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, first.get().getRequestedOrientation());

        first.pause().stop().destroy();
        // Destroying the last screen clears the static currentActivity.
        assertNull(SettingList.currentActivity);
        floating.videoPlayer.controller.page.performClick();   // no detail screen is left to turn
        // Passes as long as neither the click nor a configuration change throws with no screen
        // left.
        floating.onConfigurationChanged(floating.getResources().getConfiguration());
    }

    @Test
    public void downloadListsTheLinksAndALinkOpensTheDownloaderChooser() throws Exception {
        SettingList screen = open(video("1", "false"));
        // The dialog lists the qualities from vid 1's reply.
        screen.findViewById(R.id.button).performClick();
        ShadowAlertDialog qualities = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(Arrays.asList("360p", "720p"), items(qualities));

        // Item 1 is 720p; picking it opens the downloader chooser and shows a toast.
        qualities.clickOnItem(1);
        ShadowAlertDialog chooser = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("Download with", chooser.getTitle().toString());
        assertEquals(Arrays.asList("Default Downloader", "WoHo MulTiThread DManager", "NORMAL (OLD) DManager"), items(chooser));
        assertEquals("Download START NOW", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tryAgainAsksTheServerAgainAndAddsItsLinks() throws Exception {
        SettingList screen = open(video("1", "true"));
        screen.findViewById(R.id.button).performClick();
        // The third entry on this path asks again. The plain links then go ahead of the format
        // entries, which gives five names.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);

        StandIn.await(() -> screen.qualNames.size() == 5);
        assertEquals(Arrays.asList("360p", "720p", "360p MP4", "720p MP4", "Try Again1"), screen.qualNames);
        assertTrue(decode(screen.playerUrl).contains("\"name\":\"Morning Walk\""));
    }

    @Test
    public void aFailedRequestIsRetriedForTheSameVideoOnTheSecondHost() throws Exception {
        StandIn.url();
        ActivityController<SettingList> controller = Robolectric.buildActivity(SettingList.class, video("1", "false"));
        // Set before setup, so the first request goes to a port where nothing answers. The screen
        // must then move apiEndpoint to the second host and repeat the call for vid 1.
        controller.get().apiEndpoint = "http://127.0.0.1:1/d.php";           // nothing answers there
        SettingList screen = controller.setup().get();
        StandIn.await(() -> screen.likeText.length() > 0);

        assertEquals("120", screen.likeText.getText().toString());
        // After the retry, apiEndpoint keeps the host that answered.
        assertEquals("http://localhost:" + StandIn.port + "/d.php", screen.apiEndpoint);
    }

    @Test
    public void subscribeTogglesTheChannel() throws Exception {
        SettingList screen = open(video("1", "false"));
        // The channel row is looked up by the server base plus /channel/park in the screen's own
        // database.
        String channel = "SELECT name FROM Channel WHERE url='" + StandIn.url() + "/channel/park'";
        screen.findViewById(R.id.myvid).performClick();
        try (Cursor row = screen.db.rawQuery(channel, null)) {
            assertTrue(row.moveToFirst());
            assertEquals("Park Walks", row.getString(0));
        }
        // The button background shows the state: mysubbutton after subscribing, and mysubbutton2
        // after the second click removes the row.
        assertEquals(R.drawable.mysubbutton, shadowOf(screen.findViewById(R.id.myvid).getBackground()).getCreatedFromResId());

        screen.findViewById(R.id.myvid).performClick();
        try (Cursor row = screen.db.rawQuery(channel, null)) {
            assertFalse(row.moveToFirst());
        }
        assertEquals(R.drawable.mysubbutton2, shadowOf(screen.findViewById(R.id.myvid).getBackground()).getCreatedFromResId());
    }

    @Test
    public void bookmarkAddsTheVideoToTheChosenCategoryAndCountsItThere() throws Exception {
        SettingList screen = open(video("1", "false"));
        // Two categories are seeded with counts 0 and 2, so the picked one should reach 3 and the
        // other stay at 0.
        screen.db.execSQL("INSERT INTO BMCAT VALUES('Travel', 0), ('Music', 2)");
        screen.findViewById(R.id.book).performClick();
        ShadowAlertDialog categories = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        // A fixed first entry comes ahead of the seeded rows, so index 2 is Music.
        assertEquals(Arrays.asList("Main Category(None)", "Travel", "Music"), items(categories));

        categories.clickOnItem(2);
        // ST stores the title as sid and the category name as cats.
        try (Cursor bookmark = screen.db.rawQuery("SELECT sid, cats FROM ST", null)) {
            assertTrue(bookmark.moveToFirst());
            assertEquals("Morning Walk", bookmark.getString(0));
            assertEquals("Music", bookmark.getString(1));
        }
        try (Cursor counts = screen.db.rawQuery("SELECT cat, count FROM BMCAT", null)) {
            // Read without ORDER BY, so the checks expect Travel's row first and Music's second.
            counts.moveToFirst();
            assertEquals(0, counts.getInt(1));
            counts.moveToNext();
            assertEquals(3, counts.getInt(1));
        }
    }

    @Test
    public void shareSendsTheLinksOnTheServersShareBase() throws Exception {
        SettingList screen = open(video("1", "false"));
        screen.findViewById(R.id.shareVideo).performClick();

        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        // u is the NO_WRAP Base64 of the image url, and t is the title with its space written as
        // %20.
        String query = "?app=app&id=MQ==&u=" + Base64.encodeToString("http://img.example/1.png".getBytes(), Base64.NO_WRAP) + "&t=Morning%20Walk";
        assertTrue(text, text.contains(StandIn.url() + "/share/video/" + query));
        // A second link on the same share base points to the app page for the same id.
        assertTrue(text, text.contains(StandIn.url() + "/share/app/?app=app&go=getit&id=MQ==&u="));
    }
}
