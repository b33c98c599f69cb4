/*
 * Lists SizeOption names as radio buttons for a filter screen and restores their checked state
 * from lists in AppSession. Options typed "Size" and "size(numbers)", compared without regard to
 * case, use separate click listeners and separate session lists. Rows of any other type get only
 * their text and a cleared state. The state a row shows comes from the session on each bind, not
 * from the button.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.Syvelix.UserApp.R;

import app.model.SizeOption;
import app.state.AppSession;

import java.util.ArrayList;

public class SizeFilterAdapter extends RecyclerView.Adapter<SizeFilterAdapter.SizeFilterViewHolder> {
    public Context context;
    public ArrayList<SizeOption> items;

    public SizeFilterAdapter(Context context, ArrayList<SizeOption> list) {
        this.context = context;
        items = list;
    }

    @NonNull
    @Override
    public SizeFilterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.fliter_size_card, parent, false);
        return new SizeFilterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SizeFilterViewHolder holder, int position) {
        SizeOption option = items.get(position);
        holder.radioButton.setText(option.name);
        // Checked and selected are cleared first because holders are reused, so a row shows as
        // checked only when the session lists below say so.
        holder.radioButton.setChecked(false);
        holder.radioButton.setSelected(false);
        String optionType = option.type;

        if (optionType.equalsIgnoreCase("Size")) {
            // The listener is built on each bind with this holder and option, so it refers to the
            // item currently shown.
            holder.radioButton.setOnClickListener(new SizeSelectClickListener(this, holder, option));

            // The state is restored only when that filter list is non-empty and the shown name is
            // in the matching selected-names list. The checked state is cleared above before
            // this restores it.
            if (AppSession.instance.filterSizes.size() > 0) {
                String buttonText = holder.radioButton.getText().toString();

                if (AppSession.instance.filterSizeNames.contains(buttonText)) {
                    holder.radioButton.setChecked(true);
                    holder.radioButton.setSelected(true);
                }
            }
        } else if (optionType.equalsIgnoreCase("size(numbers)")) {
            // Number sizes follow the same rule, using filterNumberSizes for the non-empty test
            // and filterNumberSizeValues for the name match.
            holder.radioButton.setOnClickListener(new SizeCheckClickListener(this, holder, option));

            if (AppSession.instance.filterNumberSizes.size() > 0) {
                String buttonText = holder.radioButton.getText().toString();

                if (AppSession.instance.filterNumberSizeValues.contains(buttonText)) {
                    holder.radioButton.setChecked(true);
                    holder.radioButton.setSelected(true);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * The label view is looked up, but binding writes only to the radio button.
     */
    public class SizeFilterViewHolder extends RecyclerView.ViewHolder {
        public TextView label;
        public RadioButton radioButton;

        public SizeFilterViewHolder(@NonNull View view) {
            super(view);
            radioButton = view.findViewById(R.id.radioButton);
            label = view.findViewById(R.id.v_or_g);
        }
    }
}
