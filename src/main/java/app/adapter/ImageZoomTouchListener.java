/*
 * Drags the zoom button with the finger. ACTION_DOWN records where the touch started, and each
 * ACTION_MOVE places the button at its stored offset plus how far the finger has moved since then.
 * After each of those two actions the button's new position becomes the offset for the next move.
 * Every event is consumed, so later listeners and click handling do not receive it.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

// Lets the zoom button be dragged with the finger
public class ImageZoomTouchListener implements View.OnTouchListener {
    public PointF downPoint;
    public PointF offsetPoint;
    public final ZoomController.ImageViewHolder imageHolder;

    /**
     * The adapter argument is not stored; only the holder with the zoom button is kept.
     */
    public ImageZoomTouchListener(ZoomController adapter, ZoomController.ImageViewHolder imageHolder) {
        this.imageHolder = imageHolder;
        downPoint   = new PointF();
        offsetPoint = new PointF();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downPoint.set(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                // For example, with an offset of (100, 200), a down point of (10, 10) and a move
                // to (30, 15), the button is placed at (120, 205). The coordinates are cut to
                // whole pixels by the int cast.
                imageHolder.zoombutton.setX((int)(event.getX() + offsetPoint.x - downPoint.x));
                imageHolder.zoombutton.setY((int)(event.getY() + offsetPoint.y - downPoint.y));
                break;
            default:
                // Up, cancel and any other action return here, before the offset update, and are
                // still consumed.
                return true;
        }
        offsetPoint.set(imageHolder.zoombutton.getX(), imageHolder.zoombutton.getY());
        return true;
    }
}
