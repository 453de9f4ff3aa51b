/*
 * Handles a choice in the three-item dialog that ItemClickListener shows for a row. Index 0 opens
 * a FileInfoDialog for the row's AppInfo. Indexes 1 and 2 show a toast, call XX.deleteDownload,
 * then drop the AppInfo from the adapter's list and refresh it. The two delete choices differ only
 * in the second argument, an empty string versus the row's file name.
 */
package fvid.application.activity.ui.adapter;

import android.content.DialogInterface;
import android.widget.Toast;

import com.cgfay.scan.R;

import app.file.FileInfoDialog;

import fvid.application.activity.entity.AppInfo;
import fvid.application.activity.ui.activity.XX;

public class DialogClickListener implements DialogInterface.OnClickListener {

    /**
     * The listener that opened the dialog; through its adapter field this class reaches the
     * Context for toasts and the list to edit.
     */
    public final ItemClickListener listener;
    public final AppInfo app;
    public final int id;
    public final String filename;

    public DialogClickListener(ItemClickListener listener, AppInfo app, int id, String filename) {
        this.listener=listener;
        this.app=app;
        this.id=id;
        this.filename=filename;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which is the index into the label array built in ItemClickListener, so these cases must
        // keep that order; any other value does nothing.
        switch (which){
            case 0:
                // file info
                new FileInfoDialog(XX.activity, app)
                        .show();
                break;

            case 1:
                Toast.makeText(listener.adapter.mContext,
                        R.string.delsc,
                        Toast.LENGTH_LONG).show();
                XX.deleteDownload(id,"");
                // The chosen item is removed, and the change is published right after with
                // notifyDataSetChanged.
                listener.adapter.mAppList.remove(app);
                listener.adapter.notifyDataSetChanged();
                break;

            case 2:
                Toast.makeText(listener.adapter.mContext,
                        R.string.fldtk,
                        Toast.LENGTH_LONG).show();
                XX.deleteDownload(id, filename);
                listener.adapter.mAppList.remove(app);
                listener.adapter.notifyDataSetChanged();
                break;
        }
    }
}
