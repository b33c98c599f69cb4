/*
 * Makes a swatch row the single selected one when it is clicked. It marks that row in the
 * adapter's visibilities list and clears every other row. When a swatch listener is set, it copies
 * the clicked text-weight option into AttributeBottomSheet's static selection fields and notifies
 * the sheet's listener if the weight row is on screen. Finally it redraws every row.
 */
package app.adapter;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import app.model.SwatchItem2;
import app.ui.category.AttributeBottomSheet;

public class SizeSelectClickListener2 implements View.OnClickListener {
	public final SwatchAdapter adapter;
	public final int position;
	public final SwatchAdapter.SwatchViewHolder holder;

	public SizeSelectClickListener2(SwatchAdapter adapter, int position, SwatchAdapter.SwatchViewHolder holder) {
		this.adapter = adapter;
		this.position = position;
		this.holder = holder;
    }
	
	@Override
public void onClick(View v) {
            // The shared colour selection is reset to the string "null" on every click, before the
            // loop runs.
            SwatchAdapter.selectedColour = "null";
            // The clicked index becomes 1 and every other index becomes 0, so clicking position 2
            // in a list of four leaves 0,0,1,0.
            for (int i = 0; i < adapter.visibilities.size(); i++) {
                if (i==this.position) {
                    adapter.visibilities.set(i, 1);
                    if (adapter.swatchListener != null) {
                        // The index used for textWeightOptions comes from getAdapterPosition(),
                        // not the captured position, and NO_POSITION skips the update.
                        int position = holder.getAdapterPosition();
                        if (position != RecyclerView.NO_POSITION) {
							// swatchListener must be an AttributeBottomSheet; any other type
							// throws ClassCastException here.
							AttributeBottomSheet bottomSheet = (AttributeBottomSheet) adapter.swatchListener;
							SwatchItem2 option = bottomSheet.textWeightOptions.get(position);
							AttributeBottomSheet.selectedWeightValue = option.value;
							AttributeBottomSheet.selectedWeightName = option.name;
							if (bottomSheet.textWeightSwatchLayout.getVisibility() == View.VISIBLE) {
								// The string "null" marks no selection, so the listener is only
								// told when a real weight name was stored and the weight row is
								// visible.
								if (!AttributeBottomSheet.selectedWeightName.equals("null")) {
									bottomSheet.listener.onTextSwatchSelected(AttributeBottomSheet.selectedWeightValue, AttributeBottomSheet.selectedWeightName, AttributeBottomSheet.selectedAttributeName, AttributeBottomSheet.selectedAttributePosition);
								}
							}

                        }
                    }

                } else {
                    adapter.visibilities.set(i, 0);
                }
            }
            // A full refresh is used because every row's flag may have changed.
            adapter.notifyDataSetChanged();
        }
    }
