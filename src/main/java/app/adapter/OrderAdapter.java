/*
 * Binds order items into order cards and opens an order's detail screen when a card is tapped.
 * onBindViewHolder fills the name, the image, a status line and a delivery or cancellation line.
 * It builds the dates through relativeDateLabel and formatDeliveryDate, which turn a yyyy-MM-dd
 * string into "Today", "Tomorrow" or an "MMM dd,yyyy" label. Server fields arrive as strings in
 * which the literal "null" marks a missing value. The review button's visibility depends on the
 * status and, checked last, on the static MyOrder_Activity.reviewedProductIds set.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.Syvelix.UserApp.Activity.MyOrder_Activity;
import com.Syvelix.UserApp.Activity.OrderDetailActivity;
import com.Syvelix.UserApp.R;
import com.squareup.picasso.Picasso;

import app.model.OrderItem;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderAdapter extends RecyclerView.Adapter {
    public Context context;
    public ArrayList<OrderItem> orders;
    /**
     * Not assigned in this class. The row click does nothing while it is null, and once set it
     * must be a MyOrder_Activity, because the click handler casts it to one.
     */
    public OnOrderClickListener listener;

    /**
     * Declares no methods. Callers use it only as a type for the listener field, which is then
     * cast to the activity.
     */
    public interface OnOrderClickListener {
    }

    public OrderAdapter(Context context, ArrayList<OrderItem> orders) {
        this.context = context;
        this.orders = orders;

    }

    @Override
    public OrderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        View v = LayoutInflater.from(context).inflate(R.layout.myorder_card, parent, false);
        return new OrderViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because onCreateViewHolder only ever creates OrderViewHolder instances.
        OrderViewHolder holder = (OrderViewHolder) viewHolder;
        OrderItem item = orders.get(position);
        String imgUrl = item.imageUrl;
        String ddate = item.deliveryDate;
        String pdate = item.deliveredDate;
        String status = item.status;
        String pro_name = item.productName;
        String pro_id = item.productId;
        JSONArray jsonarr_child = item.products;

        // *************ImageArray******************
        try {
            if (jsonarr_child.length() > 0) {
                for (int k = 0; k < jsonarr_child.length(); k++) {
                    JSONObject explrObject2 = jsonarr_child.getJSONObject(0);
                    String product_name_wishlist = explrObject2.getString("product_name");
                    String image_wishlist = explrObject2.getString("image");
                }
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        // Every string field here must be non-null, since equals is called on each. The name is
        // capitalised by its first character, so "shoe" shows as "Shoe"; an empty name would throw
        // on substring(0, 1).
        if (!pro_name.equals("null")) {
            String uppercaseName = pro_name.substring(0, 1).toUpperCase() + pro_name.substring(1);
            holder.productName.setText(uppercaseName);

            // The strings "no_datas" and "null" both mean there is no image, so the bundled
            // placeholder is shown instead of a Picasso load.
            if (imgUrl.equals("no_datas") || imgUrl.equals("null")) {
                holder.productImage.setImageResource(R.drawable.new_noimage);
            } else {
                Picasso.get().load(imgUrl).into(holder.productImage, null);
            }
        } else {
            holder.productName.setText("");
            // A recycled holder may still have a Picasso load pending from an earlier row.
            // Cancelling it stops that image from replacing the placeholder set next.
            Picasso.get().cancelRequest(holder.productImage);
            holder.productImage.setImageResource(R.drawable.new_noimage);
        }

        // Reset on every bind because holders are reused. The branches below and the
        // reviewed-product check can only hide it again.
        holder.writeReview.setVisibility(View.VISIBLE);
        // "Delivery" and "Delivered" are handled the same way, both using deliveredDate. A
        // deliveredDate equal to today's yyyy-MM-dd reads "Delivered on Today".
        if (status.equals("Delivery") && !pdate.equals("null")) {
            holder.deliveryDate.setText("Delivered on " + relativeDateLabel(pdate));
        } else if (status.equals("Delivered") && !pdate.equals("null")) {
            holder.deliveryDate.setText("Delivered on " + relativeDateLabel(pdate));
        } else if (status.equals("Cancelled") && !ddate.equals("null")) {
            holder.writeReview.setVisibility(View.GONE);
            // relativeDateLabel only chooses the wording here. For today's date formatDeliveryDate
            // returns "Today", giving "Order Cancelled Today". Any other date, tomorrow included,
            // gives "Order Cancelled on " followed by the "MMM dd,yyyy" form.
            if (relativeDateLabel(ddate).equalsIgnoreCase("Today")) {
                holder.deliveryDate.setText("Order Cancelled " + formatDeliveryDate(ddate));
            } else {
                holder.deliveryDate.setText("Order Cancelled on " + formatDeliveryDate(ddate));
            }
        } else {
            // Covers every other status, including the "null" string, and shows the expected
            // delivery day from deliveryDate.
            holder.writeReview.setVisibility(View.GONE);
            if (!ddate.equals("null")) {
                // Any date other than today is shown as "Tomorrow" or as the formatted date.
                String dayLabel = "Today";
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                new SimpleDateFormat("MMM dd,yyyy");
                String todayAsString = null, tomorrowAsString = null;
                try {
                    // The parsed value is discarded; this call only serves as the format check on
                    // ddate.
                    dateFormat.parse(ddate);
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                    Calendar calendar = Calendar.getInstance();
                    Date today = calendar.getTime();
                    calendar.add(Calendar.DAY_OF_YEAR, 1);
                    Date tomorrow = calendar.getTime();
                    todayAsString = simpleDateFormat.format(today);
                    tomorrowAsString = simpleDateFormat.format(tomorrow);
                    Log.e("OMG", "todayAsString = " + todayAsString + " , tomorrowAsString = " + tomorrowAsString + " , ddate = " + ddate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                if (!todayAsString.equalsIgnoreCase(ddate)) {
                    dayLabel = relativeDateLabel(ddate);
                }
                System.out.println(dayLabel);
                // For example, a deliveryDate one day ahead gives "Order will be delivered
                // Tomorrow".
                holder.deliveryDate.setText("Order will be delivered " + dayLabel);
            } else {
                holder.deliveryDate.setText("Order will be delivered ");
            }
        }

        // Matching here ignores case, while the date branches above use exact case. "Pending" and
        // "Ordered" both show as Ordered, "Packed" and "Processing" both show as Packed, and any
        // other value is shown unchanged.
        if (!status.equals("null")) {
            if (status.equalsIgnoreCase("Pending") || status.equalsIgnoreCase("Ordered")) {
                holder.status.setText("Status : Ordered");
            } else if (status.equalsIgnoreCase("Packed") || status.equalsIgnoreCase("Processing")) {
                holder.status.setText("Status : Packed");
            } else {
                holder.status.setText("Status : " + status);
            }
        } else {
            holder.status.setText("Status : ");
        }


        // Runs after the status branches so that a product the user has already reviewed never
        // shows the review button, whatever its status.
        if (MyOrder_Activity.reviewedProductIds.contains(pro_id)) {
            holder.writeReview.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return orders.size();
    }

    /**
     * An inner class, so the click handler can read the adapter's listener field.
     */
    public class OrderViewHolder extends RecyclerView.ViewHolder {
        public TextView productName, deliveryDate, status;
        public ImageView productImage;
        public LinearLayout writeReview;

        public OrderViewHolder(View itemView) {
            super(itemView);
            CardView cardButton = itemView.findViewById(R.id.card);
            productImage = itemView.findViewById(R.id.image_view);
            productName = itemView.findViewById(R.id.text_view_pro);
            deliveryDate = itemView.findViewById(R.id.delivery_date);
            writeReview = itemView.findViewById(R.id.write_review);
            status = itemView.findViewById(R.id.status);

            // Attached once, when the holder is created. getAdapterPosition is read at click time,
            // so the tap uses the row's current position, and NO_POSITION (a removed or not yet
            // laid out row) is ignored.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        int getPosition = getAdapterPosition();
                        OrderItem item;
                        if (getPosition != RecyclerView.NO_POSITION) {
                            // Reads the item from the activity's orderItems rather than this
                            // adapter's orders, so both lists must hold the same items in the same
                            // order.
                            item = ((MyOrder_Activity) listener).orderItems.get(getPosition);
                            Intent intent = new Intent(((MyOrder_Activity) listener), OrderDetailActivity.class);
                            intent.putExtra("order_id", item.orderId);
                            intent.putExtra("invoice_id", item.invoiceId);
                            intent.putExtra("fist_proname", item.productName);
                            ((MyOrder_Activity) listener).startActivity(intent);

                        }
                    }
                }
            });

        }
    }

    /**
     * Parses dateStr as yyyy-MM-dd, formats today and tomorrow in the same pattern, and compares
     * the strings while ignoring case. A match returns "Today" or "Tomorrow"; anything else is
     * reformatted as "MMM dd,yyyy". Because the comparison is on strings, input with a trailing
     * time part never matches either label, although parsing it still succeeds and it is returned
     * in the formatted form.
     */
    public final String relativeDateLabel(String dateStr) {
        String out2 = "";
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat format1 = new SimpleDateFormat("MMM dd,yyyy");
        Date date = null;
        String todayAsString = null, tomorrowAsString = null;
        try {
            date = dateFormat.parse(dateStr);


            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            Calendar calendar = Calendar.getInstance();
            Date today = calendar.getTime();
            // Calendar.add rolls the year over, so on the last day of a year tomorrow becomes the
            // first day of the next year.
            calendar.add(Calendar.DAY_OF_YEAR, 1);
            Date tomorrow = calendar.getTime();
            todayAsString = simpleDateFormat.format(today);
            tomorrowAsString = simpleDateFormat.format(tomorrow);
            Log.e("OMG", "todayAsString = " + todayAsString + " , tomorrowAsString = " + tomorrowAsString + " , ddate = " + dateStr);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        if (todayAsString.equalsIgnoreCase(dateStr)) {
            System.out.println("Today");
            return "Today";
        } else if (tomorrowAsString.equalsIgnoreCase(dateStr)) {
            System.out.println("Tomorrow");
            return "Tomorrow";
        } else
            out2 = format1.format(date);
        System.out.println(out2);
        return out2;
    }

    // Returns "Today" for today's date, otherwise the date as "MMM dd,yyyy"
    public final String formatDeliveryDate(String dateStr) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat format1 = new SimpleDateFormat("MMM dd,yyyy");
        Date date = null;
        String todayAsString = null;
        try {
            date = dateFormat.parse(dateStr);
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            Calendar calendar = Calendar.getInstance();
            Date today = calendar.getTime();
            calendar.add(Calendar.DAY_OF_YEAR, 1);
            Date tomorrow = calendar.getTime();
            todayAsString = simpleDateFormat.format(today);
            // Computed only for the log line; this method returns "Today" or the formatted date
            // and never "Tomorrow".
            String tomorrowAsString = simpleDateFormat.format(tomorrow);
            Log.e("OMG", "todayAsString = " + todayAsString + " , tomorrowAsString = " + tomorrowAsString + " , ddate = " + dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (todayAsString.equalsIgnoreCase(dateStr)) {
            System.out.println("Today");
            return "Today";
        } else {
            String out2 = format1.format(date);
            System.out.println(out2);
            return out2;
        }
    }
}
