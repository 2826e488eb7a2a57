package cn.braletor.ott.education.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.View;

/**
 * VIP page list. Up and down move focus from the focused view itself, also into and out of the
 * nested package row, and scroll a row crossing 31.3% of the height to that line. A sideways
 * move with nothing to go to shakes the row and is consumed.
 */
public class DerdgeVipRecyclerView extends ZdVerThirtyPercentRecyclerView {

    public DerdgeVipRecyclerView(Context context) {
        super(context);
    }

    public DerdgeVipRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DerdgeVipRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        View focused = findFocus();
        if (event.getAction() == KeyEvent.ACTION_DOWN && focused != null && focused != this) {
            int keyCode = event.getKeyCode();
            if (keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                boolean up = keyCode == KeyEvent.KEYCODE_DPAD_UP;
                View nextFocus = FocusFinder.getInstance().findNextFocus(this, focused, up ? View.FOCUS_UP : View.FOCUS_DOWN);
                if (nextFocus != null) {
                    nextFocus.requestFocus();
                    View row = findContainingItemView(nextFocus);
                    int line = getHeight() * 313 / 1000;
                    if (row != null && (up ? row.getTop() < line : row.getTop() > line)) {
                        scrollToCenter(row);
                    }
                }
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                View nextFocus = FocusFinder.getInstance().findNextFocus(this, focused,
                        keyCode == KeyEvent.KEYCODE_DPAD_LEFT ? View.FOCUS_LEFT : View.FOCUS_RIGHT);
                if (nextFocus == null) {
                    startShakeAnima(getFocusedChild(), keyCode);
                    return true;
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }
}
