/*
 * Handles a tap on a file list row. In selection mode it toggles the row's selected flag, its
 * check icon and its entry in the hub's selected set, then updates the action mode. Otherwise a
 * tapped file goes to the pick host or is opened, and a tapped folder becomes hub.currentPath and
 * the list reloads. The hub's context is cast to mxfm to reach the action mode.
 */
package app.filedialog;

import android.content.ActivityNotFoundException;
import android.view.ActionMode;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import app.managerfvid.filemanager.FileViewInteractionHub;
import app.managerfvid.filemanager.Util;

import explorer.core.FileOpenHelper;
import explorer.core.FileInfo;

import java.io.File;

import sylevo.music.cally.video.R;
import sylevo.music.cally.video.mxfm;

public class ItemClickListener implements AdapterView.OnItemClickListener {

    public final FileViewInteractionHub hub;

    public ItemClickListener(FileViewInteractionHub hub) {
        this.hub = hub;
    }

    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        FileInfo item = hub.fileListHost.getItem(position);
        // The dropdown is hidden on every tap, even when no item is found at the position.
        hub.showDropdown(false);
        if (item != null) {
            if (hub.isInSelectionMode()) {
                boolean bSelected = item.selected;
                ActionMode actionMode = ((mxfm) hub.context).actionMode;
                ImageView selectImage = v.findViewById(R.id.selectImage);
                if (bSelected) {
                    hub.selectedFiles.remove(item);
                    selectImage.setImageResource(R.drawable.filemanager_btn_check_off_holo_light);
                } else {
                    hub.selectedFiles.add(item);
                    selectImage.setImageResource(R.drawable.filemanager_btn_check_on_holo_light);
                }
                if (actionMode != null) {
                    // With nothing left selected the action mode ends; otherwise invalidate
                    // redraws its menu for the new count.
                    if (hub.selectedFiles.size() == 0) {
                        actionMode.finish();
                    } else {
                        actionMode.invalidate();
                    }
                }
                // The flag is flipped from the value read before the set was changed, so set and
                // flag stay in step.
                item.selected = !bSelected;
                Util.updateActionModeTitle(actionMode, hub.context, hub.selectedFiles.size());
                return;
            }
            if (!item.isDirectory) {
                if (hub.mode == FileViewInteractionHub.Mode.Pick) {
                    hub.fileListHost.pickFile(item);
                } else {
                    try {
                        // When no app can handle the file, the exception is caught and the tap has
                        // no visible effect.
                        FileOpenHelper.openFile(hub.context, item.filePath);
                    } catch (ActivityNotFoundException e) {
                    }
                }
            } else {
                // At the root no separator is added: "/" plus "sdcard" gives "/sdcard", and
                // "/sdcard" plus "Music" gives "/sdcard/Music".
                hub.currentPath = (hub.currentPath.equals("/") ? "/" : hub.currentPath + File.separator) + item.fileName;
                ActionMode actionMode = ((mxfm) hub.context).actionMode;
                // Entering a folder ends any open selection action mode before the list is
                // reloaded.
                if (actionMode != null) {
                    actionMode.finish();
                }
                hub.refreshFileList();
            }
        }
    }

}
