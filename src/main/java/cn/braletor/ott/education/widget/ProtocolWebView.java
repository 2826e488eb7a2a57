/*
 * WebView that tells a listener, on every scroll change, whether the vertical offset is now 0.
 * scrollToTop() scrolls back to the origin, which fires that callback with true if the view
 * actually moved.
 */
package cn.braletor.ott.education.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class ProtocolWebView extends WebView {
    public ProtocolWebView(Context context) {
        super(context);
    }

    public ProtocolWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProtocolWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    OnMScrollChangeListener onMScrollChangeListener;

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onMScrollChangeListener != null) {
            // Only the vertical offset t is checked, so a horizontal scroll with t at 0 also
            // reports true.
            if (t == 0) {
                onMScrollChangeListener.scrollToTop(true);
            } else {
                onMScrollChangeListener.scrollToTop(false);
            }
        }
    }

    public void setOnMScrollChangeListener(OnMScrollChangeListener onMScrollChangeListener) {
        this.onMScrollChangeListener = onMScrollChangeListener;
    }

    public void scrollToTop() {
        scrollTo(0, 0);
    }

    public interface OnMScrollChangeListener {
        void scrollToTop(boolean scrollToTop);
    }
}
