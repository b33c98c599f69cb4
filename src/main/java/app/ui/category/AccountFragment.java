/*
 * Shows the signed-in user's profile as a read-only form and offers links to edit the profile or
 * view addresses. onCreateView binds the views into static fields and, when a network is active,
 * requests the customer record tagged "getCustomerById". It fills the form from the cached
 * AppSession straight away. When the response arrives, onSuccess2 copies the record into
 * AppSession, saves and reloads it, and fills the form again through the static populateFields.
 * Missing values are held as the string "null" rather than Java null, and the form hides or skips
 * a field when it finds that string.
 */
package app.ui.category;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.Syvelix.UserApp.Activity.AddressListActivity;
import com.Syvelix.UserApp.Activity.MainActivity;
import com.Syvelix.UserApp.Activity.UpdateProfileActivity;
import com.Syvelix.UserApp.R;
import com.google.android.material.appbar.AppBarLayout;

import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

import app.ui.api.ApiUrls;
import app.listener.TaggedCallback;
import app.network.ApiRequestHolder;
import app.state.AppSession;
import app.ui.dialog.LoadingDialog;
import common.util.StringUtils;

/**
 * Receives network results through TaggedCallback, where the tag string given with each request
 * picks the branch in onSuccess2.
 */
public class AccountFragment extends Fragment implements View.OnClickListener, TaggedCallback {
    public View rootView;
    /**
     * Static, so populateFields can reach them without an instance; each onCreateView overwrites
     * them with the newest inflated views.
     */
    public static EditText firstNameField,lastNameField,emailField,phoneField,dobField;
    public static RadioButton maleButton,femaleButton,othersButton;
    public static Button updateProfileButton,viewAddressButton;
    public LoadingDialog loadingDialog ;
    public static AppBarLayout appBar;
    public static ImageView backButton;
    public static LinearLayout phoneLayout,dobLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        rootView = inflater.inflate(R.layout.fragment_account, container, false);
        firstNameField = (EditText)rootView.findViewById(R.id.fisrt_name);
        lastNameField = (EditText)rootView.findViewById(R.id.last_name);
        emailField = (EditText)rootView.findViewById(R.id.email);
        phoneField = (EditText)rootView.findViewById(R.id.phone_numbers);
        dobField = (EditText)rootView.findViewById(R.id.dateofbrith);
        maleButton = (RadioButton)rootView.findViewById(R.id.male);
        femaleButton = (RadioButton)rootView.findViewById(R.id.female);
        othersButton = (RadioButton)rootView.findViewById(R.id.others);
        RadioGroup radioGroupGender = (RadioGroup)rootView.findViewById(R.id.genderGroup);
        updateProfileButton = (Button)rootView.findViewById(R.id.update_profile);
        viewAddressButton = (Button)rootView.findViewById(R.id.view_address);
        appBar = (AppBarLayout)rootView.findViewById(R.id.app_bar_catories);
        backButton = (ImageView)rootView.findViewById(R.id.login_backbutton);
        phoneLayout = (LinearLayout)rootView.findViewById(R.id.phone_linear);
        dobLayout = (LinearLayout)rootView.findViewById(R.id.dateofbrith_linear);

        // One dialog per created view; its window is styled before any show call.
        loadingDialog = new LoadingDialog(getActivity());
        Window window = loadingDialog.getWindow();
        StringUtils.styleWindow(0, window);

        // Uses the same "null" string sentinel that the session fields use for absent values.
        AppSession.instance.bannerClick = "null";
        final Pattern EMAIL_ADDRESS_PATTERN = Pattern
                .compile("[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}\\@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}"
                        + "(\\." + "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25}" + ")+");
        Context t = getActivity();
        boolean isConnected = false;
        // Any exception here leaves isConnected false, so the offline toast path is taken; a
        // non-null active network only means some network exists, not that the server is
        // reachable.
        try {
            ConnectivityManager cm =
                    (ConnectivityManager) t.getSystemService(Context.CONNECTIVITY_SERVICE);

            isConnected = cm.getActiveNetworkInfo() != null;
        } catch (Exception e) {
        }
        if (isConnected){
            // Guarded so a dialog that is already visible is not shown twice.
            if (!loadingDialog.isShowing())
                loadingDialog.show();
            // The user id is appended directly to the base URL, e.g. id "42" gives baseUrl + "42";
            // the tag must match the case label in onSuccess2.
            String url = ApiUrls.baseUrl + AppSession.instance.userId;
            new ApiRequestHolder(getActivity(), AccountFragment.this, "getCustomerById", url);

        }else{
            Toast.makeText(getActivity(), "Cannot connect to Internet! Please check your internet connection.", Toast.LENGTH_LONG).show();
        }
        // Runs right after the request is issued, so cached session data appears at once and also
        // when offline; a successful response refreshes it later.
        populateFields();


        // All three buttons share this fragment as listener, and onClick tells them apart by
        // identity.
        updateProfileButton.setOnClickListener(this);
        viewAddressButton.setOnClickListener(this);
        backButton.setOnClickListener(this);



        return rootView;
    }
    /**
     * Requires that onCreateView has run so the static views are set, that
     * MainActivity.appBarLayout exists, and that every session string it reads is non-null, since
     * equals is called on each.
     */
    public static void populateFields(){
        // Shows this fragment's own bar only when the activity's bar is gone, so one bar is
        // visible; if the activity's bar is INVISIBLE, neither branch runs and the bar keeps its
        // state.
        if (MainActivity.appBarLayout.getVisibility() == View.GONE){
            appBar.setVisibility(View.VISIBLE);
        } else if (MainActivity.appBarLayout.getVisibility() == View.VISIBLE){
            appBar.setVisibility(View.GONE);
        }
        // The first-name field shows the full name, e.g. "Ann" and "Lee" give "Ann Lee"; if either
        // part is "null" the field keeps whatever text it already had.
        if (AppSession.instance.firstName.equals("null") ||
                AppSession.instance.lastName.equals("null")){

        } else {
            firstNameField.setText(AppSession.instance.firstName + " " + AppSession.instance.lastName);
        }
        // org.json's getString turns a JSON null into "null", which is why the sentinel is
        // compared as text; nothing here makes a hidden view visible again.
        if (AppSession.instance.email.equals("null")){
            emailField.setVisibility(View.GONE);
        } else {
            emailField.setText(AppSession.instance.email);
        }

        if (AppSession.instance.mobileNumber.equals("null")){
            phoneLayout.setVisibility(View.GONE);
        } else {
            phoneField.setText(AppSession.instance.mobileNumber);
        }

        if (AppSession.instance.dateOfBirth.equals("null")){
            dobLayout.setVisibility(View.GONE);
        } else {
            dobField.setText(AppSession.instance.dateOfBirth);
        }

        if (! AppSession.instance.lastName.equals("null"))
            lastNameField.setText(AppSession.instance.lastName);

        // Case-insensitive; any other gender value leaves all three buttons as they were.
        if (AppSession.instance.gender.equalsIgnoreCase("male")){
            maleButton.setChecked(true);
        }else if (AppSession.instance.gender.equalsIgnoreCase("female")){
            femaleButton.setChecked(true);
        }else if (AppSession.instance.gender.equalsIgnoreCase("others")){
            othersButton.setChecked(true);
        }

        // Everything is made read-only; editing happens in UpdateProfileActivity.
        firstNameField.setEnabled(false);
        lastNameField.setEnabled(false);
        dobField.setEnabled(false);
        phoneField.setEnabled(false);
        emailField.setEnabled(false);
        maleButton.setClickable(false);
        femaleButton.setClickable(false);
        othersButton.setClickable(false);
    }
    @Override
    public void onError(int requestCode, String requestMessage, String res) {
        // Only an "Internal Server Error" message (ignoring case) is shown to the user; other
        // errors just close the dialog.
        if (requestMessage.equalsIgnoreCase("Internal Server Error")){
            Toast.makeText(getActivity(), requestMessage, Toast.LENGTH_LONG).show();
        }
        hideLoading();
    }




    @Override
    public void onSuccess2(String successResult , String requestCode) {


        // Tags other than "getCustomerById" fall through with no effect.
        switch (requestCode){

            case "getCustomerById":
                try {
                    JSONObject jobject = new JSONObject(successResult);
                    // Compared as a string, so both a JSON boolean true and the text "true" match
                    // through getString.
                    if (jobject.getString("status").equalsIgnoreCase("true")) {
                        JSONArray jsonArray = jobject.getJSONArray("data");
                        // An empty data array only closes the dialog; the session and the form
                        // stay unchanged.
                        if(jsonArray.length() == 0){
                            hideLoading();
                        }else{
                            hideLoading();
                            // Each element overwrites the same session fields and refills the
                            // form, so when several records come back the last one wins.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonOBJECT = jsonArray.getJSONObject(i);
                                AppSession.instance.userId = jsonOBJECT.getString("id");
                                AppSession.instance.userRoleId = jsonOBJECT.getString("role_id");
                                AppSession.instance.customerGroupId = jsonOBJECT.getString("customer_group_id");
                                AppSession.instance.firstName = jsonOBJECT.getString("first_name");
                                AppSession.instance.lastName = jsonOBJECT.getString("last_name");
                                AppSession.instance.email = jsonOBJECT.getString("email");
                                AppSession.instance.mobileNumber = jsonOBJECT.getString("mobile_number");
                                AppSession.instance.mobileCode = jsonOBJECT.getString("mobile_code");
                                AppSession.instance.password = jsonOBJECT.getString("password");
                                AppSession.instance.token = jsonOBJECT.getString("token");
                                AppSession.instance.userOtp = jsonOBJECT.getString("otp");
                                AppSession.instance.status = jsonOBJECT.getString("status");
                                AppSession.instance.gender = jsonOBJECT.getString("gender");
                                AppSession.instance.dateOfBirth = jsonOBJECT.getString("dob");
                                AppSession.instance.lastLogin = jsonOBJECT.getString("last_login");
                                AppSession.instance.userMobile = jsonOBJECT.getString("mobile_number");
                                AppSession.instance.userOtp = jsonOBJECT.getString("otp");
                                AppSession.instance.fcmToken = jsonOBJECT.getString("fcm");
                                AppSession.instance.deviceToken = AppSession.instance.deviceToken;
                                // The session is still saved even when there is no FCM token; the
                                // user only gets a warning toast.
                                if (AppSession.instance.fcmToken.equalsIgnoreCase("null")){
                                    Toast.makeText(getActivity(), "Sorry we can't send notification to you please re-login", Toast.LENGTH_LONG).show();
                                }
                                // Saving and then loading makes populateFields read the values as
                                // they were persisted.
                                AppSession.instance.saveSession(getActivity());
                                AppSession.instance.loadSession(getActivity());
                                populateFields();

                            }
                        }

                    }else if(jobject.getString("status").equalsIgnoreCase("false")) {
                        String message = jobject.getString("message");
                        hideLoading();
                        if(message.equalsIgnoreCase("Internal Server Error")){
                            Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
                        }else{
                            Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
                        }
                    }
                }catch (Exception e) {
                    e.printStackTrace();
                    hideLoading();
                }
                break;
        }

    }

    /**
     * Dismisses only a visible dialog, so calling it more than once does nothing.
     */
    public final void hideLoading() {
        if(loadingDialog.isShowing()){
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onClick(View view) {
        // Compared against the static view references set in onCreateView; the intents use the
        // application context.
        if (view.equals(updateProfileButton)){
            Intent gotoProfile = new Intent(getActivity().getApplication(), UpdateProfileActivity.class);
            startActivity(gotoProfile);
        }
        if (view.equals(viewAddressButton)){
            Intent gotoAddressList = new Intent(getActivity().getApplication(), AddressListActivity.class);
            startActivity(gotoAddressList);
        }
        if (view.equals(backButton)){
            // Leaves the screen by handing off to the activity's normal back handling.
            getActivity().onBackPressed();
        }
    }




}
