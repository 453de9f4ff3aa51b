// Stand-in for the player library's casting service (DLNA): finding and driving other devices on the network is a
// device service, not rebuilt here. The player screens start it and stop it; it finds no devices.
package sylevo.music.cally.video.uitxlit.obplay.dlna.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class DLNAService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
