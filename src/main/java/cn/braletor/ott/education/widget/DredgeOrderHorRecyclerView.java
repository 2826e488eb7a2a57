package cn.braletor.ott.education.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.View;

/**
 * Horizontal package row nested in the VIP page: left and right keep the focused package centred.
 * At the row ends the outer DerdgeVipRecyclerView consumes the key first.
 */
public class DredgeOrderHorRecyclerView extends YkHorMidRecyclerView {

    public DredgeOrderHorRecyclerView(Context context) {
        super(context);
    }

    public DredgeOrderHorRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DredgeOrderHorRecyclerView(Context context, AttributeSet attrs, int defStyle) {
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
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }
}
