package cn.braletor.ott.education.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import cn.braletor.ott.education.adapter.DetailSelectionsAdapter;

/**
 * Episode row of the detail page: left and right stay in the row and keep the focused episode centred.
 */
public class DetailSelectionsRecyclerView extends YkHorMidRecyclerView {

    public DetailSelectionsRecyclerView(Context context) {
        super(context);
    }

    public DetailSelectionsRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DetailSelectionsRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return keepFocusInside(event) || super.dispatchKeyEvent(event);
    }

    /**
     * With isRefresh the episode also becomes the current one of the adapter.
     */
    public void scrollToPosition(int position, boolean isRefresh) {
        if (isRefresh) {
            refreshTargetItemState(position);
        }
        scrollToPosition(position);
    }

    public void refreshTargetItemState(int position) {
        ((DetailSelectionsAdapter) getAdapter()).setCurrentFocused(position);
    }
}
