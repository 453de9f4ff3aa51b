/*
 * Recolours a toolbar's contents with one colour: image drawables get a SRC_IN colour filter, text
 * views get the colour as their text colour, and action menu items get the filter on their
 * compound drawables. tintToolbar builds the filter once and walks the toolbar's direct children,
 * and tintView recurses through nested view groups. Each layout pass reapplies the colour read
 * from Base64Utils.toolbarColor.
 */
package sylevo.music.cally.video.soapx.lib.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.view.menu.ActionMenuItemView;
import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;

import common.util.Base64Utils;

import sylevo.music.cally.video.soapx.AppState;
import sylevo.music.cally.video.soapx.R;

@SuppressWarnings({"FieldCanBeLocal"})
public class TintedToolbar extends Toolbar {

    public TintedToolbar(Context context) {
        super(context);
    }

    public TintedToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TintedToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public static void tintToolbar(Toolbar toolbar, int color) {
        // SRC_IN keeps each drawable's shape from its own alpha but replaces its pixels with the
        // given colour.
        ColorFilter filter = new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            tintView(toolbar.getChildAt(i), filter, color);
        }
        toolbar.setTitleTextColor(color);
        toolbar.setSubtitleTextColor(color);
    }

    public static void tintView(View v, ColorFilter filter, int color) {
        // Returning here also skips every descendant of the view with this id, so that view keeps
        // its own colours.
        if (v.getId() == R.id.navigationIcon) {
            return;
        }
        if (v instanceof ImageButton) {
            ImageButton ib = (ImageButton) v;
            Drawable d = ib.getDrawable();
            // Alpha is reset to fully opaque before filtering, so an earlier setAlpha on the
            // drawable does not dim the tint.
            d.setAlpha(255);
            d.setColorFilter(filter);
        }
        // ImageButton is an ImageView, so buttons reach this branch as well and receive the same
        // filter a second time.
        if (v instanceof ImageView) {
            ImageView iv = (ImageView) v;
            Drawable d = iv.getDrawable();
            d.setAlpha(255);
            d.setColorFilter(filter);
        }
        if (v instanceof AutoCompleteTextView) {
            ((AutoCompleteTextView) v).setTextColor(color);
        }
        if (v instanceof TextView) {
            ((TextView) v).setTextColor(color);
        }
        if (v instanceof EditText) {
            ((EditText) v).setTextColor(color);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                tintView(((ViewGroup) v).getChildAt(i), filter, color);
            }
        }
        // ActionMenuView is a ViewGroup, so its children were already visited above; this loop
        // adds a filter to the compound drawables of the menu items, which setTextColor does not
        // change.
        if (v instanceof ActionMenuView) {
            for (int j = 0; j < ((ActionMenuView) v).getChildCount(); j++) {
                View innerView = ((ActionMenuView) v).getChildAt(j);
                if (innerView instanceof ActionMenuItemView) {
                    int drawablesCount = ((ActionMenuItemView) innerView).getCompoundDrawables().length;
                    for (int k = 0; k < drawablesCount; k++) {
                        if (((ActionMenuItemView) innerView).getCompoundDrawables()[k] != null) {
                            ((ActionMenuItemView) innerView).getCompoundDrawables()[k].setColorFilter(filter);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // Tinting after every layout pass also covers child views that were added since the
        // previous pass.
        super.onLayout(changed, l, t, r, b);
        int color = Base64Utils.toolbarColor;
        Activity activity = AppState.activity;
        tintToolbar(this, color);
    }
}
