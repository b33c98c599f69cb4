/*
 * Validates the order screen's review form and submits it. The trimmed summary and review must be
 * non-blank, and the rating must be above zero. Valid input builds a parameter map from the
 * session user id, this product, the rating, a display name and both texts. With an active
 * network, the shared loading dialog is shown and the map is handed to ParamsSenderO under the tag
 * "addReview"; without one, a toast is shown and nothing is sent.
 */
package app.listeners;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.Syvelix.UserApp.Activity.OrderDetailActivity;

import app.ui.api.ApiUrls;
import app.network.ParamsSenderO;
import app.state.AppSession;

import java.util.HashMap;
import java.util.regex.Pattern;

public class OrderDetailReviewSubmitListener implements View.OnClickListener {

    public final OrderDetailActivity activity;
    public final String productId;

    public OrderDetailReviewSubmitListener(OrderDetailActivity activity, String productId) {
        this.activity = activity;
        this.productId = productId;
    }

    @Override
    public void onClick(View v) {
        final String summaryString = activity.summaryInput.getText().toString().trim();
        final String reviewString = activity.reviewInput.getText().toString().trim();
        // The float rating becomes text, so 4 stars gives "4.0" and no stars gives "0.0", which is
        // the value the zero check compares against.
        final String ratingString = String.valueOf(activity.ratingBar.getRating());

        // The checks stop at the first failing field, which gets an error message and takes focus.
        if (TextUtils.isEmpty(summaryString)) {
            activity.summaryInput.setError("Please enter your summary");
            activity.summaryInput.requestFocus();

        } else if (TextUtils.isEmpty(reviewString)) {
            activity.reviewInput.setError("Please enter your review");
            activity.reviewInput.requestFocus();

        } else if (ratingString.equalsIgnoreCase("0.0")) {
            Toast.makeText(activity.getApplicationContext(), "Please give star rating", Toast.LENGTH_LONG).show();

        } else {
            HashMap<String, String> params = new HashMap<>();
            params.put("user_id", AppSession.instance.userId);
            params.put("product_id", productId);
            params.put("rating", ratingString);
            // Uses the order's first name unless it is the literal string "null", then its last
            // name under the same rule, else the session first name.
            params.put("user_name", !activity.firstName.equals("null") ? activity.firstName : !activity.lastName.equals("null") ? activity.lastName : AppSession.instance.firstName);
            params.put("title", summaryString);
            params.put("description", reviewString);

            Log.e("OMG", "paramas =  " + params);

            Pattern pattern = Pattern.compile("[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}" + "\\@" + "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}" + "(" + "\\." + "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25}" + ")+");

            boolean isInternet;
            Context context = activity.getApplicationContext();

            // Any exception while querying connectivity counts as offline, as does a null active
            // network.
            try {
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                isInternet = networkInfo != null;
            } catch (Exception e) {
                isInternet = false;
            }

            if (isInternet) {
                // The dialog is shown only if it is not already showing, so a repeated tap does
                // not show it again.
                if (!activity.loadingDialog.isShowing()) {
                    activity.loadingDialog.show();
                }
                // The instance is created and not stored, and "addReview" names the request.
                ParamsSenderO arrayleavesmobile = new ParamsSenderO(activity, activity, "addReview", ApiUrls.ADD_REVIEW, params);

            } else {
                Toast.makeText(activity.getApplicationContext(), "Cannot connect to Internet! Please check your internet connection.", Toast.LENGTH_LONG).show();
            }
        }
    }
}
