package com.github.chrisbanes.photoview;

import android.graphics.RectF;

/**
 * Small replacement for the listener of the same name in Chris Banes' PhotoView library
 * (com.github.chrisbanes:PhotoView, not served here): told the displayed rectangle after a zoom.
 */
public interface OnMatrixChangedListener {
    void onMatrixChanged(RectF rect);
}
