/*
 * Deletes each of the operation's files, then tells the listener that path changed. As a Runnable
 * it can be given to FileOperations.runAsync, which then calls onFinish on the main thread.
 */
package explorer.core;

import java.io.File;

import sylevo.music.cally.video.soapx.Properties;

/** Deletes the operation's files, folders with all they hold. */
public class DeleteTask implements Runnable {
    public final FileOperations operations;

    public DeleteTask(FileOperations operations) {
        this.operations = operations;
    }

    @Override
    public void run() {
        for (FileInfo file : operations.operationFiles) {
            delete(new File(file.filePath));
            operations.listener.onFileChanged(file.filePath);
        }
    }

    private static void delete(File file) {
        // File.delete removes a directory only when it is empty, so its contents are cleared
        // first.
        Properties.Utils.clearDir(file);
        file.delete();
    }
}
