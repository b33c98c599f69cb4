/*
 * Shows the saved addresses of the customer whose id is AppSession.instance.userId as a vertical
 * list. onCreate wires the add-address controls and the back control, then calls loadAddresses.
 * loadAddresses checks for a network, shows the loading dialog and sends a request tagged
 * "getCustomerAddress". onSuccess2 parses that reply into AddressModel objects, hands them to an
 * AddressListAdapter whose callbacks point back at this activity, and plays a layout animation; an
 * empty or non-success reply shows the empty layout instead. A "deleteCustomerAddress" reply
 * arriving through onSuccess resets AppSession's postal code and reloads the list.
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
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.Syvelix.UserApp.R;

import app.adapter.AddressListAdapter;
import app.adapter.AddressListAdapter.AddressListCallback;
import app.model.AddressModel;
import app.ui.api.ApiUrls;
import app.listener.ResultCallback;
import app.listener.TaggedCallback;
import app.network.ApiRequestHolder;
import app.state.AppSession;
import app.ui.dialog.LoadingDialog;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class AddressListActivity extends AppCompatActivity implements TaggedCallback , ResultCallback, AddressListCallback {
    public LinearLayout addAddressLayout, backLayout;
    public Button addAddressBtn;
    public ImageView addAddressButton;

    public LoadingDialog loadingDialog;

    public AddressListAdapter adapter;
    /**
     * Replaced with a new list on every loadAddresses call, and filled only by onSuccess2.
     */
    public ArrayList<AddressModel> addresses;
    public RecyclerView addressRecycler;
    public LinearLayout emptyLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_list);

        // Reset to the literal string "null", not a Java null, each time this screen is created;
        // the add-address click replaces it with "load Address list" just before starting
        // AddAddressActivity.
        AppSession.instance.addressFormCaller = "null";
        addressRecycler = findViewById(R.id.address_recycle);
        addAddressButton = findViewById(R.id.add_address);
        ImageView empty = findViewById(R.id.empty);
        addAddressBtn = findViewById(R.id.Badd_address);
        emptyLayout = findViewById(R.id.empty_layout);
        backLayout = findViewById(R.id.dacK_image_layout);
        addAddressLayout = findViewById(R.id.add_address_layout);

        loadingDialog = new LoadingDialog(this);
        // The dialog window's own background is made transparent, so only the dialog's layout
        // content is drawn.
        loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        addAddressButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppSession.instance.addressFormCaller = "load Address list";
                Intent chooseAddress = new Intent(AddressListActivity.this, AddAddressActivity.class);
                startActivity(chooseAddress);
            }
        });

        // The add-address row and the separate button both forward to addAddressButton through
        // performClick, so the session flag and the navigation are set in one listener.
        addAddressLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addAddressButton.performClick();
            }
        });

        addAddressBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addAddressButton.performClick();
            }
        });

        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Steps animIndex through layoutAnimations, wrapping to 0 after the last entry. With the
        // single entry present, 0 < 0 is false, so animIndex becomes 0 and onSuccess2 loads
        // layoutAnimations[0].
        if (animIndex < layoutAnimations.length - 1) {
            animIndex++;
        } else {
            animIndex = 0;
        }

        loadAddresses();
    }

    /**
     * Starts a fresh fetch of the list; it is called from onCreate and again after each delete
     * reply, so it resets the recycler's layout manager and the backing list each time.
     */
    public final void loadAddresses() {
        addressRecycler.setHasFixedSize(true);
        addressRecycler.setLayoutManager(new LinearLayoutManager(AddressListActivity.this, RecyclerView.VERTICAL, false));
        // A new list on each call means a reload after a delete does not append to the rows of the
        // previous load; the clear on the next line has nothing to remove.
        addresses = new ArrayList<AddressModel>();
        addresses.clear();
        boolean netConnectionAvailable = false;
        final Pattern emailPattern = Pattern.compile("[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}\\@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+");

        try {
            // Any exception from the connectivity lookup is swallowed and leaves
            // netConnectionAvailable false, which leads to the offline toast. Only the presence of
            // an active network is checked.
            ConnectivityManager connectivity = (ConnectivityManager) AddressListActivity.this.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivity.getActiveNetworkInfo() != null)
                netConnectionAvailable = true;
        } catch (Exception e) {
        }

        if (netConnectionAvailable) {
            // Hides the soft keyboard if a view currently has focus.
            View view = this.getCurrentFocus();
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }

            // Shown only if not already visible, so a reload started while the dialog is still
            // open after a delete does not open it again; hideLoading closes it once a reply or
            // error arrives.
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }

            // The customer id is appended straight onto the customer-address URL, with no
            // separator added here.
            String url = ApiUrls.customerAddressUrl + AppSession.instance.userId;

            // The activity is passed as both the callback and the context; onSuccess2 switches on
            // the "getCustomerAddress" tag given here to choose its parsing branch.
            new ApiRequestHolder(this, AddressListActivity.this, "getCustomerAddress", url);
        } else {
            // Offline: no request is sent and the loading dialog is not opened.
            Toast.makeText(AddressListActivity.this, "Cannot connect to Internet! Please check your internet connection.", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Handles only the "deleteCustomerAddress" tag; other tags fall through the switch. Whatever
     * the status, AppSession.postalCode is reset to the string "null" and the list is reloaded,
     * after which onSuccess2 sets postalCode from the first address again.
     */
    @Override
    public void onSuccess(String response, String requestTag) {
        switch (requestTag) {
            case "deleteCustomerAddress":
                try {
                    Log.e("OMG", "deleteCustomerAddress == " + response);
                    JSONObject jObj = new JSONObject(response);
                    String status = jObj.getString("status");
                    // Only a status equal to "true", ignoring case, shows the server's message as
                    // a toast; any other status reloads without a message.
                    if (status.equalsIgnoreCase("true")) {
                        String message = jObj.getString("message");

                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();

                        hideLoading();

                        AppSession.instance.postalCode = "null";

                    } else {

                        AppSession.instance.postalCode = "null";
                    }

                    loadAddresses();

                } catch (Exception e) {
                    e.printStackTrace();
                    hideLoading();
                    loadAddresses();
                }

                break;
        }
    }

    /**
     * Closes the loading dialog only if it is showing, so extra calls, such as the second one on
     * onSuccess2's filled path, have no further effect.
     */
    public final void hideLoading() {
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Closes the loading dialog on any failure; only a message equal to "Internal Server Error",
     * ignoring case, is shown to the user, and other errors are only logged.
     */
    @Override
    public void onError(int statusCode, String errorMessage, String requestTag) {
        hideLoading();

        Log.e("OMG", "FailureJson == " + errorMessage);

        if (errorMessage.equalsIgnoreCase("Internal Server Error")) {
            Toast.makeText(getApplicationContext(), errorMessage, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * A "message" of "Success" (ignoring case) with a non-empty "data" array fills addresses and
     * attaches a new adapter; an empty array or any other message hides the recycler and shows
     * emptyLayout. Any JSON error, such as a missing key, ends in the catch.
     */
    @Override
    public void onSuccess2(String response, String requestTag) {
        switch (requestTag) {
            case "getCustomerAddress":
                try {
                    Log.e("OMG", "getCustomerAddress == " + response);
                    JSONObject jObj = new JSONObject(response);
                    String message = jObj.getString("message");

                    if (message.equalsIgnoreCase("Success")) {
                        JSONArray addressList = jObj.getJSONArray("data");
                        // Stored in AppSession before the length check, so an empty array is
                        // stored too.
                        AppSession.instance.customerAddresses = addressList;

                        if (addressList.length() != 0) {

                            for (int j = 0; j < addressList.length(); j++) {

                                JSONObject addressObj = addressList.getJSONObject(j);

                                // Only the first entry's postal code goes into AppSession; with
                                // three addresses, postalCode ends up as data[0].postal_code.
                                if (j == 0) AppSession.instance.postalCode = addressObj.getString("postal_code");

                                // Every field is read with getString, which throws if a key is
                                // absent; that stops the loop and reaches the catch, leaving
                                // earlier entries in addresses but no new adapter attached.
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
                                String districtId = addressObj.getString("distrinct_id");
                                String latitude = addressObj.getString("latitude");
                                String longitude = addressObj.getString("longitude");

                                // The constructor takes landmark and postalCode right after city,
                                // and isDefault after districtId, unlike the order the values are
                                // read above; keep the argument order in step with AddressModel.
                                addresses.add(new AddressModel(id, customerId, name, mobileNumber, alternativeMobileNumber, type, address, city, landmark, postalCode, stateId, countryId, districtId, isDefault, latitude, longitude));
                            }

                            adapter = new AddressListAdapter(AddressListActivity.this, addresses);
                            addressRecycler.setAdapter(adapter);
                            // This activity receives the adapter's edit, delete and card
                            // callbacks; they are set before the rows are bound by
                            // notifyDataSetChanged.
                            adapter.editListener = AddressListActivity.this;
                            adapter.deleteListener = AddressListActivity.this;
                            adapter.cardListener = AddressListActivity.this;

                            hideLoading();

                            // The layout animation must be set on the recycler before
                            // scheduleLayoutAnimation, so the rows animate in on the next layout
                            // pass after notifyDataSetChanged.
                            LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(AddressListActivity.this, layoutAnimations[animIndex]);
                            addressRecycler.setLayoutAnimation(controller);
                            adapter.notifyDataSetChanged();
                            addressRecycler.scheduleLayoutAnimation();

                        } else {
                            addressRecycler.setVisibility(View.GONE);
                            emptyLayout.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // Any message other than "Success" is treated like an empty list, and the
                        // server's message is not shown.
                        addressRecycler.setVisibility(View.GONE);
                        emptyLayout.setVisibility(View.VISIBLE);
                    }

                    hideLoading();

                } catch (Exception e) {
                    // Parse failures show a fixed toast; the recycler and the empty layout keep
                    // their current visibility.
                    e.printStackTrace();
                    hideLoading();
                    Toast.makeText(getApplicationContext(), "Unable to load addresses.", Toast.LENGTH_LONG).show();
                }

                break;
        }
    }

    /**
     * Untagged failure callback with the same handling as the tagged onError above.
     */
    @Override
    public void onError(int statusCode, String errorMessage) {
        hideLoading();

        Log.e("OMG", "FailureJson == " + errorMessage);

        if (errorMessage.equalsIgnoreCase("Internal Server Error")) {
            Toast.makeText(getApplicationContext(), errorMessage, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Layout animation resources picked by animIndex; with one entry the index stays 0.
     */
    public int[] layoutAnimations = {R.anim.layout_animation_right_to_left};
    public int animIndex = 0;
}
