package app.adapter;

// Callback without own behaviour
public class PlaceholderListener implements d.f.a.a.d_2 {
    /**
     * The adapter argument is ignored, and the class holds no state.
     */
    public PlaceholderListener(ZoomController adapter) {
    }
}
