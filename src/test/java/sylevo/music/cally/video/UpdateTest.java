/*
 * Checks the update flow. A config announcing version 21 makes the first start store the download
 * link under "uplink20", and a second start then routes to UPD. There the update button shows a
 * progress dialog and ends with an install intent for an Android package. The settings button
 * opens the security settings.
 */
package sylevo.music.cally.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import sylevo.music.cally.video.luxz.zone.UPD;
import sylevo.music.cally.video.soapx.Properties.Utils;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

    @Test
    public void aNewerVersionIsDownloadedAndOfferedForInstall() throws Exception {
        // Called first so the expected link can be built from the same address the app is pointed
        // at.
        String url = StandIn.url();
        StartTest.start(StartTest.config().put("version", 21));
        assertEquals(url + "/files/update.apk", Utils.getStringPref(RuntimeEnvironment.getApplication(), "uplink20", null));

        // A second start, after the link was stored, goes to UPD instead of the usual screen.
        Robolectric.buildActivity(SplashScreen.class).setup();
        Intent next = StandIn.nextStarted();
        assertEquals(UPD.class.getName(), next.getComponent().getClassName());

        UPD update = Robolectric.buildActivity(UPD.class, next).setup().get();
        update.UpClick(null);
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        Intent install = StandIn.nextStarted();
        assertNotNull(install);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // By the time the install intent is started, the dialog's progress has reached 100.
        assertEquals(100, progress.getProgress());

        update.SetClick(null);
        assertEquals(Settings.ACTION_SECURITY_SETTINGS, shadowOf(update).getNextStartedActivity().getAction());
    }
}
