package cn.braletor.ott.education.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Speed row of the detail page: left and right stay in the row and keep the focused speed centred.
 */
public class DetailSpeedRecyclerView extends YkHorMidRecyclerView {

    public DetailSpeedRecyclerView(Context context) {
        super(context);
    }

    public DetailSpeedRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DetailSpeedRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        if (event.getAction() == KeyEvent.ACTION_DOWN
                && (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT)) {
            View focusedChild = getFocusedChild();
            if (focusedChild != null) {
                View nextFocus = FocusFinder.getInstance().findNextFocus(this, focusedChild,
                        keyCode == KeyEvent.KEYCODE_DPAD_LEFT ? View.FOCUS_LEFT : View.FOCUS_RIGHT);
                if (nextFocus != null) {
                    nextFocus.requestFocus();
                    scrollToCenter(nextFocus);
                }
                // Consumed at either end too, so focus never leaves the row sideways.
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Only positions that are currently laid out can take focus this way.
     */
    public void letTargetItemFocused(int position) {
        RecyclerView.ViewHolder holder = findViewHolderForLayoutPosition(position);
        if (holder != null) {
            holder.itemView.requestFocus();
        }
    }
}
