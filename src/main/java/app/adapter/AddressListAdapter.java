/*
 * Shows a list of AddressModel entries as address_card rows and wires the edit, delete and card
 * taps on each row. Type code "1" is shown as Home and "2" as Work, and any other type is shown as
 * it is. The edit and delete handlers act only when their listener field is non-null. Each casts
 * that listener to AddressListAdapter's host, AddressListActivity, and reads the tapped entry from
 * the activity's addresses list at the current adapter position. Edit starts EditAddressActivity
 * with every address field as an extra. Delete checks for an active network, then sends a request
 * tagged "deleteCustomerAddress" through AuthStringApiCall, or shows a toast instead.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.Syvelix.UserApp.Activity.AddressListActivity;
import com.Syvelix.UserApp.Activity.EditAddressActivity;
import com.Syvelix.UserApp.R;

import app.model.AddressModel;
import app.network.AuthStringApiCall;
import app.ui.api.ApiUrls;

import java.util.ArrayList;
import java.util.regex.Pattern;

public class AddressListAdapter extends RecyclerView.Adapter<AddressListAdapter.AddressViewHolder> {

    public Context context;
    /**
     * The adapter keeps the given list itself rather than a copy, so later changes to that list
     * appear after a notify call.
     */
    public ArrayList<AddressModel> addresses;

    /**
     * The edit and delete handlers cast their listener to AddressListActivity, so these two fields
     * must be set to that activity or be left null.
     */
    public AddressListCallback editListener;
    public AddressListCallback deleteListener;
    public AddressListCallback cardListener;


    /**
     * This interface declares no methods, so the adapter only null-checks and casts values of this
     * type.
     */
    public interface  AddressListCallback{
    }

    public AddressListAdapter(Context context, ArrayList<AddressModel> addresses){
        this.context=context;
        this.addresses=addresses;
    }

    @Override
    public AddressListAdapter.AddressViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent supplies layout params, while attachToRoot is false because RecyclerView
        // attaches the row itself.
        View v=LayoutInflater.from(context).inflate(R.layout.address_card,parent,false);
        return new AddressViewHolder(v);
    }

    @Override
    public void onBindViewHolder(AddressListAdapter.AddressViewHolder holder, int position) {
        AddressModel addressModel = this.addresses.get(position);

        String name = addressModel.name;
        // The variable email holds the model's type field, and equalsIgnoreCase is called on it,
        // so type must be non-null.
        String email = addressModel.type;
        String mobileNumber = addressModel.mobileNumber;
        String address = addressModel.address;
        String landmark = addressModel.landmark;
        String city = addressModel.city;
        String zip_code = addressModel.postalCode;

        holder.nameView.setText(name);
        // The type code maps to a label, for example "1" gives Home, "2" gives Work and "Office"
        // stays "Office".
        if (email.equalsIgnoreCase("1")) {
            holder.typeView.setText("Home");
        }else if (email.equalsIgnoreCase("2")) {
            holder.typeView.setText("Work");
        }else {
            holder.typeView.setText(email);
        }
        // The four parts are joined with " , ", so "addr", "mark", "town" and "100" give "addr ,
        // mark , town , 100". A null part prints as the text null.
        holder.addressView.setText(address+" , "+landmark+" , "+city+" , "+zip_code);
        holder.phoneView.setText(mobileNumber);


    }

    @Override
    public int getItemCount() {
        return this.addresses.size();
    }

    /**
     * The row's views are found once per holder. The click handlers read the adapter position when
     * the click happens, not when the row was bound, so they stay correct after items move.
     */
    public class AddressViewHolder extends RecyclerView.ViewHolder {

        public TextView nameView;
        public TextView typeView;
        public TextView addressView;
        public TextView editView;
        public TextView deleteView;
        public TextView phoneView;


        public AddressViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.pro_name);
            typeView = itemView.findViewById(R.id.pro_types);
            addressView = itemView.findViewById(R.id.address);
            editView = itemView.findViewById(R.id.edit);
            deleteView = itemView.findViewById(R.id.delete);
            phoneView = itemView.findViewById(R.id.phone_number);
            LinearLayout optionsView = itemView.findViewById(R.id.options);
            editView.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (editListener != null) {
                        // NO_POSITION means the row is being removed or is not laid out yet, and
                        // the tap is then ignored.
                        int position = getAdapterPosition();
                        if (position != RecyclerView.NO_POSITION) {
                            // Opens the edit screen prefilled with the selected address
                            AddressListActivity activity = (AddressListActivity) editListener;
                            Intent intent = new Intent(activity, EditAddressActivity.class);
                            // Reads from the activity's addresses field rather than this adapter's
                            // addresses, so both lists must stay in the same order.
                            AddressModel addressModel = activity.addresses.get(position);
                            intent.putExtra("address_id", addressModel.addressId);
                            intent.putExtra("customer_id", addressModel.customerId);
                            intent.putExtra("name", addressModel.name);
                            intent.putExtra("mobile_number", addressModel.mobileNumber);
                            intent.putExtra("alternative_mobile_number", addressModel.alternativeMobileNumber);
                            intent.putExtra("type", addressModel.type);
                            intent.putExtra("address", addressModel.address);
                            intent.putExtra("city", addressModel.city);
                            intent.putExtra("landmark", addressModel.landmark);
                            intent.putExtra("postal_code", addressModel.postalCode);
                            intent.putExtra("state_id", addressModel.stateId);
                            intent.putExtra("country_id", addressModel.countryId);
                            // The district id is sent under the key distrinct_id, and the
                            // receiving screen must read it under that exact name.
                            intent.putExtra("distrinct_id", addressModel.districtId);
                            intent.putExtra("is_default", addressModel.isDefault);
                            activity.startActivity(intent);
                        }
                    }
                }
            });
            deleteView.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (deleteListener != null) {
                        int position = getAdapterPosition();
                        if (position != RecyclerView.NO_POSITION) {
                            AddressListActivity activity = (AddressListActivity) deleteListener;
                            AddressModel addressModel = activity.addresses.get(position);
                            Pattern.compile("[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}\\@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+");
                            // If the connectivity query throws, isInternet stays false, so no
                            // request is sent and the toast is shown.
                            boolean isInternet = false;
                            try {
                                // This checks only that an active network exists, not that it
                                // actually reaches the server.
                                if (((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo() != null) {
                                    isInternet = true;
                                }
                            } catch (Exception exception) {
                            }
                            if (isInternet) {
                                // The URL is the DELETE_CUSTOMER_ADDRESS prefix followed directly
                                // by the address id, so id 17 gives the prefix plus "17".
                                String url = ApiUrls.DELETE_CUSTOMER_ADDRESS + addressModel.addressId;
                                // The activity is passed as both of the first two arguments, and
                                // the tag names this request.
                                new AuthStringApiCall(activity, activity, "deleteCustomerAddress", url);
                            } else {
                                Toast.makeText(activity.getApplicationContext(), "Cannot connect to Internet! Please check your internet connection.", Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                }
            });

            itemView.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A card tap is only logged, even when cardListener is set.
                    if (cardListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        Log.e("OMG", "card click");
                    }
                }
            });
        }
    }
}
