package sylevo.music.cally.video.soapx;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import app.ui2.PanelAnimator;

/** What the open browser shares with its views: the screen, its top bar (the panel), its content and the bar's animator. */
public class AppState {
    public static Activity activity;
    public static PanelAnimator panelAnimator;
    public static ViewGroup panelView;
    public static View contentView;
}
