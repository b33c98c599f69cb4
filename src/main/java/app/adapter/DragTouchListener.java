/*
 * Lets the user drag a holder's zoomView with a finger. A down event records where the touch
 * began, and each move places the view at its saved base plus the distance from that point. After
 * either event the view's position becomes the base for the next move.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

public class DragTouchListener implements View.OnTouchListener {

    public PointF downPoint;

    public PointF currentPoint;

    public final ProductImageAdapter.ProductImageViewHolder holder;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downPoint.set(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                // E.g. base (100, 50), touch down at (10, 10), move to (30, 15): the view goes to
                // (120, 55), which becomes the new base.
                holder.zoomView.setX((int) (currentPoint.x + event.getX() - downPoint.x));
                holder.zoomView.setY((int) (currentPoint.y + event.getY() - downPoint.y));
                break;
            default:
                // Other actions are consumed without moving the drag anchor
                return true;
        }
        currentPoint.set(holder.zoomView.getX(), holder.zoomView.getY());
        // Returning true for every action keeps the whole gesture with this listener.
        return true;
    }

    public DragTouchListener(ProductImageAdapter adapter, ProductImageAdapter.ProductImageViewHolder holder) {
        this.holder = holder;
        downPoint = new PointF();
        currentPoint = new PointF();
    }
}
