/*
 * Timer task that, on the timer's own thread, posts an empty message with what 0 to the given
 * handler, so view updates happen on the handler's thread instead.
 */
package app.video.playback;

import android.media.MediaPlayer;
import android.os.Handler;

import java.util.TimerTask;

import sylevo.music.cally.video.uitxlit.obplay.FloatingPlayerService;

public class PlaybackProgressTask extends TimerTask {
    public final FloatingPlayerService host;
    public final Handler handler;

    public PlaybackProgressTask(FloatingPlayerService host, Handler handler) {
        this.host = host;
        this.handler = handler;
    }

    @Override
    public void run() {
        MediaPlayer player = FloatingPlayerService.player;
        if (player == null) {
            // Nothing is posted while no player exists.
            return;
        }
        // Paused playback or a seek bar held by the user sends nothing, so a drag is not
        // overwritten by the timer.
        if (player.isPlaying() && !host.seekBar.isPressed()) {
            handler.sendEmptyMessage(0);
        }
    }
}
