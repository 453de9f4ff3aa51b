/*
 * Extends d_2 with a disposed check and with setters that attach a cancellable or a disposable.
 */
package e.a;

public interface m<T> extends d_2<T> {
    boolean isDisposed();

    void setCancellable(e.a.w.f_2 cancellable);

    void setDisposable(e.a.u.b_2 disposable);
}
