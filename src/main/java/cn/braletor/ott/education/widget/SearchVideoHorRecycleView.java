/*
 * Horizontal video row in the search screen that handles D-pad keys itself. Left and right move
 * focus with FocusFinder and call scrollToCenter once the new item passes the middle. Left on the
 * item tagged 0 posts SearchTargetFocusEvent 3, and up posts event 4, leaving the actual focus
 * change to whoever receives them. Down and every other key go to the base class.
 * letChildRequestFocus restores focus to the item index kept by SearchVideoAdapter.
 */
package cn.braletor.ott.education.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import cn.braletor.ott.education.adapter.SearchVideoAdapter;
import cn.braletor.ott.education.event.SearchTargetFocusEvent;

import org.greenrobot.eventbus.EventBus;

public class SearchVideoHorRecycleView extends YkHorMidRecyclerView {
    public SearchVideoHorRecycleView(Context context) {
        super(context);
    }

    public SearchVideoHorRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchVideoHorRecycleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                View focusedChild = getFocusedChild();
                if (focusedChild != null) {
                    //第一个item获取焦点时，通知焦点移出列表
                    if (isLeftChild(focusedChild)) {
                        // The press is consumed, so the default focus search does not also move
                        // focus.
                        EventBus.getDefault().post(new SearchTargetFocusEvent(3));
                        return true;
                    }
                    View nextFocus = FocusFinder.getInstance().findNextFocus(this, focusedChild, View.FOCUS_LEFT);
                    if (nextFocus != null) {
                        int left = nextFocus.getLeft();
                        // For example, with a 1600 px row and 300 px items, x is 800 + 150 = 950.
                        // An item whose left edge is at 700 triggers scrollToCenter.
                        int x = getWidth() / 2 + nextFocus.getWidth() / 2;
                        nextFocus.requestFocus();

                        if (left < x) {
                            scrollToCenter(nextFocus);
                        }
                    }
                    // The press is consumed even when FocusFinder finds no item to the left.
                    return true;
                }
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                View focusedChild = getFocusedChild();
                if (focusedChild != null) {
                    View nextFocus = FocusFinder.getInstance().findNextFocus(this, focusedChild, View.FOCUS_RIGHT);
                    if (nextFocus != null) {
                        int left = nextFocus.getLeft();
                        // With the same sizes, x is 800 - 150 = 650, so an item starting at 900
                        // triggers scrollToCenter and one at 300 does not.
                        int x = getWidth() / 2 - nextFocus.getWidth() / 2;
                        nextFocus.requestFocus();

                        if (left > x) {
                            scrollToCenter(nextFocus);
                        }
                    }
                    return true;
                }
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                // Up is posted whether or not a child has focus.
                EventBus.getDefault().post(new SearchTargetFocusEvent(4));
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * 让子控件获取焦点
     */
    public void letChildRequestFocus() {
        SearchVideoAdapter tabAdapter = (SearchVideoAdapter) getAdapter();
        LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
        if (layoutManager == null) {
            return;
        }
        // If the remembered item has scrolled out and has no laid-out view, nothing is focused.
        View focusView = layoutManager.findViewByPosition(tabAdapter.getCurrentFocusedIndex());
        if (focusView == null) {
            return;
        }
        focusView.requestFocus();
    }

    public boolean isLeftChild(View view) {
        Object tag = view.getTag();
        if (tag != null) {
            // The tag is parsed from its string, so it must hold a number.
            int index = Integer.parseInt(tag.toString());
            if (index == 0) {
                return true;
            }
        }
        return false;
    }

}
