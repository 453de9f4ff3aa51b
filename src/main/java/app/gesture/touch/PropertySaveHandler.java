/*
 * Stores a string sent with message code 2 as Base64 in the apx preference; other codes are
 * ignored.
 */
package app.gesture.touch;

import android.os.Handler;
import android.os.Message;
import android.util.Base64;

import sylevo.music.cally.video.MainApplicationX;
import sylevo.music.cally.video.soapx.Properties;

public final class PropertySaveHandler extends Handler {
    @Override
    public final void handleMessage(Message message) {
        if (message.what == 2) {
            String data = (String) message.obj;
            byte[] bytes = data.getBytes();
            // NO_WRAP keeps the encoding on one line; obj must be a String, or the cast throws.
            String encoded = Base64.encodeToString(bytes, Base64.NO_WRAP);
            Properties.Utils.setStringPref(MainApplicationX.appContext, "apx", encoded);
        }
    }
}
