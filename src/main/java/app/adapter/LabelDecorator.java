package app.adapter;

public class LabelDecorator extends d.a.a.a.b.h.a {
    public final String text;

    public LabelDecorator(ZoomController zoomController, String str) {
        super();
        this.text = str;
    }

    @Override
    public void c(d.a.a.a.b.f_2 target) {
        // Passes the stored text to the target first, then calls target.c().
        target.d(this.text, 0.0F);
        target.c();
    }
}
