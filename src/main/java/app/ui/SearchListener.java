/*
 * Handles the search dialog's submit. It reads the query and four spinner choices and builds
 * optional filter parameters. A query that is a valid URL is opened directly; any other query is
 * shown in a toast and the action bar subtitle and sent as a request URL to the activity's search.
 * The dialog closes on both paths.
 */
package app.ui;

import android.app.Dialog;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.ActionBar;

import app.news.bookmark.ServerEndpoints;

import common.util.text.helper.TextHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import sylevo.music.cally.video.R;
import sylevo.music.cally.video.mxzone;

public class SearchListener implements View.OnClickListener {

    public final mxzone activity;
    public final EditText searchField;
    public final Spinner timeSpinner;
    public final Spinner durationSpinner;
    public final Spinner categorySpinner;
    public final Spinner countrySpinner;
    public final Spinner typeSpinner;
    public final Dialog dialog;

    public SearchListener(mxzone activity, EditText searchField, Spinner timeSpinner, Spinner durationSpinner, Spinner categorySpinner, Spinner countrySpinner, Spinner typeSpinner, Dialog dialog) {
        this.activity = activity;
        this.searchField = searchField;
        this.timeSpinner = timeSpinner;
        this.durationSpinner = durationSpinner;
        this.categorySpinner = categorySpinner;
        this.countrySpinner = countrySpinner;
        this.typeSpinner = typeSpinner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The trimmed query is kept on the activity in readable form first, so the toast and
        // subtitle show it; later it is overwritten with its encoded form.
        activity.searchQuery = searchField.getText().toString().trim();
        long timeId = timeSpinner.getSelectedItemId();
        long durationId = durationSpinner.getSelectedItemId();
        long categoryId = categorySpinner.getSelectedItemId();
        long countryId = countrySpinner.getSelectedItemId();
        String filters = "";
        // Row 0 of each filter spinner means no filter and adds nothing. Duration sends the text
        // at that row of the durations array, while category and country send the numeric row id.
        if (((int) durationId) != 0) {
            // Example: durationId 2, categoryId 5 and countryId 0 give filters "&dur=" plus
            // durations[2] plus "&cat=5".
            filters = TextHelper.newBuilderWith("", "&dur=").append(activity.getResources().getStringArray(R.array.durations)[(int) durationId]).toString();
        }

        if (((int) categoryId) != 0) {
            filters += "&cat=" + categoryId;
        }

        if (((int) countryId) != 0) {
            filters += "&co=" + countryId;
        }

        if (URLUtil.isValidUrl(activity.searchQuery)) {
            mxzone.openSharedUrl(activity, activity.searchQuery);
        } else {
            activity.showToast(TextHelper.newBuilder("Loading Wait : \n Search : ").append(activity.searchQuery).append("\n(").append(String.valueOf(typeSpinner.getSelectedItem())).append(") Result").toString());
            ActionBar supportActionBar = activity.getSupportActionBar();
            supportActionBar.setSubtitle(TextHelper.newBuilder("Search :").append(activity.searchQuery).toString());
            try {
                // URLEncoder turns spaces into +, so the later replace of spaces finds none. UTF-8
                // is always supported, so the catch does not run in practice.
                activity.searchQuery = URLEncoder.encode(activity.searchQuery, "UTF-8");
            } catch (UnsupportedEncodingException ignored) {
            }

            // The request URL carries the limit from requestCount, the radio code set by
            // RadioListener (null becomes "null"), the type and time spinner ids, and the filter
            // string at the end.
            activity.requestSearchResults(ServerEndpoints.apiEndpointE + "?q=" + activity.searchQuery.replace(" ", "%20") + "&limit=" + activity.requestCount + "&radio=" + activity.pendingUrl + "&type=" + typeSpinner.getSelectedItemId() + "&on=popup&time=" + timeId + filters, true, "null");
        }
        dialog.dismiss();
    }
}
