/*
 * Shows a list of Product records as half-screen-wide cards in a RecyclerView, each with a name,
 * an image and prices, plus a discount price and a running countdown while a deal is active.
 * onBindViewHolder first restores each recycled holder to the defaults saved in its constructor
 * and cancels any timer left from an earlier item. It then picks one of four price layouts by
 * comparing the current time with the product's start and end dates. The holder's own click
 * handlers use the adapter's host fields, which start null and must be set to a
 * SingleCategoriesActivity before taps do anything; they index that activity's products list with
 * the adapter position. The add-to-cart handler branches on product type and on whether a user is
 * logged in, checks for duplicates and connectivity, and then builds the cart request.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.Syvelix.UserApp.Activity.SingleCategoriesActivity;
import com.Syvelix.UserApp.Activity.SingleProductActivity;
import com.Syvelix.UserApp.R;
import com.squareup.picasso.Picasso;

import app.ui.api.ApiUrls;
import app.model.Product;
import app.network.LoginApiCall;
import app.state.AppSession;
import app.state.GuestSession;
import common.util.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * The public fields are read directly by the view holder's click handlers. The list is held by
 * reference, so changes to it show only after the caller notifies the adapter.
 */
public class DealAdapter extends RecyclerView.Adapter<DealAdapter.DealViewHolder>{
    public ArrayList<Product> products;
    /**
     * None of the host fields is assigned in this class, so they stay null until set from outside.
     * activity gates the card tap and categoriesHost gates the add-to-cart button, and both are
     * cast to SingleCategoriesActivity when used.
     */
    public DealAdapter.CategoryHost activity;
    public DealAdapter.CategoryHost listener;
    public Context context;
    /**
     * Reassigned on every bind with the pattern that matches that product's start date, so it only
     * holds the format of the row bound last.
     */
    public SimpleDateFormat dateFormat;
    public CategoryHost categoriesHost;

    /**
     * Declares no methods; it only gives the host fields above their type.
     */
    public interface CategoryHost {
    }


    /**
     * The host fields are left null here, so taps on cards and cart buttons are ignored until a
     * caller assigns them.
     */
    public DealAdapter(Context context, ArrayList<Product> products) {
        this.context = context;
        this.products = products;
    }

    @NonNull
    @Override
    public DealViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row is inflated without attaching so that the RecyclerView can attach it itself.
        View view = LayoutInflater.from(context).inflate(R.layout.single_catergories_card, parent, false);
        return new DealViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DealViewHolder holder, final int position) {

        // position is the index at bind time. The wishlist listener created below captures it, so
        // that value goes stale if rows move without a rebind.
        Product product=products.get(position);
        String name = product.name;
        String original_price = product.originalPrice;
        String offer_price = product.offerPrice;
        String Start_date = product.startDate;
        String End_date = product.endDate;
        String ProductTypeId=product.productTypeId;
        String img = product.imageUrl;

        String output = StringUtils.capitalize(name,0,1+0,new StringBuilder(), 1);

        int height = AppSession.instance.halfScreenWidth*4/3;

        // Each card is half the screen width wide, takes its height from its content and has a
        // 4-pixel margin on every side.
        FrameLayout.LayoutParams linearParams = new FrameLayout.LayoutParams(AppSession.instance.halfScreenWidth, LinearLayout.LayoutParams.WRAP_CONTENT);

        int width = AppSession.instance.halfScreenWidth; linearParams.setMargins(4, 4, 4, 4   );;
            holder.card.setLayoutParams(linearParams);

        // Only the literal text "null" counts as a missing image URL, and in that case no load is
        // started.
        if (!img.equals("null"))
        {
        Picasso.get()
                .load(img)
                .into(holder.dressImage, null);
        }

        int result_height = holder.dressImage.getHeight();


        holder.dressName.setText(output);

        // Holders are reused across products, so every view that a deal branch changes is first
        // put back to the colours, visibility and layout params saved when the holder was built.
        holder.offerPrice.setTextColor(holder.offerPriceColors);
        holder.offerPriceRs.setTextColor(holder.offerPriceRsColors);
        holder.savingsLayout.setVisibility(View.VISIBLE);
        holder.originalPrice.setVisibility(View.VISIBLE);
        holder.timer.setVisibility(View.VISIBLE);
        holder.offerPriceLayout.setLayoutParams(holder.offerPriceLayoutParams);

        // A timer left from the product this holder showed before would keep ticking into these
        // views, so it is stopped and dropped before a new one may start.
        if (holder.countDownTimer != null) {
            holder.countDownTimer.cancel();
            holder.countDownTimer = null;
        }
        // Any of the three values arriving as the text "null" means there is no deal to show.
        if(Start_date.equals("null") || End_date.equals("null") || offer_price.equals("null")){

            // No deal period: show only the plain price
            holder.offerPrice.setText(original_price);
            holder.savingsLayout.setVisibility(View.GONE);
            holder.originalPrice.setVisibility(View.GONE);


            LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Without the savings block, the price is pushed right by 55 times densityWhole
            // pixels. The last else branch below repeats this for a deal that is over or not yet
            // started.
            l.setMargins((AppSession.instance.densityWhole * 55), 0, 0, 0);
            holder.offerPriceLayout.setLayoutParams(l);

            holder.timer.setVisibility(View.GONE);
        }
        else{

            // A space in the start date means it carries a time, so both dates are parsed down to
            // seconds; otherwise only the day is parsed. The end date must use the same form as
            // the start date.
            if(Start_date.contains(" "))
                dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            else
                dateFormat = new SimpleDateFormat("yyyy-MM-dd");


            Date date1, date2 = null, date3;
            try {
                date1 = dateFormat.parse(Start_date);
                date2 = dateFormat.parse(End_date);
                Date now = Calendar.getInstance().getTime();

                // Now is printed with seconds and read back through dateFormat, which drops
                // whatever the pattern does not cover. With the day-only pattern the trailing time
                // text is ignored and date3 becomes midnight today, so it can equal a start or end
                // day exactly.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.getDefault());
                String currentDateTime = sdf.format(now);
                date3 = dateFormat.parse(currentDateTime);
                // Milliseconds left until the end, measured from the untruncated now. This is the
                // countdown length given to each timer below.
                long diff = date2.getTime() - now.getTime();


                // Four cases: date3 equal to the start, equal to the end, strictly between them,
                // or outside. The first three show the discount and start a different timer class
                // that ticks every 1000 ms. With day-only dates, viewing on the start day takes
                // this branch, viewing on the end day takes the next one, and viewing after the
                // end day takes the last.
                if (date3.compareTo(date1) == 0) {
                    // Both prices must be whole-number text. NumberFormatException goes to the
                    // handler below like a date that fails to parse.
                    int a=Integer.parseInt(offer_price);
                    int b=Integer.parseInt(original_price);

                    // The price shown is original minus offer, so the offer value is taken as the
                    // amount off: an original of "1000" and an offer of "200" display 800.
                    int c=b-a;
                    holder.offerPrice.setText(c+"");

                    holder.offerPrice.setTextColor(Color.parseColor("#4FAE06"));
                    holder.offerPriceRs.setTextColor(Color.parseColor("#4FAE06"));
                    holder.originalPrice.setText(original_price);
                    // Strike-through is OR-ed into the existing paint flags so that the view's
                    // other flags stay set.
                    holder.originalPrice.setPaintFlags(holder.originalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    BadgeCountdownTimer2 countdown_badge = new BadgeCountdownTimer2(this, diff, 1000L, holder);
                    // Stored on the holder so that the next bind of this holder can cancel it.
                    holder.countDownTimer = countdown_badge;
                    countdown_badge.start();
                }
                else if(date3.compareTo(date2)==0){
                    int a=Integer.parseInt(offer_price);
                    int b=Integer.parseInt(original_price);

                    int c=b-a;
                    holder.offerPrice.setText(c+"");

                    holder.offerPrice.setTextColor(Color.parseColor("#4FAE06"));
                    holder.offerPriceRs.setTextColor(Color.parseColor("#4FAE06"));
                    holder.originalPrice.setText(original_price);
                    holder.originalPrice.setPaintFlags(holder.originalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    DealCountdownTimer countdown_deal  = new DealCountdownTimer(this, diff, 1000L, holder);
                    holder.countDownTimer = countdown_deal;
                    countdown_deal.start();
                }
                else if(date3.after(date1) && date3.before(date2)){
                    int a=Integer.parseInt(offer_price);
                    int b=Integer.parseInt(original_price);

                    int c=b-a;
                    holder.offerPrice.setText(c+"");

                    holder.offerPrice.setTextColor(Color.parseColor("#4FAE06"));
                    holder.offerPriceRs.setTextColor(Color.parseColor("#4FAE06"));
                    holder.originalPrice.setText(original_price);
                    holder.originalPrice.setPaintFlags(holder.originalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    SaleCountdownTimer2 countdown_sale = new SaleCountdownTimer2(this, diff, 1000L, holder);
                    holder.countDownTimer = countdown_sale;
                    countdown_sale.start();
                }
                else {
                    // Outside the window, the same plain-price layout as in the no-deal case is
                    // used.
                    holder.offerPrice.setText(original_price);
                    holder.savingsLayout.setVisibility(View.GONE);
                    holder.originalPrice.setVisibility(View.GONE);


                    LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    l.setMargins((AppSession.instance.densityWhole * 55), 0, 0, 0);
                    holder.offerPriceLayout.setLayoutParams(l);



                    holder.timer.setVisibility(View.GONE);

                }

            } catch (ParseException | NumberFormatException e) {
                // In each branch both prices are parsed before any view changes. On either failure
                // the card keeps the defaults restored above and no timer runs.
                e.printStackTrace();

            }
        }

        // New listeners are made on every bind. The wishlist listener receives the bind-time
        // position, the product type and the holder.
        holder.heart.setOnClickListener(new CategoryWishlistClickListener(this, position, ProductTypeId, holder));
        holder.heartLayout.setOnClickListener(new CategoryPerformClickListener(this, holder));
        holder.wishlistHeart.setOnClickListener(new AlreadyInWishlistClickListener(this));

    }

    @Override
    public int getItemCount() {
        // products must not be null when this is called.
        return products.size();
    }

    /**
     * Non-static, so its handlers can reach the adapter's host fields.
     */
    public class DealViewHolder extends RecyclerView.ViewHolder {
        public CountDownTimer countDownTimer;
        public ImageView dressImage,heart,wishlistHeart, addCart;
        public TextView dressName, offerPrice, originalPrice, offerPriceRs, timer;
        public LinearLayout heartLayout, savingsLayout, offerPriceLayout;
        public CardView card;
        public ColorStateList offerPriceColors, offerPriceRsColors;
        public ViewGroup.LayoutParams offerPriceLayoutParams;

        public DealViewHolder(View itemView) {
            super(itemView);
            dressImage = itemView.findViewById(R.id.dress_image);
            heart = itemView.findViewById(R.id.heart);
            heartLayout = itemView.findViewById(R.id.heart_layout);
            dressName = itemView.findViewById(R.id.dress_name);
            offerPrice = itemView.findViewById(R.id.dress_offer_price);
            offerPriceRs = itemView.findViewById(R.id.dress_offer_price_rs);
            TextView savings = itemView.findViewById(R.id.your_savings);
            originalPrice = itemView.findViewById(R.id.dress_orignal_price);
            savingsLayout = itemView.findViewById(R.id.your_savings_layout);
            offerPriceLayout = itemView.findViewById(R.id.dress_offer_price_layout);
            card=itemView.findViewById(R.id.card);
            wishlistHeart = itemView.findViewById(R.id.wishlist_heart);
            addCart=itemView.findViewById(R.id.addcart);
            timer = itemView.findViewById(R.id.timer);
            // The colours and layout params as inflated are kept so that each bind can undo the
            // styling of an earlier deal.
            offerPriceColors = offerPrice.getTextColors();
            offerPriceRsColors = offerPriceRs.getTextColors();
            offerPriceLayoutParams = offerPriceLayout.getLayoutParams();


            addCart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Does nothing until categoriesHost is set, and the cast below fails unless it
                    // is a SingleCategoriesActivity.
                    if(getOuterAdapter().categoriesHost!=null){
                        // The holder's current adapter position is used rather than the bind-time
                        // one. NO_POSITION during layout changes makes the tap do nothing.
                        int p=getAdapterPosition();
                        if(p!=RecyclerView.NO_POSITION){
                            SingleCategoriesActivity listener12=(SingleCategoriesActivity) categoriesHost;

                            // The product is read from the activity's list, so that list must be
                            // in the same order as this adapter's list.
                            Product item= listener12.products.get(p);

                            String ProductTypeId=item.productTypeId;
                            String prodid=item.id;

                            // Type "1" is added to the cart from here, type "2" opens the product
                            // screen instead, and any other type does nothing. The comparison
                            // ignores case and needs a non-null type.
                            if(ProductTypeId.equalsIgnoreCase("1")){
                                Log.e("OMG", "product_type_id : "+ProductTypeId);
                                // A non-empty userId means a logged-in user: the request goes to
                                // the user endpoint with userType "1". Otherwise it goes to the
                                // guest endpoint with the guest id and userType "2".
                                if(AppSession.instance.userId.length()>0){
                                    // Quantity is fixed at 1, and the product is sent as its own
                                    // parent.
                                    HashMap<String,Object> params12 =new HashMap<>();
                                    params12.put("userId",AppSession.instance.userId);
                                    params12.put("userType","1");
                                    params12.put("productId",prodid);
                                    params12.put("quantity","1");
                                    params12.put("parentId",prodid);
                                    params12.put("product_type_id",ProductTypeId);

                                    // The string returned by StringUtils.putAndConcat is only
                                    // logged. The map is handed to it before the request is built.
                                    Log.e("OMG", StringUtils.putAndConcat(params12, "attribute", SingleCategoriesActivity.attributeArray,"paramsforgot = ",params12));
                                    // A product already in selectedIds is not sent again; the user
                                    // gets a toast instead.
                                    boolean product_exist=AppSession.instance.selectedIds.contains(prodid);

                                    final Pattern EMAIL_ADDRESS
                                            = Pattern.compile(
                                            "[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}" +
                                                    "\\@" +
                                                    "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}" +
                                                    "(" +
                                                    "\\." +
                                                    "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25}" +
                                                    ")+"
                                    );

                                    if(!product_exist){
                                        boolean connected = false;
                                        Context c  = listener12.getApplicationContext();
                                        try {
                                            // Any non-null active network counts as online. An
                                            // exception while asking leaves connected false, which
                                            // leads to the offline toast.
                                            ConnectivityManager cm = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
                                            NetworkInfo nwInfo = cm.getActiveNetworkInfo();
                                            if (nwInfo != null) {
                                                connected = true;
                                            }
                                        } catch (Exception e) {
                                        }
                                        if (connected) {
                                            // The progress indicator is shown before the request
                                            // object is built. The object is not kept, so whatever
                                            // it does starts from its constructor, which gets the
                                            // activity twice.
                                            SingleCategoriesActivity.showProgress();
                                            new LoginApiCall(listener12,listener12, "addToCartUser", ApiUrls.addToCartUser, params12);
                                        }
                                        else {
                                            String message = "Cannot connect to Internet! Please check your internet connection.";
                                            Toast.makeText(listener12.getApplicationContext(), message, Toast.LENGTH_LONG).show();
                                        }
                                    }
                                    else {
                                        Toast.makeText(listener12, "product already in cart.", Toast.LENGTH_LONG).show();
                                    }
                                }
                                else{
                                    HashMap<String,Object> paramsforgot =new HashMap<>();
                                    paramsforgot.put("userId", GuestSession.instance.user);
                                    paramsforgot.put("userType","2");
                                    paramsforgot.put("productId",prodid);
                                    paramsforgot.put("quantity","1");
                                    paramsforgot.put("parentId",prodid);
                                    paramsforgot.put("product_type_id",ProductTypeId);

                                    Log.e("OMG", StringUtils.putAndConcat(paramsforgot, "attribute", SingleCategoriesActivity.attributeArray, "paramsforgot = ", paramsforgot));

                                    // Guests are checked against recentSearches (the guest cart
                                    // ids) rather than selectedIds.
                                    boolean product_exist=AppSession.instance.recentSearches.contains(prodid);

                                    final Pattern EMAIL_ADDRESS
                                            = Pattern.compile(
                                            "[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}" +
                                                    "\\@" +
                                                    "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}" +
                                                    "(" +
                                                    "\\." +
                                                    "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25}" +
                                                    ")+"
                                    );

                                    if(!product_exist){
                                        boolean connected = false;
                                        Context c  = listener12.getApplicationContext();
                                        try {
                                            ConnectivityManager cm = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
                                            NetworkInfo nwInfo = cm.getActiveNetworkInfo();
                                            if (nwInfo != null) {
                                                connected = true;
                                            }
                                        } catch (Exception e) {
                                        }
                                        if (connected) {
                                            SingleCategoriesActivity.showProgress();
                                            // The guest request uses the addToCartGuest action
                                            // name and endpoint with the same checks as the user
                                            // branch.
                                            new LoginApiCall(listener12,listener12, "addToCartGuest", ApiUrls.addToCartGuest, paramsforgot);
                                        }
                                        else {
                                            String message = "Cannot connect to Internet! Please check your internet connection.";
                                            Toast.makeText(listener12.getApplicationContext(), message, Toast.LENGTH_LONG).show();
                                        }

                                    }
                                    else{
                                        Toast.makeText(listener12, "product already in cart.",Toast.LENGTH_LONG).show();
                                    }
                                }
                            }
                            else if(ProductTypeId.equalsIgnoreCase("2")){
                                Log.e("OMG", "product_type_id : "+ProductTypeId);
                                // The product id goes in the "product_id" extra that
                                // SingleProductActivity is opened with.
                                Intent in=new Intent(listener12.getApplicationContext(),SingleProductActivity.class);
                                in.putExtra("product_id", listener12.products.get(p).id);

                                listener12.startActivity(in);
                            }
                        }
                    }
                }
            });

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Card taps are ignored while activity is null. As with the cart button, the
                    // id comes from the activity's products list at the current adapter position.
                    if(getOuterAdapter().activity!=null){
                        int pos=getAdapterPosition();
                        if(pos!=RecyclerView.NO_POSITION){
                            SingleCategoriesActivity listener1=(SingleCategoriesActivity) activity;
                            Intent in=new Intent(listener1,SingleProductActivity.class);
                            in.putExtra("product_id", listener1.products.get(pos).id);

                            listener1.startActivity(in);
                        }
                    }
                }
            });
        }

        /**
         * Lets the anonymous listeners name the enclosing adapter explicitly, since their own this
         * is the listener.
         */
        final DealAdapter getOuterAdapter(){
            return DealAdapter.this;
        }
    }
}
