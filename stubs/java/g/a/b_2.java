// Stand-in: the app's copy of a reactive-streams library (RxJava 2 base types under renamed packages), which no
// registry serves under these names. Only the members the app's e/a files use.
package g.a;

/** A publisher of a stream of values. */
public interface b_2<T> {
    void subscribe(c_2<? super T> subscriber);
}
