/*
 * Toggles one size option in the filter list. The radio button's selected flag is the toggle
 * state. Selecting it checks the button, adds "Size", the option's attribute name and its size
 * value to AppSession.instance's filter lists, and sets the label to "vissible". Tapping again
 * unchecks the button, removes those entries and sets the label to "gone".
 */
package app.adapter;

import android.view.View;

import app.model.SizeOption;
import app.state.AppSession;
import common.util.StringUtils;

public class SizeSelectClickListener implements View.OnClickListener {

    public final SizeFilterAdapter.SizeFilterViewHolder holder;
    public final SizeOption item;

    public SizeSelectClickListener(
            SizeFilterAdapter adapter,
            SizeFilterAdapter.SizeFilterViewHolder value2,
            SizeOption item) {
        this.holder = value2;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        // isSelected, not isChecked, decides the direction. Both flags are set together so they
        // stay in step.
        if (!holder.radioButton.isSelected()) {
            holder.radioButton.setChecked(true);
            holder.radioButton.setSelected(true);

            if (holder.radioButton.isChecked()) {
                StringUtils.appendAndLog(StringUtils.newBuilder("name true = "), item.sizeValue, "OMG");
                // These three session lists grow together on select, and shrink together on
                // deselect.
                AppSession.instance.filterKeys.add("Size");
                AppSession.instance.filterSizeNames.add(item.attributeName);
                AppSession.instance.filterSizes.add(item.sizeValue);
                holder.label.setText("vissible");
            } else {
                holder.label.setText("gone");
            }
            // The return stops the deselect branch below from running in the same tap, since that
            // branch would see the flag just set.
            return;
        }

        if (holder.radioButton.isSelected()) {
            holder.radioButton.setChecked(false);
            holder.radioButton.setSelected(false);

            if (holder.radioButton.isChecked()) {
                holder.label.setText("vissible");

            } else {
                StringUtils.appendAndLog(StringUtils.newBuilder("name false = "), item.sizeValue, "OMG");
                AppSession.instance.filterKeys.remove("Size");
                AppSession.instance.filterSizes.remove(item.sizeValue);
                // The name is removed by the radio button's current text, not by
                // item.attributeName.
                AppSession.instance.filterSizeNames.remove(holder.radioButton.getText().toString());
                holder.label.setText("gone");
            }
        }
    }
}
