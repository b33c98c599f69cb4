/*
 * Binds OfferItem products into cards that show the image, name, wishlist state and stock state,
 * plus a price that, inside the offer's date window, is the price minus the offer value with a
 * live countdown. Each holder keeps its running CountDownTimer, so a rebind cancels it before
 * choosing a new one. Cart and card taps read the item from the hosting OfferActivity's products
 * list. They then either post an add-to-cart request through LoginApiCall after a connectivity
 * check or open SingleProductActivity. Heart taps go to listener objects that are built fresh on
 * each bind.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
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

import com.Syvelix.UserApp.Activity.OfferActivity;
import com.Syvelix.UserApp.Activity.SingleProductActivity;
import com.Syvelix.UserApp.R;

import app.ui.api.ApiUrls;
import app.model.OfferItem;
import app.network.LoginApiCall;
import app.state.AppSession;
import app.state.GuestSession;
import common.util.StringUtils;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.regex.Pattern;

public class OfferCardAdapter extends RecyclerView.Adapter<OfferCardAdapter.OfferCardViewHolder> {

    /**
     * Declares no methods. The holder only null-checks these listeners and then casts them to
     * OfferActivity, so any listener that is set must be an OfferActivity.
     */
    public interface OfferActionListener {

    }

    /**
     * The caller's list, read on every bind and count; taps do not read it but use the activity's
     * own products list.
     */
    public ArrayList<OfferItem> offers;
    public Context context;

    /**
     * In this file, cartListener and itemClickListener are read by the holder's click handlers,
     * and while either is null its tap does nothing.
     */
    public OfferActionListener shareListener;
    public OfferActionListener favoriteListener;
    public OfferActionListener cartListener;

    public OfferActionListener itemClickListener;

    /**
     * Shared by all binds and replaced on each bind that has offer dates, with the pattern chosen
     * from that item's start date.
     */
    public SimpleDateFormat dateFormat;

    /**
     * Looks up every view once. The two click handlers set here resolve the row through
     * getAdapterPosition at tap time, so they stay correct after items move.
     */
    public class OfferCardViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout heartLayout, offerPriceLayout, savingsLayout;
        public ImageView image;
        public TextView dressName;
        public TextView timer;
        public TextView outOfStock;
        public TextView offerPrice;
        public TextView originalPrice;

        public TextView offerPriceRs;
        public ImageView heartIcon;
        public ImageView wishlistHeart;
        public ImageView addToCart;

        public CardView card;

        /**
         * The timer started by the last bind of this holder, or null. It is kept so that the next
         * bind can cancel it before the row shows another item.
         */
        public CountDownTimer activeTimer;

        public OfferCardViewHolder(View itemView) {
            super(itemView);

            image = itemView.findViewById(R.id.new_dress_image);
            heartIcon = itemView.findViewById(R.id.new_heart);
            heartLayout = itemView.findViewById(R.id.new_heart_layout);
            dressName = itemView.findViewById(R.id.dress_name);
            offerPrice = itemView.findViewById(R.id.dress_offer_price);
            TextView yourSavings = itemView.findViewById(R.id.your_savings);
            originalPrice = itemView.findViewById(R.id.dress_orignal_price);
            offerPriceRs = itemView.findViewById(R.id.dress_offer_price_rs);
            savingsLayout = itemView.findViewById(R.id.your_savings_layout);
            offerPriceLayout = itemView.findViewById(R.id.dress_offer_price_layout);
            card = itemView.findViewById(R.id.new_card);
            wishlistHeart = itemView.findViewById(R.id.new_wishlist_heart);
            addToCart = itemView.findViewById(R.id.new_addcart);
            timer = itemView.findViewById(R.id.timer);
            outOfStock = itemView.findViewById(R.id.outofstock);

            addToCart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (cartListener != null) {
                        // NO_POSITION means the row is being removed or is not laid out yet, so
                        // the tap is dropped.
                        int position = getAdapterPosition();
                        if (position != RecyclerView.NO_POSITION) {
                            OfferActivity quickCartActivity = (OfferActivity) cartListener;
                            // The position indexes the activity's products list, not this
                            // adapter's offers, so both lists must hold the items in the same
                            // order.
                            OfferItem item = quickCartActivity.products.get(position);
                            String product_type_id = item.productTypeId;
                            String pid = item.productId;
                            // Type "1" products are added to the cart straight from the card,
                            // while type "2" opens the product page instead; any other type makes
                            // the tap do nothing.
                            if (product_type_id.equalsIgnoreCase("1")) {
                                Log.e("OMG", "product_type_id : " + product_type_id);
                                // A non-empty session userId selects the signed-in request with
                                // userType "1". Otherwise the guest id from GuestSession is sent
                                // with userType "2" to the guest URL.
                                if (AppSession.instance.userId.length() > 0) {
                                    HashMap<String, Object> params = new HashMap<>();
                                    // The product id fills both productId and parentId, the
                                    // quantity is fixed at one, and the activity's cachedJson is
                                    // sent as the attribute value.
                                    params.put("userId", AppSession.instance.userId);
                                    params.put("userType", "1");
                                    params.put("productId", pid);
                                    params.put("parentId", pid);
                                    params.put("product_type_id", product_type_id);
                                    params.put("quantity", "1");
                                    params.put("attribute", quickCartActivity.cachedJson);
                                    // If the id is already in the session's selectedIds, no
                                    // request is made and a toast says the product is already in
                                    // the cart.
                                    if (!AppSession.instance.selectedIds.contains(pid)) {
                                        String eString = "[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]" + "{1,256}\\@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}" +
                                                "(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+";
                                        Pattern emailID = Pattern.compile(eString);
                                        boolean isConnected = false;
                                        try {
                                            // Any active network counts as connected, whatever its
                                            // state, and an exception from the lookup is treated
                                            // the same as having no network.
                                            ConnectivityManager connectivityManager =
                                                    (ConnectivityManager) quickCartActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
                                            NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
                                            isConnected = activeNetwork != null;
                                        } catch (Exception ex) {
                                            isConnected = false;
                                        }
                                        if (isConnected) {
                                            // Progress is shown before the request is created. The
                                            // request gets the activity as both of its first two
                                            // arguments and is tagged "addToCartUser".
                                            quickCartActivity.showProgress();
                                            new LoginApiCall(quickCartActivity, quickCartActivity, "addToCartUser", ApiUrls.addToCartUserUrl, params);
                                        } else {
                                            Toast.makeText(quickCartActivity, "Cannot connect to Internet! Please check your internet connection.", Toast.LENGTH_LONG).show();
                                        }
                                    } else {
                                        Toast.makeText(quickCartActivity, "product already in cart.", Toast.LENGTH_LONG).show();
                                    }
                                } else {
                                    HashMap<String, Object> params = new HashMap<>();
                                    params.put("userId", GuestSession.instance.user);
                                    params.put("userType", "2");
                                    params.put("productId", pid);
                                    params.put("parentId", pid);
                                    params.put("product_type_id", product_type_id);
                                    params.put("quantity", "1");
                                    params.put("attribute", quickCartActivity.cachedJson);
                                    // Guest duplicates are checked against
                                    // AppSession.instance.recentSearches rather than selectedIds.
                                    if (!AppSession.instance.recentSearches.contains(pid)) {
                                        String eString = "[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]" + "{1,256}\\@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}" +
                                                "(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+";
                                        Pattern emailID = Pattern.compile(eString);
                                        boolean isConnected = false;
                                        try {
                                            ConnectivityManager connectivityManager =
                                                    (ConnectivityManager) quickCartActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
                                            NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
                                            isConnected = activeNetwork != null;
                                        } catch (Exception ex) {
                                            isConnected = false;
                                        }

                                        if (isConnected) {
                                            quickCartActivity.showProgress();

                                            // Same call as the signed-in path, but tagged
                                            // "addToCartGuest" and sent to the guest URL.
                                            new LoginApiCall(quickCartActivity, quickCartActivity, "addToCartGuest", ApiUrls.addToCartGuestUrl, params);
                                        } else {
                                            Toast.makeText(quickCartActivity, "Cannot connect to Internet! Please check your internet connection.", Toast.LENGTH_LONG).show();
                                        }
                                    } else {
                                        Toast.makeText(quickCartActivity, "product already in cart.", Toast.LENGTH_LONG).show();
                                    }
                                }
                            } else if (product_type_id.equalsIgnoreCase("2")) {
                                Log.e("OMG", "product_type_id : " + product_type_id);
                                Intent i = new Intent(quickCartActivity, SingleProductActivity.class);
                                i.putExtra("product_id", quickCartActivity.products.get(position).productId);
                                i.putExtra("single_product_form", "OfferActivity");
                                // The session's deliveryDate is set to "A_offerAdapter" before the
                                // product page starts, so it holds that marker when the new
                                // activity runs.
                                AppSession.instance.deliveryDate = "A_offerAdapter";
                                quickCartActivity.startActivity(i);
                            }
                        }
                    }
                }
            });

            // A tap anywhere else on the card opens the product page in the same way as a type "2"
            // cart tap, whatever the product type.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        int position = getAdapterPosition();
                        if (position != RecyclerView.NO_POSITION) {
                            OfferActivity quickCartActivity = (OfferActivity) itemClickListener;
                            Intent i = new Intent(quickCartActivity, SingleProductActivity.class);
                            i.putExtra("product_id", quickCartActivity.products.get(position).productId);
                            i.putExtra("single_product_form", "OfferActivity");
                            AppSession.instance.deliveryDate = "A_offerAdapter";
                            quickCartActivity.startActivity(i);
                        }
                    }
                }
            });
        }


    }

    public OfferCardAdapter(Context context, ArrayList<OfferItem> offer) {


        // Both are kept as given. The context inflates rows, and the date format stays unset until
        // the first bind that has offer dates.
        this.context = context;
        this.offers = offer;
    }


    @NonNull
    @Override
    public OfferCardViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.moffer_card, parent, false);
        return new OfferCardViewHolder(view);
    }


    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull OfferCardViewHolder holder, final int position) {
        // imageUrl, both dates, offerValue and stockStatus must be non-null because methods are
        // called on them, and the text "null" in the first four marks a missing value.
        OfferItem item = offers.get(position);
        String productName = item.name;
        String productId = item.productId;
        String dateFrom = item.startDate;
        String dateTo = item.endDate;
        String imageUrl = item.imageUrl;
        String productType = item.productTypeId;
        String productPrice = item.price;
        String offerPriceFinal = item.offerValue;
        String stockStatus = item.stockStatus;
        productName = StringUtils.capitalize(productName, 0, 1, new StringBuilder(), 1);

        int img_width = AppSession.instance.halfScreenWidth;
        int final_image_height = ((img_width * 4) / 3);
        // Each card is half the screen width taken from the session, with wrap-content height and
        // 4 px margins on every side, set again on every bind.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(AppSession.instance.halfScreenWidth, FrameLayout.LayoutParams.WRAP_CONTENT);
        int width = AppSession.instance.halfScreenWidth;
        layoutParams.setMargins(4, 4, 4, 4);
        holder.card.setLayoutParams(layoutParams);

        // For the text "null", the pending Picasso request for this view is cancelled and its
        // drawable cleared, so a recycled card does not keep, or later receive, the previous
        // item's image.
        if (!imageUrl.equals("null")) {

            Picasso.get().load(imageUrl).into(holder.image, null);
        } else {
            Picasso.get().cancelRequest(holder.image);
            holder.image.setImageDrawable(null);
        }
        holder.dressName.setText(productName);
        int row_index = holder.image.getHeight();

        // The filled heart shows when the product id is in the session's wishlistIds, and the
        // outline heart shows otherwise, so only one of the two is visible.
        if (AppSession.instance.wishlistIds.contains(productId)) {
            holder.wishlistHeart.setVisibility(View.VISIBLE);
            holder.heartIcon.setVisibility(View.GONE);
        } else {
            holder.wishlistHeart.setVisibility(View.GONE);
            holder.heartIcon.setVisibility(View.VISIBLE);

        }

        // Holders are reused, so a timer left from an earlier item would keep writing to this
        // card's timer view; it is cancelled and cleared first.
        if (holder.activeTimer != null) {
            holder.activeTimer.cancel();
            holder.activeTimer = null;
        }
        // The offer display needs both dates and the offer value, and if any of them is "null" the
        // plain-price layout below is used.
        if (!dateFrom.equals("null") && !dateTo.equals("null") && !offerPriceFinal.equals("null")) {
            // A start date that contains a space is taken to carry a time, and the same pattern
            // then parses the end date and the current time.
            if (dateFrom.contains(" ")) {
                dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            } else {
                dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            }
            try {
                Date date1 = dateFormat.parse(dateFrom);
                Date date2 = dateFormat.parse(dateTo);
                Calendar calendar = Calendar.getInstance();
                Date date = calendar.getTime();

                Date date3 = null;

                // The current time is formatted with the full pattern and then parsed again with
                // the chosen one. DateFormat.parse stops at the end of its pattern, so with the
                // date-only pattern date3 is today's midnight, and with the full one it is now, to
                // the second.
                String currentdate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(date);

                date3 = dateFormat.parse(currentdate);

                // Time left until the offer ends.
                long dDiff = date2.getTime() - date.getTime();
                // The offer views are made visible before the case is chosen, and the
                // outside-window branch hides them again.
                holder.savingsLayout.setVisibility(View.VISIBLE);
                holder.originalPrice.setVisibility(View.VISIBLE);
                holder.timer.setVisibility(View.VISIBLE);
                // With the date-only pattern, date3 equals date1 for the whole start day and
                // equals date2 for the whole end day, and the days strictly between fall to the
                // third case. With the full pattern, equality needs the same second, so the
                // between case covers almost the whole window. All three cases set the same price
                // display and differ only in the timer class.
                if (date3.compareTo(date1) == 0) {

                    int offer_value = Integer.parseInt(offerPriceFinal);
                    int product_price = Integer.parseInt(productPrice);
                    // The offer value is an amount subtracted, not a percentage. For example,
                    // price 500 with offer 120 shows 380, with 500 struck through. Non-integer
                    // strings throw NumberFormatException, and the catch shows the plain price.
                    int final_ovalue = product_price - offer_value;
                    holder.offerPrice.setText(final_ovalue + "");
                    holder.offerPrice.setTextColor(Color.parseColor("#4FAE06"));
                    holder.offerPriceRs.setTextColor(Color.parseColor("#4FAE06"));
                    holder.originalPrice.setText(productPrice);
                    holder.originalPrice.setPaintFlags(holder.originalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    // The timer counts down dDiff milliseconds with a tick each second. It is
                    // stored on the holder before it starts, so the next bind can cancel it.
                    CountDownTimer countDownTimer = new OfferExpiryCountdownTimer(this, dDiff, 1000, holder);
                    holder.activeTimer = countDownTimer;

                    countDownTimer.start();
                } else if (date3.compareTo(date2) == 0) {
                    int offer_value = Integer.parseInt(offerPriceFinal);
                    int product_price = Integer.parseInt(productPrice);
                    int final_ovalue = product_price - offer_value;
                    holder.offerPrice.setText(final_ovalue + "");
                    holder.offerPrice.setTextColor(Color.parseColor("#4FAE06"));
                    holder.offerPriceRs.setTextColor(Color.parseColor("#4FAE06"));
                    holder.originalPrice.setText(productPrice);
                    holder.originalPrice.setPaintFlags(holder.originalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    final CountDownTimer countDownTimer = new ItemCountDownTimer(this, dDiff, 1000, holder);
                    holder.activeTimer = countDownTimer;

                    countDownTimer.start();
                } else if (date3.after(date1) && date3.before(date2)) {


                    int offer_value = Integer.parseInt(offerPriceFinal);
                    int product_price = Integer.parseInt(productPrice);
                    int final_ovalue = product_price - offer_value;

                    holder.offerPrice.setText(final_ovalue + "");
                    holder.offerPrice.setTextColor(Color.parseColor("#4FAE06"));
                    holder.offerPriceRs.setTextColor(Color.parseColor("#4FAE06"));
                    holder.originalPrice.setText(productPrice);
                    holder.originalPrice.setPaintFlags(holder.originalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    // For example, with the date-only pattern, an end date of tomorrow and the
                    // clock at 22:00, date2 is tomorrow's midnight and dDiff is 7,200,000 ms.
                    CountDownTimer countDownTimer = new OfferCountDownTimer(this, dDiff, 1000, holder);
                    holder.activeTimer = countDownTimer;

                    countDownTimer.start();
                } else {
                    // Outside the window, only the regular price is shown. Savings, strike-through
                    // and timer are hidden, and the price is shifted by densityWhole * 55 px, e.g. 3
                    // gives 165 px.
                    holder.offerPrice.setText(productPrice);
                    holder.savingsLayout.setVisibility(View.GONE);
                    holder.originalPrice.setVisibility(View.GONE);
                    LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    linearParams.setMargins(AppSession.instance.densityWhole * 55, 0, 0, 0);
                    holder.offerPriceLayout.setLayoutParams(linearParams);
                    holder.timer.setVisibility(View.GONE);
                }
            } catch (ParseException | NumberFormatException e) {
                // ParseException also lands here, for example when the start date has a space, so
                // the full pattern is chosen, but the end date has no time part.
                e.printStackTrace();
                holder.offerPrice.setText(productPrice);
                holder.savingsLayout.setVisibility(View.GONE);
                holder.originalPrice.setVisibility(View.GONE);
                holder.timer.setVisibility(View.GONE);
            }
        } else {

            // Without complete offer data, the card uses the same plain-price layout as the
            // outside-window case, including the density-scaled left margin.
            holder.offerPrice.setText(productPrice);
            holder.savingsLayout.setVisibility(View.GONE);
            holder.originalPrice.setVisibility(View.GONE);
            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            linearParams.setMargins(AppSession.instance.densityWhole * 55, 0, 0, 0);
            holder.offerPriceLayout.setLayoutParams(linearParams);
            holder.timer.setVisibility(View.GONE);
        }

        // Only "0" and "1" change the label, and any other status leaves it as the previous bind
        // of this holder left it.
        if (stockStatus.equalsIgnoreCase("0")) {
            holder.outOfStock.setVisibility(View.VISIBLE);
            holder.outOfStock.setText("Out of Stock");
        } else if (stockStatus.equalsIgnoreCase("1")) {
            holder.outOfStock.setVisibility(View.GONE);
        }



        // New listeners are made on each bind and carry this row's position, product type and
        // holder as of this bind, while the holder's own handlers look up the position at tap
        // time.
        holder.heartIcon.setOnClickListener(new WishlistAddClickListener(this, position, productType, holder));
        holder.heartLayout.setOnClickListener(new ViewForwardClickListener(this, holder));
        holder.wishlistHeart.setOnClickListener(new WishlistClickListener3(this, position, productType, holder));

    }

    @Override
    public int getItemCount() {
        return offers.size();
    }

}
