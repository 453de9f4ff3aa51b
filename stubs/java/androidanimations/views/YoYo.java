// Adapter: YoYo.with(technique).playOn(view) under the name the app uses, handing on to the
// AndroidViewAnimations library's YoYo.
package androidanimations.views;

import android.view.View;

public final class YoYo {
    private final Techniques technique;

    private YoYo(Techniques technique) {
        this.technique = technique;
    }

    public static YoYo with(Techniques technique) {
        return new YoYo(technique);
    }

    public void playOn(View view) {
        com.daimajia.androidanimations.library.YoYo.with(technique.library).playOn(view);
    }
}
