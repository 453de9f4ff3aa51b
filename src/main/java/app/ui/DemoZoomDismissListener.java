/*
 * Click handler that writes false to the "demoZoom" boolean preference through the activity's
 * activityContext and then hides the image view given at construction; the view passed to onClick
 * is not used.
 */
package app.ui;

import android.view.View;
import android.widget.ImageView;

import sylevo.music.cally.video.mxzone;
import sylevo.music.cally.video.soapx.Properties;

public class DemoZoomDismissListener implements View.OnClickListener {
    public final mxzone activity;
    public final ImageView imageView;

    public DemoZoomDismissListener(mxzone activity, ImageView gifImageView) {
        this.activity = activity;
        this.imageView = gifImageView;
    }

    @Override
    public void onClick(View view) {
        Properties.Preferences.setBooleanPref(activity.activityContext, "demoZoom", false);
        imageView.setVisibility(View.GONE);
    }
}
