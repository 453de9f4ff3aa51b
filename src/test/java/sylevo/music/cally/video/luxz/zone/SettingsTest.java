/*
 * Checks ShowSettingsActivity's download-location list and shortcut toggle, and Setting's Save
 * menu and back key. The location test follows a choice from the list preference into the stored
 * set_loc_path2 value and then into a real download. Building mainDM and XX after the choice
 * checks that the download screens leave that value in place. Downloads is reset before each test
 * because the location test waits on a file's state there.
 */
package sylevo.music.cally.video.luxz.zone;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.os.Looper;

import app.config.StorageDirs;
import app.download.notify.DownloadManager2;
import app.download.notify.Downloads;
import fvid.application.activity.Setting;
import fvid.application.activity.ui.activity.XX;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import sylevo.music.cally.video.R;
import sylevo.music.cally.video.SplashScreen;
import sylevo.music.cally.video.StandIn;
import sylevo.music.cally.video.mainDM;
import sylevo.music.cally.video.mxfm;
import sylevo.music.cally.video.mxzone;
import sylevo.music.cally.video.soapx.AWOCTXON;
import sylevo.music.cally.video.soapx.Properties.Utils;

/** The settings screen: the download location, the shortcuts, Save and back. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        Downloads.reset();
    }

    @Test
    public void theLocationListsEachRootAndItsDownloadFolderAndTheNextDownloadGoesToTheChosenOneWhichTheDownloadScreensKeep() throws Exception {
        String url = StandIn.url() + "/files/";
        // A download screen is set up before the settings screen as well as after the choice, so
        // the value must survive both orders.
        Robolectric.buildActivity(mainDM.class).setup();
        ShowSettingsActivity screen = Robolectric.buildActivity(ShowSettingsActivity.class).setup().get();
        ListPreference location = (ListPreference) screen.findPreference("set_loc_path2");
        // Expected entries are every storage root first, then each root's Download_DM folder in
        // the same order; two roots give four entries.
        List<CharSequence> expected = new ArrayList<>(Arrays.asList(StorageDirs.getStorageDirs(context)));
        for (String root : StorageDirs.getStorageDirs(context)) {
            expected.add(root + "/Download_DM");
        }
        assertEquals(expected, Arrays.asList(location.getEntries()));

        // Clicking row 1 of the preference list opens the location's choice dialog.
        screen.getListView().performItemClick(null, 1, 1);
        AlertDialog choices = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The last entry is the last root's Download_DM folder.
        shadowOf(choices).clickOnItem(expected.size() - 1);
        // The preference dismisses its dialog through a post to the dialog's view, which Robolectric doesn't run.
        choices.dismiss();
        // Runs the posted main-looper work so the choice is saved before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        String chosen = expected.get(expected.size() - 1).toString();
        Robolectric.buildActivity(mainDM.class).setup();
        Robolectric.buildActivity(XX.class).setup();
        // The value must still be the chosen folder after both download screens are set up.
        assertEquals(chosen, Utils.getStringPref(context, "set_loc_path2", null));

        // The file is served under /files/ and must land in the chosen folder under its own name.
        DownloadManager2.startDownload(url + "blue.png", context);
        File file = new File(chosen, "blue.png");
        StandIn.await(() -> "FINISHED".equals(Downloads.state("blue.png")));
        // Compares the bytes with the source file in StandIn.data's media folder.
        assertArrayEquals(Files.readAllBytes(StandIn.data.resolve("media/blue.png")), Files.readAllBytes(file.toPath()));
    }

    @Test
    public void theShortcutToggleAsksTheLauncherForTheAppTheFileManagerAndTheBrowser() {
        ShowSettingsActivity screen = Robolectric.buildActivity(ShowSettingsActivity.class).setup().get();
        ((CheckBoxPreference) screen.findPreference("shortcut")).setChecked(true);
        // Checking the box sends launcher broadcasts; each one is checked for its action, name,
        // target class and icon.
        List<String> names = new ArrayList<>();
        List<String> targets = new ArrayList<>();
        for (Intent shortcut : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", shortcut.getAction());
            names.add(shortcut.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
            targets.add(((Intent) shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT)).getComponent().getClassName());
            assertTrue(shortcut.hasExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE));
        }
        // Order matters: the app first, then the file manager, then the browser.
        assertEquals(Arrays.asList(context.getString(R.string.ma), "File Manager", "Browser"), names);
        assertEquals(Arrays.asList(SplashScreen.class.getName(), mxfm.class.getName(), AWOCTXON.class.getName()), targets);
    }

    @Test
    public void saveAndBackReturnToTheMainScreenOrWithBmx2ToTheBrowser() {
        Setting screen = Robolectric.buildActivity(Setting.class).setup().get();
        // Menu item 0 returns to mxzone with FLAG_ACTIVITY_CLEAR_TOP set.
        shadowOf(screen).clickMenuItem(0);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(mxzone.class.getName(), next.getComponent().getClassName());
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

        // With BMX2 set, both back and Save go to AWOCTXON instead.
        Utils.setBooleanPref(context, "BMX2", true);
        screen.onBackPressed();
        assertEquals(AWOCTXON.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        shadowOf(screen).clickMenuItem(0);
        assertEquals(AWOCTXON.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // Leaving this way also finishes the settings screen.
        assertTrue(screen.isFinishing());
    }
}
