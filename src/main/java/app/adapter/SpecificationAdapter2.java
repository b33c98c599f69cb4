/*
 * Binds product specification rows. Each spec's value is expected as "key::value". The key is
 * shown as a yellow title and the value as its info text. A spec without "::" hides the whole
 * specification section of SingleProductActivity through its static layout field, instead of
 * binding the row.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.Syvelix.UserApp.Activity.SingleProductActivity;
import com.Syvelix.UserApp.R;

import app.common.model.SpecificationItem;

import java.util.ArrayList;

public class SpecificationAdapter2 extends RecyclerView.Adapter {

    public Context context;
    public ArrayList<SpecificationItem> specs;




    public SpecificationAdapter2(Context context, ArrayList<SpecificationItem> specs) {

        this.context = context;
        this.specs = specs;

    }

    @Override
    public SpecificationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.splprospecification_card, parent, false);
        SpecificationViewHolder vh = new SpecificationViewHolder(view);
        return vh;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SpecificationItem item = specs.get(position);
        String value = item.value;

        // A limit of -1 keeps trailing empty parts. For example, "Colour::Red" shows Colour and
        // Red, and "Colour::" shows an empty value. For "a::b::c", only "a" and "b" are used.
        if(value.contains("::")) {

            String[] specValues = value.split("::", -1);
            String specKey = specValues[0];
            String specValue = specValues[1];

            ((SpecificationViewHolder)holder).titleView.setText(specKey);
            ((SpecificationViewHolder)holder).titleView.setTextColor(Color.parseColor("#FDB813"));
            ((SpecificationViewHolder)holder).infoView.setText(specValue);

        }else {
            // This hides the whole section for every row, and this holder's texts are left as they
            // were.
            SingleProductActivity.specificationLayout.setVisibility(View.GONE);
        }
    }


    @Override
    public int getItemCount() {
        return specs.size();
    }


    public class SpecificationViewHolder extends RecyclerView.ViewHolder {


        public TextView titleView;
        public TextView infoView;



        public SpecificationViewHolder(View itemView) {
            super(itemView);

            this.titleView = itemView.findViewById(R.id.title);
            this.infoView = itemView.findViewById(R.id.info);
        }



    }

}
