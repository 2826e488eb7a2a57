package cn.braletor.ott.education.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import cn.braletor.ott.education.adapter.DetailDramaAdapter;

/**
 * Episode-range row of the detail page (one item per DetailDramaAdapter.GROUP_SIZE episodes): left and right stay in the row and keep the focused range centred. scrollToPosition and refreshTargetItemState take an episode index, letTargetItemFocused a range index.
 */
public class DetailDramaRecyclerView extends YkHorMidRecyclerView {

    public DetailDramaRecyclerView(Context context) {
        super(context);
    }

    public DetailDramaRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DetailDramaRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return keepFocusInside(event) || super.dispatchKeyEvent(event);
    }

    /**
     * Scrolls to the range holding the episode; with isRefresh that range also becomes current.
     */
    public void scrollToPosition(int episode, boolean isRefresh) {
        if (isRefresh) {
            refreshTargetItemState(episode);
        }
        scrollToPosition(episode / DetailDramaAdapter.GROUP_SIZE);
    }

    public void refreshTargetItemState(int episode) {
        ((DetailDramaAdapter) getAdapter()).notifyItemHalfed(episode);
    }
}
