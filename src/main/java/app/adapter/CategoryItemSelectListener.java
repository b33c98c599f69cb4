/*
 * Click handler for one address card. It shows the card's edit layout and reports the card's
 * position to the adapter's deleteListener through onAddressEdit.
 */
package app.adapter;

import android.view.View;

public class CategoryItemSelectListener implements View.OnClickListener {

    public final AddressCardAdapter owner;
    public final int position;
    public final AddressCardAdapter.AddressViewHolder holder;

    public CategoryItemSelectListener(AddressCardAdapter owner, int position, AddressCardAdapter.AddressViewHolder holder) {
        this.owner = owner;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // Does nothing while deleteListener is unset or the stored position is -1.
        if (owner.deleteListener != null && position != -1) {
            holder.editLayout.setVisibility(View.VISIBLE);
            owner.deleteListener.onAddressEdit(position);
        }
    }
}
