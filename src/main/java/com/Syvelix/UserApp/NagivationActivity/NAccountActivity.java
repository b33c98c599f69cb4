/*
 * Displays the profile values held in AppSession.instance as a read-only form. onCreate looks up
 * the views, fills the text fields and the gender choice from the session, then disables them. It
 * registers this activity as the click listener for three views, and onClick routes each one: the
 * update button opens UpdateProfileActivity, the address button opens AddressListActivity, and the
 * back image acts as the back key.
 */
package com.Syvelix.UserApp.NagivationActivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.Syvelix.UserApp.Activity.AddressListActivity;
import com.Syvelix.UserApp.Activity.UpdateProfileActivity;
import com.Syvelix.UserApp.R;
import com.google.android.material.appbar.AppBarLayout;

import app.state.AppSession;
import androidx.appcompat.app.AppCompatActivity;

public class NAccountActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * These view references are static, so each onCreate overwrites them with the views of the
     * newest instance, and onClick compares against whatever was assigned last.
     */
    public static EditText firstNameField, lastNameField, emailField, phoneField, dateOfBirthField;
    public static RadioButton maleButton, femaleButton, othersButton;
    public static Button updateProfileButton, viewAddressButton;
    public static ImageView backButton;

    @Override
    public void onClick(View v) {

        // The three checks are separate ifs rather than else-ifs, but a view can equal at most one
        // of these distinct buttons, so at most one branch runs per click.
        if (v.equals(updateProfileButton)) {
            startActivity(new Intent(this, UpdateProfileActivity.class));
        }
        if (v.equals(viewAddressButton)) {
            startActivity(new Intent(this, AddressListActivity.class));
        }
        if (v.equals(backButton)) {
            onBackPressed();
        }

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_n_account);

        // Every later line in onCreate dereferences these lookups, so each id must exist in
        // activity_n_account or onCreate throws a NullPointerException.
        firstNameField = (EditText) findViewById(R.id.fisrt_name);
        lastNameField = (EditText) findViewById(R.id.last_name);
        emailField = (EditText) findViewById(R.id.email);
        phoneField = (EditText) findViewById(R.id.phone_numbers);
        dateOfBirthField = (EditText) findViewById(R.id.dateofbrith);

        maleButton = (RadioButton) findViewById(R.id.male);
        femaleButton = (RadioButton) findViewById(R.id.female);
        othersButton = (RadioButton) findViewById(R.id.others);

        RadioGroup RG = (RadioGroup) findViewById (R.id.genderGroup);

        updateProfileButton = (Button) findViewById(R.id.update_profile);
        viewAddressButton = (Button) findViewById(R.id.view_address);

        AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.app_bar_catories);

        backButton = (ImageView) findViewById(R.id.login_backbutton);

        // The fields are filled before they are disabled; disabling only blocks editing and leaves
        // the shown text in place.
        firstNameField.setText(AppSession.instance.firstName);
        emailField.setText(AppSession.instance.email);
        phoneField.setText(AppSession.instance.mobileNumber);
        dateOfBirthField.setText(AppSession.instance.dateOfBirth);
        lastNameField.setText(AppSession.instance.lastName);


        // The match ignores case, so "Male" or "MALE" checks the male button; a value matching
        // none of the three leaves every button unchecked; gender must be non-null here or this
        // call throws.
        if (AppSession.instance.gender.equalsIgnoreCase("male")) {
            maleButton.setChecked(true);
        } else if (AppSession.instance.gender.equalsIgnoreCase("female")) {
            femaleButton.setChecked(true);
        } else if (AppSession.instance.gender.equalsIgnoreCase("others")) {
            othersButton.setChecked(true);
        }
        firstNameField.setEnabled(false);
        lastNameField.setEnabled(false);
        dateOfBirthField.setEnabled(false);
        phoneField.setEnabled(false);
        emailField.setEnabled(false);



        // With clicks turned off, the user cannot change the radio choice set from the session
        // above.
        maleButton.setClickable(false);
        femaleButton.setClickable(false);
        othersButton.setClickable(false);

        // Only these three views report to onClick, which is why the handler checks for no other
        // view.
        updateProfileButton.setOnClickListener(this);
        viewAddressButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }
}
