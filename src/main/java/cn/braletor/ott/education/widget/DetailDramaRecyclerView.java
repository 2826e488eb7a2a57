package cn.braletor.ott.education.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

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
        int keyCode = event.getKeyCode();
        if (event.getAction() == KeyEvent.ACTION_DOWN
                && (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT)) {
            View focusedChild = getFocusedChild();
            if (focusedChild != null) {
                View nextFocus = FocusFinder.getInstance().findNextFocus(this, focusedChild,
                        keyCode == KeyEvent.KEYCODE_DPAD_LEFT ? View.FOCUS_LEFT : View.FOCUS_RIGHT);
                if (nextFocus != null) {
                    nextFocus.requestFocus();
                    scrollToCenter(nextFocus);
                }
                // Consumed at either end too, so focus never leaves the row sideways.
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Only positions that are currently laid out can take focus this way.
     */
    public void letTargetItemFocused(int position) {
        RecyclerView.ViewHolder holder = findViewHolderForLayoutPosition(position);
        if (holder != null) {
            holder.itemView.requestFocus();
        }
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
