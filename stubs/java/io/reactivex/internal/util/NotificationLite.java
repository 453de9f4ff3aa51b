// Stand-in: the app's copy of a reactive-streams library (RxJava 2 base types under renamed packages), which no
// registry serves under these names. Only the members the app's e/a files use.
package io.reactivex.internal.util;

/** Reads notifications stored as plain objects: here an error notification is the Throwable itself. */
public final class NotificationLite {
    public static boolean isError(Object notification) {
        return notification instanceof Throwable;
    }

    public static Throwable getError(Object notification) {
        return (Throwable) notification;
    }
}
