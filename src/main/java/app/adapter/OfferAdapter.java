/*
 * Binds a list of OfferItem records into offer cards and wires their clicks. Each bind first
 * resets the recycled holder. It then compares the item's start and end dates with the current
 * time and shows either the plain price or a discounted price with a struck-through original and a
 * per-row CountDownTimer. The item list is a static field shared by all instances. The holder's
 * add-to-cart and card click listeners reach an OffersFragment through the adapter's callback
 * fields, and AppSession.instance supplies screen size, density, wishlist, cart and user state.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.Syvelix.UserApp.Activity.SingleProductActivity;
import com.Syvelix.UserApp.R;
import com.squareup.picasso.Picasso;

import app.ui.api.ApiUrls;
import app.model.OfferItem;
import app.network.LoginApiCall;
import app.state.AppSession;
import app.state.GuestSession;
import app.ui.category.OffersFragment;
import common.util.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Declared with the raw RecyclerView.Adapter type, so onBindViewHolder receives a plain ViewHolder
 * and casts it to OfferViewHolder at each use; onCreateViewHolder only returns that type.
 */
public class OfferAdapter extends RecyclerView.Adapter {
    public Context context;
    /**
     * Replaced on each bind that reaches the offer branch, with a pattern matching that item's
     * startTime.
     */
    public SimpleDateFormat dateFormat;
    /**
     * Static, so constructing any new OfferAdapter replaces the list that every existing instance
     * binds and counts.
     */
    public static ArrayList<OfferItem> products;

    public OfferAdapter(Context context, ArrayList<OfferItem> products) {
        this.context = context;
        OfferAdapter.products = products;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against the parent for its layout params but not attached; RecyclerView
        // attaches the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.moffer_card, parent, false);
        return new OfferViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // Absent fields arrive as the literal string "null", which the checks below test for; a
        // Java null in a field later compared with equals throws when that comparison runs.
        OfferItem offerItem = products.get(position);
        String dressName = offerItem.name;
        String id = offerItem.id;
        String offerPrice = offerItem.price;
        String savings = offerItem.discount;
        String dressImageHref = offerItem.imageUrl;
        String startTime = offerItem.startDate;
        String endTime = offerItem.endDate;
        String qunatity = offerItem.stock;
        String product_type_id = offerItem.productType;
        int sub_width = AppSession.instance.halfScreenWidth * 4 / 3;
        dressName = StringUtils.capitalize(dressName,0,1, new StringBuilder(), 1);

        // Card width is AppSession.instance.halfScreenWidth in pixels with wrapped height. The 4
        // margins are raw pixels, not dp.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(AppSession.instance.halfScreenWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(4, 4, 4, 4);
        int width = AppSession.instance.halfScreenWidth;

        ((OfferViewHolder) holder).cardView.setLayoutParams(layoutParams);


        // When the URL is "null", no load starts and the ImageView is not cleared, so it keeps
        // what it showed before.
        if (!dressImageHref.equals("null")) {
            Picasso
                    .get()
                    .load(dressImageHref)
                    .into(((OfferViewHolder) holder).dressImage, null);
        }

        ((OfferViewHolder) holder).nameView.setText(dressName);

        int h = ((OfferViewHolder) holder).nameView.getHeight();

        // Exactly one heart icon is visible: wishlistIcon when the id is in
        // AppSession.instance.wishlistIds, heartIcon otherwise.
        if (AppSession.instance.wishlistIds.contains(id)) {
            ((OfferViewHolder) holder).wishlistIcon.setVisibility(View.VISIBLE);
            ((OfferViewHolder) holder).heartIcon.setVisibility(View.GONE);
        } else {
            ((OfferViewHolder) holder).wishlistIcon.setVisibility(View.GONE);
            ((OfferViewHolder) holder).heartIcon.setVisibility(View.VISIBLE);
        }


        // Must run before the branches below. Holders are recycled, so without it a row could keep
        // the previous item's strike-through, green price, hidden views, replaced margins or a
        // timer still running against it.
        resetOfferViews((OfferViewHolder) holder);

        // Any one of start, end or discount being "null" gives the plain-price path; the discount
        // is only tested when both dates are present.
        if (startTime.equals("null") || endTime.equals("null") || savings.equals("null")) {


            // No offer data: show the plain price only
            ((OfferViewHolder) holder).offerPriceView.setText(offerPrice);
            ((OfferViewHolder) holder).savingsLayout.setVisibility(View.GONE);
            ((OfferViewHolder) holder).originalPriceView.setVisibility(View.GONE);
            // Replaces the price block's params with wrapped size and a left margin;
            // resetOfferViews puts back the params captured in the holder constructor on the next
            // bind.
            LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            /* Need to cast according to parent type
             * If your parent is RelativeLayout, cast as RelativeLayout.LayoutParams
             * If your parent is LinearLayout, cast as LinearLayout.LayoutParams*/
            );


            // The left margin grows with densityWhole in pixels, e.g. densityWhole 2 gives 110 px.
            int horizontalMargin = AppSession.instance.densityWhole * 55;
            int verticalMargin = 0;

            buttonParams.setMargins(horizontalMargin, verticalMargin, 0, 0);
            ((OfferViewHolder) holder).offerPriceLayout.setLayoutParams(buttonParams);


            ((OfferViewHolder) holder).timerView.setVisibility(View.GONE);

        } else {
            // Every failure in this block ends in the handler below: a date that doesn't fit the
            // chosen pattern, or a non-integer price or discount. Both parseInt calls in each
            // branch run before any view is changed or timer created, so the handler starts from
            // the reset state.
            try {
                // The pattern is picked from startTime alone: a space means date and time,
                // otherwise date only. endTime uses the same pattern, so a date-only end after a
                // date-time start fails, and a date-time end after a date-only start loses its
                // time.
                if (startTime.contains(" ")) {
                    dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                } else {
                    dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                }

                Date strDate = dateFormat.parse(startTime);
                Date endDate = dateFormat.parse(endTime);

                // c is the exact current instant; duration is measured from it, not from the
                // truncated currentDate.
                Date c = Calendar.getInstance().getTime();
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                String formattedDate = df.format(c);
                // Now is formatted with a time and re-parsed with the item's pattern.
                // DateFormat.parse may stop before the end of the text, so with the date-only
                // pattern the time is dropped and currentDate is midnight at the start of today;
                // with date-time it is now to the second.
                Date currentDate = dateFormat.parse(formattedDate);
                // Milliseconds from now until endDate. With date-only values, an end on day 3 runs
                // out at midnight starting day 3.
                long duration = endDate.getTime() - c.getTime();
                // Uses the truncated currentDate, so with date-only values this branch matches for
                // the whole start day; with date-time values, only in the exact second of the
                // start.
                if (currentDate.compareTo(strDate) == 0) {

                    // Price and discount must be integer strings. "99.50" throws
                    // NumberFormatException, and the handler below shows the plain price.
                    // Price 500 and discount 120 show 380, with 500 struck through.
                    int offp = Integer.parseInt(offerPrice);
                    int savi = Integer.parseInt(savings);
                    int orp = offp - savi;
                    ((OfferViewHolder) holder).offerPriceView.setText(orp + "");
                    ((OfferViewHolder) holder).offerPriceView.setTextColor(Color.parseColor("#4FAE06"));
                    ((OfferViewHolder) holder).offerPriceRsView.setTextColor(Color.parseColor("#4FAE06"));
                    ((OfferViewHolder) holder).originalPriceView.setText(offerPrice);
                    ((OfferViewHolder) holder).originalPriceView.setPaintFlags(((OfferViewHolder) holder).originalPriceView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

                    // Kept on the holder so resetOfferViews can cancel it when the holder is
                    // rebound; it runs for duration and ticks every 1000 ms.
                    CountDownTimer countDownTimer = new BadgeCountdownTimer(this, duration, 1000, (OfferViewHolder) holder);
                    ((OfferViewHolder) holder).countDownTimer = countDownTimer;
                    countDownTimer.start();

                } else if (currentDate.compareTo(endDate) == 0) {
                    // Reached on the end day with date-only values, when currentDate equals
                    // endDate and the start-day test failed; the price is worked out the same way.
                    int offp = Integer.parseInt(offerPrice);
                    int savi = Integer.parseInt(savings);
                    int orp = offp - savi;
                    ((OfferViewHolder) holder).offerPriceView.setText(orp + "");
                    ((OfferViewHolder) holder).offerPriceView.setTextColor(Color.parseColor("#4FAE06"));
                    ((OfferViewHolder) holder).offerPriceRsView.setTextColor(Color.parseColor("#4FAE06"));
                    ((OfferViewHolder) holder).originalPriceView.setText(offerPrice);
                    ((OfferViewHolder) holder).originalPriceView.setPaintFlags(((OfferViewHolder) holder).originalPriceView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

                    // Stored on the holder like the start-day timer, so a rebind cancels it too.
                    CountDownTimer countDownTimer = new ViewCountdownTimer(this, duration, 1000, (OfferViewHolder) holder);
                    ((OfferViewHolder) holder).countDownTimer = countDownTimer;
                    countDownTimer.start();
                } else if ((currentDate.after(strDate)) && currentDate.before(endDate)) {

                    // Strictly after the start and before the end, e.g. start day 1, end day 5,
                    // today day 3; the start and end days themselves go to the two branches above.
                    int offp = Integer.parseInt(offerPrice);
                    int savi = Integer.parseInt(savings);
                    int orp = offp - savi;
                    ((OfferViewHolder) holder).offerPriceView.setText(orp + "");
                    ((OfferViewHolder) holder).offerPriceView.setTextColor(Color.parseColor("#4FAE06"));
                    ((OfferViewHolder) holder).offerPriceRsView.setTextColor(Color.parseColor("#4FAE06"));
                    ((OfferViewHolder) holder).originalPriceView.setText(offerPrice);
                    ((OfferViewHolder) holder).originalPriceView.setPaintFlags(((OfferViewHolder) holder).originalPriceView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

                    // Also stored on the holder for cancelling on rebind.
                    CountDownTimer countDownTimer = new LabelCountdownTimer2(this, duration, 1000, (OfferViewHolder) holder);
                    ((OfferViewHolder) holder).countDownTimer = countDownTimer;
                    countDownTimer.start();


                } else {
                    // Offer not running: show the plain price only
                    ((OfferViewHolder) holder).offerPriceView.setText(offerPrice);
                    ((OfferViewHolder) holder).savingsLayout.setVisibility(View.GONE);
                    ((OfferViewHolder) holder).originalPriceView.setVisibility(View.GONE);
                    // Reached when now is before the start or after the end; the layout mirrors
                    // the no-offer path, including the density-based left margin.
                    LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
            /* Need to cast according to parent type
             * If your parent is RelativeLayout, cast as RelativeLayout.LayoutParams
             * If your parent is LinearLayout, cast as LinearLayout.LayoutParams*/
                    );

                    int horizontalMargin = AppSession.instance.densityWhole * 55;
                    int verticalMargin = 0;

                    buttonParams.setMargins(horizontalMargin, verticalMargin, 0, 0);
                    ((OfferViewHolder) holder).offerPriceLayout.setLayoutParams(buttonParams);

                    ((OfferViewHolder) holder).timerView.setVisibility(View.GONE);
                }

            } catch (ParseException | NumberFormatException e) {
                // When a date fails to parse, the row shows the plain price without a timer.
                e.printStackTrace();
                ((OfferViewHolder) holder).offerPriceView.setText(offerPrice);
                ((OfferViewHolder) holder).savingsLayout.setVisibility(View.GONE);
                ((OfferViewHolder) holder).originalPriceView.setVisibility(View.GONE);
                ((OfferViewHolder) holder).timerView.setVisibility(View.GONE);
            }
        }

        // Stock "0" shows the label and "1" hides it; any other value leaves the label as the
        // holder last had it.
        if (qunatity.equalsIgnoreCase("0")) {
            ((OfferViewHolder) holder).outOfStockView.setVisibility(View.VISIBLE);
            ((OfferViewHolder) holder).outOfStockView.setText("Out of Stock");
        } else if (qunatity.equalsIgnoreCase("1")) {
            ((OfferViewHolder) holder).outOfStockView.setVisibility(View.GONE);
        }

        ((OfferViewHolder) holder).heartIcon.setOnClickListener(new OfferWishlistClickListener(this, position, product_type_id, (OfferViewHolder) holder));
        ((OfferViewHolder) holder).heartLayout.setOnClickListener(new ProductImageClickForwarderAlt(this, (OfferViewHolder) holder));
        ((OfferViewHolder) holder).wishlistIcon.setOnClickListener(new WishlistDeleteClickListener(this, position, product_type_id, (OfferViewHolder) holder));
    }

    @Override
    public int getItemCount() {
        // Counts the static list, so it follows whichever list the newest OfferAdapter was given.
        return products.size();
    }

    /**
     * Undoes everything the bind branches may change, using the colors and params captured when
     * the holder was created, and stops any timer from the previous item.
     */
    private void resetOfferViews(OfferViewHolder h) {
        // Cancelling stops further ticks of the previous item's timer, which still holds this
        // holder; clearing the field keeps a later reset from cancelling it twice.
        if (h.countDownTimer != null) {
            h.countDownTimer.cancel();
            h.countDownTimer = null;
        }
        h.offerPriceView.setTextColor(h.offerPriceColors);
        h.offerPriceRsView.setTextColor(h.offerPriceRsColors);
        // ANDing with the inverted flag clears only the strike-through bit and keeps the other
        // paint flags.
        h.originalPriceView.setPaintFlags(h.originalPriceView.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        h.savingsLayout.setVisibility(View.VISIBLE);
        h.originalPriceView.setVisibility(View.VISIBLE);
        // The timer text starts visible; the plain-price paths hide it again.
        h.timerView.setVisibility(View.VISIBLE);
        // Restores the params object captured before any bind, undoing the replacement made by the
        // plain-price paths.
        h.offerPriceLayout.setLayoutParams(h.offerPriceLayoutParams);
    }


    /**
     * Card clicks cast this to OffersFragment, so any other type throws ClassCastException; null
     * turns card clicks off.
     */
    public OfferCallback wishlistCallback;

    /**
     * Same rule for the add-to-cart icon: it must be an OffersFragment, and null disables the
     * icon's action.
     */
    public OfferCallback cartFragment;

    public OfferCallback cartCallback;

    public OfferCallback detailCallback;

    /**
     * Declares no methods; the listeners cast a callback to OffersFragment to reach its members.
     */
    public interface OfferCallback {
    }

    /**
     * An inner, non-static class, so its listeners read the adapter's callback fields. Those
     * listeners are set once per holder here, while onBindViewHolder sets the heart and wishlist
     * listeners on every bind.
     */
    public class OfferViewHolder extends RecyclerView.ViewHolder {
        public ImageView dressImage;
        public ImageView heartIcon;
        public TextView nameView;
        public TextView offerPriceView;
        public TextView originalPriceView;
        public TextView offerPriceRsView;
        public LinearLayout savingsLayout;
        public LinearLayout offerPriceLayout;
        public ImageView wishlistIcon;
        public ImageView addCartIcon;
        public TextView timerView;
        public LinearLayout heartLayout;
        public CardView cardView;
        public TextView outOfStockView;
        /**
         * The timer started for the item now bound, or null; resetOfferViews cancels and clears
         * it.
         */
        public CountDownTimer countDownTimer;
        /**
         * Default text colors and params taken from the inflated layout, the baseline
         * resetOfferViews restores.
         */
        public ColorStateList offerPriceColors;
        public ColorStateList offerPriceRsColors;
        public ViewGroup.LayoutParams offerPriceLayoutParams;

        public OfferViewHolder(@NonNull View itemView) {
            super(itemView);

            dressImage = itemView.findViewById(R.id.new_dress_image);

            heartIcon = itemView.findViewById(R.id.new_heart);

            heartLayout = itemView.findViewById(R.id.new_heart_layout);

            nameView = itemView.findViewById(R.id.dress_name);

            offerPriceView = itemView.findViewById(R.id.dress_offer_price);

            TextView savings = (TextView) itemView.findViewById(R.id.your_savings);

            originalPriceView = (TextView) itemView.findViewById(R.id.dress_orignal_price);

            offerPriceRsView = itemView.findViewById(R.id.dress_offer_price_rs);

            savingsLayout = itemView.findViewById(R.id.your_savings_layout);

            offerPriceLayout = itemView.findViewById(R.id.dress_offer_price_layout);

            cardView = itemView.findViewById(R.id.new_card);

            wishlistIcon = itemView.findViewById(R.id.new_wishlist_heart);

            addCartIcon = itemView.findViewById(R.id.new_addcart);

            timerView = itemView.findViewById(R.id.timer);

            outOfStockView = itemView.findViewById(R.id.outofstock);

            // Captured here, before any bind changes them, so each rebind can return to the
            // layout's defaults.
            offerPriceColors = offerPriceView.getTextColors();
            offerPriceRsColors = offerPriceRsView.getTextColors();
            offerPriceLayoutParams = offerPriceLayout.getLayoutParams();

            // The position is read at click time with getAdapterPosition, so it follows moves. The
            // item comes from the fragment's own products list, which must be in the same order as
            // this adapter's list.
            addCartIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    OfferViewHolder holder = OfferViewHolder.this;
                    int position = holder.getAdapterPosition();

                    if (cartFragment != null && position != RecyclerView.NO_POSITION) {
                        OffersFragment fragment = (OffersFragment) cartFragment;
                        OfferItem item = fragment.products.get(position);
                        String product_type_id = item.productType;
                        String product_id = item.id;

                        // Type "1" is added to the cart straight from the card, type "2" opens the
                        // product page instead, and other types do nothing.
                        if (product_type_id.equalsIgnoreCase("1")) {
                            Log.e("OMG", "product_type_id : " + product_type_id);
                            String message = "";
                            // A non-empty session userId means a logged-in user; otherwise the
                            // request is sent as the guest from GuestSession.
                            int size = AppSession.instance.userId.length();

                            if (size > 0) {
                                String userId = AppSession.instance.userId;
                                // userType is "1" on this logged-in path and "2" on the guest
                                // path; the quantity from this icon is 1.
                                String object = "1";
                                String quantity = "1";

                                HashMap params = new HashMap<String, Object>();
                                params.put("userId", userId);
                                params.put("userType", object);
                                params.put("productId", product_id);
                                // The product id is sent as both productId and parentId.
                                params.put("parentId", product_id);
                                params.put("product_type_id", product_type_id);
                                params.put("quantity", quantity);
                                params.put("attribute", fragment.jsonList);
                                // A product already in selectedIds only gets a toast; no request
                                // is made.
                                if (AppSession.instance.selectedIds.contains(product_id)) {
                                    Context context1 = fragment.getActivity();
                                    String text = "product already in cart.";
                                    Toast toast = Toast.makeText(context1, text, Toast.LENGTH_LONG);
                                    toast.show();
                                } else {
                                    Pattern pattern = Pattern.compile("[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}\\@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+");
                                    Context context = fragment.getActivity();
                                    boolean isNetworkActive = false;

                                    // Online means an active network exists; any exception while
                                    // asking leaves isNetworkActive false, which leads to the
                                    // offline toast.
                                    try {
                                        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                                        isNetworkActive = connectivityManager.getActiveNetworkInfo() != null;
                                    } catch (Exception e) {

                                    }

                                    if (isNetworkActive) {
                                        // The fragment's progress is shown before the LoginApiCall
                                        // is created with the fragment, a tag and the
                                        // registered-user cart URL; the guest path uses its own
                                        // tag and URL.
                                        fragment.showProgress();
                                        new LoginApiCall(fragment.getActivity(), fragment, "addToCartUser", ApiUrls.addToCartUserUrl, params);
                                    } else {
                                        message = "Cannot connect to Internet! Please check your internet connection.";
                                        Context context2 = fragment.getActivity();
                                        Toast toast = Toast.makeText(context2, message, Toast.LENGTH_LONG);
                                        toast.show();
                                    }
                                }
                            } else {
                                // Guest carts are keyed by GuestSession.instance.user instead of
                                // the session userId.
                                String userId = GuestSession.instance.user;
                                String object = "2";
                                String quantity = "1";

                                HashMap params = new HashMap<String, Object>();
                                params.put("userId", userId);
                                params.put("userType", object);
                                params.put("productId", product_id);
                                params.put("parentId", product_id);
                                params.put("product_type_id", product_type_id);
                                params.put("quantity", quantity);
                                params.put("attribute", fragment.jsonList);

                                // Guests are checked against recentSearches (the guest cart ids)
                                // instead of selectedIds.
                                if (AppSession.instance.recentSearches.contains(product_id)) {
                                    Context context1 = fragment.getActivity();
                                    String text = "product already in cart.";
                                    Toast toast = Toast.makeText(context1, text, Toast.LENGTH_LONG);
                                    toast.show();
                                } else {

                                    Pattern pattern = Pattern.compile("[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}\\@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+");
                                    Context context = fragment.getActivity();
                                    boolean isNetworkActive = false;

                                    try {
                                        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                                        isNetworkActive = connectivityManager.getActiveNetworkInfo() != null;
                                    } catch (Exception e) {

                                    }

                                    if (isNetworkActive) {
                                        fragment.showProgress();
                                        new LoginApiCall(fragment.getActivity(), fragment, "addToCartGuest", ApiUrls.addToCartGuestUrl, params);
                                    } else {
                                        message = "Cannot connect to Internet! Please check your internet connection.";
                                        Context context2 = fragment.getActivity();
                                        Toast toast = Toast.makeText(context2, message, Toast.LENGTH_LONG);
                                        toast.show();
                                    }
                                }
                            }
                        } else if (product_type_id.equalsIgnoreCase("2")) {
                            Log.e("OMG", "product_type_id : " + product_type_id);
                            // Type "2" opens SingleProductActivity with the product id and the
                            // source "OfferFragment" after setting
                            // AppSession.instance.deliveryDate to "offerAdapter", the same launch
                            // the card click performs.
                            Intent intent = new Intent(fragment.getActivity().getApplication(), SingleProductActivity.class);
                            intent.putExtra("product_id", fragment.products.get(position).id);
                            intent.putExtra("single_product_form", "OfferFragment");
                            AppSession.instance.deliveryDate = "offerAdapter";
                            fragment.startActivity(intent);
                        }
                    }
                }
            });

            // A card tap opens the product page for any product type. It is gated on
            // wishlistCallback, not cartFragment, and reads the position at click time.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    OfferViewHolder holder = OfferViewHolder.this;
                    int position = holder.getAdapterPosition();
                    if (wishlistCallback != null && position != RecyclerView.NO_POSITION) {
                        OffersFragment offersFragment=(OffersFragment)wishlistCallback;
                        Intent intent = new Intent(offersFragment.getActivity().getApplication(), SingleProductActivity.class);
                        intent.putExtra("product_id", offersFragment.products.get(position).id);
                        intent.putExtra("single_product_form", "OfferFragment");
                        AppSession.instance.deliveryDate = "offerAdapter";
                        offersFragment.startActivity(intent);
                    }
                }
            });

        }
    }

}
