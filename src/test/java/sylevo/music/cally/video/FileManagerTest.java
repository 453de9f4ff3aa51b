/*
 * Tests the mxfm file browser on a Download_DM folder under external storage. Files are made with
 * write, rows are found by name and tapped or long-pressed through the list's own listeners, and
 * the action mode menu and dialogs are driven by title or index. A tap opens folders and files, or
 * returns a file in GET_CONTENT mode; a long press starts selection, and the menu deletes,
 * renames, shows properties or offers open, share and path. Each test first points
 * DownloadManagerActivity.downloadDir at that folder and clears provider roots before and after,
 * so content Uris are built against the current test's storage.
 */
package sylevo.music.cally.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;


import app.filedialog.FileRenamer;
import app.filedialog.PropertiesDialog;

import explorer.core.FileInfo;

import fvid.application.activity.ui.activity.DownloadManagerActivity;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class FileManagerTest {
    /**
     * Each test recreates this folder; the browser opens on it, as the path_bar check shows.
     */
    private File folder;

    @Before
    public void downloadFolder() {
        folder = new File(Environment.getExternalStorageDirectory(), "Download_DM");
        DownloadManagerActivity.downloadDir = folder;
    }

    @Before
    @After
    public void forgetProviderRoots() throws Exception {
        // Runs both before and after each test, so no test builds content Uris from provider roots
        // cached by another test's storage.
        StandIn.forgetProviderRoots();
    }

    /**
     * Idles the main looper after the click so that work the dialog posts, such as the delete
     * task, runs before the caller checks.
     */
    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static File write(File dir, String name, int size) throws Exception {
        dir.mkdirs();
        // Files are filled with zero bytes of the given size, since only the length matters; for
        // example, 1000 and 1048 add up to 2048 in the properties test.
        return Files.write(new File(dir, name).toPath(), new byte[size]).toFile();
    }

    private static mxfm open(Intent intent) {
        return Robolectric.buildActivity(mxfm.class, intent).setup().get();
    }

    /**
     * Builds a fresh row view for the first item whose fileName matches and stores its position in
     * the tag so that tap and press can pass it on; fails if no item has that name.
     */
    private static View row(mxfm screen, String name) {
        ListView list = screen.findViewById(R.id.file_list);
        for (int i = 0; i < list.getCount(); i++) {
            if (screen.getItem(i).fileName.equals(name)) {
                View row = list.getAdapter().getView(i, null, list);
                row.setTag(i);
                return row;
            }
        }
        throw new AssertionError(name + " is not listed");
    }

    private static View tap(mxfm screen, String name) {
        View row = row(screen, name);
        ListView list = screen.findViewById(R.id.file_list);
        // performItemClick receives the built row as its view, together with the tagged position.
        list.performItemClick(row, (int) row.getTag(), 0);
        return row;
    }

    private static void press(mxfm screen, String name) {
        View row = row(screen, name);
        ListView list = screen.findViewById(R.id.file_list);
        // The long-click listener is invoked directly rather than through a touch event.
        list.getOnItemLongClickListener().onItemLongClick(list, row, (int) row.getTag(), 0);
    }

    /**
     * Performs the action mode menu item with this exact title and returns the menu for visibility
     * checks; fails if no item has that title.
     */
    private static Menu choose(mxfm screen, String title) {
        Menu menu = screen.actionMode.getMenu();
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).getTitle().toString().equals(title)) {
                menu.performIdentifierAction(menu.getItem(i).getItemId(), 0);
                return menu;
            }
        }
        throw new AssertionError(title + " is not in the menu");
    }

    /** Chooses this entry of the open/share/path dialog for the file and gives the activity it starts. */
    private static Intent act(mxfm screen, String name, int which) {
        press(screen, name);
        choose(screen, "Open, share, path");
        // Item 0 opens the file, 1 shares it, and 3 toasts the path without starting anything, so
        // act returns null for 3.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(which);
        return shadowOf(screen).getNextStartedActivity();
    }

    private static PropertiesDialog properties(mxfm screen, String name) {
        press(screen, name);
        choose(screen, "Properties");
        return (PropertiesDialog) ShadowDialog.getLatestDialog();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void foldersOpenAndFilesOpenInTheirViewer() throws Exception {
        write(new File(folder, "music"), "song.mp3", 10);
        write(folder, "a.txt", 1);
        mxfm screen = open(new Intent());
        // The music folder is listed ahead of a.txt, at position 0.
        assertEquals("music", screen.getItem(0).fileName);

        tap(screen, "music");
        // The path bar shows the full path of the opened folder.
        assertEquals(folder.getPath() + "/music", text(screen.getWindow().getDecorView(), R.id.path_bar));
        tap(screen, "song.mp3");
        Intent view = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // An .mp3 opens as audio/mpeg through a content Uri.
        assertEquals("audio/mpeg", view.getType());
        assertEquals("content", view.getData().getScheme());
    }

    @Test
    public void pickModeReturnsThePickedFile() throws Exception {
        write(folder, "photo.png", 5);
        // With ACTION_GET_CONTENT, tapping a file sets RESULT_OK with its Uri and finishes instead
        // of starting a viewer.
        mxfm screen = open(new Intent(Intent.ACTION_GET_CONTENT));

        tap(screen, "photo.png");
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertTrue(shadowOf(screen).getResultIntent().getData().getPath().endsWith("/photo.png"));
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void selectedFilesAreDeletedWithTheProgressShown() throws Exception {
        write(folder, "a.txt", 1);
        File b = write(new File(folder, "b"), "inside.txt", 1).getParentFile();
        write(folder, "c.txt", 1);
        mxfm screen = open(new Intent());

        // The long press selects a.txt and starts the action mode; further taps, as on folder b,
        // add to the selection instead of opening.
        press(screen, "a.txt");
        assertEquals("1 selected", screen.actionMode.getTitle().toString());
        View row = tap(screen, "b");
        assertEquals(R.drawable.filemanager_btn_check_on_holo_light, shadowOf(((ImageView) row.findViewById(R.id.selectImage)).getDrawable()).getCreatedFromResId());
        assertEquals("2 selected", screen.actionMode.getTitle().toString());
        // With two items selected, the menu item with id 2 is hidden.
        assertFalse(choose(screen, "Delete").findItem(2).isVisible());

        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Delete the 2 selected files?", shadowOf(confirm).getMessage().toString());
        // Confirming shows a Deleting… progress dialog and ends the action mode at once; the files
        // are gone only after that dialog closes.
        click(confirm, AlertDialog.BUTTON_POSITIVE);
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals("Deleting…", shadowOf(progress).getMessage().toString());
        assertNull(screen.actionMode);

        StandIn.await(() -> !progress.isShowing());
        assertFalse(new File(folder, "a.txt").exists() || b.exists());
        // Folder b is removed together with its content, so only c.txt is left.
        assertEquals(1, screen.hub.adapter.getCount());
        assertEquals("c.txt", screen.getItem(0).fileName);
    }

    @Test
    public void aFileIsRenamed() throws Exception {
        write(folder, "old.txt", 3);
        mxfm screen = open(new Intent());
        // renamed keeps the FileInfo from before the rename, to show that the same object receives
        // the new path.
        FileInfo renamed = screen.getItem(0);

        press(screen, "old.txt");
        choose(screen, "Rename");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The rename field starts out holding the current name.
        TextView input = dialog.findViewById(R.id.text);
        assertEquals("old.txt", input.getText().toString());
        input.setText("new.txt");
        click(dialog, AlertDialog.BUTTON_POSITIVE);

        assertTrue(new File(folder, "new.txt").isFile());
        assertFalse(new File(folder, "old.txt").exists());
        assertEquals("new.txt", screen.getItem(0).fileName);
        assertEquals(folder.getPath() + "/new.txt", screen.getItem(0).filePath);
        assertEquals(folder.getPath() + "/new.txt", renamed.filePath);
    }

    @Test
    public void anEmptyOrClashingNameIsRefused() throws Exception {
        File file = write(folder, "a.txt", 3);
        write(new File(folder, "docs"), "d.txt", 1);
        mxfm screen = open(new Intent());
        // getItem(1) is a.txt, as the last assertion confirms, with docs at position 0.
        FileRenamer renamer = new FileRenamer(screen.hub, screen.getItem(1));

        // An empty name is refused without a dialog; a name already taken by the docs folder is
        // refused with an error dialog, and a.txt keeps both its file and its name.
        assertFalse(renamer.onRename(""));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(renamer.onRename("docs"));
        assertEquals("The file could not be renamed.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertTrue(file.isFile());
        assertEquals("a.txt", renamer.item.fileName);
    }

    @Test
    public void propertiesAddUpAFoldersSizeAsItIsWalked() throws Exception {
        File docs = new File(folder, "docs");
        write(docs, "x.bin", 1000);
        // 1000 bytes here plus 1048 in the nested deep folder give 2048, which is shown as "2.0 KB
        // (2,048 bytes)".
        write(new File(docs, "deep"), "y.bin", 1048);
        PropertiesDialog dialog = properties(open(new Intent()), "docs");
        assertEquals("docs", shadowOf(dialog).getTitle().toString());
        assertEquals(docs.getPath(), text(dialog.view, R.id.properties_filename_value));
        assertEquals("Yes", text(dialog.view, R.id.properties_write_value));
        assertEquals("No", text(dialog.view, R.id.properties_hidden_value));
        // The size text changes as the folder is walked, so it is polled until it starts with 2.0
        // KB.
        StandIn.await(() -> text(dialog.view, R.id.properties_size_value).startsWith("2.0 KB"));
        assertEquals("2.0 KB (2,048 bytes)", text(dialog.view, R.id.properties_size_value));
    }

    @Test
    public void aSmallHiddenFileShowsItsBytesOnly() throws Exception {
        // 500 bytes stays below a kilobyte, so only the byte count is shown; the leading dot makes
        // the file hidden.
        write(folder, ".hidden", 500);
        PropertiesDialog dialog = properties(open(new Intent()), ".hidden");
        assertEquals("500 bytes", text(dialog.view, R.id.properties_size_value));
        assertEquals("Yes", text(dialog.view, R.id.properties_hidden_value));
    }

    @Test
    public void aFileOfUnknownTypeOpensAsTheChosenType() throws Exception {
        write(folder, "notes.qqq", 4);
        mxfm screen = open(new Intent());

        tap(screen, "notes.qqq");
        AlertDialog openAs = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(4, openAs.getListView().getCount());
        shadowOf(openAs).clickOnItem(2);
        Intent view = shadowOf(screen).getNextStartedActivity();
        assertEquals("video/*", view.getType());
        assertEquals("content", view.getData().getScheme());
    }

    @Test
    public void theActionDialogOpensSharesAndShowsTheDownloadPath() throws Exception {
        File clip = write(folder, "clip.mp4", 8);
        mxfm screen = open(new Intent());

        Intent view = act(screen, "clip.mp4", 0);
        assertEquals("video/mp4", view.getType());
        Intent share = act(screen, "clip.mp4", 1);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent send = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The share intent streams the same Uri that the view intent opened.
        assertEquals(view.getData(), send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertNull(act(screen, "clip.mp4", 3));
        assertEquals("File Save Path is :" + clip.getPath(), ShadowToast.getTextOfLatestToast());

        // SDK_INT is set to P for one share and set to VANILLA_ICE_CREAM in finally; on P the
        // stream is still a content Uri.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.P);
        try {
            send = act(screen, "clip.mp4", 1).getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals("content", ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.VANILLA_ICE_CREAM);
        }
    }
}
