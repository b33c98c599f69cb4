/*
 * Each click starts CartActivity from the stored ViewallActivity with a plain intent that carries
 * no extras, and the default screen transition is used.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.Syvelix.UserApp.Activity.CartActivity;
import com.Syvelix.UserApp.Activity.ViewallActivity;

/**
 * Opens the cart screen from ViewallActivity.
 */
public class ViewallCartListener implements android.view.View.OnClickListener   {

    public final ViewallActivity activity;

    public ViewallCartListener(ViewallActivity activity) {
        this.activity =activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, CartActivity.class);
        activity.startActivity(intent);
    }

}
