package cn.braletor.ott.education.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.braletor.ott.education.event.RxbusEvent;
import cn.braletor.ott.education.http.RxBus;

/**
 * Program grid of the list page. Every child's tag is its adapter position. Up and down stay in
 * the grid and keep the focused row centred. Left from the first column hands focus back to the
 * menus through RxBus (event 2); right is consumed in the last column and on the last item.
 */
public class ListRecyclerView extends YkVerMidRecyclerView {

    public ListRecyclerView(Context context) {
        super(context);
    }

    public ListRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        View focusedChild = getFocusedChild();
        if (event.getAction() == KeyEvent.ACTION_DOWN && focusedChild != null) {
            int keyCode = event.getKeyCode();
            int position = Integer.parseInt(focusedChild.getTag().toString());
            int spanCount = ((GridLayoutManager) getLayoutManager()).getSpanCount();
            if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                View nextFocus = FocusFinder.getInstance().findNextFocus(this, focusedChild, View.FOCUS_UP);
                if (nextFocus != null) {
                    int y = getHeight() / 2 + nextFocus.getHeight() / 2;
                    nextFocus.requestFocus();
                    if (nextFocus.getTop() < y) {
                        scrollToCenter(nextFocus);
                    }
                }
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                View nextFocus = FocusFinder.getInstance().findNextFocus(this, focusedChild, View.FOCUS_DOWN);
                if (nextFocus != null) {
                    int y = getHeight() / 2 - nextFocus.getHeight() / 2;
                    nextFocus.requestFocus();
                    if (nextFocus.getTop() > y) {
                        scrollToCenter(nextFocus);
                    }
                }
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                if (position % spanCount == 0) {
                    RxBus.get().post(new RxbusEvent("节目列表 -- > 二级栏目 向左移动焦点", 2));
                    return true;
                }
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                if (position % spanCount == spanCount - 1 || position == getAdapter().getItemCount() - 1) {
                    return true;
                }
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
}
