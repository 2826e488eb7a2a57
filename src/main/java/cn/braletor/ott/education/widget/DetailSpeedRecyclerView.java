package cn.braletor.ott.education.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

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
        return keepFocusInside(event) || super.dispatchKeyEvent(event);
    }
}
