/*
 * A scroll listener set through setOnScrollChanged gets, on every scroll change, a flag computed
 * from the new vertical offset and the height of the first child.
 */
package cn.braletor.ott.education.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * Scroll view that reports whether it has reached the bottom after each scroll.
 */
public class MyScrollView extends ScrollView {
    private OnScrollChanged onScrollChanged;

    public MyScrollView(Context context) {
        super(context);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnScrollChanged(OnScrollChanged onScrollChanged) {
        this.onScrollChanged = onScrollChanged;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollChanged != null && getChildCount() > 0) {
            // The bottom counts as reached once offset plus visible height covers the child: with
            // a view height of 600 and a child of 1500, the flag is true from t = 900 on.
            onScrollChanged.isBottom(t + getHeight() >= getChildAt(0).getMeasuredHeight());
        }
    }

    public interface OnScrollChanged {
        void isBottom(boolean bottom);
    }
}
