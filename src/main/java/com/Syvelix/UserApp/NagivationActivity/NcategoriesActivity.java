/*
 * Shows a two-column grid of product cards loaded from the all-products endpoint and handles taps
 * on those cards. onCreate sets up the grid and the loading dialog and calls loadCategories, which
 * checks connectivity, shows the dialog and sends a request tagged "getallproducts". onSuccess2
 * parses that reply into the shared products list and binds a new ProductCardAdapter. Card taps
 * index into the same list and either open SingleProductActivity or send wishlist or cart requests
 * tagged with a sender string, and onSuccess3 picks its branch by that tag. Every request path
 * pairs showProgress with a hideProgress in its reply handler.
 */
package com.Syvelix.UserApp.NagivationActivity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.Syvelix.UserApp.Activity.MainActivity;
import com.Syvelix.UserApp.Activity.SingleProductActivity;
import com.Syvelix.UserApp.R;
import com.google.android.material.appbar.AppBarLayout;

import app.adapter.ProductCardAdapter;
import app.ui.listener.FilterClickListener;
import app.ui.api.ApiUrls;
import app.ui.dialog.LoadingDialog;
import app.listener.TaggedCallback;
import app.listener.UserCallback;
import app.model.ProductItem;
import app.network.ApiRequestHolder;
import app.network.LoginApiCall;
import app.state.AppSession;
import app.state.GuestSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Serves as the callback for its own network requests and as every card-action listener of the
 * adapter it builds, so all result and click handling for this screen lives in this class.
 */
public class    NcategoriesActivity extends AppCompatActivity implements TaggedCallback, UserCallback, ProductCardAdapter.ProductActionListener {
    public RecyclerView categoryRecycler;
    /**
     * Filled by onSuccess2 and read by position in every click handler, so a position from a card
     * is only meaningful while this list matches what the grid shows.
     */
    public ArrayList<ProductItem> products;
    public LoadingDialog progressDialog;
    public Button filterButton;
    /**
     * Sent as the "attribute" parameter of wishlist requests; it starts empty and nothing in this
     * class adds to it.
     */
    public JSONArray attributes 	= new JSONArray();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_n_categories);

        categoryRecycler 	= findViewById(R.id.category_recycle);
        final AppBarLayout appbarDetails 	= findViewById(R.id.app_bar_catories);
        filterButton 		= findViewById(R.id.mainfilter);
        progressDialog 		= new LoadingDialog(this);

        // ColorDrawable(0) is fully transparent ARGB, so the dialog window paints no background of
        // its own around its content.
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

        // Set click listener for filter button
        filterButton.setOnClickListener(new FilterClickListener(this));

        // Set layout manager
        GridLayoutManager layoutManager = new GridLayoutManager(getApplicationContext(), 2);
        categoryRecycler.setLayoutManager(layoutManager);

        products = new ArrayList<>();

        // Load categories
        // "categoryStart" defaults to true, so the first launch loads. loadCategories writes it
        // back as false.
        boolean shouldLoadCategories 	= getApplicationContext().getSharedPreferences("DIALOG", MODE_PRIVATE).getBoolean("categoryStart", true);

        // When the flag is false, this branch only shows the loading dialog; the request itself
        // then comes from the size check below.
        if (shouldLoadCategories) {
            loadCategories();
        } else {
            showProgress();
        }

        // Reload categories if no products are loaded
        if (products.size() < 1) {
            // products was created empty a few lines above, so this condition holds on every
            // onCreate and the product request is sent here whatever categoryStart was.
            loadCategories();
        }
    }

    @Override
    public void onItemClick(int position) {
        // The position from the adapter is used directly as an index; a position outside products
        // makes ArrayList.get throw.
        final ProductItem productItem 	= products.get(position);
        final String productTypeId 		= productItem.productTypeId;

        // A non-empty first name counts as signed in; otherwise only the login toast shows and no
        // request is sent. firstName must not be null, or length() throws.
        if (AppSession.instance.firstName.length() > 0) {
            // Only type "1" products get a wishlist request here; every other type opens the
            // product page instead.
            if (productTypeId.equalsIgnoreCase("1")) {
                HashMap<String, Object> params = new HashMap<>();
                params.put("userId", AppSession.instance.userId);
                params.put("userType", AppSession.instance.userRoleId);
                params.put("productId", productItem.productId);
                params.put("product_type_id", productTypeId);
                // parentId repeats the product's own id, as in the cart requests below.
                params.put("parentId", productItem.productId);
                params.put("attribute", attributes);

                Pattern pattern 		= Pattern.compile("[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}\\@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+");
                boolean isInternetAvailable;

                try {
                    ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);

                    // getActiveNetworkInfo returns null when no network is active; that case and
                    // any exception from the lookup both count as offline, so only the toast
                    // shows.
                    isInternetAvailable = (connectivityManager.getActiveNetworkInfo() != null);
                } catch (Exception e) {
                    isInternetAvailable = false;
                }

                if (isInternetAvailable) {
                    showProgress();

                    // onSuccess3 handles the reply in its "addToWishlistUser" case, which hides
                    // the dialog shown just above.
                    new LoginApiCall(this, this, "addToWishlistUser", ApiUrls.ADD_TO_WISHLIST_USER, params);
                } else {
                    Toast.makeText(NcategoriesActivity.this, "Cannot connect to Internet! Please check your internet connection.", Toast.LENGTH_LONG).show();
                }
            } else {

                Intent intent = new Intent(NcategoriesActivity.this, SingleProductActivity.class);
                intent.putExtra("product_id", productItem.productId);
                startActivity(intent);
            }
        } else {
            Toast.makeText(this, "Please Login to add wishlist", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onSuccess2(String response, String sender) {
        // Only the "getallproducts" sender is handled; replies with any other tag are ignored and
        // leave the dialog as it is.
        switch (sender) {
            case "getallproducts":
                try {
                    JSONObject json 			= new JSONObject(response);
                    String message 			= json.getString("message");

                    // If message is anything but "ok" (case-insensitive), the grid is left
                    // unchanged but the dialog is still hidden below.
                    if (message.equalsIgnoreCase("ok")) {
                        JSONArray data 			= json.getJSONArray("data");
                        // Each entry's parentData becomes one card; the grid is this activity's
                        // own, with this activity as the listener of every card action.
                        products.clear();
                        for (int i = 0; i < data.length(); i++) {
                            // Every entry must hold a parentData object with all the keys read
                            // here; a missing key makes getString throw, which ends in the catch
                            // before setAdapter runs, so products may be left cleared or only
                            // partly refilled.
                            JSONObject parentData 	= data.getJSONObject(i).getJSONObject("parentData");
                            // Only spaces in the image path are encoded; for example "red
                            // shoe.jpg" becomes adminImagesUrl + "red%20shoe.jpg".
                            String imageUrl 		= ApiUrls.adminImagesUrl + parentData.getString("image").replace(" ", "%20");
                            // The discount key is optional and read exactly as spelled; when
                            // absent the card gets "0".
                            String discountPercent 	= parentData.has("dicount_percentage") ? parentData.getString("dicount_percentage") : "0";
                            products.add(new ProductItem(parentData.getString("id"), parentData.getString("category_id"), parentData.getString("description"),
                                    parentData.getString("to_date"), parentData.getString("from_date"), parentData.getString("advance_price"),
                                    parentData.getString("discount_price"), imageUrl, parentData.getString("product_name"), parentData.getString("price"),
                                    parentData.getString("product_type_id"), parentData.getString("video"), discountPercent, parentData.getString("stock")));
                        }
                        // A new adapter is built on each successful reply rather than refreshing
                        // an existing one.
                        ProductCardAdapter productAdapter 	= new ProductCardAdapter(this, products);
                        productAdapter.wishlistListener 	= this;
                        productAdapter.detailsListener 	= this;
                        productAdapter.cartListener 		= this;
                        productAdapter.offerListener 		= this;
                        categoryRecycler.setAdapter(productAdapter);
                    }
                    hideProgress();
                } catch (Exception e) {
                    e.printStackTrace();
                    hideProgress();
                }
                break;
        }
    }

    @Override
    public void onSuccess3(JSONObject json, String sender) {
        switch (sender) {
            case "addToCartUser":
                try {
                    // status is compared as the string "true", ignoring case; if the status or
                    // message key is missing, getString throws and the catch still hides the
                    // dialog.
                    if ((json.getString("status")).equalsIgnoreCase("true")) {
                        Toast.makeText(NcategoriesActivity.this, json.getString("message"), Toast.LENGTH_LONG).show();

                        // Each successful add counts as one item, matching the fixed quantity "1"
                        // that onAddToCartClick sends.
                        AppSession.instance.cartQuantity 	+= 1;

                        // The new total goes to MainActivity's static updateCartBadge, so the
                        // badge updates from this screen.
                        MainActivity.updateCartBadge(AppSession.instance.cartQuantity);
                    } else {

                        Toast.makeText(NcategoriesActivity.this, json.getString("message"), Toast.LENGTH_LONG).show();
                    }

                    Log.d("OMG", "onSuccessJson addToCartUser = " + json);
                    hideProgress();
                } catch (Exception e) {
                    e.printStackTrace();
                    hideProgress();
                }
                break;

            // Same handling as the registered-user case, for replies to guest cart requests.
            case "addToCartGuest":
                try {
                    Log.d("OMG", "onSuccessJson addToCartGuest = " + json);

                    if ((json.getString("status")).equalsIgnoreCase("true")) {
                        Toast.makeText(NcategoriesActivity.this, json.getString("message"), Toast.LENGTH_LONG).show();

                        AppSession.instance.cartQuantity 	+= 1;

                        MainActivity.updateCartBadge(AppSession.instance.cartQuantity);
                    } else {

                        Toast.makeText(NcategoriesActivity.this, json.getString("message"), Toast.LENGTH_LONG).show();
                    }
                    hideProgress();
                } catch (Exception e) {
                    e.printStackTrace();
                    hideProgress();
                }
                break;

            case "addToWishlistUser":
                try {
                    Log.e("OMG", "addToWishlistUser = " + json);

                    Toast toast;

                    // Whatever the status, the server's own message is shown as a long toast.
                    if ((json.getString("status")).equalsIgnoreCase("true")) {
                        toast 	= Toast.makeText(NcategoriesActivity.this, json.getString("message"), Toast.LENGTH_LONG);
                    } else {
                        toast 	= Toast.makeText(NcategoriesActivity.this, json.getString("message"), Toast.LENGTH_LONG);
                    }

                    toast.show();
                    hideProgress();
                } catch (Exception e) {
                    e.printStackTrace();
                    hideProgress();
                }
                break;
        }
    }

    @Override
    public void onError(int statusCode, String responseBody, String sender) {
        Log.e("OMG", "FailureJson == " + responseBody);

        Toast.makeText(NcategoriesActivity.this, responseBody, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onError2(int statusCode, String responseBody) {
        Toast.makeText(getApplicationContext(), responseBody, Toast.LENGTH_LONG).show();
        hideProgress();
    }

    /**
     * Sends the all-products request when a network is active, with onSuccess2 handling the reply;
     * when offline it only shows a toast.
     */
    public final void loadCategories() {
        Pattern pattern 	  = Pattern.compile("[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}\\@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+");
        boolean isConnected;

        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) getApplicationContext().getSystemService(CONNECTIVITY_SERVICE);

            isConnected 	 = (connectivityManager.getActiveNetworkInfo() != null);
        } catch (Exception e) {
            isConnected 	 = false;
        }

        if (isConnected) {
            showProgress();

            new ApiRequestHolder(this, this, "getallproducts", ApiUrls.GET_ALL_PRODUCTS);
        } else {
            Toast.makeText(NcategoriesActivity.this, "Cannot connect to Internet! Please check your internet connection.", Toast.LENGTH_LONG).show();
        }

        // Save preferences
        SharedPreferences.Editor editor = getApplicationContext().getSharedPreferences("DIALOG", MODE_PRIVATE).edit();
        // The flag is written false whether or not the request went out; apply updates the
        // in-memory preferences at once and writes to disk in the background.
        editor.putBoolean("categoryStart", false);
        editor.apply();
    }

    @Override
    public void onWishlistClick(int position) {
        Intent intent 	= new Intent(this, SingleProductActivity.class);
        intent.putExtra("product_id", products.get(position).productId);
        startActivity(intent);
    }

    @Override
    public void onDetailsClick(int position) {

    }

    @Override
    public void onAddToCartClick(int position) {
        ProductItem productItem = products.get(position);
        final String productTypeId 		= productItem.productTypeId;
        final String productId 			= productItem.productId;

        if (productTypeId.equalsIgnoreCase("1")) {
            Log.e("OMG", "product_type_id : " + productTypeId);

            // A non-empty userId sends a registered-user request with userType "1"; otherwise the
            // guest id from GuestSession is sent with userType "2" to the guest endpoint.
            if (AppSession.instance.userId.length() > 0) {
                HashMap<String, Object> params = new HashMap<>();
                params.put("userId", AppSession.instance.userId);
                params.put("userType", "1");
                params.put("productId", productId);
                params.put("product_type_id", productTypeId);
                params.put("parentId", productId);
                params.put("quantity", "1");
                // HashMap accepts a null value, so the attribute key is present but null.
                params.put("attribute", null);

                Pattern pattern = Pattern.compile("[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}\\@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+");
                boolean isInternetAvailable;

                try {
                    ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);

                    isInternetAvailable = (connectivityManager.getActiveNetworkInfo() != null);
                } catch (Exception e) {
                    isInternetAvailable 	= false;
                }

                if (isInternetAvailable) {
                    showProgress();

                    // onSuccess3 handles the reply in its "addToCartUser" case.
                    new LoginApiCall(this, this, "addToCartUser", ApiUrls.ADD_TO_CART_USER, params);
                } else {
                    Toast.makeText(NcategoriesActivity.this, "Cannot connect to Internet! Please check your internet connection.", Toast.LENGTH_LONG).show();
                }
            } else {
                HashMap<String, Object> params = new HashMap<>();
                params.put("userId", GuestSession.instance.user);
                params.put("userType", "2");
                params.put("productId", productId);
                params.put("parentId", productId);
                params.put("product_type_id", productTypeId);
                params.put("quantity", "1");
                params.put("attribute", null);

                Pattern pattern = Pattern.compile("[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}\\@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+");
                boolean isInternetAvailable;

                try {
                    ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);

                    isInternetAvailable 	= (connectivityManager.getActiveNetworkInfo() != null);
                } catch (Exception e) {
                    isInternetAvailable = false;
                }

                if (isInternetAvailable) {
                    showProgress();

                    // onSuccess3 handles the reply in its "addToCartGuest" case.
                    LoginApiCall guestRequest 			= new LoginApiCall(this, this, "addToCartGuest", ApiUrls.ADD_TO_CART_GUEST, params);
                } else {
                    Toast.makeText(NcategoriesActivity.this, "Cannot connect to Internet! Please check your internet connection.", Toast.LENGTH_LONG).show();
                }
            }
        } else if (productTypeId.equalsIgnoreCase("2")) {
            Log.e("OMG", "product_type_id : " + productTypeId);

            Intent intent = new Intent(NcategoriesActivity.this, SingleProductActivity.class);
            intent.putExtra("product_id", products.get(position).productId);
            startActivity(intent);
        }
    }

    /**
     * The isShowing check makes a hide with no dialog showing do nothing, so every reply path can
     * call it.
     */
    public final void hideProgress() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * The isShowing check keeps a second showProgress from showing the one dialog again while a
     * request is already pending.
     */
    public final void showProgress() {
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }
}
