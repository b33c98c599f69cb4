package com.github.chrisbanes.photoview;

import android.widget.ImageView;

/**
 * Small replacement for the listener of the same name in Chris Banes' PhotoView library
 * (com.github.chrisbanes:PhotoView, not served here): a tap on the view outside the photo.
 */
public interface OnOutsidePhotoTapListener {
    void onOutsidePhotoTap(ImageView imageView);
}
