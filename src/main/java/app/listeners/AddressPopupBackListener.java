/*
 * Click handler that hands a tap to the address popup's own back handling, so the button acts like
 * the system back key.
 */
package app.listeners;

import android.view.View;

import com.Syvelix.UserApp.Activity.AddressPopupActivity;

public class AddressPopupBackListener implements View.OnClickListener {
    public final AddressPopupActivity activity;

    public AddressPopupBackListener(AddressPopupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
