/*
 * Base type whose a rejects a null observer and runs the abstract b. A NullPointerException passes
 * through unchanged. Any other throwable goes through ErrorHelper.throwIfFatal and is then
 * rethrown as the cause of a new NullPointerException.
 */
package e.a;

import java.util.Objects;

public abstract class q<T> implements s<T> {
    // Performs the actual subscription of the observer
    public abstract void b(r<? super T> observer);

    @Override 
    public final void a(r<? super T> observer) {
        Objects.requireNonNull(observer, "observer is null");
        try {
            b(observer);
        } catch (NullPointerException ex) {
            throw ex;
        } catch (Throwable ex2) {
            util.ErrorHelper.throwIfFatal(ex2);
            NullPointerException npe2 = new NullPointerException("subscribeActual failed");
            npe2.initCause(ex2);
            throw npe2;
        }
    }
}
