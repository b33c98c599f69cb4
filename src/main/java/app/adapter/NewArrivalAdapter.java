/*
 * Fills new-arrival product cards. Each bind sizes the card to half the screen width, loads the
 * image with Picasso, picks the heart from AppSession.instance.wishlistIds, and decides from the
 * item's start and end text whether a discount offer is active. While an offer is active the card
 * shows price minus discount, strikes through the list price and starts a one-second countdown
 * timer kept on the holder; otherwise only the price shows. Heart, wishlist and heart-layout taps
 * go to listener objects built on each bind, while a tap on the card reaches listenerA. The
 * dateFormat and currentView fields are shared and are overwritten on each bind or inflate.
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

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.Syvelix.UserApp.R;
import com.squareup.picasso.Picasso;

import app.model.NewArrivalItem;
import app.state.AppSession;
import common.util.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Shows NewArrivalItem cards in new_arrival_card. The row count is capped by
 * AppSession.instance.newArrivalCardLimit.
 */
public class NewArrivalAdapter extends RecyclerView.Adapter {

    /**
     * Rows beyond AppSession.instance.newArrivalCardLimit are never bound, however long this list
     * is.
     */
    public ArrayList<NewArrivalItem> newArrivalList ;
    /**
     * Receives card taps through onItemClick4; while it is null, card taps are ignored.
     */
    public NewArrivalListener listenerA;
    public NewArrivalListener listenerB;
    public NewArrivalListener listenerC;
    //Simple DateFormat
    public SimpleDateFormat dateFormat;
    //Context
    public Context context;

    /**
     * Holds the last card inflated by onCreateViewHolder; each new holder overwrites it, so it
     * does not track any particular row.
     */
    public View currentView;

    public NewArrivalAdapter(Context context, ArrayList<NewArrivalItem> newArrivalList){
        this.context = context;
        this.newArrivalList = newArrivalList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(context);

        currentView = inflater.inflate(R.layout.new_arrival_card, parent, false);

        NewArrivalHolder newArrivalHolder = new NewArrivalHolder(currentView);

        return newArrivalHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        NewArrivalHolder newArrivalHolder = (NewArrivalHolder) holder;
        // A recycled holder still carries the timer started for the item it showed last;
        // cancelling it first stops that countdown from running on for a card that now shows
        // another product.
        if (newArrivalHolder.countDownTimer != null) {
            newArrivalHolder.countDownTimer.cancel();
            newArrivalHolder.countDownTimer = null;
        }

        NewArrivalItem item = newArrivalList.get(position);

        String product_name = item.name;
        String product_id = item.productId;
        String product_price = item.price;
        String product_discount = item.discount;
        String offer_start = item.offerStart;
        String offer_end = item.offerEnd;
        String likedUsers = item.likedUsers;
        String product_image = item.image;
        String inStock = item.inStock;

        String Namecapitals = StringUtils.capitalize(product_name,0,1, new StringBuilder(), 1);

        final int imageHeight = AppSession.instance.halfScreenWidth * 16/9;

        ViewGroup.LayoutParams params;
        // A card halfScreenWidth px wide with 4 px margins on each side. The FrameLayout params expect a
        // FrameLayout parent.
        params = new FrameLayout.LayoutParams(AppSession.instance.halfScreenWidth,ViewGroup.LayoutParams.WRAP_CONTENT);
        int itemWidth = AppSession.instance.halfScreenWidth;
        ((FrameLayout.LayoutParams) params).setMargins(4, 4, 4, 4);
        newArrivalHolder.cardView.setLayoutParams(params);

        Picasso.get().load(product_image).into(newArrivalHolder.dressImage,null);

        newArrivalHolder.dressName.setText(Namecapitals);

        int height = newArrivalHolder.dressImage.getHeight();

        // Wishlist state comes from AppSession.instance.wishlistIds holding the product id. Setting both
        // hearts in both branches resets recycled holders.
        if (AppSession.instance.wishlistIds.contains(product_id)){
            newArrivalHolder.wishlistHeart.setVisibility(View.VISIBLE);
            newArrivalHolder.heartButton.setVisibility(View.GONE);
        }else {
            newArrivalHolder.wishlistHeart.setVisibility(View.GONE);
            newArrivalHolder.heartButton.setVisibility(View.VISIBLE);
        }

        // Offer fields arrive as the text "null" when absent. If any of the three is missing, the
        // card shows the plain price, hides the struck-through original and clears the timer text,
        // and no countdown is started.
        if(offer_start.equals("null") || offer_end.equals("null") || product_discount.equals("null")){
            newArrivalHolder.offerPrice.setText(product_price);
            newArrivalHolder.originalLayout.setVisibility(View.GONE);
            newArrivalHolder.originalPrice.setVisibility(View.GONE);
            newArrivalHolder.timerView.setText("");
        }else {

            // The start text picks the pattern for both dates. When start has a time, an end
            // without one fails to parse and lands in the catch; a date-only start reads only the
            // date part of the end.
            if (offer_start.contains(" ")){
                dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            }else{
                dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            }

            Date startDate;
            Date endDate;
            try {
                startDate = dateFormat.parse(offer_start);
                endDate = dateFormat.parse(offer_end);
                Calendar calendar = Calendar.getInstance();
                Date d = calendar.getTime();
                // The current time is formatted with date and time, then read back with
                // dateFormat. Under the date-only pattern the trailing time is ignored, so c
                // becomes midnight today and equals startDate for the whole first day of the
                // offer; under the full pattern c is the current time cut to whole seconds.
                SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.getDefault());
                String currentTime = f.format(d);
                Date c = dateFormat.parse(currentTime);
                // Milliseconds until the offer ends. At noon, a date-only end of tomorrow gives
                // 43,200,000.
                long offersTime = endDate.getTime() - d.getTime();
                newArrivalHolder.originalLayout.setVisibility(View.VISIBLE);
                newArrivalHolder.originalPrice.setVisibility(View.VISIBLE);

                // The discount shows when c equals the start, equals the end, or lies strictly
                // between them; c before the start or after the end falls through to the
                // plain-price branch below.
                if(c.compareTo(startDate)==0){

                    // The discounted price is price minus discount in whole units, for example
                    // 1500 - 300 = 1200. Decimal or empty text throws NumberFormatException, which
                    // the catch below takes like a date that fails to parse.
                    int si = Integer.parseInt(product_discount);
                    int pr = Integer.parseInt(product_price);
                    int po = pr - si;
                    newArrivalHolder.offerPrice.setText(""+po);
                    newArrivalHolder.offerPrice.setTextColor(Color.parseColor("#4FAE06"));
                    newArrivalHolder.offerPriceRs.setTextColor(Color.parseColor("#4FAE06"));
                    newArrivalHolder.originalPrice.setText(product_price);
                    newArrivalHolder.originalPrice.setPaintFlags(newArrivalHolder.originalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

                    // One-second ticks until the offer ends. A fresh timer starts per bind, and the
                    // holder's earlier one is cancelled at the start of the bind.
                    CountDownTimer countDownTimer = new ProductCountdownTimer(this,offersTime,1000,newArrivalHolder);
                    countDownTimer.start();
                    newArrivalHolder.countDownTimer = countDownTimer;

                }else if (c.compareTo(endDate)==0) {

                    // Same discounted price and strike-through as the start branch; only the timer
                    // class differs.
                    int su = Integer.parseInt(product_discount);
                    int pri = Integer.parseInt(product_price);
                    int pre = pri - su;

                    newArrivalHolder.offerPrice.setText(""+pre);
                    newArrivalHolder.offerPrice.setTextColor(Color.parseColor("#4FAE06"));
                    newArrivalHolder.offerPriceRs.setTextColor(Color.parseColor("#4FAE06"));
                    newArrivalHolder.originalPrice.setText(product_price);
                    newArrivalHolder.originalPrice.setPaintFlags(newArrivalHolder.originalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

                    CountDownTimer countDownTimer = new OfferCountdownTimer5(this,offersTime,1000,newArrivalHolder);
                    countDownTimer.start();
                    newArrivalHolder.countDownTimer = countDownTimer;

                } else {
                    // The comparisons are strict because equality with either bound was handled
                    // above, so this covers only the time in between.
                    if(c.after(startDate) && c.before(endDate)){

                        int su = Integer.parseInt(product_discount);
                        int pri = Integer.parseInt(product_price);
                        int pre = pri - su;

                        newArrivalHolder.offerPrice.setText(""+pre);
                        newArrivalHolder.offerPrice.setTextColor(Color.parseColor("#4FAE06"));
                        newArrivalHolder.offerPriceRs.setTextColor(Color.parseColor("#4FAE06"));
                        newArrivalHolder.originalPrice.setText(product_price);
                        newArrivalHolder.originalPrice.setPaintFlags(newArrivalHolder.originalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

                        CountDownTimer countDownTimer = new SpecialOfferCountdownTimer(this,offersTime,1000,newArrivalHolder);
                        countDownTimer.start();
                        newArrivalHolder.countDownTimer = countDownTimer;
                    }else {
                        // Outside the offer window the card falls back to the plain price, as in
                        // the missing-offer case, and no timer is started.
                        newArrivalHolder.offerPrice.setText(product_price);
                        newArrivalHolder.originalLayout.setVisibility(View.GONE);
                        newArrivalHolder.originalPrice.setVisibility(View.GONE);
                        newArrivalHolder.timerView.setText("");
                    }
                }

            } catch (ParseException | NumberFormatException f) {
                // The card keeps its previous price state.
                f.printStackTrace();
            }
        }

        // Only "0" and "1" are handled; any other stock value leaves the label as the recycled
        // holder last had it.
        if (inStock.equalsIgnoreCase("0")){
            newArrivalHolder.outOfStockView.setVisibility(View.VISIBLE);
            newArrivalHolder.outOfStockView.setText("Out of Stock");
        }else if (inStock.equalsIgnoreCase("1")){
            newArrivalHolder.outOfStockView.setVisibility(View.GONE);
        }

        // Each bind installs fresh listeners that carry this bind's position and likedUsers, so a
        // recycled holder does not keep the previous item's handlers. The position is the one at
        // bind time and is not read again on click.
        newArrivalHolder.heartButton.setOnClickListener(new WishlistClickListener8(this,position,likedUsers,newArrivalHolder));

        newArrivalHolder.heartLayout.setOnClickListener(new ProxyClickListener(this,newArrivalHolder));

        //Wishlist remove....
        newArrivalHolder.wishlistHeart.setOnClickListener(new WishlistRemoveListener(this,position,likedUsers,newArrivalHolder));

    }

    @Override
    public int getItemCount() {
        // Bound rows are capped. With 12 items and a limit of 8, the list shows the first 8 cards;
        // with fewer items than the limit, it shows them all.
        if (newArrivalList.size()>AppSession.instance.newArrivalCardLimit){
            return AppSession.instance.newArrivalCardLimit;
        }else {
            return newArrivalList.size();
        }

    }

    /**
     * Looks up the card's views once. countDownTimer holds the timer started by the last bind, or
     * null when that bind started none.
     */
    public class NewArrivalHolder extends RecyclerView.ViewHolder{

        public CardView cardView;
        public ImageView dressImage;
        public TextView dressName;
        public TextView offerPrice;
        public TextView originalPrice;
        public LinearLayout originalLayout;
        public TextView offerPriceRs;
        public ImageView heartButton;
        public TextView outOfStockView;
        public ImageView wishlistHeart;
        public LinearLayout heartLayout;
        public TextView timerView;
        public CountDownTimer countDownTimer;

        public NewArrivalHolder(View itemView) {
            super(itemView);

            cardView = itemView.findViewById(R.id.card);
            dressImage = itemView.findViewById(R.id.dress_image);
            dressName = itemView.findViewById(R.id.dress_name);
            offerPrice = itemView.findViewById(R.id.dress_offer_price);
            originalPrice = itemView.findViewById(R.id.dress_orignal_price);
            originalLayout = itemView.findViewById(R.id.dress_orignal_layout);
            offerPriceRs = itemView.findViewById(R.id.dress_offer_price_rs);
            heartButton = itemView.findViewById(R.id.heart);
            outOfStockView = itemView.findViewById(R.id.outofstock);
            wishlistHeart = itemView.findViewById(R.id.wishlist_heart);
            heartLayout = itemView.findViewById(R.id.heart_layout);
            timerView = itemView.findViewById(R.id.timer);

            // The card tap reads the position at click time through getAdapterPosition.
            // NO_POSITION, which a holder reports while pending updates or a removal leave it
            // without a current row, is skipped and does not reach listenerA.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listenerA!=null){

                        int index = getAdapterPosition();

                        if (index!=RecyclerView.NO_POSITION){

                            listenerA.onItemClick4(index);

                        }

                    }
                }
            });

        }

    }

    /**
     * Callbacks a host implements to act on a card by its adapter position; the card tap uses
     * onItemClick4.
     */
    public interface NewArrivalListener{
        void onHeartClick(int position);
        void onItemClick4(int position);
        void onWishlistClick3(int position);
    }

}
