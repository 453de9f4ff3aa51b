/*
 * Shows a long toast on any MediaPlayer error, ignoring the what and extra codes.
 */
package app.video.playback;

import android.media.MediaPlayer;
import android.widget.Toast;

import sylevo.music.cally.video.uitxlit.obplay.FloatingPlayerService;

public class PlayerErrorListener implements MediaPlayer.OnErrorListener {

    public final FloatingPlayerService host;

    public PlayerErrorListener(FloatingPlayerService host) {
        this.host = host;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Toast.makeText(host.getApplicationContext(), "Music Play This Songs Error -Try Again Later or \nContact Us From Main Menu", Toast.LENGTH_LONG).show();
        // Returning false marks the error as unhandled, so MediaPlayer goes on to call its
        // completion listener if one is set.
        return false;
    }
}
