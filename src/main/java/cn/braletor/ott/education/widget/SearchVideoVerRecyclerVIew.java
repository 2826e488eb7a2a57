/*
 * Vertical grid of search results laid out four per row. Each item view carries its adapter index
 * as a tag, and its row and column are worked out from that tag. Up and down move focus with
 * FocusFinder and call scrollToTop when the new item's top is above or below the targetTop offset.
 * Up from the first row posts SearchTargetFocusEvent 4, and left from the first column posts event
 * 3. Right is swallowed on the last column and on the last item, while other left and right
 * presses go to the base class. letChildRequestFocus refocuses the index held by
 * SearchResultAdapter.
 */
package cn.braletor.ott.education.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.adapter.SearchResultAdapter;
import cn.braletor.ott.education.event.SearchTargetFocusEvent;

import org.greenrobot.eventbus.EventBus;

public class SearchVideoVerRecyclerVIew extends YkVerTopRecyclerView {
    /**
     * Pixel offset read from the px100 dimension in every constructor. Up and down compare the
     * next item's top with it to decide whether to call scrollToTop.
     */
    private int targetTop ;

    public SearchVideoVerRecyclerVIew(Context context) {
        super(context);
        targetTop = getResources().getDimensionPixelSize(R.dimen.px100);
    }

    public SearchVideoVerRecyclerVIew(Context context, AttributeSet attrs) {
        super(context, attrs);
        targetTop = getResources().getDimensionPixelSize(R.dimen.px100);
    }

    public SearchVideoVerRecyclerVIew(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        targetTop = getResources().getDimensionPixelSize(R.dimen.px100);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                View focusedChild = getFocusedChild();
                if (focusedChild != null) {
                    // With four columns, tags 0 to 3 form the first row, so up from any of them
                    // leaves the grid instead of searching within it.
                    if (isTopChild(focusedChild)) {
                        EventBus.getDefault().post(new SearchTargetFocusEvent(4));
                        return true;
                    } else {
                        //非第一排item 向上移动
                        View nextFocus = FocusFinder.getInstance().findNextFocus(this, focusedChild, View.FOCUS_UP);
                        if (nextFocus != null) {
                            int top = nextFocus.getTop();
                            nextFocus.requestFocus();
                            // Moving up, the grid scrolls only when the new item's top is above
                            // targetTop. For example, with targetTop at 100, a top of 40 scrolls
                            // and a top of 400 does not.
                            if (top < targetTop) {
                                scrollToTop(nextFocus);
                            }
                        }
                        return true;
                    }
                }
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                View focusedChild = getFocusedChild();
                if (focusedChild != null) {
                    View nextFocus = FocusFinder.getInstance().findNextFocus(this, focusedChild, View.FOCUS_DOWN);
                    if (nextFocus != null) {
                        int top = nextFocus.getTop();
                        nextFocus.requestFocus();
                        // Moving down, the grid scrolls only when the new item's top is below
                        // targetTop. With targetTop at 100, a top of 400 scrolls and 60 does not.
                        if (top > targetTop) {
                            scrollToTop(nextFocus);
                        }
                    }
                    // Down is consumed even when no item lies below, so focus stays on the last
                    // row.
                    return true;
                }
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                View focusedChild = getFocusedChild();
                if (focusedChild != null) {
                    // Left from an item outside the first column falls through to the base class
                    // for the ordinary move.
                    if (isLeftChild(focusedChild)) {
                        EventBus.getDefault().post(new SearchTargetFocusEvent(3));
                        return true;
                    }
                }
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                View focusedChild = getFocusedChild();
                if (focusedChild != null) {
                    // Right is blocked on column 3 (index % 4 == 3) and on the last item even when
                    // its row is not full. For example, item 9 of 10 sits in column 1 but has
                    // nothing to its right.
                    if(isRightChild(focusedChild)){
                       return true ;
                    }
                    if(isLastChild(focusedChild)){
                        return true ;
                    }
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }

    public boolean isLeftChild(View view) {
        Object tag = view.getTag();
        if (tag != null) {
            int index = Integer.parseInt(tag.toString());
            // Tags 0, 4, 8 and so on leave a remainder of 0 and make up the first column.
            if (index % 4 == 0) {
                return true;
            }
        }
        return false;
    }

    public boolean isRightChild(View view) {
        Object tag = view.getTag();
        if (tag != null) {
            int index = Integer.parseInt(tag.toString());
            if (index % 4 == 3) {
                return true;
            }
        }
        return false;
    }

    public boolean isLastChild(View view) {
        Object tag = view.getTag();
        if (tag != null) {
            int index = Integer.parseInt(tag.toString());
            LayoutManager layoutManager = getLayoutManager();
            if (layoutManager != null) {
                // The count is read from the layout manager, which must be a GridLayoutManager for
                // this cast.
                int itemCount = ((GridLayoutManager) layoutManager).getItemCount();
                if (index == (itemCount - 1)) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean isTopChild(View view) {
        Object tag = view.getTag();
        if (tag != null) {
            int index = Integer.parseInt(tag.toString());
            // For non-negative tags this is the same as index < 4, the first row of four.
            if (index == 0 || index == 1 || index == 2 || index == 3) {
                return true;
            }
        }
        return false;
    }

    /**
     * 使子item呈现完全选中状态
     */
    public void letChildRequestFocus() {
        SearchResultAdapter videoAdapter = (SearchResultAdapter) getAdapter();
        GridLayoutManager layoutManager = (GridLayoutManager) getLayoutManager();
        if (layoutManager == null) {
            return;
        }
        // If the remembered item is not laid out, nothing is focused.
        View childView = layoutManager.findViewByPosition(videoAdapter.getCurrentFocusedIndex());
        if (childView == null) {
            return;
        }
        childView.requestFocus();
    }

}
