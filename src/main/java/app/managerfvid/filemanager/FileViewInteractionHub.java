/*
 * Drives the file manager's list screen. refreshFileList reads currentPath into the adapter, taps
 * go to ItemClickListener, and a long press opens an action mode over selectedFiles. The path bar
 * toggles a dropdown of parent folders; choosing one moves currentPath there, drops the selection
 * and reloads. The action mode starts delete, rename, properties and the open/share/path dialog.
 * FileOperations reports back through onFinish and onFileChanged, which close the progress dialog,
 * rescan the media store and reload. The owning activity must be an mxfm, whose actionMode field
 * this class sets and clears.
 */
package app.managerfvid.filemanager;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.media.MediaScannerConnection;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.filedialog.FileDialogHost;
import app.filedialog.FileRenamer;
import app.filedialog.HubDismissListener;
import app.filedialog.ItemClickListener;
import app.filedialog.MultiDeleteListener;
import app.filedialog.PropertiesDialog;
import app.filedialog.RenameDialog;
import app.storage.FileDialogs;

import explorer.core.FileInfo;
import explorer.core.FileOperations;

import fvid.application.activity.ui.activity.DownloadManagerActivity;

import java.io.File;
import java.util.ArrayList;

import sylevo.music.cally.video.R;
import sylevo.music.cally.video.mxfm;

/**
 * Joins the file manager's list to its dialogs: taps, the selection and its action mode (delete,
 * rename, properties, and the download folder's open/share/path dialog), the path dropdown and the
 * file operations.
 */
public class FileViewInteractionHub implements FileOperations.Listener, ActionMode.Callback, AdapterView.OnItemLongClickListener {

    public enum Mode { View, Pick }

    /**
     * Item ids of the action-mode menu; onPrepareActionMode and onActionItemClicked look the items
     * up by these same ids.
     */
    private static final int DELETE = 1;
    private static final int RENAME = 2;
    private static final int PROPERTIES = 3;
    private static final int ACTIONS = 4;

    public final Context context;
    public final FileDialogHost fileListHost;
    public final Mode mode;
    /**
     * Built with this hub as its listener, so every operation ends in onFinish and reports touched
     * paths to onFileChanged.
     */
    public final FileOperations fileOperations = new FileOperations(this);
    /**
     * Non-empty exactly while in selection mode; each entry also has its selected flag set, and
     * clearSelection resets both together.
     */
    public final ArrayList<FileInfo> selectedFiles = new ArrayList<>();
    public final ArrayAdapter<FileInfo> adapter;
    /**
     * Must be set before refreshFileList or showDropdown(true) runs, since both build a File from
     * it.
     */
    public String currentPath;
    public ProgressDialog progressDialog;
    private final TextView pathBar;
    private final ListView dropdown;

    public FileViewInteractionHub(Activity activity, FileDialogHost fileListHost, Mode mode) {
        this.context = activity;
        this.fileListHost = fileListHost;
        this.mode = mode;
        pathBar = activity.findViewById(R.id.path_bar);
        dropdown = activity.findViewById(R.id.dropdown);
        adapter = new ArrayAdapter<FileInfo>(activity, R.layout.file_row) {
            @Override
            public View getView(int position, View row, ViewGroup parent) {
                // Rows are recycled, so every view in the row is reset below, including the check
                // mark's visibility.
                if (row == null) {
                    row = LayoutInflater.from(context).inflate(R.layout.file_row, parent, false);
                }
                FileInfo file = getItem(position);
                ((ImageView) row.findViewById(R.id.file_icon)).setImageResource(file.isDirectory ? R.drawable.filemanager_folder : R.drawable.filemanager_file_icon_default);
                ((TextView) row.findViewById(R.id.file_name)).setText(file.fileName);
                ((TextView) row.findViewById(R.id.file_info)).setText((file.isDirectory ? "" : Util.humanReadableSize(file.fileSize) + "  ") + Util.formatDate(context, file.modifiedTime));
                ImageView check = row.findViewById(R.id.selectImage);
                // The check box column appears only while a selection exists; notifyDataSetChanged
                // after each selection change redraws it.
                check.setVisibility(isInSelectionMode() ? View.VISIBLE : View.GONE);
                check.setImageResource(file.selected ? R.drawable.filemanager_btn_check_on_holo_light : R.drawable.filemanager_btn_check_off_holo_light);
                return row;
            }
        };
        ListView list = activity.findViewById(R.id.file_list);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new ItemClickListener(this));
        list.setOnItemLongClickListener(this);
        // Each tap on the path bar flips the dropdown: it opens when hidden and closes when shown.
        pathBar.setOnClickListener(v -> showDropdown(dropdown.getVisibility() != View.VISIBLE));
        dropdown.setOnItemClickListener((parent, v, position, id) -> {
            // The dropdown's items are the parent path strings built in showDropdown, so the
            // chosen one becomes the new folder directly.
            currentPath = (String) parent.getItemAtPosition(position);
            clearSelection();
            showDropdown(false);
            refreshFileList();
        });
    }

    /** Reads the current folder again: folders first, then files, each by name. */
    public void refreshFileList() {
        ArrayList<FileInfo> files = new ArrayList<>();
        // listFiles gives null for a path that is not a readable folder, which leaves the list
        // empty rather than failing.
        File[] children = new File(currentPath).listFiles();
        if (children != null) {
            for (File child : children) {
                files.add(new FileInfo(child));
            }
        }
        // Folders sort before files, and names within each group ignore case, e.g. [b.txt, Music,
        // a.mp3] becomes [Music, a.mp3, b.txt].
        files.sort((a, b) -> a.isDirectory != b.isDirectory ? (a.isDirectory ? -1 : 1) : a.fileName.compareToIgnoreCase(b.fileName));
        adapter.clear();
        adapter.addAll(files);
        pathBar.setText(currentPath);
    }

    /** The dropdown under the path lists the folders above the current one. */
    public void showDropdown(boolean show) {
        if (show) {
            ArrayList<String> parents = new ArrayList<>();
            // Walks upward until getParentFile gives null, nearest parent first, e.g.
            // "/sdcard/Download" lists "/sdcard" then "/"; the current folder itself is not
            // listed.
            for (File folder = new File(currentPath).getParentFile(); folder != null; folder = folder.getParentFile()) {
                parents.add(folder.getPath());
            }
            dropdown.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, parents));
        }
        dropdown.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public boolean isInSelectionMode() {
        return !selectedFiles.isEmpty();
    }

    /** A long press starts the selection with the pressed file; taps then add or remove files. */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Returning false while a selection exists leaves the long press unconsumed, so it starts
        // no second action mode.
        if (isInSelectionMode()) {
            return false;
        }
        FileInfo file = fileListHost.getItem(position);
        file.selected = true;
        selectedFiles.add(file);
        // The context must be an mxfm; the started mode is kept there so clearSelection and
        // onDestroyActionMode can reach it.
        mxfm screen = (mxfm) context;
        screen.actionMode = screen.startActionMode(this);
        Util.updateActionModeTitle(screen.actionMode, context, 1);
        adapter.notifyDataSetChanged();
        return true;
    }

    public void clearSelection() {
        for (FileInfo file : selectedFiles) {
            file.selected = false;
        }
        selectedFiles.clear();
        // Finishing the mode calls onDestroyActionMode, which nulls this field before calling back
        // here; the list is already empty by then, so the nested call finishes nothing.
        ActionMode actionMode = ((mxfm) context).actionMode;
        if (actionMode != null) {
            actionMode.finish();
        }
        adapter.notifyDataSetChanged();
    }

    public void showProgress(String message) {
        // Indeterminate spinner; onFinish dismisses it when the operation reports completion.
        progressDialog = ProgressDialog.show(context, null, message, true);
    }

    @Override
    public void onFinish() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        refreshFileList();
    }

    /** Lets the media store know of the file that was added, changed or removed. */
    @Override
    public void onFileChanged(String path) {
        // No MIME types and no completion callback are passed; the scan only updates the media
        // store's entry for the path.
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }

    @Override
    public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
        menu.add(0, DELETE, 0, R.string.fm_delete);
        menu.add(0, RENAME, 0, R.string.fm_rename);
        menu.add(0, PROPERTIES, 0, R.string.fm_properties);
        menu.add(0, ACTIONS, 0, R.string.fm_actions);
        return true;
    }

    /** Rename and properties act on one file; the open/share/path dialog on one file of the download folder. */
    @Override
    public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
        boolean one = selectedFiles.size() == 1;
        menu.findItem(RENAME).setVisible(one);
        menu.findItem(PROPERTIES).setVisible(one);
        // The open/share/path item needs a single plain file while the list shows exactly the
        // download folder; File.equals compares the two paths.
        menu.findItem(ACTIONS).setVisible(one && !selectedFiles.get(0).isDirectory
                && new File(currentPath).equals(DownloadManagerActivity.downloadDir));
        return true;
    }

    @Override
    public boolean onActionItemClicked(ActionMode actionMode, MenuItem item) {
        // Taken before clearSelection empties the list, so the rename, properties and actions
        // branches still have the file.
        FileInfo file = selectedFiles.get(0);
        if (item.getItemId() == DELETE) {
            // The selection stays open while the confirmation shows, and the message counts the
            // selected files.
            new AlertDialog.Builder(context)
                    .setMessage(context.getString(R.string.fm_delete_confirm, selectedFiles.size()))
                    .setPositiveButton(R.string.fm_ok, new MultiDeleteListener(this, new ArrayList<>(selectedFiles)))
                    .setNegativeButton(android.R.string.cancel, new HubDismissListener(this))
                    .show();
            return true;
        }
        // Every item but delete ends the selection before its dialog opens.
        clearSelection();
        if (item.getItemId() == RENAME) {
            new RenameDialog(context, context.getString(R.string.fm_rename), context.getString(R.string.fm_rename_message), file.fileName, new FileRenamer(this, file)).show();
        } else if (item.getItemId() == PROPERTIES) {
            new PropertiesDialog(context, file, fileListHost).show();
        } else {
            DownloadManagerActivity.activity = (Activity) context;
            FileDialogs.showActionDialog(file.fileName);
        }
        return true;
    }

    @Override
    public void onDestroyActionMode(ActionMode actionMode) {
        ((mxfm) context).actionMode = null;
        clearSelection();
    }
}
