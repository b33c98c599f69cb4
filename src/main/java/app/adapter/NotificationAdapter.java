/*
 * Shows notification cards with a title, a description that can start collapsed to one line, a
 * fixed image and a relative time such as "3 hours ago", built by formatTimeAgo from the stored
 * date text. Tapping the hide view lowers NotificationActivity.unreadCount and, when a network is
 * active, sends a viewOrderNotification request with the order, notification and user ids. Tapping
 * the card opens MyOrder_Activity. Both tap handlers cast their listener to NotificationActivity
 * and read its notifications list by adapter position, so that list must line up with the one
 * given to this adapter.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.Syvelix.UserApp.Activity.MyOrder_Activity;
import com.Syvelix.UserApp.Activity.NotificationActivity;
import com.Syvelix.UserApp.R;

import app.ui.api.ApiUrls;
import app.model.NotificationItem;
import app.network.LoginApiCall;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.regex.Pattern;

public class NotificationAdapter extends RecyclerView.Adapter {

    public ArrayList<NotificationItem> notificationList ;
    public NotificationClickListener listenerA;
    public NotificationClickListener listenerB;
    //Context
    public Context context;
    public SimpleDateFormat dateFormat;
    /**
     * Turns a Date into coarse elapsed text. Values under 10^12 ms are taken as seconds and
     * scaled, and anything after now or at or below zero gives "in the future". The rest is
     * bucketed: a 90-second gap gives "a minute ago", 45 minutes gives "45 minutes ago", 90
     * minutes gives "an hour ago", 30 hours gives "yesterday" and 80 hours gives "3 days ago".
     */
    public static String formatTimeAgo(Date d){
        Log.d("OMG","date = "+d);
        long time = d.getTime();
        if (time < 1000000000000L) {
            // if timestamp given in seconds, convert to millis
            time *= 1000;
        }
        long now = Calendar.getInstance().getTime().getTime();
        if (time > now || time <= 0) {
            return "in the future";
        }

        final long diff = now - time;
        if (diff < 1 * 60 * 1000) {
            return "moments ago";
        } else if (diff < 2 * 60 * 1000) {
            return "a minute ago";
        } else if (diff < 60 * 60 * 1000) {
            return diff / (60 * 1000) + " minutes ago";
        } else if (diff < 120 * 60 * 1000) {
            return "an hour ago";
        } else if (diff < 24 * 60 * 60 * 1000) {
            return diff / (60 * 60 * 1000) + " hours ago";
        } else if (diff < 48 * 60 * 60 * 1000) {
            return "yesterday";
        } else {
            return diff / (24 * 60 * 60 * 1000) + " days ago";
        }
    }
    public NotificationAdapter(Context context, ArrayList<NotificationItem> notificationList){
        this.context = context;
        this.notificationList = notificationList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(context);

        View view = inflater.inflate(R.layout.notification_card, parent, false);

        NotificationHolder notificationHolder = new NotificationHolder(view);

        return notificationHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        NotificationHolder notificationHolder = (NotificationHolder) holder;

        NotificationItem item = notificationList.get(position);

        String title = item.title;
        String descrption = item.description;
        String hours = item.dateTime;
        String visible = item.viewMoreStatus;

        notificationHolder.titleView.setText(title);
        notificationHolder.descriptionView.setText(descrption);
        // A viewMoreStatus of "0" starts the text collapsed to one line, with the view-more button
        // shown; any other value shows the full text and hides the button.
        if(visible.equalsIgnoreCase("0")) {
            notificationHolder.descriptionView.setSingleLine(true);
            notificationHolder.viewMoreButton.setVisibility(View.VISIBLE);
        }else {
            notificationHolder.descriptionView.setSingleLine(false);
            notificationHolder.viewMoreButton.setVisibility(View.GONE);
        }

        // Expanding changes only this holder's views and is not saved on the item, so once the row
        // is recycled and bound again, viewMoreStatus decides the collapsed state afresh.
        notificationHolder.viewMoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notificationHolder.descriptionView.setSingleLine(false);
                notificationHolder.viewMoreButton.setVisibility(View.GONE);
            }
        });

        notificationHolder.imageView.setImageDrawable((context.getResources().getDrawable(R.mipmap.zip_squre)));
        // Stored times may join the date and time with "&&"; replacing it with a space lets the
        // pattern below parse them.
        if(hours.contains("&&")){
            hours = hours.replace("&&"," ");
        }
        // A new formatter per bind avoids sharing a SimpleDateFormat. It parses in the device's
        // default time zone. If parsing fails, the hours label shows the stored text instead.
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date relativeDate = dateFormat.parse(hours);
            String ho = formatTimeAgo(relativeDate);
            notificationHolder.hoursButton.setText(ho);
        } catch (Exception e1) {
            e1.printStackTrace();
            notificationHolder.hoursButton.setText(hours);
        }

    }

    @Override
    public int getItemCount() {
        return notificationList.size();
    }

    public class NotificationHolder extends RecyclerView.ViewHolder{

        public ImageView imageView;
        public TextView titleView;
        public TextView descriptionView;
        public TextView hideView;
        public Button viewMoreButton;
        public Button hoursButton;

        public NotificationHolder(View itemView) {
            super(itemView);

            imageView = itemView.findViewById(R.id.image_view);
            titleView = itemView.findViewById(R.id.Title);
            descriptionView = itemView.findViewById(R.id.descritpion);
            hideView = itemView.findViewById(R.id.text_hide);
            viewMoreButton = itemView.findViewById(R.id.view_more);
            hoursButton=itemView.findViewById(R.id.hours);


            // This handler needs listenerA to be a NotificationActivity, because it casts the
            // listener to reach notifications, system services and the request; any other
            // implementation throws ClassCastException.
            hideView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (listenerA!=null) {

                        int index = getAdapterPosition();

                        if (index!=RecyclerView.NO_POSITION){
                            // The unread counter is lowered before the network check, so it drops
                            // even when no request is sent, and it drops again on every repeated
                            // tap.
                            NotificationActivity.unreadCount -- ;
                            NotificationItem item = ((NotificationActivity) listenerA).notifications.get(index);
                            String o_id = item.orderId;
                            String u_id = item.userId;
                            // notificationId must be integer text; anything else throws
                            // NumberFormatException out of the click handler.
                            int n_id = Integer.parseInt(item.notificationId);
                            Log.e("OMG","U_ID == "+u_id+" , Notification_ID == "+n_id+" , order_id == "+o_id);

                            HashMap<String, Object> params = new HashMap<>();
                            params.put("order_id",o_id);
                            params.put("notification_id",n_id);
                            params.put("user_id",u_id);

                            Pattern EMAIL_ADDRESS_PATTERN = Pattern.compile(
                                            "[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}" +
                                            "\\@" +
                                            "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}" +
                                            "(" +
                                            "\\." +
                                            "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25}" +
                                            ")+"
                            );

                            // A network counts as available only when an active network exists. If
                            // the lookup throws, it counts as offline and a toast is shown instead
                            // of the request.
                            boolean isNetworkAvailable = false;
                            try {
                                ConnectivityManager cm = (ConnectivityManager) ((NotificationActivity)listenerA).getSystemService(
                                        Context.CONNECTIVITY_SERVICE);
                                isNetworkAvailable = cm.getActiveNetworkInfo() != null;
                            } catch (Exception e1) {
                                isNetworkAvailable = false;
                            }

                            if (isNetworkAvailable) {
                                // The activity is passed as both of the first two arguments,
                                // together with the action name viewOrderNotification, the API
                                // address and the three ids in params.
                                new LoginApiCall(((NotificationActivity)listenerA) ,((NotificationActivity)listenerA), "viewOrderNotification", ApiUrls.API_URL, params);
                            }else {
                                Toast.makeText(((NotificationActivity)listenerA), "Cannot connect to Internet! Please check your internet connection.", Toast.LENGTH_LONG).show();
                            }


                        }

                    }
                }
            });

            // Card taps also need listenerB to be a NotificationActivity. The item is read by
            // position, but MyOrder_Activity is started with no extras from it.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (listenerB!=null){

                        int index = getAdapterPosition();

                        if (index!=RecyclerView.NO_POSITION){

                            NotificationItem item = ((NotificationActivity) listenerB).notifications.get(index);

                            ((NotificationActivity) listenerB).startActivity(new Intent(((NotificationActivity) listenerB),MyOrder_Activity.class));

                        }

                    }

                }
            });

        }
    }

    /**
     * Declares no methods, so the tap handlers rely on the listeners being NotificationActivity
     * instances and not on this type.
     */
    public interface NotificationClickListener{


    }


}
