/*
 * Toggles one quantity filter option. A click on its radio button adds the option's id, label and
 * name to the session's filter lists, and the next click takes them back out. The button's
 * selected flag, not its checked state, decides which way a click goes.
 */
package app.adapter;

import android.util.Log;
import android.view.View;

import app.model.QtyOption;
import app.state.AppSession;

public class FilterCheckListener implements View.OnClickListener{
    public final FilterSizeAdapter2.FilterViewHolder holder;
    public final QtyOption item;

    public FilterCheckListener(FilterSizeAdapter2 owner, FilterSizeAdapter2.FilterViewHolder holder, QtyOption modelClass) {
        this.holder = holder;
        this.item = modelClass;
    }

    @Override
    public void onClick(View v) {

        // A RadioButton checks itself on a tap before this listener runs and cannot uncheck
        // itself, so isChecked is already true here. The separate selected flag carries the on/off
        // state.
        if (!holder.radioButton.isSelected()) {
            holder.radioButton.setChecked(true);
            holder.radioButton.setSelected(true);
            
            
            if (holder.radioButton.isChecked()){
                Log.e("OMG","name = "+  item.name);
                
                // FilterSizeAdapter2 reads filterQtyNames to re-check this button when the row is bound
                // again.
                AppSession.instance.filterKeys.add(item.id);
                AppSession.instance.filterQtyNames.add(item.label);
                AppSession.instance.filterQtyValues.add(item.name);
                
                holder.label.setText("vissible");
                return;
            }
        } else {
            if (!holder.radioButton.isSelected()) return;

            holder.radioButton.setChecked(false);
            holder.radioButton.setSelected(false);
            if (!holder.radioButton.isChecked()){
                Log.e("OMG","name = "+  item.name);
                // The three lists are pruned by value, so the entries removed are the ones equal
                // to this option's id, name and label.
                AppSession.instance.filterKeys.remove(item.id);
                AppSession.instance.filterQtyValues.remove(item.name);
                AppSession.instance.filterQtyNames.remove(item.label);
                
                holder.label.setText("vissible");
                return;
            }
        }
        holder.label.setText("gone");
    }
}
