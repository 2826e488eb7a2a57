/*
 * Vertical list where up and down move focus with FocusFinder. It treats the focused item's parent
 * view as the row and calls scrollToCenter on that row once it passes the middle. Up on the item
 * tagged 0 is reported as unhandled so focus can leave the list. Left, right and all other keys go
 * to the base class. letTargetItemFocused refocuses the index held by PersonalListAdapter, or the
 * first attached child when that item has no view holder.
 */
package cn.braletor.ott.education.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.braletor.ott.education.adapter.PersonalListAdapter;

public class SongCollectionRecyclerView extends YkVerMidRecyclerView {
    public SongCollectionRecyclerView(Context context) {
        super(context);
    }

    public SongCollectionRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SongCollectionRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                View focusedChild = getFocusedChild();
                if (focusedChild != null) {
                    //如果为列表第一个
                    if (((int) focusedChild.getTag()) == 0) {
                        // Returning false also skips the base class, so neither this list nor its
                        // layout manager moves focus. Ancestors and the window's default handling
                        // then see the key as unhandled.
                        return false;
                    }
                    View nextFocus = FocusFinder.getInstance().findNextFocus(this, focusedChild, View.FOCUS_UP);
                    if (nextFocus != null) {
                        // The row is the next item's direct parent, and the row's top and height
                        // drive the scroll test rather than the item's own.
                        View targetRow = (View) nextFocus.getParent();
                        int top = targetRow.getTop();
                        // For example, with a 1000 px list and 200 px rows, y is 500 + 100 = 600.
                        // A row whose top is at 300 triggers scrollToCenter.
                        int y = getHeight() / 2 + targetRow.getHeight() / 2;
                        nextFocus.requestFocus();

                        if (top < y) {
                            scrollToCenter(targetRow);
                        }
                    }
                    return true;
                }
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                View focusedChild = getFocusedChild();
                if (focusedChild != null) {
                    View nextFocus = FocusFinder.getInstance().findNextFocus(this, focusedChild, View.FOCUS_DOWN);
                    if (nextFocus != null) {
                        View targetRow = (View) nextFocus.getParent();
                        int top = targetRow.getTop();
                        // With the same sizes, y is 500 - 100 = 400, so a row whose top is at 500
                        // triggers scrollToCenter and one at 100 does not.
                        int y = getHeight() / 2 - targetRow.getHeight() / 2;
                        nextFocus.requestFocus();

                        if (top > y) {
                            scrollToCenter(targetRow);
                        }
                    }
                    return true;
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }


    /**
     * 移动高亮标记至对应的ITEM
     */
    public void letTargetItemFocused() {
        int position = ((PersonalListAdapter) getAdapter()).getCurrentFocusedIndex();
        // The holder is looked up by layout position, so it is null when that item is not
        // attached.
        RecyclerView.ViewHolder viewHolder = findViewHolderForLayoutPosition(position);
        if (viewHolder != null) {
            View itemView = ((PersonalListAdapter.ViewHolder) viewHolder).itemView;
            itemView.requestFocus();
        } else {
            // getChildAt(0) is the first attached child, which after scrolling need not be adapter
            // position 0.
            View focusView = getChildAt(0);
            if (focusView != null) {
                focusView.requestFocus();
            }
        }
    }

}
