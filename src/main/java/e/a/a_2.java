/*
 * Base type whose public entry a rejects a null observer and then runs the abstract b. A
 * NullPointerException from b propagates unchanged. Any other throwable is passed to
 * ErrorHelper.throwIfFatal and reportError, then thrown as the cause of a new
 * NullPointerException.
 */
package e.a;

import util.ErrorHelper;

import java.util.Objects;

public abstract class a_2 implements c_2 {
    // Performs the actual subscription of the observer
    public abstract void b(b_2 observer);

    @Override 
    public final void a(b_2 observer) {
        Objects.requireNonNull(observer, "observer is null");
        try {
            b(observer);
        } catch (NullPointerException ex) {
            throw ex;
        } catch (Throwable ex2) {
            ErrorHelper.throwIfFatal(ex2);
            ErrorHelper.reportError(ex2);
            NullPointerException npe2 = new NullPointerException("Actually not, but can't pass out an exception otherwise...");
            npe2.initCause(ex2);
            throw npe2;
        }
    }
}
