/*
 * Robolectric tests for the `view` activity and its bookmark list, run against a BookmarkDatabase
 * that open() fills before the activity is built. Each test works through the list's item clicks
 * and long clicks, the AlertDialogs those clicks open, the edit dialog in screen.editDialog, and
 * options menu items picked by raw id. Results are read back from the list's own cursor through
 * rows() and from the BMCAT table through count(), which queries the activity's bookmarkDb.
 * press() idles the main looper after each button click, so dialog handlers have run before any
 * assertion.
 */
package sylevo.music.cally.video.luxz.zone.recyclerview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import app.news.bookmark.BookmarkDatabase;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import sylevo.music.cally.video.R;
import sylevo.music.cally.video.mxzone;

/** The bookmark list: its rows, add, long-press delete, the tap dialog and the category menu. */
@RunWith(RobolectricTestRunner.class)
public class BookmarkListTest {

    /** Two bookmarks, the second in category News, and the categories Music (count 3) and News (count 1). */
    private static view open() {
        // The rows are written before buildActivity, and the tests read the list right after
        // setup() with no refresh, so this order matters.
        BookmarkDatabase db = new BookmarkDatabase(RuntimeEnvironment.getApplication());
        db.open();
        db.insertBookmark("First", "v1", "2024", "http://a", "video", null);
        db.insertBookmark("Second", "v2", "2024", "http://b", "video", "News");
        // Counts go in as text, so count() hands back strings such as "3", and the move test
        // expects "4" once Music gains a bookmark.
        db.database.execSQL("INSERT INTO BMCAT VALUES('Music','3'),('News','1')");
        return Robolectric.buildActivity(view.class).setup().get();
    }

    /** The rows as the list shows them: each bookmark's name and category. */
    private static List<String> rows(view screen) {
        List<String> rows = new ArrayList<>();
        // The adapter's item is a Cursor; the loop reuses that one cursor and moves it to each
        // position in turn.
        Cursor c = (Cursor) screen.listView.getAdapter().getItem(0);
        for (int i = 0; i < screen.listView.getAdapter().getCount(); i++) {
            c.moveToPosition(i);
            // A bookmark saved with a null category reads back as null and prints as "null",
            // giving "First/null".
            rows.add(c.getString(c.getColumnIndex("sid")) + "/" + c.getString(c.getColumnIndex("cats")));
        }
        return rows;
    }

    private static String count(view screen, String category) {
        // Reads through the activity's own bookmarkDb and returns null when no BMCAT row has that
        // name; try-with-resources closes the cursor either way.
        try (Cursor c = screen.bookmarkDb.database.rawQuery("SELECT count FROM BMCAT WHERE cat=?", new String[]{category})) {
            return c.moveToNext() ? c.getString(0) : null;
        }
    }

    private static AlertDialog tap(view screen, int position) {
        ListView list = screen.listView;
        // The click carries a null view and the adapter's id for that position; the returned
        // dialog is simply the newest one, so it belongs to this tap only if the tap opened one.
        list.performItemClick(null, position, list.getItemIdAtPosition(position));
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    /** Presses a button of the dialog; the dialog hands the press on through the main looper. */
    private static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Idling runs every task waiting on the main looper, so the button's handler, and any
        // dialog it opens, is done before press returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theRowsShowTheBookmarksAddOpensTheMainScreenAndALongPressDeletes() {
        view screen = open();
        assertEquals(List.of("First/null", "Second/News"), rows(screen));
        screen.findViewById(R.id.addButton).performClick();
        assertEquals(mxzone.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        // The listener is called directly at position 0 with a null view and id 0; only the second
        // bookmark is left afterwards.
        screen.listView.getOnItemLongClickListener().onItemLongClick(screen.listView, null, 0, 0);
        assertEquals(List.of("Second/News"), rows(screen));
    }

    @Test
    public void theTapDialogMovesEditsAndDeletesTheBookmark() {
        view screen = open();
        // The neutral button opens a category list; its item 1 puts the first bookmark in Music
        // and raises Music's count from 3 to 4.
        press(tap(screen, 0), DialogInterface.BUTTON_NEUTRAL);
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(1);
        assertEquals(List.of("First/Music", "Second/News"), rows(screen));
        assertEquals("4", count(screen, "Music"));
        press(tap(screen, 1), DialogInterface.BUTTON_NEUTRAL);
        // Item 0 of the same list leaves the second bookmark with no category.
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(0);
        assertEquals(List.of("First/Music", "Second/null"), rows(screen));

        press(tap(screen, 0), DialogInterface.BUTTON_NEGATIVE);
        ((EditText) screen.editDialog.findViewById(R.id.sidEditText)).setText("Renamed");
        // Cancel closes the edit dialog without keeping the typed name, so the rows are as before.
        screen.editDialog.findViewById(R.id.cancelButton).performClick();
        assertFalse(screen.editDialog.isShowing());
        assertEquals(List.of("First/Music", "Second/null"), rows(screen));
        press(tap(screen, 0), DialogInterface.BUTTON_NEGATIVE);
        ((EditText) screen.editDialog.findViewById(R.id.sidEditText)).setText("Renamed");
        // Save closes the dialog and renames the first row; its category stays Music.
        screen.editDialog.findViewById(R.id.saveButton).performClick();
        assertFalse(screen.editDialog.isShowing());
        assertEquals(List.of("Renamed/Music", "Second/null"), rows(screen));

        // The positive button deletes the tapped row, here the second.
        press(tap(screen, 1), DialogInterface.BUTTON_POSITIVE);
        assertEquals(List.of("Renamed/Music"), rows(screen));
    }

    @Test
    public void theMenuDeletesACategoryAndGoesBack() {
        view screen = open();
        // After the item with id 0x7f090253 the screen is still open.
        shadowOf(screen).clickMenuItem(0x7f090253);
        assertFalse(screen.isFinishing());
        shadowOf(screen).clickMenuItem(0x7f090256);
        // The item with id 0x7f090256 lists the categories; picking item 0 removes Music's row
        // from BMCAT outright, so count() gives null, while News keeps its count.
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(0);
        assertEquals(null, count(screen, "Music"));
        assertEquals("1", count(screen, "News"));
        shadowOf(screen).clickMenuItem(0x7f090256);
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(0);
        // After two picks of item 0, a third open of the list shows this toast instead.
        shadowOf(screen).clickMenuItem(0x7f090256);
        assertEquals("No Bookmark Category Found", ShadowToast.getTextOfLatestToast());

        shadowOf(screen).clickMenuItem(0x7f090254);
        assertTrue(screen.isFinishing());
        // The first screen is finishing, so a fresh one is opened for the last menu item; open()
        // runs its inserts again before building it.
        view other = open();
        shadowOf(other).clickMenuItem(0x7f090258);
        assertTrue(other.isFinishing());
    }
}
