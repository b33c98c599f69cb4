package app.adapter;

import android.view.View;

/**
 * Click handler fixed to one adapter position; it forwards the click to the adapter's editListener
 * as a delete.
 */
public class RowClickListener implements View.OnClickListener {
    public final AddressCardAdapter adapter;
    public final int position;

    public RowClickListener(AddressCardAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    /**
     * Called when a view has been clicked.
     *
     * @param v The view that was clicked.
     */
    @Override
    public void onClick(View v) {
        AddressCardAdapter.AddressActionListener listener = this.adapter.editListener;
        if (listener != null) {
            int pos = this.position;
            // -1 equals RecyclerView.NO_POSITION. The position is fixed when the listener is
            // built, not looked up at click time.
            if (pos != -1) {
                listener.onAddressDelete(pos);
            }
        }
    }
}
