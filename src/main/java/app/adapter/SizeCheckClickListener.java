/*
 * Toggles one size option in the size filter and keeps the session's filter lists in step with the
 * radio button. The button's selected flag is the toggle state. An unselected button becomes
 * checked and selected, and its key, value and name are added. A selected button is unchecked and
 * deselected, and the same three entries are removed. The label text records the outcome.
 */
package app.adapter;

import android.view.View;

import app.model.SizeOption;
import app.state.AppSession;
import common.util.StringUtils;

public class SizeCheckClickListener implements View.OnClickListener {
    public final SizeFilterAdapter.SizeFilterViewHolder holder;
    public final SizeOption sizeTitle;

    public SizeCheckClickListener(SizeFilterAdapter adapter, SizeFilterAdapter.SizeFilterViewHolder holder, SizeOption sizeTitle) {
        this.holder = holder;
        this.sizeTitle = sizeTitle;
    }

    @Override
    public void onClick(View v) {
        // isSelected, not isChecked, decides the direction, and both branches change setChecked
        // and setSelected together.
        if (!holder.radioButton.isSelected()) {
            holder.radioButton.setChecked(true);
            holder.radioButton.setSelected(true);

            if (!holder.radioButton.isChecked()) {
                holder.label.setText("gone");
            } else {
                StringUtils.appendAndLog(StringUtils.newBuilder("name true = "), sizeTitle.name, "OMG");
                // Each selection appends the fixed key once, along with the size's value and name.
                AppSession.instance.filterKeys.add("size(numbers)");
                AppSession.instance.filterNumberSizeValues.add(sizeTitle.value);
                AppSession.instance.filterNumberSizes.add(sizeTitle.name);
                holder.label.setText("vissible");
            }
        } else {
            if (!holder.radioButton.isSelected()) {
            } else {
                holder.radioButton.setChecked(false);
                holder.radioButton.setSelected(false);

                if (!holder.radioButton.isChecked()) {
                    StringUtils.appendAndLog(StringUtils.newBuilder("name false = "), sizeTitle.name, "OMG");
                    // The three lists shrink in step: the fixed key, the size value and the size name.
                    AppSession.instance.filterKeys.remove("size(numbers)");
                    AppSession.instance.filterNumberSizes.remove(sizeTitle.name);
                    AppSession.instance.filterNumberSizeValues.remove(sizeTitle.value);
                    holder.label.setText("gone");
                } else {
                    holder.label.setText("vissible");
                }
            }
        }
    }
}
