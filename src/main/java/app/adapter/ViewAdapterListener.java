/*
 * Matrix change listener that stores a ZoomController image holder as its target but does nothing
 * when the displayed rectangle changes.
 */
package app.adapter;

import android.graphics.RectF;

import com.github.chrisbanes.photoview.OnMatrixChangedListener;

public class ViewAdapterListener implements OnMatrixChangedListener {
    public final ZoomController.ImageViewHolder target;

    public ViewAdapterListener(ZoomController owner, ZoomController.ImageViewHolder target) {
        this.target = target;
    }

    @Override
    public void onMatrixChanged(RectF rect) {
    }
}
