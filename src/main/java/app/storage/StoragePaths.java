package app.storage;

import app.config.StorageDirs;

import java.io.File;

/** The download folder under the name the player screen uses: the app's download path, made when it is missing. */
public class StoragePaths {
    public static String directory = StorageDirs.downloadPath;

    static {
        new File(directory).mkdirs();
    }
}
