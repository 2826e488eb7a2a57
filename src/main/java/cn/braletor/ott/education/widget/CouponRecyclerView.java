package cn.braletor.ott.education.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.View;

/**
 * Coupon list: up and down stay in the list and keep the focused coupon centred.
 */
public class CouponRecyclerView extends YkVerMidRecyclerView {

    public CouponRecyclerView(Context context) {
        super(context);
    }

    public CouponRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CouponRecyclerView(Context context, AttributeSet attrs, int defStyle) {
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
                }
                // Consumed at either end too, so focus never leaves the list vertically.
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }
}
