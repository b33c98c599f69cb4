/*
 * Fills one popup_address_card row for each saved address in the list it was given. Name, street,
 * city and state are shown with an upper-cased first letter, and the type codes "1" and "2" become
 * Home and Work. The row whose id matches the static OrderSummeryActivity.selectedAddressId is
 * checked and shows its edit area. Each bind attaches listener objects that carry this adapter and
 * the row position, so row clicks are handled by those classes. The list is held by reference, so
 * rows reflect changes to it only after a notify call.
 */
package app.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.Syvelix.UserApp.Activity.OrderSummeryActivity;
import com.Syvelix.UserApp.R;

import app.model.AddressModel;

import java.util.ArrayList;

/**
 * Lists saved addresses. The row whose id equals OrderSummeryActivity.selectedAddressId is shown
 * checked, with its edit area visible.
 */
public class AddressCardAdapter extends RecyclerView.Adapter<AddressCardAdapter.AddressViewHolder> {

    /**
     * Used only to get the LayoutInflater when rows are created.
     */
    public Context context;
    /**
     * Not copied: getItemCount and onBindViewHolder read this list directly, and a bound position
     * is an index into it.
     */
    public ArrayList<AddressModel> addresses;

    // Callbacks for the row actions
    public AddressActionListener editListener;
    public AddressActionListener deleteListener;

    /**
     * Implementations receive the adapter position that was captured when the row was bound.
     */
    public interface AddressActionListener {
        void onAddressEdit(int position);
        void onAddressDelete(int position);
    }

    /**
     * Neither listener field is set here, so both stay null until a caller assigns them.
     */
    public AddressCardAdapter(Context context,
                              ArrayList<AddressModel> addresses) {


        this.context   = context;
        this.addresses = addresses;

    }

    @NonNull
    @Override
    public AddressViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing false for attachToRoot lets RecyclerView attach the row itself, while parent
        // still supplies the layout params.
        View view = LayoutInflater.from(context)
                .inflate(R.layout.popup_address_card, parent, false);
        return new AddressViewHolder(view);
    }

    /**
     * Every text field read below must be non-null, and name, street, city and state must be
     * non-empty, or the string calls throw.
     */
    @Override
    public void onBindViewHolder(@NonNull AddressViewHolder holder, final int position) {

        AddressModel address = addresses.get(position);
        String address_id = address.addressId;
        String address_holder_name = address.name;
        String address_type = address.type;
        String address_phone = address.phone;
        String street = address.street;
        String city = address.city;
        String state = address.state;
        String pincode = address.pincode;

        // Upper-cases only the first character. For example, "ravi" becomes "Ravi". An empty name
        // makes substring(0, 1) throw StringIndexOutOfBoundsException.
        String first1 = address_holder_name.substring(0, 1).toUpperCase();
        String others1 = address_holder_name.substring(1);
        String address_holder_names = first1 + others1;

        Log.d("OMG", "position = "+ position);

        // A null address_id just fails the match. A null selectedAddressId throws.
        if(OrderSummeryActivity.selectedAddressId.equalsIgnoreCase(address_id)){

            holder.selectRadio.setChecked(true);
            holder.editLayout.setVisibility(View.VISIBLE);
        } else {
            holder.selectRadio.setChecked(false);
            holder.editLayout.setVisibility(View.GONE);
        }

        holder.nameView.setText(address_holder_names);

        // "1" shows Home and "2" shows Work, with case ignored. Any other code, such as "Other",
        // is shown as it is.
        if(address_type.equalsIgnoreCase("1"))
        {
            holder.typeView.setText("Home");
        }
        else if(address_type.equalsIgnoreCase("2"))
        {
            holder.typeView.setText("Work");
        }
        else{
            holder.typeView.setText(address_type);
        }

        // Street, city and state get the same first-letter capitalisation as the name, so each
        // must be non-empty.
        String first = street.substring(0, 1).toUpperCase();
        String others = street.substring(1);
        String streets = first + others;

        String first2 = city.substring(0, 1).toUpperCase();
        String others2 = city.substring(1);
        String citys = first2 + others2;

        String first3 = state.substring(0, 1).toUpperCase();
        String others3 = state.substring(1);
        String states = first3 + others3;

        // For example, "12 main rd", "pune", "mh" and "411001" show as "12 main rd , Pune , Mh ,
        // 411001", because a leading digit is not changed by toUpperCase.
        holder.addressView.setText(streets +" , "+ citys +" , "+ states + " , " + pincode);
        holder.phoneView.setText(address_phone);

        // Edit click
        holder.editLayout.setOnClickListener(new RowClickListener(this, position));

        // Each listener keeps the position from this bind. The item view and radio listeners also
        // keep the holder, so they can change this row's views.
        holder.editButton.setOnClickListener(new PositionClickListener2(this, position));

        holder.itemView.setOnClickListener(new ItemSelectListener(this, position, holder));

        holder.selectRadio.setOnClickListener(new CategoryItemSelectListener(this, position, holder));

    }

    @Override
    public int getItemCount() { return addresses.size(); }

    /**
     * Looks up the row's child views once per inflated row, so rebinding a recycled row reuses
     * them.
     */
    public class AddressViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView, typeView, phoneView, addressView;
        public Button   editButton;
        public LinearLayout editLayout;
        public RadioButton  selectRadio;

        public AddressViewHolder(View v) {
            super(v);
            nameView    = v.findViewById(R.id.pro_name);
            typeView    = v.findViewById(R.id.pro_types);
            addressView = v.findViewById(R.id.address);
            phoneView   = v.findViewById(R.id.phone_number);
            editButton  = v.findViewById(R.id.editaddress);
            editLayout  = v.findViewById(R.id.editaddress_layout);
            selectRadio = v.findViewById(R.id.radioButton);

        }
    }
}
