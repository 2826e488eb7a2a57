/*
 * Horizontal second-level menu that handles left and right itself. It moves focus with FocusFinder
 * and calls scrollToCenter once the new item passes the middle. Left from the first item, where
 * FocusFinder finds nothing, posts RxbusEvent code 13 on RxBus so focus can leave the menu. Right
 * at the end and every up press are consumed, so focus stays put, while down goes to the base
 * class. letTargetItemFocused gives the item at a layout position the focus background and focus.
 * letTargetItemHalfState restyles that item's background, title colour and triangle icon without
 * giving it focus.
 */
package cn.braletor.ott.education.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.adapter.SongListSecondMenuAdapter;
import cn.braletor.ott.education.event.RxbusEvent;
import cn.braletor.ott.education.http.RxBus;

public class SongListSecondMenuRecyclerView extends YkHorMidRecyclerView {
private  String TAG=SongListSecondMenuRecyclerView.class.getSimpleName();
    public SongListSecondMenuRecyclerView(Context context) {
        super(context);
    }

    public SongListSecondMenuRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SongListSecondMenuRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                View focusedChild = getFocusedChild();
                // Logs the focused child at error level on every left key-down, even when it is
                // null.
                Log.e(TAG,"focusedChild : "+ focusedChild) ;
                if (focusedChild != null) {
                    View nextFocus = FocusFinder.getInstance().findNextFocus(this, focusedChild, View.FOCUS_LEFT);
                    if (nextFocus != null) {
                        int left = nextFocus.getLeft();
                        // For example, with a 1200 px menu and 240 px items, x is 600 + 120 = 720.
                        // An item whose left edge is at 500 triggers scrollToCenter.
                        int x = getWidth() / 2 + nextFocus.getWidth() / 2;
                        nextFocus.requestFocus();

                        if (left < x) {
                            scrollToCenter(nextFocus);
                        }
                    } else {
                        //二级栏目 通知焦点向左移出
                        RxbusEvent event1 = new RxbusEvent("二级栏目 -- > 向左移动焦点", 13);
                        // The event fires only when no item lies to the left, and the press is
                        // consumed either way.
                        RxBus.get().post(event1);
                    }
                    return true;
                }
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                View focusedChild = getFocusedChild();
                if (focusedChild != null) {
                    View nextFocus = FocusFinder.getInstance().findNextFocus(this, focusedChild, View.FOCUS_RIGHT);
                    if (nextFocus != null) {
                        int left = nextFocus.getLeft();
                        // With the same sizes, x is 600 - 120 = 480, so an item starting at 700
                        // triggers scrollToCenter.
                        int x = getWidth() / 2 - nextFocus.getWidth() / 2;
                        nextFocus.requestFocus();

                        if (left > x) {
                            scrollToCenter(nextFocus);
                        }
                    }
                    return true;
                }
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                // Up is consumed with no action, which keeps focus inside the menu.
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    public void letTargetItemFocused(int position) {
        RecyclerView.ViewHolder viewHolder = findViewHolderForLayoutPosition(position);
        if (viewHolder != null) {
            SongListSecondMenuAdapter.MenuHolder holder = (SongListSecondMenuAdapter.MenuHolder) viewHolder;
            // The background goes on the tv_container child, not on the item view. If the layout
            // lacks that child, only focus is requested.
            View view = holder.itemView.findViewById(R.id.tv_container);
            if (view!=null)
            view.setBackgroundResource(R.drawable.selector_song_list_second_menu_btn_focus);
            holder.itemView.requestFocus();
        }
    }

    public void letTargetItemHalfState(int position) {
        RecyclerView.ViewHolder viewHolder = findViewHolderForLayoutPosition(position);
        if (viewHolder != null) {
            SongListSecondMenuAdapter.MenuHolder holder = (SongListSecondMenuAdapter.MenuHolder) viewHolder;
            if (holder != null) {
                View view = holder.itemView.findViewById(R.id.tv_container);
                View text = holder.itemView.findViewById(R.id.menu_title);
                View icon = holder.itemView.findViewById(R.id.iv_triangle);
                // The title is cast to YkAutoTextView, so menu_title must be that type in the item
                // layout.
                if (text != null) {
                    ((YkAutoTextView) text).setTextColor(getResources().getColor(R.color.color106));
                }
                if (view != null)
                    view.setBackgroundResource(R.drawable.frame_radius5_list_menu_btn_half);
                // This method only makes the triangle icon visible and never hides it.
                if (icon != null)
                    icon.setVisibility(View.VISIBLE);
            }
        }
    }

}
