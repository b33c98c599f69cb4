/*
 * Binds review cards in a RecyclerView. Each bind capitalises the user name, header and
 * description through StringUtils. It colours the rating badge by score and turns the review's
 * date field into "Today", "Yesterday" or a short date via formatDate. The item count is capped by
 * AppSession.instance.reviewCardLimit, which is read on every call.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.Syvelix.UserApp.R;

import app.common.model.ReviewItem;
import app.state.AppSession;
import common.util.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Binds review cards. It shows at most AppSession.reviewCardLimit reviews, even if more are loaded.
 */
public class ReviewAdapter extends RecyclerView.Adapter {

    /**
     * The list is kept by reference, so changes made elsewhere show up after the next notify.
     */
    public ArrayList<ReviewItem> reviews;
    public Context context;


    public ReviewAdapter(Context context, ArrayList<ReviewItem> reviews) {
        this.context = context;
        this.reviews = reviews;

    }

    @Override

    public ReviewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(this.context);
        View view = layoutInflater.inflate(R.layout.review_card, parent, false);
        ReviewViewHolder holder = new ReviewViewHolder(view);

        return holder;
    }

    @Override

    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ReviewItem item = reviews.get(position);
        String id = item.id;
        String rating = item.rating;
        String description = item.description;
        String hour = item.hours;
        String userName = item.userName;
        String header = item.header;

        String userInitial = StringUtils.capitalize(userName, 0, 1, new StringBuilder(), 1);
        String headerInitial = StringUtils.capitalize(header, 0, 1, new StringBuilder(), 1);
        String descriptionInitial = StringUtils.capitalize(description, 0, 1, new StringBuilder(), 1);

        ((ReviewViewHolder) holder).ratingView.setText(rating);
        // The badge colour depends on the rating text. "0" or "1" gives red, "2" gives amber
        // (#FDB813), and any other value, such as "4", gives green (#298E22).
        if (!rating.equalsIgnoreCase("0") && !rating.equalsIgnoreCase("1")) {

            if (rating.equalsIgnoreCase("2")) {
                ((ReviewViewHolder) holder).ratingBackground.setBackgroundColor(Color.parseColor("#FDB813"));
            } else {
                ((ReviewViewHolder) holder).ratingBackground.setBackgroundColor(Color.parseColor("#298E22"));
            }
        } else {
            ((ReviewViewHolder) holder).ratingBackground.setBackgroundColor(Color.RED);
        }
        ((ReviewViewHolder) holder).headerView.setText(headerInitial);
        ((ReviewViewHolder) holder).descriptionView.setText(descriptionInitial);
        ((ReviewViewHolder) holder).userNameView.setText(userInitial);
        // The literal text "null" leaves the hours view empty.
        ((ReviewViewHolder) holder).hoursView.setText("");
        // The hours view is cleared first so that a recycled card never shows an old date. If the
        // value contains "&&", it is split into at most two parts and only the part before the
        // first "&&" is formatted.
        if (!hour.equals("null")) {
            if (hour.contains("&&")) {
                String[] parts = hour.split("&&", 2);
                List<String> tags = new ArrayList<>();
                for (String tag : parts) {
                    tags.add(tag);
                }
                String dateStr = this.formatDate(tags.get(0));
                ((ReviewViewHolder) holder).hoursView.setText(dateStr);

            } else {
                String dateStr = this.formatDate(hour);
                ((ReviewViewHolder) holder).hoursView.setText(dateStr);

            }

        }


    }

    @Override
    public int getItemCount() {
        // For example, with 12 reviews and a limit of 5, only positions 0 to 4 are bound.
        if (this.reviews.size() > AppSession.instance.reviewCardLimit) {
            return AppSession.instance.reviewCardLimit;
        } else {
            return this.reviews.size();
        }
    }

    /**
     * Parses a date in yyyy-MM-dd form. The raw input string, not the parsed date, is compared
     * with today's and yesterday's dates formatted the same way. So only an exactly matching,
     * zero-padded string becomes "Today" or "Yesterday"; any other parsable date is shown as "MMM
     * dd,yyyy". A string that fails to parse returns null.
     */
    public final String formatDate(String ddate) {
        String outputPattern = "MMM dd,yyyy";
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);

        Date date;
        String str = null;

        try {
            date = inputFormat.parse(ddate);
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            Calendar calendar = Calendar.getInstance();
            Date today = calendar.getTime();

            // Moving the calendar back one day after reading today gives yesterday, including
            // across month and year boundaries.
            calendar.add(Calendar.DAY_OF_MONTH, -1);
            Date yesterday = calendar.getTime();

            String todayAsString = format.format(today);
            String yesterdayAsString = format.format(yesterday);

            Log.e("OMG", "todayAsString = " +todayAsString + " , yesterdayAsString = " + yesterdayAsString + " , ddate = " + ddate);
            if (todayAsString.equalsIgnoreCase(ddate)) {
                str = "Today";
                System.out.println(str);
                return str;

            } else if (yesterdayAsString.equalsIgnoreCase(ddate)) {

                str = "Yesterday";
                System.out.println(str);
                return str;
            } else {

                str = outputFormat.format(date);
                System.out.println(str);
                return str;
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }


        return str;
    }

    /**
     * Holds the card's text views and the layout whose background shows the rating colour.
     */
    public class ReviewViewHolder extends RecyclerView.ViewHolder {

        public TextView ratingView;
        public TextView headerView;
        public TextView descriptionView;
        public TextView userNameView;
        public TextView hoursView;
        public LinearLayout ratingBackground;

        public ReviewViewHolder(View itemView) {
            super(itemView);
            this.ratingView = itemView.findViewById(R.id.rating);
            this.headerView = itemView.findViewById(R.id.header);
            this.descriptionView = itemView.findViewById(R.id.description);
            this.userNameView = itemView.findViewById(R.id.user_name);
            this.hoursView = itemView.findViewById(R.id.hours);
            LinearLayout base = itemView.findViewById(R.id.options);
            this.ratingBackground = itemView.findViewById(R.id.linear_rating_background);


            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }
    }
}
