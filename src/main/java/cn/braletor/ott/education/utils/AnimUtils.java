/*
 * Builds 300 ms slide animations whose offsets are fractions of the view's own size, so -1 is one
 * full width or height to the left or up.
 */
package cn.braletor.ott.education.utils;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public class AnimUtils {

    private static final long DURATION = 300;

    /**
     * Example: getTopInAnim passes fromY -1 and toY 0, so the view slides down from one height
     * above into its place.
     */
    private static Animation create(float fromX, float toX, float fromY, float toY) {
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, fromX, Animation.RELATIVE_TO_SELF, toX,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(DURATION);
        return animation;
    }

    public static Animation getTopInAnim(Context context) {
        return create(0, 0, -1, 0);
    }

    public static Animation getTopOutAnim(Context context) {
        return create(0, 0, 0, -1);
    }

    public static Animation getBottomInAnim(Context context) {
        return create(0, 0, 1, 0);
    }

    public static Animation getBottomOutAnim(Context context) {
        return create(0, 0, 0, 1);
    }

    public static Animation getLeftInAnim(Context context) {
        return create(-1, 0, 0, 0);
    }

    /**
     * The view moves from its place to one width further left.
     */
    public static Animation getLeftOutAnim(Context context) {
        return create(0, -1, 0, 0);
    }
}
