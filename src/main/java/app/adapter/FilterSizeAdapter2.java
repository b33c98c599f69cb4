/*
 * Lists quantity filter options as radio buttons and wires each one to a FilterCheckListener,
 * which records choices in AppSession's filter lists. On every bind the button is first reset and
 * then checked again if its label is among the chosen filterQtyNames. That way a recycled row
 * shows the saved choice instead of a previous row's state.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.model.QtyOption;
import app.state.AppSession;
import com.Syvelix.UserApp.R;

import java.util.ArrayList;

public class FilterSizeAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    public ArrayList<QtyOption> filters;

    public FilterSizeAdapter2(Context context, ArrayList<QtyOption> filters) {
        this.context = context;
        this.filters = filters;
    }

    @Override
    public int getItemCount() {
        return filters.size();
    }

    @Override
    public FilterSizeAdapter2.FilterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each row is inflated from fliter_size_card, whose radioButton and v_or_g views the
        // holder looks up once.
        View view = LayoutInflater.from(this.context).inflate(R.layout.fliter_size_card, parent, false);
        return new FilterSizeAdapter2.FilterViewHolder(view);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        FilterSizeAdapter2.FilterViewHolder holder = (FilterSizeAdapter2.FilterViewHolder) viewHolder;
        QtyOption model = filters.get(position);

        holder.radioButton.setText(model.label);

        // A new listener is attached on each bind because the holder is reused across rows, and
        // the listener has to carry the option that is now in that row.
        holder.radioButton.setOnClickListener(new FilterCheckListener(this, holder, model));

        // Restores the check when the label is in filterQtyNames. The size guard on filterQtyValues works
        // because FilterCheckListener adds to both lists together.
        holder.radioButton.setChecked(false);
        holder.radioButton.setSelected(false);
        if (AppSession.instance.filterQtyValues.size() > 0) {
            // Matching is by label text, so two options with the same label show the same checked
            // state.
            if (AppSession.instance.filterQtyNames.contains(holder.radioButton.getText().toString())) {
                holder.radioButton.setChecked(true);
                holder.radioButton.setSelected(true);
            }
        }
    }

    public class FilterViewHolder extends RecyclerView.ViewHolder {
        public RadioButton radioButton;
        public TextView label;

        public FilterViewHolder(View view) {
            super(view);
            radioButton = view.findViewById(R.id.radioButton);
            label = view.findViewById(R.id.v_or_g);


        }
    }
}
