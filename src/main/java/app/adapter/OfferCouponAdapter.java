/*
 * Shows the coupon offers in a RecyclerView and, when a card's apply button is tapped, checks
 * whether the offer fits the current order before applying it. Binding fills the card's text and
 * image, and it hides the minimum amount line or clears the image when that value is the literal
 * text "null". The apply handler works on the host Offer_coupen_Activity, which must be set as
 * itemListener. It copies the offer's amount, minimum and code into the activity, then uses
 * couponType to choose a date check, a status check, a category check or the amount check alone.
 * On success it stores the coupon in AppSession, passes its amount to
 * OrderSummeryActivity.applyCoupon and goes back.
 */
package app.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import app.common.model.CouponOffer;
import app.state.AppSession;
import com.Syvelix.UserApp.Activity.Offer_coupen_Activity;
import com.Syvelix.UserApp.Activity.OrderSummeryActivity;
import com.Syvelix.UserApp.R;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class OfferCouponAdapter extends RecyclerView.Adapter {
    public Context context;
    public ArrayList<CouponOffer> offers;
    /**
     * Null until the host assigns it, and the apply button does nothing while it is null. Any
     * value it holds is cast to Offer_coupen_Activity on a tap.
     */
    public OfferItemListener itemListener;

    public interface OfferItemListener {

    }

    public OfferCouponAdapter(Context context, ArrayList<CouponOffer> offers) {
        this.context = context;
        this.offers = offers;
    }

    @Override
    public OfferCouponAdapter.OfferViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.offercoupon_card, parent, false);
        return new OfferCouponAdapter.OfferViewHolder(view);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        OfferCouponAdapter.OfferViewHolder holder = (OfferCouponAdapter.OfferViewHolder) viewHolder;
        CouponOffer offer = offers.get(position);
        String imageUrl = offer.imageUrl;
        String offerCode = offer.offerName;
        String couponCode = offer.offerCode;
        String minimumOrderAmount = offer.minimumAmount;
        String offerAmount = offer.amount;
        String couponType = offer.couponType;


        holder.offerName.setText(offerCode);
        holder.offerCode.setText(couponCode);
        holder.couponType.setText(couponType);
        // Absent values arrive as the string "null" rather than as a Java null, so both the
        // minimum line and the image branch compare against that text.
        if (!minimumOrderAmount.equals("null")) {
            holder.minimumText.setVisibility(View.VISIBLE);
            holder.minimumText.setText("Minimum order amount ₹" + minimumOrderAmount);
        } else {
            holder.minimumText.setVisibility(View.GONE);
        }


        holder.amountText.setText("₹" + offerAmount);


        if (!imageUrl.equals("null")) {
            Picasso.get().load(imageUrl).into(holder.image, null);
        } else {
            // The pending Picasso request is cancelled first, so a load started for this recycled
            // holder's previous offer cannot fill the image after it has been cleared.
            Picasso.get().cancelRequest(holder.image);
            holder.image.setImageDrawable(null);
        }

    }

    @Override
    public int getItemCount() {
        return offers.size();
    }

    public class OfferViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public TextView couponType, offerCode, offerName, minimumText, amountText, applyButton;


        public OfferViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.image_view);
            couponType = view.findViewById(R.id.coupon_type);
            offerCode = view.findViewById(R.id.offer_code);
            applyButton = view.findViewById(R.id.offer_apply);
            offerName = view.findViewById(R.id.offer_name);
            minimumText = view.findViewById(R.id.offer_minimum);
            amountText = view.findViewById(R.id.offer_amount);

            applyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemListener != null) {
                        // The position is read at tap time, so it reflects any moves since
                        // binding. NO_POSITION means the row is leaving the list.
                        int position = getAdapterPosition();
                        if (position != RecyclerView.NO_POSITION) {
                            Offer_coupen_Activity activity = (Offer_coupen_Activity) itemListener;
                            // Reads from the activity's offerList rather than this adapter's
                            // offers, so both lists must hold the same items in the same order.
                            CouponOffer offer = activity.offerList.get(position);
                            activity.couponAmount = offer.amount;
                            activity.minimumOrderAmount = offer.minimumAmount;
                            activity.couponCode = offer.offerCode;
                            String fromDate = offer.fromDate;
                            String toDate = offer.toDate;
                            String category = offer.category;

                            // Only one category is collected, so categoryMatches ends up with a
                            // single Yes or No for that category.
                            ArrayList<String> offerCategories = new ArrayList<>();
                            offerCategories.add(category);
                            // "Yes" for each offer category found in the selected categories, else "No"
                            ArrayList<String> categoryMatches = new ArrayList<>();
                            for (String value : offerCategories) {
                                if (activity.categories.contains(value)) {
                                    categoryMatches.add("Yes");
                                } else {
                                    categoryMatches.add("No");
                                }
                            }
                            System.out.println(categoryMatches);

                            String type = offer.couponType;
                            Log.e("OMG", "types == " + type + " , offer_values == " + activity.couponAmount
                                    + " , minimum_values == " + activity.minimumOrderAmount + " , from_date == " + fromDate
                                    + " , to_date == " + toDate);

                            // couponType chooses the check. "1" tests the date window, "2" and "3"
                            // depend on the activity's enable flags, "4" tests categories and then
                            // amounts, "5" goes straight to the amount checks, and any other value
                            // is refused with a toast.
                            if (type.equalsIgnoreCase("1")) {
                                // dated offer: valid from the start date up to and including the end date
                                try {
                                    if (!fromDate.equals("null") && !toDate.equals("null")) {
                                        // A fromDate that holds a space is taken to carry a time,
                                        // so both dates are parsed with a date-time pattern.
                                        // Otherwise both use a date-only pattern.
                                        if (fromDate.contains(" ")) {
                                            activity.dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                        } else {
                                            activity.dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                                        }
                                        Date startDate = activity.dateFormat.parse(fromDate);
                                        Date endDate = activity.dateFormat.parse(toDate);
                                        Date time = Calendar.getInstance().getTime();
                                        // The current time is formatted in full and then parsed
                                        // with the offer's pattern. With the date-only pattern,
                                        // parse reads just the leading date and ignores the rest,
                                        // so now becomes midnight today and the equality test
                                        // against endDate catches the last valid day.
                                        String currentTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
                                                .format(time);
                                        Date currentDate = activity.dateFormat.parse(currentTime);
                                        // For example, with date-only dates, a today equal to the
                                        // end date passes through the second test. A day after the
                                        // end date fails all three tests.
                                        if (currentDate.compareTo(startDate) == 0 || currentDate.compareTo(endDate) == 0
                                                || currentDate.after(startDate) && currentDate.before(endDate)) {
                                            activity.showProgress();
                                            // validateCouponAmount takes over from here. The return
                                            // skips the toast.
                                            activity.validateCouponAmount();
                                            return;
                                        }
                                    }
                                    // Reached when either date is "null" or when now lies outside
                                    // the window.
                                    activity.hideProgress();
                                    Toast.makeText(activity.getApplicationContext(),
                                            "Sorry this offer is not applicable for you", Toast.LENGTH_LONG).show();
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                                return;
                            }

                            if (!type.equalsIgnoreCase("5")) {
                                if (!type.equalsIgnoreCase("4")) {
                                    // Types "3" and "2" pass only when the activity's matching
                                    // flag is "Yes", compared without regard to case.
                                    if (type.equalsIgnoreCase("3") && activity.couponTypeThreeEnabled.equalsIgnoreCase("Yes")
                                            || type.equalsIgnoreCase("2") && activity.couponTypeTwoEnabled.equalsIgnoreCase("Yes")) {
                                        // Status offers hand off to validateCouponAmountRetry and never
                                        // reach the amount checks below.
                                        activity.validateCouponAmountRetry();
                                        return;
                                    }
                                    Toast.makeText(activity, "Sorry this offer is not applicable for you", Toast.LENGTH_LONG).show();
                                    return;
                                }
                                // category offer: the offer's categories must all be selected
                                Log.e("OMG", "CAT_VAL == " + offerCategories + " CATERGORY = " + activity.categories
                                        + "al3 = " + categoryMatches);
                                // A "No" means the offer's category is not among the activity's
                                // selected categories.
                                if (categoryMatches.contains("No")) {
                                    activity.hideProgress();
                                    Toast.makeText(activity.getApplicationContext(),
                                            "Sorry your selected dresses is not matching with this offer category",
                                            Toast.LENGTH_LONG).show();
                                    return;
                                }
                            }

                            // Type "5" reaches this point directly, and type "4" reaches it once
                            // its category has matched.
                            activity.showProgress();
                            // The amount must be whole-number text, and so must the minimum unless
                            // it is "null", which counts as 0. Integer.parseInt throws on "99.50",
                            // and nothing here catches it.
                            int offerValue = Integer.parseInt(activity.couponAmount);
                            int minimumValue = 0;
                            if (!activity.minimumOrderAmount.equals("null")) {
                                minimumValue = Integer.parseInt(activity.minimumOrderAmount);
                            }
                            int orderAmount = 0;
                            // An orderAmount of "null" counts as 0, and the coupon test below then
                            // rejects any coupon amount of 0 or more.
                            if (!activity.orderAmount.equals("null")) {
                                orderAmount = Integer.parseInt(activity.orderAmount);
                            }
                            Log.e("OMG", "min == " + minimumValue + "amt == " + orderAmount);
                            // For example, couponAmount "100", minimum "500" and orderAmount
                            // "1200" pass both tests and the coupon is applied. An orderAmount of
                            // "400" passes the first test but fails the minimum test. An
                            // orderAmount of "100" fails the first test, because the coupon may
                            // not equal the order.
                            if (offerValue >= orderAmount) {
                                activity.hideProgress();
                                Toast.makeText(activity.getApplicationContext(),
                                        "Sorry you order must be more than " + offerValue, Toast.LENGTH_LONG).show();
                                return;
                            }
                            if (minimumValue >= orderAmount) {
                                activity.hideProgress();
                                Toast.makeText(activity.getApplicationContext(),
                                        "Sorry you order is less than the minimum order amount", Toast.LENGTH_LONG).show();
                                return;
                            }
                            activity.hideProgress();
                            // The session takes the code and amount first, and applyCoupon is then
                            // given the session's copy of the amount. onBackPressed then leaves
                            // the offers screen.
                            AppSession.instance.couponCode = activity.couponCode;
                            AppSession.instance.couponAmount = activity.couponAmount;
                            OrderSummeryActivity.applyCoupon(AppSession.instance.couponAmount);
                            activity.onBackPressed();
                        }
                    }

                }
            });
        }
    }


}
