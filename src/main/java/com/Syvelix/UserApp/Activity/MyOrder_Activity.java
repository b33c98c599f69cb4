/*
 * Shows the signed-in user's orders as a list with a slide-in animation, or an empty-state panel
 * with a shop-now button. onCreate first requests the user's review status; its callback fills
 * reviewedProductIds and only then calls fetchOrders, so the review list is loaded before any
 * order is shown. The order response is stored in AppSession.instance.orderData. sortAndShowOrders
 * then sorts it by created_at, and populateOrders turns it into OrderItem rows, newest first. The
 * loading dialog is dismissed through hideLoading on each path that ends in a list or the empty
 * layout. On back or on creation, the main screen's menu and bottom-navigation items are
 * re-checked to match the fragment last shown there.
 */
package com.Syvelix.UserApp.Activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.Syvelix.UserApp.R;

import app.adapter.OrderAdapter;
import app.listener.JsonRequestCallback;
import app.listener.TaggedCallback;
import app.model.OrderItem;
import app.network.ApiRequestHolder;
import app.network.JsonApiCall;
import app.state.AppSession;
import app.ui.api.ApiUrls;
import app.ui.dialog.LoadingDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives both network callbacks (onSuccess4 for the JSON review call, onSuccess2 for the
 * raw-string order call), and also acts as the adapter's order-click listener.
 */
public class MyOrder_Activity extends AppCompatActivity implements JsonRequestCallback, TaggedCallback, OrderAdapter.OnOrderClickListener {
    public LinearLayout imageLayout, emptyLayout;
    public ImageView backButton;
    /**
     * Scratch values for the order currently being built in populateOrders; they are reset to the
     * string "null" when an order has no usable items, so one order never inherits the previous
     * order's image or name.
     */
    public String imageUrl = "null", productName = "null", parentId = "null";
    /**
     * Static and raw-typed; holds the JSONObject orders that sortAndShowOrders sorts, and is
     * replaced with a fresh list in each onCreate.
     */
    public static List orderList = new ArrayList();

    public RecyclerView orderRecyclerView;
    public OrderAdapter orderAdapter;
    public ArrayList<OrderItem> orderItems;
    public LoadingDialog loadingDialog; public Button shopNowButton;
    /**
     * Product ids the user has already reviewed, filled from the review-status response; static,
     * so it outlives this instance and is cleared at the start of each onCreate before refilling.
     */
    public static ArrayList<String> reviewedProductIds = new ArrayList<>();

    /**
     * Layout animations to pick from by animationIndex; with the single entry here, the only valid
     * index is 0.
     */
    public int[] layoutAnimations = new int[]{
            R.anim.layout_animation_right_to_left
    };

    /**
     * Index into layoutAnimations used when the list is shown.
     */
    public int animationIndex = 0;
    /**
     * Re-checks the main screen's navigation items before leaving, so they match the fragment that
     * was last open there, then hands off to the back dispatcher.
     */
    @Override
    public void onBackPressed() {
        // Check the menu items of the current or last selected fragment
        if (MainActivity.currentFragment != null) {
            Log.e("OMG", "selectedFragment = " + MainActivity.currentFragment.toString());
            // Matching is done on the fragment's toString text, which contains its class name; an
            // unmatched name leaves all items unchanged, and a null fragment falls back to Home.
            if (MainActivity.currentFragment.toString().contains("HomeFragment")) {
                MainActivity.bottomHomeItem.setChecked(true);
                MainActivity.homeMenuItem.setChecked(true);
            } else if (MainActivity.currentFragment.toString().contains("CategoriesFragment")) {
                MainActivity.bottomCategoriesItem.setChecked(true);
                MainActivity.categoriesMenuItem.setChecked(true);
            } else if (MainActivity.currentFragment.toString().contains("WishlistFragment")) {
                MainActivity.myWishlistMenuItem.setChecked(true);
                MainActivity.bottomWishlistItem.setChecked(true);
            } else if (MainActivity.currentFragment.toString().contains("OfferFragment")) {
                MainActivity.bottomOfferItem.setChecked(true);
            } else if (MainActivity.currentFragment.toString().contains("AccountFragment")) {
                MainActivity.bottomAccountItem.setChecked(true);
                MainActivity.myAccountMenuItem.setChecked(true);
            }
        } else {
            MainActivity.bottomHomeItem .setChecked(true);
            MainActivity.homeMenuItem.setChecked(true);
        }
        // The dispatcher runs any registered back callbacks, or otherwise finishes this activity.
        getOnBackPressedDispatcher().onBackPressed();
    }
    /**
     * Binds the views, syncs the navigation state, starts the review-status request and prepares
     * an empty list; orders are fetched only after that request's callback.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order);

        orderRecyclerView = findViewById(R.id.myorder_recycle);
        emptyLayout = findViewById(R.id.empty_layout);
        shopNowButton = findViewById(R.id.shop_now); imageLayout = findViewById(R.id.dacK_image_layout); backButton = findViewById(R.id.login_backbutton);
        // A transparent window background lets only the dialog's own content show over the screen.
        loadingDialog = new LoadingDialog(this); loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // With one animation the bound is 1 - 1 = 0, so 0 < 0 is false and the index is set back
        // to 0; more entries would make it step by one and wrap.
        if (animationIndex < layoutAnimations.length - 1) {
            animationIndex++;
        } else {
            animationIndex = 0;
        }

        // Check the menu items of the current or last selected fragment
        if (MainActivity.currentFragment != null) {
            Log.e("OMG", "selectedFragment = " + MainActivity.currentFragment.toString());
            // Same navigation sync as onBackPressed, done here so the state matches when this
            // screen opens.
            if (MainActivity.currentFragment.toString().contains("HomeFragment")) {
                MainActivity.bottomHomeItem.setChecked(true);
                MainActivity.homeMenuItem.setChecked(true);
            } else if (MainActivity.currentFragment.toString().contains("CategoriesFragment")) {
                MainActivity.bottomCategoriesItem.setChecked(true);
                MainActivity.categoriesMenuItem.setChecked(true);
            } else if (MainActivity.currentFragment.toString().contains("WishlistFragment")) {
                MainActivity.myWishlistMenuItem.setChecked(true);
                MainActivity.bottomWishlistItem.setChecked(true);

            } else if (MainActivity.currentFragment.toString().contains("OfferFragment")) {
                MainActivity.bottomOfferItem.setChecked(true);
            } else if (MainActivity.currentFragment.toString().contains("AccountFragment")) {
                MainActivity.bottomAccountItem.setChecked(true);
                MainActivity.myAccountMenuItem.setChecked(true);
            }
        } else {
            MainActivity.bottomHomeItem .setChecked(true);
            MainActivity.homeMenuItem.setChecked(true);

        }

        // Cleared before the request so that ids from an earlier visit don't carry over;
        // onSuccess4 appends to it.
        reviewedProductIds.clear();
        String url = ApiUrls.REVIEW_STATUS_URL;
        HashMap<String, String> map = new HashMap<>();
        map.put("user_id", AppSession.instance.userId);
        // Tagged "getReviewStatus"; the result arrives in onSuccess4, which is what triggers
        // fetchOrders.
        new JsonApiCall(this, this, "getReviewStatus", url, map);


        shopNowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent dailyIntent = new Intent(MyOrder_Activity.this, MainActivity.class);
                // CLEAR_TOP brings back an existing MainActivity and drops the screens above it
                // instead of stacking a new copy; finish() then closes this screen.
                dailyIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(dailyIntent);
                finish();
            }
        });

        imageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Fixed size is set because row changes don't resize the RecyclerView itself.
        orderRecyclerView.setHasFixedSize(true);
        orderRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false));
        orderItems = new ArrayList<>();
        // A fresh static list, so orders from a previous instance are not sorted into this one.
        orderList = new ArrayList();


        getApplicationContext();
    }

    /**
     * Dismisses only when showing, so every result path can call it without checking.
     */
    public final void hideLoading() {
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Requests the user's orders when a user id and a network are available; otherwise it shows a
     * toast, and a missing id also switches to the empty layout.
     */
    public final void fetchOrders() {
        // A null or zero-length user id goes to the re-login branch and no request is sent.
        if (AppSession.instance.userId != null && AppSession.instance.userId.length() > 0) {
            Pattern ptr = Pattern.compile("[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}" + "\\@"
                    + "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}" + "(" + "\\." + "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25}"
                    + ")+"
            );

            boolean isConnected = false;
            try {
                ConnectivityManager connectivityManager =
                        (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                // Any active network counts as connected; if the system service throws,
                // isConnected stays false and the offline toast is shown.
                isConnected = networkInfo != null;
            } catch (Exception exception) {
            }

            if (isConnected) {
                if (!loadingDialog.isShowing()) {
                    loadingDialog.show();
                }
                // The user id is appended directly to the orders URL; the response comes back to
                // onSuccess2 under the tag "getOrderItemByUser".
                String url = ApiUrls.ORDER_ITEMS_URL + AppSession.instance.userId;
                new ApiRequestHolder(this, this, "getOrderItemByUser", url);
            } else {
                Toast.makeText(this, "Cannot connect to Internet! Please check your internet connection.", Toast.LENGTH_LONG).show();
            }
        } else {
            // This branch also dismisses the dialog, since onSuccess4 may call here while it is
            // showing.
            Toast.makeText(this, "Select Re-login we can't connect you.", Toast.LENGTH_LONG).show();
            orderRecyclerView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
            hideLoading();
        }

    }

    /**
     * Collects each reviewed product_id when status is "true" (case-insensitive), then always
     * calls fetchOrders, even after a parse error.
     */
    @Override
    public void onSuccess4(JSONObject response, String tag) {
        switch (tag) {
            case "getReviewStatus":
                try {
                    Log.d("OMG", "getReviewStatus = " + response);

                    // A missing status or data key throws; the catch only prints it, so the order
                    // fetch still runs.
                    if (response.getString("status").equalsIgnoreCase("true")) {
                        // JSON array of review objects
                        JSONArray reviewsArray = response.getJSONArray("data");

                        for (int i = 0; i < reviewsArray.length(); i++) {
                            JSONObject reviewObject = reviewsArray.getJSONObject(i);

                            String id = reviewObject.getString("id");
                            String userId = reviewObject.getString("user_id");
                            String productId = reviewObject.getString("product_id");
                            String rating = reviewObject.getString("rating");
                            String description = reviewObject.getString("description");
                            String createdAt = reviewObject.getString("created_at");
                            String status = reviewObject.getString("status");
                            String username = reviewObject.getString("username");
                            String headerUrl = reviewObject.getString("header");

                            // Only product_id is kept; every other key is still read with
                            // getString, so an entry missing any of them aborts the loop at that
                            // entry.
                            reviewedProductIds.add(productId);
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                fetchOrders();
                break;
        }
    }

    /**
     * Parses the order response; a non-empty data array is stored in the session and shown, while
     * a false status, an empty array or any parse error shows the empty layout.
     */
    @Override
    public void onSuccess2(String response, String caller) {
        switch (caller){
            case "getOrderItemByUser":
                try {
                    Log.d("OMG", "getOrderItemByUser == " + response);

                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("status");

                    // price_list and its five keys must all be present, or getString throws and
                    // the catch shows the empty layout.
                    if (status.equalsIgnoreCase("true")) {
                        JSONObject jsonObjectPrice = jsonObject.getJSONObject("price_list");
                        String totalPrice = jsonObjectPrice.getString("total_price");
                        String discountPrice = jsonObjectPrice.getString("discount_price");
                        String taxAmount = jsonObjectPrice.getString("tax_amount_total");
                        String taxPercent = jsonObjectPrice.getString("tax_percent_total");
                        String appliedPrice = jsonObjectPrice.getString("applied_total");
                        JSONArray jsonArrayData = jsonObject.getJSONArray("data");
                        if (jsonArrayData.length() == 0) {
                            orderRecyclerView.setVisibility(View.GONE);
                            emptyLayout.setVisibility(View.VISIBLE);
                            hideLoading();
                        } else {
                            // The session keeps the raw array, and sortAndShowOrders reads it from
                            // there rather than from a parameter.
                            AppSession.instance.orderData = jsonArrayData;
                            sortAndShowOrders();
                        }
                    } else {
                        orderRecyclerView.setVisibility(View.GONE);
                        emptyLayout.setVisibility(View.VISIBLE);
                        hideLoading();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    orderRecyclerView.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.VISIBLE);
                    hideLoading();
                }
                break;
        }

    }

    /**
     * Network failure for a request: logs it, shows a toast only for "Internal Server Error", and
     * reveals the empty layout without hiding the list view.
     */
    @Override
    public void onError(int callerId, String errorMessage, String exceptionCaught) {
        Log.d("OMG", "FailureJson == " + errorMessage);
        if (errorMessage.equalsIgnoreCase("Internal Server Error")) {
            Toast.makeText(getApplicationContext(), errorMessage, Toast.LENGTH_LONG).show();
        }
        emptyLayout.setVisibility(View.VISIBLE);
        hideLoading();
    }

    /**
     * Dismisses the dialog and then sends the order request again through fetchOrders.
     */
    @Override
    public void onError3(int callerId, String errorMessage) {
        Log.e("OMG", "FailureJson == " + errorMessage);

            hideLoading();
            fetchOrders();

    }

    /**
     * Adds each stored order to orderList, sorts the list oldest-first by created_at, and copies
     * it into a JSONArray for populateOrders, which reverses it to newest first.
     */
    public final void sortAndShowOrders() {

            try {

                JSONArray jsonArrayData2=AppSession.instance.orderData;
                for (int i = 0; i < jsonArrayData2.length(); i++) {
                    JSONObject jsonObject1 = jsonArrayData2.getJSONObject(i);
                    // orderList grows across iterations, so each sort covers all orders added so
                    // far.
                    orderList.add(jsonObject1);

                    JSONArray jsonArray = new JSONArray();




                    // The comparator strips "&&" and then "&" from created_at, replacing each with
                    // a space, so a value shaped yyyy-MM-dd&&HH:mm:ss parses as yyyy-MM-dd
                    // HH:mm:ss.
                    if (jsonArrayData2.length() > 0) {
                        // Sort the orders by creation date
                        Collections.sort(orderList, new Comparator() {

                            @Override
                            public int compare(Object o1, Object o2) {
                                JSONObject jsonObject1 = (JSONObject) o1;
                                JSONObject jsonObject2 = (JSONObject) o2;
                                String str1 = null;
                                String str2 = null;
                                try {
                                    str1 = (String) jsonObject1.get("created_at");
                                    str2 = (String) jsonObject2.get("created_at");
                                    // "&&" is replaced before "&", so a double ampersand becomes
                                    // one space rather than two.
                                    if (str1.contains("&&")) {
                                        str1 = str1.replace("&&", " ");
                                    }
                                    if (str1.contains("&")) {
                                        str1 = str1.replace("&", " ");
                                    }
                                    if (str2.contains("&&")) {
                                        str2 = str2.replace("&&", " ");
                                    }
                                    if (str2.contains("&")) {
                                        str2 = str2.replace("&", " ");
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                // If either date fails to parse, or created_at was missing and a
                                // string stayed null, compare remains 0 and the two orders are
                                // treated as equal, keeping their relative order.
                                int compare = 0;
                                try {
                                    compare = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(str1).compareTo(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(str2));
                                } catch (Exception e) {

                                }
                                return compare;
                            }

                        });
                        // The sorted JSONObjects are copied into a JSONArray because
                        // populateOrders reads from that type.
                        for (int j = 0; j < orderList.size(); j++) {
                            jsonArray.put(orderList.get(j));
                        }
                        // Clearing first stops rows from an earlier pass from being duplicated,
                        // since populateOrders appends to orderItems.
                        orderItems.clear();
                        populateOrders(jsonArray);
                    } else {
                        orderRecyclerView.setVisibility(View.GONE);
                        emptyLayout.setVisibility(View.VISIBLE);
                        hideLoading();
                    }

                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
    }

    /**
     * Builds an OrderItem per order, reverses the list, attaches a new adapter, dismisses the
     * dialog and runs the layout animation.
     */
    public final void populateOrders(JSONArray jsonArrayData) {
        try {
            for (int i = 0; i < jsonArrayData.length(); i++) {
                JSONObject jsonObjectData = jsonArrayData.getJSONObject(i);
                // Every key is read with getString, so an order missing any of them throws, and
                // the catch ends the whole method before the adapter is set or the dialog is
                // dismissed.
                String id = jsonObjectData.getString("order_id");
                String invoiceId = jsonObjectData.getString("invoice_id");
                String couponCodeId = jsonObjectData.getString("coupen_code_id");
                String basePrice = jsonObjectData.getString("base_amount");
                String price = jsonObjectData.getString("detected_amount");
                String shippingPrice = jsonObjectData.getString("shipping_amount");
                String shippingPriceDetected = jsonObjectData.getString("detected_shipping_amount");
                String taxAmount = jsonObjectData.getString("tax_amount");
                String grandTotal = jsonObjectData.getString("grand_total");
                String currencyCode = jsonObjectData.getString("currency_code");
                String cancelled = jsonObjectData.getString("cancelled");
                String refund = jsonObjectData.getString("refund");
                String refundAmount = jsonObjectData.getString("refunded_amount");
                String paymentMethodId = jsonObjectData.getString("payment_method_id");
                String transitionId = jsonObjectData.getString("transaction_id");
                String expectedDeliveryDate = jsonObjectData.getString("expected_delivery_date");
                String deliveryDate = jsonObjectData.getString("delivery_date");
                String createdAt = jsonObjectData.getString("created_at");
                String flag = jsonObjectData.getString("flag");

                String firstName = jsonObjectData.getString("first_name");
                String lastName = jsonObjectData.getString("last_name");
                String email = jsonObjectData.getString("email");
                String mobileNumber = jsonObjectData.getString("mobile_number");
                String alternateMobileNumber = jsonObjectData.getString("alternative_mobile_number");
                String address1 = jsonObjectData.getString("address1");
                String address2 = jsonObjectData.getString("address2");
                String cityId = jsonObjectData.getString("city_id");
                String districtId = jsonObjectData.getString("district_id");
                String stateId = jsonObjectData.getString("state_id");
                String countryId = jsonObjectData.getString("country_id");
                String postalCode = jsonObjectData.getString("postal_code");
                String landmark = jsonObjectData.getString("landmark");
                String type = jsonObjectData.getString("type");
                String latitude = jsonObjectData.getString("latitude");
                String longitude = jsonObjectData.getString("longitude");
                String orderStatusId = jsonObjectData.getString("order_status_id");
                String comments = jsonObjectData.getString("comment");

                JSONArray jsonArrayImageObject = jsonObjectData.getJSONArray("items");

                // The image, name and parentId come from the items array's first element, and only
                // when the array is non-empty and its text contains "product_name".
                if (jsonArrayImageObject.toString().contains("product_name") && jsonArrayImageObject.length() > 0) {
                    for (int j = 0; j < jsonArrayImageObject.length(); j++) {
                        JSONObject jsonObjectImage = jsonArrayImageObject.getJSONObject(0);
                        productName = jsonObjectImage.getString("product_name");
                        String tempUrl = jsonObjectImage.getString("image");
                        parentId = jsonObjectImage.getString("parentId");
                        // Spaces in the image path are encoded as %20 before it is prefixed with
                        // the store image base URL.
                        if (tempUrl.contains(" ")) {
                            tempUrl = tempUrl.replace(" ", "%20");
                        }
                        imageUrl = ApiUrls.storeAdminImagesUrl + tempUrl;
                    }
                } else {
                    // Without usable items the row gets the literal string "null" for image, name
                    // and parentId.
                    imageUrl = "null";
                    productName = "null";
                    parentId = "null";
                }

                // The raw items array is passed along with the parsed fields.
                OrderItem orderItem = new OrderItem(imageUrl, productName, parentId, invoiceId, couponCodeId, id, basePrice, price, shippingPrice, shippingPriceDetected, taxAmount, grandTotal, currencyCode, cancelled, refund, refundAmount, paymentMethodId, transitionId, expectedDeliveryDate, deliveryDate, createdAt, flag, firstName, lastName, email, mobileNumber, alternateMobileNumber, address1, address2, cityId, districtId, stateId, countryId, postalCode, landmark, type, latitude, longitude, orderStatusId, comments, jsonArrayImageObject);
                this.orderItems.add(orderItem);
            }

            // Reverse the list so the newest orders come first
            ArrayList<OrderItem> orderItems = this.orderItems;
            // Reverses the ascending sort into newest first: with 3 items, --size yields 2, 1, 0
            // and the loop stops at -1.
            ArrayList<OrderItem> reversedItems = new ArrayList<>();
            int size = orderItems.size();
            while (--size >= 0) {
                reversedItems.add(orderItems.get(size));
            }
            this.orderItems = reversedItems;

            // A new adapter is made on each call, using the reversed list.
            orderAdapter = new OrderAdapter(getApplicationContext(), this.orderItems);
            orderRecyclerView.setAdapter(orderAdapter);
            // Row clicks are routed back to this activity as the OnOrderClickListener.
            orderAdapter.listener = this;
            hideLoading();

            // The animation is set after the adapter and then scheduled, so it plays on the rows
            // just bound.
            LayoutAnimationController animationController =
                    AnimationUtils.loadLayoutAnimation(this, layoutAnimations[animationIndex]);
            orderRecyclerView.setLayoutAnimation(animationController);

            // Notify the adapter and schedule the animation
            orderAdapter.notifyDataSetChanged();
            orderRecyclerView.scheduleLayoutAnimation();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
