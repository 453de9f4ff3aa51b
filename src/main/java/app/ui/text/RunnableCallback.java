/*
 * Wraps a Runnable as a TitanicTextView.Callback, storing only the runnable passed in.
 */
package app.ui.text;

import sylevo.music.cally.video.uitxlit.desing.titanic.TitanicTextView;

public class RunnableCallback implements TitanicTextView.Callback
{
    public final Runnable callback;

    public RunnableCallback(final AnimatorHolder animatorHolder, final Runnable callback) {
        this.callback = callback;
    }
}
