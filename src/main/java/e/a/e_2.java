/*
 * Base publisher whose subscribe sends every subscriber through a. Subscribers that already
 * implement g_2 go straight to a, and others are wrapped in StrictSubscriber first. a rejects null
 * and runs the abstract b. A failure other than a NullPointerException is passed to
 * ErrorHelper.throwIfFatal and reportError, then rethrown inside a NullPointerException.
 */
package e.a;

import io.reactivex.internal.subscribers.StrictSubscriber;

import java.util.Objects;

public abstract class e_2<T> implements g.a.b_2<T> {
    /**
     * Reads the buffer size from the rx2.buffer-size system property, defaulting to 128, and keeps
     * it at least 1. A setting of 0 or a negative value becomes 1.
     */
    public static final int a = Math.max(1, Integer.getInteger("rx2.buffer-size", 128).intValue());

    // Performs the actual subscription of the subscriber
    public abstract void b(g.a.c_2<? super T> subscriber);

    public final void a(g_2<? super T> subscriber) {
        Objects.requireNonNull(subscriber, "s is null");
        try {
            b(subscriber);
        } catch (NullPointerException ex) {
            throw ex;
        } catch (Throwable ex2) {
            util.ErrorHelper.throwIfFatal(ex2);
            util.ErrorHelper.reportError(ex2);
            NullPointerException npe2 = new NullPointerException("Actually not, but can't throw other exceptions due to RS");
            npe2.initCause(ex2);
            throw npe2;
        }
    }

    @Override // g.a.b_2
    public final void subscribe(g.a.c_2<? super T> s) {
        if (s instanceof g_2) {
            a((g_2) s);
            return;
        }
        // The null check comes before the wrap, so a null s fails here rather than being passed
        // into StrictSubscriber.
        Objects.requireNonNull(s, "s is null");
        a(new StrictSubscriber(s));
    }
}
