/*
 * Presents the customer's saved addresses as selectable cards, fetched once in onCreate from the
 * customer-address endpoint for AppSession.instance.userId under the tag "getCustomerAddress".
 * onSuccess2 parses the reply into AddressModel objects and shows them through an
 * AddressCardAdapter under the title "Select Address". An empty list, a non-success reply with
 * status "false", a parse failure or onError switches to an "Add Address" state with the recycler
 * hidden. Choosing a card passes the address to OrderSummeryActivity through its static members
 * and goes back; the other card action opens EditAddressActivity with the address in intent
 * extras.
 */
package com.Syvelix.UserApp.Activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.Syvelix.UserApp.R;

import app.adapter.AddressCardAdapter;
import app.model.AddressModel;
import app.ui.api.ApiUrls;
import app.listener.TaggedCallback;
import app.listeners.AddressPopupAddressListener;
import app.listeners.AddressPopupBackListener;
import app.listeners.AddressPopupBackListenerAlt;
import app.network.ApiRequestHolder;
import app.state.AppSession;
import app.ui.dialog.LoadingDialog;

import java.util.ArrayList;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class AddressPopupActivity extends AppCompatActivity implements TaggedCallback {
    public LoadingDialog loadingDialog;

    public RecyclerView addressRecycler;
    public AddressCardAdapter adapter;
    public ArrayList<AddressModel> addresses;

    public LinearLayout backLayout;
    public ImageView backButton;
    public TextView addAddressText, titleText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_address_popup_fragemnt);

        addressRecycler = findViewById(R.id.address_recycle);
        addAddressText = findViewById(R.id.add_address);
        // The add-address text stays hidden until a reply or an error decides which state to show.
        addAddressText.setVisibility(View.GONE);

        loadingDialog = new LoadingDialog(this);
        // The dialog window's background is made transparent; hideLoading closes the dialog only
        // while it is showing.
        loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        backLayout = findViewById(R.id.dacK_image_layout);
        backButton = findViewById(R.id.login_backbutton);
        titleText = findViewById(R.id.title);
        TextView call = findViewById(R.id.call_again);

        // The back row and the back icon each get their own listener class, both constructed with
        // this activity.
        backLayout.setOnClickListener(new AddressPopupBackListener(this));
        backButton.setOnClickListener(new AddressPopupBackListenerAlt(this));

        addressRecycler.setHasFixedSize(true);
        addressRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // Filled only by onSuccess2; the card callbacks use adapter positions directly as indexes
        // into this list, which is the list the adapter is built with.
        addresses = new ArrayList<AddressModel>();
        addresses.clear();

        boolean netConnectionAvailable = false;

        final Pattern emailPattern = Pattern.compile("[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}\\@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+");

        try {
            // A connectivity lookup that throws is treated as offline.
            ConnectivityManager connectivity = (ConnectivityManager) AddressPopupActivity.this.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivity.getActiveNetworkInfo() != null)
                netConnectionAvailable = true;
        } catch (Exception e) {
        }

        if (netConnectionAvailable) {
            // Unlike the address list screen, no loading dialog is shown and the keyboard is not
            // hidden before the request is sent.
            String url = ApiUrls.customerAddressUrl + AppSession.instance.userId;

            new ApiRequestHolder(this, AddressPopupActivity.this, "getCustomerAddress", url);
        } else {
            // Offline, no request is made, so the add-address text stays hidden and the title
            // keeps its layout value.
            Toast.makeText(AddressPopupActivity.this, "Cannot connect to Internet! Please check your internet connection.", Toast.LENGTH_LONG).show();
        }

        // Registered after the request is sent; the text only becomes visible once a reply or an
        // error arrives.
        addAddressText.setOnClickListener(new AddressPopupAddressListener(this));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Handles only the "getCustomerAddress" tag. A non-success reply whose "status" is anything
     * other than "false" changes nothing on screen.
     */
    @Override
    public void onSuccess2(String response, String requestTag) {
        switch (requestTag) {
            case "getCustomerAddress":
                try {
                    JSONObject jObj = new JSONObject(response);
                    String message = jObj.getString("message");

                    if (message.equalsIgnoreCase("Success")) {
                        JSONArray addressList = jObj.getJSONArray("data");
                        // Stored in AppSession before the emptiness check, so an empty array
                        // replaces any earlier one.
                        AppSession.instance.customerAddresses = addressList;

                        if (addressList.length() == 0) {
                            hideLoading();
                            addAddressText.setVisibility(View.VISIBLE);
                            addressRecycler.setVisibility(View.GONE);
                            titleText.setText("Add Address");
                        } else {
                            hideLoading();
                            // A missing key in any entry throws from getString and jumps to the
                            // catch, which hides the recycler even though earlier entries were
                            // already added to addresses.
                            for (int j = 0; j < addressList.length(); j++) {

                                JSONObject addressObj = addressList.getJSONObject(j);

                                String id = addressObj.getString("id");
                                String customerId = addressObj.getString("customer_id");
                                String name = addressObj.getString("name");
                                String mobileNumber = addressObj.getString("mobile_number");
                                String alternativeMobileNumber = addressObj.getString("alternative_mobile_number");
                                String type = addressObj.getString("type");
                                String address = addressObj.getString("address");

                                String city = addressObj.getString("city");
                                String stateId = addressObj.getString("state_id");
                                String countryId = addressObj.getString("country_id");
                                String postalCode = addressObj.getString("postal_code");
                                String landmark = addressObj.getString("landmark");
                                String isDefault = addressObj.getString("is_default");
                                // The key is spelled "distrinct_id" as the server JSON has it, and
                                // the edit intent reuses that spelling in "e_distrinct_id".
                                String districtId = addressObj.getString("distrinct_id");
                                String latitude = addressObj.getString("latitude");
                                String longitude = addressObj.getString("longitude");

                                // Argument order differs from the read order: landmark and
                                // postalCode follow city, and isDefault follows districtId.
                                addresses.add(new AddressModel(id, customerId, name, mobileNumber, alternativeMobileNumber, type, address, city, landmark, postalCode, stateId, countryId, districtId, isDefault, latitude, longitude));
                            }

                            adapter = new AddressCardAdapter(this, addresses);
                            addressRecycler.setAdapter(adapter);
                            // When addresses exist, both the cards and the add-address text are
                            // visible.
                            addAddressText.setVisibility(View.VISIBLE);
                            addressRecycler.setVisibility(View.VISIBLE);
                            titleText.setText("Select Address");

                            // One listener object serves as both deleteListener and editListener.
                            // Go by the bodies, not the names: onAddressDelete opens
                            // EditAddressActivity, and onAddressEdit picks the address for the
                            // order summary.
                            adapter.deleteListener = adapter.editListener = new AddressCardAdapter.AddressActionListener() {
                                @Override
                                public void onAddressDelete(int position) {
                                    // Sets addressFormCaller to "order summery" before starting
                                    // EditAddressActivity; every model field except latitude and
                                    // longitude is copied into an extra with an "e_" prefix.
                                    AppSession.instance.addressFormCaller = "order summery";
                                    AddressModel addressModel = addresses.get(position);

                                    Intent updateAddress = new Intent(AddressPopupActivity.this, EditAddressActivity.class);
                                    updateAddress.putExtra("e_address_id", addressModel.id);
                                    updateAddress.putExtra("e_customer_id", addressModel.customerId);
                                    updateAddress.putExtra("e_name", addressModel.name);
                                    updateAddress.putExtra("e_mobile_number", addressModel.mobileNumber);
                                    updateAddress.putExtra("e_alternative_mobile_number", addressModel.alternativeMobileNumber);
                                    updateAddress.putExtra("e_type", addressModel.type);
                                    updateAddress.putExtra("e_address", addressModel.address);
                                    updateAddress.putExtra("e_city", addressModel.city);
                                    updateAddress.putExtra("e_landmark", addressModel.landmark);
                                    updateAddress.putExtra("e_postal_code", addressModel.postalCode);
                                    updateAddress.putExtra("e_state_id", addressModel.stateId);
                                    updateAddress.putExtra("e_country_id", addressModel.countryId);
                                    updateAddress.putExtra("e_distrinct_id", addressModel.districtId);
                                    updateAddress.putExtra("e_is_default", addressModel.isDefault);
                                    AddressPopupActivity.this.startActivity(updateAddress);
                                }

                                @Override
                                public void onAddressEdit(int position) {
                                    AddressModel adModel = addresses.get(position);

                                    String addressId = adModel.id;
                                    // The choice is handed over through OrderSummeryActivity's
                                    // static field and static showAddress rather than through an
                                    // intent result; showAddress receives the 13 values in exactly
                                    // the order listed here, for example landmark before city.
                                    OrderSummeryActivity.selectedAddressId = addressId;

                                    String name = adModel.name;
                                    String type = adModel.type;
                                    String address = adModel.address;
                                    String landmark = adModel.landmark;
                                    String city = adModel.city;
                                    String postalCode = adModel.postalCode;
                                    String mobileNumber = adModel.mobileNumber;
                                    String alternativeMobile = adModel.alternativeMobileNumber;
                                    String countryId = adModel.countryId;
                                    String stateId = adModel.stateId;
                                    String districtId = adModel.districtId;
                                    String latitude = adModel.latitude;
                                    String longitude = adModel.longitude;

                                    OrderSummeryActivity.showAddress(name, type, address, landmark, city, postalCode, mobileNumber, alternativeMobile, countryId, stateId, districtId, latitude, longitude);

                                    // Closes the popup once the address has been passed on,
                                    // returning to the previous screen.
                                    AddressPopupActivity.this.onBackPressed();
                                }
                            };
                        }

                    } else {
                        // Reached when "message" is not "Success"; a missing "status" key throws
                        // and ends in the catch's Add Address state. Only a status of "false",
                        // ignoring case, shows the server's message as a toast.
                        String status = jObj.getString("status");

                        if (status.equalsIgnoreCase("false")) {
                            String errorMessage = jObj.getString("message");

                            hideLoading();
                            addressRecycler.setVisibility(View.GONE);
                            addAddressText.setVisibility(View.VISIBLE);

                            titleText.setText("Add Address");

                            Toast.makeText(AddressPopupActivity.this, errorMessage, Toast.LENGTH_LONG).show();
                        }
                    }
                } catch (Exception e) {
                    // Any JSON error falls back to the Add Address state, with no toast.
                    e.printStackTrace();
                    hideLoading();
                    addressRecycler.setVisibility(View.GONE);
                    addAddressText.setVisibility(View.VISIBLE);
                    titleText.setText("Add Address");
                }

                break;
        }
    }

    /**
     * Every failure, whatever its status code, shows the Add Address state; only "Internal Server
     * Error", matched ignoring case, is also toasted.
     */
    @Override
    public void onError(int statusCode, String errorMessage, String requestTag) {
        Log.e("OMG", "FailureJson == " + errorMessage);

        titleText.setText("Add Address");

        addAddressText.setVisibility(View.VISIBLE);
        addressRecycler.setVisibility(View.GONE);
        if (errorMessage.equalsIgnoreCase("Internal Server Error")) {
            Toast.makeText(AddressPopupActivity.this, errorMessage, Toast.LENGTH_LONG).show();
        }

        hideLoading();
    }

    /**
     * Closes the dialog through its onBackPressed instead of dismiss, so LoadingDialog's own back
     * handling decides how it goes away; nothing happens if the dialog is not showing.
     */
    public final void hideLoading() {
        if (loadingDialog.isShowing()) {
            loadingDialog.onBackPressed();
        }
    }
}
