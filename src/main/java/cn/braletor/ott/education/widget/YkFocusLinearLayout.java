/*
 * Mirrors focus into the selected state so that state drawables follow focus, and plays a scale-up
 * animation from resources while focused, clearing it when focus is lost.
 */
package cn.braletor.ott.education.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import cn.braletor.dalnotra.edu.R;

/**
 * 带焦点动画的layout
 */
public class YkFocusLinearLayout extends LinearLayout {

    public YkFocusLinearLayout(Context context) {
        super(context);
    }

    public YkFocusLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YkFocusLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFocusChanged(boolean hasFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(hasFocus, direction, previouslyFocusedRect);
        setSelected(hasFocus);
        if (hasFocus) {
            // Invalidates the whole window rather than only this view, so any area outside this
            // view that the animation covers is redrawn too.
            getRootView().invalidate();
            startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.anim_scale_big));
        } else {
            clearAnimation();
        }
    }
}
