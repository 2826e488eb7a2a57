package cn.braletor.ott.education.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

/**
 * Message list: up and down stay in the list and keep the focused row centred.
 */
public class PersonalRecyclerView extends YkVerMidRecyclerView {

    public PersonalRecyclerView(Context context) {
        super(context);
    }

    public PersonalRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PersonalRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return keepFocusInside(event) || super.dispatchKeyEvent(event);
    }
}
