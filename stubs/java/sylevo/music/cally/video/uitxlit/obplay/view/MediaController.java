// Stand-in for the video player library that the app copied into its packages (not served): the player's control
// bar, a seek bar with the time above a row of buttons. SuperVideoPlayer handles the buttons.
package sylevo.music.cally.video.uitxlit.obplay.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

public class MediaController extends LinearLayout {
    /** EXPAND: the player fills the screen; SHRINK: it keeps its place on the page. */
    public enum PageType { EXPAND, SHRINK }

    public final SeekBar seek;
    public final TextView time;
    public final Button play;
    /** Shows the playing video's name; a tap plays the next video. */
    public final Button group;
    /** Shows the playing quality's name; a tap switches to the next quality. */
    public final Button quality;
    public final Button page;
    public final Button close;
    private final LinearLayout buttons;

    public MediaController(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(0xCC000000);
        LinearLayout top = new LinearLayout(context);
        seek = new SeekBar(context);
        seek.setProgressBackgroundTintList(ColorStateList.valueOf(Color.LTGRAY));
        top.addView(seek, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        time = new TextView(context);
        time.setTextColor(Color.WHITE);
        top.addView(time);
        addView(top);
        buttons = new LinearLayout(context);
        addView(buttons, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        play = button("Pause");
        group = button("");
        group.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        group.setSingleLine();
        group.setEllipsize(TextUtils.TruncateAt.END);
        quality = button("");
        page = button("Full");
        close = button("Close");
    }

    private Button button(String text) {
        Button button = new Button(getContext(), null, android.R.attr.buttonStyleSmall);
        button.setText(text);
        button.setAllCaps(false);
        button.setMinWidth(0);
        button.setMinimumWidth(0);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());
        button.setPadding(padding, 0, padding, 0);
        buttons.addView(button);
        return button;
    }

    public void setPageType(PageType type) {
        page.setText(type == PageType.EXPAND ? "Small" : "Full");
    }
}
