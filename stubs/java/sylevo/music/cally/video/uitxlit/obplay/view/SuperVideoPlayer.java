// Stand-in for the video player library that the app copied into its packages (not served): the player view, under
// the three names the code uses (SuperVideoPlayer, TSuperPlayer, FragSuperPlayer). It plays a list of videos, each
// with its qualities, through Android's VideoView; a video on the network plays through the video cache.
package sylevo.music.cally.video.uitxlit.obplay.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.VideoView;

import app.gesture.touch.SwipeGestureController;
import app.ui.cache.VideoProxyCache;
import app.video.playback.VideoGroup;

import com.danikula.videocache.HttpProxyCacheServer;

import java.util.ArrayList;
import java.util.List;

import sylevo.music.cally.video.uitxlit.obplay.model.VideoSource;

public class SuperVideoPlayer extends RelativeLayout {
    /** The player's width in pixels: a vertical swipe on its right half sets the volume, on its left half the brightness. */
    public static int playerWidth;

    /** What the player tells its screen; a screen overrides the events it handles. */
    public interface VideoPlayCallback {
        /** The fullscreen button, under the names the screens give it. */
        default void onFullscreenToggle() {
        }

        default void onSwitchOrientation() {
        }

        default void onPlayerReady() {
        }

        /** The last video of the list has ended. */
        default void onPlayComplete() {
        }

        default void onClose() {
        }
    }

    public interface PlayerCallback extends VideoPlayCallback {
    }

    public final VideoView video;
    public final MediaController controller;
    private ArrayList<? extends VideoGroup> groups = new ArrayList<>();
    private int group;
    private int source;
    private VideoPlayCallback callback = new VideoPlayCallback() {
    };
    private boolean autoHide;
    private final Runnable hideController;
    private final Runnable progress = new Runnable() {
        @Override
        public void run() {
            if (video.isPlaying()) {
                int position = video.getCurrentPosition();
                controller.seek.setProgress(position);
                controller.time.setText(time(position) + " / " + time(video.getDuration()));
            }
            postDelayed(this, 500);
        }
    };

    public SuperVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        video = new VideoView(context);
        LayoutParams center = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        center.addRule(CENTER_IN_PARENT);
        addView(video, center);
        controller = new MediaController(context);
        LayoutParams bottom = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        bottom.addRule(ALIGN_PARENT_BOTTOM);
        addView(controller, bottom);
        hideController = () -> controller.setVisibility(GONE);

        video.setOnPreparedListener(player -> {
            controller.seek.setMax(video.getDuration());
            callback.onPlayerReady();
        });
        video.setOnCompletionListener(player -> {
            if (group + 1 < groups.size()) {
                play(group + 1, source, 0);
            } else {
                controller.play.setText("Play");
                callback.onPlayComplete();
            }
        });
        controller.play.setOnClickListener(v -> togglePlay());
        controller.group.setOnClickListener(v -> play((group + 1) % groups.size(), source, 0));
        controller.quality.setOnClickListener(v -> play(group, source + 1, video.getCurrentPosition()));
        controller.page.setOnClickListener(v -> {
            callback.onFullscreenToggle();
            callback.onSwitchOrientation();
        });
        controller.close.setOnClickListener(v -> callback.onClose());
        controller.seek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int position, boolean fromUser) {
                if (fromUser) {
                    video.seekTo(position);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
        video.setOnTouchListener(new SwipeGestureController() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    setAutoHideController(autoHide);
                }
                // In a floating window (not an Activity) the touch goes on to the window, which the finger moves.
                return gestureDetector.onTouchEvent(event) && getContext() instanceof Activity;
            }

            @Override
            public void onSwipeRight() {
                video.seekTo(video.getCurrentPosition() + 10000);
            }

            @Override
            public void onSwipeLeft() {
                video.seekTo(Math.max(0, video.getCurrentPosition() - 10000));
            }

            @Override
            public void onLongSwipeRight() {
                play((group + 1) % groups.size(), source, 0);
            }

            @Override
            public void onLongSwipeLeft() {
                play((group + groups.size() - 1) % groups.size(), source, 0);
            }

            @Override
            public void onVerticalScroll(float share, boolean rightSide) {
                float level = Math.min(1f, share);
                if (rightSide) {
                    AudioManager audio = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
                    audio.setStreamVolume(AudioManager.STREAM_MUSIC, Math.round(level * audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC)), 0);
                } else if (getContext() instanceof Activity) {
                    WindowManager.LayoutParams attributes = ((Activity) getContext()).getWindow().getAttributes();
                    attributes.screenBrightness = level;
                    ((Activity) getContext()).getWindow().setAttributes(attributes);
                }
            }
        });
    }

    /** Plays the list from video group's quality source, seekMs into it. */
    public void setPlaylist(ArrayList<? extends VideoGroup> list, int group, int source, int seekMs) {
        groups = list;
        play(group, source, seekMs);
    }

    public void loadAndPlay(ArrayList<? extends VideoGroup> list, int group, int source, int seekMs) {
        setPlaylist(list, group, source, seekMs);
    }

    public void loadVideos(ArrayList<? extends VideoGroup> list, int group, int source, int seekMs) {
        setPlaylist(list, group, source, seekMs);
    }

    public void play(ArrayList<? extends VideoGroup> list, int group, int source, int seekMs) {
        setPlaylist(list, group, source, seekMs);
    }

    /** Plays video g in quality s, or in its first quality when it has no s-th. */
    private void play(int g, int s, int position) {
        List<? extends VideoSource> sources = groups.get(g).videos;
        group = g;
        source = s < sources.size() ? s : 0;
        VideoSource chosen = sources.get(source);
        String link = chosen.link;
        if (chosen.isRemote) {
            HttpProxyCacheServer cache = VideoProxyCache.getProxyServer(getContext(), link);
            cache.unregisterCacheListener(VideoProxyCache.cacheListener);
            cache.registerCacheListener(VideoProxyCache.cacheListener, link);
            link = cache.getProxyUrl(link);
        }
        video.setVideoPath(link);
        video.seekTo(position);
        video.start();
        controller.group.setText(groups.get(g).name);
        controller.quality.setText(chosen.name);
        controller.play.setText("Pause");
    }

    public void togglePlay() {
        if (video.isPlaying()) {
            video.pause();
            controller.play.setText("Play");
        } else {
            video.start();
            controller.play.setText("Pause");
        }
    }

    public void stop() {
        video.stopPlayback();
        controller.play.setText("Play");
    }

    public void stopPlayback() {
        stop();
    }

    public void setVideoPlayCallback(VideoPlayCallback callback) {
        this.callback = callback;
    }

    public void setPageType(MediaController.PageType type) {
        controller.setPageType(type);
    }

    /** With true the control bar hides three seconds after the player is touched; with false it stays. */
    public void setAutoHideController(boolean autoHide) {
        this.autoHide = autoHide;
        removeCallbacks(hideController);
        controller.setVisibility(VISIBLE);
        if (autoHide) {
            postDelayed(hideController, 3000);
        }
    }

    private static String time(int ms) {
        return String.format("%d:%02d", ms / 60000, ms / 1000 % 60);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        playerWidth = w;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        post(progress);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(progress);
        super.onDetachedFromWindow();
    }
}
