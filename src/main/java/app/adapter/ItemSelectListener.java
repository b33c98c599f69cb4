/*
 * Click handler for a control on an address card. It reveals the card's edit layout and passes the
 * card's position to the adapter's deleteListener through onAddressEdit.
 */
package app.adapter;

import android.view.View;

public class ItemSelectListener implements View.OnClickListener {
    public final AddressCardAdapter owner;
    public final int position;
    public final AddressCardAdapter.AddressViewHolder holder;

    public ItemSelectListener(AddressCardAdapter owner, int position, AddressCardAdapter.AddressViewHolder holder) {
        this.owner = owner;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // Skipped when deleteListener is null or the position is -1.
        if (owner.deleteListener != null && position != -1) {
            holder.editLayout.setVisibility(View.VISIBLE);
            owner.deleteListener.onAddressEdit(position);
        }
    }
}
