/*
 * Copies focus into the selected state on every focus change, and ViewGroup passes selected on to
 * the children, so their selector drawables follow the layout's focus.
 */
package cn.braletor.ott.education.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Layout whose children show their selected state while it has focus.
 */
public class YkHFocusRelativeLayout extends RelativeLayout {

    public YkHFocusRelativeLayout(Context context) {
        super(context);
    }

    public YkHFocusRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YkHFocusRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        // Losing focus clears selected as well, so no child keeps the highlight once focus moves
        // elsewhere.
        setSelected(gainFocus);
    }
}
