package app.adapter;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.Syvelix.UserApp.Activity.singlepro_imageActivity;

// Tap listener that switches between the overlay and the main layout of the image screen
public class DoubleTapToggleListener implements GestureDetector.OnDoubleTapListener {
    public DoubleTapToggleListener(ZoomController adapter) {
    }

    /**
     * A single tap and a double tap each toggle once: each hides whichever of the overlay and
     * coordinator layouts is showing and shows the other one.
     */
    @Override
    public boolean onDoubleTap(MotionEvent e) {
        // Only GONE counts as hidden, so an INVISIBLE overlay takes the else branch and gets
        // hidden.
        if (singlepro_imageActivity.overlayLayout.getVisibility() == View.GONE) {
            singlepro_imageActivity.coordinatorLayout.setVisibility(View.GONE);
            singlepro_imageActivity.overlayLayout.setVisibility(View.VISIBLE);
        } else {
            singlepro_imageActivity.coordinatorLayout.setVisibility(View.VISIBLE);
            singlepro_imageActivity.overlayLayout.setVisibility(View.GONE);
        }
        // Returning false leaves the event unconsumed for the gesture detector.
        return false;
    }

    /**
     * GestureDetector calls this for each event inside the double-tap (down, moves, up); onDoubleTap
     * has toggled already.
     */
    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        if (singlepro_imageActivity.overlayLayout.getVisibility() == View.GONE) {
            singlepro_imageActivity.coordinatorLayout.setVisibility(View.GONE);
            singlepro_imageActivity.overlayLayout.setVisibility(View.VISIBLE);
        } else {
            singlepro_imageActivity.coordinatorLayout.setVisibility(View.VISIBLE);
            singlepro_imageActivity.overlayLayout.setVisibility(View.GONE);
        }
        return false;
    }
}
