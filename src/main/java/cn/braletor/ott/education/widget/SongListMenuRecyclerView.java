/*
 * First-level vertical menu that handles up and down itself. It moves focus with FocusFinder,
 * calls scrollToCenter once the new item passes the middle, and throttles presses closer together
 * than 50 ms. At the top or bottom, where FocusFinder finds nothing, it posts an RxbusEvent with
 * code 11 or 14 on RxBus so the listener can move focus to another control. letTargetItemFocused
 * gives a menu item the focus background and focus, and letTargetItemHalfState gives it the
 * half-selected text colour and background. Both do nothing when that position has no attached
 * view holder.
 */
package cn.braletor.ott.education.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.adapter.SongListMenuAdapter;
import cn.braletor.ott.education.event.RxbusEvent;
import cn.braletor.ott.education.http.RxBus;

public class SongListMenuRecyclerView extends YkVerMidRecyclerView {
    public SongListMenuRecyclerView(Context context) {
        super(context);
    }

    public SongListMenuRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SongListMenuRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Time of the last accepted up or down press, 0 until the first press. Both keys share it, so
     * alternating up and down is throttled too.
     */
    private long preTime=0;
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                long curTime=System.currentTimeMillis();
                // Presses less than 50 ms after the last accepted one are consumed and ignored,
                // and preTime is not updated. For example, if a press is accepted at 1000 ms, one
                // at 1030 is dropped and one at 1060 goes through.
                if(preTime!=0&&curTime-preTime<50){
                    return true;
                }
                preTime=curTime;
                View focusedChild = getFocusedChild();
                if (focusedChild != null) {
                    View nextFocus = FocusFinder.getInstance().findNextFocus(this, focusedChild, View.FOCUS_UP);
                    if (nextFocus != null) {
                        int top = nextFocus.getTop();
                        // For example, with an 800 px menu and 100 px items, y is 400 + 50 = 450.
                        // An item whose top is at 200 triggers scrollToCenter.
                        int y = getHeight() / 2 + nextFocus.getHeight() / 2;
                        nextFocus.requestFocus();

                        if (top < y) {
                            scrollToCenter(nextFocus);
                        }
                    }  else {
                        //一级栏目 变换焦点至筛选按钮
                        RxbusEvent event1 = new RxbusEvent("一级栏目 -- >筛选按钮 焦点移动", 11);
                        RxBus.get().post(event1);
                    }
                    return true;
                }
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                long curTime=System.currentTimeMillis();
                if(preTime!=0&&curTime-preTime<50){
                    return true;
                }
                preTime=curTime;
                View focusedChild = getFocusedChild();
                if (focusedChild != null) {
                    View nextFocus = FocusFinder.getInstance().findNextFocus(this, focusedChild, View.FOCUS_DOWN);
                    if (nextFocus != null) {
                        int top = nextFocus.getTop();
                        // With the same sizes, y is 400 - 50 = 350, so an item whose top is at 500
                        // triggers scrollToCenter.
                        int y = getHeight() / 2 - nextFocus.getHeight() / 2;
                        nextFocus.requestFocus();

                        if (top > y) {
                            scrollToCenter(nextFocus);
                        }
                    } else {
                        //一级栏目 变换焦点至订购按钮
                        RxbusEvent event1 = new RxbusEvent("一级栏目 -- >订购按钮 焦点移动", 14);
                        RxBus.get().post(event1);
                    }
                    return true;
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }

    public void letTargetItemFocused(int position) {
        RecyclerView.ViewHolder viewHolder = findViewHolderForLayoutPosition(position);
        if (viewHolder != null) {
            SongListMenuAdapter.MenuHolder holder = (SongListMenuAdapter.MenuHolder) viewHolder;
            // Sets the focus selector background, replacing the half-state background from
            // letTargetItemHalfState, and then focuses the item.
            holder.itemView.setBackgroundResource(R.drawable.selector_song_list_menu_btn_focus);
            holder.itemView.requestFocus();
        }
    }

    public void letTargetItemHalfState(int position){
        RecyclerView.ViewHolder viewHolder = findViewHolderForLayoutPosition(position);
        if (viewHolder != null) {
            SongListMenuAdapter.MenuHolder holder = (SongListMenuAdapter.MenuHolder) viewHolder;
            // Only item views that are YkAutoTextView instances get the half-state colour and
            // background.
            if (holder!=null&&holder.itemView instanceof YkAutoTextView){
                ((YkAutoTextView) holder.itemView).setTextColor(getResources().getColor(R.color.color106));
                holder.itemView.setBackgroundResource(R.drawable.frame_radius5_list_menu_btn_half);
            }
        }
    }

}
