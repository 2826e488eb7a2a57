/*
 * A vertical menu list that handles D-pad up and down itself, with a 70 ms throttle, and helps
 * callers show focus or a half-highlighted state on an item. Up and down move focus with
 * FocusFinder and call scrollToCenter when the target is off-centre. When up finds nothing above
 * and menuType is 1, RxBus event 1 is posted so the host can move focus to another control.
 * letTargetItemFocused focuses an item by position, and letTargetItemHalfState restyles an item's
 * text without focusing it.
 */
package cn.braletor.ott.education.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.adapter.ListMenuAdapter;
import cn.braletor.ott.education.event.RxbusEvent;
import cn.braletor.ott.education.http.RxBus;

public class ListMenuRecyclerView extends YkVerMidRecyclerView {
    /**
     * Selects whether reaching the top posts event 1. It defaults to 1, and any other value set
     * through setMenuType keeps focus in the list silently.
     */
    private int menuType = 1;
    /**
     * Last accepted up or down press, shared by both directions. Zero lets the first press
     * through.
     */
    private long preTime = 0;

    public ListMenuRecyclerView(Context context) {
        super(context);
    }

    public ListMenuRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListMenuRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setMenuType(int menuTiype) {
        this.menuType = menuTiype;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == event.ACTION_DOWN) {
            if (event.getKeyCode() == event.KEYCODE_DPAD_UP) {
                long currentTime = System.currentTimeMillis();
                // The 70 ms window drops only very fast key repeats. It is much shorter than the
                // 400 ms window used by the feedback list.
                if (preTime != 0 && (currentTime - preTime) < 70) {
                    return true;
                }
                preTime = currentTime;
                View curFocusedView = getFocusedChild();
                if (curFocusedView != null) {
                    View nextView = FocusFinder.getInstance().findNextFocus(this, curFocusedView, View.FOCUS_UP);
                    if (nextView != null) {
                        int nextViewDistance = nextView.getTop();
                        // Example: with a 600 px list and 100 px items the threshold is 350, so an
                        // upward target whose top is at 200 is passed to scrollToCenter.
                        int halfHeight = this.getHeight() / 2 + nextView.getHeight() / 2;
                        nextView.requestFocus();
                        if (nextViewDistance < halfHeight) {
                            scrollToCenter(nextView);
                        }
                    } else if (menuType == 1) {
                        RxBus.get().post(new RxbusEvent("一级栏目 -- >筛选按钮 焦点移动", 1));
                    }
                    return true;
                }
            } else if (event.getKeyCode() == event.KEYCODE_DPAD_DOWN) {
                long currentTime = System.currentTimeMillis();
                if (preTime != 0 && (currentTime - preTime) < 70) {
                    return true;
                }
                preTime = currentTime;
                View curFocusedView = getFocusedChild();
                if (curFocusedView != null) {
                    View nextView = FocusFinder.getInstance().findNextFocus(this, curFocusedView, View.FOCUS_DOWN);
                    if (nextView != null) {
                        int nextViewDistance = nextView.getTop();
                        // Example: a 600 px list and a 100 px item give 250, so a downward target
                        // whose top is at 400 is scrolled.
                        int halfHeight = this.getHeight() / 2 - nextView.getHeight() / 2;
                        nextView.requestFocus();
                        if (nextViewDistance > halfHeight) {
                            scrollToCenter(nextView);
                        }
                    }
                    return true;
                }
            }
        }
        return super.dispatchKeyEvent(event);

    }

    /**
     * Has no effect for positions without a laid-out ViewHolder. The holder is cast to
     * ListMenuAdapter.MenuHolder.
     */
    public void letTargetItemFocused(int position) {
        RecyclerView.ViewHolder holder = findViewHolderForLayoutPosition(position);
        if (holder != null) {
            ListMenuAdapter.MenuHolder viewHolder = ((ListMenuAdapter.MenuHolder) holder);
            viewHolder.itemView.requestFocus();
        }
    }

    /**
     * Marks an item with colour color106 and size sp44 without giving it focus. It applies only to
     * laid-out positions and expects the item view to be a YkAutoTextView. getDimension already
     * returns pixels, which is why the size is set with COMPLEX_UNIT_PX.
     */
    public void letTargetItemHalfState(int position) {
        RecyclerView.ViewHolder holder = findViewHolderForLayoutPosition(position);
        if (holder != null) {
            ListMenuAdapter.MenuHolder viewHolder = ((ListMenuAdapter.MenuHolder) holder);
            if (viewHolder != null && viewHolder.itemView instanceof YkAutoTextView) {
                ((YkAutoTextView) viewHolder.itemView).setTextColor(getResources().getColor(R.color.color106));
            }
            ((YkAutoTextView) viewHolder.itemView).setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimension(R.dimen.sp44));

        }
    }

}
