/*
 * Shows a single-choice list of ColourOption rows as radio buttons, tracking the chosen row by
 * index in selectedPosition and restoring it at each bind. A click moves the selection and asks
 * RecyclerView to rebind the old and new rows. Binding the checked row is what pushes the choice
 * out to PaymentActivity.
 */
package app.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.model.ColourOption;

import com.Syvelix.UserApp.Activity.PaymentActivity;
import com.Syvelix.UserApp.R;

import java.util.ArrayList;

public class ColourFilterAdapter extends RecyclerView.Adapter<ColourFilterAdapter.ColourViewHolder> {

    public Context context;

    /**
     * -1 means nothing is chosen; otherwise it is the adapter position of the last clicked row.
     */
    public int selectedPosition;

    public ArrayList<ColourOption> colours;

    public ColourFilterAdapter(Context context, ArrayList<ColourOption> colours) {
        selectedPosition = -1;
        this.context = context;
        this.colours = colours;
    }

    @NonNull
    @Override
    public ColourViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new ColourViewHolder(LayoutInflater.from(this.context).inflate(R.layout.fliter_colour_card, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ColourViewHolder colourViewHolder, int i) {
        ColourOption colour = this.colours.get(i);

        colourViewHolder.radioButton.setText(colour.name);

        // Clickable is reset to true before the stock test because a recycled holder may come from
        // an out-of-stock row.
        colourViewHolder.radioButton.setChecked(i == selectedPosition);
        colourViewHolder.radioButton.setClickable(true);

        // Rows with stock "0" are unchecked and not clickable even when they are selectedPosition,
        // so no value is written for them.
        if (colour.stock.equalsIgnoreCase("0")) {
            colourViewHolder.radioButton.setClickable(false);
            colourViewHolder.radioButton.setChecked(false);
        }
        // Binding the checked row writes its value into the static
        // PaymentActivity.methodTextView. Every rebind of that row therefore rewrites it.
        if (colourViewHolder.radioButton.isChecked()) {
            PaymentActivity.methodTextView.setText(colour.value);
            Log.e("OMG", "PaymentActivity.method = " + PaymentActivity.methodTextView.getText().toString());
        }
    }

    @Override
    public int getItemCount() {
        return colours.size();
    }

    public class ColourViewHolder extends RecyclerView.ViewHolder {

        public RelativeLayout colourLayout;

        public RadioButton radioButton;

        public ColourViewHolder(@NonNull View view) {
            super(view);

            radioButton = view.findViewById(R.id.radioButton_colour);

            colourLayout = view.findViewById(R.id.color);

            TextView vOrGView = view.findViewById(R.id.v_or_g);

            // The color layout starts hidden, and nothing here shows it again.
            colourLayout.setVisibility(View.GONE);

            radioButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Both the old and new positions are refreshed so the old row unchecks and the
                    // new row checks and writes its value when it rebinds.
                    int initialSelectedPosition = ColourFilterAdapter.this.selectedPosition;
                    ColourFilterAdapter.this.selectedPosition = getAdapterPosition();
                    notifyItemRangeChanged(initialSelectedPosition, 1);
                    notifyItemRangeChanged(ColourFilterAdapter.this.selectedPosition, 1);
                }
            });
        }
    }




}
