package common.storage;

/** The storage roots the system names in its environment, and the usual mount points to try without them. */
public class StoragePaths {
    public static final String primaryStorage = System.getenv("EXTERNAL_STORAGE");
    public static final String emulatedStorageTarget = System.getenv("EMULATED_STORAGE_TARGET");
    public static final String secondaryStorage = System.getenv("SECONDARY_STORAGE");
    public static final String[] candidatePaths = {
            "/storage/sdcard0", "/storage/sdcard1", "/storage/extsdcard", "/mnt/sdcard", "/mnt/extsdcard", "/sdcard"
    };
}
