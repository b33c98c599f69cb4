package app.adapter;

import d.a.a.a.b.f_2;
import d.a.a.a.b.h.a;

/**
 * Only the value string is kept. The adapter argument is ignored.
 */
public class ValueSetter extends a {
    public final String value;

    public ValueSetter(ProductListAdapter adapter, String value) {
        this.value = value;
    }

    @Override
    public void c(f_2 view) {
        // Calls d with the stored value and 0f, then c, in that order.
        view.d(value, 0f);
        view.c();
    }
}
