/*
 * Shows attribute values as text swatch buttons, one per SwatchItem2. A background layout on each
 * row is shown or hidden from a parallel list of flags. Each button gets a
 * SizeSelectClickListener2 built from the adapter, the row position and the holder, and each row
 * keeps its item id in a hidden text view. A static selectedColour string, shared by every
 * instance, records the last colour passed to updateColour.
 */
package app.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.Syvelix.UserApp.R;

import java.util.ArrayList;

import app.model.SwatchItem2;

public class SwatchAdapter extends RecyclerView.Adapter {

    public SwatchListener swatchListener;
    public Context context;
    public ArrayList<SwatchItem2> items;
    /**
     * Holds one entry per item, by position: 1 shows the row's background layout and any other
     * value hides it. The list must be at least as long as items.
     */
    public ArrayList<Integer> visibilities;
    /**
     * The text "null" marks that no colour has been recorded; it is a string, not a null
     * reference.
     */
    public static String selectedColour = "null";

    public interface SwatchListener {
        void onTextSwatchAction(String value, String name, String attributeName, int position);
    }

    /**
     * Replaces selectedColour only when colour_values is not the text "null", so passing "null"
     * keeps the previous colour.
     */
    public static void updateColour( String values, String colour_values){
        values.equals("null");
        if (!colour_values.equals("null")){
            selectedColour = colour_values;
            Log.e("OMG", "valuess = "+selectedColour+" , colour_values = "+colour_values);
        }
    }

    public SwatchAdapter(Context context, ArrayList<SwatchItem2> items, ArrayList<Integer> visibilities) {
        this.context = context;
        this.items = items;
        this.visibilities = visibilities;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((SwatchViewHolder) holder).bind(items.get(position), position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.text_swatch_card, parent, false);
        return new SwatchViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class SwatchViewHolder extends RecyclerView.ViewHolder {

        public Button swatchButton;
        public RelativeLayout backLayout;
        public TextView hiddenText;

        public SwatchViewHolder(View itemView) {
            super(itemView);
            swatchButton = itemView.findViewById(R.id.button_swatch);
            backLayout = itemView.findViewById(R.id.relative_back);
            hiddenText = itemView.findViewById(R.id.text_hidden);
        }

        void bind(SwatchItem2 item, int position) {
            String itemId = item.id;
            String originalText = item.name;

            swatchButton.setText(originalText);
            hiddenText.setText(itemId);

            // A null entry throws NullPointerException when it is unboxed for this comparison.
            if (visibilities.get(position) == 1)
                backLayout.setVisibility(View.VISIBLE);
            else
                backLayout.setVisibility(View.GONE);

            swatchButton.setOnClickListener(new SizeSelectClickListener2(SwatchAdapter.this, position, this));

        }
    }
}
