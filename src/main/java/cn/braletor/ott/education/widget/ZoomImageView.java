package cn.braletor.ott.education.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image that zooms in steps of 0.5 between 1x and 3x and pans vertically while zoomed.
 */
public class ZoomImageView extends AppCompatImageView {
    private static final float STEP = 0.5f;
    private static final float MAX_SCALE = 3f;
    private float scale = 1f;

    public ZoomImageView(Context context) {
        super(context);
    }

    public ZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZoomImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void scaleBig() {
        setScale(Math.min(MAX_SCALE, scale + STEP));
    }

    public void scaleSmall() {
        setScale(Math.max(1f, scale - STEP));
    }

    /**
     * UP shows more of the top of the image and DOWN more of its bottom, a tenth of the height
     * per press, never past the image edge.
     */
    public void translate(int keyCode) {
        float step = getHeight() / 10f;
        if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            setTranslationY(clamp(getTranslationY() + step));
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            setTranslationY(clamp(getTranslationY() - step));
        }
    }

    private void setScale(float newScale) {
        scale = newScale;
        setScaleX(scale);
        setScaleY(scale);
        setTranslationY(clamp(getTranslationY()));
    }

    private float clamp(float translation) {
        float max = (scale - 1f) * getHeight() / 2f;
        return Math.max(-max, Math.min(max, translation));
    }
}
