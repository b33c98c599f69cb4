/*
 * Toggles a category row in a filter list on or off and keeps AppSession's filter key, category
 * name and category id lists in step with that choice. The button's selected flag, not its checked
 * flag, holds the toggle state. The label view gets the text "vissible" or "gone" to match.
 */
package app.adapter;

import android.view.View;

import app.model.Category;
import app.state.AppSession;
import common.util.StringUtils;

public class CategoryCheckListener implements View.OnClickListener {
    public final ColourFilterAdapter2.ColourHolder holder;

    public final Category category;

    /**
     * The adapter argument is not stored; only the holder and the category are kept.
     */
    public CategoryCheckListener(ColourFilterAdapter2 colourFilterAdapter2, ColourFilterAdapter2.ColourHolder colourHolder, Category category) {
        this.holder = colourHolder;
        this.category = category;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // An unselected button is turned on and its category added; a selected one is turned off
        // and its entries removed.
        if (!this.holder.radioButton.isSelected()) {
            this.holder.radioButton.setChecked(true);
            this.holder.radioButton.setSelected(true);
            if (this.holder.radioButton.isChecked()) {
                StringUtils.appendAndLog(StringUtils.newBuilder("name = "), this.category.name, "OMG");

                // Checking adds the literal "category_id" text, the category name and the category
                // id to the three session lists, so repeated checks add duplicates.
                AppSession.instance.filterKeys.add("category_id");

                AppSession.instance.filterCategoryNames.add(this.category.name);

                AppSession.instance.filterCategoryIds.add(this.category.id);
                this.holder.labelView.setText("vissible");
                return;
            }
            this.holder.labelView.setText("gone");

        } else if (!this.holder.radioButton.isSelected()) {
        } else {

            this.holder.radioButton.setChecked(false);

            this.holder.radioButton.setSelected(false);
            if (this.holder.radioButton.isChecked()) {
                this.holder.labelView.setText("vissible");
            } else {
                StringUtils.appendAndLog(StringUtils.newBuilder("name = "), this.category.name, "OMG");

                // Removes every id equal to the category's. Stepping i1 back after a removal
                // rechecks the slot the next entry shifted into. For ids [5, 7, 5] and id 5, it
                // removes index 0, rechecks 7, then removes the last 5.
                for (int i1 = 0; i1 < AppSession.instance.filterCategoryIds.size(); i1++) {
                    if (AppSession.instance.filterCategoryIds.get(i1).equals(this.category.id)) {
                        AppSession.instance.filterCategoryIds.remove(i1);
                        i1--;
                    }
                }


                for (int i2 = 0; i2 < AppSession.instance.filterCategoryNames.size(); i2++) {
                    // Entries here are matched against the radio button's text, the category name.
                    if (AppSession.instance.filterCategoryNames.get(i2).equals(this.holder.radioButton.getText().toString())) {
                        AppSession.instance.filterCategoryNames.remove(i2);
                        i2--;
                    }
                }
                // Removes the key by value, not by index.
                AppSession.instance.filterKeys.remove("category_id");
                this.holder.labelView.setText("gone");

            }
        }
    }
}
