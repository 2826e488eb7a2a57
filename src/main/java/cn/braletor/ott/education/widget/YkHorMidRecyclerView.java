package cn.braletor.ott.education.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Horizontal list that scrolls a child to its middle.
 */
public class YkHorMidRecyclerView extends RecyclerView {

    public YkHorMidRecyclerView(Context context) {
        super(context);
    }

    public YkHorMidRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YkHorMidRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void scrollToCenter(View view) {
        smoothScrollBy(view.getLeft() + view.getWidth() / 2 - getWidth() / 2, 0);
    }

    /**
     * For rows that keep focus inside: left and right on a focused child move focus to the next
     * child and centre it, and are consumed at either end too.
     */
    protected boolean keepFocusInside(KeyEvent event) {
        int keyCode = event.getKeyCode();
        View focusedChild = getFocusedChild();
        if (event.getAction() != KeyEvent.ACTION_DOWN || focusedChild == null
                || keyCode != KeyEvent.KEYCODE_DPAD_LEFT && keyCode != KeyEvent.KEYCODE_DPAD_RIGHT) {
            return false;
        }
        View nextFocus = FocusFinder.getInstance().findNextFocus(this, focusedChild,
                keyCode == KeyEvent.KEYCODE_DPAD_LEFT ? View.FOCUS_LEFT : View.FOCUS_RIGHT);
        if (nextFocus != null) {
            nextFocus.requestFocus();
            scrollToCenter(nextFocus);
        }
        return true;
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
