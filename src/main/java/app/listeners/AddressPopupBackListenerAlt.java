/*
 * Click handler that hands a tap to the address popup's back handling, so this control behaves
 * like pressing the system back key.
 */
package app.listeners;

import android.view.View;

import com.Syvelix.UserApp.Activity.AddressPopupActivity;

public class AddressPopupBackListenerAlt implements View.OnClickListener {
    public final AddressPopupActivity activity;

    public AddressPopupBackListenerAlt(AddressPopupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
