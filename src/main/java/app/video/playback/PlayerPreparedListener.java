/*
 * Once the player finishes preparing, marks the status label as playing with a play symbol and the
 * current title in green, then starts playback.
 */
package app.video.playback;

import android.graphics.Color;
import android.media.MediaPlayer;

import common.util.text.helper.TextHelper;

import sylevo.music.cally.video.uitxlit.obplay.FloatingPlayerService;

public class PlayerPreparedListener implements MediaPlayer.OnPreparedListener {

    public final FloatingPlayerService host;

    public PlayerPreparedListener(FloatingPlayerService host) {
        this.host = host;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        FloatingPlayerService.statusText.setText(TextHelper.newBuilder("\u25BA ").append(FloatingPlayerService.title).toString());
        FloatingPlayerService.statusText.setTextColor(Color.parseColor("#66ff66"));
        // Starting only here avoids calling start on a player that is still preparing, which
        // MediaPlayer does not allow.
        mp.start();
    }
}
