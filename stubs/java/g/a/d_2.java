// Stand-in: the app's copy of a reactive-streams library (RxJava 2 base types under renamed packages), which no
// registry serves under these names. Only the members the app's e/a files use.
package g.a;

/** The link between a publisher and one subscriber. */
public interface d_2 {
}
