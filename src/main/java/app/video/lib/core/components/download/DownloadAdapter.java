/*
 * Fills each row of the downloads list from a DownloadRequest: its name, a progress bar and a
 * state line with percent, plus the speed while downloading, and a thumbnail loaded on a
 * background thread.
 */
package app.video.lib.core.components.download;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.List;

import app.download.notify.DownloadRequest;
import app.news.bookmark.ImageLoaderTask;
import sylevo.music.cally.video.R;
import sylevo.music.cally.video.uitxlit.orgnx.DownloadState;

/** Rows of downloads: title (or file name), state, percent, speed while downloading, thumbnail. */
public class DownloadAdapter extends ArrayAdapter<DownloadRequest> {

    public DownloadAdapter(Context context, int resource, List<DownloadRequest> items) {
        super(context, resource, items);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.download_item, parent, false);
        }
        DownloadRequest request = getItem(position);
        // With a known total the percent is computed in long arithmetic, e.g. 512000 of 2048000
        // bytes gives 25. A total of 0 or less falls back to the request's own percent field.
        int percent = request.totalSize > 0 ? (int) (request.finishedSize * 100L / request.totalSize) : request.percent;
        ((TextView) view.findViewById(R.id.download_title)).setText(request.title != null ? request.title : request.filename);
        ((ProgressBar) view.findViewById(R.id.download_progress)).setProgress(percent);
        ((TextView) view.findViewById(R.id.download_info)).setText(request.state + "  " + percent + "%"
                + (request.state == DownloadState.DOWNLOADING ? "  " + request.speed + " KB/s" : ""));
        ImageView thumbnail = view.findViewById(R.id.download_thumbnail);
        // Clears the image a recycled row still shows before a new one is loaded, or before none
        // is, when the request has no thumbnail.
        thumbnail.setImageDrawable(null);
        if (request.thumbnail != null) {
            // Starts a fresh download each time the row is bound, and the image appears when it
            // arrives.
            new ImageLoaderTask(thumbnail).execute(request.thumbnail);
        }
        return view;
    }
}
