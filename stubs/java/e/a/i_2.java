// Stand-in: the app's copy of a reactive-streams library (RxJava 2 base types under renamed packages), which no
// registry serves under these names. Only the members the app's e/a files use.
package e.a;

/** The observer of h_2 (a source of at most one value). */
public interface i_2<T> {
}
