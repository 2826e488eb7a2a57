package cn.braletor.ott.education.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Vertical list that scrolls a child to its middle.
 */
public class YkVerMidRecyclerView extends RecyclerView {

    public YkVerMidRecyclerView(Context context) {
        super(context);
    }

    public YkVerMidRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YkVerMidRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void scrollToCenter(View view) {
        smoothScrollBy(0, view.getTop() + view.getHeight() / 2 - getHeight() / 2);
    }
}
