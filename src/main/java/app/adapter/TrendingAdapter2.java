/*
 * Binds SimilarProduct cards showing an image, a name, a price, a stock label and wishlist hearts,
 * and runs a countdown while a dated discount is active. Each bind cancels any timer left on the
 * recycled holder and parses the offer's start and end dates. It then starts one of three
 * countdown timer classes, depending on whether now equals the start, equals the end or falls
 * strictly between them; otherwise it shows the plain price. Taps on the whole card go to
 * listener.onItemClick2, while the heart icons and the heart layout get their own click listener
 * objects built with the adapter and the holder.
 */
package app.adapter;

import android.content.Context;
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

import app.model.SimilarProduct;
import app.state.AppSession;
import common.util.StringUtils;

/**
 * Product cards with an optional timed offer. Only the first AppSession.instance.similarCardLimit
 * items are shown; items past that cap are never bound.
 */
public class TrendingAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public TrendingListener secondaryListener;
    public TrendingListener tertiaryListener;
    public Context context;
    /**
     * Overwritten by each bind that has offer dates, so it holds the pattern of the card bound
     * last, not one per card.
     */
    public SimpleDateFormat dateFormat;
    public ArrayList<SimilarProduct> items;
    /**
     * Receives taps on whole cards; while it is null, those taps are ignored.
     */
    public TrendingListener listener;

    public interface TrendingListener {
        void onItemClick2(int position);
        void onItemRemove(int position);
        void onItemUpdate(int position);
    }

    public TrendingAdapter2(Context context, ArrayList<SimilarProduct> items) {
        this.context = context;
        this.items = items;
    }


    // Shows at most the configured number of items
    @Override
    public int getItemCount() {
        // Example: with 20 items and a similarCardLimit of 6, six cards show and items 6 to 19 are
        // never bound.
        if (items.size() > AppSession.instance.similarCardLimit) {
            return AppSession.instance.similarCardLimit;
        } else {
            return items.size();
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        ((TrendingViewHolder) holder).bind(items.get(position), position);


    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.trending_collection_card, parent, false);
        return new TrendingViewHolder(view);
    }

    public class TrendingViewHolder extends RecyclerView.ViewHolder {
        public CardView cardView;
        public ImageView productImage;
        public TextView nameText;
        public TextView offerText;
        public TextView timerText;
        public TextView offerRsText;
        public TextView originalPriceText;
        public TextView outOfStockText;
        public LinearLayout originalLayout;
        public ImageView heartIcon;
        public LinearLayout heartLayout;
        public ImageView wishlistIcon;
        /**
         * Held so that the next bind of this holder can cancel it; a CountDownTimer keeps ticking
         * after its row is reused unless it is cancelled.
         */
        private CountDownTimer countDownTimer;

        public TrendingViewHolder(View itemView) {
            super(itemView);
            cardView = itemView.findViewById(R.id.card);
            RelativeLayout relativeLayout = itemView.findViewById(R.id.relative);

            productImage = itemView.findViewById(R.id.ad_image);
            nameText = itemView.findViewById(R.id.ad_name);
            offerText = itemView.findViewById(R.id.ad_offer_amount);
            originalPriceText = itemView.findViewById(R.id.ad_orginal_amount);
            originalLayout = itemView.findViewById(R.id.ad_orginal_layout);
            offerRsText = itemView.findViewById(R.id.ad_offer_amount_rs);
            heartIcon = itemView.findViewById(R.id.heart);
            wishlistIcon = itemView.findViewById(R.id.wishlist_heart);
            heartLayout = itemView.findViewById(R.id.heart_layout);
            timerText = itemView.findViewById(R.id.timer);
            outOfStockText = itemView.findViewById(R.id.outofstock);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // getAdapterPosition returns NO_POSITION when the row's position is not
                        // known, for example after removal, so such taps are dropped.
                        int position = getAdapterPosition();
                        if (position != RecyclerView.NO_POSITION) {


                            listener.onItemClick2(position);
                        }
                    }
                }
            });
        }


        void bind(SimilarProduct item, int position) {
            String productName = item.name;
            String productId = item.id;
            String originalPrice = item.price;
            String offerPrice = item.discount;
            String startDate = item.startDate;
            String endDate = item.endDate;
            // imageUri holds item.wishlistFlag and productUrl holds item.imageUrl: the first is
            // passed to the wishlist click listeners, and the second is the image Picasso loads.
            String imageUri = item.wishlistFlag;
            String productUrl = item.imageUrl;
            String stockStatus = item.inStock;

            String productName2 = StringUtils.capitalize(productName, 0, 1, new StringBuilder(), 1);


            int deviceWidth = AppSession.instance.halfScreenWidth;
            int cardHeight = deviceWidth * 4 / 3;
            // The wishlist icon shows when the id is in wishlistIds; otherwise the plain heart shows.
            if (AppSession.instance.wishlistIds.contains(productId)) {
                wishlistIcon.setVisibility(View.VISIBLE);
                heartIcon.setVisibility(View.GONE);
            } else {
                wishlistIcon.setVisibility(View.GONE);
                heartIcon.setVisibility(View.VISIBLE);
            }

            FrameLayout.LayoutParams layoutParams;
            // Card width is AppSession.instance.halfScreenWidth pixels and height follows content. The
            // margins of 4 are raw pixels.
            layoutParams = new FrameLayout.LayoutParams(AppSession.instance.halfScreenWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            int paddingPixel = AppSession.instance.halfScreenWidth;
            layoutParams.setMargins(4, 4, 4, 4);
            cardView.setLayoutParams(layoutParams);
            // Passing null as the callback means that the success or failure of the load is not
            // reported.
            Picasso.get().load(productUrl).into(productImage, null);

            int imageHeight = productImage.getHeight();

            nameText.setText(productName2);
            // The old timer is cancelled before any new one starts, so a recycled holder never has
            // two timers writing to timerText.
            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer = null;
            }
            SimpleDateFormat dateFormat;
            // Dates and discount arrive as text, and the literal text "null" marks a missing
            // value; if any one is missing, the offer logic is skipped.
            if (!startDate.equals("null") && !endDate.equals("null") && !offerPrice.equals("null")) {
                // A start date containing a space is taken to include a time, and the same pattern
                // is then used for the end date and for the current time.
                if (startDate.contains(" ")) {
                    dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                } else {
                    dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                }
                TrendingAdapter2.this.dateFormat = dateFormat;
                try {
                    Date _startDate = TrendingAdapter2.this.dateFormat.parse(startDate);
                    final Date _endDate = TrendingAdapter2.this.dateFormat.parse(endDate);
                    Date currentTime = Calendar.getInstance().getTime();

                    SimpleDateFormat dateFormat1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                    String dateString = dateFormat1.format(currentTime);
                    // Now is formatted with the full pattern and parsed back with the chosen one.
                    // With the date-only pattern, parse stops after the date, so _currentTime is
                    // midnight today and the equality tests below match a whole day. With the full
                    // pattern, they need an exact second.
                    Date _currentTime = TrendingAdapter2.this.dateFormat.parse(dateString);
                    // The countdown length uses the unrounded current time and runs from now to
                    // the offer's end, in milliseconds.
                    long difference = _endDate.getTime() - currentTime.getTime();
                    // All three offer cases show the same discounted price but start different
                    // timer classes. Example: price "500" and discount "50" show 450 in green
                    // beside a struck-through 500.
                    if (_currentTime.compareTo(_startDate) == 0) {
                        // A non-integer price such as "499.00" throws NumberFormatException from
                        // here; it is caught below and the plain price is shown.
                        int offer = Integer.parseInt(offerPrice);
                        int originalCount = Integer.parseInt(originalPrice);
                        originalCount = (originalCount - offer);
                        offerText.setText("" + originalCount);
                        offerRsText.setTextColor(Color.parseColor("#4FAE06"));
                        offerText.setTextColor(Color.parseColor("#4FAE06"));
                        originalPriceText.setText(originalPrice);
                        originalLayout.setVisibility(View.VISIBLE);
                        originalPriceText.setVisibility(View.VISIBLE);
                        originalPriceText.setPaintFlags(originalPriceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                        // Each timer gets the adapter, the remaining milliseconds, a one-second
                        // tick and this holder, so that it can write into this card's views.
                        countDownTimer = new OfferCountdownTimer(TrendingAdapter2.this, difference, 1000L, this);
                        countDownTimer.start();
                    } else if (_currentTime.compareTo(_endDate) == 0) {
                        int offer = Integer.parseInt(offerPrice);
                        int originalCount = Integer.parseInt(originalPrice);
                        originalCount = (originalCount - offer);
                        offerText.setText("" + originalCount);
                        offerRsText.setTextColor(Color.parseColor("#4FAE06"));
                        offerText.setTextColor(Color.parseColor("#4FAE06"));
                        originalPriceText.setText(originalPrice);
                        originalLayout.setVisibility(View.VISIBLE);
                        originalPriceText.setVisibility(View.VISIBLE);
                        originalPriceText.setPaintFlags(originalPriceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                        countDownTimer = new OfferCountDownTimer2(TrendingAdapter2.this, difference, 1000L, this);
                        countDownTimer.start();
                    } else if (_currentTime.after(_startDate) && _currentTime.before(_endDate)) {
                        Log.e("OMG", "call between ");
                        int offer = Integer.parseInt(offerPrice);
                        int originalCount = Integer.parseInt(originalPrice);
                        originalCount = (originalCount - offer);
                        offerText.setText("" + originalCount);
                        offerRsText.setTextColor(Color.parseColor("#4FAE06"));
                        offerText.setTextColor(Color.parseColor("#4FAE06"));
                        originalPriceText.setText(originalPrice);
                        originalLayout.setVisibility(View.VISIBLE);
                        originalPriceText.setVisibility(View.VISIBLE);
                        originalPriceText.setPaintFlags(originalPriceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                        countDownTimer = new OfferCountdownTimer2(TrendingAdapter2.this, difference, 1000L, this);
                        countDownTimer.start();
                    } else {
                        // Before the start or after the end, the plain price is shown and the
                        // timer text is cleared.
                        offerText.setText(originalPrice);
                        originalPriceText.setVisibility(View.GONE);
                        originalLayout.setVisibility(View.GONE);
                        timerText.setText("");
                    }

                } catch (ParseException | NumberFormatException e) {
                    // If dates or prices fail to parse, the plain price is shown.
                    e.printStackTrace();
                    offerText.setText(originalPrice);
                    originalLayout.setVisibility(View.GONE);
                    originalPriceText.setVisibility(View.GONE);
                    timerText.setText("");
                }


            } else {
                offerText.setText(originalPrice);
                originalLayout.setVisibility(View.GONE);
                originalPriceText.setVisibility(View.GONE);
                timerText.setText("");

            }

            // Stock status "0" shows the label and "1" hides it; any other value leaves the label
            // as an earlier bind set it.
            if (stockStatus.equalsIgnoreCase("0")) {
                outOfStockText.setVisibility(View.VISIBLE);
                outOfStockText.setText("Out of Stock");
            } else if (stockStatus.equalsIgnoreCase("1")) {
                outOfStockText.setVisibility(View.GONE);
            }

            // The position passed here is the one at bind time; it is not refreshed if rows move
            // without a rebind.
            heartIcon.setOnClickListener(new WishlistClickListener4(TrendingAdapter2.this, position, imageUri, this));

            // Taps on the area around the heart are handled by ClickForwardListener with this
            // holder.
            heartLayout.setOnClickListener(new ClickForwardListener(TrendingAdapter2.this, this));

            wishlistIcon.setOnClickListener(new WishlistClickListener5(TrendingAdapter2.this, position, imageUri, this));


        }
    }
}
