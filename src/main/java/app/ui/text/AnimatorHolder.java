/*
 * Holds an AnimatorSet plus a user-agent string from http.agent.
 */
package app.ui.text;

import android.animation.AnimatorSet;

public class AnimatorHolder
{
    public static String mobileAgent=System.getProperty("http.agent") + " ATO/Mobile PID/";

    public AnimatorSet animatorSet;

}
