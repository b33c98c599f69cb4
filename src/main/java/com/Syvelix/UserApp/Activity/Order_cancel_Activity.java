/*
 * Lets the user cancel an order: it loads cancellation reasons into a list, shows the refund
 * amount and handles the server's cancel-order reply. onCreate reads the order id, invoice id and
 * first product name from the intent, fills the refund text from OrderDetailActivity's static
 * views, and requests the reasons when a network is active. The cancel text, cancel image, back
 * image and cancel layout each get a click listener. onSuccess5 builds the reason adapter from the
 * string response, and onSuccess3 returns to OrderDetailActivity with the same three extras once
 * the cancellation is confirmed. onError2 and onError4 report failures, and onError4 also closes
 * the screen.
 */
package com.Syvelix.UserApp.Activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.Syvelix.UserApp.R;

import app.adapter.CancelOptionAdapter;
import app.listener.StringCallback;
import app.listener.UserCallback;
import app.listeners.CancelOrderClickListener;
import app.listeners.OrderCancelBackListener;
import app.listeners.OrderCancelProxyListener;
import app.listeners.OrderCancelProxyListenerAlt;
import app.model.CancelOption;
import app.network.StringApiCall;
import app.state.AppSession;
import app.ui.api.ApiUrls;
import app.ui.dialog.LoadingDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class Order_cancel_Activity extends AppCompatActivity implements StringCallback, UserCallback {

    public ImageView backButtonImage, cancelImage;
    public TextView refundAmountText, cancelText;
    public LinearLayout cancelLayout;
    public RecyclerView reasonList;
    public List<Object> items = new ArrayList<>();
    public ArrayList<CancelOption> reasons;
    public CancelOptionAdapter reasonAdapter;
    public LoadingDialog progressDialog;
    public EditText detailsEdit;
    /**
     * orderId, invoiceId and firstProductName are kept only to be passed back to
     * OrderDetailActivity after a confirmed cancel, under the same extra keys they were read with.
     */
    public String orderId, invoiceId, firstProductName, blankText = " ";
    public AlertDialog cancelDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_cancel);
        reasonList = findViewById(R.id.reason_recycle);
        LinearLayout refundLinear = findViewById(R.id.refund_details_linear);
        cancelLayout = findViewById(R.id.cancel_linaer);
        TextView paymentText = findViewById(R.id.refund_details);
        refundAmountText = findViewById(R.id.refund_amount);
        cancelText = findViewById(R.id.cancel_text);
        backButtonImage = findViewById(R.id.onback);
        cancelImage = findViewById(R.id.cancel_image);
        detailsEdit = findViewById(R.id.add_details);
        progressDialog = new LoadingDialog(this);
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // Reset to the string "null" on each open, so a reason left in the shared session by an
        // earlier visit is not kept.
        AppSession.instance.cancelReason = "null";
        Intent intent = getIntent();
        orderId = intent.getStringExtra("order_id");
        invoiceId = intent.getStringExtra("invoice_id");
        firstProductName = intent.getStringExtra("fist_proname");
        // Reads OrderDetailActivity's static payment and total views, so that screen must already
        // exist. Any payment text other than exactly "Cash on Delivery" shows the full total as
        // the refund; cash on delivery shows ₹0.
        if (!OrderDetailActivity.paymentMethodText.getText().toString().equals("Cash on Delivery")) {
            refundAmountText.setText(OrderDetailActivity.totalText.getText().toString());
        } else {
            refundAmountText.setText("\u20b9 0");
        }
        reasons = new ArrayList<>();
        reasonList.setHasFixedSize(true);
        reasonList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        Pattern VALID_EMAIL_ADDRESS_REGEX = Pattern.compile("[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}\\@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+");
        Context applicationContext = getApplicationContext();
        boolean connected;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) applicationContext
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if(connectivityManager.getActiveNetworkInfo() != null) {
                connected = true;
            }else
            {
                connected = false;
            }
        } catch (Exception e) {
            connected = false;
        }
        // Offline, onBackPressed closes the screen before the toast, yet onCreate still continues
        // and sets the click listeners below.
        if (connected) {
            View view = getCurrentFocus();
            if (view != null) {
                InputMethodManager inputMethodManager = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
            // The reply is handled by onSuccess5 under the tag "getcancelreason".
            new StringApiCall(this, Order_cancel_Activity.this, "getcancelreason", ApiUrls.cancelReasonUrl);

        } else {
            onBackPressed();
            Toast.makeText(getApplicationContext(), "Cannot connect to Internet! Please check your internet connection.", Toast.LENGTH_LONG).show();

        }
        cancelText.setOnClickListener(new OrderCancelProxyListener(this));
        cancelImage.setOnClickListener(new OrderCancelProxyListenerAlt(this));
        backButtonImage.setOnClickListener(new OrderCancelBackListener(this));
        cancelLayout.setOnClickListener(new CancelOrderClickListener(this));
    }

    public final void hideProgress() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();
    }

    @Override
    public void onError2(int statusCode, String response) {
        Log.e("OMG", "FailureJson == " + response);
        hideProgress();
        if (response.equalsIgnoreCase("Internal Server Error")) {
            Toast.makeText(getApplicationContext(), response, Toast.LENGTH_LONG).show();
        }else
            Toast.makeText(getApplicationContext(), "Some internet issues.We can't process you request", Toast.LENGTH_LONG).show();

    }

    @Override
    public void onSuccess5(String results, String tags) {
        switch (tags) {
            case "getcancelreason":

                try {
                    Log.e("OMG", "getcancelreason = " + results);
                    JSONObject jsonObject = new JSONObject(results);
                    // Status "true" builds the list. Status "false" shows a toast only for
                    // "Internal Server Error" and closes the screen. Any other status does
                    // neither.
                    if (jsonObject.getString("status").equalsIgnoreCase("true")) {

                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        try {
                            // An empty data array sets no adapter.
                            hideProgress();
                            if (jsonArray.length() > 0) {

                                // Each entry needs id, cancel_title, status and remarks. A missing
                                // key jumps to the inner catch, and since the adapter is created
                                // only after the loop, no list is shown at all.
                                for (int i = 0; i < jsonArray.length(); i++) {

                                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                    String resId = jsonObject1.getString("id");
                                    String title = jsonObject1.getString("cancel_title");
                                    String status = jsonObject1.getString("status");
                                    String remarks = jsonObject1.getString("remarks");
                                    reasons.add(new CancelOption(resId, title, status, remarks));
                                }
                                reasonAdapter = new CancelOptionAdapter(Order_cancel_Activity.this, reasons);
                                reasonList.setAdapter(reasonAdapter);


                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (jsonObject.getString("status").equalsIgnoreCase("false")) {
                        hideProgress();
                        String message = jsonObject.getString("message");
                        if (message.equalsIgnoreCase("Internal Server Error")) {
                            Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
                        }
                        onBackPressed();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onError4(int statusCode, String response) {
        Log.e("OMG", "FailureJson == " + response);
        // A response reading exactly "com.android.volley.ClientError" suppresses the toast, but
        // every failure here still closes the screen and hides the dialog.
        if (response.equals("com.android.volley.ClientError")) {

        } else {
            if (response.equalsIgnoreCase("Internal Server Error")) {
                Toast.makeText(getApplicationContext(), response, Toast.LENGTH_LONG).show();
            }else
                Toast.makeText(getApplicationContext(), "Some internet issues.We can't process you request", Toast.LENGTH_LONG).show();

        }
        onBackPressed();
        hideProgress();
    }

    @Override
    public void onSuccess3(JSONObject jsonObject, String tags) {
        switch (tags) {
            case "cancelOrder":
                try {
                    Log.d("OMG", "cancelOrder = " + jsonObject);
                    if (jsonObject.getString("status").equalsIgnoreCase("true")) {
                        hideProgress();
                        String message = jsonObject.getString("message");
                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
                        // Only this exact message, in any case, navigates; other successful
                        // replies only show their message. FLAG_ACTIVITY_CLEAR_TOP removes the
                        // activities above an existing OrderDetailActivity in the task, including
                        // this one.
                        if (message.equalsIgnoreCase("Order Cancelled successfully")) {
                            Intent intent = new Intent(Order_cancel_Activity.this, OrderDetailActivity.class);
                            intent.putExtra("order_id", orderId);
                            intent.putExtra("invoice_id", invoiceId);
                            intent.putExtra("fist_proname", firstProductName);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        }
                    } else {
                        hideProgress();
                        String message = jsonObject.getString("message");
                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }
}
