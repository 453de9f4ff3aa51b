/*
 * Robolectric tests for the ACZXOMAN player activity, plus helpers the other player tests call:
 * link() and payload() build what the "videourl" extra carries, assertPlays() checks the path a
 * SuperVideoPlayer's VideoView was given, and video() and controls() reach the VideoView's shadow
 * and the MediaController. A test opens the activity with an intent, acts on the controls or calls
 * the VideoView's listeners directly, then checks path, position, playing state, requested
 * orientation and labels. The nested Videos provider, registered under the "media" authority,
 * feeds the two tests that start from a file or content Uri.
 */
package sylevo.music.cally.video.uitxlit.obplay;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.SystemClock;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.widget.VideoView;

import com.danikula.videocache.ProxyCacheUtils;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import sylevo.music.cally.video.R;
import sylevo.music.cally.video.StandIn;
import sylevo.music.cally.video.soapx.Properties.Utils;
import sylevo.music.cally.video.uitxlit.obplay.dlna.service.DLNAService;
import sylevo.music.cally.video.uitxlit.obplay.view.MediaController;
import sylevo.music.cally.video.uitxlit.obplay.view.SuperVideoPlayer;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
    private final Context context = RuntimeEnvironment.getApplication();

    static String link(String file) {
        // The file name goes under "/files/" on StandIn.url(); a query such as "?city" makes a
        // second link to the same file that assertPlays tells apart.
        return StandIn.url() + "/files/" + file;
    }

    /** The player payload, Base64 of {"result":[{"name","player":[{"name","link"}]}]}: one group per argument, "name=quality link,quality link". */
    static String payload(String... groups) {
        // Worked example: payload("One=360p L") grows to
        // {"result":[{"name":"One","player":[{"name":"360p","link":"L"}, and each trailing comma
        // is later overwritten. Nothing is escaped, so names and links may hold no quotes, a group
        // only one '=', and a quality entry one space between quality and link, with commas only
        // between entries.
        StringBuilder json = new StringBuilder("{\"result\":[");
        for (String group : groups) {
            String[] parts = group.split("=");
            json.append("{\"name\":\"").append(parts[0]).append("\",\"player\":[");
            for (String quality : parts[1].split(",")) {
                String[] q = quality.split(" ");
                json.append("{\"name\":\"").append(q[0]).append("\",\"link\":\"").append(q[1]).append("\"},");
            }
            // Overwrites the comma after the last quality with the bracket that closes player.
            json.setCharAt(json.length() - 1, ']');
            json.append("},");
        }
        // Overwrites the comma after the last group with the bracket that closes result; with no
        // groups it would overwrite the opening '[' itself and break the JSON, so a payload needs
        // at least one group.
        json.setCharAt(json.length() - 1, ']');
        // NO_WRAP keeps the Base64 on one line; getBytes uses the platform's default charset.
        return Base64.encodeToString(json.append('}').toString().getBytes(), Base64.NO_WRAP);
    }

    static ActivityController<ACZXOMAN> open(Intent intent) {
        // setup() takes the activity through create, start and resume; the controller is returned
        // so a test can destroy the activity later.
        return Robolectric.buildActivity(ACZXOMAN.class, intent).setup();
    }

    ACZXOMAN play(String payload) {
        // With "screen" set to "l" the activity asks for landscape, as the first test checks.
        return open(new Intent(context, ACZXOMAN.class).putExtra("videourl", payload).putExtra("screen", "l")).get();
    }

    static ShadowVideoView video(ACZXOMAN screen) {
        return shadowOf(screen.videoPlayer.video);
    }

    /** The screen plays the link, or its copy in the video cache once that is complete. */
    public static void assertPlays(String link, SuperVideoPlayer player) {
        String path = shadowOf(player.video).getVideoPath();
        // The path is the failure message; a cached copy is named by the MD5 of the link that
        // ProxyCacheUtils computes, so only the part after the last slash is compared.
        assertTrue(path, path.equals(link) || path.endsWith("/" + ProxyCacheUtils.computeMD5(link)));
    }

    static MediaController controls(ACZXOMAN screen) {
        return screen.videoPlayer.controller;
    }

    @Test
    public void aPlaylistPlaysPausesSeeksTurnsAndCloses() {
        ACZXOMAN screen = play(payload("Morning Walk=360p " + link("blue.mp4")));
        ShadowVideoView video = video(screen);
        assertPlays(link("blue.mp4"), screen.videoPlayer);
        // Playback has started after setup without any tap.
        assertTrue(screen.videoPlayer.video.isPlaying());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, screen.getRequestedOrientation());
        assertNull(screen.getSupportActionBar());

        controls(screen).play.performClick();
        assertFalse(screen.videoPlayer.video.isPlaying());
        // The seek bar listener is called directly as a user change; progress 600 becomes a video
        // position of 600.
        shadowOf(controls(screen).seek).getOnSeekBarChangeListener().onProgressChanged(controls(screen).seek, 600, true);
        assertEquals(600, screen.videoPlayer.video.getCurrentPosition());

        controls(screen).page.performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, screen.getRequestedOrientation());
        // While portrait, the page button reads "Full".
        assertEquals("Full", controls(screen).page.getText().toString());
        controls(screen).page.performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, screen.getRequestedOrientation());

        controls(screen).close.performClick();
        // Close stops the video, shows the placeholder view and finishes the activity.
        assertEquals(ShadowVideoView.STOP, video.getCurrentVideoState());
        assertEquals(View.VISIBLE, screen.placeholderView.getVisibility());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aQualitySwitchKeepsThePlaceAndANewVideoKeepsTheQualityItHas() {
        ACZXOMAN screen = play(payload("Morning Walk=360p " + link("blue.mp4") + ",720p " + link("orange.mp4"),
                "City Lights=360p " + link("orange.mp4?city")));
        // The 360p link plays first; seeking to 700 sets the place the quality switch must keep.
        screen.videoPlayer.video.seekTo(700);

        // The quality button moves from 360p to the group's 720p link, orange.mp4, and the
        // position stays 700.
        controls(screen).quality.performClick();
        assertPlays(link("orange.mp4"), screen.videoPlayer);
        assertEquals(700, screen.videoPlayer.video.getCurrentPosition());
        assertEquals("720p", controls(screen).quality.getText().toString());

        // The group button moves to City Lights, which starts from 0 and shows 360p, the only
        // quality that group has.
        controls(screen).group.performClick();
        assertPlays(link("orange.mp4?city"), screen.videoPlayer);
        assertEquals(0, screen.videoPlayer.video.getCurrentPosition());
        assertEquals("City Lights", controls(screen).group.getText().toString());
        assertEquals("360p", controls(screen).quality.getText().toString());
    }

    @Test
    public void theEndOfAVideoPlaysTheNextAndTheEndOfTheListStops() {
        ACZXOMAN screen = play(payload("One=360p " + link("blue.mp4"), "Two=360p " + link("orange.mp4")));
        // Completion is fired by calling the listener with null; the first end moves on to group
        // Two and plays it.
        video(screen).getOnCompletionListener().onCompletion(null);
        assertPlays(link("orange.mp4"), screen.videoPlayer);
        assertTrue(screen.videoPlayer.video.isPlaying());

        // At the last group's end the same link stays and the play button reads "Play".
        video(screen).getOnCompletionListener().onCompletion(null);
        assertPlays(link("orange.mp4"), screen.videoPlayer);
        assertEquals("Play", controls(screen).play.getText().toString());
    }

    @Test
    public void aPayloadThatDoesNotParseClosesThePlayer() {
        // Built by hand because payload() always writes a player list; this group has none, and
        // the activity finishes.
        ACZXOMAN screen = play(Base64.encodeToString("{\"result\":[{\"name\":\"No links\"}]}".getBytes(), Base64.NO_WRAP));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aSwipeSeeksTenSeconds() {
        ACZXOMAN screen = play(payload("Morning Walk=360p " + link("blue.mp4")));
        VideoView view = screen.videoPlayer.video;
        long t = SystemClock.uptimeMillis();
        // All three events share down time t and come 20 ms apart; the finger crosses 200 px to
        // the right at one height, and the position ends at 10000.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 200, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 300, 100, 0));
        assertEquals(10000, view.getCurrentPosition());
    }

    /** The device's videos as the media store lists them. */
    public static class Videos extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            // Every query, whatever its Uri, selection or order, returns the same two rows, each
            // with a name, a size and a file path in _data.
            MatrixCursor cursor = new MatrixCursor(new String[]{"_display_name", "_size", "_data"});
            cursor.addRow(new Object[]{"a.mp4", 1000, "/sdcard/Movies/a.mp4"});
            cursor.addRow(new Object[]{"b.mp4", 2000, "/sdcard/Movies/b.mp4"});
            return cursor;
        }

        @Override
        public boolean onCreate() {
            // Returning true marks the provider as loaded; the write methods below change nothing.
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return "video/mp4";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void aLocalFilePlaysWithTheDevicesVideosAfterIt() {
        // Registered under "media", so content Uris with that authority resolve to Videos.
        Robolectric.setupContentProvider(Videos.class, "media");
        // A plain path Uri with ACTION_VIEW plays that path and shows the file name as the group
        // label.
        ACZXOMAN screen = open(new Intent(Intent.ACTION_VIEW, Uri.parse("/sdcard/Download/clip.mp4"), context, ACZXOMAN.class)).get();
        assertEquals("/sdcard/Download/clip.mp4", video(screen).getVideoPath());
        assertEquals("clip.mp4", controls(screen).group.getText().toString());

        // Each end moves on through the provider's rows in order, a.mp4 then b.mp4, and the label
        // follows.
        video(screen).getOnCompletionListener().onCompletion(null);
        assertEquals("/sdcard/Movies/a.mp4", video(screen).getVideoPath());
        video(screen).getOnCompletionListener().onCompletion(null);
        assertEquals("/sdcard/Movies/b.mp4", video(screen).getVideoPath());
        assertEquals("b.mp4", controls(screen).group.getText().toString());
    }

    @Test
    public void aContentUriPlaysTheFileTheMediaStoreNames() {
        Robolectric.setupContentProvider(Videos.class, "media");
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("content://media/external/video/media/1"), context, ACZXOMAN.class);
        // The content Uri is resolved through Videos, and the path played is the _data of its
        // first row.
        ACZXOMAN screen = open(view.putExtra("from", "files")).get();
        assertEquals("/sdcard/Movies/a.mp4", video(screen).getVideoPath());
    }

    @Test
    public void saveAndShareCopiesTheCachedVideoAndOpensTheChooser() throws Exception {
        // Share needs the "ShareBTMAIN" preference; the save folder is set and made before the
        // screen opens.
        Utils.setBooleanPref(context, "ShareBTMAIN", true);
        app.storage.StoragePaths.directory = new File(android.os.Environment.getExternalStorageDirectory(), "Download_DM").getPath();
        new File(app.storage.StoragePaths.directory).mkdirs();
        StandIn.forgetProviderRoots();
        // "?save" gives this test a link, and so a cache file name, of its own.
        ACZXOMAN screen = play(payload("Morning Walk=360p " + link("blue.mp4?save")));
        // Waits until the static Utils.level reads 100 before pressing share.
        StandIn.await(() -> Utils.level == 100);

        screen.findViewById(R.id.buttonsharesforplay).performClick();
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri saved = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The shared file keeps the name blue.mp4 without the query and has the bytes of
        // StandIn.data's media/blue.mp4.
        assertEquals("blue.mp4", saved.getLastPathSegment());
        assertArrayEquals(Files.readAllBytes(StandIn.data.resolve("media/blue.mp4")), context.getContentResolver().openInputStream(saved).readAllBytes());
    }

    @Test
    public void saveAndShareSaysToWaitUntilTheCacheIsComplete() {
        Utils.setBooleanPref(context, "ShareBTMAIN", true);
        // Share is pressed at once with no wait on Utils.level; a toast asks to wait and no
        // chooser starts.
        ACZXOMAN screen = play(payload("Gone=360p " + link("gone.mp4")));
        screen.findViewById(R.id.buttonsharesforplay).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("please wait for complete buffer"));
        assertEquals(null, shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void thePlayerStartsCastingAndStopsItWhenItCloses() {
        ActivityController<ACZXOMAN> screen = open(new Intent(context, ACZXOMAN.class).putExtra("videourl", payload("One=360p " + link("blue.mp4"))).putExtra("screen", "p"));
        // With "screen" set to "p", setup starts DLNAService; destroying the kept controller stops
        // it.
        assertEquals(DLNAService.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
        screen.destroy();
        assertEquals(DLNAService.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
    }
}
