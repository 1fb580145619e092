/* Stand-in for the AndroidSlidr library's Slidr, compiled with the app because the real library is not served here: a small horizontal slider from 0 to max with a thumb and labels. */
package com.github.florent37.androidslidr;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

public class Slidr extends View {

    public interface TextFormatter {
        String format(float value);
    }

    private static final int DEFAULT_HEIGHT_DP = 64;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final float density;
    private final float trackHeight;
    private final float thumbRadius;
    private final float sidePadding;

    private float max = 100f;
    private float currentValue;
    private String textMin = "";
    private String textMax = "";
    private TextFormatter textFormatter;

    public Slidr(Context context) {
        this(context, null);
    }

    public Slidr(Context context, @Nullable AttributeSet attrs) {
        // The attribute set goes only to View, so no layout attributes of the library are read,
        // and colours, sizes and texts come only from this code and the setters; the library's
        // Slidr reads its own styled attributes from XML.
        super(context, attrs);
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        density = metrics.density;
        trackHeight = 4 * density;
        thumbRadius = 10 * density;
        sidePadding = 16 * density;

        trackPaint.setColor(Color.parseColor("#CCCCCC"));
        trackPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(Color.parseColor("#3F51B5"));
        fillPaint.setStyle(Paint.Style.FILL);
        thumbPaint.setColor(Color.parseColor("#3F51B5"));
        thumbPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextSize(
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, metrics));
    }

    public void setMax(float max) {
        this.max = Math.max(0f, max);
        currentValue = clamp(currentValue);
        invalidate();
    }

    public float getMax() {
        return max;
    }

    public void setCurrentValue(float value) {
        currentValue = clamp(value);
        invalidate();
    }

    public float getCurrentValue() {
        return currentValue;
    }

    public void setTextMin(String text) {
        textMin = text == null ? "" : text;
        invalidate();
    }

    public void setTextMax(String text) {
        textMax = text == null ? "" : text;
        invalidate();
    }

    public void setTextFormatter(TextFormatter formatter) {
        textFormatter = formatter;
        invalidate();
    }

    private float clamp(float value) {
        if (Float.isNaN(value) || value < 0f) {
            return 0f;
        }
        return Math.min(value, max);
    }

    private float trackLeft() {
        return getPaddingLeft() + sidePadding;
    }

    private float trackRight() {
        return getWidth() - getPaddingRight() - sidePadding;
    }

    private float trackY() {
        return getPaddingTop() + getTextLineHeight() + thumbRadius + 4 * density;
    }

    private float getTextLineHeight() {
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        return fm.descent - fm.ascent;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int desiredHeight = Math.round(DEFAULT_HEIGHT_DP * density)
                + getPaddingTop() + getPaddingBottom();
        int width = resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        setMeasuredDimension(width, resolveSize(desiredHeight, heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                updateValueFromX(event.getX());
                return true;
            case MotionEvent.ACTION_MOVE:
                updateValueFromX(event.getX());
                return true;
            case MotionEvent.ACTION_UP:
                updateValueFromX(event.getX());
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void updateValueFromX(float x) {
        float left = trackLeft();
        float length = trackRight() - left;
        if (length <= 0f) {
            setCurrentValue(0f);
            return;
        }
        float fraction = (x - left) / length;
        fraction = Math.max(0f, Math.min(1f, fraction));
        setCurrentValue(fraction * max);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = trackLeft();
        float right = trackRight();
        if (right <= left) {
            return;
        }
        float y = trackY();
        float half = trackHeight / 2f;
        float fraction = max > 0f ? currentValue / max : 0f;
        float thumbX = left + fraction * (right - left);

        canvas.drawRect(left, y - half, right, y + half, trackPaint);
        canvas.drawRect(left, y - half, thumbX, y + half, fillPaint);
        canvas.drawCircle(thumbX, y, thumbRadius, thumbPaint);

        Paint.FontMetrics fm = textPaint.getFontMetrics();
        float belowBaseline = y + thumbRadius + 4 * density - fm.ascent;

        textPaint.setTextAlign(Paint.Align.LEFT);
        canvas.drawText(textMin, left, belowBaseline, textPaint);
        textPaint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText(textMax, right, belowBaseline, textPaint);

        String valueText = textFormatter != null
                ? textFormatter.format(currentValue)
                : formatNumber(currentValue);
        if (valueText != null && !valueText.isEmpty()) {
            textPaint.setTextAlign(Paint.Align.CENTER);
            float aboveBaseline = y - thumbRadius - 4 * density - fm.descent;
            canvas.drawText(valueText, thumbX, aboveBaseline, textPaint);
        }
    }

    private static String formatNumber(float value) {
        if (value == Math.rint(value)) {
            return String.valueOf((int) value);
        }
        return String.valueOf(value);
    }
}
