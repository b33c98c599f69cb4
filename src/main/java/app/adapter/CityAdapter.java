/*
 * Lists CategoryItem2 entries in a picker, one spinner card per item showing its id, name and
 * value. Tapping a card looks the item up in the hosting SpinnerActivity's lists. It then writes
 * the item's name and value into static views and fields of AddAddressActivity or
 * EditAddressActivity, chosen by AppSession.instance.addressPickerMode. After a handled tap it
 * clears the picker's search text and goes back, even when no mode matched.
 */
package app.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.Syvelix.UserApp.Activity.AddAddressActivity;
import com.Syvelix.UserApp.Activity.EditAddressActivity;
import com.Syvelix.UserApp.Activity.SpinnerActivity;
import com.Syvelix.UserApp.R;

import app.state.AppSession;
import app.model.CategoryItem2;

import java.util.ArrayList;

public class CityAdapter extends RecyclerView.Adapter {
    public Context context;
    public ArrayList<CategoryItem2> cities;
    /**
     * Must be set to the SpinnerActivity that hosts the list. Clicks do nothing while it is null,
     * and any other implementer fails the cast in the click handler with ClassCastException.
     */
    public SelectionListener listener;

    // Marker type; the click handler casts it to SpinnerActivity.
    public interface SelectionListener {
    }

    public CityAdapter(Context context, ArrayList<CategoryItem2> cities) {
        this.context = context;
        this.cities = cities;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.spinner_card, parent, false);
        return new CityHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CityHolder cityHolder = (CityHolder) holder;
        CategoryItem2 city = cities.get(position);

        String city_id = city.id;
        String city_name = city.name;
        String city_status = city.value;

        // city_status_tv shows the item's value, which is also what a tap stores as the selected
        // id or pincode.
        cityHolder.city_id_tv.setText(city_id);
        cityHolder.city_name_tv.setText(city_name);
        cityHolder.city_status_tv.setText(city_status);
    }

    @Override
    public int getItemCount() {
        return cities.size();
    }

    public class CityHolder extends RecyclerView.ViewHolder {
        public TextView city_name_tv, city_id_tv, city_status_tv;

        public CityHolder(View itemView) {
            super(itemView);

            city_name_tv = itemView.findViewById(R.id.city_name);
            city_id_tv = itemView.findViewById(R.id.city_id);
            city_status_tv = itemView.findViewById(R.id.city_status);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        int p = getAdapterPosition();
                        // -1 equals RecyclerView.NO_POSITION, returned while the holder has no
                        // adapter position, such as during removal.
                        if (p != -1) {
                            CategoryItem2 data;

                            SpinnerActivity spinnerActivity = (SpinnerActivity)listener;
                            // The tapped position is looked up in the activity's filtered list
                            // when it is long enough, and in the full list otherwise, never in
                            // this adapter's cities. With 3 filtered entries, tapping position 1
                            // reads filteredItems.get(1); with none, it reads items.get(1).
                            if(spinnerActivity.filteredItems.size() > p) {
                                data = spinnerActivity.filteredItems.get(p);
                            }
                            else {
                                data = spinnerActivity.items.get(p);
                            }
                            String dataName = data.name;
                            String dataID = data.value;

                            // Mode names match ignoring case. The state and district modes store
                            // the item's value as the selected id in both the activity and
                            // AppSession. City mode instead puts the value into the pincode field
                            // and reveals the city label layout, with no AppSession write.
                            if (AppSession.instance.addressPickerMode.equalsIgnoreCase("state")) {
                                AddAddressActivity.stateButton.setText(dataName);
                                AddAddressActivity.selectedStateId = dataID;
                                AppSession.instance.addressStateId = AddAddressActivity.selectedStateId;
                                Log.e("OMG", "state == " + dataName + " state_id == " + dataID);

                            }
                            else if (AppSession.instance.addressPickerMode.equalsIgnoreCase("district")) {
                                AddAddressActivity.districtButton.setText(dataName);
                                AddAddressActivity.selectedDistrictId = dataID;
                                AppSession.instance.addressDistrictId = AddAddressActivity.selectedDistrictId;
                                Log.e("OMG", "district == " + dataName + " dist_id == " + dataID);

                            }
                            else if (AppSession.instance.addressPickerMode.equalsIgnoreCase("city")) {
                                AddAddressActivity.cityLabelLayout.setVisibility(View.VISIBLE);
                                AddAddressActivity.cityButton.setText(dataName);
                                AddAddressActivity.pincodeFields.setText(dataID);
                                Log.e("OMG", "city == " + dataName + " pincode == " + dataID);
                            } else if (AppSession.instance.addressPickerMode.equalsIgnoreCase("state_update")) {
                                EditAddressActivity.stateButton.setText(dataName);
                                EditAddressActivity.selectedStateId = dataID;
                                AppSession.instance.addressStateId = EditAddressActivity.selectedStateId;
                            } else if (AppSession.instance.addressPickerMode.equalsIgnoreCase("district_update")) {
                                EditAddressActivity.districtButton.setText(dataName);
                                EditAddressActivity.selectedDistrictId = dataID;
                                AppSession.instance.addressDistrictId = EditAddressActivity.selectedDistrictId;
                            } else if (AppSession.instance.addressPickerMode.equalsIgnoreCase("city_update")) {
                                EditAddressActivity.cityLabelLayout.setVisibility(View.VISIBLE);
                                EditAddressActivity.cityButton.setText(dataName);
                                EditAddressActivity.pincodeInput.setText(dataID);
                            }
                            // Runs for every handled tap, including one whose mode matched none of
                            // the branches.
                            spinnerActivity.searchField.setText("");
                            spinnerActivity.onBackPressed();

                        }
                    }
                }
            });
        }
    }
}
