/*
 * Photo tap listener that ignores every tap; the constructor also discards its ZoomController
 * argument.
 */
package app.adapter;

import android.widget.ImageView;

import com.github.chrisbanes.photoview.OnPhotoTapListener;

public class NoopListener implements OnPhotoTapListener {
    public NoopListener(ZoomController owner) {
    }

    @Override
    public void onPhotoTap(ImageView view, float x, float y) {
    }
}
