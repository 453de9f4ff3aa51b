// Stand-in for the casting library's device registry: finding other devices on the network is a device service,
// not rebuilt here (see DLNAService). One registry under the names the player screens use; it never finds a device.
package app.video.control;

import java.util.ArrayList;
import java.util.List;

public class ControlManager {
    public static final ControlManager instance = new ControlManager();
    /** The devices found so far. */
    public final List<Object> devices = new ArrayList<>();

    /** Forgets the devices before a new search. */
    public void init() {
        devices.clear();
    }

    public void reset() {
        init();
    }
}
