package cn.braletor.ott.education.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

/**
 * Home navigation row. Left and right stay in the row and keep the focused tab centred; up and
 * down leave it by the default search.
 */
public class MainNavRecyclerView extends YkHorMidRecyclerView {

    public MainNavRecyclerView(Context context) {
        super(context);
    }

    public MainNavRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MainNavRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return keepFocusInside(event) || super.dispatchKeyEvent(event);
    }

    /**
     * Focuses the tab at the position; a tab not laid out is scrolled to and focused afterwards.
     */
    public void letNavFocused(int position) {
        View view = getLayoutManager().findViewByPosition(position);
        if (view != null) {
            view.requestFocus();
        } else {
            scrollToPosition(position);
            post(() -> {
                View target = getLayoutManager().findViewByPosition(position);
                if (target != null) {
                    target.requestFocus();
                }
            });
        }
    }

    /**
     * Clears the marked (current) look of every tab, before another tab is made current.
     */
    public void letNavUnFocusedTwo() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(false);
        }
    }
}
