// Adapter: the animation names the app uses, each standing for the AndroidViewAnimations library
// technique of the same name.
package androidanimations.views;

public enum Techniques {
    Flash(com.daimajia.androidanimations.library.Techniques.Flash),
    FlipInX(com.daimajia.androidanimations.library.Techniques.FlipInX),
    RollIn(com.daimajia.androidanimations.library.Techniques.RollIn),
    RubberBand(com.daimajia.androidanimations.library.Techniques.RubberBand),
    Shake(com.daimajia.androidanimations.library.Techniques.Shake),
    SlideInLeft(com.daimajia.androidanimations.library.Techniques.SlideInLeft),
    StandUp(com.daimajia.androidanimations.library.Techniques.StandUp),
    Wave(com.daimajia.androidanimations.library.Techniques.Wave),
    ZoomInUp(com.daimajia.androidanimations.library.Techniques.ZoomInUp);

    final com.daimajia.androidanimations.library.Techniques library;

    Techniques(com.daimajia.androidanimations.library.Techniques library) {
        this.library = library;
    }
}
