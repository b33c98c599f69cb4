package com.github.chrisbanes.photoview;

import android.widget.ImageView;

/**
 * Small replacement for the listener of the same name in Chris Banes' PhotoView library
 * (com.github.chrisbanes:PhotoView, not served here): a tap on the photo, at x and y given as
 * fractions of the photo's width and height.
 */
public interface OnPhotoTapListener {
    void onPhotoTap(ImageView view, float x, float y);
}
