/*
 * Click handler that hands a tap to the offer coupon screen's back handling, like pressing the
 * system back key.
 */
package app.listeners;

import android.view.View;

import com.Syvelix.UserApp.Activity.Offer_coupen_Activity;

public class OfferCouponBackListener implements View.OnClickListener {
    public final Offer_coupen_Activity activity;

    public OfferCouponBackListener(Offer_coupen_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
