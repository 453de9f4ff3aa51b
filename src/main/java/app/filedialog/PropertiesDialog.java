/*
 * Shows a FileInfo's properties. The title is the name, and the dialog lists size, path, modified
 * time and read, write and hidden flags. For a folder, onCreate starts a SizeCalculatorTask that
 * posts running byte totals to this dialog's handler, and the handler rewrites the size field.
 * onStop cancels that task.
 */
package app.filedialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import app.managerfvid.filemanager.Util;

import explorer.core.FileInfo;

import sylevo.music.cally.video.R;

public class PropertiesDialog extends AlertDialog {

    public Context context;
    public View view;
    public FileInfo item;
    public SizeCalculatorTask task;

    public PropertiesDialog(Context context, FileInfo item, FileDialogHost host) {
        super(context);

        this.item = item;
        this.context = context;
    }

    /**
     * Below 1024 only the byte string is shown; for 2048 the result is humanReadableSize(2048)
     * followed by the byte string in parentheses.
     */
    public final String formatSize(long size) {
        String formatted;
        if (size >= 1024) {
            formatted = Util.humanReadableSize(size)
                    + " (" + context.getResources().getString(R.string.fm_size_bytes, size) + ")";

        } else {
            formatted = context.getResources().getString(R.string.fm_size_bytes, size);
        }
        return formatted;
    }

    // Receives running folder size totals from SizeCalculatorTask
    public Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // The code 100 and the "SIZE" key match what SizeCalculatorTask puts in each message;
            // view must already be inflated, which onCreate ensures before starting the task.
            if (msg.what == 100) {
                long size = msg.getData().getLong("SIZE");
                ((TextView) view.findViewById(R.id.properties_size_value)).setText(formatSize(size));
            }
        }

    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Inflated first because the size task, started just below, reports into this view through
        // the handler.
        view = getLayoutInflater().inflate(R.layout.properties_dialog, null);

        if (item.isDirectory) {
            setIcon(R.drawable.filemanager_folder);
            (task = new SizeCalculatorTask(this)).execute(item.filePath);
        } else {
            setIcon(R.drawable.filemanager_file_icon_default);
        }

        // Folders start with item.fileSize in the size field until the first message from the task
        // replaces it.
        setTitle(item.fileName);

        ((TextView) view.findViewById(R.id.properties_size_value)).setText(formatSize(item.fileSize));

        ((TextView) view.findViewById(R.id.properties_filename_value)).setText(item.filePath);

        ((TextView) view.findViewById(R.id.properties_modification_time_value)).setText(Util.formatDate(context, item.modifiedTime));

        ((TextView) view.findViewById(R.id.properties_read_value)).setText(item.canRead ? R.string.fm_yes : R.string.fm_no);
        ((TextView) view.findViewById(R.id.properties_write_value)).setText(item.canWrite ? R.string.fm_yes : R.string.fm_no);
        ((TextView) view.findViewById(R.id.properties_hidden_value)).setText(item.isHidden ? R.string.fm_yes : R.string.fm_no);

        // The view and button are set before super.onCreate, since AlertDialog builds its layout
        // from these settings there.
        setView(view);

        // With a null listener the Close button only closes the dialog.
        setButton(BUTTON_NEGATIVE, context.getString(R.string.fm_close), (OnClickListener) null);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onStop() {
        // A folder walk still running ends with the dialog.
        if (task != null) {
            // computeSize checks isCancelled before each entry, so the walk stops at the next file
            // or folder.
            task.cancel(true);
        }
        super.onStop();
    }

}
