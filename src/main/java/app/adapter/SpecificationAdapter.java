/*
 * Lists product specification lines, one card per DescriptionItem, splitting each text into a
 * title and an info value. An item without the separator does not fill its card. Instead it hides
 * SingleProductActivity's static optionsLayout, however many other items are valid.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.Syvelix.UserApp.Activity.SingleProductActivity;
import com.Syvelix.UserApp.R;

import app.model.DescriptionItem;

import java.util.ArrayList;

public class SpecificationAdapter extends RecyclerView.Adapter {
    public Context context;
    public ArrayList<DescriptionItem> items;

    public SpecificationAdapter(@NonNull Context context, ArrayList<DescriptionItem> items) {
        this.context = context;
        this.items = items;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.splprospecification_card, parent, false);
        return new SpecificationHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        SpecificationHolder h = (SpecificationHolder) holder;
        DescriptionItem data = items.get(position);

        String splitval = data.text;

        // Text has the form "title::info". Info is only the part between the first and second
        // "::", so "a::b::c" shows "b". Text ending in "::" shows an empty info.
        if (splitval.contains("::")) {
            // The -1 limit keeps trailing empty pieces, so "Color::" splits into two parts and
            // index 1 exists. With the default limit the empty piece would be dropped and index 1
            // would throw.
            String[] divideVal = splitval.split("::", -1);
            String title = divideVal[0];
            String info = divideVal[1];

            h.title.setText(title);
            h.title.setTextColor(Color.parseColor("#FDB813"));
            h.info.setText(info);
        } else {
            // This card's title and info keep whatever text a recycled holder had.
            SingleProductActivity.optionsLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class SpecificationHolder extends RecyclerView.ViewHolder {
        public TextView title, info;

        public SpecificationHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            info = itemView.findViewById(R.id.info);
        }
    }
}
