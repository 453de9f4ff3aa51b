// Stand-in: the app's copy of a reactive-streams library (RxJava 2 base types under renamed packages), which no
// registry serves under these names. Only the members the app's e/a files use.
package e.a;

/** A source of exactly one value: it subscribes an observer. */
public interface s<T> {
    void a(r<? super T> observer);
}
