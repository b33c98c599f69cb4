/*
 * Binds trending products into fixed-width cards showing image, capitalised name, price, an
 * optional offer price with countdown, a stock label and wishlist hearts. Each bind first resets
 * what recycling may have left changed, cancels any timer the holder still runs, then picks a
 * pricing branch by comparing the offer start and end dates with today. Heart taps are handed to
 * WishlistClickListener10 and TrendingWishlistClickListener, and a whole-card tap goes to
 * itemClickListener.onItemClick5. Shared AppSession state sets the card count limit, the card
 * width and which heart shows.
 */
package app.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.Syvelix.UserApp.R;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import app.model.TrendingProduct;
import app.state.AppSession;
import common.util.StringUtils;

public class TrendingCollectionAdapter extends RecyclerView.Adapter {

    /**
     * Set from outside: itemClickListener receives card taps and wishlistListener is checked by
     * TrendingWishlistClickListener; while null, those taps do nothing.
     */
    public TrendingCollectionAdapter.CollectionActionListener itemClickListener;
    public TrendingCollectionAdapter.CollectionActionListener detailListener;
    public TrendingCollectionAdapter.CollectionActionListener wishlistListener;

    /**
     * One formatter shared by all binds and replaced on each; its pattern depends on whether the
     * start date carries a time part.
     */
    public SimpleDateFormat dateFormat ;
    /**
     * Overwritten by every created view, so it holds only the most recently inflated card.
     */
    public View inflatedView ;
    public Context context;
    public ArrayList<TrendingProduct> items;

    public TrendingCollectionAdapter(Context context, ArrayList<TrendingProduct> items) {
        this.context = context;
        this.items = items;
    }

    public class  CollectionViewHolder extends RecyclerView.ViewHolder {
        public CardView cardView ;
        public ImageView productImage;
        public TextView productName;
        public TextView offerPrice;
        public TextView originalPrice;
        public LinearLayout originalPriceLayout;
        public TextView offerPriceCurrency;
        public ImageView heartButton;
        public ImageView wishlistHeart;
        public LinearLayout heartLayout;
        public TextView timerText;
        public TextView outOfStockLabel;
        public CountDownTimer countDownTimer;
        /**
         * Original text colours captured when the holder is created, so each bind can undo the
         * green offer colouring left by an earlier item.
         */
        public ColorStateList offerPriceColors;
        public ColorStateList offerCurrencyColors;

        public CollectionViewHolder(@NonNull View itemView) {
            super(itemView);
            cardView = itemView.findViewById(R.id.card);
            RelativeLayout relativeLayout = itemView.findViewById(R.id.relative);
            productImage = itemView.findViewById(R.id.ad_image);
            productName = itemView.findViewById(R.id.ad_name);
            offerPrice = itemView.findViewById(R.id.ad_offer_amount);
            originalPrice = itemView.findViewById(R.id.ad_orginal_amount);
            originalPriceLayout = itemView.findViewById(R.id.ad_orginal_layout);
            offerPriceCurrency = itemView.findViewById(R.id.ad_offer_amount_rs);
            heartButton = itemView.findViewById(R.id.heart);
            wishlistHeart = itemView.findViewById(R.id.wishlist_heart);
            heartLayout = itemView.findViewById(R.id.heart_layout);
            timerText = itemView.findViewById(R.id.timer);
            outOfStockLabel = itemView.findViewById(R.id.outofstock);
            offerPriceColors = offerPrice.getTextColors();
            offerCurrencyColors = offerPriceCurrency.getTextColors();
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (CollectionViewHolder.this.adapter().itemClickListener != null) {
                        // The position is read at tap time rather than bind time, so it follows
                        // moves; -1 means the holder has no current adapter position and the tap
                        // is ignored.
                        int adapterPosition = CollectionViewHolder.this.getAdapterPosition();
                        if (adapterPosition != -1) {
                            TrendingCollectionAdapter.this.itemClickListener.onItemClick5(adapterPosition);
                        }
                    }
                }
            });


        }
        /**
         * Lets the anonymous click listener reach the outer adapter instance.
         */
        final TrendingCollectionAdapter adapter() {
            return TrendingCollectionAdapter.this;
        }
    }

    /**
     * The card count is capped by the session trendingCardLimit, e.g. 12 items with trendingCardLimit 8 show
     * 8 cards.
     */
    @Override
    public int getItemCount() {
        int itemsSize = items.size();
        int addressCount = AppSession.instance.trendingCardLimit ;
        if(itemsSize > addressCount){
            return addressCount;
        }
        else{
            return items.size();
        }
    }

    @NonNull
    @Override
    public TrendingCollectionAdapter.CollectionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // A fresh card is inflated per holder, detached from the parent so the RecyclerView can
        // attach it.
        inflatedView = inflater.inflate(R.layout.trending_collection_card, parent, false);
        return new TrendingCollectionAdapter.CollectionViewHolder(inflatedView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        TrendingCollectionAdapter.CollectionViewHolder holder1 = (TrendingCollectionAdapter.CollectionViewHolder) holder;
        TrendingProduct productData = items.get(position);
        String productName = productData.name;
        String productId = productData.id;
        String productPriceStr = productData.price;
        String productDiscountStr = productData.discount;
        String productOfferStartDate = productData.startDate;
        String productOfferEndDate = productData.endDate;
        String productWishlistStatus = productData.wishlisted;
        String productImg = productData.imageUrl;
        String prostockstatus = productData.stockStatus;
        String productNewName = StringUtils.capitalize(productName, 0, 1, new StringBuilder(), 1);

        int trending = (AppSession.instance.halfScreenWidth*4)/3 ;
        // The card is halfScreenWidth px wide with a wrapped height, plus a 4 px margin on every side.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(AppSession.instance.halfScreenWidth,FrameLayout.LayoutParams.WRAP_CONTENT);
        int cardWidth = AppSession.instance.halfScreenWidth;
        int padding = 4;
        params.setMargins(padding, padding, padding, padding);
        holder1.cardView.setLayoutParams(params);
        // No callback is passed, so load success or failure is not observed here.
        Picasso.get().load(productImg).into(holder1.productImage, null);
        holder1.productName.setText(productNewName);

        int productHeight = holder1.productImage.getHeight();

        // The heart state comes from the session's wishlistIds, not the item's wishlisted field. Both
        // branches set both views, so recycled cards are reset.
        if (AppSession.instance.wishlistIds.contains(productId)) {
            holder1.wishlistHeart.setVisibility(View.VISIBLE);
            holder1.heartButton.setVisibility(View.GONE);
        } else {
            holder1.wishlistHeart.setVisibility(View.GONE);
            holder1.heartButton.setVisibility(View.VISIBLE);

        }


        // A recycled holder may still run the timer from its previous item; cancelling it first
        // stops that timer from writing into this card's timer text.
        if (holder1.countDownTimer != null) {
            holder1.countDownTimer.cancel();
            holder1.countDownTimer = null;
        }
        // Restores the captured colours and shows the original-price views, so an item without an
        // offer does not keep the previous item's green styling before the branches below hide or
        // restyle them.
        holder1.offerPrice.setTextColor(holder1.offerPriceColors);
        holder1.offerPriceCurrency.setTextColor(holder1.offerCurrencyColors);
        holder1.originalPrice.setVisibility(View.VISIBLE);
        holder1.originalPriceLayout.setVisibility(View.VISIBLE);

        // The literal string "null", not a Java null, marks a missing offer field; any one of
        // start date, end date or discount being "null" shows only the plain price. These fields
        // must be non-null strings.
        if ((productOfferStartDate.equals("null")) || (productOfferEndDate.equals("null")) || (productDiscountStr.equals("null"))) {
            holder1.offerPrice.setText(productPriceStr);
            holder1.originalPriceLayout.setVisibility(View.GONE);
            holder1.originalPrice.setVisibility(View.GONE);
            holder1.timerText.setText("");

        } else {
            // A space in the start date selects the "yyyy-MM-dd HH:mm:ss" pattern, otherwise
            // "yyyy-MM-dd"; the end date is parsed with the same pattern, so both must share a
            // format or a ParseException follows.
            if (productOfferStartDate.contains(" ")){
                dateFormat =  new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            }
            else{
                dateFormat =  new SimpleDateFormat("yyyy-MM-dd");
            }
            try {
                Date date2 = dateFormat.parse(productOfferStartDate);
                Date date3 = dateFormat.parse(productOfferEndDate);
                Date todayDate = Calendar.getInstance().getTime();
                // Today is formatted with a time part and reparsed with dateFormat; under the
                // date-only pattern the parse stops before the time, giving today at midnight so
                // it can equal a date-only start or end, while the date-time pattern keeps the
                // current second.
                SimpleDateFormat fulDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                String todayWithZeroTime = fulDateFormat.format(todayDate);
                Date date = dateFormat.parse(todayWithZeroTime);
                // Milliseconds from now to the end date become the countdown length; e.g. an end 2
                // days and 3 hours away gives 172800000 + 10800000 = 183600000.
                long different = date3.getTime() - todayDate.getTime();

                // Branches are tried in order: today equals the start, today equals the end,
                // strictly between, else no offer. Each offer branch shows price minus discount in
                // green with the original struck through, e.g. price 500 and discount 120 show
                // 380, and starts its own timer class with a one-second tick.
                if (date.compareTo(date2) == 0) {
                    // Price and discount must be whole-number strings. A value such as "99.50"
                    // throws NumberFormatException, and the catch below shows the plain price.
                    int discountInt = Integer.parseInt(productDiscountStr);
                    int priceInt = Integer.parseInt(productPriceStr);
                    int xxInt = priceInt - discountInt;
                    holder1.offerPrice.setText("" + xxInt);
                    holder1.offerPriceCurrency.setTextColor(Color.parseColor("#4FAE06"));
                    holder1.offerPrice.setTextColor(Color.parseColor("#4FAE06"));
                    holder1.originalPrice.setText(productPriceStr);
                    holder1.originalPrice.setPaintFlags(holder1.originalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    //start countDownTimer for offer
                    holder1.countDownTimer = new LabelCountdownTimer(TrendingCollectionAdapter.this, different, 1000, holder1);
                    holder1.countDownTimer.start();
                } else if (date.compareTo(date3) == 0) {
                    int discountInt = Integer.parseInt(productDiscountStr);
                    int priceInt = Integer.parseInt(productPriceStr);
                    int xxInt = priceInt - discountInt;
                    holder1.offerPrice.setText("" + xxInt);
                    holder1.offerPriceCurrency.setTextColor(Color.parseColor("#4FAE06"));
                    holder1.offerPrice.setTextColor(Color.parseColor("#4FAE06"));
                    holder1.originalPrice.setText(productPriceStr);
                    holder1.originalPrice.setPaintFlags(holder1.originalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    holder1.countDownTimer = new TextCountdownTimer(TrendingCollectionAdapter.this, different, 1000, holder1);
                    holder1.countDownTimer.start();
                } else if (date.after(date2) && date.before(date3)) {
                    // between Start Date and End Date
                    Log.e("OMG", "call between ");
                    // Same price arithmetic as the branches above; the timer here is
                    // TextCountdownTimer2.
                    int dis123 = Integer.parseInt(productDiscountStr);
                    int pri123 = Integer.parseInt(productPriceStr);
                    int xxInt = pri123 - dis123;
                    holder1.offerPrice.setText("" + xxInt);
                    holder1.offerPriceCurrency.setTextColor(Color.parseColor("#4FAE06"));
                    holder1.offerPrice.setTextColor(Color.parseColor("#4FAE06"));
                    holder1.originalPrice.setText(productPriceStr);
                    holder1.originalPrice.setPaintFlags(holder1.originalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

                    holder1.countDownTimer = new TextCountdownTimer2(TrendingCollectionAdapter.this, different, 1000, holder1);
                    holder1.countDownTimer.start();

                } else {
                    // Before the start or after the end the card shows the plain price with no
                    // strike-through and an empty timer.
                    holder1.offerPrice.setText(productPriceStr);
                    holder1.originalPrice.setVisibility(View.GONE);
                    holder1.originalPriceLayout.setVisibility(View.GONE);
                    holder1.timerText.setText("");
                }
            } catch (ParseException | NumberFormatException e) {
                // A bad date or a non-integer price or discount lands here before any timer is
                // created, so the card falls back to the plain price with no countdown.
                e.printStackTrace();
                holder1.offerPrice.setText(productPriceStr);
                holder1.originalPrice.setVisibility(View.GONE);
                holder1.originalPriceLayout.setVisibility(View.GONE);
                holder1.timerText.setText("");
            }
        }

        // Status "0" shows the label and "1" hides it; any other value leaves the label as the
        // recycled view last had it.
        if(prostockstatus.equalsIgnoreCase("0")){
            //When the product is out of stock
            holder1.outOfStockLabel.setVisibility(View.VISIBLE);
            holder1.outOfStockLabel.setText("Out of Stock");


        }
        else if(prostockstatus.equalsIgnoreCase("1")) {
            holder1.outOfStockLabel.setVisibility(View.GONE);

        }

        ///////////////offersprice ends////////////////////////////
        //Wishlist addd
        holder1.heartButton.setOnClickListener(new WishlistClickListener10(TrendingCollectionAdapter.this, position, productWishlistStatus, holder1));

        // These listeners are rebuilt on every bind so they capture this bind's position, wishlist
        // status and holder; unlike the card tap, their position is fixed at bind time.
        holder1.heartLayout.setOnClickListener(new ProductImageClickForwarder(TrendingCollectionAdapter.this,holder1));
        //when wishlist is added
        holder1.wishlistHeart.setOnClickListener(new TrendingWishlistClickListener(TrendingCollectionAdapter.this, position, productWishlistStatus, holder1));
    }

    /**
     * onItemClick5 receives whole-card taps and onWishlistAdd receives the filled-heart tap from
     * TrendingWishlistClickListener.
     */
    public interface CollectionActionListener {
        void onWishlistAdd(int position);

        void onItemClick5(int position);

        void onItemLongClick(int position);
    }
}
