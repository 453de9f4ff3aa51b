// Stand-in for the upload screen of a larger program, which is not part of this app and which nothing in
// it describes: it only says so.
package stream.upnp.event;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class UP extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView message = new TextView(this);
        message.setText("Upload: this screen belongs to a larger program that is not part of this app.");
        setContentView(message);
    }
}
