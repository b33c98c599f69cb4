/*
 * Fills top-pick product cards, keyed by sale id. Each bind sizes the card to half the screen
 * width, loads the image with Picasso, picks the heart from AppSession.instance.wishlistIds, and
 * decides from the offer start and end text whether a discount is active. While it is active, the
 * card shows price minus discount, strikes through the price and starts a one-second countdown
 * timer stored on the holder before it starts; otherwise only the price shows. Heart, wishlist and
 * heart-layout taps go to listener objects built on each bind, and card taps go to listenerA. The
 * dateFormat field is shared and is replaced on each bind that has an offer.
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

import app.model.HighlyPurchasedProduct;
import app.state.AppSession;
import common.util.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TopPickAdapter extends RecyclerView.Adapter {

    /**
     * Only the first AppSession.instance.topPickCount entries are ever shown.
     */
    public ArrayList<HighlyPurchasedProduct> topPickList ;
    /**
     * Gets card taps through onItemClick6; while it is null, card taps do nothing.
     */
    public TopPickListener listenerA;
    public TopPickListener listenerB;
    public TopPickListener listenerC;
    //Simple DateFormat
    public SimpleDateFormat dateFormat;
    //Context
    public Context context;

    public TopPickAdapter(Context context, ArrayList<HighlyPurchasedProduct> topPickList){
        this.context = context;
        this.topPickList = topPickList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(context);

        View view = inflater.inflate(R.layout.top_pick_card, parent, false);

        TopPickHolder topPickHolder = new TopPickHolder(view);

        return topPickHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        TopPickHolder topPickHolder = (TopPickHolder) holder;
        // The recycled holder may still run the countdown of its previous product; cancelling it
        // here keeps that timer from going on for the product now bound.
        if (topPickHolder.countDownTimer != null) {
            topPickHolder.countDownTimer.cancel();
            topPickHolder.countDownTimer = null;
        }

        HighlyPurchasedProduct item = topPickList.get(position);

        String dress_name = item.name;
        String sale_id = item.saleId;
        String offer_price = item.price;
        String sales = item.discount;
        String start = item.offerStart;
        String end = item.offerEnd;
        String likedUsers = item.likedUsers;
        String dress_image = item.image;
        String inStock = item.inStock;

        String Namecapitals = StringUtils.capitalize(dress_name,0,1, new StringBuilder(), 1);

        ViewGroup.LayoutParams params;
        params = new FrameLayout.LayoutParams(AppSession.instance.halfScreenWidth,ViewGroup.LayoutParams.WRAP_CONTENT);
        int itemWidth = AppSession.instance.halfScreenWidth;
        ((FrameLayout.LayoutParams) params).setMargins(4, 4, 4, 4);
        topPickHolder.cardView.setLayoutParams(params);

        Picasso.get().load(dress_image).into(topPickHolder.dressImage,null);

        topPickHolder.dressName.setText(Namecapitals);

        int height = topPickHolder.dressImage.getHeight();

        // The filled heart shows when the sale id is in AppSession.instance.wishlistIds. Both branches
        // set both hearts so recycled holders stay right.
        if (AppSession.instance.wishlistIds.contains(sale_id)){
            topPickHolder.wishlistHeart.setVisibility(View.VISIBLE);
            topPickHolder.heartButton.setVisibility(View.GONE);
        }else {
            topPickHolder.wishlistHeart.setVisibility(View.GONE);
            topPickHolder.heartButton.setVisibility(View.VISIBLE);
        }

        final int imageHeight = AppSession.instance.halfScreenWidth * 4/3;

        //Offer layout
        if(start.equals("null") || end.equals("null") || sales.equals("null")){
            topPickHolder.offerPrice.setText(offer_price);
            topPickHolder.originalLayout.setVisibility(View.GONE);
            topPickHolder.originalPrice.setVisibility(View.GONE);
            topPickHolder.timerView.setText("");
        } else {

            // Both dates share the pattern chosen from the start text. A timed start makes a
            // date-only end fail into the catch, while a date-only start reads just the date part
            // of the end.
            if (start.contains(" ")){
                dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            }else{
                dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            }

            Date startDate;
            Date endDate;
            try {
                startDate = dateFormat.parse(start);
                endDate = dateFormat.parse(end);
                Calendar calendar = Calendar.getInstance();
                Date d = calendar.getTime();
                // The current time is printed in full, then parsed back with dateFormat. With the
                // date-only pattern the time part is dropped, so c is midnight today and matches
                // startDate all through the offer's first day; with the full pattern c is the
                // current second.
                SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.getDefault());
                String currentTime = f.format(d);
                Date c = dateFormat.parse(currentTime);
                // Milliseconds left until the offer ends. For example, at noon a date-only end one
                // day after today gives 43,200,000.
                long offersTime = endDate.getTime() - d.getTime();
                topPickHolder.originalLayout.setVisibility(View.VISIBLE);
                topPickHolder.originalPrice.setVisibility(View.VISIBLE);

                // The discounted price shows when c equals the start or the end, or lies strictly
                // between them; a c outside that window ends in the plain-price branch.
                if(c.compareTo(startDate)==0){

                    // The discount is subtracted as whole numbers: price "999" with discount "200"
                    // shows 799. Non-integer text throws NumberFormatException, which the
                    // catch below takes like a date that fails to parse.
                    int si = Integer.parseInt(sales);
                    int pr = Integer.parseInt(offer_price);
                    int po = pr - si;
                    topPickHolder.offerPrice.setText(""+po);
                    topPickHolder.offerPrice.setTextColor(Color.parseColor("#4FAE06"));
                    topPickHolder.offerPriceRs.setTextColor(Color.parseColor("#4FAE06"));
                    topPickHolder.originalPrice.setText(offer_price);
                    topPickHolder.originalPrice.setPaintFlags(topPickHolder.originalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

                    // Ticks every second. Each bind starts a new timer, and the one started for
                    // an earlier bind of this holder is cancelled at the start of the bind.
                    CountDownTimer countDownTimer = new OfferCountdownTimer4(this,offersTime,1000,topPickHolder);
                    topPickHolder.countDownTimer = countDownTimer;
                    countDownTimer.start();

                }else if (c.compareTo(endDate)==0) {

                    // Same discount and strike-through as the start branch; only the timer class
                    // is different.
                    int su = Integer.parseInt(sales);
                    int pri = Integer.parseInt(offer_price);
                    int pre = pri - su;

                    topPickHolder.offerPrice.setText(""+pre);
                    topPickHolder.offerPrice.setTextColor(Color.parseColor("#4FAE06"));
                    topPickHolder.offerPriceRs.setTextColor(Color.parseColor("#4FAE06"));
                    topPickHolder.originalPrice.setText(offer_price);
                    topPickHolder.originalPrice.setPaintFlags(topPickHolder.originalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

                    CountDownTimer countDownTimer = new SaleCountdownTimer(this,offersTime,1000,topPickHolder);
                    topPickHolder.countDownTimer = countDownTimer;
                    countDownTimer.start();

                } else {
                    // Both bounds were matched above, so the strict comparisons cover only the
                    // time strictly inside the window.
                    if(c.after(startDate) && c.before(endDate)){

                        int su = Integer.parseInt(sales);
                        int pri = Integer.parseInt(offer_price);
                        int pre = pri - su;

                        topPickHolder.offerPrice.setText(""+pre);
                        topPickHolder.offerPrice.setTextColor(Color.parseColor("#4FAE06"));
                        topPickHolder.offerPriceRs.setTextColor(Color.parseColor("#4FAE06"));
                        topPickHolder.originalPrice.setText(offer_price);
                        topPickHolder.originalPrice.setPaintFlags(topPickHolder.originalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

                        CountDownTimer countDownTimer = new OfferCountdownTimer6(this,offersTime,1000,topPickHolder);
                        topPickHolder.countDownTimer = countDownTimer;
                        countDownTimer.start();

                    }else {
                        // Before the start or after the end, the card falls back to the plain
                        // price and no timer is started.
                        topPickHolder.offerPrice.setText(offer_price);
                        topPickHolder.originalLayout.setVisibility(View.GONE);
                        topPickHolder.originalPrice.setVisibility(View.GONE);
                        topPickHolder.timerView.setText("");
                    }
                }

            } catch (ParseException | NumberFormatException f) {
                f.printStackTrace();
            }
        }

        // Stock values other than "0" and "1" leave the out-of-stock label however the recycled
        // holder last had it.
        if (inStock.equalsIgnoreCase("0")){
            topPickHolder.outOfStockView.setVisibility(View.VISIBLE);
            topPickHolder.outOfStockView.setText("Out of Stock");
        }else if (inStock.equalsIgnoreCase("1")){
            topPickHolder.outOfStockView.setVisibility(View.GONE);
        }

        // New listeners are built on each bind with this bind's position and likedUsers, replacing
        // the handlers of the recycled holder's previous item; the position is the one at bind
        // time.
        topPickHolder.heartButton.setOnClickListener(new AddWishlistClickListener(this,position,likedUsers,topPickHolder));

        topPickHolder.heartLayout.setOnClickListener(new ReviewProxyClickListener(this,topPickHolder));

        //Wishlist remove....
        topPickHolder.wishlistHeart.setOnClickListener(new WishlistAddListener(this,position,likedUsers,topPickHolder));
    }

    @Override
    public int getItemCount() {
        // The visible count is the smaller of the list size and topPickCount. With 10 picks and a
        // count of 6, 6 cards show; with 4 picks, all 4 show.
        if (topPickList.size()>AppSession.instance.topPickCount) {
            return AppSession.instance.topPickCount;
        }else {
            return topPickList.size();
        }
    }


    /**
     * Finds the card views once per holder. countDownTimer is the timer from the last bind, or
     * null if that bind started none.
     */
    public class TopPickHolder extends RecyclerView.ViewHolder{

        public CardView cardView;
        public ImageView dressImage;
        public TextView dressName;
        public TextView offerPrice;
        public TextView originalPrice;
        public LinearLayout originalLayout;
        public ImageView heartButton;
        public TextView offerPriceRs;
        public ImageView wishlistHeart;
        public LinearLayout heartLayout;
        public TextView timerView;
        public TextView outOfStockView;
        public CountDownTimer countDownTimer;

        public TopPickHolder(View itemView) {
            super(itemView);

            cardView = itemView.findViewById(R.id.card);
            dressImage = itemView.findViewById(R.id.dress_image);
            dressName = itemView.findViewById(R.id.dress_name);
            offerPrice = itemView.findViewById(R.id.dress_offer_price);
            originalPrice = itemView.findViewById(R.id.dress_orignal_price);
            originalLayout = itemView.findViewById(R.id.dress_orignal_layout);
            heartButton = itemView.findViewById(R.id.heart);
            offerPriceRs = itemView.findViewById(R.id.dress_offer_price_rs);
            wishlistHeart = itemView.findViewById(R.id.wishlist_heart);
            heartLayout = itemView.findViewById(R.id.heart_layout);
            timerView = itemView.findViewById(R.id.timer);
            outOfStockView = itemView.findViewById(R.id.outofstock);

            // The position is read when the tap happens. NO_POSITION, seen while pending updates
            // or a removal leave the holder without a row, is dropped and does not reach
            // listenerA.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (listenerA!=null){

                        int index = getAdapterPosition();

                        if (index!= RecyclerView.NO_POSITION){

                            listenerA.onItemClick6(index);

                        }
                    }

                }
            });
        }
    }

    /**
     * Callbacks a host implements to act on a top-pick card by its adapter position; card taps use
     * onItemClick6.
     */
    public interface TopPickListener{
        void onHeartClick2(int position);
        void onItemClick6(int position);
        void onWishlistClick4(int position);
    }

}
