/*
 * Fills order_detail_card rows from a list of OrderItem2 entries. Each row gets the name,
 * quantity, order id, up to two attribute rows, a status line, a price with any discount
 * subtracted, and an image loaded by Picasso. formatDeliveryDate turns yyyy-MM-dd text into
 * "Today", "Tomorrow" or an "MMM dd,yyyy" date, and several status branches call it. The holder
 * sends name and image taps to openProduct and builds a review dialog on a write-review tap. Both
 * paths cast the listener given to setListener to OrderDetailActivity, and they read that
 * activity's orderItems list and its static reviewedProductIds set.
 */
package app.adapter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.Syvelix.UserApp.Activity.OrderDetailActivity;
import com.Syvelix.UserApp.R;
import com.squareup.picasso.Picasso;

import app.listeners.OrderDetailCancelListener;
import app.listeners.OrderDetailCloseListener;
import app.listeners.OrderDetailDismissListener;
import app.listeners.OrderDetailDismissListener2;
import app.listeners.OrderDetailDismissListenerAlt;
import app.listeners.OrderDetailHelpListener;
import app.listeners.OrderDetailInvoiceListener;
import app.listeners.OrderDetailRefundListener;
import app.listeners.OrderDetailReturnListener;
import app.listeners.OrderDetailReviewSubmitListener;
import app.listeners.OrderDetailSupportListener;
import app.listeners.OrderDetailTrackListener;
import app.model.OrderItem2;
import common.util.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderDetailAdapter extends RecyclerView.Adapter<OrderDetailAdapter.OrderViewHolder> {

    public Context context;
    /**
     * Row source: getItemCount returns its size, and onBindViewHolder reads it by adapter
     * position.
     */
    public ArrayList<OrderItem2> orders;
    /**
     * Set only through setListener. The holder's taps cast it to OrderDetailActivity, so passing
     * any other implementation makes a tap throw ClassCastException.
     */
    public OrderActionListener listener;
    public interface OrderActionListener {
        void openProduct(int position);
    }

    public OrderDetailAdapter(Context context, ArrayList<OrderItem2> orders) {
        this.context = context;
        this.orders = orders;
    }

    @Override
    public OrderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.order_detail_card, parent, false);
        return new OrderViewHolder(view);
    }

    @Override
    public void onBindViewHolder(OrderViewHolder holder, int position) {
        OrderItem2 order = orders.get(position);
        String Number = order.quantity;
        String orderId = order.orderId;
        String modifiedTypeName = order.name;
        String offer_price = order.offerPrice;
        String cardcolour_text = order.discount;
        String image_url = order.imageUrl;
        String ddate = order.deliveryDate;
        String ODate = order.orderDate;
        String Status = order.status;
        String ProductId = order.productId;
        JSONArray attributes = order.attributes;

        String modified_text = StringUtils.capitalize(modifiedTypeName,0,1,new StringBuilder(),1);
        // A null attributes array, a malformed one or a missing key is caught here and only
        // printed. The name, price and status lines below still bind.
        try {
            // An empty array leaves the size and colour rows as this recycled holder last had
            // them.
            if (attributes.length() > 0) {
                for (int i = 0; i < attributes.length(); i++) {
                    // Every pass reads entries 0 and 1. So the size row always shows entry 0 and
                    // the colour row entry 1, whatever the array length.
                    JSONObject attributeObject = attributes.getJSONObject(0);
                    String att_name = attributeObject.getString("att_name");
                    String att_val = attributeObject.getString("att_opt_name");

                    holder.sizeLabel.setText(att_name + " :");
                    // A value that is the text "null" hides the size row and its value. Any other
                    // value is shown.
                    if (att_val.equals("null") || att_val.equals(null)) {
                        holder.sizeValueText.setVisibility(View.GONE);
                        holder.sizeLayout.setVisibility(View.GONE);
                    } else {
                        holder.sizeValueText.setText(att_val);
                        holder.sizeLayout.setVisibility(View.VISIBLE);
                        holder.sizeValueText.setVisibility(View.VISIBLE);
                    }

                    // The colour row is hidden before entry 1 is read. With a one-entry array,
                    // getJSONObject(1) throws into the catch below, so the row ends up hidden.
                    holder.colourValueText.setVisibility(View.GONE);
                    holder.colourLayout.setVisibility(View.GONE);
                    JSONObject attributeObject1 = attributes.getJSONObject(1);
                    String att_name1 = attributeObject1.getString("att_name");
                    String att_val1 = attributeObject1.getString("att_opt_name");

                    holder.colourLabel.setText(att_name1 + " :");
                    if (att_val1.equals("null") || att_val1.equals(null)) {
                        holder.colourValueText.setVisibility(View.GONE);
                        holder.colourLayout.setVisibility(View.GONE);
                    } else {
                        holder.colourValueText.setText(att_val1);
                        holder.colourLayout.setVisibility(View.VISIBLE);
                        holder.colourValueText.setVisibility(View.VISIBLE);
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        holder.nameText.setText(modified_text);
        holder.quantityText.setText("Qty : "+Number);
        // The timer view is reused here to show the order id in white.
        holder.timerText.setText("Order Id : "+orderId);
        holder.timerText.setTextColor(Color.parseColor("#FFFFFF"));
        // Both "Delivery" and "Delivered", in any letter case, show the delivery date in green and
        // show the review row.
        if(Status.equalsIgnoreCase("Delivery")){
            holder.deliveryText.setText("Delivered on : "+formatDeliveryDate(ddate));
            holder.deliveryText.setTextColor(Color.parseColor("#4FAE06"));
            holder.writeReviewLayout.setVisibility(View.VISIBLE);
        }else if(Status.equalsIgnoreCase("Delivered")){
            holder.deliveryText.setText("Delivered on : "+formatDeliveryDate(ddate));
            holder.deliveryText.setTextColor(Color.parseColor("#4FAE06"));
            holder.writeReviewLayout.setVisibility(View.VISIBLE);
        }else if(Status.equalsIgnoreCase("Cancelled")){
            // Cancelled orders use the order date, not the delivery date. When it is today, the
            // word "on" is dropped, giving "Order Cancelled Today".
            if(formatDeliveryDate(ODate).equalsIgnoreCase("Today")){
                holder.deliveryText.setText("Order Cancelled "+formatDeliveryDate(ODate));
            }else{
                holder.deliveryText.setText("Order Cancelled on "+formatDeliveryDate(ODate));
            }
            holder.deliveryText.setTextColor(Color.parseColor("#ED1C24"));
            // Cancelled orders and every status not listed above hide the review row. Delivered
            // orders show it.
            holder.writeReviewLayout.setVisibility(View.GONE);
        }else {
            // Any other status reads "Order will be delivered " plus a day worked out from the
            // order date, not the delivery date.
            holder.writeReviewLayout.setVisibility(View.GONE);
            String Derec = "";
            TextView app = holder.deliveryText;
            String bpo = "Order will be delivered ";
            StringBuilder sb = new StringBuilder(bpo);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            SimpleDateFormat hru = new SimpleDateFormat("MMM dd,yyyy");
            Date date = null;
            String todayAsString = null;
            String tomorrowAsString = null;
            // ODate must be yyyy-MM-dd text. If parsing fails, todayAsString stays null and the
            // comparison below throws NullPointerException.
            try {
                 date = sdf.parse(ODate);
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

                Calendar calendar = Calendar.getInstance();
                Date today = calendar.getTime();

                calendar.add(Calendar.DAY_OF_YEAR, 1);
                Date tomorrow = calendar.getTime();

                todayAsString = dateFormat.format(today);
                tomorrowAsString = dateFormat.format(tomorrow);
                Log.e("OMG","todayAsString = "+todayAsString+" , tomorrowAsString = "+tomorrowAsString+" , ddate = "+ODate);

            } catch (ParseException e) {
                e.printStackTrace();
            }

            // The match is on text. An ODate with a time part after the date still parses, but it
            // never equals today's text.
            if(todayAsString.equalsIgnoreCase(ODate)){
                Derec = "Today";
            }else{
                // any date other than today is shown as "Tomorrow" or as the formatted date
                Derec = formatDeliveryDate(ODate);
            }
            System.out.println(Derec);
            app.setText(sb.append(Derec).toString());
            holder.deliveryText.setTextColor(Color.parseColor("#4FAE06"));
        }

        // This runs after the status branches, so a product already in reviewedProductIds hides
        // the review row even on a delivered order.
        if(OrderDetailActivity.reviewedProductIds.contains(ProductId))
            holder.writeReviewLayout.setVisibility(View.GONE);

        // A discount of "null" or "0" shows offerPrice unchanged. Otherwise both values are parsed
        // as whole numbers and the discount is subtracted: offer "500" with discount "50" shows
        // "450". Text that is not an integer throws NumberFormatException, which is not caught
        // here.
        if(cardcolour_text.equals("null") ||cardcolour_text.equals("0")){
            holder.offerPriceText.setText(offer_price);
        }else {
            int Off = Integer.parseInt(cardcolour_text);
            int amm = Integer.parseInt(offer_price);
            int ffff = (amm - Off);
            String hhh = ffff+"";
            holder.offerPriceText.setText(hhh);
        }

        // The original price row is hidden on every bind, so only the computed price shows.
        holder.originalPriceLayout.setVisibility(View.GONE);
        holder.originalPriceText.setVisibility(View.GONE);
        // Picasso loads imageUrl into the row's image with no callback.
        Picasso.get().load(image_url)
                .into(holder.imageView, null);
    }

    /**
     * Parses ddate as yyyy-MM-dd, then builds today's and tomorrow's dates in the same text form
     * and compares. A match with today gives "Today", a match with tomorrow gives "Tomorrow", and
     * anything else is the parsed date reformatted as "MMM dd,yyyy" (no space after the comma).
     * Unparseable input leaves todayAsString null, so the comparison throws NullPointerException.
     */
    public final String formatDeliveryDate(String ddate) {
        String Derec = "";
        Date date = null;
        String todayAsString = null;
        String tomorrowAsString = null;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat hru = new SimpleDateFormat("MMM dd,yyyy");
        try {
            date = sdf.parse(ddate);
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

            Calendar calendar = Calendar.getInstance();
            Date today = calendar.getTime();

            // Calendar.add rolls over month and year ends, so tomorrow's text is right on the last
            // day of a month or a year.
            calendar.add(Calendar.DAY_OF_YEAR, 1);
            Date tomorrow = calendar.getTime();

            todayAsString = dateFormat.format(today);
            tomorrowAsString = dateFormat.format(tomorrow);
            Log.e("OMG","todayAsString = "+todayAsString+" , tomorrowAsString = "+tomorrowAsString+" , ddate = "+ddate);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        if(todayAsString.equalsIgnoreCase(ddate)){
            Derec = "Today";
        }else{
            if(tomorrowAsString.equalsIgnoreCase(ddate)){
                Derec = "Tomorrow";
            }else{
                // Reaching this line means parsing succeeded, because a failed parse would already
                // have thrown at the today comparison.
                Derec = hru.format(date);
            }
        }
        System.out.println(Derec);
        return Derec;
    }

    @Override
    public int getItemCount() {
        return orders.size();
    }

    /**
     * Stores the same object in listener, which the review row uses, and in clickListener, which
     * name and image taps use. Passing null turns all three taps into no-ops.
     */
    public void setListener(OrderActionListener listener) {
        this.listener = listener;
        this.clickListener = listener; // Ensure both are set
    }

    public OrderActionListener clickListener;

    /**
     * Looks up the card's views once per holder and attaches the click handlers. The handlers read
     * the row position at tap time, so they stay correct after rows move.
     */
    public class OrderViewHolder extends RecyclerView.ViewHolder {
        public TextView nameText, stockCountText, offerPriceText, sizeValueText, colourValueText, quantityText, originalPriceText, timerText, deliveryText,sizeLabel,colourLabel;
        public ImageView imageView;
        public LinearLayout writeReviewLayout,sizeLayout,colourLayout;
        public LinearLayout originalPriceLayout;

        public OrderViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.name);
            stockCountText = itemView.findViewById(R.id.stock_count);
            offerPriceText = itemView.findViewById(R.id.dress_offer_price);
            sizeValueText = itemView.findViewById(R.id.size);
            colourValueText = itemView.findViewById(R.id.colour);
            quantityText = itemView.findViewById(R.id.count);
            imageView = itemView.findViewById(R.id.image_view);
            originalPriceLayout = itemView.findViewById(R.id.dress_orignal_layout);
            originalPriceText = itemView.findViewById(R.id.dress_orignal_price);
            writeReviewLayout = itemView.findViewById(R.id.write_review);
            timerText = itemView.findViewById(R.id.timer);
            deliveryText = itemView.findViewById(R.id.delivery_by);
            LinearLayout color_layout = itemView.findViewById(R.id.attributes_layouts);
            TextView op_rs = itemView.findViewById(R.id.dress_offer_price_rs);
            colourLabel = itemView.findViewById(R.id.colour_label);
            sizeLabel = itemView.findViewById(R.id.size_label);
            sizeLayout = itemView.findViewById(R.id.size_layout);
            colourLayout = itemView.findViewById(R.id.color_layout);
            // Nothing in this adapter shows the stock count, so it is hidden once when the holder
            // is created.
            stockCountText.setVisibility(View.GONE);

            // The order is read from the activity's orderItems by adapter position, so that list
            // must line up index for index with orders.
            writeReviewLayout.setOnClickListener(v -> {
                if(listener != null) {
                    // getAdapterPosition returns NO_POSITION while the row's position is unknown,
                    // such as during removal. In that case the tap does nothing.
                    int pos = getAdapterPosition();
                    if (pos != RecyclerView.NO_POSITION) {
                        OrderDetailActivity orderActivity = (OrderDetailActivity) OrderDetailAdapter.this.listener;
                        OrderItem2 order = orderActivity.orderItems.get(pos);

                        // A product that was already reviewed gets a long toast and no dialog.
                        if(OrderDetailActivity.reviewedProductIds.contains(order.productId)){
                            Toast.makeText(orderActivity.getApplicationContext(), "Already you have placed review", Toast.LENGTH_LONG).show();
                        }else {
                    String pid = order.productId;
                    String text = order.name;
                    // A new dialog is built on every tap. The dialog and its views are stored in
                    // the activity's fields, and each listener attached below is given the
                    // activity.
                    orderActivity.reviewDialog = new Dialog(orderActivity);
                    orderActivity.reviewDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    orderActivity.reviewDialog.setContentView(R.layout.review_updatebox);
                    // Because the dialog is not cancelable, a back press or an outside tap does
                    // not close it.
                    orderActivity.reviewDialog.setCancelable(false);
                    // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
                    orderActivity.reviewDialog.getWindow().setLayout(-1, -2);
                    orderActivity.reviewBackLayout = orderActivity.reviewDialog.findViewById(R.id.Review_back);
                    orderActivity.reviewBackButton = orderActivity.reviewDialog.findViewById(R.id.Review_backbutton);
                    orderActivity.reviewBackLinear = orderActivity.reviewDialog.findViewById(R.id.re_back_linear);
                    orderActivity.reviewRatingText = orderActivity.reviewDialog.findViewById(R.id.re_rat_linaer);
                    orderActivity.reviewNameText = orderActivity.reviewDialog.findViewById(R.id.re_name_linear);
                    orderActivity.reviewSummaryText = orderActivity.reviewDialog.findViewById(R.id.re_summary_linear);
                    orderActivity.reviewReText = orderActivity.reviewDialog.findViewById(R.id.re_re_linear);
                    orderActivity.reviewOutLinear = orderActivity.reviewDialog.findViewById(R.id.re_out_linear);
                    orderActivity.reviewHeadLinear = orderActivity.reviewDialog.findViewById(R.id.re_head_linear);
                    orderActivity.proOfferNameText = orderActivity.reviewDialog.findViewById(R.id.pro_offer_name);
                    EditText Name = orderActivity.reviewDialog.findViewById(R.id.nickname);
                    orderActivity.summaryInput = orderActivity.reviewDialog.findViewById(R.id.Summary);
                    orderActivity.reviewInput = orderActivity.reviewDialog.findViewById(R.id.Review);
                    orderActivity.cancelButton = orderActivity.reviewDialog.findViewById(R.id.cancel);
                    orderActivity.submitButton = orderActivity.reviewDialog.findViewById(R.id.submit);
                    orderActivity.ratingBar = orderActivity.reviewDialog.findViewById(R.id.review_rating);

                    // The product name is written into a view that stays hidden.
                    orderActivity.proOfferNameText.setVisibility(View.GONE);
                    orderActivity.proOfferNameText.setText(text);
                    orderActivity.cancelButton.setOnClickListener(new OrderDetailDismissListener(orderActivity));
                    orderActivity.reviewBackLayout.setOnClickListener(new OrderDetailDismissListenerAlt(orderActivity));
                    orderActivity.reviewBackLinear.setOnClickListener(new OrderDetailCloseListener(orderActivity));
                    orderActivity.reviewRatingText.setOnClickListener(new OrderDetailCancelListener(orderActivity));
                    orderActivity.reviewNameText.setOnClickListener(new OrderDetailReturnListener(orderActivity));
                    orderActivity.reviewSummaryText.setOnClickListener(new OrderDetailRefundListener(orderActivity));
                    orderActivity.reviewReText.setOnClickListener(new OrderDetailHelpListener(orderActivity));
                    orderActivity.reviewOutLinear.setOnClickListener(new OrderDetailSupportListener(orderActivity));
                    orderActivity.reviewHeadLinear.setOnClickListener(new OrderDetailInvoiceListener(orderActivity));
                    orderActivity.proOfferNameText.setOnClickListener(new OrderDetailTrackListener(orderActivity));
                    orderActivity.reviewBackButton.setOnClickListener(new OrderDetailDismissListener2(orderActivity));
                    // Only the submit listener also gets the product id, which ties the review to
                    // this row's product.
                    orderActivity.submitButton.setOnClickListener(new OrderDetailReviewSubmitListener(orderActivity, pid));
                    orderActivity.reviewDialog.show();
                        }
                    }
                }
            });

            // Name and image taps both open the product at the row's current adapter position
            // through the activity's openProduct.
            nameText.setOnClickListener(v -> {
                if(clickListener != null) {
                    int pos = getAdapterPosition();
                    if (pos != RecyclerView.NO_POSITION)
                        ((OrderDetailActivity) clickListener).openProduct(pos);
                }
            });
            imageView.setOnClickListener(v -> {
                if(clickListener != null) {
                    int pos = getAdapterPosition();
                    if (pos != RecyclerView.NO_POSITION)
                        ((OrderDetailActivity) clickListener).openProduct(pos);
                }
            });
        }
    }
}
