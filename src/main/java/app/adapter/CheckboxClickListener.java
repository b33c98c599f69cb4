/*
 * Toggles one filter option each time its row is clicked. The radio button's selected flag records
 * whether the option is on. The choice is mirrored into three shared lists on AppSession.instance:
 * selecting appends the option's id, value and name, and deselecting removes them.
 */
package app.adapter;

import android.util.Log;
import android.view.View;

import app.model.DropdownOption;
import app.state.AppSession;

public class CheckboxClickListener implements View.OnClickListener {
	public final FilterSizeAdapter.SizeViewHolder holder;
	public final DropdownOption item;

	/**
	 * The adapter argument is accepted but not stored; only the holder and the option are kept.
	 */
	public CheckboxClickListener(FilterSizeAdapter adapter, FilterSizeAdapter.SizeViewHolder holder, DropdownOption item) {
		this.holder = holder;
		this.item = item;
	}

	@Override
	public void onClick(View v) {

		// The branch is chosen by isSelected(), not isChecked(), so the selected flag set below is
		// what carries the state from one click to the next.
		if (!holder.radioButton.isSelected()) {
			holder.radioButton.setChecked(true);
			holder.radioButton.setSelected(true);
			if (holder.radioButton.isChecked() == true) {

				Log.d("OMG", "name true = " + item.name);

				// Entries are appended without checking for an existing copy, and the three lists
				// are written in the same order.
				AppSession.instance.filterKeys.add(item.id);
				AppSession.instance.filterDropdownValues.add(item.value);
				AppSession.instance.filterDropdownNames.add(item.name);
				holder.valueLabel.setText("vissible");
			} else {
				holder.valueLabel.setText("gone");
			}
		} else if (holder.radioButton.isSelected()) {
			holder.radioButton.setChecked(false);
			holder.radioButton.setSelected(false);
			if (holder.radioButton.isChecked() == false) {
				Log.d("OMG", "name false = " + item.name);
				// Deselecting removes the id, value and name from the lists.
				AppSession.instance.filterKeys.remove(item.id);
				AppSession.instance.filterDropdownNames.remove(item.name);
				AppSession.instance.filterDropdownValues.remove(item.value);
				holder.valueLabel.setText("vissible");
			} else {
				holder.valueLabel.setText("gone");
			}
		}
	}
}
