/*
 * RecyclerView for protocol names that adjusts remote-key handling. Up or down marks the current
 * item as half-selected before the normal focus move, and left on the item tagged 0 is swallowed.
 * It relies on a ProtocolAdapter for the current index and the half-selected flag. It also needs a
 * GridLayoutManager, or for the key path at least a LinearLayoutManager, to look up item views.
 */
package cn.braletor.ott.education.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.adapter.ProtocolAdapter;

public class ProtocolNameRecycleView extends RecyclerView {


    public ProtocolNameRecycleView(@NonNull Context context) {
        super(context);
    }

    public ProtocolNameRecycleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ProtocolNameRecycleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction()==KeyEvent.ACTION_DOWN){
            if (event.getKeyCode()==KeyEvent.KEYCODE_DPAD_UP||event.getKeyCode()==KeyEvent.KEYCODE_DPAD_DOWN){
                // The restyle hits the item at the adapter's current index before super moves
                // focus; the key is not consumed, so focus still moves.
                letCurrentItemHalfSelected();
            }else if (event.getKeyCode()==KeyEvent.KEYCODE_DPAD_LEFT){
                View focusedChild = getFocusedChild();
                if (focusedChild!=null){
                    if (isLeftChild(focusedChild)){
                        // Consuming the key keeps focus on the item tagged 0 instead of letting
                        // the system search outside the list.
                        return true;
                    }
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }

    public void letChildRequestFocus() {
        ProtocolAdapter adapter= (ProtocolAdapter) getAdapter();
        GridLayoutManager layoutManager= (GridLayoutManager) getLayoutManager();
        if (layoutManager==null){
            return;
        }
        // findViewByPosition returns null when that position is not currently laid out, e.g.
        // scrolled off screen, and then no focus is requested.
        View viewByPosition = layoutManager.findViewByPosition(adapter.getCurrentIndex());
        if (viewByPosition==null){
            return;
        }
        viewByPosition.requestFocus();
    }

    public  boolean isLeftChild(View it) {
        Object tag=it.getTag();
        // Item tags must be integer text, since parseInt throws NumberFormatException otherwise;
        // only the value 0 counts.
        if (tag!=null&&Integer.parseInt(tag.toString())==0) {
            return true;
        }else {
            return false;
        }
    }

    public  void letCurrentItemHalfSelected() {
        ProtocolAdapter adapter= (ProtocolAdapter) getAdapter();
        // Sets the adapter flag and also restyles the item's existing view in place, changing the
        // name colour and showing the bottom line.
        adapter.setHalfSelected(true);
        LinearLayoutManager lm= (LinearLayoutManager) getLayoutManager();
        if (lm==null){
            return;
        }
        View viewByPosition = lm.findViewByPosition(adapter.getCurrentIndex());
        if (viewByPosition==null){
            return;
        }
        YkAutoTextView tvName = viewByPosition.findViewById(R.id.tv_name);
        if (tvName!=null){
            tvName.setTextColor(getResources().getColor(R.color.color125_protocol_name_txt));
        }
        View viewBotomLine=viewByPosition.findViewById(R.id.view_bottom_line);
        if (viewBotomLine!=null){
            viewBotomLine.setVisibility(View.VISIBLE);
        }
    }
}
