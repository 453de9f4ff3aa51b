/*
 * Closes a non-null Closeable while holding the class lock. A null argument is ignored, and an
 * IOException propagates to the caller.
 */
package app.storage;

import java.io.Closeable;
import java.io.IOException;

public class IoUtils {
	public static final void closeSafely(Closeable object) throws IOException {
		if (object != null) {
			synchronized (IoUtils.class) {
				object.close();
			}
		}
	}
}
