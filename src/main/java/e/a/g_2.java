/*
 * Subscriber type that e_2.subscribe hands directly to a, without wrapping it in StrictSubscriber.
 */
package e.a;

public interface g_2<T> extends g.a.c_2<T> {
    @Override // g.a.c_2
    void onSubscribe(g.a.d_2 subscription);
}
