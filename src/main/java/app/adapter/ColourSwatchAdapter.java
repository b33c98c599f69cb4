/*
 * Paints each ColorOption as a swatch, using the option's colour code for the inner layer of the
 * swatch background. A ring view is shown where the parallel selectedFlags list holds 1. A tap on
 * a swatch goes to ColourSwatchClickListener, which rewrites selectedFlags and calls
 * notifyDataSetChanged, so the flags list is the selection state that rows are drawn from.
 * selectedColour is static, so every instance shares it.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.Syvelix.UserApp.R;

import app.model.ColorOption;

import java.util.ArrayList;

// Adapter showing selectable colour swatches
public class ColourSwatchAdapter extends RecyclerView.Adapter<ColourSwatchAdapter.ColourSwatchViewHolder> {

    public Context     context;
    public ArrayList<ColorOption> colours;
    /**
     * Parallel to colours: entry i is 1 for the selected swatch and 0 otherwise. It must be at
     * least as long as colours, or binding a position throws IndexOutOfBoundsException.
     */
    public ArrayList<Integer>     selectedFlags;
    /**
     * Not set by the constructor. ColourSwatchClickListener casts it to AttributeBottomSheet, so
     * any other type given here makes a swatch click throw ClassCastException.
     */
    public  ColourSwatchListener   listener;
    /**
     * The text "null" is the no-selection marker, the same marker the click listener tests for.
     */
    public static String selectedColour = "null";



    public ColourSwatchAdapter(Context context,
                               ArrayList<ColorOption> colours,
                               ArrayList<Integer> selectedFlags) {
        this.context       = context;
        this.colours       = colours;
        this.selectedFlags = selectedFlags;
    }

    /**
     * Only colourValue decides the result. For example, ("x", "Red") sets selectedColour to "Red",
     * while ("x", "null") keeps the previous value. A null colourValue throws
     * NullPointerException.
     */
    public static void updateSelectedColour(String value, String colourValue) {
        value.equals("null");
        if (!colourValue.equals("null")) {
            selectedColour = colourValue;
            Log.e("OMG", "valuess = " + selectedColour + " , colour_values = " + colourValue);
        }
    }

    @NonNull
    @Override
    public ColourSwatchViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.color_swatch_card, parent, false);
        return new ColourSwatchViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ColourSwatchViewHolder holder, int position) {
        ColorOption option       = colours.get(position);
        String      colourValue  = option.colorName;
        String      colourCode   = option.colorValue;

        holder.colourValuesView.setText(colourCode);

        // The swatch background must be a LayerDrawable whose R.id.inner layer is a
        // GradientDrawable, or these casts throw ClassCastException.
        GradientDrawable drawable = (GradientDrawable)
                ((LayerDrawable) holder.swatch.getBackground()).findDrawableByLayerId(R.id.inner);
        // A code containing "#", such as "#FF0000", is parsed and painted. Any other code paints
        // white. A code that contains "#" but that Color.parseColor cannot read, such as "#XYZ",
        // throws IllegalArgumentException.
        if (colourCode.contains("#")) {
            drawable.setColor(Color.parseColor(colourCode));
        } else {
            drawable.setColor(Color.parseColor("#FFFFFF"));
        }

        // Only a flag of exactly 1 shows the ring; 0 or any other value hides it.
        holder.swatchBack.setVisibility(
                selectedFlags.get(position) == 1 ? View.VISIBLE : View.GONE);

        // The listener gets both the code and the name, plus this holder, so it can read the
        // current adapter position when clicked.
        holder.swatch.setOnClickListener(
                new ColourSwatchClickListener(this, colourCode, colourValue, position, holder));

    }

    @Override
    public int getItemCount() { return colours.size(); }

    /**
     * Receives the colour code, the colour name, the attribute name and that attribute's position.
     */
    public interface ColourSwatchListener {
        void onColorSelected(String value, String name, String attributeName, int position);
    }

    /**
     * Caches the swatch, its ring and the code label, so rebinding a recycled row does not repeat
     * the lookups.
     */
    public class ColourSwatchViewHolder extends RecyclerView.ViewHolder {
        public TextView      colourValuesView;
        public RelativeLayout swatch;
        public RelativeLayout swatchBack;

        public ColourSwatchViewHolder(@NonNull View itemView) {
            super(itemView);
            swatch            = itemView.findViewById(R.id.color);
            swatchBack        = itemView.findViewById(R.id.color_back);
            CoordinatorLayout coordinatorLayout = itemView.findViewById(R.id.coordinator);
            colourValuesView  = itemView.findViewById(R.id.colour_values);
        }

    }
}
