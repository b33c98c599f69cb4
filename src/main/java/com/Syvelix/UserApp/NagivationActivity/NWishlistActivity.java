/*
 * Shows the user's wishlist, lets the user remove items from it, and lets the user add them to the
 * cart. loadWishlist, remove and onItemAdded each do the same steps: build a parameter map with
 * the user id from AppSession.instance, check for an active network, show the loading dialog, and
 * hand the map, an ApiUrls address and a method name to LoginApiCall or RegisterApiCall with this
 * activity as the UserCallback. onSuccess3 switches on that method name to handle the JSON reply,
 * and onError2 reports failures. wishlistItems is rebuilt on every load, and its positions are the
 * ones the adapter passes back to remove and onItemAdded.
 */
package com.Syvelix.UserApp.NagivationActivity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.Syvelix.UserApp.R;

import app.adapter.WishlistAdapter;
import app.model.CartItem2;
import app.listener.UserCallback;
import app.network.RegisterApiCall;
import app.network.LoginApiCall;
import app.ui.api.ApiUrls;
import app.state.AppSession;
import app.ui.dialog.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class NWishlistActivity extends AppCompatActivity
        implements UserCallback, WishlistAdapter.WishlistListener {

    /**
     * The list, adapter and empty-state views are assigned in onCreate or by a load reply, and
     * they are reassigned on each reload.
     */
    public RecyclerView wishlistRecycler;
    public ArrayList<CartItem2> wishlistItems;
    public WishlistAdapter wishlistAdapter;
    public LoadingDialog progressDialog;
    /**
     * Kept as a field, so its value carries over from one parsed item to the next, as the comment
     * in the parse loop explains.
     */
    public String imageUrl;
    public String productId;
    public ImageView emptyImage;
    public TextView emptyText;

    public NWishlistActivity() {
        new JSONArray();
    }

    /**
     * The position indexes the current wishlistItems, so it must come from the adapter built over
     * that same list.
     */
    @Override
    public void onItemAdded(int position) {
        CartItem2 cartItem2 = wishlistItems.get(position);
        productId = cartItem2.productId;
        String parentId = cartItem2.parentId;
        String product_type = cartItem2.productTypeId;
        JSONArray attribute = cartItem2.attributes;

        // Type "1" sends a null attribute, while type "2" below sends the item's attribute array;
        // any other type id matches neither branch and sends nothing.
        if (product_type.equalsIgnoreCase("1")) {
            HashMap<String, Object> data = new HashMap<>();
            data.put("userId", AppSession.instance.userId);
            data.put("userType", "1");
            data.put("productId", productId);
            data.put("parentId", parentId);
            data.put("product_type_id", product_type);
            data.put("quantity", "1");
            data.put("attribute", null);

            Pattern EMAIL_ADDRESS_PATTERN2 = Pattern
                    .compile("[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}" + "\\@"
                            + "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}" + "(" + "\\."
                            + "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25}" + ")+");

            // Only whether an active NetworkInfo exists is checked, not whether it is actually
            // connected; any exception during the lookup leaves isConnected false and falls
            // through to the toast.
            boolean isConnected = false;
            try {
                ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo netinfo = cm.getActiveNetworkInfo();

                if (netinfo != null) {
                    isConnected = true;
                }
            } catch (Exception e) {
            }

            if (isConnected) {
                showProgress();
                // The reply arrives later in onSuccess3 under "addToCartUser", which hides the
                // dialog shown just before.
                LoginApiCall getProductW = new LoginApiCall(this, (UserCallback) this, "addToCartUser", ApiUrls.addToCartUrl, data);

            } else {
                Toast.makeText(this, "Cannot connect to Internet! Please check your internet connection.", Toast.LENGTH_LONG).show();
            }
        } else if (product_type.equalsIgnoreCase("2")) {

            HashMap<String, Object> data = new HashMap<>();
            data.put("userId", AppSession.instance.userId);
            data.put("userType", "1");
            data.put("productId", productId);
            data.put("parentId", parentId);
            data.put("product_type_id", product_type);
            data.put("quantity", "1");
            data.put("attribute", attribute);

            Pattern EMAIL_ADDRESS_PATTERN2 = Pattern
                    .compile("[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}" + "\\@"
                            + "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}" + "(" + "\\."
                            + "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25}" + ")+");

            boolean isConnected = false;
            try {
                ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo netinfo = cm.getActiveNetworkInfo();

                if (netinfo != null) {
                    isConnected = true;
                }
            } catch (Exception e) {
            }

            if (isConnected) {
                showProgress();
                LoginApiCall getProductW = new LoginApiCall(this, (UserCallback) this, "addToCartUser", ApiUrls.addToCartUrl, data);

            } else {
                Toast.makeText(this, "Cannot connect to Internet! Please check your internet connection.", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onItemUpdated(int position) {
    }

    @Override
    public void onSuccess3(final JSONObject responseb, String methodName) {
                // Each case label must match exactly the method-name string passed when the call
                // object was created; a name with no case is ignored and leaves the dialog
                // showing.
                switch (methodName) {

                    // A toast appears only when status is "true", but the list is reloaded either
                    // way, so the screen always reflects the server after a delete attempt.
                    case "deleteWishlistUser":
                        try {
                            Log.e("OMG", "deleteWishlistUser = " + responseb);
                            if (responseb.getString("status").equalsIgnoreCase("true")) {
                                Toast.makeText(this, responseb.getString("message"), Toast.LENGTH_LONG).show();
                            }
                            loadWishlist();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case "viewUserWishlist":
                        try {
                            Log.e("OMG", "viewUserWishlist = " + responseb);

                            if (responseb.getString("status").equalsIgnoreCase("true")) {

                                JSONArray jsonArray = responseb.getJSONArray("data");

                                // A successful reply with an empty data array gets the same
                                // empty-state views as a failed status below.
                                if (jsonArray.length() == 0) {

                                    wishlistRecycler.setVisibility(View.GONE);
                                    emptyImage.setVisibility(View.VISIBLE);
                                    emptyText.setVisibility(View.VISIBLE);

                                } else {

                                    // Each entry has an outer object with product_type_id and
                                    // parentId, and an inner "data" object with the product
                                    // fields; a missing key throws, which ends the whole loop
                                    // through the catch below.
                                    for (int i = 0; i < jsonArray.length(); i++) {

                                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                                        String product_type_id = jsonObject.getString("product_type_id");
                                        String parentId = jsonObject.getString("parentId");

                                        JSONObject jsonObject1 = jsonObject.getJSONObject("data");

                                        String id = jsonObject1.getString("id");
                                        String product_type_id2 = jsonObject1.getString("product_type_id");
                                        String category_id = jsonObject1.getString("category_id");
                                        String product_name = jsonObject1.getString("product_name");
                                        String price = jsonObject1.getString("price");
                                        String advance_price = jsonObject1.getString("advance_price");
                                        String discount_price = jsonObject1.getString("discount_price");
                                        String from_date = jsonObject1.getString("from_date");
                                        String to_date = jsonObject1.getString("to_date");
                                        String quantity = jsonObject1.getString("quantity");
                                        String stock = jsonObject1.getString("stock");
                                        String weight = jsonObject1.getString("weight");
                                        String gst_tax_id = jsonObject1.getString("gst_tax_id");
                                        String description = jsonObject1.getString("description");
                                        String attribute_option_name = jsonObject1.getString("attribute_option_name");
                                        String attribute_type = jsonObject1.getString("attribute_type");

                                        JSONArray imagesArray = jsonObject1.getJSONArray("images");
                                        // imageUrl is only set when there is at least one image,
                                        // and then from the last one. Otherwise the item gets
                                        // whatever imageUrl held from the previous item or an
                                        // earlier load.
                                        if (imagesArray.length() > 0) {
                                            for (int ab = 0; ab < imagesArray.length(); ab++) {
                                                JSONObject jsonObject12 = imagesArray.getJSONObject(ab);
                                                String images_id = jsonObject12.getString("id");
                                                String file_name = jsonObject12.getString("file_name");
                                                String product_id = jsonObject12.getString("product_id");
                                                // A file name such as "red shoe.jpg" becomes
                                                // "red%20shoe.jpg" before being appended to
                                                // adminImagesUrl, so the space does not break the
                                                // URL.
                                                if (file_name.contains(" ")) {
                                                    file_name = file_name.replace(" ", "%20");
                                                }
                                                imageUrl = ApiUrls.adminImagesUrl + file_name;
                                            }
                                        }
                                        JSONArray attributesArray = jsonObject1.getJSONArray("attribute");

                                        // Every item is built with the quantity argument "1" no
                                        // matter what the server sent, next to the server's own
                                        // quantity string passed earlier.
                                        CartItem2 cartItem2 = new CartItem2(product_type_id, parentId, id, product_type_id2, category_id, product_name, price, advance_price,
                                                discount_price, from_date, to_date, quantity, stock, weight, gst_tax_id, description, attribute_option_name,
                                                attribute_type, imageUrl,"1", attributesArray);
                                        wishlistItems.add(cartItem2);
                                    }

                                    // A new adapter is created for every load rather than updating
                                    // the old one, and the listeners are attached right after
                                    // setting it; all three point to this activity.
                                    wishlistAdapter = new WishlistAdapter(this, wishlistItems);
                                    wishlistRecycler.setAdapter(wishlistAdapter);

                                    wishlistAdapter.removeListener = this;
                                    wishlistAdapter.cartListener = this;
                                    wishlistAdapter.wishlistListener = this;
                                }
                            } else {
                                wishlistRecycler.setVisibility(View.GONE);
                                emptyImage.setVisibility(View.VISIBLE);
                                emptyText.setVisibility(View.VISIBLE);
                            }

                            // An exception thrown while parsing jumps to the catch and skips this
                            // call, so the dialog stays up in that case.
                            hideProgress();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    // Both branches show the server's message, so success and refusal differ only
                    // in the text the server sends.
                    case "addToCartUser":

                        try {
                            if (responseb.getString("status").equalsIgnoreCase("true")) {
                                String msg = responseb.getString("message");
                                Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
                            } else {
                                String msg = responseb.getString("message");
                                Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
                            }
                            Log.d("OMG", "onSuccessJson addToCartUser = " + responseb);

                            hideProgress();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;

                }
    }

    /**
     * Whichever request failed, the server's error text is shown and the dialog is closed.
     */
    @Override
    public void onError2(int errorCode, String errorMsg) {
        Log.e("OMG", "viewUserWishlist = " + errorMsg);
        Toast.makeText(NWishlistActivity.this, errorMsg, Toast.LENGTH_LONG).show();
        hideProgress();
    }

    /**
     * The views and the dialog must exist before loadWishlist runs, because it uses
     * wishlistRecycler and showProgress uses progressDialog.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_n_wishlist);

        wishlistRecycler = (RecyclerView) findViewById(R.id.wishlist_recycle);
        emptyImage = (ImageView) findViewById(R.id.empty);
        emptyText = (TextView) findViewById(R.id.cart_notfound);

        progressDialog = new LoadingDialog(this);
        // A transparent window background leaves only the dialog's own content visible over the
        // screen.
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        loadWishlist();
    }

    @Override
    public void remove(int position) {

        // Only the product id is sent for the delete, along with the user id; the list is not
        // changed locally, and the "deleteWishlistUser" reply triggers a full reload instead.
        String productId2 = wishlistItems.get(position).productId;

        HashMap<String, String> data = new HashMap<>();
        data.put("userId", AppSession.instance.userId);
        data.put("productId", productId2);

        Pattern EMAIL_ADDRESS_PATTERN2 = Pattern
                .compile("[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}" + "\\@"
                        + "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}" + "(" + "\\."
                        + "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25}" + ")+");
        boolean isConnected = false;
        try {
            ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netinfo = cm.getActiveNetworkInfo();

            if (netinfo != null) {
                isConnected = true;
            }
        } catch (Exception e) {
        }

        if (isConnected) {
            showProgress();
            RegisterApiCall getProductW = new RegisterApiCall(this, (UserCallback) this, "deleteWishlistUser", ApiUrls.deleteWishlistUrl, data);

        } else {
            Toast.makeText(this, "Cannot connect to Internet! Please check your internet connection.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Called on first show and after each delete reply; the adapter is replaced only when a later
     * load returns items.
     */
    public final void loadWishlist() {
        wishlistRecycler.setHasFixedSize(true);
        wishlistRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // A fresh list on each call keeps a reload from appending duplicates to the items of an
        // earlier load.
        wishlistItems = new ArrayList<>();
        wishlistItems.clear();

        getApplicationContext();

        HashMap<String, String> data = new HashMap<>();
        data.put("userId", AppSession.instance.userId);

        Pattern EMAIL_ADDRESS_PATTERN2 = Pattern
                .compile("[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}" + "\\@"
                        + "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}" + "(" + "\\."
                        + "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25}" + ")+");
        boolean isConnected = false;
        try {
            ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netinfo = cm.getActiveNetworkInfo();

            if (netinfo != null) {
                isConnected = true;
            }
        } catch (Exception e) {
        }

        if (isConnected) {
            showProgress();
            RegisterApiCall getProductW = new RegisterApiCall(this, (UserCallback) this, "viewUserWishlist", ApiUrls.viewWishlistUrl, data);

        } else {
            Toast.makeText(this, "Cannot connect to Internet! Please check your internet connection.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The isShowing guards make showProgress and hideProgress safe to call repeatedly, for example
     * when one reply hides the dialog and another request shows it again.
     */
    public final void showProgress() {
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public final void hideProgress() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
