/*
 * Moves D-pad focus up and down through this vertical list itself, and scrolls the row holding the
 * new focus toward the center only when that row has crossed the list's middle in the direction of
 * travel. An up or down press is consumed whenever a child holds focus, even when no next view
 * exists, so focus does not leave the list at its ends. letTargetItemFocused restores focus to the
 * index the adapter remembers, falling back to the first attached child when that row has no view
 * holder.
 */
package cn.braletor.ott.education.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.braletor.ott.education.adapter.PersonalListAdapter;

public class SongSpecialRecyclerView extends YkVerMidRecyclerView {
    public SongSpecialRecyclerView(Context context) {
        super(context);
    }

    public SongSpecialRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SongSpecialRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                View currentFocusView = getFocusedChild();
                if (currentFocusView != null) {
                    //上移 联动的方向靠下
                    View nextView = FocusFinder.getInstance().findNextFocus(this, currentFocusView, View.FOCUS_UP);
                    if (nextView != null) {
                        // The focused view's parent is taken as the row, so focusable views are
                        // expected to sit directly inside a row that is itself laid out in this
                        // list.
                        View tempChild = (View) nextView.getParent();
                        int top = tempChild.getTop();
                        // Example: a 1000 px list and a 200 px row give r = 600; moving up, a
                        // target row with top 300 is recentred and one with top 700 is left in
                        // place.
                        int r = getHeight() / 2 + tempChild.getHeight() / 2;
                        nextView.requestFocus();
                        if (top < r) {
                            scrollToCenter(tempChild);
                        }
                    }
                    // Returning true even when nextView is null keeps the default focus search
                    // from running, so focus stays on the current child at the list edge.
                    return true;
                }
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                View currentFocusView = getFocusedChild();
                if (currentFocusView != null) {
                    //出发方式：下移 联动的方向靠上
                    View nextView = FocusFinder.getInstance().findNextFocus(this, currentFocusView, View.FOCUS_DOWN);
                    if (nextView != null) {
                        View tempChild = (View) nextView.getParent();
                        int top = tempChild.getTop();
                        // Example: 1000 / 2 - 200 / 2 = 400; moving down, a target row with top
                        // 500 is recentred and one with top 300 is not.
                        int r = getHeight() / 2 - tempChild.getHeight() / 2;
                        nextView.requestFocus();
                        if (top > r) {
                            scrollToCenter(tempChild);
                        }
                    }
                    return true;
                }
            }
        }
        // Key-up events, other keys, and presses with no focused child go to the parent class.
        return super.dispatchKeyEvent(event);
    }


    public void letTargetItemFocused() {
        // The cast expects a PersonalListAdapter; with no adapter set, the next line fails on
        // null.
        PersonalListAdapter mAdapter = (PersonalListAdapter) this.getAdapter();
        int focusPosition = mAdapter.getCurrentFocusedIndex();
        RecyclerView.ViewHolder holder = this.findViewHolderForLayoutPosition(focusPosition);
        if (holder != null) {
            PersonalListAdapter.ViewHolder myHolder = (PersonalListAdapter.ViewHolder) holder;
            myHolder.itemView.requestFocus();
        } else {
            // When the remembered position has no view holder (scrolled away or not yet laid out),
            // the first attached child gets focus; with no children nothing is focused.
            View vv = this.getChildAt(0);
            if (null != vv) {
                vv.requestFocus();
            }
        }


    }
}
