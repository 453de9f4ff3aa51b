/*
 * Walks a folder tree on a background thread and adds up the lengths of all non-directory entries.
 * After each file it sends the running total to the dialog's handler in a message with code 100
 * and key "SIZE", so the shown size grows during the walk. isCancelled is checked before every
 * entry, so cancelling stops the walk early.
 */
package app.filedialog;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;

import java.io.File;

public class SizeCalculatorTask extends AsyncTask {
    public long totalSize = 0;
    public final PropertiesDialog dialog;

    public SizeCalculatorTask(PropertiesDialog dialog) {
        this.dialog = dialog;
    }

    public final void computeSize(String rootPath) {
        if (!isCancelled()) {
            File root = new File(rootPath);
            if (root.isDirectory()) {
                File[] files = root.listFiles();
                // listFiles returns null when a folder cannot be listed; that folder then adds 0
                // bytes.
                if (files == null) {
                    return;
                }

                for (File file : files) {
                    if (!isCancelled()) {
                        computeSize(file.getPath());
                    } else {
                        return;
                    }
                }
            } else {

                // With files of 100 and 300 bytes, the messages carry 100 and then 400.
                totalSize += root.length();

                Message message = new Message();
                message.what = 100;
                Bundle bundle = new Bundle();
                bundle.putLong("SIZE", totalSize);
                message.setData(bundle);
                this.dialog.handler.sendMessage(message);
            }
        }
    }

    @Override
    public Object doInBackground(Object... params) {
        String rootPath = (String) params[0];
        // The total is reset here so each run counts from zero.
        totalSize = 0;
        computeSize(rootPath);

        return null;
    }
}
