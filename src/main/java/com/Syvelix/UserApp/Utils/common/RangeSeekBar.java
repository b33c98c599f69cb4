/*
 * Draws a horizontal two-thumb range selector and turns drags into a selected min and max inside
 * an absolute range, all kept as doubles. valueToX and xToValue map values to and from pixels
 * along a track inset by one thumb radius at each end, and both onDraw and onTouchEvent go through
 * them. The setters widen the absolute range and push the other selected end, so absoluteMin <=
 * selectedMin <= selectedMax <= absoluteMax still holds after each call if it held before. A touch
 * picks a thumb on down, moves it on each move and reports to the listener only on up or cancel.
 */
package com.Syvelix.UserApp.Utils.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Two-thumb range bar (price filter of MainFilterActivity, R.id.rangeseekbar). It draws a track,
 * the selected part of it and two thumbs; dragging a thumb moves the selected min or max inside
 * the absolute range, and the listener is told when the thumb is let go. The absolute range starts
 * at 0 - 100 and widens to take in any value the screen selects (the lowest and highest price).
 */
public class RangeSeekBar<T extends Number> extends View {

    /**
     * Called once per gesture, when the finger lifts or the gesture is cancelled, with both values
     * converted through toValue; it is not called during a drag or from the setters.
     */
    public interface OnRangeSeekBarChangeListener<T> {
        void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, T minValue, T maxValue);
    }

    /**
     * Shared by the track, the selected span and both thumbs; onDraw sets the colour again before
     * each shape because the paint carries over between draws.
     */
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * In pixels, scaled by screen density (10 dp), so the touch slop and the track inset grow with
     * density too.
     */
    public final float thumbRadius;
    public final float lineHeight;
    /**
     * The setters only ever widen this range; nothing in the class narrows it again.
     */
    public double absoluteMin = 0, absoluteMax = 100;
    public double selectedMin = 0, selectedMax = 100;
    /**
     * Holds the last value passed to a setter and decides the boxed type toValue returns; it
     * starts as an Integer 0, so the values come back as Integer until a setter is called.
     */
    public Number sample = 0;
    /**
     * 0 means no thumb is held, 1 the min thumb and 2 the max thumb.
     */
    public int pressedThumb = 0;
    public OnRangeSeekBarChangeListener<T> listener;

    public RangeSeekBar(Context context) {
        this(context, null);
    }

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        thumbRadius = 10 * density;
        lineHeight = 4 * density;
    }

    public void setOnRangeSeekBarChangeListener(OnRangeSeekBarChangeListener<T> listener) {
        this.listener = listener;
    }

    public T getSelectedMinValue() {
        return toValue(selectedMin);
    }

    public T getSelectedMaxValue() {
        return toValue(selectedMax);
    }

    /**
     * Example: starting from 0-100 with 0-100 selected, setting min 150 gives selectedMin 150,
     * absoluteMin still 0, selectedMax pushed up to 150 and absoluteMax 150, so both thumbs sit at
     * the right end.
     */
    public void setSelectedMinValue(T value) {
        sample = value;
        selectedMin = value.doubleValue();
        absoluteMin = Math.min(absoluteMin, selectedMin);
        selectedMax = Math.max(selectedMax, selectedMin);
        absoluteMax = Math.max(absoluteMax, selectedMax);
        invalidate();
    }

    /**
     * Mirror of setSelectedMinValue: setting max -20 on 0-100 gives selectedMax -20, absoluteMax
     * still 100, and selectedMin and absoluteMin pulled down to -20.
     */
    public void setSelectedMaxValue(T value) {
        sample = value;
        selectedMax = value.doubleValue();
        absoluteMax = Math.max(absoluteMax, selectedMax);
        selectedMin = Math.min(selectedMin, selectedMax);
        absoluteMin = Math.min(absoluteMin, selectedMin);
        invalidate();
    }

    // Values come back in the Number type the screen set them with (Integer unless told otherwise).
    @SuppressWarnings("unchecked")
    public T toValue(double value) {
        if (sample instanceof Double) {
            return (T) Double.valueOf(value);
        } else if (sample instanceof Float) {
            return (T) Float.valueOf((float) value);
        } else if (sample instanceof Long) {
            // Math.round rounds halves up, so 12.5 becomes 13 here and in the Integer case below.
            return (T) Long.valueOf(Math.round(value));
        }
        return (T) Integer.valueOf((int) Math.round(value));
    }

    /**
     * The track runs from thumbRadius to width minus thumbRadius so a thumb at either end is drawn
     * whole. Example: width 400, radius 20, range 0-100, value 50 gives 20 + 0.5 * 360 = 200. A
     * zero-width range puts every value at the left end.
     */
    public float valueToX(double value) {
        double range = absoluteMax - absoluteMin;
        double fraction = range == 0 ? 0 : (value - absoluteMin) / range;
        return (float) (thumbRadius + fraction * (getWidth() - 2 * thumbRadius));
    }

    /**
     * Inverse of valueToX with the fraction clamped to 0-1, so a finger past either end of the
     * track maps to absoluteMin or absoluteMax; before layout, when the width is not positive,
     * every x maps to absoluteMin.
     */
    public double xToValue(float x) {
        double width = getWidth() - 2 * thumbRadius;
        double fraction = width <= 0 ? 0 : Math.max(0, Math.min(1, (x - thumbRadius) / width));
        return absoluteMin + fraction * (absoluteMax - absoluteMin);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for twenty radii of width and two radii plus vertical padding of height;
        // resolveSize lets an exact or smaller parent size win.
        int width = resolveSize((int) (thumbRadius * 20), widthMeasureSpec);
        int height = resolveSize((int) (thumbRadius * 2 + getPaddingTop() + getPaddingBottom()), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerY = getHeight() / 2f;
        float minX = valueToX(selectedMin);
        float maxX = valueToX(selectedMax);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.LTGRAY);
        // The grey track spans the full inset width; the green span and both thumbs are then drawn
        // over it in one colour.
        canvas.drawRect(thumbRadius, centerY - lineHeight / 2, getWidth() - thumbRadius, centerY + lineHeight / 2, paint);
        paint.setColor(Color.parseColor("#4FAE06"));
        canvas.drawRect(minX, centerY - lineHeight / 2, maxX, centerY + lineHeight / 2, paint);
        canvas.drawCircle(minX, centerY, thumbRadius, paint);
        canvas.drawCircle(maxX, centerY, thumbRadius, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            // Returning false leaves a disabled bar's touches to the views behind it.
            return false;
        }
        float x = event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The nearer thumb is taken; a touch farther than two radii from both is ignored.
                float toMin = Math.abs(x - valueToX(selectedMin));
                float toMax = Math.abs(x - valueToX(selectedMax));
                if (Math.min(toMin, toMax) > thumbRadius * 2) {
                    return false;
                }
                // A tie happens when both thumbs share one spot: touching left of it takes the min
                // thumb, anything else the max thumb. With the thumbs apart, an equidistant touch
                // lies between them and also goes to max.
                pressedThumb = toMin < toMax || (toMin == toMax && x < valueToX(selectedMin)) ? 1 : 2;
                // Stops a scrolling parent from taking over the drag once a thumb is held.
                getParent().requestDisallowInterceptTouchEvent(true);
                setPressed(true);
                moveThumb(x);
                return true;
            case MotionEvent.ACTION_MOVE:
                // Moves only follow a down that took a thumb.
                if (pressedThumb != 0) {
                    moveThumb(x);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pressedThumb != 0) {
                    // The release position is applied before the thumb is let go, so the listener
                    // gets the final values.
                    moveThumb(x);
                    pressedThumb = 0;
                    setPressed(false);
                    if (listener != null) {
                        listener.onRangeSeekBarValuesChanged(this, getSelectedMinValue(), getSelectedMaxValue());
                    }
                }
                return true;
            default:
                return true;
        }
    }

    /**
     * The held thumb cannot pass the other one: min is capped at selectedMax and max floored at
     * selectedMin, while xToValue already keeps the value inside the absolute range. Any
     * pressedThumb other than 1 moves the max thumb.
     */
    public void moveThumb(float x) {
        double value = xToValue(x);
        if (pressedThumb == 1) {
            selectedMin = Math.min(value, selectedMax);
        } else {
            selectedMax = Math.max(value, selectedMin);
        }
        invalidate();
    }
}
