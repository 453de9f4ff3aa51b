// Stand-in: the app's copy of a reactive-streams library (RxJava 2 base types under renamed packages), which no
// registry serves under these names. Only the members the app's e/a files use.
package e.a.x.b;

import java.util.Objects;

/** Object helpers. */
public final class a_2 {
    /** Null-safe equality: two nulls are equal. */
    public static boolean a(Object first, Object second) {
        return Objects.equals(first, second);
    }
}
