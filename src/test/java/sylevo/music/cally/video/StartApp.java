package sylevo.music.cally.video;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import sylevo.music.cally.video.soapx.Properties;
import standin.StandInServer;

/**
 * The start command (see README): runs the app in Robolectric against the stand-in server on stubs/data,
 * prints the screen the start opened and writes its screenshot to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        StandInServer server = StandInServer.start(0, StandInServer.defaultDataDir());
        try {
            Properties.Utils.setStringPref(RuntimeEnvironment.getApplication(), "server", server.url());
            Robolectric.buildActivity(SplashScreen.class).setup();
            Intent next = null;
            // The start gets about ten seconds to open a screen: up to 1000 rounds of 10 ms each.
            for (int i = 0; i < 1000 && next == null; i++) {
                // Idling before the check lets queued main-thread work run first, including
                // replies posted back from the server.
                shadowOf(Looper.getMainLooper()).idle();
                next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                Thread.sleep(10);
            }
            System.out.println("The start opened: " + next.getComponent().getClassName());
            // The class is loaded by its name from the intent, so whichever screen the start chose
            // can be built with its own intent and extras.
            Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            View decor = Robolectric.buildActivity(screen, next).setup().get().getWindow().getDecorView();
            // Idle again so work the new screen posted during setup runs before its views are
            // drawn.
            shadowOf(Looper.getMainLooper()).idle();
            // The bitmap takes the decor view's laid-out size, inside the screen set by the
            // @Config qualifiers (360x640 dp at xhdpi).
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream("target/start.png")) {
                // The quality argument has no effect for PNG, which is lossless.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: target/start.png");
        } finally {
            server.stop();
        }
    }
}
