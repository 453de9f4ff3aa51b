// Stand-in: the app's copy of a reactive-streams library (RxJava 2 base types under renamed packages), which no
// registry serves under these names. Only the members the app's e/a files use.
package e.a;

/** A source of at most one value: it subscribes an observer. */
public interface j<T> {
    void a(i_2<? super T> observer);
}
