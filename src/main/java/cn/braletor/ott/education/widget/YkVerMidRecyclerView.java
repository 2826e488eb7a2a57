package cn.braletor.ott.education.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Vertical list that scrolls a child to its middle.
 */
public class YkVerMidRecyclerView extends RecyclerView {

    public YkVerMidRecyclerView(Context context) {
        super(context);
    }

    public YkVerMidRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YkVerMidRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void scrollToCenter(View view) {
        smoothScrollBy(0, view.getTop() + view.getHeight() / 2 - getHeight() / 2);
    }

    /**
     * For lists that keep focus inside: up and down on a focused child move focus to the next
     * child and centre it, and are consumed at either end too.
     */
    protected boolean keepFocusInside(KeyEvent event) {
        int keyCode = event.getKeyCode();
        View focusedChild = getFocusedChild();
        if (event.getAction() != KeyEvent.ACTION_DOWN || focusedChild == null
                || keyCode != KeyEvent.KEYCODE_DPAD_UP && keyCode != KeyEvent.KEYCODE_DPAD_DOWN) {
            return false;
        }
        View nextFocus = FocusFinder.getInstance().findNextFocus(this, focusedChild,
                keyCode == KeyEvent.KEYCODE_DPAD_UP ? View.FOCUS_UP : View.FOCUS_DOWN);
        if (nextFocus != null) {
            nextFocus.requestFocus();
            scrollToCenter(nextFocus);
        }
        return true;
    }
}
