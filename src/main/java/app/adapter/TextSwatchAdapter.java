/*
 * Shows text swatches as buttons, one per SwatchItem value. A highlight layout is visible only on
 * rows whose entry in the parallel selectedFlags list is 1. Each bind attaches a fresh
 * SwatchClickListener, which rewrites those flags and refreshes the whole list. The flag list is
 * the same object the caller passed in, so the caller sees every change.
 */
package app.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.Syvelix.UserApp.R;

import app.model.SwatchItem;

import java.util.ArrayList;

public class TextSwatchAdapter extends RecyclerView.Adapter<TextSwatchAdapter.SwatchViewHolder> {

    public ArrayList<SwatchItem> items;
    /**
     * Holds one entry per item: 1 means selected and any other value means not selected. It must
     * be at least as long as items, or binding throws IndexOutOfBoundsException.
     */
    public ArrayList<Integer> selectedFlags;
    public Context context;
    public SwatchActionListener listener;
    /**
     * Static, so every adapter instance shares one value. The click listener resets it to the text
     * "null".
     */
    public static String selectedText = "null";

    public interface SwatchActionListener {
        void onSwatchAction(String weightName, String weightValues, String weightId, String attributeName, int position);
    }

    public TextSwatchAdapter(Context context, ArrayList<SwatchItem> items,ArrayList<Integer> selectedFlags) {
        this.context = context;
        this.items = items;
        this.selectedFlags= selectedFlags;
    }

    /**
     * Only the second argument can change selectedText; a value of the text "null" leaves it
     * unchanged. The first argument does not affect the result.
     */
    public static void setSelectedText(String selected_text,String ccc){
        selected_text.equals("null");
        if(!ccc.equals("null")){
            selectedText = ccc;
            Log.e("OMG","textvaluess = "+selectedText+" , colour_values = "+ccc);
        }
    }

    @NonNull
    @Override
    public SwatchViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.text_swatch_card, parent, false);
        return new SwatchViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SwatchViewHolder holder, int position) {
        SwatchItem item = items.get(position);
        String Btag = item.name;
        String value = item.value;
        holder.button.setText(value);
        if(selectedFlags.get(position) == 1){
            holder.layout.setVisibility(View.VISIBLE);
        }else{
            holder.layout.setVisibility(View.GONE);
        }
        // A new listener is created on each bind so it carries that bind's position and holder.
        holder.button.setOnClickListener(new SwatchClickListener(this, position, holder));

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class SwatchViewHolder extends RecyclerView.ViewHolder {
        public Button button;
        public RelativeLayout layout;

        public SwatchViewHolder(@NonNull View itemView) {
            super(itemView);
            button = itemView.findViewById(R.id.button_swatch);
            layout = itemView.findViewById(R.id.relative_back);
        }
    }
}
