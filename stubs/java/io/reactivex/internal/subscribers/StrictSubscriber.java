// Stand-in: the app's copy of a reactive-streams library (RxJava 2 base types under renamed packages), which no
// registry serves under these names. Only the members the app's e/a files use.
package io.reactivex.internal.subscribers;

import e.a.g_2;
import g.a.c_2;
import g.a.d_2;

/** Wraps a plain subscriber so that it is handed its subscription at most once. */
public class StrictSubscriber<T> implements g_2<T> {
    private final c_2<? super T> downstream;
    private boolean subscribed;

    public StrictSubscriber(c_2<? super T> downstream) {
        this.downstream = downstream;
    }

    @Override
    public void onSubscribe(d_2 subscription) {
        if (subscribed) {
            throw new IllegalStateException("onSubscribe must be called at most once");
        }
        subscribed = true;
        downstream.onSubscribe(subscription);
    }
}
