package app.adapter;

/**
 * Player callback that passes the stored label on to the player.
 */
public class TextOverlayRenderer extends d.a.a.a.b.h.a {
    public final String label;

    public TextOverlayRenderer(ProductImageAdapter adapter, String label) {
        this.label = label;
    }

    /**
     * The label goes to d() with 0.0, then c() is called.
     */
    @Override
    public void c(d.a.a.a.b.f_2 player) {
        player.d(this.label, 0.0F);
        player.c();
    }
}
