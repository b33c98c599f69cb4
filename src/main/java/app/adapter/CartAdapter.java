/*
 * Binds cart rows from a list of CartItem records into cart_card views, showing name, stock, up to
 * two attribute pairs, an image and a price. When an item has offer start, offer end and original
 * price, the row shows a computed offer total and the plain total, plus a CountDownTimer picked by
 * where the current time falls in the offer window. Otherwise only the plain total is shown. Each
 * holder owns at most one timer, which is cancelled at every rebind. Click listeners are rebuilt
 * on each bind from the adapter and the bind position.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.model.CartItem;
import com.squareup.picasso.Picasso;
import common.util.StringUtils;

import com.Syvelix.UserApp.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("SetTextI18n")
public class CartAdapter extends RecyclerView.Adapter<CartAdapter.CartViewHolder> {

    /**
     * Holds the pattern chosen at the most recent bind that had offer dates. It is shared by every
     * row and overwritten on each such bind, so it only fits the row currently being bound.
     */
    public SimpleDateFormat dateFormat;
    public Context context;
    public ArrayList<CartItem> items;
    public CartListener listener;

    /**
     * Keeps a reference to the passed list rather than a copy, so later changes to it appear after
     * refresh() or another notify call.
     */
    public CartAdapter(Context context, ArrayList<CartItem> items) {
        this.context = context;
        this.items = items;
    }

    @NonNull
    @Override
    public CartViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.cart_card, parent, false);
        return new CartViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CartViewHolder holder, int position) {
        CartItem item = items.get(position);

        int quantity = item.mainQuantity;
        String name = item.name;
        String stock = item.stock;
        String price = item.price;
        String cartQuantity = item.cartQuantity;
        String originalPrice = item.originalPrice;

        String offerStart = item.offerStart;
        String offerEnd = item.offerEnd;
        String imageUrl = item.imageUrl;

        JSONArray attributes = item.attributes;

        Log.e("OMG", "pro_name = " + name + " , stock = " + stock + " , cart_quantity = " + cartQuantity + " , main_quantity = " + quantity);

        try {
            // Both attribute rows are hidden first because holders are recycled; only the loop
            // below makes them visible again.
            holder.sizeLayout.setVisibility(View.GONE);
            holder.colorLayout.setVisibility(View.GONE);
            if (attributes.length() > 0) {

                // Each pass reads entries 0 and 1 whatever i is, so every pass writes the same two
                // pairs. With a single attribute, getJSONObject(1) throws after the size row is
                // shown, and the catch leaves the color row hidden.
                for (int i = 0; i < attributes.length(); i++) {
                    JSONObject firstAttribute = attributes.getJSONObject(0);
                    String firstAttributeName = firstAttribute.getString("att_name");
                    String firstOptionName = firstAttribute.getString("att_opt_name");
                    holder.sizeLayout.setVisibility(View.VISIBLE);
                    holder.sizeLabel.setText(firstAttributeName + " :");
                    holder.sizeView.setText(firstOptionName);
                    holder.sizeView.setVisibility(View.VISIBLE);
                    JSONObject secondAttribute = attributes.getJSONObject(1);
                    String secondAttributeName = secondAttribute.getString("att_name");
                    String secondOptionName = secondAttribute.getString("att_opt_name");
                    holder.colorLayout.setVisibility(View.VISIBLE);
                    holder.colourLabel.setText(secondAttributeName + " :");
                    holder.colourView.setText(secondOptionName);
                    holder.colourView.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        holder.nameView.setText(name);
        holder.stockView.setText(stock);



        StringUtils.setCountText("", quantity, holder.countView);

        holder.quantity = quantity;
        Log.e("omg", "qu = " + quantity + " ,  holder.pro_count = " + holder.quantity);

        Picasso.get().load(imageUrl)
                .into(holder.imageView, null);


        // A recycled holder may still own a running timer from its previous item. It is cancelled
        // and cleared so that at most one timer is tied to a holder.
        if (holder.countDownTimer != null) {
            holder.countDownTimer.cancel();
            holder.countDownTimer = null;
        }
        // Offer fields are compared with the literal text "null", so an offer applies only when
        // all three hold some other text.
        if (!offerStart.equals("null") && !offerEnd.equals("null") && !originalPrice.equals("null")) {
            SimpleDateFormat simpleDateFormat;
            // A space in offerStart picks the date-and-time pattern, otherwise the date-only
            // pattern; offerEnd and the current time are parsed with the same pattern.
            if (offerStart.contains(" ")) {
                simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            } else {
                simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            }
            this.dateFormat = simpleDateFormat;
            try {
                Date startDate = simpleDateFormat.parse(offerStart);
                Date endDate = this.dateFormat.parse(offerEnd);

                Date time = Calendar.getInstance().getTime();
                // Now is formatted with seconds and then re-parsed with the offer pattern. With
                // the date-only pattern the parse stops after the date, so 2 pm on the start day
                // becomes midnight and equals startDate. With the date-and-time pattern, equality
                // needs the exact second.
                String currentTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(time);
                Date currentDate = this.dateFormat.parse(currentTime);
                // Uses the untruncated current time, so for a date-only end the count runs to
                // midnight at the start of the end day.
                long remainingMillis = endDate.getTime() - time.getTime();

                // The discounted price and a countdown are shown only while the offer runs
                holder.originalLayout.setVisibility(View.VISIBLE);
                holder.originalPriceView.setVisibility(View.VISIBLE);
                holder.timerView.setVisibility(View.VISIBLE);
                // Three cases start a timer: now equal to the start, now equal to the end, or now
                // strictly between them. Each uses a different timer class with the same
                // arguments. Before the start or after the end, control falls to the last branch.
                if (currentDate.compareTo(startDate) == 0) {
                    // Worked example: price 500, originalPrice 100 and quantity 2 give totalText
                    // "1000" and discount 200, so the offer view shows 800 and the original view
                    // shows 1000.
                    String totalText = String.valueOf(Integer.parseInt(price) * quantity);
                    int discount = Integer.parseInt(String.valueOf(Integer.parseInt(originalPrice) * quantity));
                    int total = Integer.parseInt(totalText);
                    int i2 = total - discount;
                    holder.offerPriceView.setText("" + i2);
                    holder.originalPriceView.setText(totalText);
                    holder.originalPriceView.setPaintFlags(holder.originalPriceView.getPaintFlags() | 16);
                    // The timer gets the remaining milliseconds and a 1000 ms tick, and is kept on
                    // the holder so the next bind of this holder can cancel it.
                    holder.countDownTimer = new DeliveryCountdownTimer(this, remainingMillis, 1000, holder).start();
                } else if (currentDate.compareTo(endDate) == 0) {
                    String totalText = String.valueOf(Integer.parseInt(price) * quantity);
                    int discount = Integer.parseInt(String.valueOf(Integer.parseInt(originalPrice) * quantity));
                    int total = Integer.parseInt(totalText);
                    int i2 = total - discount;
                    holder.offerPriceView.setText("" + i2);
                    holder.originalPriceView.setText(totalText);
                    holder.originalPriceView.setPaintFlags(holder.originalPriceView.getPaintFlags() | 16);
                    holder.countDownTimer = new CountdownDisplayTimer(this, remainingMillis, 1000, holder).start();
                } else if (currentDate.after(startDate) && currentDate.before(endDate)) {
                    String totalText = String.valueOf(Integer.parseInt(price) * quantity);
                    int discount = Integer.parseInt(String.valueOf(Integer.parseInt(originalPrice) * quantity));
                    int total = Integer.parseInt(totalText);
                    int i2 = total - discount;
                    holder.offerPriceView.setText("" + i2);
                    holder.originalPriceView.setText(totalText);
                    holder.originalPriceView.setPaintFlags(holder.originalPriceView.getPaintFlags() | 16);
                    holder.countDownTimer = new CountdownDisplayTimerAlt(this, remainingMillis, 1000, holder).start();
                } else {
                    // The offer exists but is not running, so only price times quantity is shown
                    // and the original price and timer views are hidden.
                    int totalPrice = Integer.parseInt(price) * quantity;
                    holder.offerPriceView.setText("" + totalPrice);
                    holder.originalLayout.setVisibility(View.GONE);
                    holder.originalPriceView.setVisibility(View.GONE);
                    holder.timerView.setVisibility(View.GONE);
                }
            } catch (ParseException | NumberFormatException e2) {
                e2.printStackTrace();
            }
        } else {
            // Price must parse as an int on this path; nothing here catches a
            // NumberFormatException.
            int totalPrice = Integer.parseInt(price) * quantity;
            StringUtils.setCountText("", totalPrice, holder.offerPriceView);
            holder.originalLayout.setVisibility(View.GONE);
            holder.originalPriceView.setVisibility(View.GONE);
            holder.timerView.setVisibility(View.GONE);
        }





        // Listeners are rebuilt on every bind and capture position as it was at bind time, along
        // with the bound cartQuantity or stock text.
        holder.addBlockView.setOnClickListener(new QuantityClickListener2(this,cartQuantity,holder,position));

        holder.subBlockView.setOnClickListener(new CartDecrementListener(this,holder,position));

        holder.countView.setOnClickListener(new StockPopupListener(this,holder, cartQuantity, position));

        holder.removeButton.setOnClickListener(new CartItemClickListener(this, position));

        holder.wishlistButton.setOnClickListener(new AddToCartClickListener(this,stock,position));

        holder.nameView.setOnClickListener(new CartItemClickListener2(this, position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Rebinds the rows, which also cancels and recreates the offer timer of each rebound row.
     */
    public void refresh() {
        notifyDataSetChanged();
    }

    /**
     * The same listener goes into all five fields. Nothing else here assigns them, so they stay
     * null until this is called.
     */
    public void setListener(CartListener listener) {
        this.quantityListener = listener;
        this.removeListener = listener;
        this.wishlistListener = listener;
        this.timerListener = listener;
        this.listener = listener;
    }

    public CartListener wishlistListener;
    public CartListener timerListener;
    public CartListener quantityListener;
    public CartListener removeListener;

    /**
     * Holds the row's views, the row's running offer timer and its bound quantity; the timer and
     * quantity are replaced at each bind.
     */
    public class CartViewHolder extends RecyclerView.ViewHolder {
        public CountDownTimer countDownTimer;

        public int quantity;

        public TextView countView;
        public Button removeButton;
        public Button wishlistButton;
        public LinearLayout originalLayout;
        public TextView stockView;
        public TextView originalPriceView;
        public TextView nameView;
        public TextView offerPriceView;
        public LinearLayout sizeLayout;
        public TextView sizeView;
        public LinearLayout colorLayout;
        public TextView colourView;
        public TextView timerView;
        public ImageView imageView;

        public ImageView subBlockView;
        public ImageView addBlockView;

        public TextView sizeLabel;
        public TextView colourLabel;
        public TextView hideCountsView;

        public CartViewHolder(@NonNull View view) {
            super(view);

            // Stays 1 only until the first bind overwrites it with the item's mainQuantity.
            quantity = 1;

            nameView = view.findViewById(R.id.name);

            TextView stockCountView = view.findViewById(R.id.stock_count);

            offerPriceView = view.findViewById(R.id.dress_offer_price);

            sizeView = view.findViewById(R.id.size);

            colourView = view.findViewById(R.id.colour);

            countView = view.findViewById(R.id.count);

            subBlockView = view.findViewById(R.id.sub_block);
            addBlockView = view.findViewById(R.id.add_block);

            imageView = view.findViewById(R.id.image_view);

            wishlistButton = view.findViewById(R.id.move_to_wishlist);
            removeButton = view.findViewById(R.id.remove);

            originalLayout = view.findViewById(R.id.dress_orignal_layout);
            originalPriceView = view.findViewById(R.id.dress_orignal_price);

            LinearLayout attributesLayouts = view.findViewById(R.id.attributes_layouts);

            hideCountsView = view.findViewById(R.id.hide_counts);

            colourLabel = view.findViewById(R.id.colour_label);
            sizeLabel = view.findViewById(R.id.size_label);
            sizeLayout = view.findViewById(R.id.size_layout);
            colorLayout = view.findViewById(R.id.color_layout);

            Button update_button = view.findViewById(R.id.update_button);

            stockView = view.findViewById(R.id.stock);

            timerView = view.findViewById(R.id.timer);

            // The timer view starts hidden; a bind shows it only while an offer window applies.
            timerView.setVisibility(View.GONE);
        }
    }


    /**
     * Declares no methods and only types the listener fields.
     */
    public interface CartListener {
    }
}
