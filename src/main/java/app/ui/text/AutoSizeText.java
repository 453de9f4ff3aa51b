/*
 * Shrinks a TextView's text so it fits the view's inner width within maxLines lines. While
 * enabled, both text changes and layout changes call resizeText. resizeText measures with a
 * private TextPaint copy, bisects between zero and currentTextSize, clamps the result at
 * minTextSize, and notifies listeners when the size changed. Disabling removes both hooks and
 * restores the size captured at construction.
 */
package app.ui.text;

import android.content.Context;
import android.content.res.Resources;
import android.text.Editable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.SingleLineTransformationMethod;
import android.text.method.TransformationMethod;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Iterator;

public class AutoSizeText
{
    public ArrayList<OnSizeChangeListener> sizeListeners;
    /**
     * Set to true only while resizeText runs.
     */
    public boolean autoSizing;
    public TextWatcher textWatcher = new TextWatcherAdapter();
    /**
     * Lower bound in pixels applied after the search. Its default is 8 times scaledDensity, for
     * example 16 px at scaledDensity 2.
     */
    public float minTextSize;
    /**
     * Upper bound for every search; the constructor sets it to the original size, so text is only
     * ever shrunk, never grown past that.
     */
    public float currentTextSize;
    public float originalTextSize;
    /**
     * A value of 0 or less, or Integer.MAX_VALUE, makes resizeText skip sizing entirely.
     */
    public int maxLines;
    public TextView textView;
    /**
     * Scratch paint reused across measurements, so the view's own paint is never altered.
     */
    public TextPaint textPaint;
    public View.OnLayoutChangeListener layoutListener = new LayoutListener();
    public boolean enabled;
    /**
     * The search stops once its interval is narrower than 0.5 px.
     */
    public float precision;

    public AutoSizeText(final TextView textView) {
        this.textView = textView;
        final float scaledDensity = this.textView.getContext().getResources().getDisplayMetrics().scaledDensity;
        this.textPaint = new TextPaint();
        final float textSize = textView.getTextSize();
        if (this.originalTextSize != textSize) {
            this.originalTextSize = textSize;
        }
        final TransformationMethod transformationMethod = textView.getTransformationMethod();
        // A single-line transformation forces a one-line limit whatever getMaxLines reports.
        if (transformationMethod != null && transformationMethod instanceof SingleLineTransformationMethod) {
            this.maxLines = 1;
        }
        else {
            this.maxLines = textView.getMaxLines();
        }
        this.minTextSize = 8.0f * scaledDensity;
        this.currentTextSize = this.originalTextSize;
        this.precision = 0.5f;
    }

    // Bisects the text size between low and high until the text fits maxLines lines of availableWidth
    public static float binarySearchSize(CharSequence charSequence, final TextPaint textPaint, final float availableWidth, final int maxLines, float low, float high, final float precision, final DisplayMetrics displayMetrics) {
        // The unit is pixels, so applyDimension returns mid unchanged and every size here stays in
        // pixels.
        final float mid = (low + high) / 2.0f;
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, mid, displayMetrics));
        StaticLayout staticLayout = null;
        int lineCount;
        if (maxLines != 1) {
            staticLayout = new StaticLayout(charSequence, textPaint, (int)availableWidth, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true);

            lineCount = staticLayout.getLineCount();
        }
        else {
            // In single-line mode no layout is built; the line count is taken as 1, so fitting is
            // decided by the measureText width check below.
            lineCount = 1;
        }
        if (lineCount > maxLines) {
            if (high - low < precision) {
                // When the interval is narrower than precision, low is returned because it is the
                // last size not shown to overflow.
                return low;
            }
            return binarySearchSize(charSequence, textPaint, availableWidth, maxLines, low, mid, precision, displayMetrics);
        }
        else {
            if (lineCount < maxLines) {
                return binarySearchSize(charSequence, textPaint, availableWidth, maxLines, mid, high, precision, displayMetrics);
            }
            // With exactly maxLines lines, the widest line decides whether the size can still grow
            // or must shrink.
            float textWidth = 0.0f;
            if (maxLines == 1) {
                textWidth = textPaint.measureText(charSequence, 0, charSequence.length());
            }
            else {
                // staticLayout is non-null here because this branch only runs when maxLines is not
                // 1.
                for (int i = 0; i < lineCount; ++i) {
                    if (textWidth < staticLayout.getLineWidth(i)) {
                        textWidth = staticLayout.getLineWidth(i);
                    }
                }
            }
            if (high - low < precision) {
                return low;
            }
            if (textWidth > availableWidth) {
                return binarySearchSize(charSequence, textPaint, availableWidth, maxLines, low, mid, precision, displayMetrics);
            }
            if (textWidth < availableWidth) {
                return binarySearchSize(charSequence, textPaint, availableWidth, maxLines, mid, high, precision, displayMetrics);
            }
            // Only an exact width match returns mid itself.
            return mid;
        }
    }

    public final void resizeText() {
        final float oldTextSize = this.textView.getTextSize();
        this.autoSizing = true;
        float currentTextSize = this.currentTextSize;
        // Without a finite positive line limit there is nothing to fit against, but listeners are
        // still checked below.
        if (maxLines > 0 && maxLines != Integer.MAX_VALUE) {
            // Before the first layout the width is 0, so nothing is resized until the layout
            // listener fires.
            final int availableWidth = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
            if (availableWidth > 0) {
                final CharSequence text = textView.getText();
                final TransformationMethod transformationMethod = textView.getTransformationMethod();
                CharSequence charSequence = text;
                if (transformationMethod != null) {
                    // The transformed text, for example single-line text, is measured because that
                    // is what the view draws.
                    charSequence = transformationMethod.getTransformation(text, textView);
                }
                final Context context = textView.getContext();
                Resources resources;
                if (context != null) {
                    resources = context.getResources();
                }
                else {
                    resources = Resources.getSystem();
                }
                final DisplayMetrics displayMetrics = resources.getDisplayMetrics();
                // Copying the view's paint makes typeface, style and spacing match the real
                // rendering.
                textPaint.set(textView.getPaint());
                textPaint.setTextSize(currentTextSize);
                // Multi-line text, or single-line text that already fits, is only searched if a
                // layout at the current size exceeds maxLines. Single-line text wider than the
                // view goes straight to the search.
                if (maxLines != 1 || !(textPaint.measureText(charSequence, 0, charSequence.length()) > availableWidth)) {
                    textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, currentTextSize, displayMetrics));
                    if (new StaticLayout(charSequence, textPaint, availableWidth, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true).getLineCount() > maxLines) {
                        currentTextSize = binarySearchSize(charSequence, textPaint, availableWidth, maxLines, 0.0f, currentTextSize, precision, displayMetrics);
                    }
                }
                else {
                    currentTextSize = binarySearchSize(charSequence, textPaint, availableWidth, maxLines, 0.0f, currentTextSize, precision, displayMetrics);
                }
                // If the search returns 10 px and minTextSize is 16 px, 16 px is used, and the
                // text may then overflow.
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (currentTextSize < minTextSize) ? minTextSize : currentTextSize);
            }
        }
        this.autoSizing = false;
        final float newTextSize = this.textView.getTextSize();
        // Listeners get the new and old sizes only when the applied size actually differs.
        if (newTextSize != oldTextSize && this.sizeListeners != null) {
            final Iterator<OnSizeChangeListener> iterator = this.sizeListeners.iterator();
            while (iterator.hasNext()) {
                iterator.next().onSizeChanged(newTextSize, oldTextSize);
            }
        }
    }

    public AutoSizeText setEnabled(final boolean enabled) {
        // Repeated calls with the same value do nothing, so the watchers are never registered
        // twice.
        if (this.enabled != enabled) {
            this.enabled = enabled;
            if (enabled) {
                this.textView.addTextChangedListener(this.textWatcher);
                this.textView.addOnLayoutChangeListener(this.layoutListener);
                // Sizing runs once right away so the current text fits without waiting for a
                // change.
                this.resizeText();
            }
            else {
                this.textView.removeTextChangedListener(this.textWatcher);
                this.textView.removeOnLayoutChangeListener(this.layoutListener);
                // Restores the size captured in the constructor, discarding any shrinking.
                this.textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.originalTextSize);
            }
        }
        return this;
    }

    public AutoSizeText setMinTextSize(int unit, float size) {
        final Context context = this.textView.getContext();
        Resources resources;
        if (context != null) {
            resources = context.getResources();
        }
        else {
            resources = Resources.getSystem();
        }
        // The value is converted to pixels; for example unit COMPLEX_UNIT_SP with 10 at
        // scaledDensity 2 gives 20 px.
        size = TypedValue.applyDimension(unit, size, resources.getDisplayMetrics());
        if (size != this.minTextSize) {
            this.minTextSize = size;
            // resizeText runs here even if auto-sizing is disabled.
            this.resizeText();
        }
        return this;
    }

    public interface OnSizeChangeListener
    {
        void onSizeChanged(final float textSize, final float oldTextSize);
    }

    public class LayoutListener implements View.OnLayoutChangeListener
    {
        @Override
        public void onLayoutChange(final View view, final int left, final int top, final int right, final int bottom, final int oldLeft, final int oldTop, final int oldRight, final int oldBottom) {
            // Any change in bounds re-runs sizing, since the available width may have changed.
            AutoSizeText.this.resizeText();
        }
    }

    public class TextWatcherAdapter implements TextWatcher
    {
        @Override
        public void afterTextChanged(final Editable editable) {
        }

        @Override
        public void beforeTextChanged(final CharSequence charSequence, final int start, final int count, final int after) {
        }

        @Override
        public void onTextChanged(final CharSequence charSequence, final int start, final int before, final int count) {
            // Only onTextChanged acts; the two other callbacks are empty.
            AutoSizeText.this.resizeText();
        }
    }
}
