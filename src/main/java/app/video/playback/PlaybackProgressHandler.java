/*
 * Reads position and duration from the static FloatingPlayerService.player, stores the duration on
 * the service, writes both times through formatTime, mirrors them to ControlBARSet and then moves
 * both seek bars. The player must be non-null when a message arrives.
 */
package app.video.playback;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import common.util.text.helper.TextHelper;

import sylevo.music.cally.video.luxz.zone.ControlBARSet;
import sylevo.music.cally.video.uitxlit.obplay.FloatingPlayerService;

/**
 * Refreshes the time labels and seek bars from FloatingPlayerService.player on each message; the message content
 * is ignored.
 */
public class PlaybackProgressHandler extends Handler {
    public final FloatingPlayerService context;
    public final TextView totalTimeView, currentTimeView;

    public PlaybackProgressHandler(FloatingPlayerService context, TextView totalTimeView, TextView currentTimeView) {
        this.context = context;
        this.totalTimeView = totalTimeView;
        this.currentTimeView = currentTimeView;
    }

    @Override
    public void handleMessage(Message msg) {
        int currentPosition = FloatingPlayerService.player.getCurrentPosition();
        // Saved on the service so other code reading context.duration sees the latest value.
        context.duration = FloatingPlayerService.player.getDuration();
        totalTimeView.setText(TextHelper.newBuilder("").append(FloatingPlayerService.formatTime(context.duration)).toString());
        currentTimeView.setText(TextHelper.newBuilder("").append(FloatingPlayerService.formatTime(currentPosition)).toString());
        try {
            // ControlBARSet failures are swallowed so the service's own labels and seek bar still
            // update.
            ControlBARSet.updateTimeLabels(context.duration, currentPosition);
        } catch (Exception e) {
        }
        // Skipped for a zero or negative duration, which leaves both bars where they were.
        if (context.duration > 0) {
            // progress in percent, computed from whole seconds
            currentPosition = Double.valueOf((double) ((long) currentPosition / 1000) / ((long) context.duration / 1000) * 100.0).intValue();
            context.seekBar.setProgress(currentPosition);
            try {
                // Errors from the shared ControlBARSet bar are ignored.
                ControlBARSet.seekBar.setProgress(currentPosition);
            } catch (Exception e) {
            }
        }
    }

}
