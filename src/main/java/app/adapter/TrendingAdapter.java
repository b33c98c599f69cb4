/*
 * Binds Product2 items into trending cards sized from AppSession.instance.halfScreenWidth, loading
 * images with Picasso and reading the wishlist set and card limit from the same session. Each bind
 * first cancels the holder's previous countdown. It then compares the current time with the item's
 * start and end dates to choose plain or offer pricing and one of three timer classes. Each timer
 * gets this adapter, the milliseconds left until the end date, a 1000 ms interval and the holder.
 * Heart listeners are rebuilt on every bind with the bind-time position.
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

import app.state.AppSession;
import app.model.Product2;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Cards for a trending list capped at AppSession.instance.relatedCardLimit items. Each card shows its price,
 * an offer price with a countdown inside the offer window, stock and wishlist state.
 */
public class TrendingAdapter extends RecyclerView.Adapter {
    public Context context;
    public ArrayList<Product2> items;
    public TrendingListener listener;
    public TrendingListener tertiaryListener;
    public TrendingListener secondaryListener;
    /**
     * Reassigned on each bind to match the current item's start date, so parsing never uses a
     * pattern left over from an earlier row.
     */
    public SimpleDateFormat sdf;

    public interface TrendingListener {
        void onItemClick(int position);
        void onWishlistClick(int position);
        void onBuyNowClick(int position);
    }

    public TrendingAdapter(Context context, ArrayList<Product2> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.trending_collection_card, parent, false);
        return new TrendingHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TrendingHolder trendingHolder = (TrendingHolder) holder;
        Product2 item = items.get(position);

        String imageName = item.name;
        String productId = item.id;
        String productAmount = item.price;
        String productAvgRating = item.discount;
        String sdate = item.startDate;
        String edate = item.endDate;
        String productKey = item.status;
        String imageUrl = item.imageUrl;
        String inStock = item.stock;

        // Upper-cases the first character, so "shirt" becomes "Shirt". An empty name throws
        // StringIndexOutOfBoundsException from substring.
        String firstCardName = imageName.substring(0, 1).toUpperCase() + imageName.substring(1);

        int widthd = (AppSession.instance.halfScreenWidth * 4) / 3;
        // Card width is AppSession.instance.halfScreenWidth pixels, with 4 px margins on every side.
        FrameLayout.LayoutParams lprams = new FrameLayout.LayoutParams(
                AppSession.instance.halfScreenWidth, ViewGroup.LayoutParams.WRAP_CONTENT
        );
        int width = AppSession.instance.halfScreenWidth;
        // Margins are raw pixels, not dp, so they look smaller on denser screens.
        lprams.setMargins(4, 4, 4, 4);

        trendingHolder.cardView.setLayoutParams(lprams);

        // Picasso loads asynchronously; the null callback means no success or error handling here.
        Picasso.get()
                .load(imageUrl)
                .into(trendingHolder.imageView, null);

        trendingHolder.nameView.setText(firstCardName);
        int height = trendingHolder.imageView.getHeight();

        // Wishlist state is looked up in AppSession.instance.wishlistIds by product ID. Both hearts are set
        // on every bind, so a recycled card does not keep the old state.
        if (AppSession.instance.wishlistIds.contains(productId)) {
            trendingHolder.wishlistHeartView.setVisibility(View.VISIBLE);
            trendingHolder.heartView.setVisibility(View.GONE);
        } else {
            trendingHolder.wishlistHeartView.setVisibility(View.GONE);
            trendingHolder.heartView.setVisibility(View.VISIBLE);
        }

        // Cancelling before a new timer starts stops a recycled holder from running the previous
        // row's countdown alongside this one, with both writing to the same views.
        if (trendingHolder.countDownTimer != null) {
            trendingHolder.countDownTimer.cancel();
            trendingHolder.countDownTimer = null;
        }
        Date startDate, endDate, techCurDate;

        // Missing offer data arrives as the literal text "null". If any one of start, end or
        // discount is "null", the card shows the plain price.
        if (sdate.equals("null") || edate.equals("null") || productAvgRating.equals("null")) {
            trendingHolder.offerAmountView.setText(productAmount);
            trendingHolder.originalLayout.setVisibility(View.GONE);
            trendingHolder.originalAmountView.setVisibility(View.GONE);
            trendingHolder.timerView.setText("");
        } else {
            // The pattern is chosen from the start date alone but also parses the end date and the
            // current time. An end date without the time part therefore throws ParseException when
            // the start date has one.
            if (sdate.contains(" ")) {
                sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            } else {
                sdf = new SimpleDateFormat("yyyy-MM-dd");
            }
            try {
                String tempdate;
                startDate = sdf.parse(sdate);
                endDate = sdf.parse(edate);
                Date date5 = Calendar.getInstance().getTime();
                // Formatting now and parsing it back through sdf cuts it to the pattern's
                // precision. With the date-only pattern, parse ignores the trailing time, so
                // techCurDate is midnight today and the equality checks below hold for the whole
                // start or end day. With the time pattern they hold only within the matching
                // second.
                SimpleDateFormat dfc = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                tempdate = dfc.format(date5);
                techCurDate = sdf.parse(tempdate);

                // The countdown length uses the untruncated current time, so it runs to the exact
                // end instant rather than to a day boundary.
                long diffInMs = endDate.getTime() - date5.getTime();

                // Cases are checked in order: now equal to start, equal to end, strictly between,
                // else outside the window. An item whose start and end fall on the same day under
                // the date-only pattern takes the first branch.
                if (techCurDate.compareTo(startDate) == 0) {
                    // Price and discount must be whole-number strings, so price "500" with
                    // discount "120" shows 380. Other text throws NumberFormatException, and the
                    // catch below shows the plain price.
                    int stock = Integer.parseInt(productAvgRating);
                    int price = Integer.parseInt(productAmount);
                    int amount = price - stock;
                    trendingHolder.offerAmountView.setText("" + amount);
                    trendingHolder.offerAmountRsView.setTextColor(Color.parseColor("#4FAE06"));
                    trendingHolder.offerAmountView.setTextColor(Color.parseColor("#4FAE06"));
                    trendingHolder.originalAmountView.setText(productAmount);
                    // Strike-through is OR-ed into the existing paint flags, so any other flags on
                    // the view are kept.
                    trendingHolder.originalAmountView.setPaintFlags(trendingHolder.originalAmountView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    trendingHolder.originalLayout.setVisibility(View.VISIBLE);
                    trendingHolder.originalAmountView.setVisibility(View.VISIBLE);
                    ProductCountdownTimer2 countDownTimer = new ProductCountdownTimer2(this, diffInMs, 1000, trendingHolder);
                    trendingHolder.countDownTimer = countDownTimer;
                    countDownTimer.start();
                } else if (techCurDate.compareTo(endDate) == 0) {
                    int stock = Integer.parseInt(productAvgRating);
                    int price = Integer.parseInt(productAmount);
                    int amount = price - stock;
                    trendingHolder.offerAmountView.setText("" + amount);
                    trendingHolder.offerAmountRsView.setTextColor(Color.parseColor("#4FAE06"));
                    trendingHolder.offerAmountView.setTextColor(Color.parseColor("#4FAE06"));
                    trendingHolder.originalAmountView.setText(productAmount);
                    trendingHolder.originalAmountView.setPaintFlags(trendingHolder.originalAmountView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    trendingHolder.originalLayout.setVisibility(View.VISIBLE);
                    trendingHolder.originalAmountView.setVisibility(View.VISIBLE);
                    BannerCountdownTimer countDownTimer = new BannerCountdownTimer(this, diffInMs, 1000, trendingHolder);
                    trendingHolder.countDownTimer = countDownTimer;
                    countDownTimer.start();
                } else {
                    if (techCurDate.after(startDate) && techCurDate.before(endDate)) {
                        Log.e("OMG", "call between ");
                        int stock = Integer.parseInt(productAvgRating);
                        int price = Integer.parseInt(productAmount);
                        int amount = price - stock;
                        trendingHolder.offerAmountView.setText("" + amount);
                        trendingHolder.offerAmountRsView.setTextColor(Color.parseColor("#4FAE06"));
                        trendingHolder.offerAmountView.setTextColor(Color.parseColor("#4FAE06"));
                        trendingHolder.originalAmountView.setText(productAmount);
                        trendingHolder.originalAmountView.setPaintFlags(trendingHolder.originalAmountView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                        trendingHolder.originalLayout.setVisibility(View.VISIBLE);
                        trendingHolder.originalAmountView.setVisibility(View.VISIBLE);
                        OfferCountdownTimer7 countDownTimer = new OfferCountdownTimer7(this, diffInMs, 1000, trendingHolder);
                        trendingHolder.countDownTimer = countDownTimer;
                        countDownTimer.start();
                    } else {
                        trendingHolder.offerAmountView.setText(productAmount);
                        trendingHolder.originalAmountView.setVisibility(View.GONE);
                        trendingHolder.originalLayout.setVisibility(View.GONE);
                        trendingHolder.timerView.setText("");
                    }
                }
            } catch (ParseException | NumberFormatException e) {
                // A date or amount that fails to parse shows the plain price with no
                // strike-through and no timer text.
                e.printStackTrace();
                trendingHolder.offerAmountView.setText(productAmount);
                trendingHolder.originalLayout.setVisibility(View.GONE);
                trendingHolder.originalAmountView.setVisibility(View.GONE);
                trendingHolder.timerView.setText("");
            }
        }

        // Only "0" and "1", ignoring case, change the label. Any other stock value leaves the
        // visibility a recycled card already had.
        if (inStock.equalsIgnoreCase("0")) {
            trendingHolder.outOfStockView.setVisibility(View.VISIBLE);
            trendingHolder.outOfStockView.setText("Out of Stock");
        } else if (inStock.equalsIgnoreCase("1")) {
            trendingHolder.outOfStockView.setVisibility(View.GONE);
        }

        // These listeners capture position and productKey, which holds the item's status, at bind
        // time. The empty heart and the filled wishlist heart get different listener classes, and
        // the heart layout gets one that is passed only the adapter and holder.
        trendingHolder.heartView.setOnClickListener(new WishlistClickListener11(this, position, productKey, trendingHolder));
        trendingHolder.heartLayout.setOnClickListener(new ProxyClickListener2(this, trendingHolder));
        trendingHolder.wishlistHeartView.setOnClickListener(new WishlistClickListener(this, position, productKey, trendingHolder));
    }

    @Override
    public int getItemCount() {
        // At most AppSession.instance.relatedCardLimit cards are shown, even when more items are present.
        if (items.size() >  AppSession.instance.relatedCardLimit) {
            // With 12 items and a limit of 8, the count is 8 and items 8 to 11 are never bound.
            return  AppSession.instance.relatedCardLimit;
        }  else {
            return items.size();
        }

    }

    public class TrendingHolder extends RecyclerView.ViewHolder {
        /**
         * Kept on the holder so the next bind can cancel it before starting another.
         */
        public CountDownTimer countDownTimer;

        public CardView cardView;
        public ImageView imageView, heartView, wishlistHeartView;
        public TextView nameView, offerAmountView, originalAmountView;
        public TextView offerAmountRsView, outOfStockView, timerView;
        public LinearLayout originalLayout, heartLayout;

        public TrendingHolder(View itemView) {
            super(itemView);

            cardView = itemView.findViewById(R.id.card);
            RelativeLayout relativeLayout = itemView.findViewById(R.id.relative);
            imageView = itemView.findViewById(R.id.ad_image);
            nameView = itemView.findViewById(R.id.ad_name);
            offerAmountView = itemView.findViewById(R.id.ad_offer_amount);
            originalAmountView = itemView.findViewById(R.id.ad_orginal_amount);
            originalLayout = itemView.findViewById(R.id.ad_orginal_layout);
            offerAmountRsView = itemView.findViewById(R.id.ad_offer_amount_rs);
            heartView = itemView.findViewById(R.id.heart);
            wishlistHeartView = itemView.findViewById(R.id.wishlist_heart);
            heartLayout = itemView.findViewById(R.id.heart_layout);
            timerView = itemView.findViewById(R.id.timer);
            outOfStockView = itemView.findViewById(R.id.outofstock);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        int position = getAdapterPosition();
                        // The card click uses the current adapter position, so it stays correct
                        // after items shift, unlike the bind-time positions given to the heart
                        // listeners.
                        if (position != RecyclerView.NO_POSITION) {
                            listener.onItemClick(position);
                        }
                    }
                }
            });
        }
    }
}
