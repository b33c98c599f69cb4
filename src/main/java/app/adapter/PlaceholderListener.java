/*
 * Gives the photo view an outside-tap callback in which taps outside the photo are ignored. The
 * adapter argument is not stored.
 */
package app.adapter;

import android.widget.ImageView;

import com.github.chrisbanes.photoview.OnOutsidePhotoTapListener;

// Callback without own behaviour
public class PlaceholderListener implements OnOutsidePhotoTapListener {
    public PlaceholderListener(ZoomController adapter) {
    }

    @Override
    public void onOutsidePhotoTap(ImageView imageView) {
    }
}
