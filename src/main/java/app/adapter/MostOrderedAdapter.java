/*
 * Binds MostViewedProduct entries into most_ordered_card views. Each bind sizes the card to half
 * the screen width, loads the image with Picasso, and picks the empty or filled heart from
 * AppSession.instance.wishlistIds. It then works out the offer price and countdown from the offer
 * dates and attaches the heart listeners. Each holder keeps its own CountDownTimer, which is
 * cancelled on rebind before any new one starts. Card taps go through the holder to
 * listener.onItemClick3.
 */
package app.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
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

import com.Syvelix.UserApp.R;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import app.model.MostViewedProduct;
import app.state.AppSession;
import common.util.StringUtils;

/**
 * Card row of most-ordered products. It shows no more than AppSession.instance.mostOrderedCardLimit cards.
 */
public class MostOrderedAdapter extends RecyclerView.Adapter<MostOrderedAdapter.MostOrderedViewHolder>{


    /**
     * Receives card taps from the holder. While it is null, taps are ignored.
     */
    public MostOrderedListener listener;
    public MostOrderedListener wishlistListener;
    public MostOrderedListener cartListener;

    /**
     * Reassigned on every bind that has offer dates, with the pattern chosen from that row's
     * offeredTo. It is shared by all rows, so it only ever holds the last bound row's pattern.
     */
    public SimpleDateFormat dateFormat;
    public Context context;
    /**
     * The caller's list is held directly, so changes the caller makes appear after the adapter is
     * notified.
     */
    public ArrayList<MostViewedProduct> products;

    /**
     * Callbacks keyed by adapter position. This class itself only calls onItemClick3, from the
     * holder's item click.
     */
    public interface MostOrderedListener {
        void onItemClick3(int position);

        void onWishlistClick2(int position);

        void onCartClick(int position);
    }


    public MostOrderedAdapter(Context c , ArrayList<MostViewedProduct> items){
        context = c;
        products = items;
    }



    @Override
    public int getItemCount() {
        int size ;
        // With a limit of 6, a list of 10 products shows 6 cards and a list of 4 shows 4.
        if(products.size() > AppSession.instance.mostOrderedCardLimit){
            size = AppSession.instance.mostOrderedCardLimit;
        }else {
            size = products.size();
        }
        return size;


    }



    @NonNull
    @Override
    public MostOrderedViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // Inflated with attachToRoot false, so the parent supplies layout parameters and
        // RecyclerView attaches the view itself.
        View view = layoutInflater.inflate(R.layout.most_ordered_card,parent,false);

        MostOrderedViewHolder mostOrderedViewHolder = new MostOrderedViewHolder(view);

        return mostOrderedViewHolder;
    }




    @Override
    public void onBindViewHolder(@NonNull MostOrderedViewHolder holder, final int position) {



        // The offer and stock strings are compared with equals, so they must be non-null. A
        // missing value arrives as the literal text "null", which the checks below test for.
        final MostViewedProduct mostViewedProduct = products.get(position);

        final String nameString = mostViewedProduct.name ;

        final String pId = mostViewedProduct.productId ;
        final String mrpString = mostViewedProduct.mrp ;
        final String stockQtyString = mostViewedProduct.stockQty ;
        final String offeredtoString = mostViewedProduct.offeredTo ;
        final String offeredfromString = mostViewedProduct.offeredFrom ;
        final String wishlisteString = mostViewedProduct.wishlist ;
        final String images = mostViewedProduct.image ;
        final String outofstockstatus = mostViewedProduct.outOfStockStatus;
        String displayName = StringUtils.capitalize(nameString, 0, 1, new StringBuilder(), 1);

        int cardWidth = AppSession.instance.halfScreenWidth;


        int cardHeight = (AppSession.instance.halfScreenWidth * 4 / 3);


        // Width and Height of the card
        FrameLayout.LayoutParams dimensionParams = new FrameLayout.LayoutParams(AppSession.instance.halfScreenWidth,
                FrameLayout.LayoutParams.WRAP_CONTENT);

        // Setting side margins
        dimensionParams.setMargins(4, 4, 4, 4);

        // Overriding card's dimension and side Margins
        holder.cardView.setLayoutParams(dimensionParams);

        // Picasso loads asynchronously. The image replaces what a recycled view showed once it
        // arrives, and no callback is used.
        Picasso.get().load(images)
                .into(holder.productImage,null);

        holder.nameView.setText(displayName);
        int imgHeight = holder.productImage.getHeight();


        // Exactly one heart is visible. The filled one shows only when the product id is in
        // AppSession.instance.wishlistIds.
        if(AppSession.instance.wishlistIds.contains(pId)){
            holder.wishlistHeartView.setVisibility(View.VISIBLE);
            holder.heartView.setVisibility(View.GONE);
        }else {
            holder.wishlistHeartView.setVisibility(View.GONE);
            holder.heartView.setVisibility(View.VISIBLE);
        }

        // Without this cancel, a recycled holder's old timer would keep writing the previous
        // product's countdown into timerView.
        if (holder.countDownTimer != null) {
            holder.countDownTimer.cancel();
            holder.countDownTimer = null;
        }
        // If any one of the three values is "null", the card shows the plain MRP in the colours
        // the layout started with, hides the struck-through price and clears the timer text.
        if(offeredtoString.equals("null") || offeredfromString.equals("null") || stockQtyString.equals("null")){
            holder.offerAmountView.setText(mrpString);
            holder.offerAmountView.setTextColor(holder.offerAmountColors);
            holder.offerAmountRsView.setTextColor(holder.offerAmountRsColors);
            holder.originalLayout.setVisibility(View.GONE);
            holder.originalAmountView.setVisibility(View.GONE);
            holder.timerView.setText("");
        }else {
            // A value with a space is parsed as date and time, one without as a date only.
            // offeredFrom is parsed with the same pattern, so both strings must share one format
            // or a ParseException skips the offer display.
            if(offeredtoString.contains(" ")){
                dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            }else {
                dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            }
            try {
                // startDate holds offeredTo and startdate holds offeredFrom; the branches below
                // test both.
                Date startDate = dateFormat.parse(offeredtoString);
                Date startdate = dateFormat.parse(offeredfromString);

                final Calendar c = Calendar.getInstance();
                final Date currDateTime = c.getTime();

                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                final String currentDateTime = sdf.format(currDateTime);

                // Formatting now and reparsing it with dateFormat cuts it down to that pattern.
                // With the date-only pattern, parse reads the leading date and ignores the rest,
                // giving today at midnight, so equal-to-date tests can match. With the full
                // pattern, it is cut to whole seconds.
                final Date currDateTimE = dateFormat.parse(currentDateTime);

                // Countdown length in milliseconds, from the exact current time to offeredFrom.
                // For offeredFrom three hours ahead, diff is 10,800,000 and the timer ticks every
                // 1000 ms. A diff of zero or less makes CountDownTimer call onFinish straight away
                // on start.
                final long diff = startdate.getTime() - currDateTime.getTime();


                // The three offer branches differ only in which timer they start. Each shows MRP
                // minus stock quantity in green with the MRP struck through: mrp "500" and
                // stockQty "120" show 380. A non-integer value throws NumberFormatException, which
                // the catch below takes like a date that fails to parse.
                if(currDateTimE.compareTo(startDate) == 0){
                    int count = Integer.parseInt(stockQtyString);
                    int mrpStr = Integer.parseInt(mrpString);
                    int soldCount = mrpStr - count;
                    holder.offerAmountView.setText(soldCount + "");
                    holder.offerAmountRsView.setTextColor(Color.parseColor("#4FAE06"));
                    holder.offerAmountView.setTextColor(Color.parseColor("#4FAE06"));
                    holder.originalAmountView.setText(mrpString);
                    holder.originalAmountView.setPaintFlags(holder.originalAmountView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    holder.originalLayout.setVisibility(View.VISIBLE);
                    holder.originalAmountView.setVisibility(View.VISIBLE);
                    // start returns the timer itself, so the holder keeps the running instance and
                    // can cancel it on the next bind.
                    holder.countDownTimer = new OfferCountdownTimer3(this,
                            diff,
                            1000,holder).start();

                }else {
                    // Reached when now matches offeredFrom rather than offeredTo.
                    if(currDateTimE.compareTo(startdate) == 0){
                        int count = Integer.parseInt(stockQtyString);
                        int mrpStr = Integer.parseInt(mrpString);
                        int soldCount = mrpStr - count;
                        holder.offerAmountView.setText(soldCount + "");
                        holder.offerAmountRsView.setTextColor(Color.parseColor("#4FAE06"));
                        holder.offerAmountView.setTextColor(Color.parseColor("#4FAE06"));
                        holder.originalAmountView.setText(mrpString);
                        holder.originalAmountView.setPaintFlags(holder.originalAmountView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                        holder.originalLayout.setVisibility(View.VISIBLE);
                        holder.originalAmountView.setVisibility(View.VISIBLE);
                        holder.countDownTimer = new CountdownClearTimer(this,
                                diff,
                                1000, holder).start();
                    }else {
                        // after and before are both strict, so the two equal cases above are the
                        // only way the window ends take part.
                        if(currDateTimE.after(startDate) && currDateTimE.before(startdate)){
                            int count = Integer.parseInt(stockQtyString);
                            int mrpStr = Integer.parseInt(mrpString);
                            int soldCount = mrpStr - count;
                            holder.offerAmountView.setText(soldCount + "");
                            holder.offerAmountRsView.setTextColor(Color.parseColor("#4FAE06"));
                            holder.offerAmountView.setTextColor(Color.parseColor("#4FAE06"));
                            holder.originalAmountView.setText(mrpString);
                            holder.originalAmountView.setPaintFlags(holder.originalAmountView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                            holder.originalLayout.setVisibility(View.VISIBLE);
                            holder.originalAmountView.setVisibility(View.VISIBLE);
                            holder.countDownTimer = new CountdownClearTimerAlt(this,
                                    diff,
                                    1000, holder).start();
                        }else {
                            // Outside the window the card looks the same as in the "null" case.
                            // timerView text is cleared, but its visibility is left as it was.
                            holder.offerAmountView.setText(mrpString);
                            holder.offerAmountView.setTextColor(holder.offerAmountColors);
                            holder.offerAmountRsView.setTextColor(holder.offerAmountRsColors);
                            holder.originalAmountView.setVisibility(View.GONE);
                            holder.originalLayout.setVisibility(View.GONE);
                            holder.timerView.setText("");

                        }
                    }
                }

            } catch (ParseException | NumberFormatException e) {
                // On either exception nothing is reset, so a recycled card keeps the price,
                // colours and strike-through from its earlier bind; only its timer was cancelled
                // above.
                e.printStackTrace();
            }



        }
        // "0" shows the label and "1" hides it. Any other value leaves the visibility from the
        // holder's previous bind.
        if(outofstockstatus.equalsIgnoreCase("0")){
            holder.outOfStockView.setVisibility(View.VISIBLE);
            holder.outOfStockView.setText("Out of Stock");

        }else if(outofstockstatus.equalsIgnoreCase("1")){
            holder.outOfStockView.setVisibility(View.GONE);

        }


        // New listeners are made on every bind, each holding this bind's position and wishlist
        // string. The empty heart, the heart area and the filled heart each get their own
        // listener.
        holder.heartView.setOnClickListener(new WishlistClickListener6(this,position,wishlisteString,holder));

        holder.heartLayout.setOnClickListener(new ButtonClickDelegate(this,holder));

        holder.wishlistHeartView.setOnClickListener(new WishlistClickListener7(this,position,wishlisteString,holder));





    }


    /**
     * An inner class so that its item click can reach the adapter's listener field.
     */
    public class MostOrderedViewHolder extends RecyclerView.ViewHolder{
        /**
         * The timer currently writing into this holder's timerView, or null when none runs.
         * onBindViewHolder cancels it before rebinding.
         */
        public CountDownTimer countDownTimer;

        public CardView cardView;
        public ImageView productImage ;
        public TextView nameView ;
        public TextView offerAmountView ;
        public TextView offerAmountRsView ;
        public TextView originalAmountView ;
        public LinearLayout originalLayout ;
        public ImageView heartView ;
        public ImageView wishlistHeartView ;
        public LinearLayout heartLayout ;
        public TextView timerView ;
        public TextView outOfStockView;
        /**
         * Captured from the inflated layout before any bind paints the price green, so non-offer
         * rows can restore the original colours.
         */
        public ColorStateList offerAmountColors;
        public ColorStateList offerAmountRsColors;



        public MostOrderedViewHolder( View itemView) {
            super(itemView);



            // Assigning the Layout Views
            cardView = (CardView) itemView.findViewById(R.id.card);

            productImage = (ImageView) itemView.findViewById(R.id.ad_image);
            nameView = (TextView) itemView.findViewById(R.id.ad_name);
            offerAmountView = (TextView) itemView.findViewById(R.id.ad_offer_amount);
            offerAmountRsView = (TextView) itemView.findViewById(R.id.ad_offer_amount_rs);
            originalAmountView = (TextView) itemView.findViewById(R.id.ad_orginal_amount);
            originalLayout = (LinearLayout)itemView.findViewById(R.id.ad_orginal_layout);
            heartView = (ImageView) itemView.findViewById(R.id.heart);
            wishlistHeartView = (ImageView)itemView.findViewById(R.id.wishlist_heart);
            heartLayout = (LinearLayout) itemView.findViewById(R.id.heart_layout);
            timerView = (TextView) itemView.findViewById(R.id.timer);
            outOfStockView = (TextView)itemView.findViewById(R.id.outofstock);
            offerAmountColors = offerAmountView.getTextColors();
            offerAmountRsColors = offerAmountRsView.getTextColors();



            // Reports the position from getAdapterPosition() to listener. Nothing happens when the
            // listener is null or the position is NO_POSITION.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getOuter().listener != null){
                        // The position is read at tap time, so it reflects moves since the bind.
                        int pos = getAdapterPosition();
                        if (pos != RecyclerView.NO_POSITION){

                            listener.onItemClick3(pos);
                        }
                    }
                }
            });







        }

        /**
         * Returns the enclosing adapter; getOuter().listener and listener name the same field.
         */
        final MostOrderedAdapter getOuter(){
            return MostOrderedAdapter.this;
        }
    }




}
