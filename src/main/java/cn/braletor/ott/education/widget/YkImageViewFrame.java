/*
 * Draws a stroked rectangle over the image while it is selected; the colour and stroke width (half
 * a dimension resource) are set once in the constructor.
 */
package cn.braletor.ott.education.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import cn.braletor.dalnotra.edu.R;

/**
 * Poster image that draws a focus frame while selected.
 */
public class YkImageViewFrame extends AppCompatImageView {
    private final Paint framePaint = new Paint();

    public YkImageViewFrame(Context context) {
        this(context, null);
    }

    public YkImageViewFrame(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YkImageViewFrame(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(getResources().getColor(R.color.color22));
        framePaint.setStrokeWidth(getResources().getDimension(R.dimen.px10) / 2);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // Without this the frame would appear or vanish only on the next unrelated redraw.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isSelected()) {
            // The rectangle is inset by half the stroke so the whole stroke stays inside the view:
            // a 6 px stroke is drawn from 3 to width − 3.
            float half = framePaint.getStrokeWidth() / 2;
            canvas.drawRect(half, half, getWidth() - half, getHeight() - half, framePaint);
        }
    }
}
