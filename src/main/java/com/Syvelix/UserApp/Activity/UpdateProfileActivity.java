/*
 * Lets the user edit their profile, prefilled from the shared session singleton
 * AppSession.instance. On submit it checks the fields in a fixed order and sends them as a string
 * map through ParamsSender, with this activity as the callback. The reply comes back through
 * onSuccess3 or onError2 and is matched by the tag "updateUser". On success the session fields are
 * overwritten from the inputs and saved, and AccountFragment.populateFields is called. A loading
 * dialog is shown before the request and is dismissed in both callbacks.
 */
package com.Syvelix.UserApp.Activity;

import android.app.DatePickerDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.Syvelix.UserApp.R;
import com.google.android.material.textfield.TextInputEditText;

import app.ui.category.AccountFragment;
import app.ui.api.ApiUrls;
import app.ui.dialog.LoadingDialog;
import app.listener.UserCallback;
import app.network.ParamsSender;
import app.state.AppSession;
import common.util.StringUtils;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Calendar;
import java.util.HashMap;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class UpdateProfileActivity extends AppCompatActivity implements View.OnClickListener, UserCallback {
    public static final int initialFlag = 0;
    public TextInputEditText firstNameInput;
    public TextInputEditText lastNameInput;
    public EditText emailInput;
    public EditText phoneInput;
    public RadioButton maleButton;
    public RadioButton femaleButton;
    public RadioButton othersButton;
    public TextInputEditText dobInput;
    public RadioGroup genderGroup;
    public RadioButton selectedGenderButton;
    /**
     * Today's date, rewritten on each tap of the date field and passed to the picker as its
     * starting selection; the picker's own parameters shadow these names.
     */
    public int year, month, dayOfMonth;
    public Button updateButton;
    /**
     * Created in onCreate. It is shown only when a request is sent and is closed through
     * dismissProgress from either callback.
     */
    public LoadingDialog progressDialog;
    public LinearLayout backLayout;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_my_profile);
        this.firstNameInput = (TextInputEditText) findViewById(R.id.fisrt_name);
        this.lastNameInput = (TextInputEditText) findViewById(R.id.last_name);
        this.emailInput = (EditText) findViewById(R.id.email);
        this.phoneInput = (EditText) findViewById(R.id.phone_numbers);
        this.dobInput = (TextInputEditText) findViewById(R.id.dateofbrith);
        this.maleButton = (RadioButton) findViewById(R.id.male);
        this.femaleButton = (RadioButton) findViewById(R.id.female);
        this.othersButton = (RadioButton) findViewById(R.id.others);
        this.genderGroup = (RadioGroup) findViewById(R.id.genderGroup);
        this.updateButton = (Button) findViewById(R.id.update_profile);
        this.backLayout = (LinearLayout) findViewById(R.id.dacK_image_layout);
        this.progressDialog = new LoadingDialog(this);
        StringUtils.styleWindow(0, this.progressDialog.getWindow());
        // Session fields use the literal string "null" to mean absent, so only other values are
        // copied into the inputs. These fields must not be Java null, because equals is called on
        // them.
        if (!AppSession.instance.firstName.equals("null")) {
            this.firstNameInput.setText(AppSession.instance.firstName);
        }
        if (!AppSession.instance.email.equals("null")) {
            this.emailInput.setText(AppSession.instance.email);
        }
        if (!AppSession.instance.mobileNumber.equals("null")) {
            this.phoneInput.setText(AppSession.instance.mobileNumber);
        }
        if (!AppSession.instance.dateOfBirth.equals("null")) {
            this.dobInput.setText(AppSession.instance.dateOfBirth);
        }
        if (!AppSession.instance.lastName.equals("null")) {
            this.lastNameInput.setText(AppSession.instance.lastName);
        }
        // The match ignores case. Any other stored value leaves every button unchecked, and submit
        // then fails the gender check until the user picks one.
        if (AppSession.instance.gender.equalsIgnoreCase("male")) {
            this.maleButton.setChecked(true);
        } else if (AppSession.instance.gender.equalsIgnoreCase("female")) {
            this.femaleButton.setChecked(true);
        } else if (AppSession.instance.gender.equalsIgnoreCase("others")) {
            this.othersButton.setChecked(true);
        }
        this.dobInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Hides the keyboard so it does not stay over the picker dialog.
                UpdateProfileActivity.this.hideKeyboard();

                // Process to get Current Date
                final Calendar c = Calendar.getInstance();
                // The fields are reset on every tap, so the picker always opens on today rather
                // than on the last chosen date.
                year = c.get(Calendar.YEAR);
                month = c.get(Calendar.MONTH);
                dayOfMonth = c.get(Calendar.DAY_OF_MONTH);

                // Launch Date Picker Dialog
                DatePickerDialog datePickerDialog = new DatePickerDialog(UpdateProfileActivity.this,
                        new DatePickerDialog.OnDateSetListener() {

                            // monthOfYear is zero-based, hence the +1. Nothing is zero-padded, so
                            // 5 March 2001 is written as "5-3-2001".
                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                // Display Selected date in textbox

                                dobInput.setText(dayOfMonth
                                        + "-" + (monthOfYear + 1) + "-" + year);
                                dobInput.setCursorVisible(true);
                                dobInput.setFocusable(true);

                            }
                        }, year, month, dayOfMonth);
                // Stops dates after the current moment from being chosen.
                datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                datePickerDialog.show();

            }
        });

        // An email or mobile number that is already set can't be changed
        if (emailInput.getText().toString().length() > 0) {
            // The test reads the text just copied from the session above, so it has to run after
            // that prefill.
            emailInput.setEnabled(false);
            emailInput.setClickable(false);
        }
        if (phoneInput.getText().toString().length() > 0) {
            phoneInput.setEnabled(false);
            phoneInput.setClickable(false);
        }
        // One onClick serves all four views and tells them apart with equals.
        this.updateButton.setOnClickListener(this);
        emailInput.setOnClickListener(this);
        phoneInput.setOnClickListener(this);
        this.backLayout.setOnClickListener(this);
    }

    /**
     * Remembers the checked button. Submit reads gender from it, falling back to the session when
     * none was picked, so labels must read male, female or others in some case.
     */
    public void checkButton(View view) {

        // With no button checked the id is View.NO_ID, findViewById returns null, and
        // currentGender falls back to the session value. A button checked in onCreate is not
        // stored here.
        int radioId = genderGroup.getCheckedRadioButtonId();

        // Check which radio button was clicked
        this.selectedGenderButton = findViewById(radioId);

    }

    /**
     * Returns the button's label text rather than its id, so validation and the saved session
     * value both depend on that text.
     */
    private String currentGender() {
        return this.selectedGenderButton != null ? this.selectedGenderButton.getText().toString() : AppSession.instance.gender;
    }

    @Override
    public void onClick(View view) {
        String str = null;
        String str2 = null;
        String str3 = null;
        String str4 = null;
        String str5 = null;
        // Checks run in order: first name, last name, email, date of birth, gender, phone length,
        // phone prefix. Only the first failure is reported, as an inline error with focus or as a
        // toast, and nothing is sent.
        if (view.equals(this.updateButton)) {
            str = StringUtils.trimmedText(this.firstNameInput);

            str2 = StringUtils.trimmedText(this.lastNameInput);
            str3 = this.emailInput.getText().toString().trim();
            str4 = StringUtils.trimmedText(this.dobInput);
            str5 = this.phoneInput.getText().toString().trim();

            if (TextUtils.isEmpty(str)) {
                this.firstNameInput.setError("Please enter your first name");
                this.firstNameInput.requestFocus();
            } else if (TextUtils.isEmpty(str2)) {
                this.lastNameInput.setError("Please enter your last name");
                this.lastNameInput.requestFocus();
            } else if (this.emailInput.getText().toString().length() <= 0 || Patterns.EMAIL_ADDRESS.matcher(str3).matches()) {
                if (!TextUtils.isEmpty(str4)) {
                    if (currentGender().equalsIgnoreCase("male") || currentGender().equalsIgnoreCase("female") || currentGender().equalsIgnoreCase("others")) {
                        // An empty phone passes. Otherwise the trimmed value must be exactly 10
                        // characters: "9876543210" goes on, while "12345" falls to the error after
                        // this block.
                        if (this.phoneInput.getText().toString().length() <= 0 || str5.length() == 10) {
                            HashMap<String, String> hashMap;
                            // Also requires the first character to be 6, 7, 8 or 9. For example,
                            // "5876543210" has the right length but gets the "valid mobile number"
                            // error.
                            if (this.phoneInput.getText().toString().length() <= 0 || str5.startsWith("6") || str5.startsWith("7") || str5.startsWith("8") || str5.startsWith("9")) {
                                hashMap = new HashMap<>();
                                // The customer, role and group ids come from the session, not from
                                // the form.
                                hashMap.put("customerId", AppSession.instance.userId);
                                hashMap.put("roleId", AppSession.instance.userRoleId);
                                hashMap.put("customerGroup", AppSession.instance.customerGroupId);
                                hashMap.put("firstName", str);
                                hashMap.put("lastName", str2);
                                // Empty email or phone is sent as the literal "null", the same
                                // marker onCreate treats as absent.
                                if (str3.length() == 0) {
                                    hashMap.put("email", "null");
                                } else {
                                    hashMap.put("email", this.emailInput.getText().toString());
                                }
                                if (str5.length() == 0) {
                                    hashMap.put("mobileNumber", "null");
                                } else {
                                    hashMap.put("mobileNumber", str5);
                                }
                                StringUtils.putText(this.dobInput, hashMap, "dob");
                                // Gender comes from the checked button, or the session when
                                // none was picked; status comes from the session.
                                hashMap.put("gender", currentGender());
                                hashMap.put("status", AppSession.instance.status);
                                Pattern compile = Pattern.compile("[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}\\@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+");
                                // Counts as online whenever an active network exists, whether or
                                // not it can reach the server. Any exception during the lookup
                                // counts as offline.
                                boolean internetStatus = false;
                                try {
                                    NetworkInfo activeNetworkInfo = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
                                    if (activeNetworkInfo != null) {
                                        // connected to the internet
                                        internetStatus = true;
                                    }

                                } catch (Exception e) {
                                    internetStatus = false;
                                }
                                if (internetStatus) {
                                    hideKeyboard();
                                    // The isShowing check keeps a repeat tap from calling show a
                                    // second time.
                                    if (!this.progressDialog.isShowing()) {
                                        this.progressDialog.show();
                                    }
                                    // The tag "updateUser" is what onSuccess3 matches on, so it
                                    // has to stay the same in both places.
                                    new ParamsSender(this, this, "updateUser", ApiUrls.updateUserUrl, hashMap);
                                    return;
                                } else {
                                    Toast.makeText(this, "Cannot connect to Internet! Please check your internet connection.", Toast.LENGTH_LONG).show();
                                    return;
                                }
                            } else {
                                this.phoneInput.setError("Please enter your valid mobile number");
                                this.phoneInput.requestFocus();
                                return;
                            }
                        }
                        // Reached when the phone is non-empty but its trimmed length is not 10.
                        this.phoneInput.setError("Please enter your valid phone numbers");
                        this.phoneInput.requestFocus();
                        return;
                    }
                    // Reached when neither the checked button nor the session holds male, female
                    // or others.
                    Toast.makeText(this, "Please Select Gender for update.", Toast.LENGTH_LONG).show();
                    return;
                } else {
                    this.dobInput.setError("Please select your Date of Brith");
                    this.dobInput.requestFocus();
                    return;
                }
            } else {
                this.emailInput.setError("Please enter your correct Email");
                this.emailInput.requestFocus();
                return;
            }
        }
        // Taps on the email or phone field only show a toast, and only when the field already has
        // text.
        if (view.equals(this.emailInput) && this.emailInput.getText().toString().length() > 0) {
            Toast.makeText(getApplicationContext(), "Mail address can't Editable", Toast.LENGTH_LONG).show();
        }
        if (view.equals(this.phoneInput) && this.phoneInput.getText().toString().length() > 0) {
            Toast.makeText(getApplicationContext(), "Mobile number can't Edit", Toast.LENGTH_LONG).show();
        }
        if (view.equals(this.backLayout)) {
            onBackPressed();
        }
    }

    @Override
    public void onSuccess3(JSONObject jSONObject, String str) {

        str.hashCode();
        // Only the "updateUser" tag is handled. Any other tag is ignored and leaves the dialog as
        // it is.
        if (str.equals("updateUser")) {
            try {
                Log.d("OMG", "updateUser = " + jSONObject);
                // The status is compared as a string, ignoring case. "true" and "false" each show
                // the server message and close the dialog.
                if (jSONObject.getString("status").equalsIgnoreCase("true")) {
                    String string = jSONObject.getString("message");
                    // The session changes only when the message equals this exact text, ignoring
                    // case. Other successful messages still show a toast and refresh the account
                    // fragment.
                    if (string.equalsIgnoreCase("Customer updated Successfully")) {
                        // Values are read from the inputs when the reply arrives, not taken from
                        // the map that was sent. Empty email or phone is stored as an empty
                        // string, not "null".
                        AppSession.instance.firstName = firstNameInput.getText().toString().trim();
                        AppSession.instance.lastName = lastNameInput.getText().toString().trim();
                        AppSession.instance.dateOfBirth = dobInput.getText().toString().trim();
                        AppSession.instance.email = emailInput.getText().toString().trim();
                        AppSession.instance.mobileNumber = phoneInput.getText().toString().trim();
                        AppSession.instance.gender = currentGender();
                        // Persists the updated session so the new values survive beyond this
                        // object.
                        AppSession.instance.saveSession(this);

                        Log.e("OMG", " Main_prefence.getInstance().user_first_name == " + AppSession.instance.firstName + " , Main_prefence.getInstance().user_last_name == " + AppSession.instance.lastName + " , Main_prefence.getInstance().user_dob == " + AppSession.instance.dateOfBirth + " , Main_prefence.getInstance().user_email == " + AppSession.instance.email + " , Main_prefence.getInstance().user_mobile_number == " + AppSession.instance.mobileNumber);
                    }
                    Toast.makeText(getApplicationContext(), string, Toast.LENGTH_LONG).show();
                    dismissProgress();
                    // Runs on every "true" status, even when the session was not updated.
                    AccountFragment.populateFields();
                } else if (jSONObject.getString("status").equalsIgnoreCase("false")) {
                    String string2 = jSONObject.getString("message");
                    Toast.makeText(getApplicationContext(), string2, Toast.LENGTH_LONG).show();
                    dismissProgress();
                }
            } catch (Exception e) {
                // A missing status or message key throws JSONException and ends up here, after any
                // earlier steps have already run.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onError2(int i, String str) {
        String str2;
        Context applicationContext;
        // Dismissed first so that the dialog closes on every failure, before the message is
        // chosen.
        dismissProgress();
        Log.e("OMG", "FailureJson == " + str);
        // Only an exact "Internal Server Error" text, ignoring case, is shown as received. Every
        // other failure shows a generic message.
        if (str.equalsIgnoreCase("Internal Server Error")) {
            applicationContext = getApplicationContext();
            str2 = str;
        } else {
            applicationContext = getApplicationContext();
            str2 = "Some we can't update your profile. Please try again later";
        }
        Toast.makeText(applicationContext, str2, Toast.LENGTH_LONG).show();
    }

    public final void dismissProgress() {
        // The isShowing guard lets both callbacks call this without checking the dialog state
        // first.
        if (this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    public final void hideKeyboard() {
        // Uses the focused view's window token. When nothing has focus, no keyboard is hidden.
        View currentFocus = getCurrentFocus();
        if (currentFocus != null) {
            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
        }
    }
}
