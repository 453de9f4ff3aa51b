/*
 * Item-click handler for the download list. It closes the list dialog and reads the chosen
 * HistoryItem's url and title from the static downloadItemsAdapter. When the BMXD preference is
 * on, which is its default, it opens a dialog that offers several ways to fetch the item.
 */
package app.ui2;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

import app.ui2.lists.model.HistoryItem;
import sylevo.music.cally.video.MainApplicationX;
import sylevo.music.cally.video.R;
import sylevo.music.cally.video.soapx.BrowserActivity;
import sylevo.music.cally.video.soapx.Properties;

public class DownloadChoiceItemClickListener implements AdapterView.OnItemClickListener {
    public final BrowserActivity host;
    public final Dialog dialog;

    public DownloadChoiceItemClickListener(BrowserActivity host, Dialog d) {
        this.host = host;
        dialog = d;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Dismissed first, so the list closes even when the preference is off and nothing else
        // follows.
        dialog.dismiss();
        // position indexes downloadItemsAdapter, so that adapter must be the one backing the
        // clicked list.
        HistoryItem item = BrowserActivity.downloadItemsAdapter.getItem(position);
        String url = item.url;
        String title = item.title;
        if (Properties.Utils.getBooleanPref(MainApplicationX.appContext, "BMXD", true)) {
            // let the user pick which download manager fetches the item
            AlertDialog.Builder builder = new AlertDialog.Builder(BrowserActivity.activity);
            builder.setTitle(R.string.dialog_title2);
            builder.setMessage("Choose Download Manager\nFor Downloading Content:" + title);
            // Positive goes to DownloaderChooserClickListener, neutral enqueues directly through
            // DownloadConfirmClickListener, and negative cancels. setCancelable(false) stops the
            // back key and outside taps from closing the dialog.
            builder.setCancelable(false).setPositiveButton(R.string.download, new DownloaderChooserClickListener(host, url))
                    .setNegativeButton(R.string.cancel, new CancelDialogClickListener(host))
                    .setNeutralButton(R.string.dl_download, new DownloadConfirmClickListener(host, url));
            builder.create().show();
        }
    }
}
