/*
 * Layout that plays a scale-up animation when it gains focus and clears it on losing focus, so it
 * draws at its own size again. The animation resource is picked from scaleNum on the first focus
 * and then cached for all later focus changes.
 */
package cn.braletor.ott.education.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import cn.braletor.dalnotra.edu.R;

/**
 * 带焦点动画的layout
 */
public class YkFocusRelativeLayout extends RelativeLayout {
    private int scaleNum=0;
    private Animation scaleBigAnimation;

    public YkFocusRelativeLayout(Context context) {
        super(context);
    }

    public YkFocusRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YkFocusRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFocusChanged(boolean hasFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(hasFocus, direction, previouslyFocusedRect);
        if (hasFocus) {
            getRootView().invalidate();
            zoomOut();
        } else {
            zoomIn();
        }
    }

    /**
     * 焦点还原：缩小至自身原始大小
     */
    public void zoomIn() {
        // Clearing the animation drops the transformation it applied, returning the view to its
        // original size.
        clearAnimation();
    }

    /**
     * 获取焦点后调用放大动画
     */
    public void zoomOut() {
        // Loaded only once, so scaleNum is read only on the first focus.
        if (scaleBigAnimation == null) {
            if (scaleNum == 2) {
                scaleBigAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_scale_big);
            }else if (scaleNum == 1){
                scaleBigAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_scale_bigger);
            }else{
                // Reached for scaleNum 0, the field's starting value, and for any value other than
                // 1 or 2.
                scaleBigAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_scale_biggest);
            }
        }
        startAnimation(scaleBigAnimation);
    }
}
