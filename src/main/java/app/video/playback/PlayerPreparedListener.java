package app.video.playback;

import android.graphics.Color;
import android.media.MediaPlayer;

import common.util.text.helper.TextHelper;

import sylevo.music.cally.video.uitxlit.obplay.ACDXOKP;

public class PlayerPreparedListener implements MediaPlayer.OnPreparedListener {

    public final ACDXOKP host;

    public PlayerPreparedListener(ACDXOKP host) {
        this.host = host;
    }

    /**
     * Playback starts as soon as preparation completes, with the status showing a play sign and
     * the title in green.
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        ACDXOKP.statusText.setText(TextHelper.newBuilder("\u25BA ").append(ACDXOKP.title).toString());
        ACDXOKP.statusText.setTextColor(Color.parseColor("#66ff66"));
        mp.start();
    }
}
