package cn.braletor.ott.education.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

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
        return keepFocusInside(event) || super.dispatchKeyEvent(event);
    }
}
