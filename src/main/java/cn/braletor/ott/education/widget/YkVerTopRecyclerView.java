/*
 * Scrolling happens only when a caller passes a laid-out child to scrollToTop; the list adds no
 * key or focus handling of its own.
 */
package cn.braletor.ott.education.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Vertical list that scrolls a child up to its top edge.
 */
public class YkVerTopRecyclerView extends RecyclerView {

    public YkVerTopRecyclerView(Context context) {
        super(context);
    }

    public YkVerTopRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YkVerTopRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void scrollToTop(View view) {
        // Subtracting the top padding stops the child at the padded edge: a top of 250 with
        // padding 50 scrolls by 200.
        smoothScrollBy(0, view.getTop() - getPaddingTop());
    }
}
