/*
 * Binds a list of DropdownOption values to filter rows, one radio button per option. Each bind
 * puts the option's name on the button and attaches a CheckboxClickListener built from the
 * adapter, the holder and the option. It then resets the checked state and sets it again from
 * AppSession, so the row shows the selection saved in the session rather than whatever state the
 * recycled view had.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.Syvelix.UserApp.R;

import java.util.ArrayList;

import app.model.DropdownOption;
import app.state.AppSession;

/**
 * Radio list of filter options. Each row is pre-checked from AppSession.instance.filterDropdownValues by its
 * displayed text.
 */
public class FilterSizeAdapter extends RecyclerView.Adapter {


    public Context context;
    public ArrayList<DropdownOption> items;

    /**
     * Keeps the passed list itself; getItemCount and bind read it directly.
     */
    public FilterSizeAdapter(Context context, ArrayList<DropdownOption> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((SizeViewHolder) holder).bind(items.get(position), position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.fliter_size_card, parent, false);
        return new SizeViewHolder(view);
    }

    public class SizeViewHolder extends RecyclerView.ViewHolder {

        public RadioButton radioButton;
        public TextView valueLabel;

        public SizeViewHolder(View itemView) {
            super(itemView);
            radioButton = itemView.findViewById(R.id.radioButton);
            valueLabel = itemView.findViewById(R.id.v_or_g);

        }

        void bind(DropdownOption item, int p) {
            String originalText = item.name;


            radioButton.setText(originalText);

            // A new listener is attached on every bind, so it refers to the option now shown and
            // not to one from an earlier use of this recycled row.
            radioButton.setOnClickListener(new CheckboxClickListener(FilterSizeAdapter.this, this, item));

            // Pre-checking only runs when filterDropdownNames is non-empty. The row is cleared first, so a
            // checked state from an earlier bind does not carry over.
            radioButton.setChecked(false);
            radioButton.setSelected(false);
            if (AppSession.instance.filterDropdownNames.size() > 0) {
                // The match is on the button's displayed text, so a row is checked only when
                // filterDropdownValues holds the option name exactly, including case.
                if (AppSession.instance.filterDropdownValues.contains(radioButton.getText().toString())) {
                    radioButton.setChecked(true);
                    radioButton.setSelected(true);
                }
            }

        }
    }
}
