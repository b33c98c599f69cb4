/*
 * After an order is placed, this screen resets per-order session values and removes the ordered
 * products from the user's cart on the server, one request at a time. deleteCartItems sends a
 * request for the first id in the shared PaymentActivity.productIds list and records that id in
 * productId. onSuccess3 handles the "deleteCartUser" response: on a "true" status it removes that
 * id and calls deleteCartItems again until the list is empty. The continue-shopping button and the
 * back key both return to MainActivity and finish this screen.
 */
package com.Syvelix.UserApp.Activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.Syvelix.UserApp.R;

import app.listener.UserCallback;
import app.network.RegisterApiCall;
import app.state.AppSession;
import app.ui.api.ApiUrls;
import app.ui.dialog.LoadingDialog;

import androidx.appcompat.app.AppCompatActivity;

import java.util.HashMap;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class PlaceorderActivity extends AppCompatActivity implements UserCallback {

    /**
     * Shown by deleteCartItems before a request and dismissed by onSuccess3 after each successful
     * step.
     */
    public LoadingDialog progressDialog;
    public Button continueShoppingButton;
    /**
     * Id of the most recently sent delete request, which onSuccess3 removes from the shared list.
     */
    public String productId = "null";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_placeorder);

        // Clears per-order session choices so the next order does not inherit this order's sort,
        // selection, coupon or coupon amount.
        AppSession session = AppSession.instance;
        session.sortOrder = "null";
        session.selectedId = "0";
        session.couponCode = "";
        session.couponAmount = "";

        progressDialog = new LoadingDialog(PlaceorderActivity.this);
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Starts the deletion chain, so it must run after progressDialog is created, because
        // deleteCartItems shows the dialog.
        deleteCartItems();

        continueShoppingButton = (Button) findViewById(R.id.cont_shopping);

        continueShoppingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(PlaceorderActivity.this, MainActivity.class);
                // If MainActivity is already in the back stack, CLEAR_TOP closes the activities
                // above it, so the checkout screens are not reachable with back.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        });

    }


    @Override
    public void onBackPressed() {
        // The back key does the same as the continue-shopping button instead of returning to the
        // payment screen.
        Intent intent = new Intent(PlaceorderActivity.this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public void onSuccess3(JSONObject result, String url) {
        // Only the "deleteCartUser" tag is handled, and responses with any other tag are ignored.
        switch (url) {
            case "deleteCartUser":
                try {
                    Log.e("OMG", "deleteCartUser = " + result);

                    // A response without "status" throws a JSONException that is caught below, so
                    // the id stays in the list and no further request is sent.
                    if (result.getString("status").equalsIgnoreCase("true")) {
                        Log.e("OMG", "mesage = " + result.getString("message") + " , pro_ids = " + productId + " ,  PaymentActivity.product_ids = " + PaymentActivity.productIds);
                        // For example, with the ids [A, B], the first call sends A. A's success
                        // removes A and sends B. B's success removes B, and the next call finds an
                        // empty list and sends nothing.
                        PaymentActivity.productIds.remove(productId);
                        deleteCartItems();
                        // This runs after the next request has already been sent, so the dialog is
                        // dismissed after every successful response.
                        if (progressDialog.isShowing())
                            progressDialog.dismiss();
                    }
                } catch (Exception e) {

                    e.printStackTrace();
                }
                break;

        }

    }

    @Override
    public void onError2(int error_code, String error) {

    }

    /**
     * Sends one deleteCartUser request for the first id in PaymentActivity.productIds, and only when
     * productType is "CartList" in any letter case; each successful response removes that id and
     * sends the next. An empty list sends nothing. productId is left holding the id sent.
     */
    public final void deleteCartItems() {
        for (int i = 0; i < PaymentActivity.productIds.size(); i++) {
            if (PaymentActivity.productType.equalsIgnoreCase("CartList")) {
                productId = PaymentActivity.productIds.get(i);
                HashMap<String, String> params = new HashMap<>();
                params.put("userId", AppSession.instance.userId);
                params.put("productId", productId);
                Pattern.compile("[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}\\@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+");
                Context context = getApplicationContext();
                // The device counts as online when getActiveNetworkInfo returns a non-null value.
                // Any exception from the lookup is treated as offline.
                boolean isNetwork = false;
                try {
                    ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                    isNetwork = cm.getActiveNetworkInfo() != null;
                } catch (Exception e) {
                    isNetwork = false;
                }

                if (isNetwork) {
                    if (!progressDialog.isShowing()) {
                        progressDialog.show();
                    }
                    new RegisterApiCall(this, this, "deleteCartUser", ApiUrls.deleteCartUser, params);
                    // Stops after one request, because onSuccess3 sends the next one.
                    break;

                } else {
                    // When offline, the loop moves on to the next id, so each id shows one toast
                    // and no request is sent.
                    Toast.makeText(getApplicationContext(), "Cannot connect to Internet! Please check your internet connection.", Toast.LENGTH_LONG).show();
                }
            }
        }
    }
}
