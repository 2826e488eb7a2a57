/*
 * Vertical list of searched songs whose D-pad keys are handled here instead of by the default
 * focus search. Up and down move focus with FocusFinder and call the inherited scrollToCenter only
 * when the new row lies past the middle in the direction of travel. Left and right toggle the
 * adapter's play-button flag within the focused row. Left from the play button, or up from the row
 * tagged 0, posts a SearchTargetFocusEvent to move focus out. refreshSongCollectState flips a
 * visible row's collect label.
 */
package cn.braletor.ott.education.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.adapter.SearchSongAdapter;
import cn.braletor.ott.education.event.SearchTargetFocusEvent;

import org.greenrobot.eventbus.EventBus;

public class SearchSongVerRecyclerView extends YkVerMidRecyclerView {

    public SearchSongVerRecyclerView(@NonNull Context context) {
        super(context);
    }

    public SearchSongVerRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchSongVerRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction()==KeyEvent.ACTION_DOWN){
            if (event.getKeyCode()==KeyEvent.KEYCODE_DPAD_UP){
                View focusedChild = getFocusedChild();
                if (focusedChild!=null){
                    if (isTopChild(focusedChild)){
                        // Up from the row tagged 0 hands focus outside the list instead of
                        // searching upward.
                        EventBus.getDefault().post(new SearchTargetFocusEvent(5));
                        return  true;
                    }
                    View nextFocus=FocusFinder.getInstance().findNextFocus(this,focusedChild, View.FOCUS_UP);
                    if (nextFocus!=null){
                        int top = nextFocus.getTop();
                        // With a 600 px list and 100 px rows, middle is 300 + 50 = 350, so a row
                        // whose top is 200 gets scrollToCenter while a row at 400 only takes
                        // focus.
                        int middle = getHeight()/2+nextFocus.getHeight()/2;
                        if (top<middle){
                            nextFocus.requestFocus();
                            scrollToCenter(nextFocus);
                        }else {
                            nextFocus.requestFocus();
                        }
                    }
                    // Consumed even when no row is found above, so focus never leaves through the
                    // default search.
                    return true;
                }
            }else if (event.getKeyCode()==KeyEvent.KEYCODE_DPAD_DOWN){
                View focusedChild = getFocusedChild();
                if (focusedChild!=null){
                    View nextFocus = FocusFinder.getInstance().findNextFocus(this, focusedChild, View.FOCUS_DOWN);
                    if (nextFocus!=null) {
                        int top = nextFocus.getTop();
                        // Down uses the mirrored threshold: with the same sizes middle is 300 - 50
                        // = 250, so a row at top 400 is scrolled and one at 100 is not.
                        int middle = getHeight() / 2 - nextFocus.getHeight() / 2;
                        if (top > middle) {
                            nextFocus.requestFocus();
                            scrollToCenter(nextFocus);
                        } else {
                            nextFocus.requestFocus();
                        }
                    }
                    return true;
                }
            }else if (event.getKeyCode()==KeyEvent.KEYCODE_DPAD_LEFT){
                SearchSongAdapter adapter=(SearchSongAdapter)getAdapter();
                // The first left only sets the play-button flag and asks the adapter to update the
                // focused row. A second left, with the flag set, posts the event, and only if some
                // row has focus.
                if (adapter.isPlayBtnFocused()){
                    if (getFocusedChild()!=null) {
                        EventBus.getDefault().post(new SearchTargetFocusEvent(6));
                    }
                    return  true;
                }else {
                    adapter.setPlayBtnFocused(true);
                    adapter.changeTargetBtnFocus(getFocusedChild());
                    return true;
                }
            }else if (event.getKeyCode()==KeyEvent.KEYCODE_DPAD_RIGHT){
                SearchSongAdapter adapter=(SearchSongAdapter)getAdapter();
                if (adapter.isPlayBtnFocused()){
                    adapter.setPlayBtnFocused(false);
                    adapter.changeTargetBtnFocus(getFocusedChild());
                }
                // Right is always consumed, so focus cannot leave the list to the right; it only
                // clears the flag when it was set.
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    public void letChildRequestFocus() {
        SearchSongAdapter adapter= (SearchSongAdapter) getAdapter();
        LinearLayoutManager linearLayoutManager= (LinearLayoutManager) getLayoutManager();
        if (linearLayoutManager==null){
            return;
        }
        // Returns without focusing when the remembered row is not currently laid out.
        View viewByPosition = linearLayoutManager.findViewByPosition(adapter.getCurrentFocusedIndex());
        if (viewByPosition==null){
            return;
        }
        viewByPosition.requestFocus();
    }

    public  boolean isTopChild(View it) {
        Object tag=it.getTag();
        // Tag text must parse as an integer or parseInt throws NumberFormatException; only 0 marks
        // the top row.
        if (tag!=null&&Integer.parseInt(tag.toString())==0) {
            return true;
        }else {
            return false;
        }
    }

    public void refreshSongCollectState(int playingPosition) {
        // Only affects a row whose view holder is currently laid out; the label toggles between
        // the two texts on each call, so two calls restore it.
        RecyclerView.ViewHolder vh=findViewHolderForLayoutPosition(playingPosition);
        if (vh!=null){
            SearchSongAdapter.ViewHolder svh= (SearchSongAdapter.ViewHolder) vh;
            Button btCollect = svh.itemView.findViewById(R.id.bt_collect);
            if (TextUtils.equals("收藏",btCollect.getText().toString())){
                btCollect.setText("已藏");
            }else {
                btCollect.setText("收藏");
            }
        }
    }
}
