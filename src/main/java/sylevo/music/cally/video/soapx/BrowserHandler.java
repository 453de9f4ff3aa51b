/*
 * An activity that adds no code of its own to AppCompatActivity.
 */
package sylevo.music.cally.video.soapx;

import androidx.appcompat.app.AppCompatActivity;

public class BrowserHandler extends AppCompatActivity {
}
