package explorer.core;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

/** Runs a file operation on the files handed to it, off the main thread, and reports to its listener. */
public class FileOperations {

    public interface Listener {
        /** A file was added, changed or removed at this path. */
        void onFileChanged(String path);

        /** The operation has ended; called on the main thread. */
        void onFinish();
    }

    public final Listener listener;
    public final ArrayList<FileInfo> operationFiles = new ArrayList<>();

    public FileOperations(Listener listener) {
        this.listener = listener;
    }

    public void setOperationFiles(ArrayList<FileInfo> files) {
        operationFiles.clear();
        operationFiles.addAll(files);
    }

    public void runAsync(Runnable task) {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            task.run();
            main.post(listener::onFinish);
        }).start();
    }
}
