/*
 * Plays a remote stream with MediaPlayer in a small draggable window drawn over other apps, with a
 * play/pause toggle, a seek bar, time labels, a close button and a short-lived banner. The static
 * url and title must be set before the service is created, because onCreate reads them once to
 * build the player and the loading text. onCreate adds the overlay, starts asynchronous
 * preparation with a User-Agent header, and schedules a PlaybackProgressTask (built with a handler
 * that holds the two time labels) every second on the shared Timer. Buffering progress goes to
 * this seek bar and to ControlBARSet's, and touches on the seek bar move playback. Closing
 * releases the player and stops the service, and onDestroy removes the window and cancels the
 * timer.
 */
package sylevo.music.cally.video.uitxlit.obplay;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import common.util.text.helper.TextHelper;

import com.cgfay.cameralibrary.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import app.video.playback.PlaybackProgressHandler;
import app.video.playback.PlaybackProgressTask;
import app.video.playback.PlayerPreparedListener;
import app.video.playback.PlayerErrorListener;

import java.io.IOException;
import java.util.HashMap;
import java.util.Timer;

import sylevo.music.cally.video.luxz.zone.ControlBARSet;
import sylevo.music.cally.video.soapx.Properties;

public class FloatingPlayerService extends Service implements View.OnTouchListener,
MediaPlayer.OnCompletionListener,MediaPlayer.OnBufferingUpdateListener {
    public WindowManager windowManager;
    public View floatView;
    /**
     * Public and static, so it holds the label of the most recently created service, and the
     * play/pause handler writes to it through this field.
     */
    public static TextView statusText;
    public SeekBar seekBar;
    public ToggleButton playPauseToggle;
    public Timer timer = new Timer();
    /**
     * Stream length in milliseconds, used only to turn seek bar progress into a position; this
     * class reads it but never assigns it.
     */
    public int duration;
    public static String title,url;
    /**
     * Shared static player: the close button and onDestroy release it and set it to null, and the
     * toggle and seek handlers check for null before touching it.
     */
    public static MediaPlayer player;

    /**
     * Splits milliseconds into whole hours, minutes and seconds by removing each larger unit
     * first. For 3,725,000 ms, hours is 1, minutes is (3,725,000 - 3,600,000) / 60,000 = 2, and
     * seconds is 5. Hours appear only when above zero, minutes are never padded, and seconds under
     * 10 are passed to TextHelper.concatInt with a "0" prefix.
     */
    public static String formatTime(long millis) {
        int hours;
        hours = (int) (millis / (60 * 60 * 1000));
        int minutes = (int) ((millis - hours * 60 * 60 * 1000L) / (60 * 1000));
        int seconds = (int) ((millis - hours * 60 * 60 * 1000L - minutes * 60 * 1000) / 1000);
        String sh, sm, ss;
        sh = (hours > 0) ? hours + ":" : "";
        sm = minutes + ":";
        ss = seconds < 10 ? TextHelper.concatInt("0", seconds) : TextHelper.concatInt("", seconds);
        return sh + sm + ss;
    }
    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {

        // The buffered percentage becomes the secondary progress, so the seek bar is read as a 0
        // to 100 scale.
        seekBar.setSecondaryProgress(percent);
        // Any exception from updating ControlBARSet's bar is swallowed, so buffering updates still
        // reach the floating bar when that one cannot be updated.
        try {
            ControlBARSet.seekBar.setSecondaryProgress(percent);
        }catch (Exception e){}
    }

    @Override
    public void onCompletion(final MediaPlayer player) {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        LayoutInflater inflater = LayoutInflater.from(this);

        floatView = inflater.inflate(R.layout.float_player, null);
        int LAYOUT_FLAG;
        // Android 8.0 and later accept only TYPE_APPLICATION_OVERLAY for windows drawn over other
        // apps, so TYPE_PHONE is used only on older releases.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            LAYOUT_FLAG = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            LAYOUT_FLAG = WindowManager.LayoutParams.TYPE_PHONE;
        }

        // The window wraps its content, and FLAG_NOT_FOCUSABLE sends key input to the app
        // underneath rather than to the overlay.
        final WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                LAYOUT_FLAG,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT
        );

        // The window starts at the top left corner, 100 px down. The drag listener later changes
        // these same params.
        params.gravity = Gravity.TOP | Gravity.LEFT;
        params.x = 0;
        params.y = 100;

        windowManager.addView(floatView, params);

        statusText = floatView.findViewById(R.id.status);
        seekBar = floatView.findViewById(R.id.seekBar);
        // The service itself handles seek bar touches in onTouch, which checks the view id.
        seekBar.setOnTouchListener(this);


        playPauseToggle = floatView.findViewById(R.id.playPauseToggle);
        playPauseToggle.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onClick(View v) {
                // A checked toggle means paused: checking it pauses and shows the red pause label,
                // and unchecking it resumes and shows the purple play label.
                if (playPauseToggle.isChecked()) {
                    if(player!=null) {
                        player.pause();
                        statusText.setText(TextHelper.newBuilder("||(Pause)").append(title).toString());
                        statusText.setTextColor(Color.parseColor("#ff6666"));

                    }
                } else {
                if(player!=null) {
                    player.start();
                    statusText.setText(TextHelper.newBuilder("►").append(title).append("..").toString());
                    statusText.setTextColor(Color.parseColor("#751aff"));
                }
                }
            }
        });

        Button closeFloatingButton = floatView.findViewById(R.id.close_floating);
        // The loading label appears before preparation starts and stays until the toggle or other
        // code replaces it.
        statusText.setText(TextHelper.newBuilder("(Loading)").append(title).append("...wait").toString());

        String videoUrl = url;
        player = new MediaPlayer();
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        player.setOnBufferingUpdateListener(this);
        player.setOnCompletionListener(this);
        TextView curTime = floatView.findViewById(R.id.current_time);
        TextView totalTime = floatView.findViewById(R.id.total_time);
        PlaybackProgressHandler handler = new PlaybackProgressHandler(
                FloatingPlayerService.this,totalTime,curTime);
        PlaybackProgressTask task = new PlaybackProgressTask
                (FloatingPlayerService.this,handler);
        Uri uri = Uri.parse(videoUrl);
        // The stream is requested with a User-Agent taken from the "MCagent" preference, falling
        // back to the system's http.agent property.
        HashMap<String, String> headers = new HashMap<>();
        String agent = Properties.Utils.getStringPref(this,"MCagent",System.getProperty("http.agent"));
        headers.put("User-Agent", agent);

        try {
            player.setDataSource(FloatingPlayerService.this,
                    uri,headers);
            // Preparation runs in the background, so onCreate returns at once and
            // PlayerPreparedListener is notified when the stream is ready.
            player.prepareAsync();
        } catch (IllegalArgumentException | SecurityException | IllegalStateException | IOException ex) {
            // A bad URI or data source only shows a toast; the window, timer and handlers are
            // still set up below.
            Toast.makeText(getApplicationContext(),
                    "not set the music correctly!", Toast.LENGTH_LONG).show();
        }
        // The progress task runs immediately and then every 1000 ms until onDestroy cancels the
        // timer.
        timer.schedule(task,0,1000);
        player.setOnPreparedListener(new PlayerPreparedListener(this));
        player.setOnErrorListener(new PlayerErrorListener(this));

        closeFloatingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // The player is released and nulled here, so the null check in onDestroy skips a
               // second release.
               if (player != null){
                   player.stop();
                   player.release();
                   player = null;
               }
                // stopSelf leads to onDestroy, which removes the overlay window and cancels the
                // progress timer.
                stopSelf();
                Toast.makeText(getApplicationContext(),"Player is Close Long Press By You",Toast.LENGTH_LONG).show();
            }
        });
        try {

            // Drag state is kept per listener: ACTION_DOWN records the window position and the raw
            // touch point, and each ACTION_MOVE adds the finger's travel to that start.
            floatView.setOnTouchListener(new View.OnTouchListener() {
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
                            // For example, a press at raw (200, 300) with the window at (0, 100),
                            // then a move to (250, 280), puts the window at (50, 80).
                            params.x = startX + (int) (event.getRawX() - touchX);
                            params.y = startY + (int) (event.getRawY() - touchY);
                            windowManager.updateViewLayout(floatView, params);
                            break;
                    }
                    // Returning false leaves the event unconsumed, so other handling of it is not
                    // blocked.
                    return false;
                }
            });
        } catch (Exception e) {

        }
        final TextView ad = floatView.findViewById(R.id.ads);
        final LinearLayout adl = floatView.findViewById(R.id.admob_container);

        AdView mAdView = new AdView(this);

        // A banner is requested only when the "adunit" preference is true (default false) and
        // "WidgetAD" is true (default true), using the unit id from "bnxer".
        if(Properties.Utils.getBooleanPref(this,"adunit",false)
                &&
                Properties.Utils.getBooleanPref(this,"WidgetAD",true)) {

            mAdView.setAdSize(AdSize.BANNER);
            mAdView.setAdUnitId(Properties.Utils.getStringPrefOrNull(this, "bnxer"));
            adl.addView(mAdView);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        }


        // A 30 second countdown that ticks each second shows the seconds left in the ad label.
        new CountDownTimer(30000,1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        ad.setText(TextHelper.newBuilder("Ad Close" +
                            " within :")
                            .append(millisUntilFinished / 1000).toString());
                    }

                    @Override
                    public void onFinish() {
                        // When the countdown ends, the AdView is destroyed and the container and
                        // label are hidden. This also happens when no banner was added.
                        mAdView.destroy();
                        adl.setVisibility(View.GONE);
                        ad.setVisibility(View.GONE);

                    }
                }.start();

    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service runs only when started.
        return null;
    }
    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouch(View v, MotionEvent event) {
        // Seeking happens on every touch event on the seek bar, reading whatever progress the bar
        // holds at that moment.
        if (player!= null) {
            switch (v.getId()) {
                case R.id.seekBar:
                    SeekBar seekBar = (SeekBar) v;
                    int progressValue = seekBar.getProgress();
                    // The division comes first, so the remainder of duration / 100 is dropped.
                    // With duration 245,050 ms and progress 40, the seek goes to 2,450 * 40 =
                    // 98,000 ms. While duration is 0, every seek goes to 0.
                    int progress = duration / 100 * (progressValue);
                    player.seekTo(progress);
                    break;
            }
        }
        return false;
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the overlay here takes the window off screen whether the service was stopped
        // from its own close button or from outside.
        if (floatView != null) {
            windowManager.removeView(floatView);
        }
        // Cancelling the Timer stops the progress task, which was built with this service and its
        // labels.
        timer.cancel();
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
