/*
 * An uncaught-exception handler whose callback takes no action, with a public constant
 * DEFAULT_VALUE assigned zero in the static initializer.
 */
package app.crash;

import app.config.StorageDirs;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    public static final int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
        String downloadPath = StorageDirs.downloadPath;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
    }
}
