/*
 * Robolectric tests of the Profile screen. Each test opens the screen through an intent, then
 * reads its views, the intents it starts and its toasts. open() checks that the intent resolves to
 * Profile, builds the activity and blocks until the server's answer has either filled the post
 * list or closed the screen. press() sends a real touch pair through the list's listeners, and the
 * hold time decides whether it counts as a tap or a long press. handleAction is also called
 * directly with Base64-encoded JSON items, to cover each kind of act and the rejected inputs.
 */
package profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stream.upnp.event.UP;
import sylevo.music.cally.video.R;
import sylevo.music.cally.video.StandIn;
import sylevo.music.cally.video.profile.ListenerProfileClick;
import sylevo.music.cally.video.soapx.Properties.Utils;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Builds the app's custom PROFILE action intent, with the profile id in the "url" extra, as
     * the tests below pass it.
     */
    static Intent byAction(String id) {
        return new Intent("sylevo.music.cally.video.PROFILE").putExtra("url", id);
    }

    /** Opens the screen the system picks for this intent and waits for the server's answer. */
    Profile open(Intent intent) throws Exception {
        // The returned URL is discarded here. The call is made before the activity is built, ahead
        // of any request the screen sends.
        StandIn.url();
        // Resolving through the package manager checks that the manifest's intent filter routes
        // this intent to Profile, rather than naming the class directly.
        assertEquals(Profile.class.getName(), context.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        Profile profile = Robolectric.buildActivity(Profile.class, intent).setup().get();
        // Waiting on either outcome lets the same helper serve the "nobody" case, where the screen
        // finishes and no posts ever arrive.
        StandIn.await(() -> profile.isFinishing() || profile.postList.getChildCount() > 0);
        return profile;
    }

    /** Touches the list's item at position, holding it for holdMillis. */
    static void press(RecyclerView list, int position, long holdMillis) {
        View item = list.getChildAt(position);
        float x = item.getLeft() + item.getWidth() / 2f;
        float y = item.getTop() + item.getHeight() / 2f;
        // The same down time goes into both events. idleFor advances the clock, so the UP event's
        // time is holdMillis later: 0 gives a tap and 2000 gives a long press.
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(holdMillis));
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Width of the bitmap the view shows (the placeholders are 16 wide, the served images 64). */
    static int width(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth();
    }

    static String uri(String json) {
        // NO_WRAP keeps the encoded text on one line with no trailing newline, which is the form
        // handleAction is fed here.
        return Base64.encodeToString(json.getBytes(), Base64.NO_WRAP);
    }

    @Test
    public void aProfileFillsFromTheServer() throws Exception {
        Profile profile = open(byAction("maya"));

        assertEquals("Maya Rivers", profile.nameView.getText().toString());
        assertEquals("@maya - city and sea", profile.tagView.getText().toString());
        // The counts come back from the server as numbers and are shown as plain text, with no
        // grouping: 5400 and not 5,400.
        assertEquals("3", profile.postCountView.getText().toString());
        assertEquals("5400", profile.likeCountView.getText().toString());
        assertEquals("1200", profile.followCountView.getText().toString());
        assertEquals("Videos", profile.rowName1View.getText().toString());
        assertEquals("Posts", profile.rowName2View.getText().toString());
        // No uID preference is set in this test, so the viewer is not the owner and the upload
        // button stays hidden.
        assertEquals(View.GONE, profile.uploadButton.getVisibility());
        assertEquals(2, profile.videoList.getChildCount());
        assertEquals("City Lights", ((TextView) profile.videoList.getChildAt(1).findViewById(R.id.tv_title)).getText().toString());
        assertEquals("Ocean Waves", ((TextView) profile.postList.getChildAt(0).findViewById(R.id.tx_desc)).getText().toString());
        ImageView postImage = profile.postList.getChildAt(0).findViewById(R.id.im_wallpaper);
        // Both views first show the 16-wide placeholders. The images load after the lists fill, so
        // the test polls until both reach 64.
        StandIn.await(() -> width(profile.avatarView) == 64 && width(postImage) == 64);
        assertEquals(64, width(profile.avatarView));
        assertEquals(64, width(postImage));
    }
    @Test
    public void theProfileLinkAndTheShareLinkOpenTheProfile() throws Exception {
        assertEquals("Maya Rivers", open(new Intent(Intent.ACTION_VIEW, Uri.parse("profilex://maya"))).nameView.getText().toString());
        // The share link carries the profile id in its path after "/~/" rather than in a custom
        // scheme.
        Intent share = new Intent(Intent.ACTION_VIEW, Uri.parse("http://profile-share.example/~/maya"));
        assertEquals("Maya Rivers", open(share).nameView.getText().toString());
    }

    @Test
    public void anAnswerWithoutTheProfileClosesTheScreen() throws Exception {
        // "nobody" gets an answer without a profile, and the screen finishes instead of showing an
        // empty page.
        assertTrue(open(byAction("nobody")).isFinishing());
    }

    @Test
    public void tappingAShortVideoOpensTheShortVideoPlayer() throws Exception {
        // The server base is read first because the expected video and file URLs are built from
        // it.
        String server = StandIn.url();
        press(open(byAction("maya")).videoList, 0, 0);

        Intent player = StandIn.nextStarted();
        assertEquals("sylevo.music.cally.video.TAKIACT", player.getAction());
        assertEquals(server + "/v/6", player.getStringExtra("videourl"));
        // Every extra is passed as a String, including the booleans "false" and "true".
        assertEquals("false", player.getStringExtra("offline"));
        assertEquals("p", player.getStringExtra("screen"));
        assertEquals("false", player.getStringExtra("partial"));
        assertEquals("Mozilla/5.0", player.getStringExtra("EXagent"));
        assertEquals(server + "/files/", player.getStringExtra("EXURL"));
        assertEquals("href=\"(.*?)\"", player.getStringExtra("EXPATTERN"));
        assertEquals("true", player.getStringExtra("EXFindAll"));
    }

    @Test
    public void aLongPressIsReportedAsALongPressAndOpensNothing() throws Exception {
        Profile profile = open(byAction("maya"));
        // Index 0 records a click and index 1 a long click, with -1 meaning never called. An array
        // is used so the anonymous listener can write to it.
        int[] reported = {-1, -1};
        // This listener is added next to the screen's own. It reports which callback fires, and
        // the screen's own behaviour is checked by the final assert.
        profile.videoList.addOnItemTouchListener(new ListenerProfileClick(profile, profile.videoList, new ListenerProfileClick.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                reported[0] = position;
            }

            @Override
            public void onItemLongClick(View view, int position) {
                reported[1] = position;
            }
        }));
        press(profile.videoList, 1, 2000);

        assertEquals(-1, reported[0]);
        assertEquals(1, reported[1]);
        // A long press must not start anything, even though the screen's own listener opens the
        // player on a tap.
        assertNull(shadowOf(profile).getNextStartedActivity());
    }

    @Test
    public void theOwnerGetsTheUploadButtonAndItOpensTheUploadScreen() throws Exception {
        // Setting uID before the screen is built makes this profile the viewer's own. That is the
        // only change from the first test, where the button was hidden.
        Utils.setStringPref(context, "uID", "u-maya");
        Profile profile = open(byAction("maya"));
        assertEquals(View.VISIBLE, profile.uploadButton.getVisibility());
        assertEquals("Upload a video", profile.uploadButton.getText().toString());

        profile.uploadButton.performClick();
        assertEquals(UP.class.getName(), StandIn.nextStarted().getComponent().getClassName());
    }

    @Test
    public void anItemOpensWhatItsActSays() throws Exception {
        // The activity is built with no intent. handleAction is then driven directly, with no
        // server answer involved.
        Profile profile = Robolectric.buildActivity(Profile.class).setup().get();
        // With act PLAY, the lnk value is passed on unchanged as "videourl", still Base64 text,
        // and the id becomes the "screen" extra.
        profile.handleAction(uri("{act:'PLAY', lnk:'cGxheWxpc3Q=', id:'l'}"));
        Intent player = shadowOf(profile).getNextStartedActivity();
        assertEquals("sylevo.music.cally.video.uitxlit.obplay.ACZXOMAN", player.getComponent().getClassName());
        assertEquals("cGxheWxpc3Q=", player.getStringExtra("videourl"));
        assertEquals("false", player.getStringExtra("offline"));
        assertEquals("l", player.getStringExtra("screen"));

        // A lowercase "view" act turns lnk into the data of a plain ACTION_VIEW intent.
        profile.handleAction(uri("{act:'view', lnk:'profilex://maya'}"));
        Intent view = shadowOf(profile).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse("profilex://maya"), view.getData());

        // A short video needs all eight fields, and an item that is not Base64 JSON opens nothing.
        for (String bad : new String[] {uri("{act:'tak', lnk:'x', id:'p'}"), "not base64 json"}) {
            // Each rejected item starts nothing and shows the same toast.
            profile.handleAction(bad);
            assertNull(shadowOf(profile).getNextStartedActivity());
            assertEquals("Unable To View This try another", ShadowToast.getTextOfLatestToast());
        }
    }
}
