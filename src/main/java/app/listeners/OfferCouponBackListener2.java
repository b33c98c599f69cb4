/*
 * Sends a click to the coupon activity's onBackPressed, so the button acts the same as the system
 * back action on that screen.
 */
package app.listeners;

import android.view.View;

import com.Syvelix.UserApp.Activity.Offer_coupen_Activity;

public class OfferCouponBackListener2 implements View.OnClickListener {

    public final Offer_coupen_Activity activity;

    public OfferCouponBackListener2(Offer_coupen_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
