package app.adapter;

/**
 * Keeps only the target holder. The owner argument is not stored.
 */
public class ViewAdapterListener implements d.f.a.a.c {
    public final ZoomController.ImageViewHolder target;

    public ViewAdapterListener(ZoomController owner, ZoomController.ImageViewHolder target) {
        this.target = target;
    }
}
