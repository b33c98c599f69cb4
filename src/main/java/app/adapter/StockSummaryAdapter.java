/*
 * Shows order-summary rows for cart items: name, stock text, quantity, image, optional size and
 * colour attributes, and a price that switches to a discounted amount while an offer window is
 * active. onBindViewHolder first resets the recycled row's price styling and cancels its previous
 * countdown. It then compares the offer start and end with the current time to choose either the
 * regular price or the discounted price with one of three countdown timers, which it stores on the
 * holder. Quantity and name clicks go to listener objects built on each bind with that row's
 * position and item. Missing server values arrive as the string "null".
 */
package app.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.Syvelix.UserApp.R;
import com.squareup.picasso.Picasso;

import app.model.CartItem3;
import app.ui.dialog.LoadingDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class StockSummaryAdapter extends RecyclerView.Adapter {
    public Context context;
    public ArrayList<CartItem3> items;
    public OnStockChangeListener listener;
    /**
     * Always holds the same object as listener; setOnStockChangeListener assigns both.
     */
    public StockSummaryAdapter.OnStockChangeListener stockListener;
    /**
     * Replaced every time a holder is created, so it refers to the dialog made for the most recent
     * holder.
     */
    public LoadingDialog dialog;
    /**
     * Shared by all rows and reassigned on each bind, depending on whether that row's startDate
     * has a time part.
     */
    public SimpleDateFormat dateFormat;

    public interface OnStockChangeListener {
    }

    public StockSummaryAdapter(Context context, ArrayList<CartItem3> items) {
        this.context = context;
        this.items = items;
    }

    public void setOnStockChangeListener(OnStockChangeListener listener) {
        this.listener = listener;
        stockListener = listener;
    }

    @Override
    public StockSummaryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.new_order_summery_card, parent, false);


        dialog = new LoadingDialog(context);
        // The transparent window background leaves only the dialog's own layout visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        return new StockSummaryViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        StockSummaryViewHolder summaryViewHolder = (StockSummaryViewHolder) holder;
        CartItem3 item = items.get(position);
        int mainQuantity = item.mainQuantity;
        String productName = item.productName;
        String stockCount = item.stock;
        String cartQuantity = item.cartQuantity;
        String price = item.price;
        String offerPrice = item.offerPrice;
        String startDate = item.offerStartDate;
        String endDate = item.offerEndDate;
        String imageProductUrl = item.imageUrl;
        JSONArray jsonArrayAttributes = item.attributes;
        Log.e("OMG", "stock = " + stockCount + " , cart_quantity = " + cartQuantity + " , main_quantity = " + mainQuantity);
///******Attribute Items**************/
        String uppercaseWishlistName = productName.substring(0, 1).toUpperCase() + productName.substring(1);

        try {
            if (jsonArrayAttributes.length() > 0) {
                summaryViewHolder.attributesLayout.setVisibility(View.VISIBLE);
                for (int k = 0; k < jsonArrayAttributes.length(); k++) {

                    // Entry 0 is shown as the size row and entry 1 as the colour row, each with
                    // its att_name as the label.
                    JSONObject explrObject = jsonArrayAttributes.getJSONObject(0);

                    String att_name = explrObject.getString("att_name");
                    String att_opt_name = explrObject.getString("att_opt_name");


                    // An att_opt_name of "null" means the product has no option for this
                    // attribute, so the row is hidden.
                    if (!att_opt_name.equals("null")) {

                        summaryViewHolder.sizeLayout.setVisibility(View.VISIBLE);
                        summaryViewHolder.sizeLabel.setText(att_name + " :");
                        summaryViewHolder.sizeView.setText(att_opt_name);
                        summaryViewHolder.sizeView.setVisibility(View.VISIBLE);
                    } else {
                        summaryViewHolder.sizeLayout.setVisibility(View.GONE);
                        summaryViewHolder.sizeView.setVisibility(View.GONE);
                    }

                    // Hidden before entry 1 is read. With a single-entry array, getJSONObject(1)
                    // throws into the catch below, and the colour row stays hidden.
                    summaryViewHolder.colourLayout.setVisibility(View.GONE);
                    summaryViewHolder.colourView.setVisibility(View.GONE);
                    JSONObject explrObject2 = jsonArrayAttributes.getJSONObject(1);
                    String colour_att_name = explrObject2.getString("att_name");
                    String colour_att_opt_name = explrObject2.getString("att_opt_name");

                    if (!colour_att_opt_name.equals("null")) {

                        summaryViewHolder.colourLayout.setVisibility(View.VISIBLE);
                        summaryViewHolder.colourLabel.setText(colour_att_name + " :");
                        summaryViewHolder.colourView.setText(colour_att_opt_name);
                        summaryViewHolder.colourView.setVisibility(View.VISIBLE);
                    } else {
                        summaryViewHolder.colourLayout.setVisibility(View.GONE);
                        summaryViewHolder.colourView.setVisibility(View.GONE);
                    }
                }
            } else {
                // An empty attributes array hides the whole attributes block.
                summaryViewHolder.attributesLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        summaryViewHolder.nameView.setText(uppercaseWishlistName);
        summaryViewHolder.stockView.setText("Only " + stockCount + " stock available");
        // The bound quantity is copied to the holder and to item.countText, so the quantity
        // listeners start from mainQuantity; for example, 3 gives a count of "3".
        summaryViewHolder.countView.setText("" + mainQuantity);
        summaryViewHolder.quantity = mainQuantity;
        item.countText = summaryViewHolder.countView.getText().toString();

        Picasso.get().load(imageProductUrl).into(summaryViewHolder.imageView, null);

        // Restores the layout's original colours, which the holder captured at construction, and
        // clears any strike-through left by an earlier bind of this holder.
        summaryViewHolder.priceView.setTextColor(summaryViewHolder.defaultPriceColors);
        summaryViewHolder.priceCurrencyView.setTextColor(summaryViewHolder.defaultCurrencyColors);
        summaryViewHolder.originalPriceView.setPaintFlags(summaryViewHolder.originalPriceView.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        // Cancels the countdown started for the row this holder showed before, so it cannot keep
        // running on this row's views.
        if (summaryViewHolder.countDownTimer != null) {
            summaryViewHolder.countDownTimer.cancel();
            summaryViewHolder.countDownTimer = null;
        }
        /*********** Get Currecnt Date And Time **********/
        if (startDate.equals("null") || endDate.equals("null") || offerPrice.equals("null")) {
            summaryViewHolder.priceView.setText(price);
            summaryViewHolder.originalPriceLayout.setVisibility(View.GONE);
            summaryViewHolder.originalPriceView.setVisibility(View.GONE);
            summaryViewHolder.timerView.setVisibility(View.GONE);

        } else {
            // The format is chosen from startDate alone, so endDate must have the same shape,
            // either date only or date with time.
            if (startDate.contains(" ")) {
                dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            } else {
                dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            }

            try {
                Date startDate2 = dateFormat.parse(startDate);
                Date endDate2 = dateFormat.parse(endDate);

                Date currentDate = Calendar.getInstance().getTime();
                SimpleDateFormat currentDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                // Formate Your Date And Time
                String currentDateandTime = currentDateFormat.format(currentDate);
                // The current time is formatted with seconds and then parsed back with the chosen
                // format. With the date-only pattern, parsing reads only the leading yyyy-MM-dd,
                // so currentDate2 is midnight today and the comparisons below work per day. For
                // example, an offer starting today matches the "starts now" branch all day.
                Date currentDate2 = dateFormat.parse(currentDateandTime);

                // Measured from the real current time, not the truncated currentDate2, in
                // milliseconds until endDate2. With a date-only end this counts to midnight at the
                // start of the end day.
                long difference = endDate2.getTime() - currentDate.getTime();
                // The three offer cases are: an exact match with the start, an exact match with
                // the end, and strictly between the two. All three show the discounted price and
                // differ only in the timer class they start.
                if (currentDate2.compareTo(startDate2) == 0) {
                    // Offer starts now
                    int offerprice = Integer.parseInt(offerPrice);
                    int originalprice = Integer.parseInt(price);
                    // offerPrice is a discount subtracted from price, e.g. "500" and "100" show
                    // 400. Both must be integer strings; a NumberFormatException goes to the
                    // handler below like a date that fails to parse.
                    int amount_offer = originalprice - offerprice;
                    summaryViewHolder.priceView.setText(amount_offer + "");
                    summaryViewHolder.priceView.setTextColor(Color.parseColor("#4FAE06"));
                    summaryViewHolder.priceCurrencyView.setTextColor(Color.parseColor("#4FAE06"));
                    summaryViewHolder.originalPriceView.setText(price);
                    summaryViewHolder.originalPriceView.setPaintFlags(summaryViewHolder.originalPriceView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    summaryViewHolder.originalPriceLayout.setVisibility(View.VISIBLE);
                    summaryViewHolder.originalPriceView.setVisibility(View.VISIBLE);
                    // Each timer receives the remaining milliseconds and a 1000 ms tick. Storing
                    // it on the holder lets the next bind cancel it.
                    ExpiryCountdownTimer countDownTimer = new ExpiryCountdownTimer(this, difference, 1000, summaryViewHolder);
                    summaryViewHolder.countDownTimer = countDownTimer;
                    countDownTimer.start();

                } else {
                    if (currentDate2.compareTo(endDate2) == 0) {
                        // Offer ends now
                        int offerprice = Integer.parseInt(offerPrice);
                        int originalprice = Integer.parseInt(price);
                        int amount_offer = originalprice - offerprice;
                        summaryViewHolder.priceView.setText(amount_offer + "");
                        summaryViewHolder.priceView.setTextColor(Color.parseColor("#4FAE06"));
                        summaryViewHolder.priceCurrencyView.setTextColor(Color.parseColor("#4FAE06"));
                        summaryViewHolder.originalPriceView.setText(price);
                        summaryViewHolder.originalPriceView.setPaintFlags(summaryViewHolder.originalPriceView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                        summaryViewHolder.originalPriceLayout.setVisibility(View.VISIBLE);
                        summaryViewHolder.originalPriceView.setVisibility(View.VISIBLE);
                        CountdownHideTimer countDownTimer = new CountdownHideTimer(this, difference, 1000, summaryViewHolder);
                        summaryViewHolder.countDownTimer = countDownTimer;
                        countDownTimer.start();
                    } else {
                        // before and after are strict, so the boundary instants are left to the
                        // two equality branches above.
                        if (currentDate2.after(startDate2) && currentDate2.before(endDate2)) {
                            // between startDate & endDate
                            int offerprice = Integer.parseInt(offerPrice);
                            int originalprice = Integer.parseInt(price);
                            int amount_offer = originalprice - offerprice;
                            summaryViewHolder.priceView.setText(amount_offer + "");
                            summaryViewHolder.priceView.setTextColor(Color.parseColor("#4FAE06"));
                            summaryViewHolder.priceCurrencyView.setTextColor(Color.parseColor("#4FAE06"));
                            summaryViewHolder.originalPriceView.setText(price);
                            summaryViewHolder.originalPriceView.setPaintFlags(summaryViewHolder.originalPriceView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                            summaryViewHolder.originalPriceLayout.setVisibility(View.VISIBLE);
                            summaryViewHolder.originalPriceView.setVisibility(View.VISIBLE);
                            CountdownHideTimerAlt countDownTimer = new CountdownHideTimerAlt(this, difference, 1000, summaryViewHolder);
                            summaryViewHolder.countDownTimer = countDownTimer;
                            countDownTimer.start();

                        } else {
                            // NOT between startDate & endDate
                            summaryViewHolder.priceView.setText(price);
                            summaryViewHolder.originalPriceLayout.setVisibility(View.GONE);
                            summaryViewHolder.originalPriceView.setVisibility(View.GONE);
                            summaryViewHolder.timerView.setVisibility(View.GONE);
                        }

                    }

                }

            } catch (ParseException | NumberFormatException e) {
                e.printStackTrace();
            }

        }


        // Rebuilt on every bind so that each listener captures this bind's position, item,
        // cartQuantity and stockCount.
        summaryViewHolder.addButton.setOnClickListener(new OrderQuantityClickListener(this, cartQuantity, stockCount, summaryViewHolder, item, position));
        summaryViewHolder.subButton.setOnClickListener(new OrderDecrementListener(this, stockCount, summaryViewHolder, item, position));
        summaryViewHolder.countView.setOnClickListener(new OrderQuantityPopupListener(this, summaryViewHolder, cartQuantity, item, position));
        summaryViewHolder.nameView.setOnClickListener(new OrderSummaryItemClickListener(this, position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class StockSummaryViewHolder extends RecyclerView.ViewHolder {
        /**
         * Owned by the holder so that a rebind can cancel the countdown this row started earlier.
         */
        public CountDownTimer countDownTimer;
        public TextView nameView, stockView, priceView, sizeView, colourView, countView, priceCurrencyView, timerView, originalPriceView, colourLabel, sizeLabel, deliveryView, hideCountsView;
        public ImageView imageView, subButton, addButton;
        public LinearLayout originalPriceLayout, attributesLayout, sizeLayout, colourLayout;
        /**
         * A default only; onBindViewHolder overwrites it with the item's mainQuantity.
         */
        public int quantity = 1;
        public ColorStateList defaultPriceColors, defaultCurrencyColors;

        public StockSummaryViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.name);
            stockView = itemView.findViewById(R.id.stock_count);
            priceView = itemView.findViewById(R.id.dress_offer_price);
            sizeView = itemView.findViewById(R.id.size);
            colourView = itemView.findViewById(R.id.colour);
            countView = itemView.findViewById(R.id.count);
            imageView = itemView.findViewById(R.id.image_view);
            priceCurrencyView = itemView.findViewById(R.id.dress_offer_price_rs);
            originalPriceLayout = itemView.findViewById(R.id.dress_orignal_layout);
            originalPriceView = itemView.findViewById(R.id.dress_orignal_price);
            attributesLayout = itemView.findViewById(R.id.attributes_layouts);
            colourLabel = itemView.findViewById(R.id.colour_label);
            sizeLabel = itemView.findViewById(R.id.size_label);
            sizeLayout = itemView.findViewById(R.id.size_layout);
            colourLayout = itemView.findViewById(R.id.color_layout);

            deliveryView = itemView.findViewById(R.id.delivery_by);
            hideCountsView = itemView.findViewById(R.id.hide_counts);
            subButton = itemView.findViewById(R.id.sub_block);
            addButton = itemView.findViewById(R.id.add_block);
            timerView = itemView.findViewById(R.id.timer);
            // Captured before any bind changes the colours, so the reset in onBindViewHolder can
            // restore the layout's colours.
            defaultPriceColors = priceView.getTextColors();
            defaultCurrencyColors = priceCurrencyView.getTextColors();

            timerView.setVisibility(View.GONE);
            deliveryView.setVisibility(View.GONE);
        }
    }
}
