/*
 * Tests for FloatingVideoService, driven through Robolectric's service controller. The service
 * takes its video from the static FloatingVideoService.videoData, built with PlayerTest.payload,
 * and turns the activity held in the static SettingList.currentActivity, so both are set before
 * create(). The first test follows one session from the cover through playback, a drag of the
 * window, two orientation turns, close and destroy; the second covers a cover tap with no payload.
 */
package sylevo.music.cally.video.uitxlit.obplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import sylevo.music.cally.video.luxz.zone.SettingList;

@RunWith(RobolectricTestRunner.class)
public class FloatingVideoServiceTest {

    @Test
    public void theFloatingPlayerShowsTheCoverPlaysOnATapMovesWithTheFingerTurnsTheScreenAndCloses() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        // The page button turns this activity, as the two orientation checks below show.
        SettingList.currentActivity = screen;
        FloatingVideoService.videoData = PlayerTest.payload("Morning Walk=360p " + PlayerTest.link("blue.mp4"));
        ServiceController<FloatingVideoService> controller = Robolectric.buildService(FloatingVideoService.class).create();
        FloatingVideoService floating = controller.get();
        assertTrue(floating.rootView.isAttachedToWindow());
        assertEquals(View.VISIBLE, floating.coverView.getVisibility());

        floating.coverView.performClick();
        assertEquals(View.VISIBLE, floating.videoPlayer.getVisibility());
        PlayerTest.assertPlays(PlayerTest.link("blue.mp4"), floating.videoPlayer);
        shadowOf(Looper.getMainLooper()).idle();
        int[] at = new int[2];
        floating.videoPlayer.video.getLocationInWindow(at);
        // getLocationInWindow gives the video's top-left corner in window coordinates, so the
        // touch lands at mid-width and 5 px below the top edge.
        float x = at[0] + floating.videoPlayer.video.getWidth() / 2f, y = at[1] + 5;   // above the controls
        floating.rootView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        floating.rootView.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, x + 40, y + 30, 0));
        // The finger moved 40 px right and 30 px down between the two events; the window's layout
        // params hold where the window ended, x 40 and y 130.
        WindowManager.LayoutParams window = (WindowManager.LayoutParams) floating.rootView.getLayoutParams();
        assertEquals(40, window.x);
        assertEquals(130, window.y);

        floating.videoPlayer.controller.page.performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, screen.getRequestedOrientation());
        SettingList.currentActivity = screen = Robolectric.buildActivity(Activity.class).setup().get();   // the screen made anew in landscape
        screen.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        // The button turns by the activity's current orientation: unset became landscape above,
        // and landscape becomes portrait here.
        floating.videoPlayer.controller.page.performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, screen.getRequestedOrientation());

        floating.videoPlayer.controller.close.performClick();
        assertEquals(View.VISIBLE, floating.coverView.getVisibility());
        // Close brings the cover back and the service stops itself; the view's removal from the
        // window is checked only after destroy().
        assertTrue(shadowOf(floating).isStoppedBySelf());
        controller.destroy();
        assertFalse(floating.rootView.isAttachedToWindow());
    }

    @Test
    public void aCoverTapWithoutAPayloadStopsTheService() {
        // videoData is static and may still hold another test's payload, so it is cleared here
        // before the service is created.
        FloatingVideoService.videoData = null;
        FloatingVideoService floating = Robolectric.buildService(FloatingVideoService.class).create().get();
        floating.coverView.performClick();
        assertTrue(shadowOf(floating).isStoppedBySelf());
    }
}
