/*
 * Handles the cancel-order button. It checks that a cancellation reason was chosen in the shared
 * session, and it requires typed details when the reason is "None of above". Then it shows a
 * confirmation dialog. Confirming builds a JSON entry with the order id, comment, status 5 and
 * reason, and appends it to the activity's items list. When a network is active, it shows the
 * progress dialog and passes the list under the key "array" to LoginApiCall with the cancel-order
 * URL and the tag "cancelOrder".
 */
package app.listeners;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.Syvelix.UserApp.Activity.Order_cancel_Activity;
import com.Syvelix.UserApp.R;

import java.util.HashMap;
import java.util.regex.Pattern;

import org.json.JSONObject;

import app.ui.api.ApiUrls;
import app.network.LoginApiCall;
import app.state.AppSession;

public class CancelOrderClickListener implements View.OnClickListener {
    public final Order_cancel_Activity activity;

    public CancelOrderClickListener(Order_cancel_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {

        // The session keeps the reason as a string. The literal text "null" marks that no reason
        // has been picked yet. Because equals is called on it, the field itself must never be a
        // Java null.
        String lastError = AppSession.instance.cancelReason;

        if (lastError.equals("null")) {
            Toast.makeText(activity.getApplicationContext(), "Please select reason for cancellation", Toast.LENGTH_LONG).show();
        } else {
            // For the catch-all reason the details box is mandatory. An empty box sets an inline
            // error, moves focus to it and returns before any dialog is built.
            if (lastError.equalsIgnoreCase("None of above")) {
                activity.blankText = activity.detailsEdit.getText().toString();

                if (TextUtils.isEmpty(activity.blankText)) {
                    activity.detailsEdit.setError("Please enter reason for cancellation");
                    activity.detailsEdit.requestFocus();
                    return;
                }
            } else {
                // For a listed reason the details are optional and are copied only when present.
                // If the box is empty, blankText keeps whatever it held before.
                if (activity.detailsEdit.getText().length() > 0) {
                    activity.blankText = activity.detailsEdit.getText().toString();
                    Log.d("", "comment = " + activity.blankText);
                }
            }

            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(activity, R.style.DialogTheme);

            builder.setTitle("Cancel Order");
            builder.setMessage("If you want to cancel order " + activity.firstProductName);

            // The button that actually cancels is registered as the negative button. The positive
            // button below only closes the dialog.
            builder.setNegativeButton("Yes", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int which) {

                    JSONObject object = new JSONObject();

                    try {
                        object.put("orderId", activity.orderId);
                        object.put("comment", activity.blankText);
                        object.put("status", 5);
                        object.put("reason", AppSession.instance.cancelReason);
                        // The entry is appended rather than replacing earlier ones. For example,
                        // confirming twice on the same screen sends an array holding two entries.
                        activity.items.add(object);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    HashMap<String, Object> params = new HashMap<String, Object>();
                    params.put("array", activity.items);
                    Log.e("", "paramsforgot = " + params);

                    Pattern USER_PW_PATTERN1 = Pattern.compile("");

                    int status = 0;

                    // Only a non-null active NetworkInfo counts as connected. An exception during
                    // the lookup is treated as offline, so the request is sent only when status
                    // ends as 1.
                    try {
                        ConnectivityManager cm;
                        cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
                        NetworkInfo activeNetwork;
                        activeNetwork = cm.getActiveNetworkInfo();
                        if (activeNetwork != null) // connected to the internet
                        {
                            status = 1;
                        }
                    } catch (Exception e) {
                        status = 0;
                    }

                    if (status == 1) {

                        // The progress dialog is shown only if it is not already visible, which
                        // avoids calling show again on a repeated confirm.
                        if (!activity.progressDialog.isShowing()) {
                            activity.progressDialog.show();
                        }
                        // The created object is not stored. The request is handed off through the
                        // constructor alone.
                        LoginApiCall oauth = new LoginApiCall(activity, activity, "cancelOrder", ApiUrls.cancelOrderUrl, params);
                    } else {
                        Toast.makeText(activity, "Cannot connect to Internet! Please check your internet connection.", Toast.LENGTH_LONG).show();
                    }
                }
            });

            builder.setPositiveButton("", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int which) {
                    activity.cancelDialog.dismiss();
                }
            });
            // The dialog is kept on the activity so the positive button's handler can dismiss it.
            activity.cancelDialog = builder.create();
            activity.cancelDialog.show();
            // AlertDialog buttons exist only after show(), so the colours must be applied after
            // the dialog is displayed.
            activity.cancelDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(activity.getResources().getColor(R.color.BLACK));
            activity.cancelDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(activity.getResources().getColor(R.color.appColor));
        }
    }
}
