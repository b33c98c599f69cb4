package app.adapter;

/**
 * Keeps only the target holder. The owner argument is not stored.
 */
public class ViewAdapterListener implements d.f.a.a.c {
    public final ZoomController.ZoomViewHolder target;

    public ViewAdapterListener(ZoomController owner, ZoomController.ZoomViewHolder target) {
        this.target = target;
    }
}
