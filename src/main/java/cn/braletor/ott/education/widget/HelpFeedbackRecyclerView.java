/*
 * A vertical list for the help and feedback screen that drives D-pad focus itself. Up and down
 * presses share one 400 ms throttle, move focus with FocusFinder and call scrollToCenter when the
 * target is away from the centre. Pressing left on an item whose tag position is a multiple of
 * five posts RxBus event 2 and keeps the key, so the host can move focus out of the list. Every
 * other key goes to the superclass. letTargetItemFocused focuses an item by layout position.
 */
package cn.braletor.ott.education.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.braletor.ott.education.adapter.ListMovieAdapter;
import cn.braletor.ott.education.event.RxbusEvent;
import cn.braletor.ott.education.http.RxBus;

public class HelpFeedbackRecyclerView extends YkVerMidRecyclerView {
    /**
     * Time of the last accepted up or down press. Both directions share it, so pressing down 300
     * ms after an up is ignored. Zero means no press has been accepted yet.
     */
    private long preTime = 0;

    public HelpFeedbackRecyclerView(Context context) {
        super(context);
    }

    public HelpFeedbackRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HelpFeedbackRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == event.ACTION_DOWN) {
            if (event.getKeyCode() == event.KEYCODE_DPAD_UP) {
                long currentTime = System.currentTimeMillis();
                // A press under 400 ms after the last accepted one is consumed and not acted on.
                // Rejected presses do not reset preTime, so the gap is measured from the last
                // press that moved focus.
                if (preTime != 0 && (currentTime - preTime) < 400){
                    return true;
                }
                preTime = currentTime;
                View curFocusedView = getFocusedChild();
                if(curFocusedView != null){
                    View nextView = FocusFinder.getInstance().findNextFocus(this, curFocusedView, View.FOCUS_UP);
                    if(nextView != null){
                        int nextViewDistance = nextView.getTop();
                        // Same centring rule as the other lists: an 800 px list with a 200 px item
                        // gives a threshold of 500, and an upward target whose top is above that
                        // is scrolled.
                        int halfHeight = this.getHeight()/2 +nextView .getHeight()/2;
                        nextView.requestFocus();
                        if(nextViewDistance < halfHeight){
                            scrollToCenter(nextView);
                        }
                    }
                    // Returning true when a child has focus stops the superclass from moving focus
                    // a second time. With no focused child the event falls through to super.
                    return true;
                }
            } else if (event.getKeyCode() == event.KEYCODE_DPAD_DOWN) {
                long currentTime = System.currentTimeMillis();
                if (preTime != 0 && (currentTime - preTime) < 400){
                    return true;
                }
                preTime = currentTime;
                View curFocusedView = getFocusedChild();
                if(curFocusedView != null){
                    View nextView = FocusFinder.getInstance().findNextFocus(this, curFocusedView, View.FOCUS_DOWN);
                    if(nextView != null){
                        int nextViewDistance = nextView.getTop();
                        // For down the threshold is half the list height minus half the item
                        // height, for example 400 − 100 = 300.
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
                    // Requires the item's tag to be its position as a decimal string. Otherwise
                    // parseInt throws.
                    int curPosition = Integer.parseInt(curFocusedView.getTag().toString());
                    // Positions 0, 5, 10 and so on are taken as the left edge of the list, so left
                    // from there posts event 2 and is consumed. Left from any other position falls
                    // through to the superclass.
                    if(curPosition % 5 == 0){
                        RxBus.get().post(new RxbusEvent("列表详情 -- > 二级栏目 向左移动焦点", 2));
                        return true;
                    }
                }
            }
        }
        return super.dispatchKeyEvent(event);

    }

    /**
     * Does nothing when the position has no laid-out holder. The holder is cast to
     * ListMovieAdapter.ViewHolder.
     */
    public void letTargetItemFocused(int position) {
        RecyclerView.ViewHolder holder = findViewHolderForLayoutPosition(position);
        if (holder != null) {
            ListMovieAdapter.ViewHolder viewHolder = ((ListMovieAdapter.ViewHolder) holder);
            viewHolder.itemView.requestFocus();
        }
    }

}
