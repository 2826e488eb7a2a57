/*
 * Search keyboard grid, laid out six keys per row, that hands focus to outside views at two edges.
 * Up from the first row and right from the last column post a SearchTargetFocusEvent on EventBus
 * and consume the key. All other keys follow normal RecyclerView handling. letChildRequestFocus
 * puts focus back on the key that SearchKeyboardAdapter reports as last focused.
 */
package cn.braletor.ott.education.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.braletor.ott.education.adapter.SearchKeyboardAdapter;
import cn.braletor.ott.education.event.SearchTargetFocusEvent;

import org.greenrobot.eventbus.EventBus;

public class SearchKeyboardRecycleView extends RecyclerView {

    public SearchKeyboardRecycleView(@NonNull Context context) {
        super(context);
    }

    public SearchKeyboardRecycleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchKeyboardRecycleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction()==KeyEvent.ACTION_DOWN){
            if (event.getKeyCode()==KeyEvent.KEYCODE_DPAD_UP){
                View focusedChild = getFocusedChild();
                if (focusedChild!=null){
                    // 键盘每行6个键，第一行按上键时把焦点交给外部
                    if (getLayoutManager().getPosition(focusedChild)/6==0){
                        // Position 4 gives 4 / 6 = 0, so the event is posted; position 7 gives 1
                        // and falls through to normal focus search.
                        EventBus.getDefault().post(new SearchTargetFocusEvent(0));
                        return  true;
                    }
                }
            }else if (event.getKeyCode()==KeyEvent.KEYCODE_DPAD_RIGHT){
                View focusedChild = getFocusedChild();
                if (focusedChild!=null){
                    // 最右一列按右键时把焦点交给外部
                    if (getLayoutManager().getPosition(focusedChild)%6==5){
                        // Position 11 gives 11 % 6 = 5, so the event is posted; position 10 gives
                        // 4 and moves right normally.
                        EventBus.getDefault().post(new SearchTargetFocusEvent(2));
                        return  true;
                    }

                }
            }
        }
        return super.dispatchKeyEvent(event);
    }

    public void letChildRequestFocus() {
        SearchKeyboardAdapter adapter= (SearchKeyboardAdapter) getAdapter();
        GridLayoutManager layoutManager= (GridLayoutManager) getLayoutManager();
        if (layoutManager==null){
            return;
        }
        // Does nothing when the layout manager is missing or the remembered key is not laid out at
        // the moment.
        View viewByPosition = layoutManager.findViewByPosition(adapter.getCurrentFocusedIndex());
        if (viewByPosition==null){
            return;
        }
        viewByPosition.requestFocus();
    }
}
