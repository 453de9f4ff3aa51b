/*
 * Handles the choice picked in the row menu built by ItemMenuClickListener. Choice 0 opens the
 * downloaded file in grid mode or shows a FileInfoDialog otherwise; choices 1 and 2 call
 * XX.deleteDownload and drop the row from the adapter.
 */
package app.ui.adapter;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import app.file.FileInfoDialog;
import app.files.FileOpener;
import fvid.application.activity.ui.activity.XX;
import fvid.application.activity.ui.fragment.AppListFragment;

import sylevo.music.cally.video.MainApplicationX;
import sylevo.music.cally.video.R;

public class DialogChoiceListener implements DialogInterface.OnClickListener {
    public final ItemMenuClickListener menu;
    public final String name;
    public final int id;

    public DialogChoiceListener(ItemMenuClickListener menu, int id, String name) {
        this.menu = menu;
        this.id = id;
        this.name = name;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == 0) {
            if (AppListFragment.isGridMode) {
                // The file path is XX.downloadDir, a slash and the item's name.
                String devicePath = XX.downloadDir  + "/"+ menu.info.getName();
                Intent intent = FileOpener.openFileIntent(devicePath);
                // When FileOpener returns no intent, a long toast reports the error instead of
                // starting an activity.
                if(intent == null){
                    Toast.makeText(MainApplicationX.appContext,"Error Open File",Toast.LENGTH_LONG).show();
                } else {
                    XX.activity.startActivity(intent);
                }
            } else {
                FileInfoDialog fileInfoDialog = new FileInfoDialog(XX.activity, menu.info);
                fileInfoDialog.show();
            }
        } else if (which == 1) {
            Toast.makeText(menu.context, R.string.delsc, Toast.LENGTH_LONG).show();
            // Passes an empty name, whereas choice 2 passes the item's name; that is the only
            // difference between the two deletes.
            XX.deleteDownload(id, "");
            // Removes by the stored position, then notifyDataSetChanged makes the list redraw
            // without the row.
            menu.adapter.items.remove(menu.position);
            menu.adapter.notifyDataSetChanged();
        } else if (which == 2) {
            Toast.makeText(menu.context, R.string.fldtk, Toast.LENGTH_LONG).show();
            XX.deleteDownload(id, name);
            menu.adapter.items.remove(menu.position);
            menu.adapter.notifyDataSetChanged();
        }
    }
}
