package cn.braletor.ott.education.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Horizontal list that scrolls a child to its middle.
 */
public class YkHorMidRecyclerView extends RecyclerView {

    public YkHorMidRecyclerView(Context context) {
        super(context);
    }

    public YkHorMidRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YkHorMidRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void scrollToCenter(View view) {
        smoothScrollBy(view.getLeft() + view.getWidth() / 2 - getWidth() / 2, 0);
    }
}
