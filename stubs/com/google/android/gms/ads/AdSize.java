package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' ad size: a width and height in density-independent pixels.
 */
public final class AdSize {

    private final int mWidth;
    private final int mHeight;

    public AdSize(int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }
}
