/*
 * Base type whose a rejects a null observer and runs the abstract b. A NullPointerException from b
 * propagates unchanged. Any other throwable goes through ErrorHelper.throwIfFatal and is then
 * thrown as the cause of a new NullPointerException, without being reported.
 */
package e.a;

import java.util.Objects;

public abstract class h_2<T> implements j<T> {
    // Performs the actual subscription of the observer
    public abstract void b(i_2<? super T> observer);

    @Override 
    public final void a(i_2<? super T> observer) {
        Objects.requireNonNull(observer, "observer is null");
        try {
            b(observer);
        } catch (NullPointerException ex) {
            throw ex;
        } catch (Throwable ex2) {
            util.ErrorHelper.throwIfFatal(ex2);
            NullPointerException npe = new NullPointerException("subscribeActual failed");
            npe.initCause(ex2);
            throw npe;
        }
    }
}
