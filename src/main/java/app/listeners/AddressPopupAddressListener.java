/*
 * Click handler on the address popup. It records in the shared session which screen opened the
 * address form, then starts the add-address screen with flags that clear the current task and
 * anything above it.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.Syvelix.UserApp.Activity.AddAddressActivity;
import com.Syvelix.UserApp.Activity.AddressPopupActivity;

import app.state.AppSession;

public class AddressPopupAddressListener implements View.OnClickListener {
    public final AddressPopupActivity activity;

    public AddressPopupAddressListener(AddressPopupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The tag is written before the launch, so the value is already in the session when the
        // new screen starts.
        AppSession.instance.addressFormCaller = "order summery";
        Intent intent = new Intent(activity, AddAddressActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
    }
}
