/*
 * Handles a tap on one colour swatch. Unless the colour is the "null" marker, it sets the tapped
 * position's entry in selectedFlags to 1 and every other entry to 0, then redraws all rows. When
 * the adapter has a listener, the chosen option is also copied into AttributeBottomSheet's static
 * selected fields. If the sheet's swatch layout is visible, the choice is passed on to the sheet's
 * listener and the sheet is dismissed.
 */
package app.adapter;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import app.model.ColorOption;
import app.ui.category.AttributeBottomSheet;

// Click listener for a colour swatch
public class ColourSwatchClickListener implements View.OnClickListener {

    public final ColourSwatchAdapter adapter;
    public final String colour;
    public final String colourName;
    /**
     * The position from bind time, used to index selectedFlags. The sheet's colorOptions list is
     * indexed by the holder's current adapter position instead.
     */
    public final int position;
    public final ColourSwatchAdapter.ColourSwatchViewHolder holder;

    public ColourSwatchClickListener(ColourSwatchAdapter adapter, String colour, String colourName,
                              int position, ColourSwatchAdapter.ColourSwatchViewHolder holder) {
        this.adapter = adapter;
        this.colour = colour;
        this.colourName = colourName;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        Log.d("OMG", "coloval = " + colour + " ,, " + colourName);

        // The text "null" marks a swatch with no colour. The toast ends the click without a
        // selection.
        if (colour.equalsIgnoreCase("null")) {
            Toast.makeText(adapter.context, "Sorry! No colour to select", Toast.LENGTH_LONG).show();
            return;
        }

        // Deselect all and select only this one
        ColourSwatchAdapter.selectedColour = "null";
        for (int i = 0; i < adapter.selectedFlags.size(); i++) {
            if (i == position) {
                adapter.selectedFlags.set(i, 1);

                // pass the chosen colour on to the attribute sheet
                if (adapter.listener != null) {
                    int pos = holder.getAdapterPosition();
                    if (pos != RecyclerView.NO_POSITION) {
                        // The listener must be the AttributeBottomSheet itself. Its colorOptions
                        // list must hold the same options in the same order as the adapter's
                        // colours, or a different option is read.
                        AttributeBottomSheet sheet = (AttributeBottomSheet) adapter.listener;
                        ColorOption option = sheet.colorOptions.get(pos);
                        AttributeBottomSheet.selectedColorValue = option.colorValue;
                        AttributeBottomSheet.selectedColorName = option.colorName;
                        // The sheet is told about the choice and dismissed only while its swatch
                        // layout is visible and the name is not "null". Otherwise only the static
                        // fields change.
                        if (sheet.colorSwatchLayout.getVisibility() == View.VISIBLE &&
                                !AttributeBottomSheet.selectedColorName.equals("null")) {
                            sheet.listener.onColorSelected(
                                    AttributeBottomSheet.selectedColorValue,
                                    AttributeBottomSheet.selectedColorName,
                                    AttributeBottomSheet.selectedAttributeName,
                                    AttributeBottomSheet.selectedAttributePosition);
                            sheet.dismissSheet();
                        }
                    }
                }
            } else {
                adapter.selectedFlags.set(i, 0);
            }
        }
        // Rebinds every row, so each ring follows the new flags; a single-item notify would leave
        // the previously selected ring showing.
        adapter.notifyDataSetChanged();
    }
}
