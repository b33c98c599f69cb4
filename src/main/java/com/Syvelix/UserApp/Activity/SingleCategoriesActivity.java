/*
 * Shows the products of one category in a two-column grid and handles cart and wishlist replies
 * for items in it. onCreate reads the category id and name from the launching intent, checks for a
 * network and requests that category's products. The reply arrives in onSuccess2, which stores the
 * price range and filter options in shared state, keeps the raw product array in productArray and
 * calls populateProducts to build Product objects and a DealAdapter. Views, the loading dialog and
 * the product lists are public static fields, so code outside this class can reach them, and they
 * hold whatever the most recently created instance set.
 */
package com.Syvelix.UserApp.Activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.Syvelix.UserApp.R;

import app.listeners.SingleCategoriesBackListener;
import app.listeners.SingleCategoriesFilterListener;
import app.listeners.SingleCategoriesSortListener;
import app.listeners.SingleCategoriesSortListener2;
import app.adapter.DealAdapter;
import app.model.Product;
import app.ui.category.CategoriesFragment;
import app.listener.TaggedCallback;
import app.listener.UserCallback;
import app.network.ApiRequestHolder;
import app.state.AppSession;
import app.ui.dialog.LoadingDialog;
import app.ui.api.ApiUrls;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Serves as the adapter's category host and as the callback for plain-string replies (onSuccess2)
 * and JSON replies (onSuccess3), each routed by the tag given when the request was made.
 */
public class SingleCategoriesActivity extends AppCompatActivity implements DealAdapter.CategoryHost, UserCallback, TaggedCallback {
    public static String categoryName;
    @SuppressLint("StaticFieldLeak")
    public static TextView titleView;
    @SuppressLint("StaticFieldLeak")
    public static TextView notFoundView;
    public static String categoryId;
    @SuppressLint("StaticFieldLeak")
    public static ImageView emptyView;
    @SuppressLint("StaticFieldLeak")
    public static LinearLayout imageLayout;
    public static String productUrl;
    public static String imageUrl;
    public static String discountPercentage;
    @SuppressLint("StaticFieldLeak")
    public static RecyclerView categoriesRecycler;
    @SuppressLint("StaticFieldLeak")
    public static LinearLayout filterLayout;
    @SuppressLint("StaticFieldLeak")
    public static Button mainFilterButton;
    @SuppressLint("StaticFieldLeak")
    public static Button sortingButton;
    @SuppressLint("StaticFieldLeak")
    public static Button priceButton;
    @SuppressLint("StaticFieldLeak")
    public static LoadingDialog progressDialog;
    public static JSONArray cachedArray = new JSONArray();
    public static DealAdapter productAdapter;
    public static ArrayList<Product> products;
    /**
     * Holds the raw parentData objects, one added per loop pass in populateProducts just before
     * its Product, so index i in this list and in products normally describe the same item.
     */
    public static List parentDataList = new ArrayList<>();
    /**
     * Written by onSuccess2 before populateProducts reads it; populateProducts takes no parameter
     * and depends on that order.
     */
    public static JSONArray productArray;
    /**
     * A single shared instance is handed to every Product built in populateProducts; it starts
     * empty and nothing in this class fills it.
     */
    public static JSONArray attributeArray = new JSONArray();

    /**
     * Both helpers check isShowing first, so repeated calls are harmless; they need onCreate to
     * have created progressDialog, since the static field starts null.
     */
    public static void dismissProgress() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public static void showProgress() {
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_categories);

        titleView = findViewById(R.id.title_name);
        ImageView backButton = findViewById(R.id.login_backbutton);
        imageLayout = findViewById(R.id.dacK_image_layout);
        categoriesRecycler = findViewById(R.id.Catrgories_recycle);
        notFoundView = findViewById(R.id.cart_notfound);
        emptyView = findViewById(R.id.empty);
        mainFilterButton = findViewById(R.id.mainfilter);
        sortingButton = findViewById(R.id.sorting);
        filterLayout = findViewById(R.id.filter_layout);
        priceButton = findViewById(R.id.price_button);
        progressDialog = new LoadingDialog(this);
        // A transparent window background means only the dialog's own content is drawn, without
        // the default window frame.
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Intent intent_categories = getIntent();
        categoryId = intent_categories.getStringExtra("categories_id");
        // Sets the static categoryName and shows it as the title in one step; a missing extra
        // leaves both null and the title empty.
        titleView.setText(categoryName = intent_categories.getStringExtra("categories_name"));

        categoriesRecycler.setLayoutManager(new GridLayoutManager(getApplicationContext(), 2));
        products = new ArrayList<>();
        getApplicationContext();
        // The dialog is shown before the network check; the offline branch dismisses it again.
        showProgress();
        Pattern.compile("[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}\\@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+");
        boolean checkConnection = false;
        try {
            // Any exception from the lookup leaves checkConnection false, so a failed lookup is
            // treated the same as having no network.
            checkConnection = ((ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo() != null;
        } catch (Exception ignored) {
        }
        if (checkConnection) {
            // The category id is appended directly to the base URL, so id "7" yields the base
            // followed by "7".
            productUrl = ApiUrls.categoryProductUrl + categoryId;
            showProgress();
            // This tag selects the matching case in onSuccess2.
            new ApiRequestHolder(SingleCategoriesActivity.this, SingleCategoriesActivity.this, "getProductByCategoryId", productUrl);
        } else {
            Toast.makeText(this, "Cannot connect to Internet! Please check your internet connection.", Toast.LENGTH_LONG).show();
            dismissProgress();
        }
        // Each listener receives this activity so it can reach the activity and its static state
        // when clicked.
        imageLayout.setOnClickListener(new SingleCategoriesBackListener(this));

        mainFilterButton.setOnClickListener(new SingleCategoriesFilterListener(this));

        sortingButton.setOnClickListener(new SingleCategoriesSortListener(this));

        priceButton.setOnClickListener(new SingleCategoriesSortListener2(this));
    }

    @Override
    public void onBackPressed() {
        // The shared static lists outlive this instance, so they are emptied before the screen
        // closes.
        parentDataList.clear();
        products.clear();
        super.onBackPressed();
    }

    @Override
    public void onSuccess2(String response, String fromWhere) {
        switch (fromWhere) {
            case "getProductByCategoryId":
                try {
                    Log.e("OMG", "URL = " + response);
                    JSONObject userObject = new JSONObject(response);
                    String status = userObject.getString("status");
                    // The status field is compared as text, ignoring case, so "true" and "TRUE"
                    // both count as success.
                    if (status.equalsIgnoreCase("true")) {
                        JSONArray priceArray = userObject.getJSONArray("price");

                        // Each entry overwrites the shared min and max, so only the last entry
                        // counts: [{min:10,max:50},{min:20,max:80}] leaves 20 and 80. An empty
                        // array leaves the earlier values in place.
                        for (int i = 0; i < priceArray.length(); i++) {
                            JSONObject getJSONObject = priceArray.getJSONObject(i);
                            CategoriesFragment.minPrice = getJSONObject.getInt("min");
                            CategoriesFragment.maxPrice = getJSONObject.getInt("max");
                        }
                        JSONArray attributeOptions = userObject.getJSONArray("att_opt");
                        AppSession.instance.filterOptions = attributeOptions;
                        productArray = userObject.getJSONArray("data");
                        // An empty data array hides the filter bar and the grid and shows the
                        // not-found text instead.
                        if (productArray.length() > 0) {
                            populateProducts();
                        } else {
                            filterLayout.setVisibility(View.GONE);
                            categoriesRecycler.setVisibility(View.GONE);
                            notFoundView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        String message = userObject.getString("message");
                        Toast.makeText(this.getApplicationContext(), message, Toast.LENGTH_LONG).show();
                        // The dismiss after the if/else runs as well; the isShowing guard makes
                        // that second call do nothing.
                        dismissProgress();
                        filterLayout.setVisibility(View.GONE);
                        categoriesRecycler.setVisibility(View.GONE);
                        notFoundView.setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.VISIBLE);

                    }
                    dismissProgress();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onSuccess3(JSONObject response, String fromWhere) {
        switch (fromWhere) {
            case "addToCartGuest":
                try {
                    Log.d("OMG", "onSuccessJson addToCartGuest = " + response);
                    // On success the shared cart count rises by one and the MainActivity badge is
                    // redrawn with it, so a count of 2 becomes 3.
                    if (response.getString("status").equalsIgnoreCase("true")) {
                        String message = response.getString("message");
                        Toast.makeText(this.getApplicationContext(), message, Toast.LENGTH_LONG).show();
                        AppSession.instance.cartQuantity++;
                        MainActivity.updateCartBadge(AppSession.instance.cartQuantity);

                    } else {
                        String message = response.getString("message");
                        Toast.makeText(this.getApplicationContext(), message, Toast.LENGTH_LONG).show();
                    }
                    dismissProgress();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case "addToCartUser":
                try {
                    if (response.getString("status").equalsIgnoreCase("true")) {
                        String message = response.getString("message");
                        Toast.makeText(this.getApplicationContext(), message, Toast.LENGTH_LONG).show();
                        AppSession.instance.cartQuantity++;
                        MainActivity.updateCartBadge(AppSession.instance.cartQuantity);
                    } else {
                        String message = response.getString("message");
                        Toast.makeText(this.getApplicationContext(), message, Toast.LENGTH_LONG).show();
                    }
                    Log.d("OMG", "onSuccessJson addToCartUser = " + response);
                    dismissProgress();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // The server's message is shown whatever the status; wishlist replies change no local
            // count.
            case "addToWishlistUser":
                try {
                    Log.e("OMG", "addToWishlistUser = " + response);
                    if (response.getString("status").equalsIgnoreCase("true")) {
                        String message = response.getString("message");
                        Toast.makeText(this.getApplicationContext(), message, Toast.LENGTH_LONG).show();
                    } else {
                        String message = response.getString("message");
                        Toast.makeText(this.getApplicationContext(), message, Toast.LENGTH_LONG).show();
                    }
                    dismissProgress();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    public final void populateProducts() {
        // Both lists are emptied first so that a second reply replaces the grid instead of
        // appending to it.
        products.clear();
        parentDataList.clear();
        try {
            for (int j = 0; j < productArray.length(); j++) {
                JSONObject jsonObject = productArray.getJSONObject(j);

                String id, categoryId, productName, productTypeId, supportedById, description, supportedByAddress, quantity, weight, stock, price, discountPrice, advancePrice, settlementCycle, paymentPeriod, image, gstTaxId, supportedbycode, userEmail;
                // Each element needs a parentData object containing every key read below;
                // getString throws on a missing key, which ends the whole loop with the lists
                // partly filled and no adapter set.
                JSONObject parentObject = jsonObject.getJSONObject("parentData");
                parentDataList.add(jsonObject.getJSONObject("parentData"));
                id = parentObject.getString("id");
                categoryId = parentObject.getString("category_id");
                productName = parentObject.getString("product_name");
                productTypeId = parentObject.getString("product_type_id");
                supportedById = parentObject.getString("sku");
                description = parentObject.getString("description");
                supportedByAddress = parentObject.getString("quantity");
                quantity = parentObject.getString("weight");
                weight = parentObject.getString("stock");
                stock = parentObject.getString("price");
                price = parentObject.getString("discount_price");
                discountPrice = parentObject.getString("advance_price");
                advancePrice = parentObject.getString("from_date");
                settlementCycle = parentObject.getString("to_date");
                paymentPeriod = parentObject.getString("image");
                image = parentObject.getString("gst_tax_id");
                gstTaxId = parentObject.getString("status");
                supportedbycode = parentObject.getString("attribute_option_name");
                String images = parentObject.getString("short_description");
                userEmail = parentObject.getString("attribute_type");
                String videoLinks = parentObject.getString("video");
                // Matches the text anywhere in the serialized object, not only as a key; when it
                // is absent, the static discountPercentage is reset to "0" so no value carries
                // over from the previous product.
                if (parentObject.toString().contains("dicount_percentage")) {
                    discountPercentage = parentObject.getString("dicount_percentage");
                } else {
                    discountPercentage = "0";
                }
                // Spaces are percent-encoded before the name is prefixed with the image base URL,
                // so "red shoe.png" becomes "red%20shoe.png".
                if (paymentPeriod.contains(" ")) {
                    paymentPeriod = paymentPeriod.replace(" ", "%20");
                }
                imageUrl = ApiUrls.adminImagesUrl + paymentPeriod;

                products.add(new Product(id, categoryId, description, settlementCycle, advancePrice, discountPrice, price,
                        imageUrl, productName, stock, productTypeId, supportedById, supportedByAddress, quantity,
                        weight, image, gstTaxId, supportedbycode, images, userEmail, attributeArray, videoLinks, discountPercentage));
            }
            // A new adapter is built on every call and wired back to this activity as activity,
            // listener and category host, so its callbacks reach this class.
            productAdapter = new DealAdapter(this.getApplicationContext(), products);
            productAdapter.activity = SingleCategoriesActivity.this;
            productAdapter.listener = this;
            productAdapter.categoriesHost = this;

            categoriesRecycler.setAdapter(productAdapter);
            notFoundView.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
            dismissProgress();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(int errorCode, String errorMsg, String fromWhere) {
        notFoundView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.VISIBLE);
        // The server-error text is shown as it is; any other message is replaced by a fixed
        // generic notice, and the empty views become visible.
        Toast.makeText(errorMsg.equalsIgnoreCase("Internal Server Error") ? this.getApplicationContext() : this.getApplicationContext(), errorMsg.equalsIgnoreCase("Internal Server Error") ? errorMsg : "Some internet issues.We can't process you request", Toast.LENGTH_LONG).show();
        dismissProgress();
    }

    @Override
    public void onError2(int errorCode, String errorMsg) {
        // Shows the same toast as onError but leaves the visible views as they are.
        Toast.makeText(errorMsg.equalsIgnoreCase("Internal Server Error") ? this.getApplicationContext() : this.getApplicationContext(), errorMsg.equalsIgnoreCase("Internal Server Error") ? errorMsg : "Some internet issues.We can't process you request", Toast.LENGTH_LONG).show();
        dismissProgress();
    }
}
