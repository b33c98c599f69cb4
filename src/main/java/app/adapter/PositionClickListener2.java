/*
 * Click handler for one address row. It passes its stored position to the adapter's editListener
 * through onAddressDelete, and it skips the call when editListener is null or the position is -1.
 */
package app.adapter;

import android.view.View;

public class PositionClickListener2 implements View.OnClickListener {
    public final AddressCardAdapter owner;
    public final int position;

    public PositionClickListener2(AddressCardAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (owner.editListener != null && position != -1) {
            owner.editListener.onAddressDelete(position);
        }
    }
}
