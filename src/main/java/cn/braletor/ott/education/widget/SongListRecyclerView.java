/*
 * Vertical song list that keeps up and down moves inside the list and hands every exit to other
 * code through RxBus. Up and down move focus with FocusFinder and call scrollToCenter once the new
 * item passes the middle. Up at the top posts RxbusEvent code 12, and left and right always post
 * codes 9 and 10 instead of moving within the list. Down at the bottom is consumed with no effect.
 * letTargetItemFocused focuses the item at a given layout position when it has an attached view
 * holder.
 */
package cn.braletor.ott.education.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.braletor.ott.education.adapter.SongListAdapter;
import cn.braletor.ott.education.event.RxbusEvent;
import cn.braletor.ott.education.http.RxBus;

public class SongListRecyclerView extends YkVerMidRecyclerView {
private String TAG=SongListRecyclerView.class.getSimpleName();
    public SongListRecyclerView(Context context) {
        super(context);
    }

    public SongListRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SongListRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                View focusedChild = getFocusedChild();
                if (focusedChild != null) {
                    View nextFocus = FocusFinder.getInstance().findNextFocus(this, focusedChild, View.FOCUS_UP);
                    if (nextFocus != null) {
                        int top = nextFocus.getTop();
                        // For example, with an 800 px list and 100 px rows, y is 400 + 50 = 450. A
                        // song whose top is at 300 triggers scrollToCenter.
                        int y = getHeight() / 2 + nextFocus.getHeight() / 2;
                        nextFocus.requestFocus();

                        if (top < y) {
                            scrollToCenter(nextFocus);
                        }
                    }  else {
                        //列表顶部 通知焦点向上移出
                        RxbusEvent event1 = new RxbusEvent("歌曲列表详情 -- > 向上移动焦点", 12);
                        // This fires only when no song lies above the focused one.
                        RxBus.get().post(event1);
                    }
                    return true;
                }
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                View focusedChild = getFocusedChild();
                if (focusedChild != null) {
                    View nextFocus = FocusFinder.getInstance().findNextFocus(this, focusedChild, View.FOCUS_DOWN);
                    if (nextFocus != null) {
                        int top = nextFocus.getTop();
                        // With the same sizes, y is 350, so a song whose top is at 500 triggers
                        // scrollToCenter.
                        int y = getHeight() / 2 - nextFocus.getHeight() / 2;
                        nextFocus.requestFocus();

                        if (top > y) {
                            scrollToCenter(nextFocus);
                        }
                    }
                    // Down is consumed even when nothing lies below, so focus stays on the last
                    // song.
                    return true;
                }
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                View focusedChild = getFocusedChild();
                if (focusedChild != null) {
                    //通知焦点向左移至栏目
                    RxbusEvent event1 = new RxbusEvent("歌曲列表详情 -- > 栏目 向左移动焦点", 9);
                    RxBus.get().post(event1);
                    return true;
                }
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                View focusedChild = getFocusedChild();
                if (focusedChild != null) {
                    //通知焦点向右移出列表
                    RxbusEvent event1 = new RxbusEvent("歌曲列表详情 -- > 向右移动焦点", 10);
                    RxBus.get().post(event1);
                    return true;
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }

    public void letTargetItemFocused(int position) {
        // The holder is null when that position is not laid out, and then nothing is focused.
        RecyclerView.ViewHolder viewHolder = findViewHolderForLayoutPosition(position);
        if (viewHolder != null) {
            SongListAdapter.ViewHolder holder = (SongListAdapter.ViewHolder) viewHolder;
            holder.itemView.requestFocus();
        }
    }

}
