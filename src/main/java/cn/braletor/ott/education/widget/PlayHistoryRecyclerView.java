package cn.braletor.ott.education.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.View;

/**
 * Poster grid of the collection and history pages. Up and down keep the focused row centred;
 * up from the first row leaves the grid by the default search, down from the last row is
 * consumed. Left and right are left to the page.
 */
public class PlayHistoryRecyclerView extends YkVerMidRecyclerView {

    public PlayHistoryRecyclerView(Context context) {
        super(context);
    }

    public PlayHistoryRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlayHistoryRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        if (event.getAction() == KeyEvent.ACTION_DOWN
                && (keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_DOWN)) {
            View focusedChild = getFocusedChild();
            if (focusedChild != null) {
                View nextFocus = FocusFinder.getInstance().findNextFocus(this, focusedChild,
                        keyCode == KeyEvent.KEYCODE_DPAD_UP ? View.FOCUS_UP : View.FOCUS_DOWN);
                if (nextFocus != null) {
                    nextFocus.requestFocus();
                    scrollToCenter(nextFocus);
                    return true;
                }
                if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                    return true;
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }
}
