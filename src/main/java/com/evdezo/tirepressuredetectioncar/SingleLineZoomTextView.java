package com.evdezo.tirepressuredetectioncar;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * TextView that keeps its text on one line: when the text is wider than the view, the text size
 * shrinks from the size asked for until the text fits.
 */
public class SingleLineZoomTextView extends TextView {
    private float wantedsize;   // the size asked for, in px

    public SingleLineZoomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        wantedsize = getTextSize();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        zoomText(w);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        zoomText(getWidth());
    }

    @Override
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
        wantedsize = getTextSize();
        zoomText(getWidth());
    }

    void zoomText(int width) {
        float available = width - getPaddingLeft() - getPaddingRight();
        if (available <= 0 || wantedsize <= 0) {
            return;
        }
        String text = getText().toString();
        Paint paint = new Paint(getPaint());
        float size = wantedsize;
        paint.setTextSize(size);
        while (size > 1 && paint.measureText(text) > available) {
            size -= 1;
            paint.setTextSize(size);
        }
        if (size != getTextSize()) {
            super.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }
}
