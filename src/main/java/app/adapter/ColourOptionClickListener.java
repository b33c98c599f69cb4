/*
 * Flips one colour filter row between selected and unselected on each click, and keeps the shared
 * AppSession filter lists in step with it. The radio's selected flag, not its checked state, picks
 * the branch. Adding uses the option's colorName, but removing uses the radio's text, so the two
 * must be the same string for a deselect to undo a select. colourText is set to "vissible" or
 * "gone" to match the new state.
 */
package app.adapter;

import android.util.Log;
import android.view.View;

import app.model.ColorOption2;
import app.state.AppSession;

// Toggles a colour filter option and updates the session's filter lists
public class ColourOptionClickListener implements View.OnClickListener {

    /**
     * The row whose radio and text view this listener updates.
     */
    public final ColourFilterAdapter3.ColourViewHolder holder;
    /**
     * Supplies the colour name that is added to the session lists on selection.
     */
    public final ColorOption2 colourItem;

    /**
     * The adapter argument is not stored; only the holder and the option are kept.
     */
    public ColourOptionClickListener(ColourFilterAdapter3 adapter,
                              ColourFilterAdapter3.ColourViewHolder holder,
                              ColorOption2 colourItem) {
        this.holder     = holder;
        this.colourItem = colourItem;
    }

    @Override
    public void onClick(View view) {
        if (!holder.radiocolour.isSelected()) {
            holder.radiocolour.setChecked(true);
            holder.radiocolour.setSelected(true);

            if (!holder.radiocolour.isChecked()) {
                holder.colourText.setText("gone");
            } else {
                Log.d("OMG", "name = " + colourItem.colorName);
                // Selecting adds "Color" to filterKeys, and the colour name to both filterColourNames and
                // filterColours.
                AppSession.instance.filterKeys.add("Color");
                AppSession.instance.filterColourNames.add(colourItem.colorName);
                AppSession.instance.filterColours.add(colourItem.colorName);
                holder.colourText.setText("vissible");
            }
        } else {
            if (!holder.radiocolour.isSelected()) return;

            holder.radiocolour.setChecked(false);
            holder.radiocolour.setSelected(false);

            if (!holder.radiocolour.isChecked()) {
                Log.d("OMG", "name = " + colourItem.colorName);
                // The session entries are removed by value, and the colour is found by the radio's
                // label rather than by colourItem.colorName.
                AppSession.instance.filterKeys.remove("Color");
                AppSession.instance.filterColours.remove(holder.radiocolour.getText().toString());
                AppSession.instance.filterColourNames.remove(holder.radiocolour.getText().toString());
                holder.colourText.setText("gone");
            } else {
                holder.colourText.setText("vissible");
            }
        }
    }
}
