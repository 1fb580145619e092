/* Stand-in for the Google Mobile Ads SDK's AdSize, compiled with the app because the real SDK is not served here: a width and height in dp, nothing more. */
package com.google.android.gms.ads;

import android.content.Context;

public final class AdSize {

    private static final int BANNER_HEIGHT_DP = 50;

    private final int width;
    private final int height;

    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** Returns a banner size of the given width in dp and a fixed height of 50 dp. */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int widthDp) {
        // Height is fixed at 50 dp here; the SDK picks an adaptive height from the device and the
        // width.
        return new AdSize(widthDp, BANNER_HEIGHT_DP);
    }

    /** Width in dp. */
    public int getWidth() {
        return width;
    }

    /** Height in dp. */
    public int getHeight() {
        return height;
    }

    public int getHeightInPixels(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        return Math.round(height * density);
    }
}
