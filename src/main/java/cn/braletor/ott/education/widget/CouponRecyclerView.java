package cn.braletor.ott.education.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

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
        return keepFocusInside(event) || super.dispatchKeyEvent(event);
    }
}
