/*
 * Draws a single line of text whose size shrinks to fit the width it was offered, then stays
 * within a minimum and maximum size. onMeasure records the usable width, and onDraw measures the
 * text at its current size. onDraw then scales the size in proportion and clamps it before
 * drawing. The limits default to 8dp, 14dp and 6dp padding, and the styleable attributes or
 * setters can override them.
 */
package app.update.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.jh.jzyfk.mi.R;

import ad.reflect.DeviceInfo;
import app.cache.util.AppLog;
import core.strings.StringDecoder;
import core.strings.StringDecoder2;

@SuppressLint("AppCompatCustomView")
public class AutoSizeTextView extends TextView {
    /**
     * The constructors overwrite these initial values through loadAttributes, so their pixel
     * values come from the dp defaults or XML.
     */
    public float minTextSize = 4.0f;
    public float maxTextSize = 10f;
    public float horizontalPadding = 6.0f;
    /**
     * Stays 0 until the first measure pass, so any non-empty text drawn before that scales to 0
     * and is clamped up to minTextSize.
     */
    public int maxTextWidth;

    public AutoSizeTextView(Context context) {
        this(context, null);
        loadAttributes(context, null);
    }

    public AutoSizeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        loadAttributes(context, attrs);
    }

    public AutoSizeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadAttributes(context, attrs);
    }

    public void setHorizontalPadding(float padding) {
        this.horizontalPadding = padding;
    }

    /**
     * Every constructor in the chain calls this, and it reads the same inputs each time. Missing
     * attributes keep the dp-converted defaults.
     */
    public final void loadAttributes(Context context, AttributeSet attrs) {
        minTextSize = DeviceInfo.dpToPx(context, 8.0F);
        maxTextSize = DeviceInfo.dpToPx(context, 14.0F);
        horizontalPadding = DeviceInfo.dpToPx(context, 6.0F);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AutoSizeTextView);
            minTextSize = a.getDimension(R.styleable.AutoSizeTextView_jym, minTextSize);
            maxTextSize = a.getDimension(R.styleable.AutoSizeTextView_p_p, maxTextSize);
            horizontalPadding = a.getDimension(R.styleable.AutoSizeTextView_zmb, horizontalPadding);
            a.recycle();
        }
    }

    /**
     * Rounds each character's width up before summing, so the result can exceed the paint's
     * fractional total. For example, widths 3.2 and 4.0 give 4 + 4 = 8.
     */
    public int measureTextWidth(Paint paint, String text) {
        if (text == null || text.length() <= 0) {
            return 0;
        } else {
            int length = text.length();
            float[] widths = new float[length];
            paint.getTextWidths(text, widths);
            int textWidth = 0;
            for (int j = 0; j < length; j++) {
                textWidth += (int) Math.ceil(widths[j]);
            }
            return textWidth;
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Scale the text down to the available width, then clamp to the min/max sizes
        float textSize = getTextSize();
        float textWidth = measureTextWidth(getPaint(), getText().toString());
        if (textWidth > maxTextWidth) {
            // Assumes width grows linearly with size. For example, 400px of text at size 40 is
            // 10px per unit, so a 300px limit gives size 30.
            float widthPerPx = textWidth / textSize;
            textSize = maxTextWidth / widthPerPx;
        }
        // Min is applied before max, so if minTextSize exceeds maxTextSize the result is
        // maxTextSize.
        if (textSize < minTextSize) {
            textSize = minTextSize;
        }
        if (textSize > maxTextSize) {
            textSize = maxTextSize;
        }
        AppLog.logTrace(StringDecoder2.decode(new byte[]{}, 74), StringDecoder.decode(new byte[]{}, 159) + textSize);
        AppLog.logTrace(StringDecoder.decode(new byte[]{}, 123), StringDecoder2.decode(new byte[]{}, 152) + maxTextSize);
        setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        super.onDraw(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Uses the size offered by the width spec, not the measured width. For example, 320px
        // minus 18px of padding leaves 302px.
        maxTextWidth = (int) (MeasureSpec.getSize(widthMeasureSpec) - horizontalPadding);
    }

    public void setMinTextSize(float minTextSize) {
        this.minTextSize = minTextSize;
    }

    public void setMaxTextSize(float maxTextSize) {
        this.maxTextSize = maxTextSize;
    }

}
