/*
 * Gives callers two helpers and no key handling: a smooth scroll that places a child's top near
 * the upper third, and a short horizontal shake.
 */
package cn.braletor.ott.education.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Vertical list that scrolls a child's top to 31.3% of its height, and shakes a child that can
 * move no further.
 */
public class ZdVerThirtyPercentRecyclerView extends RecyclerView {

    public ZdVerThirtyPercentRecyclerView(Context context) {
        super(context);
    }

    public ZdVerThirtyPercentRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZdVerThirtyPercentRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void scrollToCenter(View view) {
        // With a height of 1000 and a child top of 500, this scrolls by 500 − 313 = 187, leaving
        // the top at 313.
        smoothScrollBy(0, view.getTop() - getHeight() * 313 / 1000);
    }

    public void startShakeAnima(View view, int keyCode) {
        // LEFT shakes 10 px to the left first, any other key to the right; the view always ends at
        // translation 0.
        float d = keyCode == KeyEvent.KEYCODE_DPAD_LEFT ? -10f : 10f;
        ObjectAnimator.ofFloat(view, "translationX", 0f, d, 0f, d, 0f).setDuration(300).start();
    }
}
