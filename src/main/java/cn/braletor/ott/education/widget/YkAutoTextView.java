/*
 * Switches a text view between a scrolling marquee and an end ellipsis as its selection changes,
 * and some setters also swap the text colour. The marquee is turned on only when the measured text
 * is wider than the space inside the padding, so short text stays still. Callers pick one setter
 * per state: with a colour change, without one, or the unfocused colour pair.
 */
package cn.braletor.ott.education.widget;

import android.content.Context;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import cn.braletor.dalnotra.edu.R;

/**
 * 文字跑马灯效果
 */
public class YkAutoTextView extends AppCompatTextView {

    public YkAutoTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YkAutoTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public YkAutoTextView(Context context) {
        super(context);
    }


    public void setSelect(boolean now) {
        if (now) {
            // setSelected(true) sits inside the overflow check, so text that fits stays unselected
            // while still taking the selected colour.
            if (isOverFlowed()) {
                setEllipsize(TextUtils.TruncateAt.MARQUEE);
                setSelected(true);
            }
            setTextColor(getResources().getColor(R.color.color22));
        } else {
            setSelected(false);
            setTextColor(getResources().getColor(R.color.color23_70));
            setEllipsize(TextUtils.TruncateAt.END);
        }
    }

    public void setSelectNoColor(boolean now) {
        if (now) {
            // Unlike setSelect, selection is set even when the text fits; only the marquee depends
            // on overflow.
            setSelected(true);
            if (isOverFlowed()) {
                setEllipsize(TextUtils.TruncateAt.MARQUEE);
            }

        } else {
            setSelected(false);
            setEllipsize(TextUtils.TruncateAt.END);
        }
    }

    public void setDefinedSelect(boolean now) {
        if (now) {
            if (isOverFlowed()) {
                setEllipsize(TextUtils.TruncateAt.MARQUEE);
                setSelected(true);
            }
        } else {
            setSelected(false);
            setEllipsize(TextUtils.TruncateAt.END);
        }
    }

    public boolean isOverFlowed() {
        // Uses the laid-out width, so before layout the area is zero or negative and the check
        // returns true for any text.
        int textAreaWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        String string = getText().toString();
        TextPaint textPaint = getPaint();
        boolean b = textPaint.measureText(string) > textAreaWidth;
        return b;
    }

    public void setNoFocusedColor(boolean now) {
        // The marquee is always dropped first; the flag only picks the colour.
        setSelected(false);
        setEllipsize(TextUtils.TruncateAt.END);
        if (now) {
            setTextColor(getResources().getColor(R.color.color116));
        } else {
            setTextColor(getResources().getColor(R.color.color23_70));
        }
    }
}
