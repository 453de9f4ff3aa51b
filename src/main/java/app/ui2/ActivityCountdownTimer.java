/*
 * Countdown that does nothing on each tick and, once the start duration has elapsed, calls
 * onTimerFinished on the BrowserActivity it was built with.
 */
package app.ui2;

import android.os.CountDownTimer;

import sylevo.music.cally.video.soapx.BrowserActivity;

public class ActivityCountdownTimer extends CountDownTimer {
    public final BrowserActivity host;

    public ActivityCountdownTimer(BrowserActivity host, long start, long tick) {
        super(start, tick);
        this.host = host;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        host.onTimerFinished();
    }
}
