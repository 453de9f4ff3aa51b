// Stand-in: the app's copy of a reactive-streams library (RxJava 2 base types under renamed packages), which no
// registry serves under these names. Only the members the app's e/a files use.
package g.a;

/** A subscriber to a publisher: it is handed its subscription first. */
public interface c_2<T> {
    void onSubscribe(d_2 subscription);
}
