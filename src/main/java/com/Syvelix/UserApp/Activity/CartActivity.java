/*
 * Shows the shopping cart for either a logged-in user or a guest, and handles changing quantities,
 * removing items, adding an item to the wishlist and going on to checkout. loadCart drives the
 * screen. For a logged-in user it first gets a shipping cost through a customer-address request
 * and a pincode-availability request. It then requests the cart contents, keyed by
 * AppSession.instance.userId or GuestSession.instance.user. Successful replies are handled in
 * onSuccess2, onSuccess3 or onSuccess4, where a string tag picks the branch that fills the price
 * panel, builds CartItem objects for CartAdapter, and keeps AppSession lists, counters and
 * MainActivity's cart badge in step. State is shared through fields such as cartMode, appliedTotal
 * and the parallel stockList and productNames lists, and cartMode must be set by a cart load
 * before removeFromCart does anything.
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
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.Syvelix.UserApp.R;

import app.adapter.CartAdapter;
import app.listener.JsonRequestCallback;
import app.listener.TaggedCallback;
import app.listener.UserCallback;
import app.model.CartItem;
import app.network.ApiRequestHolder;
import app.network.JsonApiCall;
import app.network.ParamsSender;
import app.network.RegisterApiCall;
import app.state.AppSession;
import app.state.GuestSession;
import app.ui.api.ApiUrls;
import app.ui.dialog.LoadingDialog;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Serves as the callback target for several request helpers at once, through UserCallback,
 * JsonRequestCallback and TaggedCallback, and for CartAdapter through CartListener. Every request
 * passes a tag string, and the matching success method switches on that tag, so a new request type
 * needs both a tag and a case in the right onSuccess method.
 */
public class CartActivity extends AppCompatActivity implements UserCallback, JsonRequestCallback, CartAdapter.CartListener, TaggedCallback {

    /**
     * URL of the image shown for the item being parsed, built from ApiUrls.adminImagesUrl plus the
     * file name of the last entry in that item's images array, then passed into the item's
     * CartItem.
     */
    public String imageUrl;

    /**
     * Bottom-bar total, set to the same figure as detailTotal: applied_total plus the shipping
     * cost.
     */
    public TextView totalCartPrice;
    public LinearLayout buyNowLayout;
    public TextView buyNowText;
    public ImageView buyNowImage;
    public RecyclerView cartRecycler;
    public LinearLayout discountLayout;
    public LinearLayout emptyLayout;
    public LinearLayout backImageLayout;
    /**
     * Items built from the latest cart response, in server order. CartAdapter is created over this
     * list, and updateQuantity indexes into it by adapter position.
     */
    public ArrayList<CartItem> cartItems;
    public Button shopNowButton;
    public TextView detailPrice;
    public TextView detailDeliveryAmount;
    public TextView detailDiscount;
    public TextView detailTotal;
    public CartAdapter cartAdapter;
    /**
     * applied_total from the last logged-in cart response, as text. "0" means no total is known
     * yet, and the PincodeAvailability branch then skips rewriting the totals.
     */
    public String appliedTotal = "0";
    /**
     * Attribute array of the item being parsed, or null when the server sends the text "null".
     * Reassigned for each item before its CartItem is built.
     */
    public JSONArray attributes = new JSONArray();
    public CoordinatorLayout coordinatorLayout;
    /**
     * Shared loading dialog. Requests call showProgress before they start and response branches
     * call hideProgress, so a branch that returns without hiding it leaves the dialog on screen.
     */
    public LoadingDialog progressDialog;
    public LinearLayout deliveryAmtLayout;
    public LinearLayout priceLinearLayout;
    public TextView deliveryAmount;
    /**
     * Stock value of each cart item, as text, kept at the same index as its cartItems entry. The
     * buy-now click treats the exact string "0" as out of stock.
     */
    public ArrayList<String> stockList = new ArrayList<>();
    /**
     * Product name of each cart item, at the same index as stockList, so an out-of-stock index can
     * be turned into a name for the toast.
     */
    public ArrayList<String> productNames = new ArrayList<>();
    /**
     * Which cart was last requested, "viewUserCart" or "viewGuestCart". removeFromCart picks its
     * delete endpoint from it. While it still holds "null", removeFromCart sends nothing.
     */
    public String cartMode = "null";
    /**
     * Product id that the addToWishlistUser response removes from the cart once the wishlist call
     * succeeds.
     */
    public String pendingProductId;
    /**
     * Product id that the addToWishlistUser response adds to or removes from AppSession
     * wishlistIds, depending on the message text.
     */
    public String wishlistProductId;

    /**
     * Layout animations the cart list can play, chosen by animIndex. With a single entry the index
     * always ends up at 0.
     */
    public int[] layoutAnimations = {
        R.anim.layout_animation_right_to_left
    };
    /**
     * Index into layoutAnimations, moved forward once in onCreate and read when the user cart list
     * is bound.
     */
    public int animIndex = 0;
    /**
     * Number of items counted in the latest cart response, copied into AppSession cartQuantity
     * once parsing finishes.
     */
    public int cartCount = 0;

    /**
     * Plain delegation to the default back behaviour. It is also called from code after a failed
     * connectivity check or an onError2 reply to leave the screen.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Binds the views, resets the sort marker, syncs MainActivity's menu check state, sets up the
     * list and starts the first loadCart.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cart_page);
        cartRecycler = findViewById(R.id.cart_recycle);
        TextView cartNotFoundText = findViewById(R.id.cart_notfound);
        shopNowButton = findViewById(R.id.shop_now);
        buyNowLayout = findViewById(R.id.buy_now);
        discountLayout = findViewById(R.id.discount_layout);
        totalCartPrice = findViewById(R.id.total_Cart_price);
        buyNowImage = findViewById(R.id.buy_now_image);
        buyNowText = findViewById(R.id.buy_now_text);
        emptyLayout = findViewById(R.id.empty_layout);
        backImageLayout = findViewById(R.id.dacK_image_layout);
        coordinatorLayout = findViewById(R.id.co_ordinate);
        LinearLayout layoutTax = findViewById(R.id.tax_coloum);
        detailPrice = findViewById(R.id.detail_price);
        detailDiscount = findViewById(R.id.detail_discount);
        detailDeliveryAmount = findViewById(R.id.detail_delivry_amount);
        deliveryAmtLayout = findViewById(R.id.delivery_amt_layout);
        priceLinearLayout = findViewById(R.id.price_linear);
        deliveryAmount = findViewById(R.id.delivry_amount);
        detailTotal = findViewById(R.id.detail_total);
        progressDialog = new LoadingDialog(this);

        // A transparent window background lets only the dialog's own content show over the cart.
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


        Log.e("OMG", "Gust_Prefernce.getInstance().gust_user = " + GuestSession.instance.user);
        Log.e("OMG", "Main_prefence.getInstance().user_id = " + AppSession.instance.userId);

        // Hidden until a cart response with both total_price and tax_amount_total fills the price
        // panel.
        priceLinearLayout.setVisibility(View.GONE);

        // Step to the next layout animation, wrapping around at the end
        if (animIndex < layoutAnimations.length - 1) {
            // With the current one-entry array, animIndex starts at 0, the test 0 < 0 fails, and
            // the else branch keeps it at 0.
            animIndex = animIndex + 1;
        } else {
            animIndex = 0;
        }

        // The buy-now click writes "CartActivity" into sortOrder before opening login. Resetting
        // it to "null" each time the screen is created clears that marker.
        AppSession.instance.sortOrder = "null";

        // Matches the fragment's toString text, which normally holds its class name, to decide
        // which bottom-bar and drawer items in MainActivity to check while the cart is open.
        if (MainActivity.currentFragment != null) {
            Log.e("OMG", "selectedFragment = " + MainActivity.currentFragment.toString());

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
                // Only a bottom-bar item is checked for the offer screen. No drawer item is
                // changed here.
                MainActivity.bottomOfferItem.setChecked(true);
            } else if (MainActivity.currentFragment.toString().contains("AccountFragment")) {
                MainActivity.bottomAccountItem.setChecked(true);
                MainActivity.myAccountMenuItem.setChecked(true);
            }
        } else {
            // With no current fragment recorded, the home items are checked.
            MainActivity.bottomHomeItem.setChecked(true);
            MainActivity.homeMenuItem.setChecked(true);
        }

        cartItems = new ArrayList<>();
        cartRecycler.setHasFixedSize(true);

        // A vertical, non-reversed list. Every CartItem is one row from top to bottom.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        cartRecycler.setLayoutManager(linearLayoutManager);

        // loadCart also attaches the click listeners, so the screen is not interactive until it
        // runs.
        loadCart();

    }

    /**
     * Starts the shipping lookup for a logged-in user, shows the cached shipping label and cart
     * badge, requests the cart for the user or the guest, and attaches the click listeners. It is
     * called again after a successful delete, so those listeners are replaced on each call.
     * Results arrive in onSuccess2 and onSuccess3.
     */
    public final void loadCart() {

        // A non-empty userId marks a logged-in user. Only they get the address and pincode lookups
        // that set the shipping cost.
        if (AppSession.instance.userId.length() > 0) {
            String customerParams;
            try {
                // Addresses are cached in AppSession. When the cache is empty, they are fetched
                // first and the getCustomerAddress reply continues with the pincode request.
                JSONArray jsonArray = AppSession.instance.customerAddresses;
                if (jsonArray.length() == 0) {
                    customerParams = ApiUrls.customerAddressUrl + AppSession.instance.userId;
                    showProgress();
                    // The reply to this request arrives in onSuccess2 under the tag
                    // "getCustomerAddress".
                    new ApiRequestHolder(this, this, "getCustomerAddress", customerParams);
                } else {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        String selected_pincode = jsonArray.getJSONObject(0).getString("postal_code");
                        // The pincode request carries only the postal_code of the stored address,
                        // under the key "pincode".
                        HashMap<String, String> hashMap2 = new HashMap<>();
                        hashMap2.put("pincode", selected_pincode);
                        Pattern.compile("[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}\\@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}"
                                + "(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+");
                        Context context = this;
                        // Any non-null active network counts as online. An exception while asking
                        // the ConnectivityManager leaves the flag false.
                        boolean isNetworkAvailable = false;
                        try {
                            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                            if (activeNetwork != null)
                                isNetworkAvailable = true;
                        } catch (Exception e) {
                            // treated as offline
                        }
                        if (isNetworkAvailable) {
                            showProgress();
                            // The reply arrives in onSuccess3 under "PincodeAvailability" and sets
                            // AppSession shippingCost and the delivery label.
                            new ParamsSender(this, this, "PincodeAvailability", ApiUrls.pincodeUrl, hashMap2);
                        } else {
                            // Offline here only shows a toast. The cart request below still runs
                            // its own connectivity check.
                            Toast.makeText(this, "Cannot connect to Internet! Please check your internet connection.", Toast.LENGTH_LONG).show();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Guests have no address, so the delivery row is hidden instead of being priced.
            deliveryAmtLayout.setVisibility(View.GONE);
        }

        // Shipping cost label
        if (AppSession.instance.shippingCost == 0) {
            // Shows the shipping cost already held in AppSession, which may be from an earlier
            // pincode reply. A pending pincode reply rewrites this label later.
            deliveryAmount.setText("(FREE !)");
        } else {
            try {
                // getBytes and new String with a charset name both declare the checked
                // UnsupportedEncodingException, so the catch writes the same label straight from
                // the literal.
                byte[] bytes = "\u20B9".getBytes("UTF-8");
                String rupee = new String(bytes, "UTF-8");
                deliveryAmount.setText(rupee + " " + AppSession.instance.shippingCost);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                deliveryAmount.setText("\u20B9 " + AppSession.instance.shippingCost);
            }
        }
        // Empties the list before the request so a reload does not add items on top of the
        // previous response.
        cartItems.clear();
        // Shows the cached count right away. The cart response replaces it with the counted number
        // of items.
        MainActivity.updateCartBadge(AppSession.instance.cartQuantity);

        // When the cart was opened from a product page, that page's cart counter is updated too.
        if (AppSession.instance.cartOpenedFrom.equalsIgnoreCase("SingleProductActivity")) {
            SingleProductActivity.showCartCount(AppSession.instance.cartQuantity);
        }


        getApplicationContext();

        String cartParams;
        // Logged-in users fetch their cart by userId, and guests by the guest session id. Both
        // replies are parsed in onSuccess3.
        if (AppSession.instance.userId.length() > 0) {
            cartParams = ApiUrls.viewUserCartUrl;
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("userId", AppSession.instance.userId);

            cartItems.clear();
            stockList.clear();
            productNames.clear();
            // Records the mode before sending, so removeFromCart can choose the user delete
            // endpoint even before the reply arrives.
            cartMode = "viewUserCart";
            Pattern.compile("[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}\\@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}"
                    + "(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+");
            Context context = getApplicationContext();
            boolean isNetworkAvailable = false;
            try {
                ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                if (activeNetwork != null)
                    isNetworkAvailable = true;
            } catch (Exception e) {
                // treated as offline
            }
            if (isNetworkAvailable) {
                hideKeyboard();
                showProgress();
                // The reply arrives in onSuccess3 under "viewUserCart".
                new RegisterApiCall(this, this, "viewUserCart", cartParams, hashMap);
            } else {
                // Without a connection the cart cannot be shown, so the screen closes and a toast
                // explains why.
                onBackPressed();
                Toast.makeText(getApplicationContext(), "Cannot connect to Internet! Please check your internet connection.", Toast.LENGTH_LONG).show();
            }
        } else {
            cartParams = ApiUrls.viewGuestCartUrl;
            HashMap<String, String> paramsubmit = new HashMap<String, String>();
            // The guest session id is sent under the same "userId" key that the user request uses.
            paramsubmit.put("userId", GuestSession.instance.user);
            cartItems.clear();
            stockList.clear();
            productNames.clear();
            // Selects the guest delete endpoint for later removals.
            cartMode = "viewGuestCart";
            Pattern.compile("[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}\\@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}"
                    + "(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+");
            Context context = getApplicationContext();
            boolean isNetworkAvailable = false;
            try {
                ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                if (activeNetwork != null)
                    isNetworkAvailable = true;
            } catch (Exception e) {
                // treated as offline
            }

            if (isNetworkAvailable) {
                hideKeyboard();
                showProgress();
                // The reply arrives in onSuccess3 under "viewGuestCart".
                new RegisterApiCall(this, this, "viewGuestCart", cartParams, paramsubmit);
            } else {
                onBackPressed();
                Toast.makeText(getApplicationContext(), "Cannot connect to Internet! Please check your internet connection.", Toast.LENGTH_LONG).show();
            }
        }

        // Checkout needs a logged-in user and no item with stock "0". Otherwise it shows a toast
        // for each such item and stays on the cart.
        buyNowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                // A non-empty firstName (logged in) lets checkout proceed. Otherwise "CartActivity"
                // is stored in sortOrder before the login screen opens.
                if (AppSession.instance.firstName.length() > 0) {
                    // For example, with stockList ["5","0","0"] and productNames ["A","B","C"],
                    // toasts appear for B and C and the order summary is not opened. This relies
                    // on both lists sharing the cartItems order.
                    if (stockList.contains("0")) {
                        for (int i = 0; i < stockList.size(); i++) {
                            String stock = "0";
                            if (stockList.get(i).equalsIgnoreCase(stock)) {
                                String ProductName = productNames.get(i);
                                Toast.makeText(CartActivity.this.getApplicationContext(), "Sorry " + ProductName + " is out of stock. please remove it "
                                        , Toast.LENGTH_LONG).show();
                            }
                        }
                    } else {
                        intent = new Intent(CartActivity.this, OrderSummeryActivity.class);
                        // Tells the order summary screen that the order comes from the cart list
                        // and not from a single product.
                        intent.putExtra(AppSession.orderCardKey, "CartList");
                        startActivity(intent);
                    }
                } else {
                    AppSession.instance.sortOrder = "CartActivity";
                    intent = new Intent(CartActivity.this, LoginActivity.class);
                    startActivity(intent);
                }
            }
        });

        // The image and the text inside the buy-now bar forward their taps to the bar, so all
        // three run the same checkout logic.
        buyNowImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buyNowLayout.performClick();
            }
        });

        buyNowText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buyNowLayout.performClick();
            }
        });

        // FLAG_ACTIVITY_CLEAR_TOP brings back an existing MainActivity and removes screens above
        // it, and finish closes the cart as well.
        shopNowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CartActivity.this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        });

        backImageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onBackPressed();
            }
        });
    }

    /**
     * The isShowing guard lets several request paths call this without stacking show calls on the
     * same dialog.
     */
    public final void showProgress() {
        if (!progressDialog.isShowing())
            progressDialog.show();
    }

    /**
     * Safe to call when nothing is showing, which matters because many reply branches call it
     * unconditionally.
     */
    public final void hideProgress() {
        if (progressDialog.isShowing())
            progressDialog.dismiss();
    }

    /**
     * Only the exact text "Internal Server Error", compared case-insensitively, reaches the user
     * as a toast. Other errors are just logged. The dialog is hidden in every case and the screen
     * stays open.
     */
    @Override
    public void onError(int from, String errorMsg, String jsonObj) {
        Log.e("OMG", "FailureJson == " + errorMsg);
        if (errorMsg.equalsIgnoreCase("Internal Server Error")) {
            Toast.makeText(getApplicationContext(), errorMsg, Toast.LENGTH_LONG).show();
        }
        hideProgress();
    }

    /**
     * Hides the soft keyboard only when some view holds focus, because the window token is taken
     * from that view.
     */
    public final void hideKeyboard() {
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Handles the address reply, which comes in as a raw string and is parsed here. A "true"
     * status caches the address array in AppSession so later loadCart calls skip this request. A
     * non-empty array leads on to the pincode request, and an empty one hides the delivery row.
     * Any other tag is ignored.
     */
    @Override
    public void onSuccess2(String jsonObject, String objectParams) {
        switch (objectParams) {
            case "getCustomerAddress":
                try {
                    JSONArray addressArr;
                    Log.e("OMG", "getCustomerAddress == " + jsonObject);
                    JSONObject jsonObject1 = new JSONObject(jsonObject);
                    String status_1 = jsonObject1.getString("status");
                    if (status_1.equalsIgnoreCase("true")) {
                        addressArr = jsonObject1.getJSONArray("customer");
                        addressArr = jsonObject1.getJSONArray("data");
                        // Caching here is what lets the next loadCart go straight to the pincode
                        // check.
                        AppSession.instance.customerAddresses = addressArr;
                        if (addressArr.length() != 0) {
                            for (int i = 0; i < addressArr.length(); i++) {
                                String selected_pincode = addressArr.getJSONObject(0).getString("postal_code");
                                HashMap<String, String> hashMap2 = new HashMap<>();
                                hashMap2.put("pincode", selected_pincode);
                                Pattern.compile("[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}\\@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}"
                                        + "(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+");
                                Context context = this;
                                boolean isNetworkAvailable = false;
                                try {
                                    ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                                    NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                                    if (activeNetwork != null)
                                        isNetworkAvailable = true;
                                } catch (Exception e) {
                                    // treated as offline
                                }
                                if (isNetworkAvailable) {
                                    // The dialog stays up through the pincode request and is
                                    // hidden by the PincodeAvailability branch.
                                    showProgress();
                                    new ParamsSender(this, this, "PincodeAvailability", ApiUrls.pincodeUrl, hashMap2);
                                } else {
                                    hideProgress();
                                    Toast.makeText(this, "Cannot connect to Internet! Please check your internet connection.", Toast.LENGTH_LONG).show();
                                }
                            }
                        } else {
                            // No saved address means no pincode to check, so the delivery row is
                            // hidden and loading ends.
                            hideProgress();
                            deliveryAmtLayout.setVisibility(View.GONE);
                        }
                    } else {
                        // A status other than "true" only ends loading. The delivery row keeps
                        // whatever state it had.
                        hideProgress();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Routes every reply that arrives as a JSONObject by tag: both cart views, the pincode check,
     * both deletes, the wishlist view and the add-to-wishlist reply. A tag without a case is
     * ignored.
     */
    @Override
    public void onSuccess3(JSONObject jsonObject, String objectParams) {
        switch (objectParams) {

            case "viewUserCart":
                try {
                    // Cleared again here because onSuccess4 can also start this reload, and it
                    // must not keep earlier rows.
                    cartItems.clear();
                    Log.e("OMG", "viewUserCart = " + jsonObject);
                    int total_price, i_price, i_tax;
                    if (jsonObject.getString("status").equalsIgnoreCase("true")) {
                        if (jsonObject.getString("message").equalsIgnoreCase("success")) {
                            // price_list holds the totals as strings. The text "null" marks a
                            // missing value and is checked for below, before any number is parsed.
                            JSONObject jsonObject_price = jsonObject.getJSONObject("price_list");
                            String To_total_price = jsonObject_price.getString("total_price");
                            String To_discount_price = jsonObject_price.getString("discount_price");
                            String To_tax_amount_total = jsonObject_price.getString("tax_amount_total");
                            String To_tax_percent_total = jsonObject_price.getString("tax_percent_total");
                            // Stored in the field, not in a local variable, so a pincode reply
                            // that arrives after this one can add the shipping cost to it.
                            appliedTotal = jsonObject_price.getString("applied_total");

                            Log.d("OMG", "To_total_price = " + To_total_price + "To_tax_amount_total = " + To_tax_amount_total);

                            // The price panel is shown only when both price and tax are present.
                            // Otherwise it is hidden and only the item list is built.
                            if (!To_total_price.equals("null") && !To_tax_amount_total.equals("null")) {

                                // Decimal strings are rounded to whole rupees. For example,
                                // "499.50" becomes 500, and a plain "499" is parsed directly as
                                // 499.
                                if (To_total_price.contains(".") && !To_total_price.equals("null")) {
                                    i_price = (int) Math.round(Double.parseDouble(To_total_price));
                                    Log.d("OMG", "a = " + i_price);
                                } else {
                                    i_price = Integer.parseInt(To_total_price);

                                }

                                if (To_tax_amount_total.contains(".") && !To_tax_amount_total.equals("null")) {
                                    // For example, a tax of "24.95" rounds to 25. With the price
                                    // above, the detail row shows 500 + 25 = 525.
                                    i_tax = (int) Math.round(Double.parseDouble(To_tax_amount_total));
                                    Log.d("OMG", "b = " + i_tax);
                                } else {
                                    i_tax = Integer.parseInt(To_tax_amount_total);

                                }

                                total_price = i_price + i_tax;

                                byte[] bytes = "\u20B9".getBytes("UTF-8");
                                String rupee = new String(bytes, "UTF-8");
                                // The price row shows rounded price plus rounded tax, not the
                                // applied total.
                                detailPrice.setText(rupee + " " + total_price);
                                if (!To_total_price.equals("null")) {
                                    // This row gets the tax string exactly as sent, unrounded, for
                                    // example "24.95".
                                    detailDeliveryAmount.setText(rupee + " " + To_tax_amount_total);
                                }

                                // Only the exact text "0" hides the discount row. Any other value
                                // is shown with a leading minus.
                                if (!To_discount_price.equals("0")) {
                                    discountLayout.setVisibility(View.VISIBLE);
                                    detailDiscount.setText(" - " + rupee + " " + To_discount_price);
                                } else {
                                    discountLayout.setVisibility(View.GONE);
                                }

                                // Only applied_total and shipping make up the grand total. The
                                // rounded price and tax above feed the detail rows. applied_total
                                // must be a whole number: a decimal like "525.5" makes parseInt
                                // throw, the catch skips building the item list and hides the
                                // progress dialog.
                                int total = Integer.parseInt(appliedTotal) + AppSession.getInstance().shippingCost;
                                detailTotal.setText(rupee + " " + total);
                                totalCartPrice.setText(rupee + " " + total);
                                priceLinearLayout.setVisibility(View.VISIBLE);


                            } else {
                                // When price or tax is missing, the panel stays hidden even though
                                // the items below are still listed.
                                priceLinearLayout.setVisibility(View.GONE);
                            }
                            JSONArray returnObj = jsonObject.getJSONArray("data");
                            // Counted up once per item, so the badge reflects the number of cart
                            // rows, not the sum of quantities.
                            cartCount = 0;
                            // Empty cart: show the empty layout instead of the list
                            if (returnObj.length() == 0) {
                                cartRecycler.setVisibility(View.GONE);
                                buyNowLayout.setVisibility(View.GONE);
                                priceLinearLayout.setVisibility(View.GONE);
                                coordinatorLayout.setVisibility(View.GONE);
                                emptyLayout.setVisibility(View.VISIBLE);
                                hideProgress();
                                break;
                            }
                            for (int i = 0; i < returnObj.length(); i++) {
                                JSONObject obj1 = returnObj.getJSONObject(i);
                                // Zeroed on every pass. The real value is written from cartCount
                                // once the loop ends.
                                AppSession.getInstance().cartQuantity = 0;
                                cartCount++;
                                // The cart row's own product_type_id and parentId go into CartItem
                                // next to the nested product's fields, and CartItem receives both
                                // sets.
                                String cartId = obj1.getString("product_type_id");
                                String cartParentId = obj1.getString("parentId");
                                int cartQty = obj1.getInt("quantity");
                                JSONObject jsonObjData = obj1.getJSONObject("data");
                                // selectedIds collects the product ids in the user's cart.
                                // removeFromCart takes an id out when its delete request is sent.
                                AppSession.getInstance().selectedIds.add(jsonObjData.getString("id"));
                                String productId = jsonObjData.getString("id");
                                String parentId = jsonObjData.getString("product_type_id");
                                String categoryId = jsonObjData.getString("category_id");
                                String productName = jsonObjData.getString("product_name");
                                String price = jsonObjData.getString("price");
                                String advancePrice = jsonObjData.getString("advance_price");
                                String discountPrice = jsonObjData.getString("discount_price");
                                String fromDate = jsonObjData.getString("from_date");
                                String toDate = jsonObjData.getString("to_date");
                                String quantity = jsonObjData.getString("quantity");
                                String stock = jsonObjData.getString("stock");
                                String weight = jsonObjData.getString("weight");
                                String gstTaxId = jsonObjData.getString("gst_tax_id");
                                String description = jsonObjData.getString("description");
                                String attributeOptionName = jsonObjData.getString("attribute_option_name");
                                String attributeType = jsonObjData.getString("attribute_type");
                                JSONArray jsonArrayImage = jsonObjData.getJSONArray("images");


                                // When an item has several images, each pass overwrites imageUrl,
                                // so the last entry in the array is the one stored on the
                                // CartItem.
                                if (jsonArrayImage.length() > 0) {
                                    for (int j = 0; j < jsonArrayImage.length(); j++) {
                                        JSONObject jsonObject1 = jsonArrayImage.getJSONObject(j);
                                        String itemId = jsonObject1.getString("id");
                                        String imgName = jsonObject1.getString("file_name");
                                        String productId1 = jsonObject1.getString("product_id");

                                        if (imgName.contains(" ")) {
                                            // Spaces are encoded for the URL. For example, "red
                                            // shoe.jpg" becomes "red%20shoe.jpg".
                                            imgName = imgName.replace(" ", "%20");
                                        }
                                        imageUrl = ApiUrls.adminImagesUrl + imgName;
                                    }
                                }

                                // An attribute sent as the text "null" becomes a null array. Any
                                // other value is read as a JSON array, and getJSONArray throws,
                                // ending the parse, if it is not one.
                                if (jsonObjData.getString("attribute").equalsIgnoreCase(null) || jsonObjData.getString("attribute").equalsIgnoreCase("null")) {
                                    attributes = null;
                                } else {
                                    attributes = jsonObjData.getJSONArray("attribute");
                                }
                                Log.e("OMG", "attribute_jsonarray = " + attributes);
                                // Appended in the same order as cartItems, which keeps index i
                                // pointing at the same product in all three lists.
                                stockList.add(stock);
                                productNames.add(productName);
                                cartItems.add(new CartItem(cartParentId, cartId, cartQty, productId, parentId, categoryId, productName, price, advancePrice, discountPrice,
                                        fromDate, toDate, quantity, stock, weight, gstTaxId, description, attributeOptionName, attributeType, imageUrl, attributes));
                            }

                            // A new adapter is created for each load over the same cartItems list,
                            // which was refilled above.
                            cartAdapter = new CartAdapter(CartActivity.this, cartItems);
                            cartRecycler.setAdapter(cartAdapter);

                            LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(
                                    this,
                                    layoutAnimations[animIndex]);

                            cartRecycler.setLayoutAnimation(controller);
                            // The layout animation is set before the refresh and scheduled after
                            // it, so the new rows play the chosen animation when they appear.
                            cartAdapter.refresh();
                            cartRecycler.scheduleLayoutAnimation();
                            // Registers this activity as the CartListener, so row events such as
                            // quantity changes come back here.
                            cartAdapter.setListener(this);
                            buyNowLayout.setVisibility(View.VISIBLE);
                            coordinatorLayout.setVisibility(View.VISIBLE);
                            hideProgress();
                            Log.e("OMG", "viewUserCart  icount = " + cartCount);
                            // For example, three rows in data leave cartQuantity at 3, which
                            // MainActivity's badge and, when opened from a product page, its
                            // counter then show.
                            AppSession.getInstance().cartQuantity = cartCount;
                            MainActivity.updateCartBadge(AppSession.getInstance().cartQuantity);
                            if (AppSession.getInstance().cartOpenedFrom.equalsIgnoreCase("SingleProductActivity")) {
                                SingleProductActivity.showCartCount(AppSession.getInstance().cartQuantity);
                            }
                        } else if (jsonObject.getString("message").equalsIgnoreCase("No Records")) {
                            hideProgress();
                            cartRecycler.setVisibility(View.GONE);
                            buyNowLayout.setVisibility(View.GONE);
                            priceLinearLayout.setVisibility(View.GONE);
                            coordinatorLayout.setVisibility(View.GONE);
                            emptyLayout.setVisibility(View.VISIBLE);
                            AppSession.getInstance().cartQuantity = 0;
                            MainActivity.updateCartBadge(AppSession.getInstance().cartQuantity);
                            if (AppSession.getInstance().cartOpenedFrom.equalsIgnoreCase("SingleProductActivity")) {
                                SingleProductActivity.showCartCount(AppSession.getInstance().cartQuantity);
                            }

                        }

                    } else {
                        hideProgress();
                        cartRecycler.setVisibility(View.GONE);
                        buyNowLayout.setVisibility(View.GONE);
                        priceLinearLayout.setVisibility(View.GONE);
                        emptyLayout.setVisibility(View.VISIBLE);
                        coordinatorLayout.setVisibility(View.GONE);
                        AppSession.getInstance().cartQuantity = 0;
                        MainActivity.updateCartBadge(AppSession.getInstance().cartQuantity);
                        if (AppSession.getInstance().cartOpenedFrom.equalsIgnoreCase("SingleProductActivity")) {
                            SingleProductActivity.showCartCount(AppSession.getInstance().cartQuantity);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    hideProgress();
                }
                break;
            // Receives the shipping cost for the address pincode and shows it on the delivery
            // label. When a cart total is already known it recomputes the grand total. Either
            // reply can arrive first, and the one that arrives second includes the other's value.
            case "PincodeAvailability":
                try {
                    Log.e("OMG", "PincodeAvailability = " + jsonObject);
                    if (jsonObject.getString("status").equalsIgnoreCase("true")) {
                        // shippingCost carries the shipping cost in rupees. getInt throws on a
                        // non-numeric value, and the catch below then leaves the progress dialog
                        // showing.
                        AppSession.getInstance().shippingCost = jsonObject.getInt("shipping_cost");
                        // The same value is read again as text, so the "FREE" label depends on the
                        // exact string "0".
                        String shippingCost = jsonObject.getString("shipping_cost");
                        if (shippingCost.equalsIgnoreCase("0")) {
                            deliveryAmount.setText("(FREE !)");
                        } else {
                            try {
                                byte[] bytes = "\u20B9".getBytes("UTF-8");
                                String rupee = new String(bytes, "UTF-8");
                                deliveryAmount.setText(rupee + " " + shippingCost);
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                                deliveryAmount.setText("\u20B9 " + shippingCost);
                            }
                        }
                        // Add the shipping cost to an already known cart total
                        if (!appliedTotal.equals("0")) {
                            byte[] bytes = "\u20B9".getBytes("UTF-8");
                            String rupee = new String(bytes, "UTF-8");
                            // For example, appliedTotal "525" with a shipping cost of 40 shows 565
                            // in both the detail row and the bottom bar.
                            int total = Integer.parseInt(appliedTotal) + AppSession.getInstance().shippingCost;
                            detailTotal.setText(rupee + " " + total);
                            totalCartPrice.setText(rupee + " " + total);
                            priceLinearLayout.setVisibility(View.VISIBLE);
                        }
                        hideProgress();
                    } else if (jsonObject.getString("status").equalsIgnoreCase("false")) {
                        // A "false" status ends loading and leaves the shipping cost unchanged.
                        hideProgress();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // After a successful user delete, the badge drops by one at once, a toast shows the
            // server message, and loadCart reloads the cart, which sets the exact count from the
            // new response.
            case "deleteCartUser":
                try {
                    Log.e("OMG", "deleteCartUser = " + jsonObject);
                    if (jsonObject.getString("status").equalsIgnoreCase("true")) {
                        String message = jsonObject.getString("message");
                        Log.e("OMG", "Main_prefence.getInstance().CART_NOTIFICATION = " + AppSession.getInstance().cartQuantity);
                        // For example, a badge of 3 shows 2 straight away, before the reload
                        // confirms it.
                        AppSession.getInstance().cartQuantity = AppSession.getInstance().cartQuantity - 1;
                        MainActivity.updateCartBadge(AppSession.getInstance().cartQuantity);
                        if (AppSession.getInstance().cartOpenedFrom.equalsIgnoreCase("SingleProductActivity")) {
                            SingleProductActivity.showCartCount(AppSession.getInstance().cartQuantity);
                        }
                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
                        loadCart();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            // Parses the guest cart the same way as the user cart. Product ids go into
            // recentSearches instead of selectedIds, and the adapter is bound without a layout
            // animation.
            case "viewGuestCart":
                try {
                    Log.e("OMG", "viewGuestCart = " + jsonObject);
                    int total_price, i_price, i_tax;
                    if (jsonObject.getString("status").equalsIgnoreCase("true")) {
                        if (jsonObject.getString("message").equalsIgnoreCase("success")) {
                            JSONObject jsonObject_price = jsonObject.getJSONObject("price_list");
                            String To_total_price = jsonObject_price.getString("total_price");
                            String To_discount_price = jsonObject_price.getString("discount_price");
                            String To_tax_amount_total = jsonObject_price.getString("tax_amount_total");
                            String To_tax_percent_total = jsonObject_price.getString("tax_percent_total");
                            // Kept local. Guests never send the pincode request from loadCart, so
                            // no later reply needs this total.
                            String To_applied_total= jsonObject_price.getString("applied_total");

                            if (!To_total_price.equals("null") && !To_tax_amount_total.equals("null")) {
                                if(To_total_price.contains(".") && !To_total_price.equals("null")){
                                    i_price=(int)Math.round(Double.parseDouble(To_total_price));
                                }else{
                                    i_price=Integer.parseInt(To_total_price);
                                }
                                if(To_tax_amount_total.contains(".") && !To_tax_amount_total.equals("null")){
                                    i_tax=(int)Math.round(Double.parseDouble(To_tax_amount_total));
                                }else{
                                    i_tax=Integer.parseInt(To_tax_amount_total);
                                }

                                total_price = i_price + i_tax;
                                byte[] bytes = "\u20B9".getBytes("UTF-8");
                                String rupee = new String(bytes, "UTF-8");
                                detailPrice.setText(rupee + " " + total_price);
                                if (!To_total_price.equals("null")) {
                                    detailDeliveryAmount.setText(rupee + " " + To_tax_amount_total);
                                }

                                if (!To_discount_price.equals("0")) {
                                    detailDiscount.setText(" - " + rupee + " " + To_discount_price);
                                } else {
                                    discountLayout.setVisibility(View.GONE);
                                }

                                // Adds the shipping cost held in AppSession to the guest's applied
                                // total, so an applied_total with a decimal point makes parseInt
                                // throw and ends the parse in the catch.
                                int total = Integer.parseInt(To_applied_total) + AppSession.getInstance().shippingCost;
                                detailTotal.setText(rupee + " " + total);
                                totalCartPrice.setText(rupee + " " + total);
                                priceLinearLayout.setVisibility(View.VISIBLE);
                            } else {
                                priceLinearLayout.setVisibility(View.GONE);
                            }

                            JSONArray returnObj = jsonObject.getJSONArray("data");
                            cartCount = 0;
                            // Empty cart: show the empty layout instead of the list
                            if (returnObj.length() == 0) {
                                cartRecycler.setVisibility(View.GONE);
                                priceLinearLayout.setVisibility(View.GONE);
                                buyNowLayout.setVisibility(View.GONE);
                                coordinatorLayout.setVisibility(View.GONE);
                                emptyLayout.setVisibility(View.VISIBLE);
                                hideProgress();
                                break;
                            }
                            for (int i = 0; i < returnObj.length(); i++) {
                                JSONObject obj1 = returnObj.getJSONObject(i);
                                AppSession.getInstance().cartQuantity = 0;
                                cartCount++;
                                String cartId = obj1.getString("product_type_id");
                                String cartParentId = obj1.getString("parentId");
                                int cartQty = obj1.getInt("quantity");
                                JSONObject jsonObjData = obj1.getJSONObject("data");
                                // removeFromCart's guest branch takes the id back out of
                                // recentSearches when a delete is sent.
                                AppSession.getInstance().recentSearches.add(jsonObjData.getString("id"));
                                String productId = jsonObjData.getString("id");
                                String parentId = jsonObjData.getString("product_type_id");
                                String categoryId = jsonObjData.getString("category_id");
                                String productName = jsonObjData.getString("product_name");
                                String price = jsonObjData.getString("price");
                                String advancePrice = jsonObjData.getString("advance_price");
                                String discountPrice = jsonObjData.getString("discount_price");
                                String fromDate = jsonObjData.getString("from_date");
                                String toDate = jsonObjData.getString("to_date");
                                String quantity = jsonObjData.getString("quantity");
                                String stock = jsonObjData.getString("stock");
                                String weight = jsonObjData.getString("weight");
                                String gstTaxId = jsonObjData.getString("gst_tax_id");
                                String description = jsonObjData.getString("description");
                                String attributeOptionName = jsonObjData.getString("attribute_option_name");
                                String attributeType = jsonObjData.getString("attribute_type");
                                JSONArray jsonArrayImage = jsonObjData.getJSONArray("images");

                                if (jsonArrayImage.length() > 0) {
                                    for (int j = 0; j < jsonArrayImage.length(); j++) {
                                        JSONObject jsonObject1 = jsonArrayImage.getJSONObject(j);
                                        String itemId = jsonObject1.getString("id");
                                        String imgName = jsonObject1.getString("file_name");
                                        String productId1 = jsonObject1.getString("product_id");
                                        if (imgName.contains(" ")) {
                                            imgName = imgName.replace(" ", "%20");
                                        }
                                        // As in the user branch, the last image of the item is the
                                        // one kept.
                                        imageUrl = ApiUrls.adminImagesUrl + imgName;
                                    }
                                }


                                if (jsonObjData.getString("attribute").equalsIgnoreCase(null) || jsonObjData.getString("attribute").equalsIgnoreCase("null")) {
                                    attributes = null;
                                } else {
                                    attributes = jsonObjData.getJSONArray("attribute");
                                }
                                Log.e("OMG", "attribute_jsonarray = " + attributes);
                                // Kept in the cartItems order so the buy-now stock check can name
                                // the right product.
                                stockList.add(stock);
                                productNames.add(productName);

                                cartItems.add(new CartItem(cartParentId, cartId, cartQty, productId, parentId, categoryId, productName, price, advancePrice, discountPrice,
                                        fromDate, toDate, quantity, stock, weight, gstTaxId, description, attributeOptionName, attributeType, imageUrl, attributes));


                            }

                            cartAdapter = new CartAdapter(CartActivity.this, cartItems);
                            cartRecycler.setAdapter(cartAdapter);

                            buyNowLayout.setVisibility(View.VISIBLE);
                            coordinatorLayout.setVisibility(View.VISIBLE);
                            cartAdapter.setListener(this);
                            hideProgress();
                            Log.e("OMG", "viewGuestCart  icount = " + cartCount);
                            // The guest badge also counts rows, not quantities.
                            AppSession.getInstance().cartQuantity = cartCount;
                            MainActivity.updateCartBadge(AppSession.getInstance().cartQuantity);
                            if (AppSession.getInstance().cartOpenedFrom.equalsIgnoreCase("SingleProductActivity")) {
                                SingleProductActivity.showCartCount(AppSession.getInstance().cartQuantity);
                            }

                        } else if (jsonObject.getString("message").equalsIgnoreCase("No Records")) {
                            cartRecycler.setVisibility(View.GONE);
                            buyNowLayout.setVisibility(View.GONE);
                            priceLinearLayout.setVisibility(View.GONE);
                            coordinatorLayout.setVisibility(View.GONE);
                            emptyLayout.setVisibility(View.VISIBLE);
                            AppSession.getInstance().cartQuantity = 0;
                            MainActivity.updateCartBadge(AppSession.getInstance().cartQuantity);
                            if (AppSession.getInstance().cartOpenedFrom.equalsIgnoreCase("SingleProductActivity")) {
                                SingleProductActivity.showCartCount(AppSession.getInstance().cartQuantity);
                            }
                            hideProgress();

                        }

                    } else {

                        cartRecycler.setVisibility(View.GONE);
                        buyNowLayout.setVisibility(View.GONE);
                        priceLinearLayout.setVisibility(View.GONE);
                        coordinatorLayout.setVisibility(View.GONE);
                        emptyLayout.setVisibility(View.VISIBLE);
                        AppSession.getInstance().cartQuantity = 0;
                        MainActivity.updateCartBadge(AppSession.getInstance().cartQuantity);
                        if (AppSession.getInstance().cartOpenedFrom.equalsIgnoreCase("SingleProductActivity")) {
                            SingleProductActivity.showCartCount(AppSession.getInstance().cartQuantity);
                        }
                        hideProgress();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Same as the user delete, but for the guest cart. It returns early from the switch
            // once the reload has been started.
            case "deleteCartGuest":
                try {
                    Log.e("OMG", "deleteCartGuest = " + jsonObject);
                    if (jsonObject.getString("status").equalsIgnoreCase("true")) {
                        String message = jsonObject.getString("message");
                        Log.e("OMG", "Main_prefence.getInstance().CART_NOTIFICATION = " + AppSession.getInstance().cartQuantity);
                        AppSession.getInstance().cartQuantity = AppSession.getInstance().cartQuantity - 1;
                        MainActivity.updateCartBadge(AppSession.getInstance().cartQuantity);
                        if (AppSession.getInstance().cartOpenedFrom.equalsIgnoreCase("SingleProductActivity")) {
                            SingleProductActivity.showCartCount(AppSession.getInstance().cartQuantity);
                        }
                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
                        // The reload uses the guest endpoint because userId is still empty.
                        loadCart();
                        break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Rebuilds AppSession wishlistIds from the server's wishlist, one parentId per entry.
            // Nothing is added when data is empty or the status is not "true".
            case "viewUserWishlist":
                try {
                    Log.e("OMG", "viewUserWishlist = " + jsonObject);
                    if (jsonObject.getString("status").equalsIgnoreCase("true")) {
                        JSONArray returnObj = jsonObject.getJSONArray("data");
                        if (returnObj.length() != 0) {
                            for (int i = 0; i < returnObj.length(); i++) {
                                JSONObject jsonObjData = returnObj.getJSONObject(i);
                                String wishId = jsonObjData.getString("parentId");
                                // wishlistIds holds wishlist parentIds. loadWishlist clears it before the
                                // request, so entries here come only from this response.
                                AppSession.getInstance().wishlistIds.add(wishId);
                            }

                            for (int i = 0; i < AppSession.getInstance().wishlistIds.size(); i++) {
                                Log.e("OMG", " addToWishlistUser = " + AppSession.getInstance().wishlistIds.get(i));
                            }
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Handles the reply to adding a cart item to the wishlist. On success it updates
            // wishlistIds and then deletes the item from the cart. In both outcomes it reloads the
            // wishlist.
            case "addToWishlistUser":
                try {
                    Log.e("OMG", "addToWishlistUser = " + jsonObject);
                    if (jsonObject.getString("status").equalsIgnoreCase("true")) {
                        String message = jsonObject.getString("message");
                        // Any message other than "Product Already in whishlist" drops the id from
                        // wishlistIds, and that exact text adds it. loadWishlist then clears wishlistIds and
                        // rebuilds them from the server.
                        if (!message.equals("Product Already in whishlist")) {
                            AppSession.getInstance().wishlistIds.remove(wishlistProductId);
                        } else {
                            AppSession.getInstance().wishlistIds.add(wishlistProductId);
                        }
                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
                        // Completes the move from cart to wishlist. The delete goes through the
                        // endpoint chosen by cartMode, and its own reply reloads the cart.
                        removeFromCart(pendingProductId);
                    } else {
                        String message = jsonObject.getString("message");
                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
                        // On failure the id is dropped from wishlistIds, and the server's message
                        // is shown.
                        AppSession.getInstance().wishlistIds.remove(wishlistProductId);
                    }
                    // Clears wishlistIds and refetches them, so the additions and removals above
                    // last only until that reply arrives.
                    loadWishlist();
                    hideProgress();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
        }
    }

    /**
     * Handles the quantity update reply. On success it reloads the cart for the user or the guest,
     * so prices and totals come from the server. On failure it shows the server message and ends
     * loading.
     */
    @Override
    public void onSuccess4(JSONObject object, String tag_json_obj) {
        switch (tag_json_obj) {
            case "updateCartQuantity":

                try {
                    if (object.getString("status").equalsIgnoreCase("true")) {
                        String message = object.getString("message");
                        // Reload the cart so the new quantity and totals are shown
                        if (AppSession.instance.userId.length() > 0) {
                            HashMap<String, String> paramsubmit = new HashMap<String, String>();
                            paramsubmit.put("userId", AppSession.instance.userId);
                            Log.e("OMG", "paramsforgot = " + paramsubmit);
                            Pattern.compile("[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}\\@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}"
                                    + "(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+");
                            Context context = getApplicationContext();
                            boolean isNetworkAvailable = false;
                            try {
                                ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                                NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                                if (activeNetwork != null) {
                                    isNetworkAvailable = true;
                                }

                            } catch (Exception e) {
                                // treated as offline
                            }
                            if (isNetworkAvailable) {
                                // The lists are cleared and cartMode is set only once the device
                                // is known to be online, just before the request.
                                cartItems.clear();
                                stockList.clear();
                                productNames.clear();
                                cartMode = "viewUserCart";
                                hideKeyboard();
                                showProgress();
                                new RegisterApiCall(this, this, "viewUserCart", ApiUrls.viewUserCartUrl, paramsubmit);
                            } else {
                                // Offline during the reload closes the cart screen, as loadCart
                                // does.
                                hideProgress();
                                onBackPressed();
                                Toast.makeText(getApplicationContext(), "Cannot connect to Internet! Please check your internet connection.", Toast.LENGTH_LONG).show();
                            }
                        } else {
                            HashMap<String, String> paramsubmit = new HashMap<String, String>();
                            paramsubmit.put("userId", GuestSession.instance.user);
                            Pattern.compile("[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}\\@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}"
                                    + "(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+");
                            Context context = getApplicationContext();
                            boolean isNetworkAvailable = false;
                            try {
                                ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                                NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                                if (activeNetwork != null) {
                                    isNetworkAvailable = true;
                                }
                            } catch (Exception e) {
                                // treated as offline
                            }
                            if (isNetworkAvailable) {
                                cartItems.clear();
                                stockList.clear();
                                productNames.clear();
                                cartMode = "viewGuestCart";
                                hideKeyboard();
                                showProgress();
                                new RegisterApiCall(this, this, "viewGuestCart", ApiUrls.viewGuestCartUrl, paramsubmit);
                            } else {
                                hideProgress();
                                onBackPressed();
                                Toast.makeText(getApplicationContext(), "Cannot connect to Internet! Please check your internet connection.", Toast.LENGTH_LONG).show();
                            }
                        }

                    } else {
                        // A rejected update leaves the list as it was and shows the server's
                        // message.
                        String message = object.getString("message");
                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
                        hideProgress();
                    }
                    Log.d("OMG", "onSuccessJson updateCartQuantity = " + object);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Unlike onError and onError3, this handler also closes the screen, so a failure on a request
     * reporting here leaves the cart.
     */
    @Override
    public void onError2(int fromWhere, String errorMsg) {
        hideProgress();
        onBackPressed();
        Log.e("OMG", "FailureJson == " + errorMsg);
        if (errorMsg.equalsIgnoreCase("Internal Server Error")) {
            Toast.makeText(getApplicationContext(), errorMsg, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Keeps the user on the cart after a failure: it logs, shows only an "Internal Server Error"
     * message, and hides the dialog.
     */
    @Override
    public void onError3(int fromWhere, String errorMsg) {
        Log.e("OMG", "updateCartQuantity = " + errorMsg);

        if (errorMsg.equalsIgnoreCase("Internal Server Error")) {
            Toast.makeText(getApplicationContext(), errorMsg, Toast.LENGTH_LONG).show();
        }
        hideProgress();
    }


    /**
     * Clears wishlistIds, then asks for the user's wishlist only while firstName is non-empty. In
     * every other case it just hides the progress dialog.
     */
    public void loadWishlist() {

        // Cleared before the request so the viewUserWishlist reply rebuilds the list from nothing.
        AppSession.instance.wishlistIds.clear();

        if (AppSession.instance.firstName.length() > 0) {
            Pattern.compile("[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}\\@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}"
                    + "(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+");
            Context context = this;
            boolean isNetworkAvailable = false;
            try {
                ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                if (activeNetwork != null)
                    isNetworkAvailable = true;
            } catch (Exception e) {
                // treated as offline
            }

            if (isNetworkAvailable) {
                HashMap<String, String> paramsubmit3 = new HashMap<String, String>();
                // The gate checks firstName, but the request sends userId.
                paramsubmit3.put("userId", AppSession.instance.userId);
                // The reply arrives in onSuccess3 under "viewUserWishlist".
                new RegisterApiCall(this, this, "viewUserWishlist", ApiUrls.wishlistUrl, paramsubmit3);
            } else {
                hideProgress();
            }
        } else {
            hideProgress();
        }
    }

    /**
     * Shows the count text it receives as a short toast. The total argument is not used here.
     */
    public void onCountChanged(int total, String count) {
        Log.d("OMG", "count = " + count);
        Toast.makeText(this, count, Toast.LENGTH_SHORT).show();
    }

    /**
     * Sends a quantity change for the item at the given adapter position, using the same
     * updateCart endpoint with the user id or the guest id. Nothing happens when the list is
     * empty. For example, position 1 with count "3" sends the second item's productId and quantity
     * "3". The reply is handled in onSuccess4.
     */
    public void updateQuantity(int correctPosition, String count) {
        if (cartItems.size() > 0) {
            CartItem cartDetails = cartItems.get(correctPosition);
            Log.d("OMG", "id = " + cartDetails.productId + " , counts = " + count);
            String pro_id = cartDetails.productId;
            Log.e("OMG", "pro_id = " + pro_id + " :,: Qcount = " + count);

            String paramsforgot;
            if (AppSession.instance.userId.length() > 0) {
                paramsforgot = ApiUrls.updateCartUrl;
                HashMap<String, String> paramsubmit = new HashMap<String, String>();
                paramsubmit.put("userId", AppSession.instance.userId);
                paramsubmit.put("productId", pro_id);
                // "op" is always "1" here, and the new quantity travels as the string given by the
                // adapter.
                paramsubmit.put("op", "1");
                paramsubmit.put("quantity", count);
                Log.e("OMG", "params = " + paramsubmit);
                Pattern.compile("[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}\\@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}"
                        + "(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+");
                Context context = this;
                boolean isNetworkAvailable = false;
                try {
                    ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                    if (activeNetwork != null) {
                        isNetworkAvailable = true;
                    }
                } catch (Exception e) {
                    // treated as offline
                }

                if (isNetworkAvailable) {
                    // The reload after this update is started from onSuccess4, and that reload
                    // brings back the totals.
                    showProgress();
                    new JsonApiCall(this, this, "updateCartQuantity", paramsforgot, paramsubmit);

                } else {
                    // Offline only shows a toast. No dialog has been shown yet, so there is
                    // nothing to hide.
                    Toast.makeText(this, "Cannot connect to Internet! Please check your internet connection.", Toast.LENGTH_LONG).show();
                }


            } else {
                paramsforgot = ApiUrls.updateCartUrl;
                HashMap<String, String> paramsubmit = new HashMap<String, String>();
                // Guests are identified by the guest session id, under the same "userId" key.
                paramsubmit.put("userId", GuestSession.instance.user);
                paramsubmit.put("productId", pro_id);
                paramsubmit.put("op", "1");
                paramsubmit.put("quantity", count);
                Pattern.compile("[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}\\@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}"
                        + "(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+");
                Context context = this;
                boolean isNetworkAvailable = false;
                try {
                    ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                    if (activeNetwork != null) {
                        isNetworkAvailable = true;
                    }

                } catch (Exception e) {
                    // treated as offline
                }

                if (isNetworkAvailable) {
                    showProgress();
                    // The reply is handled in onSuccess4, as in the user branch.
                    new JsonApiCall(this, this, "updateCartQuantity", paramsforgot, paramsubmit);


                } else {
                    Toast.makeText(this, "Cannot connect to Internet! Please check your internet connection.", Toast.LENGTH_LONG).show();
                }
            }
        }

    }

    public final void removeFromCart(String productId) {
        // The mode recorded by the last load picks the delete endpoint and id. The user mode sends
        // userId, the guest mode sends GuestSession.instance.user.
        if (cartMode.equalsIgnoreCase("viewUserCart")) {
            String params = ApiUrls.deleteUserCartUrl;
            HashMap<String, String> paramsubmit = new HashMap<String, String>();
            paramsubmit.put("userId", AppSession.instance.userId);
            paramsubmit.put("productId", productId);
            Pattern.compile("[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}\\@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}"
                    + "(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+");
            Context context = getApplicationContext();
            boolean isNetworkAvailable = false;
            try {
                ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                if (activeNetwork != null)
                    isNetworkAvailable = true;
            } catch (Exception e) {
                // treated as offline
            }

            if (isNetworkAvailable) {
                hideKeyboard();
                showProgress();
                // The id is taken out of selectedIds as soon as the request is sent, before the
                // server confirms the delete.
                AppSession.instance.selectedIds.remove(productId);
                new RegisterApiCall(this, this, "deleteCartUser", params, paramsubmit);
            } else {
                Toast.makeText(getApplicationContext(), "Cannot connect to Internet! Please check your internet connection.", Toast.LENGTH_LONG).show();
            }
        } else if (cartMode.equalsIgnoreCase("viewGuestCart")) {
            String params = ApiUrls.deleteGuestCartUrl;
            HashMap<String, String> paramsubmit = new HashMap<String, String>();
            paramsubmit.put("userId", GuestSession.instance.user);
            paramsubmit.put("productId", productId);
            Pattern.compile("[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}\\@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}"
                    + "(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+");
            Context context = getApplicationContext();
            boolean isNetworkAvailable = false;
            try {
                ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                if (activeNetwork != null)
                    isNetworkAvailable = true;
            } catch (Exception e) {
                // treated as offline
            }

            if (isNetworkAvailable) {
                hideKeyboard();
                showProgress();
                // The guest branch keeps recentSearches in step by removing the id before the
                // delete request.
                AppSession.instance.recentSearches.remove(productId);
                new RegisterApiCall(this, this, "deleteCartGuest", params, paramsubmit);
            } else {
                Toast.makeText(getApplicationContext(), "Cannot connect to Internet! Please check your internet connection.", Toast.LENGTH_LONG).show();
            }
        }
    }

}
