/*
 * Horizontal tab strip that handles the D-pad itself. Left and right move focus between tabs with
 * FocusFinder and call scrollToCenter once the new tab passes the middle. Left on the tab tagged 0
 * marks the current tab half selected and posts SearchTargetFocusEvent 7, any down press posts
 * event 8, and up is swallowed. letChildRequestFocus brings focus back to the tab whose index the
 * adapter reports as current. Each tab view carries its index as a tag that can be parsed as an
 * int.
 */
package cn.braletor.ott.education.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.adapter.SearchTabAdapter;
import cn.braletor.ott.education.event.SearchTargetFocusEvent;

import org.greenrobot.eventbus.EventBus;

public class SearchTabRecycleView extends YkHorMidRecyclerView {
    public SearchTabRecycleView(Context context) {
        super(context);
    }

    public SearchTabRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchTabRecycleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        // Only key-down presses are intercepted. Key-up events fall through to the base class, and
        // so do left or right presses while no child holds focus.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                View focusedChild = getFocusedChild();
                if (focusedChild != null) {
                    boolean leftChild = isLeftChild(focusedChild);
                    if(leftChild){
                        // The half-selected look is applied before the event is posted, so the
                        // current tab stays marked while focus moves elsewhere.
                        letNavHalfState();
                        EventBus.getDefault().post(new SearchTargetFocusEvent(7));
                        return true ;
                    }
                    View nextFocus = FocusFinder.getInstance().findNextFocus(this, focusedChild, View.FOCUS_LEFT);
                    if (nextFocus != null) {
                        int left = nextFocus.getLeft();
                        // Threshold for scrolling left is half the list width plus half the item
                        // width. With a 1920 px list and a 200 px tab, x is 960 + 100 = 1060. A
                        // tab whose left edge is at 800 triggers scrollToCenter, and one at 1200
                        // does not.
                        int x = getWidth() / 2 + nextFocus.getWidth() / 2;
                        nextFocus.requestFocus();

                        if (left < x) {
                            scrollToCenter(nextFocus);
                        }
                    }
                    // The press is consumed even when FocusFinder finds nothing further left, so
                    // the default focus search never moves focus out of the strip here.
                    return true;
                }
            }else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                View focusedChild = getFocusedChild();
                if (focusedChild != null) {
                    View nextFocus = FocusFinder.getInstance().findNextFocus(this, focusedChild, View.FOCUS_RIGHT);
                    if (nextFocus != null) {
                        int left = nextFocus.getLeft();
                        // Threshold for scrolling right is half the list width minus half the item
                        // width. With 1920 and 200, x is 860, so a tab starting at 900 scrolls and
                        // one at 400 does not.
                        int x = getWidth() / 2 - nextFocus.getWidth() / 2;
                        nextFocus.requestFocus();

                        if (left > x) {
                            scrollToCenter(nextFocus);
                        }
                    }
                    return true;
                }
            }else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP){
                // Up is consumed with no action, which keeps focus inside the strip.
                return true;
            }else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN){
                EventBus.getDefault().post(new SearchTargetFocusEvent(8));
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    //tab导航栏 呈现半选中状态
    public void letNavHalfState() {
        // The half-selected flag is stored on the adapter. The item view already laid out at the
        // adapter's current index is then updated directly.
        SearchTabAdapter tabAdapter = (SearchTabAdapter) getAdapter();
        if (tabAdapter != null) {
            tabAdapter.setHalfSelected(true);
        }
        RecyclerView.LayoutManager layoutManager = getLayoutManager();
        if (layoutManager != null) {
            // findViewByPosition returns null when the current tab is not laid out. In that case
            // only the adapter flag changes.
            View targetView = layoutManager.findViewByPosition(tabAdapter.getCurrentNum());
            if (targetView != null) {
                View bgView = targetView.findViewById(R.id.view_half_select_bg);
                if (bgView != null) {
                    bgView.setSelected(true);
                }
                View tabTv = targetView.findViewById(R.id.tv_tab);
                if (tabTv != null) {
                    tabTv.setSelected(true);
                }
            }
        }
    }

    /**
     * 让子控件获取焦点
     */
    public void letChildRequestFocus() {
        SearchTabAdapter tabAdapter = (SearchTabAdapter) getAdapter();
        LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
        if (layoutManager == null) {
            return;
        }
        // If the remembered tab has no laid-out view, nothing is focused.
        View focusView = layoutManager.findViewByPosition(tabAdapter.getCurrentNum());
        if (focusView == null) {
            return;
        }
        focusView.requestFocus();
    }

    public boolean isLeftChild(View view) {
        Object tag = view.getTag();
        if (tag != null) {
            // The tag is parsed from its string form, so both the string "0" and Integer 0 mark
            // the first tab. A tag that is not a number makes parseInt throw
            // NumberFormatException.
            int index = Integer.parseInt(tag.toString());
            if (index == 0) {
                return true;
            }
        }
        return false;
    }

}
