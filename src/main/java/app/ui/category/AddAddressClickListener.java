package app.ui.category;

import android.content.Intent;
import android.view.View;

import com.Syvelix.UserApp.Activity.AddAddressActivity;

import app.state.AppSession;

/**
 * Closes the address popup and opens the add-address screen.
 */
public class AddAddressClickListener implements View.OnClickListener {


    public final AddressPopupFragment checkoutFragment;

    // Constructor
    public AddAddressClickListener(AddressPopupFragment checkoutFragment) {
        this.checkoutFragment = checkoutFragment;
    }


    @Override
    public void onClick(View v) {
        checkoutFragment.dismiss();
        // The exact string "order summery" is stored before launch; anything comparing
        // addressFormCaller must match this spelling.
        AppSession.instance.addressFormCaller = "order summery";
        Intent intent =
                new Intent(checkoutFragment.getActivity().getApplication(), AddAddressActivity.class);
        checkoutFragment.startActivity(intent);

    }
}
