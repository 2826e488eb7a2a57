/*
 * A vertical list of recommendation items that handles D-pad keys itself and signals the hosting
 * screen through RxBus events. Rows are treated as six items wide, and every item view's tag must
 * hold its position as a decimal string because each branch parses it with Integer.parseInt. Up
 * and down move focus with FocusFinder and call scrollToCenter when the target is off-centre.
 * Crossing between the first row (positions 0–5) and the second row (6–11) posts event 5 or 4, and
 * pressing up from the first row with nothing above posts event 0. letTargetItemFocused lets
 * callers put focus on an item by layout position.
 */
package cn.braletor.ott.education.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.braletor.ott.education.adapter.DetailRecomAdapter;
import cn.braletor.ott.education.event.RxbusEvent;
import cn.braletor.ott.education.http.RxBus;

public class DetailRecommendRecyclerView extends YkVerMidRecyclerView {
    /**
     * Number of items per row, used to find the first row (position < 6) and the second row (6 to
     * 11).
     */
    private int rowCount = 6;

    public DetailRecommendRecyclerView(Context context) {
        super(context);
    }

    public DetailRecommendRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DetailRecommendRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only ACTION_DOWN is handled here, and each handled direction returns true, so a held key
        // repeats this logic on every repeated down event.
        if (event.getAction() == event.ACTION_DOWN) {
            if (event.getKeyCode() == event.KEYCODE_DPAD_UP) {
                View curFocusedView = getFocusedChild();
                if(curFocusedView != null){
                    View nextView = FocusFinder.getInstance().findNextFocus(this, curFocusedView, View.FOCUS_UP);
                    if(nextView != null){
                        int position = Integer.parseInt(nextView.getTag().toString());
                        // Event 5 fires when focus moves up into the first row, for example from
                        // position 8 to position 2.
                        if(position < rowCount){
                            RxBus.get().post(new RxbusEvent("详情页  推荐位隐藏遮罩层", 5));
                        }
                        int nextViewDistance = nextView.getTop();
                        // The threshold is half the list height plus half the item height. With a
                        // 800 px list and a 200 px item it is 500, so a target whose top is at 300
                        // is passed to scrollToCenter.
                        int halfHeight = this.getHeight()/2 +nextView .getHeight()/2;
                        // Focus is requested before scrollToCenter is called, so the scroll is
                        // applied to a view that already holds focus.
                        nextView.requestFocus();
                        if(nextViewDistance < halfHeight){
                            scrollToCenter(nextView);
                        }
                    }else{
                        // There is no focusable view above, so when the current item is in the
                        // first row the host is told with event 0 that focus should leave the list
                        // upward.
                        int position = Integer.parseInt(curFocusedView.getTag().toString());
                        if(position < rowCount) {
                            RxBus.get().post(new RxbusEvent("详情页  推荐位-> top", 0));
                        }
                    }
                    // Up is always consumed once a child has focus, even when nothing moved, so
                    // the superclass never runs its own upward focus search.
                    return true;
                }
            } else if (event.getKeyCode() == event.KEYCODE_DPAD_DOWN) {
                View curFocusedView = getFocusedChild();
                if(curFocusedView != null){
                    View nextView = FocusFinder.getInstance().findNextFocus(this, curFocusedView, View.FOCUS_DOWN);
                    if(nextView != null){
                        int position = Integer.parseInt(nextView.getTag().toString());
                        // Event 4 fires only when moving down into the second row, positions 6 to
                        // 11, for example from 3 to 9. Moves deeper into the list post nothing.
                        if(position > rowCount-1 && position < rowCount*2){
                            RxBus.get().post(new RxbusEvent("详情页  推荐位显示遮罩层", 4));
                        }
                        int nextViewDistance = nextView.getTop();
                        // For down the threshold is half the list height minus half the item
                        // height. With 800 and 200 it is 300, so a target whose top is at 450 is
                        // scrolled.
                        int halfHeight = this.getHeight()/2 -nextView.getHeight()/2;
                        nextView .requestFocus();
                        if(nextViewDistance>halfHeight){
                            scrollToCenter(nextView);
                        }
                    }
                    return true;
                }
            }else if(event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT){
                View curFocusedView = getFocusedChild();
                if(curFocusedView != null){
                    int curPosition = Integer.parseInt(curFocusedView.getTag().toString());
                    View nextView = FocusFinder.getInstance().findNextFocus(this, curFocusedView, View.FOCUS_LEFT);
                    // Left is swallowed unless FocusFinder returns a view whose tag equals the
                    // current view's tag. Only in that case does the event reach the superclass.
                    if(nextView == null || curPosition != Integer.parseInt(nextView.getTag().toString())){ //向左移动没有更多的元素
                        return true;
                    }
                }
            }else if(event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT){
                View curFocusedView = getFocusedChild();
                if(curFocusedView != null){
                    int curPosition = Integer.parseInt(curFocusedView.getTag().toString());
                    View nextView = FocusFinder.getInstance().findNextFocus(this, curFocusedView, View.FOCUS_RIGHT);
                    // Right uses the same tag rule as left.
                    if(nextView == null || curPosition != Integer.parseInt(nextView.getTag().toString())){ //向右移动没有更多的元素
                        return true;
                    }
                }
            }
        }
        return super.dispatchKeyEvent(event);

    }

    /**
     * Only works for items that currently have a ViewHolder, because
     * findViewHolderForLayoutPosition returns null for positions that are not laid out, and then
     * nothing happens. The holder must be a DetailRecomAdapter.RecomHolder, or the cast throws.
     */
    public void letTargetItemFocused(int position) {
        RecyclerView.ViewHolder holder = findViewHolderForLayoutPosition(position);
        if (holder != null) {
            DetailRecomAdapter.RecomHolder viewHolder = ((DetailRecomAdapter.RecomHolder) holder);
            viewHolder.itemView.requestFocus();
        }
    }

}
