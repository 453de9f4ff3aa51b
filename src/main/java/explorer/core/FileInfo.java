package explorer.core;

import java.io.File;

/** One entry of the listed folder, as the file manager shows and acts on it. */
public class FileInfo {
    public String fileName;
    public String filePath;
    public boolean isDirectory;
    public boolean selected;
    public long fileSize;
    public long modifiedTime;
    public boolean canRead;
    public boolean canWrite;
    public boolean isHidden;

    public FileInfo(File file) {
        fileName = file.getName();
        filePath = file.getPath();
        isDirectory = file.isDirectory();
        // A folder's size is the sum of its files, which the properties dialog adds up.
        fileSize = isDirectory ? 0 : file.length();
        modifiedTime = file.lastModified();
        canRead = file.canRead();
        canWrite = file.canWrite();
        isHidden = file.isHidden();
    }
}
