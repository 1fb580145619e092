/* Stand-in for the Google Mobile Ads SDK's AdView, compiled with the app because the real SDK is not served here: shows a plain box, loads nothing. */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * A plain View here, whereas the SDK's AdView is a ViewGroup that holds the loaded ad's views.
 */
public class AdView extends View {

    private final Paint fillPaint = new Paint();
    private final Paint borderPaint = new Paint();

    private String adUnitId;
    private AdSize adSize;

    public AdView(Context context) {
        super(context);
        fillPaint.setColor(Color.parseColor("#E0E0E0"));
        fillPaint.setStyle(Paint.Style.FILL);
        borderPaint.setColor(Color.parseColor("#BDBDBD"));
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(1f);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
        requestLayout();
        invalidate();
    }

    /** Loads nothing. */
    public void loadAd(AdRequest adRequest) {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // As wide as the parent allows, as tall as the ad size (never taller than allowed).
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = adSize == null ? 0 : adSize.getHeightInPixels(getContext());
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
            height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        if (w == 0 || h == 0) {
            return;
        }
        canvas.drawRect(0, 0, w, h, fillPaint);
        canvas.drawRect(0.5f, 0.5f, w - 0.5f, h - 0.5f, borderPaint);
    }
}
