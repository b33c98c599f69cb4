/*
 * Binds each CartItem2 of a wishlist into a wishlist_card row, filling its name, stock text,
 * image, up to two attribute rows and a price block, then wiring the row's buttons to listener
 * objects that receive this adapter. The price block depends on whether the current time falls on
 * or between the item's startDate and endDate. Inside that window the reduced price is shown next
 * to the struck-through original, and a per-row CountDownTimer runs until endDate. Holders are
 * recycled, so each bind cancels the holder's old timer, resets its quantity and installs fresh
 * listeners.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.Syvelix.UserApp.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import app.model.CartItem2;
import com.squareup.picasso.Picasso;

public class WishlistAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used here only to get the LayoutInflater for new rows.
     */
    public Context context;
    public ArrayList<CartItem2> items;

    /**
     * Three callback slots that share one interface; this class declares them but reads none of
     * them.
     */
    public WishlistListener wishlistListener;
    public WishlistListener cartListener;
    public WishlistListener removeListener;
    /**
     * A shared field, not a local: each bind with an offer window overwrites it with the pattern
     * that matches that item's startDate.
     */
    public SimpleDateFormat dateFormat;

    public interface WishlistListener {
        void onItemUpdated(int index);
        void onItemAdded(int index);
        void remove(int index);
    }

    /**
     * The list is kept by reference, so getItemCount() always reports the size of the caller's current
     * list.
     */
    public WishlistAdapter(Context context, ArrayList<CartItem2> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public WishlistAdapter.WishlistViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to its parent itself.
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.wishlist_card, parent, false);
        WishlistAdapter.WishlistViewHolder viewHolder = new WishlistAdapter.WishlistViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int i) {

        WishlistAdapter.WishlistViewHolder holder = (WishlistAdapter.WishlistViewHolder) viewHolder;

        // The same index i is captured by the add-to-cart, remove and row listeners at the end, so
        // those refer to the position as it was when this row was bound.
        CartItem2 item = items.get(i);

        // name must be non-empty because the capitalisation below takes substring(0, 1), which
        // throws on an empty string; "shoe" becomes "Shoe".
        final String name = item.name;
        final String oriPrice = item.originalPrice;
        final String discountPrice = item.discountPrice;
        final String startDate = item.startDate;
        final String endDate = item.endDate;

        final String stockStatus = item.stockStatus;
        final String quantity = item.quantity;

        final String imageUrl = item.imageUrl;

        // If attributes is null, length() throws inside the try below; the exception is only
        // printed, and the attribute rows keep what the recycled view last showed.
        final JSONArray attributes = item.attributes;


        // Capitalise the first letter of the name
        String brand = name.substring(0, 1).toUpperCase() + name.substring(1);

        Log.d("OMG", "name = "+brand + " , stock = "+stockStatus + " , quantity = "+quantity);

        try{
            if(attributes.length()==0) {
                holder.sizeLayout.setVisibility(View.GONE);
                holder.sizeValueView.setVisibility(View.GONE);

                holder.colorLayout.setVisibility(View.GONE);
                holder.colourValueView.setVisibility(View.GONE);
            }else {
                // Entry 0 fills the size row and entry 1 fills the colour row, with att_name as
                // the label and att_opt_name as the value. With a single entry, the colour row is
                // hidden.
                holder.colorLayout.setVisibility(View.GONE);
                holder.colourValueView.setVisibility(View.GONE);
                for(int j=0;j<attributes.length();j++){
                    JSONObject jsonObject = attributes.getJSONObject(0);
                    // getString throws when either key is missing, and the catch then stops the
                    // attribute pass, so rows already set keep their text and the rest keep what
                    // an earlier bind left.
                    final String att_name = jsonObject.getString("att_name");
                    final String att_opt_name = jsonObject.getString("att_opt_name");

                    Log.d("OMG", "att_name = "+att_name + " , att_opt_name = "+att_opt_name);

                    holder.sizeLayout.setVisibility(View.VISIBLE);
                    holder.sizeLabelView.setText(att_name+" :");
                    holder.sizeValueView.setText(att_opt_name);
                    holder.sizeValueView.setVisibility(View.VISIBLE);


                    if(attributes.length()>1){
                    JSONObject jsonObject1 = attributes.getJSONObject(1);
                    final String att_name1 = jsonObject1.getString("att_name");
                    final String att_opt_name1 = jsonObject1.getString("att_opt_name");

                    Log.d("OMG", "att_name1 = "+att_name1 + " , att_opt_name1 = "+att_opt_name1);

                    holder.colorLayout.setVisibility(View.VISIBLE);
                    holder.colourLabelView.setText(att_name1+" :");
                    holder.colourValueView.setText(att_opt_name1);
                    holder.colourValueView.setVisibility(View.VISIBLE);
                    }
                }
            }
        } catch (
                Exception e)         {
            e.printStackTrace();
        }



        holder.nameView.setText(brand);
        holder.stockCountView.setText("Only "+quantity+" stock available");
        // The displayed count and holder.quantity both restart at 1 on every bind, so a recycled
        // row never shows a count chosen for a different item.
        holder.countView.setText("1");
        holder.stockLabelView.setText(stockStatus);

        holder.quantity = 1;

        // Picasso loads the image asynchronously into the view; passing null as the callback means
        // load success or failure is not reported.
        Picasso.get().load(imageUrl).into(holder.productImage, null);

        // The recycled holder may still own a timer from the item it showed before, and cancelling
        // it first stops that timer from writing the old countdown into this row.
        if (holder.countDownTimer != null) {
            holder.countDownTimer.cancel();
            holder.countDownTimer = null;
        }
        // The string "null" marks a missing field; if any of the three is "null", the plain-price
        // branch at the bottom runs and no timer is started.
        if(!startDate.equals("null") && !endDate.equals("null") && !discountPrice.equals("null")){
            // A space in startDate picks the date-time pattern, otherwise the date-only one;
            // endDate and the current time are then parsed with whichever pattern was picked.
            if(startDate.contains(" ")) {
                dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            }else {
                dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            }
            try
            {
                Date Scurrent = dateFormat.parse(startDate);
                Date Ecurrent = dateFormat.parse(endDate);
                Calendar c = Calendar.getInstance();
                Date cuDate = c.getTime();
                // The current time is formatted to text and parsed back with dateFormat, which
                // trims it to that pattern's precision. Under the date-only pattern the trailing
                // time is ignored and MyDateCur becomes midnight today, so the equality checks
                // below compare whole days.
                SimpleDateFormat df2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.getDefault());
                String strDate = df2.format(cuDate);


                Date MyDateCur = dateFormat.parse(strDate);
                // diff uses the untrimmed current time, so it counts down to the exact end
                // instant; with a date-only endDate that instant is midnight at the start of the
                // end day, and an end two hours away gives 7,200,000 ms.
                long diff = Ecurrent.getTime()-cuDate.getTime();

                // There are three offer cases: now equals the start, now equals the end, or now is
                // strictly between them. Equality needs a match to the second, or to the day with
                // a date-only format. discountPrice is an amount off, so original "500" with
                // discount "120" shows 380. Both strings must be plain integers; other text
                // ends the offer display through the catch below.
                if (MyDateCur.compareTo(Scurrent) == 0) {
                    int discount = Integer.parseInt(discountPrice);
                    int offer = Integer.parseInt(oriPrice);
                    int offerPrice = offer - discount;
                    holder.offerPriceView.setText(offerPrice+"");
                    holder.offerPriceView.setTextColor(Color.parseColor("#4FAE06"));
                    holder.offerPriceRsView.setTextColor(Color.parseColor("#4FAE06"));
                    holder.originalPriceView.setText(oriPrice);
                    holder.originalPriceView.setPaintFlags(holder.originalPriceView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    holder.originalPriceView.setVisibility(View.VISIBLE);
                    holder.originalPriceLayout.setVisibility(View.VISIBLE);

                    OfferCountdownTimer8 offerCountdownTimer = new OfferCountdownTimer8(this,diff,1000L,holder);
                    // The timer is stored on the holder before it starts, so the next bind of this
                    // holder can cancel it.
                    holder.countDownTimer = offerCountdownTimer;
                    offerCountdownTimer.start();

                }
                else if (MyDateCur.compareTo(Ecurrent) == 0){
                    int discount = Integer.parseInt(discountPrice);
                    int offer = Integer.parseInt(oriPrice);
                    int offerPrice = offer - discount;
                    holder.offerPriceView.setText(offerPrice+"");
                    holder.offerPriceView.setTextColor(Color.parseColor("#4FAE06"));
                    holder.offerPriceRsView.setTextColor(Color.parseColor("#4FAE06"));
                    holder.originalPriceView.setText(oriPrice);
                    holder.originalPriceView.setPaintFlags(holder.originalPriceView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    holder.originalPriceView.setVisibility(View.VISIBLE);
                    holder.originalPriceLayout.setVisibility(View.VISIBLE);

                    // Here the current time matches the end, so diff is at most zero: a date-time
                    // end is up to a second in the past and a date-only end lies at the past
                    // midnight, leaving this timer nothing to count.
                    DealCountdownTimer3 dealCountdownTimer = new DealCountdownTimer3(this,diff,1000L,holder);
                    holder.countDownTimer = dealCountdownTimer;
                    dealCountdownTimer.start();

                }
                else if (MyDateCur.after(Scurrent) && MyDateCur.before(Ecurrent) ) {
                    int discount = Integer.parseInt(discountPrice);
                    int offer = Integer.parseInt(oriPrice);
                    int offerPrice = offer - discount;
                    holder.offerPriceView.setText(offerPrice+"");
                    holder.offerPriceView.setTextColor(Color.parseColor("#4FAE06"));
                    holder.offerPriceRsView.setTextColor(Color.parseColor("#4FAE06"));
                    holder.originalPriceView.setText(oriPrice);
                    holder.originalPriceView.setPaintFlags(holder.originalPriceView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    holder.originalPriceView.setVisibility(View.VISIBLE);
                    holder.originalPriceLayout.setVisibility(View.VISIBLE);
                    BannerCountDownTimer bannerCountDownTimer = new BannerCountDownTimer(this, diff, 1000L, holder);
                    holder.countDownTimer = bannerCountDownTimer;
                    bannerCountDownTimer.start();
                }
                else {
                    // Covers a current time before startDate or after endDate; the timer row and
                    // strike-through block are hidden and only the original price is shown.
                    holder.offerPriceView.setText(oriPrice);
                    holder.originalPriceView.setVisibility(View.GONE);
                    holder.originalPriceLayout.setVisibility(View.GONE);
                    holder.timerView.setVisibility(View.GONE);
                }
            }
            catch (ParseException | NumberFormatException e1) {
                e1.printStackTrace();
            }
        }else {
            holder.offerPriceView.setText(oriPrice);
            holder.originalPriceView.setVisibility(View.GONE);
            holder.originalPriceLayout.setVisibility(View.GONE);
            holder.timerView.setVisibility(View.GONE);
        }

        // Every bind installs new listeners, replacing those of the item this holder showed
        // before. The quantity listeners get the holder and item; the other three get this adapter
        // and the index, and add-to-cart also gets stockStatus.
        holder.addBlock.setOnClickListener(new QuantityClickListener(this,quantity,stockStatus,holder,item));
        holder.subBlock.setOnClickListener(new DecreaseCountClickListener(this,stockStatus,holder,item));
        holder.countView.setOnClickListener(new QuantityPopupClickListener(this,stockStatus,holder,quantity,item));
        holder.addToCartButton.setOnClickListener(new StockAwareClickListener(this,stockStatus,i));
        holder.removeButton.setOnClickListener(new RemoveItemClickListener(this,i));
        holder.itemView.setOnClickListener(new PositionClickListener(this,i));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * An inner, non-static class, so every holder keeps a reference to its adapter; besides its
     * views it carries two pieces of row state, the running countdown and the chosen quantity.
     */
    public class WishlistViewHolder extends  RecyclerView.ViewHolder{
        public CountDownTimer countDownTimer;

        public ImageView productImage,subBlock,addBlock;

        public TextView nameView,stockCountView,offerPriceView,sizeValueView,colourValueView;
        public TextView originalPriceView,offerPriceRsView,countView,sizeLabelView,colourLabelView;
        public TextView hideCountsView,stockLabelView,timerView;
        public Button removeButton,addToCartButton;
        public LinearLayout originalPriceLayout,colorLayout,sizeLayout;
        public Button updateButton;

        public int quantity = 1;

        public WishlistViewHolder(View view) {
            super(view);
            productImage = (ImageView) view.findViewById(R.id.image_view);


            nameView = (TextView) view.findViewById(R.id.dress_name);
            stockCountView = (TextView) view.findViewById(R.id.stock_count);
            offerPriceView = (TextView) view.findViewById(R.id.dress_offer_price);
            sizeValueView = (TextView) view.findViewById(R.id.size);
            colourValueView = (TextView) view.findViewById(R.id.colour);
            sizeLabelView = (TextView) view.findViewById(R.id.size_label);
            colourLabelView = (TextView) view.findViewById(R.id.colour_label);

            removeButton = (Button) view.findViewById(R.id.remove);
            addToCartButton = (Button) view.findViewById(R.id.add_to_cart);
            originalPriceView = (TextView) view.findViewById(R.id.dress_orignal_price);
            originalPriceLayout = (LinearLayout) view.findViewById(R.id.dress_orignal_layout);
            offerPriceRsView = (TextView) view.findViewById(R.id.dress_offer_price_rs);

            subBlock = (ImageView)view.findViewById(R.id.sub_block);
            addBlock = (ImageView)view.findViewById(R.id.add_block);
            countView = (TextView)view.findViewById(R.id.count);
            colorLayout = (LinearLayout) view.findViewById(R.id.color_layout);
            sizeLayout = (LinearLayout) view.findViewById(R.id.size_layout);
            LinearLayout attributesView = (LinearLayout) view.findViewById(R.id.attributes_layouts);
            updateButton = (Button) view.findViewById(R.id.update_button);

            hideCountsView = (TextView) view.findViewById(R.id.hide_counts);
            stockLabelView = (TextView) view.findViewById(R.id.stock);
            timerView = (TextView) view.findViewById(R.id.timer);
            // timerView starts hidden, and the no-offer paths of onBindViewHolder hide it again;
            // updateButton is hidden here and is not shown anywhere in this adapter.
            timerView.setVisibility(View.GONE);
            updateButton.setVisibility(View.GONE);


        }
    }
}
