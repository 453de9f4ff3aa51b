/*
 * Retry button handler that repeats the activity's last search request, announces the retry with a
 * toast and hides the empty-state button.
 */
package app.ui;

import android.view.View;
import android.widget.Toast;

import sylevo.music.cally.video.mxzone;

public class RetryClickListener implements View.OnClickListener {

    public final mxzone activity;

    public RetryClickListener(mxzone activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // lastRequestUrl is reused as stored on the activity, passing false and an empty string
        // where a new search from SearchListener passes true and "null".
        activity.requestSearchResults(activity.lastRequestUrl, false, "");
        Toast.makeText(activity.activityContext, "Start Retry Service", Toast.LENGTH_SHORT).show();
        activity.emptyStateButton.setVisibility(View.GONE);
    }
}
