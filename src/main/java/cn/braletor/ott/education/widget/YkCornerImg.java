/*
 * Clips every draw of the image to a rounded rectangle the size of the view, with the corner
 * radius read from a dimension resource.
 */
package cn.braletor.ott.education.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import cn.braletor.dalnotra.edu.R;

/**
 * Image clipped to rounded corners.
 */
public class YkCornerImg extends AppCompatImageView {
    private final Path clipPath = new Path();

    public YkCornerImg(Context context) {
        super(context);
    }

    public YkCornerImg(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YkCornerImg(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = getResources().getDimension(R.dimen.px10);
        // The path is rebuilt on each draw from the current size, so a resized view clips to its
        // new bounds, and reset drops the previous rectangle.
        clipPath.reset();
        clipPath.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), radius, radius, Path.Direction.CW);
        // Clipping before super.onDraw is what trims the image; clipping after it would cut
        // nothing.
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
    }
}
