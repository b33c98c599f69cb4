/*
 * Collects a delivery address from a form, checks its fields one by one and posts them to
 * ApiUrls.ADD_CUSTOMER_ADDRESS through ParamsSenderO, with this activity as the JsonCallback that
 * gets the reply. Country, state and district are prefilled and locked. The state, district and
 * city buttons store a mode in AppSession.instance.addressPickerMode and then open
 * SpinnerActivity. checkButton copies the checked place-type label into placeTypeText, and the
 * save handler reads that text back to pick numberType. When the reply comes,
 * AppSession.instance.addressFormCaller decides whether the user goes to AddressPopupActivity, to
 * AddressListActivity, or back to the previous screen.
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

import com.Syvelix.UserApp.R;
import com.google.android.material.textfield.TextInputEditText;

import app.listener.JsonCallback;
import app.network.ParamsSenderO;
import app.state.AppSession;
import app.ui.api.ApiUrls;
import app.ui.dialog.LoadingDialog;
import common.util.StringUtils;

import androidx.appcompat.app.AppCompatActivity;

import java.util.HashMap;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class AddAddressActivity extends AppCompatActivity implements JsonCallback {

    public LoadingDialog loadingDialog;
    public RadioGroup placesRadioGroup, defaultAddressRadioGroup;
    public RadioButton selectedPlaceButton, selectedAddressButton;
    public TextView placeTypeText, addressTypeText;
    public TextInputEditText  firstNameField, phoneField, alternatePhoneField, addressField, landmarkField, countryField;
    /**
     * Static, so one reference is held by the class rather than by each activity. onCreate
     * disables it, so the user cannot type a pincode, yet the save handler rejects an empty one;
     * its text has to be set by code.
     */
    static public TextInputEditText  pincodeFields;
    public LinearLayout firstNameLayout, phoneLayout, alternatePhoneLayout, addressLayout, landmarkLayout, countryLayout, stateLayout, districtLayout, cityLayout, pincodeLayout, typeLayout;
    public static LinearLayout cityLabelLayout;
    public LinearLayout imageLayout;
    public static String selectedStateId, selectedDistrictId;
    public static Button stateButton, districtButton, cityButton, saveButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate ( savedInstanceState );
        setContentView ( R.layout.activity_add_address );
        firstNameField = (TextInputEditText)findViewById ( R.id.fist_name );
        phoneField = (TextInputEditText)findViewById ( R.id.phone_number );
        alternatePhoneField = (TextInputEditText)findViewById ( R.id.alternative_number );
        addressField = (TextInputEditText)findViewById ( R.id.address );
        landmarkField = (TextInputEditText)findViewById ( R.id.landmark );
        countryField = (TextInputEditText)findViewById ( R.id.country );
        stateButton = (Button)findViewById ( R.id.state );
        districtButton = (Button)findViewById ( R.id.district );
        cityButton = (Button)findViewById ( R.id.city );
        TextView state_municipalityField = (TextView)findViewById ( R.id.state_code );
        saveButton = (Button)findViewById ( R.id.save_address );
        pincodeFields = (TextInputEditText)findViewById ( R.id.pincode );
        placesRadioGroup = (RadioGroup)findViewById ( R.id.RG_add_palces );
        defaultAddressRadioGroup = (RadioGroup)findViewById ( R.id.RG_default_address );
        placeTypeText = (TextView)findViewById ( R.id.places_text );
        addressTypeText = (TextView)findViewById ( R.id.address_text );
        imageLayout = findViewById ( R.id.dacK_image_layout );
        firstNameLayout = findViewById ( R.id.first_linear );
        phoneLayout = findViewById ( R.id.phone_linear );
        alternatePhoneLayout = findViewById ( R.id.alter_phone_linear );
        addressLayout = findViewById ( R.id.address_linear );
        landmarkLayout = findViewById ( R.id.landmark_linear );
        countryLayout = findViewById ( R.id.country_linear );
        stateLayout = findViewById ( R.id.state_linear );
        districtLayout = findViewById ( R.id.district_linear );
        cityLayout = findViewById ( R.id.city_linear );
        pincodeLayout = findViewById ( R.id.pincode_linear );
        typeLayout = findViewById ( R.id.type_linear );
        cityLabelLayout = findViewById ( R.id.city_label );
        loadingDialog = new LoadingDialog ( this );
        // A transparent window background leaves only the dialog's own content visible over the
        // form.
        loadingDialog.getWindow ().setBackgroundDrawable ( new ColorDrawable ( Color.TRANSPARENT ) );

        StringUtils.appendAndLog ( new StringBuilder ().append ( "Main_prefence.getInstance().user_mobile_number = " ).append ( AppSession.instance.mobileNumber ).append ( "Main_prefence.getInstance().user_id = " ), AppSession.instance.userId, "OMG" );

        // Country, state and district are shown as fixed text with their controls disabled. The
        // request sends fixed ids for these no matter what the labels say, so editing these
        // strings changes only the display.
        String countryValue = "India";
        countryField.setText ( countryValue );
        countryField.setEnabled ( false );
        String stateValue = "Tamil Nadu";
        stateButton.setText ( stateValue );
        stateButton.setEnabled ( false );
        String district = "Salem";
        districtButton.setText ( district );
        districtButton.setEnabled ( false );
        pincodeFields.setEnabled ( false );

        countryField.setOnClickListener ( new View.OnClickListener () {
            @Override
            public void onClick(View v) {
                Toast.makeText ( AddAddressActivity.this, "Country can't change", Toast.LENGTH_LONG ).show ();
            }
        } );
        stateButton.setOnClickListener ( new View.OnClickListener () {
            @Override
            public void onClick(View v) {
                // The mode goes into the shared session, not into the Intent, so the Intent
                // carries no extras. The mode must be set before startActivity.
                AppSession.instance.addressPickerMode = "state";
                Intent intent = new Intent ( AddAddressActivity.this, SpinnerActivity.class );
                startActivity ( intent );
            }
        } );
        districtButton.setOnClickListener ( new View.OnClickListener () {
            @Override
            public void onClick(View v) {

                // The picker opens only when the state label is not empty; otherwise a toast is
                // shown. The label is prefilled in onCreate, so this passes unless the text is
                // cleared.
                if (stateButton.getText ().toString ().length () > 0) {
                    AppSession.instance.addressPickerMode = "district";
                    Intent intent = new Intent ( AddAddressActivity.this, SpinnerActivity.class );
                    startActivity ( intent );
                } else {
                    Toast.makeText ( getApplicationContext (), "Please Select State for executions", Toast.LENGTH_LONG ).show ();
                }

            }
        } );
        cityButton.setOnClickListener ( new View.OnClickListener () {
            @Override
            public void onClick(View v) {

                // City picking needs a non-empty district label, in the same way that district
                // picking needs a state.
                if (districtButton.getText ().toString ().length () > 0) {
                    AppSession.instance.addressPickerMode = "city";
                    Intent intent = new Intent ( AddAddressActivity.this, SpinnerActivity.class );
                    startActivity ( intent );
                } else {
                    Toast.makeText ( getApplicationContext (), "Please Select District for executions", Toast.LENGTH_LONG ).show ();
                }

            }
        } );

        // The session marks a missing number with the text "null". A Java null here would throw
        // NullPointerException, so mobileNumber must be set before this activity starts.
        if (!AppSession.instance.mobileNumber.equals ( "null" )) {
            phoneField.setText ( AppSession.instance.mobileNumber );
        }

        // Once the field is filled from the session it is locked, so only users with no stored
        // number can type one.
        if (phoneField.getText ().toString ().length () > 0) {
            phoneField.setEnabled ( false );
            phoneField.setClickable ( false );
        }
        saveButton.setOnClickListener ( new View.OnClickListener () {
            @Override
            public void onClick(View v) {

                // A non-empty userId is required; when it is empty no validation runs and only the
                // re-login toast appears. A null userId would throw instead.
                if (AppSession.instance.userId.length () > 0) {
                    String firstName = StringUtils.trimmedText ( firstNameField );
                    String phoneNumber = StringUtils.trimmedText ( phoneField );
                    String address = StringUtils.trimmedText ( addressField );
                    String city = cityButton.getText ().toString ().trim ();
                    String state = stateButton.getText ().toString ().trim ();
                    String pincode = StringUtils.trimmedText ( pincodeFields );
                    String landmark = StringUtils.trimmedText ( landmarkField );
                    String place_district = districtButton.getText ().toString ().trim ();
                    String place_type = placeTypeText.getText ().toString ().trim ();
                    String alternate_phone_Number = StringUtils.trimmedText ( alternatePhoneField );
                    // Each branch sets an error and focus on the first field that fails and stops
                    // there, so the user sees one problem per tap.
                    if (TextUtils.isEmpty ( firstName )) {
                        firstNameField.setError ( "Please enter your first name" );
                        firstNameField.requestFocus ();
                    } else if (TextUtils.isEmpty ( phoneNumber )) {
                        phoneField.setError ( "Please enter your mobile number" );
                        phoneField.requestFocus ();
                    } else if (phoneNumber.length () == 10 && (AppSession.instance.mobileNumber.equals ( "null" ) || phoneNumber.startsWith ( "6" ) || phoneNumber.startsWith ( "7" ) || phoneNumber.startsWith ( "8" ) || phoneNumber.startsWith ( "9" ))) {
                        // The alternate number is optional: an empty value, "null" or "0" skips
                        // these checks. When one is given, it must start with 6 to 9 and be 10
                        // characters long; the return leaves the handler without sending anything.
                        if ((!alternate_phone_Number.equals ( "null" ) && !alternate_phone_Number.equals ( "0" ) && alternatePhoneField.getText ().toString ().length () != 0)) {
                            if (alternate_phone_Number.startsWith ( "6" ) || alternate_phone_Number.startsWith ( "7" ) || alternate_phone_Number.startsWith ( "8" ) || alternate_phone_Number.startsWith ( "9" )) {
                                if (alternate_phone_Number.length () != 10) {
                                    alternatePhoneField.setError ( "Please enter your alternative number" );
                                    alternatePhoneField.requestFocus ();
                                    return;
                                }
                            } else {
                                alternatePhoneField.setError ( "Please enter your valid alternative number" );
                                alternatePhoneField.requestFocus ();
                                return;
                            }
                        }
                        // The remaining checks run in the order address, city, state, pincode,
                        // district, landmark, place type, and only the first failure is reported.
                        if (TextUtils.isEmpty ( address )) {
                            addressField.setError ( "Please enter your address" );
                            addressField.requestFocus ();
                        } else if (TextUtils.isEmpty ( city )) {
                            // Button extends TextView, so setError works on these picker buttons
                            // as it does on the text fields.
                            cityButton.setError ( "Please select your city" );
                            cityButton.requestFocus ();
                        } else if (TextUtils.isEmpty ( state )) {
                            stateButton.setError ( "Please select your state" );
                            stateButton.requestFocus ();
                        } else if (TextUtils.isEmpty ( pincode )) {
                            pincodeFields.setError ( "Please select your city for pincode" );
                            pincodeFields.requestFocus ();
                        } else if (TextUtils.isEmpty ( place_district )) {
                            districtButton.setError ( "Please select your district" );
                            districtButton.requestFocus ();
                        } else if (TextUtils.isEmpty ( landmark )) {
                            landmarkField.setError ( "Please enter your landmark" );
                            landmarkField.requestFocus ();
                        } else if (TextUtils.isEmpty ( place_type )) {
                            Toast.makeText ( AddAddressActivity.this, "Please select place as work (or) home", Toast.LENGTH_LONG ).show ();
                        } else {
                            // The keys are the request parameter names that are sent to the
                            // endpoint.
                            HashMap<String, String> namedValuePairs = new HashMap<> ();
                            namedValuePairs.put ( "customerId", AppSession.instance.userId );
                            StringUtils.putText ( firstNameField, namedValuePairs, "customerName" );
                            namedValuePairs.put ( "mobile", phoneField.getText ().toString () );
                            // This uses the same condition as the alternate-number check, so an
                            // empty, "null" or "0" entry is sent as an empty string rather than
                            // left out.
                            if (!alternate_phone_Number.equals ( "null" ) && !alternate_phone_Number.equals ( "0" ) && alternatePhoneField.getText ().toString ().length () != 0) {
                                namedValuePairs.put ( "secondaryMobile", alternatePhoneField.getText ().toString () );
                            } else {
                                namedValuePairs.put ( "secondaryMobile", "" );
                            }
                            // The match ignores case, so "HOME" or "home" gives "1" and "Work"
                            // gives "2". Any other label leaves numberType out of the request.
                            if (place_type.equalsIgnoreCase ( "Home" )) {
                                namedValuePairs.put ( "numberType", "1" );
                            } else if (place_type.equalsIgnoreCase ( "Work" )) {
                                namedValuePairs.put ( "numberType", "2" );
                            }
                            StringUtils.putText ( addressField, namedValuePairs, "address" );
                            // Only the city goes as typed text. stateId, countryId and districtId
                            // are constant strings, latitude and longitude are "0", and isDefault
                            // is always "1"; the default-address radio group does not change the
                            // request.
                            namedValuePairs.put ( "city", cityButton.getText ().toString () );
                            namedValuePairs.put ( "stateId", "31" );
                            namedValuePairs.put ( "countryId", "101" );
                            StringUtils.putText ( pincodeFields, namedValuePairs, "postalCode" );
                            namedValuePairs.put ( "landmark", landmarkField.getText ().toString () );
                            namedValuePairs.put ( "latitude", "0" );
                            namedValuePairs.put ( "longitude", "0" );
                            namedValuePairs.put ( "isDefault", "1" );
                            namedValuePairs.put ( "districtId", "521" );

                            String username = "[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}\\@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+";
                            Pattern pattern = Pattern.compile ( username );

                            // Any non-null active network counts as connected, without checking
                            // that the server can be reached. An exception while asking is treated
                            // as offline.
                            boolean isConnected = false;
                            try {
                                ConnectivityManager connectivityManager = (ConnectivityManager) AddAddressActivity.this.getSystemService ( Context.CONNECTIVITY_SERVICE );
                                if (connectivityManager.getActiveNetworkInfo () != null) {
                                    isConnected = true;
                                }
                            } catch (Exception e) {
                                isConnected = false;
                            }
                            if (isConnected) {
                                hideKeyboard ();
                                // The guard avoids calling show on a dialog that is already on
                                // screen, for example after a second tap on save.
                                if (!loadingDialog.isShowing ()) {
                                    loadingDialog.show ();
                                }
                                // The sender is not kept in a field. The name "addCustomerAddress"
                                // is the only case onSuccess handles, so the two strings must
                                // match.
                                new ParamsSenderO ( AddAddressActivity.this, AddAddressActivity.this, "addCustomerAddress", ApiUrls.ADD_CUSTOMER_ADDRESS, namedValuePairs );
                            } else {
                                Toast.makeText ( AddAddressActivity.this, "Cannot connect to Internet! Please check your internet connection.", Toast.LENGTH_LONG ).show ();
                            }
                        }
                    } else {
                        phoneField.setError ( "Please enter your valid mobile number" );
                        phoneField.requestFocus ();
                    }
                } else {
                    Toast.makeText ( getApplicationContext (), "Select Re-login we can't connect you.", Toast.LENGTH_LONG ).show ();
                }

            }
        } );
        // Routing the back image through onBackPressed makes it follow the same caller-based
        // navigation as the system back key.
        imageLayout.setOnClickListener ( new View.OnClickListener () {
            @Override
            public void onClick(View v) {
                onBackPressed ();
            }
        } );
        // Tapping any row outside its input dismisses the soft keyboard; the handlers below do the
        // same for the other rows.
        firstNameLayout.setOnClickListener ( new View.OnClickListener () {
            @Override
            public void onClick(View v) {
                hideKeyboard ();
            }
        } );
        phoneLayout.setOnClickListener ( new View.OnClickListener () {
            @Override
            public void onClick(View v) {
                hideKeyboard ();
            }
        } );
        alternatePhoneLayout.setOnClickListener ( new View.OnClickListener () {
            @Override
            public void onClick(View v) {
                hideKeyboard ();
            }
        } );
        addressLayout.setOnClickListener ( new View.OnClickListener () {
            @Override
            public void onClick(View v) {
                hideKeyboard ();
            }
        } );
        landmarkLayout.setOnClickListener ( new View.OnClickListener () {
            @Override
            public void onClick(View v) {
                hideKeyboard ();
            }
        } );
        countryLayout.setOnClickListener ( new View.OnClickListener () {
            @Override
            public void onClick(View v) {
                hideKeyboard ();
            }
        } );
        stateLayout.setOnClickListener ( new View.OnClickListener () {
            @Override
            public void onClick(View v) {
                hideKeyboard ();
            }
        } );
        districtLayout.setOnClickListener ( new View.OnClickListener () {
            @Override
            public void onClick(View v) {
                hideKeyboard ();
            }
        } );
        cityLayout.setOnClickListener ( new View.OnClickListener () {
            @Override
            public void onClick(View v) {
                hideKeyboard ();
            }
        } );
        pincodeLayout.setOnClickListener ( new View.OnClickListener () {
            @Override
            public void onClick(View v) {
                hideKeyboard ();
            }
        } );
        typeLayout.setOnClickListener ( new View.OnClickListener () {
            @Override
            public void onClick(View v) {
                hideKeyboard ();
            }
        } );
    }

    @Override
    public void onSuccess(JSONObject result, String apiName) {
        // Only "addCustomerAddress" is handled; a reply under any other name does nothing and
        // leaves the loading dialog as it is.
        switch (apiName) {

            case "addCustomerAddress":
                try {
                    Log.d ( "OMG", "addCustomerAddress = " + result );
                    String numberType = "";

                    // status is compared as text, ignoring case. A missing "status", "message",
                    // "data" or "insertId" throws JSONException, which the catch only prints, so
                    // dismissLoading is not reached and the dialog stays open.
                    if (result.getString ( "status" ).equalsIgnoreCase ( "true" )) {
                        String message = result.getString ( "message" );
                        Toast.makeText ( getApplicationContext (), message, Toast.LENGTH_LONG ).show ();
                        JSONObject dataobject = result.getJSONObject ( "data" );
                        String address_id = dataobject.getString ( "insertId" );

                        // A form opened from "order summery" moves on to AddressPopupActivity with
                        // CLEAR_TOP. Any other caller goes through onBackPressed, which may in
                        // turn route to the address list.
                        if (AppSession.instance.addressFormCaller.equalsIgnoreCase ( "order summery" )) {
                            numberType = placeTypeText.getText ().toString ().trim ();

                            if (numberType.equalsIgnoreCase ( "Home" )) {
                            } else if (numberType.equalsIgnoreCase ( "Work" )) {
                            }
                            dismissLoading ();
                            Intent intent = new Intent ( AddAddressActivity.this, AddressPopupActivity.class );
                            intent.addFlags ( Intent.FLAG_ACTIVITY_CLEAR_TOP );
                            startActivity ( intent );
                        } else {
                            dismissLoading ();
                            onBackPressed ();
                        }
                    } else if (result.getString ( "status" ).equalsIgnoreCase ( "false" )) {
                        String message = result.getString ( "message" );
                        Toast.makeText ( getApplicationContext (), message, Toast.LENGTH_LONG ).show ();
                        dismissLoading ();
                    }
                } catch (Exception e) {
                    e.printStackTrace ();
                }
                break;
        }
    }

    /**
     * getCheckedRadioButtonId returns -1 when nothing is checked, and findViewById(-1) returns
     * null. So this must run only after a button in the group is checked, or getText throws.
     */
    public void checkButton(View v) {
        int radioId = placesRadioGroup.getCheckedRadioButtonId ();

        selectedPlaceButton = (RadioButton) findViewById ( radioId );
        placeTypeText.setText ( selectedPlaceButton.getText () );
    }

    /**
     * Works like checkButton but for the default-address group; addressTypeText is not read when
     * the request is built.
     */
    public void checkButton_address(View v) {
        int radioId = defaultAddressRadioGroup.getCheckedRadioButtonId ();

        selectedAddressButton = (RadioButton) findViewById ( radioId );
        addressTypeText.setText ( selectedAddressButton.getText () );
    }

    @Override
    public void onJsonError(int code, String error) {
        // The dialog is closed for every error. A toast appears only when the text equals
        // "Internal Server Error" (ignoring case); other errors are only logged, and code is not
        // read.
        dismissLoading ();
        Log.e ( "OMG", "FailureJson == " + error );
        if (error.equalsIgnoreCase ( "Internal Server Error" )) {
            Toast.makeText ( getApplicationContext (), error, Toast.LENGTH_LONG ).show ();
        }
    }

    @Override
    public void onBackPressed() {
        // When the form was opened from the address list, it reopens AddressListActivity with
        // CLEAR_TOP instead of calling super. This activity then closes only if that flag clears
        // it from the stack.
        if (AppSession.instance.addressFormCaller.equalsIgnoreCase ( "load Address list" )) {
            Intent intent = new Intent ( AddAddressActivity.this, AddressListActivity.class );
            intent.setFlags ( Intent.FLAG_ACTIVITY_CLEAR_TOP );
            startActivity ( intent );
        } else {
            if (AppSession.instance.addressFormCaller.equalsIgnoreCase ( "order summery" )) {
            }
            super.onBackPressed();
        }
    }

    /**
     * The keyboard is hidden through the focused view's window token; with no focused view,
     * nothing happens.
     */
    public final void hideKeyboard() {
        View view = this.getCurrentFocus ();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getApplicationContext ().getSystemService ( Context.INPUT_METHOD_SERVICE );
            imm.hideSoftInputFromWindow ( view.getWindowToken (), 0 );
        }
    }

    /**
     * The check means dismiss is called only on a showing dialog, so both reply callbacks can call
     * this whatever the dialog's state.
     */
    public final void dismissLoading() {
        if (loadingDialog.isShowing ()) {
            loadingDialog.dismiss ();
        }
    }
}
