/*
 * Shows a draggable overlay window with a cover view and, once the cover is tapped, a
 * SuperVideoPlayer fed from a Base64-encoded JSON list of video groups held in the static
 * videoData. onCreate adds the window, resets ControlManager, starts DLNAService, may add a
 * banner, and sets up the click, close and drag handlers. startFloat decodes the payload and
 * starts playback, and the player callback toggles the current activity between portrait and
 * landscape. onConfigurationChanged then resizes the player to fill the screen in landscape or to
 * a 200 dp strip in portrait, recording the size in Properties.Utils.offset. Stopping the service,
 * through the close button or the callback's onClose, ends in onDestroy, which drops the activity
 * and removes the window.
 */
package sylevo.music.cally.video.uitxlit.obplay;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.cgfay.cameralibrary.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import app.video.control.ControlManager;
import app.video.playback.VideoGroup;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sylevo.music.cally.video.luxz.zone.SettingList;
import sylevo.music.cally.video.soapx.Properties;
import sylevo.music.cally.video.uitxlit.obplay.dlna.service.DLNAService;
import sylevo.music.cally.video.uitxlit.obplay.model.VideoSource;
import sylevo.music.cally.video.uitxlit.obplay.view.MediaController;
import sylevo.music.cally.video.uitxlit.obplay.view.SuperVideoPlayer;

/**
 * Overlay video player service. activity is read from SettingList.currentActivity each time the
 * orientation is changed, so it is the detail screen on show, or null when none is left, and then
 * no screen is turned. videoData must hold the Base64 payload before the cover is tapped.
 */
public class FloatingVideoService extends Service { public static Activity activity = SettingList.currentActivity; public WindowManager windowManager; public View coverView; public View rootView; public SuperVideoPlayer videoPlayer; public Button closeButton; public static String videoData;

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service runs only when started.
        return null;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Without a player there is nothing to resize, so configuration changes before onCreate
        // has found the view are ignored.
        if (videoPlayer == null) return;
        activity = SettingList.currentActivity;
        // The orientation is read from the service's own resources, which carry the new
        // configuration at this point.
        if (getResources().getConfiguration().orientation ==
                Configuration.ORIENTATION_LANDSCAPE) {
            if (activity != null) {
                activity.getWindow().setFlags(WindowManager.LayoutParams
                        .FLAG_FULLSCREEN, WindowManager.LayoutParams
                        .FLAG_FULLSCREEN);
                activity.getWindow().getDecorView().invalidate();
            }
            // In landscape, widthPixels is the long side. The player's layout width takes
            // widthPixels and its height takes heightPixels, so it fills the display despite the
            // swapped variable names. On a 2340 x 1080 landscape display the player becomes 2340 x
            // 1080, and offset becomes 2340.
            float height = getResources().getDisplayMetrics().widthPixels;
            float width = getResources().getDisplayMetrics().heightPixels;
            videoPlayer.getLayoutParams().height = (int) width;
            videoPlayer.getLayoutParams().width = (int) height;
            // Offset holds the width of the player in landscape but the height of the player in
            // portrait.
            Properties.Utils.offset = (int) height;

        } else if (getResources().getConfiguration().orientation ==
                Configuration.ORIENTATION_PORTRAIT) {
            if (activity != null) {
                WindowManager.LayoutParams attr = activity.getWindow()
                        .getAttributes();
                // Only the fullscreen bit is cleared from the activity's flags, leaving the others
                // as they were, and FLAG_LAYOUT_NO_LIMITS is then cleared separately.
                attr.flags &= (~WindowManager.LayoutParams
                        .FLAG_FULLSCREEN);
                activity.getWindow().setAttributes(attr);
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            }
            float height = getResources().getDisplayMetrics().widthPixels;
            // The portrait player is a fixed 200 dp high and as wide as the display, and the same
            // pixel height is stored as the offset.
            float maxi = Properties.Utils.dpToPixels(this,200);
            int mini = (int) maxi;
            videoPlayer.getLayoutParams().height = mini;
            videoPlayer.getLayoutParams().width = (int) height ;
            Properties.Utils.offset = mini;

        }
    }
    @Override
    public void onCreate() {
        super.onCreate();
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        LayoutInflater inflater = LayoutInflater.from(this);

        // The layout must contain the player, cover, close button, control bar and banner
        // container ids looked up below.
        rootView = inflater.inflate(R.layout.float_video, null);
        int LAYOUT_FLAG;
        // Android 8.0 and later accept only TYPE_APPLICATION_OVERLAY for windows drawn over other
        // apps, so TYPE_PHONE is used only on older releases.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            LAYOUT_FLAG = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            LAYOUT_FLAG = WindowManager.LayoutParams.TYPE_PHONE;
        }

        // The window wraps its content, and FLAG_NOT_FOCUSABLE sends key input to the app
        // underneath.
        final WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                LAYOUT_FLAG,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT
        );

        // The window starts at the top left corner, 100 px down, and the drag listener moves it by
        // changing these same params.
        params.gravity = Gravity.TOP | Gravity.LEFT;
        params.x = 0;
        params.y = 100;


        windowManager.addView(rootView, params);

        videoPlayer = rootView.findViewById(R.id.supervideoplayer);
        coverView = rootView.findViewById(R.id.float_view);
        // The callback is attached before any playback, so close and orientation requests from the
        // player's controls reach this service.
        videoPlayer.setVideoPlayCallback(playerCallback);
        ControlManager.instance.reset();
        Intent dlna = new Intent(getApplicationContext(), DLNAService.class);
        // DLNAService is started as a separate service and is not stopped in this class.
        startService(dlna);
        // A banner is requested only when "adunit" is true (default false) and "WidgetAD" is true
        // (default true). Unlike the audio overlay, it stays for the life of the window.
        if(Properties.Utils.getBooleanPref(this,"adunit",false)
                &&
                Properties.Utils.getBooleanPref(this,"WidgetAD",true)) {
            AdView mAdView = new AdView(this);
            mAdView.setAdSize(AdSize.SMART_BANNER);
            mAdView.setAdUnitId(Properties.Utils.getStringPrefOrNull(this, "bnxer"));
            LinearLayout adl = rootView.findViewById(R.id.banner_container);
            adl.addView(mAdView);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        }

        coverView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The payload is read at tap time, so videoData may be set after the service
                // starts but must be set before the tap.
                startFloat(videoData);
            }
        });

        closeButton = rootView.findViewById(R.id.close_floating_video);
        closeButton.setVisibility(View.VISIBLE);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(),
                        FloatingVideoService.class);
                // stopService on this class leads to onDestroy, which removes the overlay window.
                stopService(intent);

            }
        });
        FrameLayout videoControlBar = rootView.findViewById(R.id.float_control_bar);
        // The bar takes the size of its "Close" button. A 0 subject clears ALIGN_PARENT_RIGHT, and a
        // non-zero one sets ALIGN_PARENT_LEFT. The margins are 3 px on the left and 90 px on top.
        RelativeLayout.LayoutParams prams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        prams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
        prams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
        prams.setMargins(3, 90, 0, 0);
        videoControlBar.setLayoutParams(prams);
        try {

            // ACTION_DOWN records the window position and raw touch point, and each ACTION_MOVE
            // adds the finger's travel. A press at (200, 300) with the window at (0, 100) that
            // moves to (250, 280) puts the window at (50, 80). Returning false leaves the event
            // unconsumed.
            rootView.setOnTouchListener(new View.OnTouchListener() {
                private int startX, startY;
                private float touchX, touchY;

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            startX = params.x;
                            startY = params.y;
                            touchX = event.getRawX();
                            touchY = event.getRawY();
                            break;

                        case MotionEvent.ACTION_MOVE:
                            params.x = startX + (int) (event.getRawX() - touchX);
                            params.y = startY + (int) (event.getRawY() - touchY);
                            windowManager.updateViewLayout(rootView, params);
                            break;
                    }
                    return false;
                }
            });
        } catch (Exception e) {

        }

    }

    // Decodes the Base64 JSON payload into video groups and starts playback
    private void startFloat(String url) {
        // The expected payload is {"result":[{"name":..., "player":[{"name":..., "link":...}]}]}.
        // The cover and close button are hidden before decoding, and on a missing or bad payload
        // the service stops instead of showing them again.
        try {

            coverView.setVisibility(View.GONE);
            closeButton.setVisibility(View.GONE);

            videoPlayer.setVisibility(View.VISIBLE);
            // Auto-hide is turned off so the controller stays visible in the small window.
            videoPlayer.setAutoHideController(false);

            // NO_WRAP decodes a single-line Base64 string. A null payload throws
            // NullPointerException and malformed Base64 throws IllegalArgumentException, and both
            // are caught below.
            byte[] data = Base64.decode(url.getBytes(), Base64.NO_WRAP);

            String text = new String(data);
            JSONObject jsonObject = new JSONObject(text);
            ArrayList<VideoGroup> videoGroupList = new ArrayList<>();

            JSONArray groupArray = jsonObject.getJSONArray("result");
            // Groups and their sources keep the array order. One group with two "player" entries
            // yields one VideoGroup whose list holds two VideoSource objects. A missing "name" or
            // "link" key makes getString throw JSONException.
            for (int i = 0; i < groupArray.length(); ++i) {
                JSONObject groupObj = groupArray.getJSONObject(i);

                VideoGroup videoGroup = new VideoGroup();
                videoGroup.name = groupObj.getString("name");
                ArrayList<VideoSource> videoSources = new ArrayList<>();

                JSONArray roadsDetail = groupObj.getJSONArray("player");
                for (int j = 0; j < roadsDetail.length(); ++j) {
                    JSONObject roadDetail = roadsDetail.getJSONObject(j);

                    VideoSource videoSource = new VideoSource();
                    videoSource.name = roadDetail.getString("name");
                    videoSource.link = roadDetail.getString("link");
                    videoSources.add(videoSource);
                }

                videoGroup.videos = videoSources;
                videoGroupList.add(videoGroup);
            }
            // Only a fully parsed list is played; an error in any entry stops the service before
            // anything plays.
            videoPlayer.loadAndPlay(videoGroupList, 0, 0, 0);

        } catch (JSONException | IllegalArgumentException | NullPointerException e) {

            // stopSelf ends in onDestroy, which removes the window, so the hidden cover never
            // returns.
            this.stopSelf();
        }
    }
    public SuperVideoPlayer.PlayerCallback playerCallback = new SuperVideoPlayer
            .PlayerCallback() { @Override
    public void onPlayComplete() { }

        @Override
        public void onSwitchOrientation() {//切换横竖屏
            // The activity is read again on each switch, and with no activity there is nothing to
            // rotate. Any requested orientation other than landscape, including unspecified,
            // switches to landscape with the expanded page.
            activity = SettingList.currentActivity;
            if (activity == null) return;
            if (activity.getRequestedOrientation() ==
                    ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                activity.setRequestedOrientation(ActivityInfo
                        .SCREEN_ORIENTATION_PORTRAIT);
                videoPlayer.setPageType(MediaController.PageType.SHRINK);
            } else {
                activity.setRequestedOrientation(ActivityInfo
                        .SCREEN_ORIENTATION_LANDSCAPE);
                videoPlayer.setPageType(MediaController.PageType.EXPAND);
            }
        }

        @Override
        public void onClose() {
            // Playback stops first, and the orientation is put back before stopSelf so the
            // activity is left in portrait when the window goes away.
            videoPlayer.stopPlayback();
            coverView.setVisibility(View.VISIBLE);
            videoPlayer.setVisibility(View.GONE);
            this.resetOrientation();
            FloatingVideoService.this.stopSelf();

        }

        // This does nothing unless there is an activity in landscape. In that case it goes back to
        // portrait with the shrunk page.
        private void resetOrientation() {
            // The current activity is fetched again here, because the one stored earlier may have
            // changed.
            activity = SettingList.currentActivity;
            if (activity != null && activity.getRequestedOrientation() ==
                    ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                activity.setRequestedOrientation(ActivityInfo
                        .SCREEN_ORIENTATION_PORTRAIT);
                videoPlayer.setPageType(MediaController.PageType.SHRINK);
            }
        }
    };

    @Override
    public void onDestroy() { super.onDestroy();
        // The static activity is cleared so it stops pointing at a screen after the service is
        // gone.
        activity = null;
        if (rootView != null) { windowManager.removeView(rootView);

        }
    }
}
