/*
 * Runs the mxzone main screen through Robolectric against StandIn.url(). open waits until the
 * first list has loaded; the tests then drive the search dialog, the layout dialog, the bookmark
 * menu and row taps, and check request URLs, list titles, row views and started intents. Items are
 * read through the list's RecyclerViewHeaderFooterAdapter down to its NewsAdapter, and rows are
 * fetched only after idling the main looper so that the list has been laid out. tapRow is public
 * and static so other tests can reach a screen by a title: it searches for that title, waits for a
 * single match and taps it. Tests that change the static nativeAdInterval or the FileProvider
 * cache put them back in finally or at the end.
 */
package sylevo.music.cally.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.news.bookmark.BookmarkDatabase;
import app.news.bookmark.NewsAdapter;
import app.news.bookmark.NewsItem;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import sylevo.music.cally.video.luxz.zone.ShowSettingsActivity;
import sylevo.music.cally.video.luxz.zone.recyclerview.RecyclerViewHeaderFooterAdapter;
import sylevo.music.cally.video.luxz.zone.recyclerview.view;
import sylevo.music.cally.video.soapx.AWOCTXON;
import sylevo.music.cally.video.uitxlit.obplay.ACZXOMAN;
import sylevo.music.cally.video.uitxlit.obplay.PlayerTest;
import sylevo.music.cally.video.uitxlit.obplay.TakiFragAct;
import sylevo.music.cally.video.soapx.Properties.Utils;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * The Robolectric application context, used for preferences and the input method service.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /** Opens the main screen on the stand-in and waits for its first list, today's top videos. */
    static mxzone open() throws Exception {
        StandIn.url();
        mxzone screen = Robolectric.buildActivity(mxzone.class).setup().get();
        // tempFile becomes non-null once the first list has loaded, so waiting on it marks the end
        // of loading.
        StandIn.await(() -> screen.tempFile != null);
        return screen;
    }

    static RecyclerView list(mxzone screen) {
        return screen.findViewById(R.id.list);
    }

    static NewsAdapter news(mxzone screen) {
        // The adapter set on the list wraps the NewsAdapter as its dataSource; header views live
        // in the wrapper, not among these items.
        return (NewsAdapter) ((RecyclerViewHeaderFooterAdapter) list(screen).getAdapter()).dataSource;
    }

    static List<String> titles(mxzone screen) {
        List<String> titles = new ArrayList<>();
        // Ad slots are items with a null title, so titles keeps them as null at their positions.
        for (NewsItem item : news(screen).items) {
            titles.add(item.title);
        }
        return titles;
    }

    /** The list's row at a position, once the list has been laid out. */
    static RecyclerView.ViewHolder row(mxzone screen, int position) {
        // Idling for 100 ms lets pending layout run, since findViewHolderForAdapterPosition gives
        // null for a row that is not laid out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return list(screen).findViewHolderForAdapterPosition(position);
    }

    static Dialog searchDialog(mxzone screen, String query) {
        // Opens the search dialog from the menu and types the query without searching; callers
        // click R.id.search themselves.
        shadowOf(screen).clickMenuItem(R.id.menu_search);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.query)).setText(query);
        return dialog;
    }

    /** Finds an item by its title on the main screen and taps its row: the intent of the screen that opens. */
    public static Intent tapRow(String title) throws Exception {
        mxzone screen = open();
        searchDialog(screen, title).findViewById(R.id.search).performClick();
        // The wait demands exactly one match, so the title must be unique among the results.
        StandIn.await(() -> titles(screen).equals(List.of(title)));
        row(screen, 0).itemView.performClick();
        return StandIn.nextStarted();
    }

    /**
     * Sets a filter spinner by position; the position, not the label, ends up in the request URL,
     * so type 1 becomes type=1.
     */
    static void select(Dialog dialog, int spinner, int position) {
        ((Spinner) dialog.findViewById(spinner)).setSelection(position);
    }

    @Test
    public void searchAsksWithEveryFilterAndListsTheMatches() throws Exception {
        mxzone screen = open();
        assertEquals(List.of("Cricket Highlights", "Evening Raga", "Morning Walk"), titles(screen));
        Dialog dialog = searchDialog(screen, "city lights");
        // The keyboard button shows the soft input.
        dialog.findViewById(R.id.keyboard).performClick();
        assertTrue(shadowOf(context.getSystemService(InputMethodManager.class)).isSoftInputVisible());
        ((RadioGroup) dialog.findViewById(R.id.radios)).check(R.id.radio_hd);
        select(dialog, R.id.type, 1);
        select(dialog, R.id.time, 2);
        select(dialog, R.id.duration, 2);
        select(dialog, R.id.category, 2);
        select(dialog, R.id.country, 2);
        dialog.findViewById(R.id.search).performClick();

        // These choices make the request end in q=city+lights with the space as +, limit=20,
        // radio=2 for radio_hd, type=1, on=popup, time=2, dur=medium for duration 2, cat=2 and
        // co=2.
        assertTrue(screen.lastRequestUrl, screen.lastRequestUrl.endsWith("/e.php?q=city+lights&limit=20&radio=2&type=1&on=popup&time=2&dur=medium&cat=2&co=2"));
        StandIn.await(() -> titles(screen).equals(List.of("City Lights")));
        assertEquals(List.of("City Lights"), titles(screen));
        // The subtitle names the query after "Search :".
        assertEquals("Search :city lights", screen.getSupportActionBar().getSubtitle().toString());
    }

    @Test
    public void unsetFiltersAreLeftOutAndTheRadiosChooseTheMediaAndTypes() throws Exception {
        mxzone screen = open();
        Dialog dialog = searchDialog(screen, "city");
        RadioGroup radios = dialog.findViewById(R.id.radios);
        // radio_music sets pendingUrl to "3", fills the type spinner with entries in which item 2
        // reads Podcasts, and hides the more arrow; radio_all sets pendingUrl back to null.
        radios.check(R.id.radio_music);
        assertEquals("3", screen.pendingUrl);
        assertEquals("Podcasts", ((Spinner) dialog.findViewById(R.id.type)).getAdapter().getItem(2));
        assertEquals(View.GONE, dialog.findViewById(R.id.more).getVisibility());
        radios.check(R.id.radio_all);
        assertNull(screen.pendingUrl);
        dialog.findViewById(R.id.search).performClick();

        // With radio_all and no filter touched, radio prints as null, type and time are 0, and
        // dur, cat and co are left out.
        assertTrue(screen.lastRequestUrl, screen.lastRequestUrl.endsWith("/e.php?q=city&limit=20&radio=null&type=0&on=popup&time=0"));
        StandIn.await(() -> titles(screen).size() == 2);
        assertEquals(List.of("City Lights", "City Talk"), titles(screen));
    }

    @Test
    public void theFiltersPanelOpensAndClosesWithItsArrow() throws Exception {
        Dialog dialog = searchDialog(open(), "");
        View more = dialog.findViewById(R.id.more);
        // Each click on the more arrow flips the filters panel between VISIBLE and GONE.
        more.performClick();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.filters).getVisibility());
        more.performClick();
        assertEquals(View.GONE, dialog.findViewById(R.id.filters).getVisibility());
    }

    @Test
    public void aPastedLinkOpensInTheScreensWebView() throws Exception {
        mxzone screen = open();
        String link = StandIn.url() + "/files/blue.png";
        // A query that is a link is not searched but loaded in the screen's web view, which is
        // then made visible.
        searchDialog(screen, link).findViewById(R.id.search).performClick();

        WebView web = screen.findViewById(R.id.web);
        assertEquals(View.VISIBLE, web.getVisibility());
        assertEquals(link, shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void anEmptyQueryFindsNothing() throws Exception {
        mxzone screen = open();
        searchDialog(screen, "").findViewById(R.id.search).performClick();
        // An empty query ends with no items, and the empty-state button is shown.
        StandIn.await(() -> titles(screen).isEmpty());

        assertEquals(View.VISIBLE, screen.emptyStateButton.getVisibility());
        assertEquals(0, list(screen).getAdapter().getItemCount());
    }

    @Test
    public void withNoNetworkRetryRepeatsTheRequest() throws Exception {
        // StandIn.down makes the first load fail; StandIn.up runs in finally so the network comes
        // back even if open throws.
        StandIn.down();
        mxzone screen;
        try {
            screen = open();
        } finally {
            StandIn.up();
        }
        assertEquals(View.VISIBLE, screen.emptyStateButton.getVisibility());
        AlertDialog noNetwork = ShadowAlertDialog.getLatestAlertDialog();
        // The positive button of the no-network dialog starts the PICK_WIFI_NETWORK action.
        noNetwork.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("android.net.wifi.PICK_WIFI_NETWORK", shadowOf(screen).getNextStartedActivity().getAction());

        // The empty-state button toasts and repeats the request; the three top titles then load
        // and the button is hidden again.
        screen.emptyStateButton.performClick();
        assertEquals("Start Retry Service", ShadowToast.getTextOfLatestToast());
        StandIn.await(() -> titles(screen).size() == 3);
        assertEquals(List.of("Cricket Highlights", "Evening Raga", "Morning Walk"), titles(screen));
        assertEquals(View.GONE, screen.emptyStateButton.getVisibility());
    }

    @Test
    public void rowsShowTheirItemThumbnailAndHighlightWithAnAdSlotEveryInterval() throws Exception {
        Utils.setBooleanPref(context, "adunit", true);
        Utils.setStringPref(context, "nativeX", "standin-native");
        // With an interval of 2, an ad slot with a null title follows every two items: positions 0
        // and 1 are items, 2 is the ad, and 3 is Morning Walk. The interval is set to 5 in
        // finally.
        mxzone.nativeAdInterval = 2;
        try {
            mxzone screen = open();
            assertEquals(Arrays.asList("Cricket Highlights", "Evening Raga", null, "Morning Walk"), titles(screen));
            NewsAdapter.ItemViewHolder walk = (NewsAdapter.ItemViewHolder) row(screen, 3);
            assertEquals("Morning Walk", walk.title.getText().toString());
            assertTrue(walk.info.getText().toString().endsWith("1500 views"));
            // Morning Walk shows its highlight and Cricket Highlights does not; the ad row at
            // position 2 is an AdViewHolder whose view stays GONE.
            assertEquals(View.VISIBLE, walk.highlightView.getVisibility());
            assertEquals(View.GONE, ((NewsAdapter.ItemViewHolder) row(screen, 0)).highlightView.getVisibility());
            assertEquals(View.GONE, row(screen, 2).itemView.getVisibility());
            assertTrue(row(screen, 2) instanceof NewsAdapter.AdViewHolder);
            // blue.png is 64 pixels wide, the loading placeholder 48
            StandIn.await(() -> ((BitmapDrawable) walk.thumbnail.getDrawable()).getBitmap().getWidth() == 64);
            assertEquals(64, ((BitmapDrawable) walk.thumbnail.getDrawable()).getBitmap().getWidth());

            // In a 4-column grid, the ad slot at position 2 spans all 4 columns while an item
            // takes 1.
            screen.applyLayoutManager(4, 0);
            assertEquals(4, ((GridLayoutManager) list(screen).getLayoutManager()).getSpanSizeLookup().getSpanSize(2));
            assertEquals(1, ((GridLayoutManager) list(screen).getLayoutManager()).getSpanSizeLookup().getSpanSize(3));

            RecyclerViewHeaderFooterAdapter withHeader = (RecyclerViewHeaderFooterAdapter) list(screen).getAdapter();
            // Adding a header shifts every adapter position by one, so the ad moves to 3 and
            // Morning Walk to 4; the checks show that ad detection counts positions past the
            // headers.
            withHeader.headerViews.add(new View(context));
            withHeader.notifyDataSetChanged();
            assertTrue(row(screen, 3) instanceof NewsAdapter.AdViewHolder);
            assertEquals("Morning Walk", ((NewsAdapter.ItemViewHolder) row(screen, 4)).title.getText().toString());
        } finally {
            mxzone.nativeAdInterval = 5;
        }
    }

    @Test
    public void aSearchOverTheTopVideosShowsNoMarkerOnItsRows() throws Exception {
        mxzone screen = open();
        // On the top videos list row 2 is highlighted, while after a trending search for "the"
        // none of the three rows is.
        assertEquals(View.VISIBLE, ((NewsAdapter.ItemViewHolder) row(screen, 2)).highlightView.getVisibility());
        Dialog dialog = searchDialog(screen, "the");
        ((RadioGroup) dialog.findViewById(R.id.radios)).check(R.id.radio_trending);
        dialog.findViewById(R.id.search).performClick();
        StandIn.await(() -> titles(screen).equals(List.of("Cricket Highlights", "Street Dance", "Kite Festival")));
        for (int position = 0; position < 3; position++) {
            assertEquals(View.GONE, ((NewsAdapter.ItemViewHolder) row(screen, position)).highlightView.getVisibility());
        }
    }

    @Test
    public void theLayoutDialogSetsColumnsAndRowDesign() throws Exception {
        mxzone screen = open();
        screen.findViewById(R.id.layouts).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        shadowOf(Looper.getMainLooper()).idle();
        // With the default design, the one_column choice is hidden; four_columns sets a 4-span
        // grid with view type 2 at position 0 and closes the dialog.
        assertEquals(View.GONE, dialog.findViewById(R.id.one_column).getVisibility());
        dialog.findViewById(R.id.four_columns).performClick();

        assertEquals(4, ((GridLayoutManager) list(screen).getLayoutManager()).getSpanCount());
        assertEquals(2, list(screen).getAdapter().getItemViewType(0));
        assertFalse(dialog.isShowing());

        shadowOf(screen).clickMenuItem(R.id.menu_layouts);
        dialog = ShadowDialog.getLatestDialog();
        // Design 1 hides four_columns and offers duration_rows, which switches to a
        // LinearLayoutManager whose rows have no thumbnail view but still show the title.
        select(dialog, R.id.design, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, dialog.findViewById(R.id.four_columns).getVisibility());
        dialog.findViewById(R.id.duration_rows).performClick();

        assertTrue(list(screen).getLayoutManager() instanceof LinearLayoutManager);
        assertNull(((NewsAdapter.ItemViewHolder) row(screen, 0)).thumbnail);
        assertEquals("Cricket Highlights", ((NewsAdapter.ItemViewHolder) row(screen, 0)).title.getText().toString());
    }

    @Test
    public void theDesignRowAndTheZoomDemoRememberBeingClosed() throws Exception {
        mxzone screen = open();
        // Closing the design row stores "0" under "desing_row"; a new screen then starts with both
        // the design row and the zoom demo hidden.
        screen.findViewById(R.id.collapse_row).performClick();
        screen.findViewById(R.id.demo_zoom).performClick();
        assertEquals("0", Utils.getStringPref(context, "desing_row", null));

        screen = open();
        assertEquals(View.GONE, screen.findViewById(R.id.design_row).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.demo_zoom).getVisibility());
        screen.findViewById(R.id.design_button).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.design_row).getVisibility());
        // hide_row hides the row only on this screen, since the next open shows it again.
        screen.findViewById(R.id.hide_row).performClick();
        assertEquals(View.GONE, screen.findViewById(R.id.design_row).getVisibility());

        assertEquals(View.VISIBLE, open().findViewById(R.id.design_row).getVisibility());
    }

    @Test
    public void tappingARowOpensItsScreen() throws Exception {
        mxzone screen = open();
        // Rows open different screens by their item: row 2 opens SettingList with vid, title, url
        // and partial extras, row 1 opens ControlBARSet, and row 0 opens TakiFragAct with a
        // videourl under /v/6.
        row(screen, 2).itemView.performClick();
        Intent video = StandIn.nextStarted();
        assertEquals("sylevo.music.cally.video.luxz.zone.SettingList", video.getComponent().getClassName());
        assertEquals("1", video.getStringExtra("vid"));
        assertEquals("Morning Walk", video.getStringExtra("title"));
        assertEquals(StandIn.url() + "/files/blue.png", video.getStringExtra("url"));
        assertEquals("false", video.getStringExtra("partial"));

        row(screen, 1).itemView.performClick();
        assertEquals("sylevo.music.cally.video.luxz.zone.ControlBARSet", StandIn.nextStarted().getComponent().getClassName());
        row(screen, 0).itemView.performClick();
        Intent shortVideo = StandIn.nextStarted();
        assertEquals(TakiFragAct.class.getName(), shortVideo.getComponent().getClassName());
        assertEquals(StandIn.url() + "/v/6", shortVideo.getStringExtra("videourl"));
    }

    @Test
    public void aPlayRowPlaysItsFirstVideoUnderItsTitleTurnedAsTheRowSays() throws Exception {
        // Building ACZXOMAN from the intent tapRow returns must play blue.mp4, show the title in
        // the controller group and request portrait orientation.
        ACZXOMAN player = Robolectric.buildActivity(ACZXOMAN.class, tapRow("Ocean Waves")).setup().get();
        PlayerTest.assertPlays(StandIn.url() + "/files/blue.mp4", player.videoPlayer);
        assertEquals("Ocean Waves", player.videoPlayer.controller.group.getText().toString());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, player.getRequestedOrientation());
    }

    @Test
    public void bookmarksAreListedAllOrByACategoryThatTheDialogAdds() throws Exception {
        mxzone screen = open();
        BookmarkDatabase bookmarks = new BookmarkDatabase(screen);
        bookmarks.open();
        // Two bookmarks are added, one without a category and one in Calm; item 1 of the bookmark
        // menu opens a dialog whose text entry adds the category Calm.
        bookmarks.insertBookmark("Morning Walk", "1", "2024-05-01", "", "video", null);
        bookmarks.insertBookmark("Evening Raga", "4", "2024-05-02", "", "music", "Calm");
        shadowOf(screen).clickMenuItem(R.id.menu_bookmarks);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        AlertDialog add = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(add).getView()).setText("Calm");
        add.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        shadowOf(screen).clickMenuItem(R.id.menu_bookmarks);
        AlertDialog categories = ShadowAlertDialog.getLatestAlertDialog();
        // Categories follow the entry at position 0, so Calm is item 1; choosing it lists only
        // Evening Raga, while choosing item 0 lists both bookmarks.
        assertEquals("Calm", shadowOf(categories).getItems()[1].toString());
        shadowOf(categories).clickOnItem(1);
        assertEquals(List.of("Evening Raga"), titles(screen));
        shadowOf(screen).clickMenuItem(R.id.menu_bookmarks);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals(List.of("Morning Walk", "Evening Raga"), titles(screen));
        row(screen, 1).itemView.performClick();
        // A bookmark row opens with its stored vid, here "4" for Evening Raga.
        assertEquals("4", StandIn.nextStarted().getStringExtra("vid"));
    }

    /** FileProvider keeps its roots in a static cache that outlives a test's data folder. */
    static void forgetFileProviderRoots() throws Exception {
        // The cache is reached by reflection under the field name sCache, so that FileProvider
        // builds its roots afresh on the next lookup.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    @Test
    public void shareSendsThePictureOfTheListOnceThereIsOne() throws Exception {
        // Cleared before and after, since the share Uri is built from FileProvider roots.
        forgetFileProviderRoots();
        mxzone screen = open();
        File picture = screen.tempFile;
        // While tempFile is null, share only toasts the wait message; once it is restored, a JPEG
        // copy at tempFile's path plus .jpg is sent as share.jpg under the app's provider
        // authority.
        screen.tempFile = null;
        screen.findViewById(R.id.share).performClick();
        assertEquals("Wait.....for share image option", ShadowToast.getTextOfLatestToast());

        screen.tempFile = picture;
        screen.findViewById(R.id.share).performClick();
        Intent send = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("sylevo.music.cally.video.provider", stream.getAuthority());
        assertTrue(stream.getPath().endsWith("/share.jpg"));
        assertEquals("image/jpeg", send.getType());
        assertTrue(new File(picture.getPath() + ".jpg").length() > 0);
        forgetFileProviderRoots();
    }

    @Test
    public void theMenuOpensTheOtherScreens() throws Exception {
        mxzone screen = open();
        // Each menu item starts one screen, identified by its class name.
        shadowOf(screen).clickMenuItem(R.id.menu_browser);
        assertEquals(AWOCTXON.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        shadowOf(screen).clickMenuItem(R.id.menu_downloads);
        assertEquals(mainDM.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        shadowOf(screen).clickMenuItem(R.id.menu_files);
        assertEquals(mxfm.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        shadowOf(screen).clickMenuItem(R.id.menu_settings);
        assertEquals(ShowSettingsActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        shadowOf(screen).clickMenuItem(R.id.menu_bookmark_list);
        assertEquals(view.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
