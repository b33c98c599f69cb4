/*
 * Shows a two-column grid of products whose offer window, from from_date to to_date, covers the
 * current time. The product list comes from AppSession.instance.categoryList when it is already
 * filled; otherwise a "getallproducts" request is sent, and onSuccess2 stores the reply in the
 * session before calling showProducts. Replies arrive through onSuccess2 and onSuccess3, routed by
 * a tag string. The wishlist and cart branches update shared AppSession state (wishlistIds,
 * cartQuantity) and MainActivity's cart badge. On create and on back, MainActivity's checked menu
 * items are set to match MainActivity.currentFragment, and the shared static adapter is cleared in
 * onDestroy only while this instance still owns it.
 */
package com.Syvelix.UserApp.Activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.Syvelix.UserApp.R;

import app.adapter.OfferCardAdapter;
import app.listener.TaggedCallback;
import app.listener.UserCallback;
import app.model.OfferItem;
import app.network.ApiRequestHolder;
import app.network.RegisterApiCall;
import app.state.AppSession;
import app.ui.api.ApiUrls;
import app.ui.dialog.LoadingDialog;

import androidx.appcompat.app.AppCompatActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as its own network callback for both string and JSON replies, and as every listener on the
 * card adapter that showProducts builds.
 */
public class OfferActivity extends AppCompatActivity implements TaggedCallback, UserCallback, OfferCardAdapter.OfferActionListener {
    /**
     * Shared across instances because it is static; onDestroy nulls it only when its
     * itemClickListener is this activity, so an adapter built by a newer instance is left alone.
     */
    public static OfferCardAdapter productAdapter;
    /**
     * Replaced for every product in showProducts, chosen by whether that product's from_date
     * contains a space.
     */
    public SimpleDateFormat dateFormat;
    public TextView notFoundText;
    public ImageView emptyImage;
    public JSONArray cachedJson = new JSONArray();
    public RecyclerView offerRecycler;
    /**
     * Rebuilt for each product in showProducts, so after the loop it holds the URL of the last
     * product processed.
     */
    public String imageUrl;
    /**
     * Created once in onCreate; showProducts only appends, so calling it twice on the same
     * instance would add each product again.
     */
    public ArrayList<OfferItem> products;
    /**
     * Read by the addToWishlistUser and deleteWishlistUser branches of onSuccess3 to remove the id
     * from, or restore it to, AppSession.instance.wishlistIds.
     */
    public String wishlistProductId;
    /**
     * Created in onCreate before any request is sent; showProgress and hideProgress check
     * isShowing, so repeated calls to either have no extra effect.
     */
    public LoadingDialog progressDialog;
    public ImageView backButton;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offer);

        // Hooks
        offerRecycler=(RecyclerView)findViewById(R.id.offer_recycle);
        notFoundText=(TextView)findViewById(R.id.cart_notfound);
        emptyImage=(ImageView)findViewById(R.id.empty);
        backButton=(ImageView)findViewById(R.id.onback);
        // Resets the shared bannerClick to the literal string "null", not a null reference.
        AppSession.instance.bannerClick = "null";
        progressDialog = new LoadingDialog(this);
        // A transparent window background leaves only the dialog's own layout visible.
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Matching uses a substring of the fragment's toString(), and the first matching branch
        // wins; if no branch matches, nothing is checked, and a null fragment falls back to Home.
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
                // Only the bottom item is checked for the offer fragment; no drawer menu item is
                // set.
                MainActivity.bottomOfferItem.setChecked(true);
            } else if (MainActivity.currentFragment.toString().contains("AccountFragment")) {
                MainActivity.bottomAccountItem.setChecked(true);
                MainActivity.myAccountMenuItem.setChecked(true);
            }
        } else {
            MainActivity.bottomHomeItem.setChecked(true);
            MainActivity.homeMenuItem.setChecked(true);
        }

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Two-column product grid
        getApplicationContext();
        offerRecycler.setVisibility(View.VISIBLE);
        // The span count of 2 gives two cards per row.
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        offerRecycler.setLayoutManager(gridLayoutManager);
        products = new ArrayList<OfferItem>();
        getApplicationContext();
        // A non-empty cached list is shown at once with no request; only an empty one triggers a
        // fetch.
        if (AppSession.instance.categoryList.length() > 0) {
            showProducts();
        } else {
            Pattern VALID_EMAIL_ADDRESS_REGEX = Pattern.compile("[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}\\@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+");
            boolean isInternet;
            try {
                // A non-null active network means a connection exists, not that the server can be
                // reached; any exception here counts as offline.
                ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                isInternet = conMgr.getActiveNetworkInfo() != null;
            } catch (Exception e) {
                isInternet = false;
            }
            if (isInternet) {
                showProgress();
                // The tag "getallproducts" is the key that onSuccess2 switches on, and the dialog
                // shown just before stays up until that reply or an error hides it.
                new ApiRequestHolder(this, this, "getallproducts", ApiUrls.getAllProductsUrl);
            } else {
                // When offline, no request is sent and no dialog is shown, so the grid stays empty
                // until the screen is opened again.
                Toast.makeText(OfferActivity.this, "Cannot connect to Internet! Please check your internet connection.", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Filters the cached product array down to offers that are active now, then installs a fresh
     * adapter. The per-item branches may hide the grid, but after the loop the grid is shown again
     * and hidden only if no product was added, so the final state depends only on products.size().
     */
    public final void showProducts() {
        JSONArray jsonArray = AppSession.instance.categoryList;
        hideProgress();
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                // Entries without "parentData" are skipped silently. Inside it, every getString
                // key is required; one missing key throws and only that entry is skipped.
                if (jsonObject.has("parentData")) {
                    JSONObject parentData = jsonObject.getJSONObject("parentData");
                    String id1 = parentData.getString("id");
                    String category_id = parentData.getString("category_id");
                    String product_name = parentData.getString("product_name");
                    String product_type_id = parentData.getString("product_type_id");
                    String description = parentData.getString("description");
                    String price = parentData.getString("price");
                    String discount_price = parentData.getString("discount_price");
                    String advance_price = parentData.getString("advance_price");
                    String from_date = parentData.getString("from_date");
                    String to_date = parentData.getString("to_date");
                    String image = parentData.getString("image");
                    String stock = parentData.getString("stock");
                    String discount = "";
                    if (parentData.has("dicount_percentage")){
                        discount = parentData.getString("dicount_percentage");
                    }
                    // Only spaces are encoded; for example, "a b.png" becomes "a%20b.png", and
                    // every other character is passed through unchanged.
                    if (image.contains(" ")){
                        String newimageurl = image.replace(" ", "%20");
                        image = newimageurl;
                    }
                    // The full image URL is adminImagesUrl followed directly by the encoded file
                    // name, with no separator added.
                    imageUrl = ApiUrls.adminImagesUrl;
                    imageUrl = imageUrl + image;

                    // org.json returns the text "null" from getString for a JSON null, so these
                    // string checks catch both missing values and the literal words. Such an entry
                    // adds no product.
                    if (from_date.equals("null") || to_date.equals("null") || discount_price.equals("null") || from_date.equals("undefined") || to_date.equals("undefined")) {
                        offerRecycler.setVisibility(View.GONE);
                        notFoundText.setVisibility(View.VISIBLE);
                        emptyImage.setVisibility(View.VISIBLE);
                    } else {
                        // The format is picked from from_date alone, and to_date is parsed with it
                        // too, so both values must share the same shape. Otherwise parse throws
                        // and that item is skipped in the per-item catch below.
                        if (from_date.contains(" ")) {
                            dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        } else {
                            dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                        }

                        // The current time is read again for each item, so items compared within
                        // the same loop can see slightly different instants.
                        Date currentDate = Calendar.getInstance().getTime();
                        Date date1 = dateFormat.parse(from_date);
                        Date date2 = dateFormat.parse(to_date);
                        Log.e("OMG", "c = " + currentDate + " , d1 = " + date1 + " , d2 = " + date2);
                        // Dates compare to the millisecond, so the two equality branches add the
                        // product only when now hits a bound exactly. With "yyyy-MM-dd", to_date
                        // parses to midnight at the start of that day, so the offer is already
                        // over during to_date itself; equal from and to dates match only at that
                        // exact midnight.
                        if (currentDate.compareTo(date1) == 0) {
                            // now is exactly the offer start
                            products.add(new OfferItem(id1, category_id, description, to_date, from_date, advance_price, discount_price,
                                    imageUrl, product_name, price, product_type_id, stock));
                        } else if (currentDate.compareTo(date2) == 0) {
                            // now is exactly the offer end
                            products.add(new OfferItem(id1, category_id, description, to_date, from_date, advance_price, discount_price,
                                    imageUrl, product_name, price, product_type_id, stock));
                        } else if (currentDate.after(date1) && currentDate.before(date2)) {
                            Log.e("OMG", "call between ");
                            products.add(new OfferItem(id1, category_id, description, to_date, from_date, advance_price, discount_price,
                                    imageUrl, product_name, price, product_type_id, stock));
                        } else {
                            // A product outside its window is skipped; the hidden grid set here is
                            // undone after the loop if any other product qualified.
                            offerRecycler.setVisibility(View.GONE);
                            notFoundText.setVisibility(View.VISIBLE);
                            emptyImage.setVisibility(View.VISIBLE);
                        }
                    }
                }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // A new adapter replaces the static one on every call, and all four listeners point
            // back at this activity.
            OfferActivity.productAdapter = new OfferCardAdapter(getApplicationContext(), products);
            OfferActivity.productAdapter.itemClickListener = this;
            OfferActivity.productAdapter.favoriteListener = this;
            OfferActivity.productAdapter.cartListener = this;
            OfferActivity.productAdapter.shareListener = this;
            offerRecycler.setAdapter(OfferActivity.productAdapter);
            // Visibility is reset to the shown state first, then flipped back to the empty state
            // below when the filtered list has no items.
            offerRecycler.setVisibility(View.VISIBLE);
            notFoundText.setVisibility(View.GONE);
            emptyImage.setVisibility(View.GONE);
            hideProgress();
            if (products.size() == 0) {
                offerRecycler.setVisibility(View.GONE);
                notFoundText.setVisibility(View.VISIBLE);
                emptyImage.setVisibility(View.VISIBLE);
                hideProgress();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccess2(final String response, final String tag) {
        switch (tag) {
            case "getallproducts":
                try {
                    JSONObject result = new JSONObject(response);
                    String message = result.getString("message");
                    if (message.equalsIgnoreCase("ok")) {
                        final JSONArray jsonArray = result.getJSONArray("data");
                        if (jsonArray.length() > 0) {
                            AppSession session = AppSession.instance;
                            // Storing the array in categoryList means a later onCreate finds a
                            // non-empty list and skips the request.
                            session.categoryList = jsonArray;
                            session.cart = jsonArray;
                            this.showProducts();
                        } else {
                            hideProgress();
                            // With an empty data array, the grid stays visible but has no adapter
                            // items, the empty image is shown and the not-found text is hidden.
                            notFoundText.setVisibility(View.GONE);
                            emptyImage.setVisibility(View.VISIBLE);
                            offerRecycler.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // Any message other than "ok" hides the grid and shows both empty-state
                        // views.
                        hideProgress();
                        offerRecycler.setVisibility(View.GONE);
                        notFoundText.setVisibility(View.VISIBLE);
                        emptyImage.setVisibility(View.VISIBLE);
                    }
                } catch (Exception exception) {
                    // A malformed reply only closes the dialog; the views keep whatever state they
                    // had.
                    hideProgress();
                    exception.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onSuccess3(final JSONObject response, final String tag) {
        switch (tag) {
            case "viewUserWishlist":
                try {
                    Log.e("OMG", "viewUserWishlist = " + response);
                    hideProgress();
                    // getString turns a JSON boolean into "true" or "false", so both a boolean and
                    // a string status match here.
                    if (response.getString("status").equalsIgnoreCase("true")) {
                        JSONArray jsonArray = response.getJSONArray("data");
                        if (jsonArray.length() == 0) {
                            // This break leaves the switch, so an empty list leaves wishlistIds
                            // empty after the clear in fetchUserWishlist.
                            break;
                        }
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            String parentId = jsonObject.getString("parentId");
                            // wishlistIds is rebuilt from scratch because fetchUserWishlist clears it
                            // before requesting. Duplicate parentIds are added as they come.
                            AppSession.instance.wishlistIds.add(parentId);
                        }
                        // This loop only logs the rebuilt ids and changes no state.
                        for (int i = 0; i < AppSession.instance.wishlistIds.size(); i++) {
                            Log.e("OMG", " addToWishlistUser = " + (String) AppSession.instance.wishlistIds.get(i));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case "addToWishlistUser":
                try {
                    Log.e("OMG", "addToWishlistUser = " + response);
                    if (response.getString("status").equalsIgnoreCase("true")) {
                        String message = response.getString("message");
                        Toast.makeText(OfferActivity.this, message, Toast.LENGTH_LONG).show();
                        // Unless the server reports the product as already present,
                        // wishlistProductId is dropped from wishlistIds. The refresh below then rebuilds
                        // wishlistIds from the server either way.
                        if (!message.equals("Product Already in whishlist")) {
                            AppSession.instance.wishlistIds.remove(wishlistProductId);
                        }
                    } else {
                        // On a failed add, the server message is still shown and the id is removed
                        // from wishlistIds.
                        Toast.makeText(OfferActivity.this, response.getString("message"), Toast.LENGTH_LONG).show();
                        AppSession.instance.wishlistIds.remove(wishlistProductId);
                    }
                    // The wishlist is refetched whatever the status, so wishlistIds ends up
                    // matching the server once that reply arrives.
                    this.fetchUserWishlist();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case "addToCartGuest":
                try {
                    Log.d("OMG", "onSuccessJson addToCartGuest = " + response);
                    String status = response.getString("status");
                    if (status.equalsIgnoreCase("true")) {
                        Toast.makeText(OfferActivity.this, response.getString("message"), Toast.LENGTH_LONG).show();
                        // Pre-increment updates the shared count before it is passed on; a
                        // cartQuantity of 3 becomes 4, and the badge shows 4. The count changes
                        // only when status is "true".
                        MainActivity.updateCartBadge(++ AppSession.instance.cartQuantity);
                    } else {
                        Toast.makeText(OfferActivity.this, response.getString("message"), Toast.LENGTH_LONG).show();
                    }
                    // The dialog is closed on both success and failure, after the message is
                    // shown.
                    hideProgress();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Mirrors the guest branch: a toast with the server message, plus a badge increment on
            // success only.
            case "addToCartUser":
                try {
                    String status = response.getString("status");
                    if (status.equalsIgnoreCase("true")) {
                        Toast.makeText(OfferActivity.this, response.getString("message"), Toast.LENGTH_LONG).show();
                        MainActivity.updateCartBadge(++ AppSession.instance.cartQuantity);
                    } else {
                        Toast.makeText(OfferActivity.this, response.getString("message"), Toast.LENGTH_LONG).show();
                    }
                    Log.d("OMG", "onSuccessJson addToCartUser = " + response);
                    hideProgress();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case "deleteWishlistUser":
                try {
                    Log.e("OMG", "deleteWishlistUser = " + response);
                    if (response.getString("status").equalsIgnoreCase("true")) {
                        // On success only the message is shown; wishlistIds is corrected by the
                        // refetch that follows.
                        Toast.makeText(OfferActivity.this, response.getString("message"), Toast.LENGTH_LONG).show();
                    } else {
                        // When a delete fails, the id is put back into wishlistIds so the item still
                        // reads as wishlisted until the refresh below replaces the list.
                        AppSession.instance.wishlistIds.add(wishlistProductId);
                    }
                    this.fetchUserWishlist();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onError2(final int status, final String reason) {
        if (reason.equalsIgnoreCase("Internal Server Error")) {
            Toast.makeText(this, reason, Toast.LENGTH_LONG).show();
        }
        hideProgress();
    }

    @Override
    public void onError(final int status, final String reason, final String tag) {
        Log.e("OMG", "FailureJson == " + reason);
        hideProgress();
        if (reason.equalsIgnoreCase("Internal Server Error")) {
            Toast.makeText(getApplicationContext(), reason, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Checking isShowing first means an already dismissed dialog is not dismissed again.
     */
    public final void hideProgress() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public final void showProgress() {
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * Refetches the wishlist only when firstName is non-empty and a network exists, sending
     * userId; the reply is handled in onSuccess3 under "viewUserWishlist". On that path the method
     * returns before hideProgress, so any open dialog is closed by the reply handler instead.
     */
    public void fetchUserWishlist() {
        // wishlistIds is cleared even when no request is sent, so the wishlist state is empty until a
        // response arrives.
        AppSession.instance.wishlistIds.clear();
        if (AppSession.instance.firstName.length() > 0) {
            Pattern VALID_EMAIL_ADDRESS_REGEX = Pattern.compile("[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}\\@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+");
            boolean isInternet;
            try {
                ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                isInternet = connMgr.getActiveNetworkInfo() != null;
            } catch (Exception e) {
                isInternet = false;
            }
            if (isInternet) {
                HashMap<String, String> params = new HashMap<>();
                params.put("userId", AppSession.instance.userId);
                new RegisterApiCall(this, this, "viewUserWishlist", ApiUrls.viewUserWishlistUrl, params);
                return;
            }
        }

        // Reached when no request is sent, so a dialog opened before this call does not stay on
        // screen.
        hideProgress();
    }

    @Override
    public void onBackPressed() {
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
                MainActivity.bottomOfferItem.setChecked(true);
            } else if (MainActivity.currentFragment.toString().contains("AccountFragment")) {
                MainActivity.bottomAccountItem.setChecked(true);
                MainActivity.myAccountMenuItem.setChecked(true);
            }
        } else {
            MainActivity.bottomHomeItem.setChecked(true);
            MainActivity.homeMenuItem.setChecked(true);
        }
        // The superclass call comes last, so the menu state is set before the activity finishes.
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // The listener check ties the static adapter to this instance; if a newer OfferActivity
        // has already replaced it, that adapter stays in place.
        if (OfferActivity.productAdapter != null && OfferActivity.productAdapter.itemClickListener == this) {
            OfferActivity.productAdapter = null;
        }
        super.onDestroy();
    }
}
