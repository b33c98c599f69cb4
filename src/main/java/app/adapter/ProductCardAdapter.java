/*
 * onBindViewHolder reads each ProductItem's fields and lays out one card, choosing between a plain
 * price and a deal price by parsing the item's offer dates. For a deal it starts one of three
 * CountDownTimer subclasses, chosen by whether the current time equals the start, equals the end
 * or falls strictly between them. The timer is stored on the ProductViewHolder so that the next
 * bind of that holder can cancel it. showPlainPrice and showDealViews switch the price area
 * between its two layouts; the deal layout is restored from params captured when the holder was
 * built. Heart, heart-layout and wishlist-heart taps get new listener objects on every bind, while
 * cart and whole-card taps are wired once per holder to ProductActionListener fields that the host
 * assigns.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.model.ProductItem;
import app.state.AppSession;
import com.Syvelix.UserApp.R;
import com.squareup.picasso.Picasso;
import common.util.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Binds product cards: heart state from the session's wishlistIds, deal pricing with a countdown inside the
 * offer window, and the stock label.
 */
public class ProductCardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context context;

    // ArrayList for Product model
   public ArrayList<ProductItem> products;

    /**
     * Holds only the most recently inflated item view, because each onCreateViewHolder call
     * overwrites it.
     */
    public View inflatedView;

    // Offer Date
    public SimpleDateFormat dateFormat;

    // Constructor
    public ProductCardAdapter(Context context, ArrayList<ProductItem> products) {
        this.context = context;
        this.products = products;
    }

    // Create View Holder
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // get the current context and inflate the view
        inflatedView = LayoutInflater.from(context).inflate(R.layout.mcategories_card, parent, false);
        ProductViewHolder viewHolder = new ProductViewHolder(inflatedView);
        return viewHolder;
    }

    // Bind View Holder
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ProductViewHolder viewHolder = (ProductViewHolder) holder;

        // Get data at Position
         ProductItem product = products.get(position);
        // Every field read here is used as a non-null String, and absent values are marked by the
        // literal string "null".
        String productId = product.productId;
        String price = product.price;
        String discount = product.discount;
        String startTime = product.startDate;
        String endTime = product.endDate;
        String wishList = product.wishlistKey;
        String imageUrl = product.imageUrl;
        String stockStatus = product.stockStatus;
        String name = StringUtils.capitalize(product.name, 0, 1, new StringBuilder(), 1);

        // Check if user interested in product or not
        if (AppSession.instance.wishlistIds.contains(productId)) {

            // wishlistIds decides which of the two heart icons shows. Both branches set both
            // icons, so exactly one is visible after every bind and a recycled card never keeps
            // the previous product's heart.
            viewHolder.wishlistHeart.setVisibility(View.VISIBLE);
            viewHolder.heartIcon.setVisibility(View.GONE);
        }else {
            // If not set visibility of Card
            viewHolder.wishlistHeart.setVisibility(View.GONE);
            viewHolder.heartIcon.setVisibility(View.VISIBLE);
        }

        // Get device with and set to Card Layout
        int widthLayout = AppSession.instance.halfScreenWidth;
        // The card is 10 px wider than the half-screen width stored in the session. For example,
        // halfScreenWidth 540 gives a 550 px card, with wrap-content height and no margins.
        int width = widthLayout + 10;
        int height = FrameLayout.LayoutParams.WRAP_CONTENT;
        int startMarginCardView = 0;
        int topMarginCardView = 0;
        int endMarginCardView = 0;
        int bottomMarginCardView = 0;

        FrameLayout.LayoutParams cardViewLayoutParams = new FrameLayout.LayoutParams(width, height);
        cardViewLayoutParams.setMargins(startMarginCardView, topMarginCardView, endMarginCardView, bottomMarginCardView);
        viewHolder.cardView.setLayoutParams(cardViewLayoutParams);

        // For Product image
        // Image Url
        if (!imageUrl.equals("null")) {
            // A real URL is loaded asynchronously. For the literal "null", any pending load on
            // this recycled ImageView is cancelled first, so it cannot land after the image has
            // been cleared.
            Picasso.get().load(imageUrl).into(viewHolder.dressImage, null);
        } else {
            Picasso.get().cancelRequest(viewHolder.dressImage);
            viewHolder.dressImage.setImageDrawable(null);
        }
        int imageHeight = viewHolder.dressImage.getHeight();

        // Card Layout Params
        FrameLayout.LayoutParams params;
        // Set Top/Bottom side margin and left  side margins
        // Alternative even position add 2dp
        if (position % 2 == 0) {
            // Even positions (0, 2, 4, ...) get a 2 px end margin in addition to the 2 px bottom
            // margin that every card gets.
            params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 0, 2, 2);
        } else {

            params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 0, 0, 2);

        }
        viewHolder.cardInnerView.setLayoutParams(params);

        // Add Product Name
        viewHolder.dressName.setText(name);

        // A recycled holder may still own a running timer from its previous product. It is
        // cancelled and dropped before any new timer is started, so that two timers never write
        // into the same timerText.
        if (viewHolder.countDownTimer != null) {
            viewHolder.countDownTimer.cancel();
            viewHolder.countDownTimer = null;
        }
        // For Price
        // Deal pricing needs start, end and discount to be present, and none of them may be the
        // string "null". Only start and end are also checked for "undefined". All three must be
        // non-null.
        if (!startTime.equals("null") && !endTime.equals("null") && !discount.equals("null") && !startTime.equals("undefined") && !endTime.equals("undefined")) {
            // The pattern is chosen from startTime alone: date and time if it contains a space,
            // otherwise date only. endTime is parsed with the same pattern.
            if (startTime.contains(" ")) {

                dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            } else {
                dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            }
            try {
                Date startDate = dateFormat.parse(startTime);
                Date endDate = dateFormat.parse(endTime);
                Date currentDate = Calendar.getInstance().getTime();
                // The current time is formatted with seconds and then re-parsed with dateFormat.
                // Under the date-only pattern, parse reads only the leading date, so currentDate
                // becomes midnight today. A card viewed at any hour of its start day then equals
                // startDate and takes the first branch. Under the date-and-time pattern, equality
                // needs the same second.
                String dateString = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(currentDate);


                currentDate = dateFormat.parse(dateString);
                // Time left until the offer ends
                long differentTime = endDate.getTime() - Calendar.getInstance().getTimeInMillis();

                // Three cases pick the timer class. Now equal to the start uses
                // DealCountdownTimer2, now equal to the end uses OutOfStockCountdownTimer, and now
                // strictly inside the window uses ExpiryCountDownTimer. Before the start or after
                // the end, the plain price is shown.
                if (currentDate.compareTo(startDate) == 0) {
                    // price and discount must be integer strings. A NumberFormatException is
                    // caught together with the ParseException. The discount is an amount, not a
                    // percentage: price "999" with discount "200" shows "799".
                    int dealPrice = Integer.parseInt(price);
                    int offerPriceValue = dealPrice;
                    int dealDiscount = Integer.parseInt(discount);
                    int dealPriceValue = dealDiscount;
                    int realDealPrice;

                    realDealPrice = offerPriceValue - dealPriceValue;
                    String dealPriceString = String.valueOf(realDealPrice);
                    viewHolder.offerPriceText.setText(dealPriceString);
                    viewHolder.offerPriceText.setTextColor(Color.parseColor("#4FAE06"));
                    viewHolder.offerPriceRsText.setTextColor(Color.parseColor("#4FAE06"));
                    viewHolder.originalPriceText.setText(price);
                    viewHolder.originalPriceText.setPaintFlags(viewHolder.originalPriceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    showDealViews(viewHolder);
                    // start returns the timer itself, so the holder keeps the handle that the next
                    // bind cancels. The timer ticks every 1000 ms.
                    viewHolder.countDownTimer = new DealCountdownTimer2(this, differentTime, 1000, viewHolder).start();

                } else if (currentDate.compareTo(endDate) == 0) {

                    // Deal pricing is the same as in the branch above; only the timer class
                    // differs.
                    int dealPrice = Integer.parseInt(price);
                    int offerPriceValue = dealPrice;
                    int dealDiscount = Integer.parseInt(discount);
                    int dealPriceValue = dealDiscount;
                    int realDealPrice;

                    realDealPrice = offerPriceValue - dealPriceValue;
                    String dealPriceString = String.valueOf(realDealPrice);
                    viewHolder.offerPriceText.setText(dealPriceString);
                    viewHolder.offerPriceText.setTextColor(Color.parseColor("#4FAE06"));
                    viewHolder.offerPriceRsText.setTextColor(Color.parseColor("#4FAE06"));
                    viewHolder.originalPriceText.setText(price);
                    viewHolder.originalPriceText.setPaintFlags(viewHolder.originalPriceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    showDealViews(viewHolder);
                    viewHolder.countDownTimer = new OutOfStockCountdownTimer(this, differentTime, 1000, viewHolder).start();

                } else {
                    if (currentDate.after(startDate) && currentDate.before(endDate)) {

                        int dealPrice = Integer.parseInt(price);
                        int offerPriceValue = dealPrice;
                        int dealDiscount = Integer.parseInt(discount);
                        int dealPriceValue = dealDiscount;
                        int realDealPrice;

                        realDealPrice = offerPriceValue - dealPriceValue;
                        String dealPriceString = String.valueOf(realDealPrice);
                        viewHolder.offerPriceText.setText(dealPriceString);
                        viewHolder.offerPriceText.setTextColor(Color.parseColor("#4FAE06"));
                        viewHolder.offerPriceRsText.setTextColor(Color.parseColor("#4FAE06"));
                        viewHolder.originalPriceText.setText(price);
                        viewHolder.originalPriceText.setPaintFlags(viewHolder.originalPriceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                        showDealViews(viewHolder);
                        viewHolder.countDownTimer = new ExpiryCountDownTimer(this, differentTime, 1000, viewHolder).start();
                    } else {
                        // No active offer: plain price.
                        showPlainPrice(viewHolder, price);
                    }
                }
            } catch (ParseException | NumberFormatException e) {
                // Unparseable dates or amounts are logged and the plain price is shown.
                e.printStackTrace();
                showPlainPrice(viewHolder, price);
            }

        } else {
            // When offer fields are missing or hold placeholders, date parsing is skipped
            // entirely.
            showPlainPrice(viewHolder, price);
        }

        // Product Stock Status
        if (stockStatus.equalsIgnoreCase("0")) {
            // Output out of Stock
            viewHolder.outOfStockText.setVisibility(View.VISIBLE);
            // Only "0" and "1" change the label. Any other status leaves the visibility that this
            // holder's previous bind set.
            viewHolder.outOfStockText.setText("Out of Stock");
        } else if (stockStatus.equalsIgnoreCase("1")) {
            viewHolder.outOfStockText.setVisibility(View.GONE);
        }

        // These three listeners are built on each bind and receive the bound position, the
        // wishlist key and the holder. They therefore act on the position captured now, not on one
        // looked up at tap time.
        viewHolder.heartIcon.setOnClickListener(new WishlistClickListener2(this, position, wishList, viewHolder));

        viewHolder.heartLayout.setOnClickListener(new ForwardClickListener(this, viewHolder));

        viewHolder.wishlistHeart.setOnClickListener(new WishlistRemoveClickListener(this, position, wishList, viewHolder));
    }

    // Plain price, with savings and the crossed-out price hidden. The price is pushed right by
    // densityWhole * 55 px, so densityWhole 2 gives 110 px.
    private void showPlainPrice(ProductViewHolder viewHolder, String price) {
        viewHolder.offerPriceText.setText(price);
        viewHolder.savingsLayout.setVisibility(View.GONE);
        viewHolder.originalPriceText.setVisibility(View.GONE);
        LinearLayout.LayoutParams offerPriceLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        offerPriceLayoutParams.setMargins(AppSession.instance.densityWhole * 55, 0, 0, 0);
        viewHolder.offerPriceLayout.setLayoutParams(offerPriceLayoutParams);
        // The timer label stays visible but empty, which overwrites any countdown text left from a
        // deal shown earlier in this holder.
        viewHolder.timerText.setVisibility(View.VISIBLE);
        viewHolder.timerText.setText("");
    }

    /**
     * Undoes showPlainPrice for a recycled holder. It shows the savings layout and the
     * struck-through price, and puts back the original layout params, which removes the left
     * margin.
     */
    private void showDealViews(ProductViewHolder viewHolder) {
        viewHolder.savingsLayout.setVisibility(View.VISIBLE);
        viewHolder.originalPriceText.setVisibility(View.VISIBLE);
        viewHolder.offerPriceLayout.setLayoutParams(viewHolder.defaultOfferPriceLayoutParams);
    }

    // item View Count
    @Override
    public int getItemCount() {
        return products.size();
    }

    // Product View Holder
    public class ProductViewHolder extends RecyclerView.ViewHolder {
        /**
         * Owned by this holder across binds. It is null unless a deal branch started a timer for
         * the current product.
         */
        public CountDownTimer countDownTimer;

        public ImageView dressImage, heartIcon;
        public TextView dressName, offerPriceText, originalPriceText, offerPriceRsText, timerText, outOfStockText;
        public LinearLayout savingsLayout, offerPriceLayout, heartLayout;
        public CardView cardView, cardInnerView;
        public ImageView wishlistHeart, addCartButton;
        public ViewGroup.LayoutParams defaultOfferPriceLayoutParams;

        public ProductViewHolder(@NonNull View itemView) {
            super(itemView);

            dressImage = itemView.findViewById(R.id.dress_image);
            heartIcon = itemView.findViewById(R.id.heart);
            heartLayout = itemView.findViewById(R.id.heart_layout);
            dressName = itemView.findViewById(R.id.dress_name);
            offerPriceText = itemView.findViewById(R.id.dress_offer_price);
            TextView yourSavingsText = itemView.findViewById(R.id.your_savings);
            originalPriceText = itemView.findViewById(R.id.dress_orignal_price);
            savingsLayout = itemView.findViewById(R.id.your_savings_layout);
            offerPriceRsText = itemView.findViewById(R.id.dress_offer_price_rs);
            offerPriceLayout = itemView.findViewById(R.id.dress_offer_price_layout);
            // Captured in the constructor, before showPlainPrice can replace the params, so that
            // showDealViews can restore the layout's original params.
            defaultOfferPriceLayoutParams = offerPriceLayout.getLayoutParams();
            cardView = itemView.findViewById(R.id.card);
            cardInnerView = itemView.findViewById(R.id.card_inner);
            wishlistHeart = itemView.findViewById(R.id.wishlist_heart);
            addCartButton = itemView.findViewById(R.id.addcart);
            timerText = itemView.findViewById(R.id.timer);
            outOfStockText = itemView.findViewById(R.id.outofstock);

            // Cart taps go to cartListener with the position looked up at tap time, and taps with
            // NO_POSITION are dropped.
            addCartButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (cartListener != null) {
                        int position = getAdapterPosition();
                        if (position != RecyclerView.NO_POSITION) {
                            cartListener.onAddToCartClick(position);
                        }
                    }
                }
            });

            // A tap anywhere else on the card is reported through
            // wishlistListener.onWishlistClick.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (wishlistListener != null) {
                        int position = getAdapterPosition();
                        if (position != RecyclerView.NO_POSITION) {
                            wishlistListener.onWishlistClick(position);
                        }
                    }
                }
            });
        }
    }

    // Interface for Clicks
    public interface ProductActionListener{
        void onDetailsClick(int position);
        void onAddToCartClick(int position);
        void onWishlistClick(int position);
        void onItemClick(int position);
    }

    // ClickListener
    public ProductActionListener wishlistListener;
    public ProductActionListener detailsListener;
    public ProductActionListener cartListener;
    public ProductActionListener offerListener;
}
