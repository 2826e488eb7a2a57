/*
 * Scroll view that never takes touch sequences away from its children and slows every fling to a
 * tenth of the requested velocity.
 */
package cn.braletor.ott.education.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class YkDetaiScrollView extends ScrollView {
    public YkDetaiScrollView(Context context) {
        super(context);
    }

    public YkDetaiScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YkDetaiScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false lets children receive every touch instead of the scroll view claiming a
        // drag mid-gesture.
        return false;
    }

    @Override
    public void fling(int velocityY) {
        // Integer division: 2500 becomes 250, and any speed below 10 becomes 0.
        velocityY = velocityY / 10;
        super.fling(velocityY);
    }
}
