package app.adapter;

/**
 * Adds no members. The owner argument is not stored.
 */
public class NoopListener implements d.f.a.a.e_2 {
    public NoopListener(ZoomController owner) {
    }
}
