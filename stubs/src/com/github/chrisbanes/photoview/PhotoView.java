package com.github.chrisbanes.photoview;

import android.content.Context;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Small replacement for PhotoView of Chris Banes' PhotoView library (com.github.chrisbanes:PhotoView,
 * not served here), with only the members this app calls. An ImageView that zooms with a pinch
 * (1x to 3x) or a double tap (1x / 1.75x) and pans while zoomed. As in the library, a double-tap
 * listener set with setOnDoubleTapListener takes the place of the double-tap zoom and of the
 * photo-tap callbacks.
 */
public class PhotoView extends AppCompatImageView {

    public static final float MIN_SCALE = 1f, MID_SCALE = 1.75f, MAX_SCALE = 3f;

    public float scale = 1f;
    public float lastRawX, lastRawY;
    public GestureDetector gestureDetector;
    public ScaleGestureDetector scaleDetector;
    public OnMatrixChangedListener matrixChangeListener;
    public OnPhotoTapListener photoTapListener;
    public OnOutsidePhotoTapListener outsidePhotoTapListener;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attr) {
        this(context, attr, 0);
    }

    public PhotoView(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomTo(scale * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener());
        gestureDetector.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                RectF rect = getDisplayRect();
                if (rect != null && rect.contains(e.getX(), e.getY())) {
                    if (photoTapListener != null) {
                        photoTapListener.onPhotoTap(PhotoView.this, (e.getX() - rect.left) / rect.width(),
                                (e.getY() - rect.top) / rect.height());
                    }
                } else if (outsidePhotoTapListener != null) {
                    outsidePhotoTapListener.onOutsidePhotoTap(PhotoView.this);
                }
                return false;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                zoomTo(scale < MID_SCALE ? MID_SCALE : MIN_SCALE, e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onDoubleTapEvent(MotionEvent e) {
                return false;
            }
        });
    }

    public void setOnMatrixChangeListener(OnMatrixChangedListener listener) {
        matrixChangeListener = listener;
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        photoTapListener = listener;
    }

    public void setOnOutsidePhotoTapListener(OnOutsidePhotoTapListener listener) {
        outsidePhotoTapListener = listener;
    }

    public void setOnDoubleTapListener(GestureDetector.OnDoubleTapListener listener) {
        gestureDetector.setOnDoubleTapListener(listener);
    }

    // A new image starts unzoomed.
    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        scale = 1f;
        setScaleX(1f);
        setScaleY(1f);
        setTranslationX(0f);
        setTranslationY(0f);
    }

    /**
     * The photo's rectangle in this view's own (unzoomed) coordinates, or null without an image.
     */
    public RectF getDisplayRect() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return null;
        }
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        getImageMatrix().mapRect(rect);
        rect.offset(getPaddingLeft(), getPaddingTop());
        return rect;
    }

    /**
     * Zooms the view about its centre to the new scale, keeping the point at (focusX, focusY) of the
     * view under the finger.
     */
    public void zoomTo(float newScale, float focusX, float focusY) {
        newScale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, newScale));
        setPivotX(getWidth() / 2f);
        setPivotY(getHeight() / 2f);
        float translationX = getTranslationX() + (scale - newScale) * (focusX - getWidth() / 2f);
        float translationY = getTranslationY() + (scale - newScale) * (focusY - getHeight() / 2f);
        scale = newScale;
        setScaleX(scale);
        setScaleY(scale);
        panTo(translationX, translationY);
    }

    // The zoomed view may move only as far as keeps it covering its own bounds.
    public void panTo(float translationX, float translationY) {
        float maxX = (scale - 1f) * getWidth() / 2f;
        float maxY = (scale - 1f) * getHeight() / 2f;
        setTranslationX(Math.max(-maxX, Math.min(maxX, translationX)));
        setTranslationY(Math.max(-maxY, Math.min(maxY, translationY)));
        if (matrixChangeListener != null) {
            RectF rect = getDisplayRect();
            if (rect != null) {
                float centerX = getWidth() / 2f + getTranslationX();
                float centerY = getHeight() / 2f + getTranslationY();
                rect.set(centerX + scale * (rect.left - getWidth() / 2f), centerY + scale * (rect.top - getHeight() / 2f),
                        centerX + scale * (rect.right - getWidth() / 2f), centerY + scale * (rect.bottom - getHeight() / 2f));
                matrixChangeListener.onMatrixChanged(rect);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_MOVE && event.getPointerCount() == 1 && !scaleDetector.isInProgress()
                && scale > MIN_SCALE && !Float.isNaN(lastRawX)) {
            panTo(getTranslationX() + event.getRawX() - lastRawX, getTranslationY() + event.getRawY() - lastRawY);
        }
        // When a finger goes down or up the first pointer may change, so the next move starts afresh.
        boolean pointerChange = action == MotionEvent.ACTION_POINTER_DOWN || action == MotionEvent.ACTION_POINTER_UP;
        lastRawX = pointerChange ? Float.NaN : event.getRawX();
        lastRawY = event.getRawY();
        if (getParent() != null) {
            // While zoomed the drag pans the photo instead of paging the list around it.
            getParent().requestDisallowInterceptTouchEvent(scale > MIN_SCALE || event.getPointerCount() > 1);
        }
        return true;
    }
}
