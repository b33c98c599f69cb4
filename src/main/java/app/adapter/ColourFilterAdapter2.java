/*
 * Lists Category entries as radio buttons in a RecyclerView, one fliter_colour_card row per entry,
 * with each row's colour swatch hidden. A button is shown checked when AppSession.instance holds a
 * non-empty filterCategoryIds and its filterCategoryNames contains the category name. Every tap is
 * handed to a CategoryCheckListener built with this adapter, the row's holder and its Category.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.Syvelix.UserApp.R;

import app.model.Category;
import app.state.AppSession;

import java.util.ArrayList;

public class ColourFilterAdapter2  extends RecyclerView.Adapter{

    /**
     * Backs both getItemCount and onBindViewHolder, so a row index maps straight to an entry;
     * changes to the list show only after the adapter is notified.
     */
    public ArrayList<Category> colourList ;
    public Context context;

    public ColourFilterAdapter2(Context context,ArrayList<Category> colourList){
        this.context = context;
        this.colourList = colourList;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(context);

        View view = inflater.inflate(R.layout.fliter_colour_card, parent, false);

        ColourHolder colourHolder = new ColourHolder(view);

        return colourHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        ColourHolder colourHolder = (ColourHolder) holder;

        Category item = colourList.get(position);

        final String name = item.name;

        colourHolder.radioButton.setText(name);

        // A new listener is attached on every bind, replacing the one left from the item this
        // recycled holder showed before.
        colourHolder.radioButton.setOnClickListener(new CategoryCheckListener(this,colourHolder,item));

        // Checks the button only when filterCategoryIds is non-empty and filterCategoryNames contains the
        // name just set as its text; otherwise it is unchecked, so a recycled button does not
        // stay checked.
        if(AppSession.instance.filterCategoryIds.size()>0 && AppSession.instance.filterCategoryNames.contains(colourHolder.radioButton.getText().toString())) {
            colourHolder.radioButton.setChecked(true);
            colourHolder.radioButton.setSelected(true);
        } else {
            colourHolder.radioButton.setChecked(false);
            colourHolder.radioButton.setSelected(false);
        }

    }

    @Override
    public int getItemCount() {
        // No cap is applied, and an empty list gives zero rows.
        return colourList.size();
    }
    public class ColourHolder extends RecyclerView.ViewHolder {

        public RadioButton radioButton;
        public TextView labelView;
        public RelativeLayout colourLayout;
        public ColourHolder(View itemView) {
            super(itemView);

            radioButton = itemView.findViewById(R.id.radioButton_colour);
            labelView = itemView.findViewById(R.id.v_or_g);
            colourLayout = itemView.findViewById(R.id.color);

            // The swatch layout is hidden once, when the holder is made, and onBindViewHolder
            // never shows it, so each row shows only the radio button and its text.
            colourLayout.setVisibility(View.GONE);


        }
    }
}
