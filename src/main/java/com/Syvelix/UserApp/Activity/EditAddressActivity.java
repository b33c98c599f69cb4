/*
 * Shows a form for editing one saved delivery address, prefilled from intent extras, with the
 * country, state and district fixed and the pincode field locked. The extra keys it reads depend
 * on AppSession.addressFormCaller. Three lookups by id turn the stored state and district ids into
 * names on the buttons. The state, district and city buttons set AppSession.addressPickerMode and
 * open SpinnerActivity. Save checks the fields in a fixed order, and if a network is active it
 * posts the update; the success callback then goes to a different screen depending on the same
 * caller value.
 */
package com.Syvelix.UserApp.Activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.Syvelix.UserApp.R;
import com.google.android.material.textfield.TextInputEditText;

import app.listener.JsonCallback;
import app.listener.TaggedCallback;
import app.network.ApiRequestHolder;
import app.network.ParamsSenderO;
import app.state.AppSession;
import app.ui.api.ApiUrls;
import app.ui.dialog.LoadingDialog;

import java.util.HashMap;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Server replies come back to this activity by tag: raw-string replies to onSuccess2 and parsed
 * JSONObject replies to onSuccess. Failures arrive in onError or onJsonError, and both of those
 * close the loading dialog.
 */
public class EditAddressActivity extends AppCompatActivity implements JsonCallback, TaggedCallback {
    public TextInputEditText firstNameInput, phoneInput, alternativePhoneInput, addressInput, landmarkInput, countryInput;
    public RadioGroup placesGroup, defaultAddressGroup;
    public RadioButton checkedPlacesButton, checkedAddressButton;
    public TextView placesText, addressText;
    public RadioButton homeRadio, workRadio;
    public LoadingDialog loadingDialog;
    /**
     * These views are static, so they outlive the activity instance that set them; onDestroy nulls
     * them only if they still belong to the instance being destroyed.
     */
    public static Button stateButton, districtButton, cityButton, saveButton;
    public static LinearLayout cityLabelLayout;
    public static TextInputEditText pincodeInput;
    /**
     * Static ids that the save request sends as stateId and districtId; onCreate seeds them from
     * the intent's ids.
     */
    public static String selectedStateId, selectedDistrictId;
    /**
     * Values as they arrived in the intent extras. stateId, districtId and postalCode stay fixed
     * after onCreate and are the keys the lookup responses are matched against.
     */
    public String addressId, customerId, name, mobileNumber, alternativeMobileNumber, type,
            address, city, landmark, postalCode, stateId, countryId, districtId;
    public LinearLayout imageLayout, firstLayout, phoneLayout, alternativePhoneLayout, addressLayout, landmarkLayout, countryLayout, stateLayout, districtLayout, cityLayout, pincodeLayout, typeLayout;


    /**
     * Also called by the back image's click listener and after a successful update from the order
     * summary flow, which closes this screen.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_address);
        firstNameInput = findViewById(R.id.fist_name);
        phoneInput = findViewById(R.id.phone_number);
        alternativePhoneInput = findViewById(R.id.alternative_number);
        addressInput = findViewById(R.id.address);
        landmarkInput = findViewById(R.id.landmark);
        countryInput = findViewById(R.id.country);
        stateButton = findViewById(R.id.state);
        districtButton = findViewById(R.id.district);
        cityButton = findViewById(R.id.city);
        TextView stateCodeTextView = findViewById(R.id.state_code);
        saveButton = findViewById(R.id.save_address);
        pincodeInput = findViewById(R.id.pincode);
        placesGroup = findViewById(R.id.RG_add_palces);
        defaultAddressGroup = findViewById(R.id.RG_default_address);
        placesText = findViewById(R.id.places_text);
        addressText = findViewById(R.id.address_text);
        RadioButton defaultAddressYes = findViewById(R.id.radioButton_yes);
        RadioButton defaultAddressNo = findViewById(R.id.radioButton_no);
        homeRadio = findViewById(R.id.radioButton_home);
        workRadio = findViewById(R.id.radioButton_work);
        imageLayout = findViewById(R.id.dacK_image_layout);
        firstLayout = findViewById(R.id.first_linear);
        phoneLayout = findViewById(R.id.phone_linear);
        alternativePhoneLayout = findViewById(R.id.alter_phone_linear);
        addressLayout = findViewById(R.id.address_linear);
        landmarkLayout = findViewById(R.id.landmark_linear);
        countryLayout = findViewById(R.id.country_linear);
        stateLayout = findViewById(R.id.state_linear);
        districtLayout = findViewById(R.id.district_linear);
        cityLayout = findViewById(R.id.city_linear);
        pincodeLayout = findViewById(R.id.pincode_linear);
        typeLayout = findViewById(R.id.type_linear);
        cityLabelLayout = findViewById(R.id.city_label);
        // The dialog is created once per activity and shown only while the update request is
        // pending; hideProgress closes it.
        loadingDialog = new LoadingDialog(this);
        loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Fixed values shown before any lookup returns. Once the lookups succeed, "Tamil Nadu" and
        // "Salem" are replaced by the names found for stateId and districtId; otherwise they stay.
        saveButton.setText("Save Address");
        countryInput.setText("India");
        countryInput.setEnabled(false);
        stateButton.setText("Tamil Nadu");
        stateButton.setEnabled(false);
        districtButton.setText("Salem");
        districtButton.setEnabled(false);
        pincodeInput.setEnabled(false);


        countryInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(EditAddressActivity.this, "Country can't change", Toast.LENGTH_LONG).show();
            }
        });
        Intent intent;
        // The caller value picks the set of extra keys. "order summery" (compared ignoring case)
        // reads the "e_"-prefixed keys, and any other value reads the plain keys. The district key
        // is spelled "distrinct" in both sets.
        if (AppSession.instance.addressFormCaller.equalsIgnoreCase("order summery")) {
            intent = getIntent();
            addressId = intent.getStringExtra("e_address_id");

            customerId = intent.getStringExtra("e_customer_id");
            name = intent.getStringExtra("e_name");
            mobileNumber = intent.getStringExtra("e_mobile_number");
            alternativeMobileNumber = intent.getStringExtra("e_alternative_mobile_number");
            type = intent.getStringExtra("e_type");
            address = intent.getStringExtra("e_address");
            city = intent.getStringExtra("e_city");
            landmark = intent.getStringExtra("e_landmark");
            postalCode = intent.getStringExtra("e_postal_code");
            stateId = intent.getStringExtra("e_state_id");
            countryId = intent.getStringExtra("e_country_id");

            districtId = intent.getStringExtra("e_distrinct_id");
            intent.getStringExtra("e_is_default");
        } else {
            intent = getIntent();
            addressId = intent.getStringExtra("address_id");

            customerId = intent.getStringExtra("customer_id");
            name = intent.getStringExtra("name");
            mobileNumber = intent.getStringExtra("mobile_number");
            alternativeMobileNumber = intent.getStringExtra("alternative_mobile_number");
            type = intent.getStringExtra("type");
            address = intent.getStringExtra("address");
            city = intent.getStringExtra("city");
            landmark = intent.getStringExtra("landmark");
            postalCode = intent.getStringExtra("postal_code");
            stateId = intent.getStringExtra("state_id");
            countryId = intent.getStringExtra("country_id");

            districtId = intent.getStringExtra("distrinct_id");
            intent.getStringExtra("is_default");
        }


        firstNameInput.setText(name);
        // Precondition: mobileNumber must be non-null, since equals is called on it. The literal
        // strings "null" and "0" mean no number and leave the field blank; for example, "0" shows
        // as empty and "9876543210" is shown as is.
        if (mobileNumber.equals("null") || mobileNumber.equals("0")) {
            phoneInput.setText("");
        } else {
            phoneInput.setText(mobileNumber);
        }
        // Same rule for the alternative number, with "undefined" also treated as absent. This
        // value must also be non-null.
        if (alternativeMobileNumber.equals("undefined") || alternativeMobileNumber.equals("null") || alternativeMobileNumber.equals("0")) {
            alternativePhoneInput.setText("");
        } else {
            alternativePhoneInput.setText(alternativeMobileNumber);
        }
        addressInput.setText(address);
        landmarkInput.setText(landmark);
        // The selected ids start as the intent's ids and are what save sends. The state id is also
        // written to AppSession.addressStateId and the district id to addressDistrictId.
        selectedStateId = stateId;
        AppSession.instance.addressStateId = selectedStateId;
        selectedDistrictId = districtId;
        AppSession.instance.addressDistrictId = selectedDistrictId;
        cityButton.setText(city);
        cityLabelLayout.setVisibility(View.VISIBLE);
        pincodeInput.setText(postalCode);
        // The address type arrives either as a code ("1"/"2") or as a label
        if (type.equalsIgnoreCase("1")) {
            placesText.setText("Home");
            homeRadio.setChecked(true);
        } else if (type.equalsIgnoreCase("2")) {
            placesText.setText("Work");
            workRadio.setChecked(true);
        } else if (type.equalsIgnoreCase("Home")) {
            placesText.setText("Home");
            homeRadio.setChecked(true);
        } else if (type.equalsIgnoreCase("Work")) {
            placesText.setText("Work");
            workRadio.setChecked(true);
        }


        // Each lookup appends an id to its base URL and passes a tag, and onSuccess2 switches on
        // that tag. Each reply is handled on its own, so the order in which they return does not
        // matter.
        String stateByCountryURL = ApiUrls.stateByCountryUrl + countryId;
        new ApiRequestHolder(this, EditAddressActivity.this, "StateByCountry", stateByCountryURL);
        String DistrictByStateURL = ApiUrls.districtByStateUrl + stateId;
        new ApiRequestHolder(this, EditAddressActivity.this, "DistrictByState", DistrictByStateURL);
        String CityArea = ApiUrls.cityDatasUrl + districtId;
        new ApiRequestHolder(this, EditAddressActivity.this, "city_datas", CityArea);

        String TAG = "OMG";

        Log.d(TAG, "Main_prefence.getInstance().distName_id = " + AppSession.instance.addressDistrictId + " , E_city = " + city);
        // Each picker button records which field SpinnerActivity should update ("state_update",
        // "district_update" or "city_update") in AppSession.addressPickerMode before opening it.
        // The state and district buttons are disabled in onCreate, and a disabled view does not
        // deliver clicks.
        stateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppSession.instance.addressPickerMode = "state_update";
                Intent intent = new Intent(EditAddressActivity.this, SpinnerActivity.class);
                startActivity(intent);
            }
        });
        districtButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The district picker opens only when the state button shows some text. The city
                // picker below uses the same guard on the district button's text.
                String state = stateButton.getText().toString();
                int length = state.length();
                if (length > 0) {
                    AppSession.instance.addressPickerMode = "district_update";
                    Intent intent = new Intent(EditAddressActivity.this, SpinnerActivity.class);
                    startActivity(intent);
                } else {
                    Toast.makeText(getApplicationContext(), "Please Select State for executions", Toast.LENGTH_LONG).show();
                }
            }
        });
        cityButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String district = districtButton.getText().toString();
                int length = district.length();
                if (length > 0) {
                    AppSession.instance.addressPickerMode = "city_update";
                    Intent intent = new Intent(EditAddressActivity.this, SpinnerActivity.class);
                    startActivity(intent);
                } else {
                    Toast.makeText(getApplicationContext(), "Please Select District for executions", Toast.LENGTH_LONG).show();
                }
            }
        });
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Values are trimmed for validation. The local named address holds the pincode
                // text and hides the field of the same name inside this listener.
                String name = firstNameInput.getText().toString().trim();
                String phone = phoneInput.getText().toString().trim();
                String alternativePhone = alternativePhoneInput.getText().toString().trim();
                String userAddress = addressInput.getText().toString().trim();
                String selectedCity = cityButton.getText().toString().trim();
                String state = stateButton.getText().toString().trim();
                String address = pincodeInput.getText().toString().trim();
                String userLandmark = landmarkInput.getText().toString().trim();
                String district_name = districtButton.getText().toString().trim();
                String placesType = placesText.getText().toString().trim();


                // Checks run in this order, and the first failure sets an error and focus on that
                // one field and stops; nothing is sent. For example, with an empty name and a bad
                // phone, only the name field shows an error.
                if (TextUtils.isEmpty(name)) {
                    firstNameInput.setError("Please enter your first name");
                    firstNameInput.requestFocus();
                } else if (TextUtils.isEmpty(phone)) {
                    phoneInput.setError("Please enter your mobile number");
                    phoneInput.requestFocus();
                } else if (!((phone.length() == 10)) || !phone.startsWith("6") && !phone.startsWith("7") && !phone.startsWith("8") && !phone.startsWith("9")) {
                    phoneInput.setError("Please enter your valid mobile number");
                    phoneInput.requestFocus();
                } else if (!alternativePhone.equals("null") && !alternativePhone.equals("0") && alternativePhoneInput.getText().toString().length() != 0 && (!alternativePhone.startsWith("6") && !alternativePhone.startsWith("7") && !alternativePhone.startsWith("8") && !alternativePhone.startsWith("9") || !(alternativePhone.length() == 10))) {
                    alternativePhoneInput.setError("Please enter your valid alternative number");
                    alternativePhoneInput.requestFocus();
                } else if (TextUtils.isEmpty(userAddress)) {
                    addressInput.setError("Please enter your address");
                    addressInput.requestFocus();
                } else if (TextUtils.isEmpty(selectedCity)) {
                    cityButton.setError("Please select your city");
                    cityButton.requestFocus();
                } else if (TextUtils.isEmpty(state)) {
                    stateButton.setError("Please select your state");
                    stateButton.requestFocus();
                } else if (TextUtils.isEmpty(address)) {
                    pincodeInput.setError("Please select your city for pincode");
                    pincodeInput.requestFocus();
                } else if (TextUtils.isEmpty(district_name)) {
                    districtButton.setError("Please select your district");
                    districtButton.requestFocus();
                } else if (TextUtils.isEmpty(userLandmark)) {
                    landmarkInput.setError("Please enter your landmark");
                    landmarkInput.requestFocus();
                } else if (TextUtils.isEmpty(placesType)) {
                    Toast.makeText(EditAddressActivity.this,
                            "Please select place as work (or) home",
                            Toast.LENGTH_LONG)
                            .show();
                } else {
                    // Most values are read again from the views untrimmed, so surrounding spaces
                    // that validation ignored are still sent. countryId is always "101", latitude
                    // and longitude are "0", and isDefault is "1" whatever the default-address
                    // radio shows.
                    HashMap<String, String> params = new HashMap<>();
                    params.put("addressId", addressId);
                    params.put("customerId", customerId);
                    params.put("customerName", firstNameInput.getText().toString());
                    params.put("mobile", phoneInput.getText().toString());
                    // The same three absent cases as in validation send an empty secondaryMobile;
                    // any other value is sent as typed.
                    if (alternativePhone.equals("null") || alternativePhone.equals("0") || alternativePhoneInput.getText().toString().length() == 0) {
                        params.put("secondaryMobile", "");
                    } else {
                        params.put("secondaryMobile", alternativePhoneInput.getText().toString());
                    }
                    // "Home" maps to numberType "1" and "Work" to "2", ignoring case. Any other
                    // label leaves numberType out of the request.
                    if (placesType.equalsIgnoreCase("Home")) {
                        params.put("numberType", "1");
                    } else if (placesType.equalsIgnoreCase("Work")) {
                        params.put("numberType", "2");
                    }
                    params.put("address", addressInput.getText().toString());
                    params.put("city", cityButton.getText().toString());
                    // These are the static selected ids, not the district and state labels on the
                    // buttons.
                    params.put("stateId", selectedStateId);
                    params.put("countryId", "101");
                    params.put("postalCode", pincodeInput.getText().toString());
                    params.put("landmark", landmarkInput.getText().toString());
                    params.put("latitude", "0");
                    params.put("longitude", "0");


                    params.put("isDefault", "1");
                    params.put("districtId", selectedDistrictId);
                    Pattern p = Pattern.compile("[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}\\@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+");
                    boolean emailStatus = false;
                    ConnectivityManager conMgr;
                    try {
                        // emailStatus ends up true only when the ConnectivityManager reports an
                        // active network. A null network, or any exception while asking, counts as
                        // offline and shows the toast instead of sending.
                        conMgr = (ConnectivityManager)
                                getSystemService(Context.CONNECTIVITY_SERVICE);
                        if (conMgr.getActiveNetworkInfo() == null) {
                            emailStatus = false;
                        } else {
                            emailStatus = true;
                        }
                    } catch (Exception e) {
                        emailStatus = false;
                    }
                    if (emailStatus) {
                        hideKeyboard();
                        // The isShowing check keeps a second tap on Save from showing the dialog
                        // again, but the request is still sent on every tap.
                        if (!loadingDialog.isShowing()) {
                            loadingDialog.show();
                        }
                        // The "updateCustomerAddress" tag is the case that onSuccess handles.
                        new ParamsSenderO(EditAddressActivity.this, EditAddressActivity.this, "updateCustomerAddress", ApiUrls.updateCustomerAddressUrl, params);
                    } else {
                        Toast.makeText(EditAddressActivity.this, "Cannot connect to Internet! Please check your internet connection.", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });

        // Tapping the back image behaves like the system back key.
        imageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Tapping the background of any form row hides the soft keyboard. The same listener is
        // attached to each row layout below.
        firstLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
            }
        });
        phoneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
            }
        });
        alternativePhoneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
            }
        });
        addressLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
            }
        });
        landmarkLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
            }
        });
        countryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
            }
        });
        stateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
            }
        });
        districtLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
            }
        });
        cityLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
            }
        });
        pincodeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
            }
        });
        typeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
            }
        });

    }

    @Override
    public void onSuccess2(String response, String methodName) {
        // Each case parses the body, goes on only when "message" equals "Success" ignoring case,
        // and then scans the "data" array. Any JSON error is printed and skipped, so the button
        // labels keep their previous text.
        switch (methodName) {
            case "StateByCountry":
                try {
                    JSONObject jsonObject = new JSONObject(response);

                    String status = jsonObject.getString("message");
                    if (status.equalsIgnoreCase("Success")) {

                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject getDate = jsonArray.getJSONObject(i);
                            String STATE_id = getDate.getString("id");
                            // The match is a case-insensitive string comparison against the
                            // intent's stateId. If several entries match, the last one sets the
                            // label; if none match, "Tamil Nadu" stays.
                            if (STATE_id.equalsIgnoreCase(stateId)) {
                                String country_id = getDate.getString("country_id");
                                String state_name = getDate.getString("state_name");
                                String state_code = getDate.getString("id");


                                stateButton.setText(state_name);

                            }

                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case "DistrictByState":
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("message");
                    if (status.equalsIgnoreCase("Success")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject getDate = jsonArray.getJSONObject(i);
                            String district_id = getDate.getString("id");
                            // Works the same way for districts: the entry whose id equals
                            // districtId names the district button, and "Salem" stays if none
                            // match.
                            if (district_id.equalsIgnoreCase(districtId)) {
                                String district_name = getDate.getString("district_name");
                                String state_id = getDate.getString("state_id");
                                String zone_id = getDate.getString("id");
                                districtButton.setText(district_name);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case "city_datas":
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("message");
                    if (status.equalsIgnoreCase("Success")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject getDate = jsonArray.getJSONObject(i);
                            String pincode = getDate.getString("pincode");
                            if (pincode.equalsIgnoreCase(postalCode)) {
                                String area = getDate.getString("area");
                                String id = getDate.getString("id");
                                String Spincode = getDate.getString("pincode");


                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

        }
    }

    /**
     * Copies the label of the checked place radio into placesText, which save reads to choose
     * numberType.
     */
    public void checkButton(View v) {
        int radioId = placesGroup.getCheckedRadioButtonId();

        checkedPlacesButton = findViewById(radioId);
        placesText.setText(checkedPlacesButton.getText());
    }

    /**
     * Copies the checked default-address radio's label into addressText; save does not read this
     * text.
     */
    public void checkButton_address(View v) {
        int radio_address_Id = defaultAddressGroup.getCheckedRadioButtonId();

        checkedAddressButton = findViewById(radio_address_Id);
        addressText.setText(checkedAddressButton.getText());
    }

    @Override
    public void onSuccess(JSONObject jsonObject, String methodName) {
        String status;
        switch (methodName) {

            case "updateCustomerAddress":
                try {
                    String TAG = "OMG";
                    Log.d(TAG, "updateCustomerAddress = " + jsonObject);
                    status = jsonObject.getString("status");
                    // The update counts as successful only when "status" is the string "true"
                    // ignoring case. On failure, the server's message is shown as a toast.
                    if (status.equalsIgnoreCase("true")) {
                        String message = jsonObject.getString("message");
                        String data = jsonObject.getString("data");
                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
                        // For the "order summery" caller, this opens AddressPopupActivity with
                        // FLAG_ACTIVITY_CLEAR_TOP and then leaves this screen via onBackPressed.
                        // For any other caller, it opens AddressListActivity with the same flag.
                        if (AppSession.instance.addressFormCaller.equalsIgnoreCase("order summery")) {
                            String affiliation = placesText.getText().toString().trim();
                            if (affiliation.equalsIgnoreCase("Home")) {
                            } else if (affiliation.equalsIgnoreCase("Work")) {
                            }
                            Intent intent = new Intent(EditAddressActivity.this, AddressPopupActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            EditAddressActivity.this.startActivity(intent);
                            hideProgress();
                            onBackPressed();
                        } else {
                            hideProgress();
                            Intent intent = new Intent(EditAddressActivity.this, AddressListActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            EditAddressActivity.this.startActivity(intent);
                        }
                    } else {
                        hideProgress();
                        String message = jsonObject.getString("message");
                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    hideProgress();
                }
                break;
        }
    }

    /**
     * The dialog always closes here, but a toast appears only for the exact message "Internal
     * Server Error" ignoring case; other failures are only logged.
     */
    @Override
    public void onError(int statusCode, String errorMessage, String methodName) {
        String TAG = "OMG";
        Log.e(TAG, "FailureJson == " + errorMessage);
        hideProgress();
        if (errorMessage.equalsIgnoreCase("Internal Server Error")) {
            Toast.makeText(getApplicationContext(), errorMessage, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Uses the focused view's window token to close the soft keyboard. With no focused view, it
     * does nothing.
     */
    public final void hideKeyboard() {
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public void onJsonError(int statusCode, String errorMessage) {
        hideProgress();
        String TAG = "OMG";
        Log.e(TAG, "FailureJson == " + errorMessage);
    }

    /**
     * Safe to call when the dialog is already hidden, which lets every response path call it
     * without checking first.
     */
    public final void hideProgress() {
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // The identity check makes sure a newer instance's views are kept. For example, if a
        // second EditAddressActivity has already replaced saveButton, this instance's findViewById
        // returns its own button, the two differ, and the static fields stay set.
        if (saveButton != null && saveButton == findViewById(R.id.save_address)) {
            stateButton = null;
            districtButton = null;
            cityButton = null;
            saveButton = null;
            cityLabelLayout = null;
            pincodeInput = null;
        }
        super.onDestroy();
    }
}
