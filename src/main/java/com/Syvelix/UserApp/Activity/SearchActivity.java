/*
 * Runs a product search screen over a catalogue held in AppSession.instance.cart, fetching that
 * catalogue through the getallproducts request when it is empty. The catalogue feeds autocomplete
 * suggestions, and filterProducts matches product names against a query to fill a two-column grid
 * of product cards. Card actions (add to wishlist, delete from wishlist, add to cart as user or
 * guest, open the detail screen) send network requests. Their replies come back through the
 * callback methods, each switching on the tag string given to the request. The product_id field
 * carries an id from a wishlist request to its reply, and wishlist replies end in loadWishlist,
 * which rebuilds AppSession.instance.wishlistIds from the server. onCreate must run first, because
 * every other method uses the views, lists and loading dialog it sets up.
 */
package com.Syvelix.UserApp.Activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.Syvelix.UserApp.R;

import app.listeners.SearchBackListener;
import app.listeners.SearchEditorActionListener;
import app.listeners.SearchItemClickListener;
import app.listeners.SearchRefreshListener;
import app.listeners.SearchRefreshListenerAlt;
import app.listeners.SearchRefreshListenerSecond;
import app.adapter.ProductCardAdapter;
import app.adapter.ProductSearchAdapter;
import app.model.ProductItem;
import app.common.model.ProductItem2;
import app.listener.StringCallback;
import app.listener.TaggedCallback;
import app.listener.UserCallback;
import app.state.AppSession;
import app.state.GuestSession;
import app.ui.api.ApiUrls;
import app.ui.dialog.LoadingDialog;
import app.network.ApiRequestHolder;
import app.network.RegisterApiCall;
import app.network.LoginApiCall;
import app.network.StringApiCall;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as the callback target for its own requests (TaggedCallback, UserCallback, StringCallback)
 * and for card actions (ProductCardAdapter.ProductActionListener), so every reply and every card
 * tap ends up in a method of this class.
 */
public class SearchActivity extends AppCompatActivity implements TaggedCallback, UserCallback, ProductCardAdapter.ProductActionListener, StringCallback {
    /**
     * Suggestion adapter is attached in populateProducts; its current text is what filterProducts
     * sends in the search count URL.
     */
    public AutoCompleteTextView searchBar;
    /**
     * Rebuilt from productList on every populateProducts call.
     */
    public ProductSearchAdapter searchAdapter;
    /**
     * Gets a new ProductCardAdapter on each filterProducts run, and is hidden when that run finds
     * no matches.
     */
    public RecyclerView productRecyclerView;
    public LinearLayout imageLayout;
    /**
     * Shown together with noResultsText when a search has no matches or the catalogue is empty,
     * and hidden otherwise.
     */
    public ImageView emptyImage;
    public TextView noResultsText;
    /**
     * Created in onCreate; showLoading and hideLoading use it, so neither may run before onCreate.
     */
    public LoadingDialog loadingDialog;
    public static String searchQuery;
    /**
     * imageUrl is overwritten for every parsed product and so holds the last one's URL;
     * discountPercent is per-product scratch that defaults to "0"; product_id links a wishlist
     * request to the reply handled in onSuccess3.
     */
    public String imageUrl, discountPercent, product_id;

    /**
     * Current search results, rebuilt by filterProducts; card positions index straight into this
     * list in every click handler, so it must stay in step with the adapter built from it.
     */
    public ArrayList<ProductItem> productItems;
    /**
     * Ids already added during the current filterProducts run, so a product that passes more than
     * one name test appears once.
     */
    public ArrayList<String> productIds = new ArrayList<>();
    /**
     * Full catalogue for autocomplete suggestions, appended to by populateProducts.
     */
    public List<ProductItem2> productList;
    /**
     * Sent as the attribute parameter of wishlist and cart requests; nothing in this class adds to
     * it, so it goes out as an empty JSON array.
     */
    public JSONArray Categories_array1 = new JSONArray();
    /**
     * Static, so one value is shared by every instance of this screen. Each search replaces it,
     * and it is cleared when the screen showing it is destroyed.
     */
    public static ProductCardAdapter productCardAdapter;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // The check against this screen's own grid means destroying an older screen leaves alone
        // an adapter that a newer screen installed by searching later.
        if (productCardAdapter != null && productRecyclerView.getAdapter() == productCardAdapter) {
            productCardAdapter = null;
        }
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        productRecyclerView = findViewById(R.id.search_recycle);
        searchBar = findViewById(R.id.search_bar);
        ImageView back = findViewById(R.id.search_backbutton);
        Button filter = findViewById(R.id.filter);
        Button sort = findViewById(R.id.sorting);
        emptyImage = findViewById(R.id.empty);
        noResultsText = findViewById(R.id.search_notfound);
        imageLayout = findViewById(R.id.dacK_image_layout);

        // Stores the four-letter text "null", not a null reference.
        AppSession.instance.bannerClick = "null";

        loadingDialog = new LoadingDialog(this);
        // Transparent window background, so only the dialog's own content shows over the screen.
        loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Initialize the GridLayoutManager
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2); // 2 columns
        productRecyclerView.setLayoutManager(layoutManager);

        // Initialize the product lists
        productItems = new ArrayList<>();
        productList = new ArrayList<>();
        imageLayout=findViewById(R.id.dacK_image_layout);

        getApplicationContext();


        // A non-empty cart means an earlier getallproducts reply already stored the catalogue
        // there, so no request is needed.
        if (AppSession.instance.cart.length() > 0){
            Log.e("OMG", " Main_prefence.getInstance().Categories_array = "+ AppSession.instance.cart);
            populateProducts();
        }
        else{
            // Its reply is handled by the getallproducts case in onSuccess5, which stores the
            // catalogue and then calls populateProducts.
            new StringApiCall(this,this,"getallproducts", ApiUrls.getAllProductsUrl);
        }

        // Set AutoCompleteTextView listeners
        searchBar.setOnItemClickListener(new SearchItemClickListener(this));
        searchBar.setOnEditorActionListener(new SearchEditorActionListener(this));

        imageLayout.setOnClickListener(new SearchBackListener(this));
        // The grid, the empty image and the no-results text each get their own listener class, all
        // holding this activity.
        productRecyclerView.setOnClickListener(new SearchRefreshListener(this));
        emptyImage.setOnClickListener(new SearchRefreshListenerAlt(this));
        noResultsText.setOnClickListener(new SearchRefreshListenerSecond(this));
    }

    /**
     * Turns each catalogue entry's parentData object into a ProductItem2 and then installs one
     * suggestion adapter over the whole list. Any entry missing parentData or one of the read keys
     * throws a JSONException. The catch then ends the loop and skips the adapter, so no
     * suggestions are set.
     */
    public final void populateProducts() {
        JSONArray jsonArray = AppSession.instance.cart;
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject categoryObject = jsonArray.getJSONObject(i);
                JSONObject mainObject = categoryObject.getJSONObject("parentData");

                String id = mainObject.getString("id");
                String category_id = mainObject.getString("category_id");
                String product_name = mainObject.getString("product_name");
                String product_type_id = mainObject.getString("product_type_id");
                String description = mainObject.getString("description");
                String price = mainObject.getString("price");
                String discount_price = mainObject.getString("discount_price");
                String advance_price = mainObject.getString("advance_price");
                String from_date = mainObject.getString("from_date");
                String to_date = mainObject.getString("to_date");
                String image = mainObject.getString("image");
                String video = mainObject.getString("video");
                String stock = mainObject.getString("stock");
                // Matches the key exactly as spelled here; a product without it gets "0".
                if (mainObject.has("dicount_percentage")) {
                    discountPercent = mainObject.getString("dicount_percentage");
                }
                else {
                    discountPercent = "0";
                }
                // Spaces become %20 so the name is usable in a URL, for example "red shoe.jpg"
                // becomes "red%20shoe.jpg" and is then prefixed with ApiUrls.shopAdminImagesUrl.
                if (image.contains(" ")) {
                    image = image.replace(" ", "%20");
                }
                String updatedImage = ApiUrls.shopAdminImagesUrl + image;
                this.imageUrl = updatedImage;
                productList.add(new ProductItem2(id, category_id, description, to_date, from_date, advance_price, discount_price, updatedImage, product_name, price, product_type_id, video, discountPercent,stock));
            }
            // Built once after the loop, so suggestions appear only if every entry parsed.
            searchAdapter = new ProductSearchAdapter(this, productList);
            searchBar.setAdapter(searchAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds productItems from the catalogue by testing each product name against the query. It
     * then swaps in a new card adapter, toggles the grid and empty views, and, when online,
     * reports the search text to the server.
     */
    public void filterProducts(String str) {
        Log.e("OMG", "Search getCategories = "+str);
        // Both lists are cleared in place before matching, so results never carry over from the
        // previous query.
        productItems.clear(); // Clear the items before adding filtered items
        productIds.clear();

        JSONArray jsonArray = AppSession.instance.cart;
        try {
            // This branch depends on the catalogue being non-empty, not on the number of matches.
            // The views shown below depend on the matches, so a search with no matches shows the
            // no-results views.
            if (jsonArray.length() > 0){
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject categoryObject = jsonArray.getJSONObject(i);
                    // Entries without parentData are skipped here, unlike populateProducts, which
                    // throws on them.
                    if(categoryObject.has("parentData")) {
                        JSONObject mainObject = categoryObject.getJSONObject("parentData");

                        String id = mainObject.getString("id");
                        String category_id = mainObject.getString("category_id");
                        String product_name = mainObject.getString("product_name");
                        String product_type_id = mainObject.getString("product_type_id");
                        String description = mainObject.getString("description");
                        String price = mainObject.getString("price");
                        String discount_price = mainObject.getString("discount_price");
                        String advance_price = mainObject.getString("advance_price");
                        String from_date = mainObject.getString("from_date");
                        String to_date = mainObject.getString("to_date");
                        String image = mainObject.getString("image");
                        String video = mainObject.getString("video");
                        String stock = mainObject.getString("stock");
                        if (mainObject.has("dicount_percentage")) {
                            discountPercent = mainObject.getString("dicount_percentage");
                        }
                        else {
                            discountPercent = "0";
                        }
                        if (image.contains(" ")) {
                            image = image.replace(" ", "%20");
                        }
                        String updatedImage = ApiUrls.shopAdminImagesUrl + image;
                        this.imageUrl = updatedImage;

                        // Only the first letter is upper-cased, so "sHIRT" becomes "Shirt". An
                        // empty query makes substring(0, 1) throw as soon as the loop reaches an
                        // entry with parentData. The outer catch then skips the adapter and
                        // visibility updates.
                        String capitalizedStr = str.substring(0, 1).toUpperCase() + str.substring(1).toLowerCase();

                        // The first pair of tests compares whole names ignoring case, so the query
                        // "shirt" matches the name "SHIRT".
                        if(product_name.equalsIgnoreCase(str)){
                            Log.e("OMG", "Search equalsIgnoreCase = " + str);
                            if (productIds.contains(id)) {
                                Log.e("OMG", "search_product_id = " + productIds.toString());
                            }
                            else {
                                productIds.add(id);
                                productItems.add(new ProductItem(id, category_id, description, to_date, from_date, advance_price, discount_price,updatedImage , product_name, price,product_type_id,video,discountPercent,stock));
                            }
                        }
                        else if(product_name.equalsIgnoreCase(capitalizedStr)) {
                            Log.e("OMG", "Search equalsIgnoreCase caps = " + str);
                            if (productIds.contains(id)) {
                                Log.e("OMG", "search_product_id = " + productIds.toString());
                            }
                            else {
                                productIds.add(id);
                                productItems.add(new ProductItem(id, category_id, description, to_date, from_date, advance_price, discount_price,updatedImage , product_name, price,product_type_id,video,discountPercent,stock));
                            }
                        }
                        // The second pair is case-sensitive substring matching. For the query
                        // "shirt", the name "T-shirt" matches through the raw query and "Blue
                        // Shirt" through capitalizedStr. A name matched by both pairs is added
                        // only once, because of the productIds check.
                        if(product_name.contains(str)){
                            Log.e("OMG", "Search contains= " + str);
                            if (productIds.contains(id)) {
                                Log.e("OMG", "search_product_id = " + productIds.toString());
                            }
                            else {
                                productIds.add(id);
                                productItems.add(new ProductItem(id, category_id, description, to_date, from_date, advance_price, discount_price,updatedImage , product_name, price,product_type_id,video,discountPercent,stock));
                            }
                        }
                        else if(product_name.contains(capitalizedStr)){
                            Log.e("OMG", "Search contains caps = " + str);
                            if (productIds.contains(id)) {
                                Log.e("OMG", "search_product_id = " + productIds.toString());
                            }
                            else {
                                productIds.add(id);
                                productItems.add(new ProductItem(id, category_id, description, to_date, from_date, advance_price, discount_price,updatedImage , product_name, price,product_type_id,video,discountPercent,stock));
                            }
                        }
                    }
                }

                // The dialog and keyboard are put away before results are shown, whether or not
                // anything matched.
                hideLoading();

                hideKeyboard();
                // A new adapter per search, stored in the shared static field that onDestroy
                // clears.
                productCardAdapter = new ProductCardAdapter(this, productItems);
                productRecyclerView.setAdapter(productCardAdapter);

                // All four listener slots point at this activity, so every card action arrives in
                // one of its ProductActionListener methods.
                productCardAdapter.wishlistListener = this;
                productCardAdapter.detailsListener = this;
                productCardAdapter.cartListener = this;
                productCardAdapter.offerListener = this;

                // The grid and the two empty-state views are toggled from the same isEmpty test,
                // so exactly one of the two states is visible.
                productRecyclerView.setVisibility(productItems.isEmpty() ? View.GONE : View.VISIBLE);
                emptyImage.setVisibility(productItems.isEmpty() ? View.VISIBLE : View.GONE);
                noResultsText.setVisibility(productItems.isEmpty() ? View.VISIBLE : View.GONE);

                Pattern p = Pattern.compile("[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}\\@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}" + "(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+");
                boolean check = false;
                try {

                    ConnectivityManager connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                    // Online means the system reports an active network; any exception while
                    // asking counts as offline.
                    check = connectivity.getActiveNetworkInfo() != null;

                } catch (Exception e) {

                    check = false;

                }
                if (check == true) {
                    // The search bar text is encoded and appended to the URL.
                    String unClick = ApiUrls.addSearchCountUrl + Uri.encode(searchBar.getText().toString());
                    // Its reply is handled under the addSearchCount tag in onSuccess2.
                    new ApiRequestHolder(this, this, "addSearchCount", unClick);

                } else {
                    Toast.makeText(SearchActivity.this, "Cannot connect to Internet! Please check your internet connection.", Toast.LENGTH_LONG).show();
                }
            }
            else {
                // Reached only when the catalogue itself is empty, so the empty-state views are
                // shown without running any matching.
                hideLoading();
                hideKeyboard();
                productRecyclerView.setVisibility(View.GONE);
                emptyImage.setVisibility(View.VISIBLE);
                noResultsText.setVisibility(View.VISIBLE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemClick(int position) {
        ProductItem item = productItems.get(position);
        String product_type = item.productTypeId;
        if (AppSession.instance.firstName.length()>0) {
            if (product_type.equalsIgnoreCase("1")) {
                HashMap<String, Object> params = new HashMap<String, Object>();
                params.put("userId", AppSession.instance.userId);
                params.put("userType", AppSession.instance.userRoleId);
                params.put("productId", item.id);
                params.put("product_type_id", product_type);
                params.put("parentId", item.id);
                params.put("attribute", Categories_array1);
                String views_productId = item.id;
                // Kept in a field so the addToWishlistUser reply knows which id to add to or
                // remove from wishlistIds.
                product_id = views_productId;
                Pattern p = Pattern.compile("[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}\\@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}" + "(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+");
                boolean check = false;
                try {
                    ConnectivityManager connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                    check = connectivity.getActiveNetworkInfo() != null;
                } catch (Exception e) {
                    check = false;
                }
                if (check == true) {
                    // The dialog is not hidden in the addToWishlistUser reply itself; it goes away
                    // through loadWishlist, either at once or when the viewUserWishlist reply
                    // arrives.
                    showLoading();
                    new LoginApiCall(this, this, "addToWishlistUser", ApiUrls.addToWishlistUrl, params);
                } else {
                    Toast.makeText(SearchActivity.this, "Cannot connect to Internet! Please check your internet connection.", Toast.LENGTH_LONG).show();
                }

            } else {
                // The detail screen receives the product id plus the name of this screen as its
                // origin.
                Intent i = new Intent(this, SingleProductActivity.class);
                i.putExtra("product_id", item.id);
                i.putExtra("single_product_form", "SearchActivity");
                startActivity(i);
            }
        }
        else {
            Toast.makeText(SearchActivity.this, "Please Login to add wishlist", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onWishlistClick(int position) {
        Intent i = new Intent(this, SingleProductActivity.class);
        i.putExtra("product_id", productItems.get(position).id);
        i.putExtra("single_product_form", "SearchActivity");
        startActivity(i);
    }

    @Override
    public void onDetailsClick(int position) {
        ProductItem item = productItems.get(position);
        String product_id = item.id;
        String product_type = item.productTypeId;
        if (product_type.equalsIgnoreCase("1")) {
            HashMap<String, String> params = new HashMap<>();
            params.put("userId", AppSession.instance.userId);
            params.put("productId", product_id);
            Pattern p = Pattern.compile("[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}\\@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}" + "(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+");
            boolean check = false;
            try {
                ConnectivityManager connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                check = connectivity.getActiveNetworkInfo() != null;
            } catch (Exception e) {
                check = false;
            }
            if (check == true) {
                // The field is set only when a request is actually sent, so the reply updates wishlistIds
                // for this id. The local product_id shadows the field above.
                this.product_id = product_id;
                showLoading();
                new RegisterApiCall(this, this, "deleteWishlistUser", ApiUrls.deleteWishlistUrl, params);
            }
            else {
                Toast.makeText(SearchActivity.this, "Cannot connect to Internet! Please check your internet connection.", Toast.LENGTH_LONG).show();
            }
        } else if (product_type.equalsIgnoreCase("2")) {
            Intent i = new Intent(this, SingleProductActivity.class);
            i.putExtra("product_id", item.id);
            i.putExtra("single_product_form", "SearchActivity");
            startActivity(i);
        }
    }

    @Override
    public void onAddToCartClick(int position) {
        ProductItem item = productItems.get(position);
        String product_type = item.productTypeId;
        String product_id = item.id;
        if (product_type.equalsIgnoreCase("1")) {
            Log.e("OMG", "product_type_id : " + product_type);
            if (AppSession.instance.userId.length()>0) {
                HashMap<String, Object> params = new HashMap<String, Object>();
                params.put("userId", AppSession.instance.userId);
                // userType "1" marks a logged-in user; the guest branch below sends "2" with
                // GuestSession.instance.user as the id.
                params.put("userType", "1");
                params.put("productId", product_id);
                params.put("parentId", product_id);
                params.put("product_type_id", product_type);
                params.put("quantity", "1");
                params.put("attribute", Categories_array1);
                Log.e("OMG", "paramsforgot = " + params);
                // An id already in selectedIds is refused locally without any request; this class
                // never adds to that list.
                if (!AppSession.instance.selectedIds.contains(product_id)) {
                    Pattern p = Pattern.compile("[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}\\@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}" + "(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+");
                    boolean check = false;
                    try {
                        ConnectivityManager connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                        check = connectivity.getActiveNetworkInfo() != null;
                    } catch (Exception e) {
                        check = false;
                    }
                    if (check == true) {
                        showLoading();
                        new LoginApiCall(this, this, "addToCartUser", ApiUrls.addToCartUserUrl, params);
                    }
                    else {
                        Toast.makeText(SearchActivity.this, "Cannot connect to Internet! Please check your internet connection.", Toast.LENGTH_LONG).show();
                    }
                }
                else {
                    Toast.makeText(SearchActivity.this, "product already in cart.", Toast.LENGTH_LONG).show();
                }
            }
            else {
                HashMap<String, Object> params = new HashMap<String, Object>();
                params.put("userId", GuestSession.instance.user);
                params.put("userType", "2");
                params.put("productId", product_id);
                params.put("parentId", product_id);
                params.put("product_type_id", product_type);
                params.put("quantity", "1");
                params.put("attribute", Categories_array1);
                Log.e("OMG", "paramsforgot = " + params);
                // The guest branch checks recentSearches rather than selectedIds before sending
                // addToCartGuest.
                if (!AppSession.instance.recentSearches.contains(product_id)) {
                    Pattern p = Pattern.compile("[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}\\@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}" + "(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+");
                    boolean check = false;
                    try {
                        ConnectivityManager connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                        check = connectivity.getActiveNetworkInfo() != null;
                    } catch (Exception e) {
                        check = false;
                    }
                    if (check == true) {
                        showLoading();
                        new LoginApiCall(this, this, "addToCartGuest", ApiUrls.addToCartGuestUrl, params);
                    }
                    else {
                        Toast.makeText(SearchActivity.this, "Cannot connect to Internet! Please check your internet connection.", Toast.LENGTH_LONG).show();
                    }
                }
                else {
                    Toast.makeText(SearchActivity.this, "product already in cart.", Toast.LENGTH_LONG).show();
                }
            }
        }
        else if (product_type.equalsIgnoreCase("2")) {
            Log.e("OMG", "product_type_id : " + product_type);
            Intent i = new Intent(this, SingleProductActivity.class);
            i.putExtra("product_id", productItems.get(position).id);
            i.putExtra("single_product_form", "SearchActivity");
            startActivity(i);
        }
    }

    @Override
    public void onError(int statusCode, String message, String tag) {
        hideLoading();
        Log.e("OMG", "FailureJson == " + message);
        if (message.equalsIgnoreCase("Internal Server Error")) {
            Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onSuccess3(JSONObject response, String tag) {
        switch (tag) {
            case "addToWishlistUser":
                try {
                    Log.e("OMG", "addToWishlistUser = " + response);
                    String status = response.getString("status");
                    // With status "true", only the exact message "Product Already in whishlist"
                    // adds the id, and any other message removes it. A status other than "true"
                    // also removes it.
                    if (status.equalsIgnoreCase("true")) {
                        String wishlistID = response.getString("message");
                        if (!wishlistID.equals("Product Already in whishlist")) {
                            AppSession.instance.wishlistIds.remove(product_id);
                        } else {
                            AppSession.instance.wishlistIds.add(product_id);
                        }
                        Toast.makeText(getApplicationContext(), wishlistID, Toast.LENGTH_LONG).show();
                    }
                    else {
                        String message = response.getString("message");
                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
                        AppSession.instance.wishlistIds.remove(product_id);
                    }
                    // loadWishlist clears wishlistIds before refetching, so the add or remove just above
                    // lasts only until the viewUserWishlist reply. When offline or not logged in,
                    // wishlistIds is left empty.
                    loadWishlist();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case"deleteWishlistUser":
                try {
                    Log.e("OMG", "deleteWishlistUser = " + response);
                    hideLoading();
                    // The delete reply dismisses the dialog itself. Success removes the id and
                    // failure puts it back, before loadWishlist rebuilds the list anyway.
                    String status = response.getString("status");
                    if (status.equalsIgnoreCase("true")) {
                        String message = response.getString("message");
                        AppSession.instance.wishlistIds.remove(product_id);
                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
                    }
                    else {
                        AppSession.instance.wishlistIds.add(product_id);
                    }
                    loadWishlist();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case"viewUserWishlist":
                try {
                    Log.e("OMG", "viewUserWishlist = " + response);
                    // The dialog is hidden before the status is read, so it closes even when
                    // status is not "true".
                    hideLoading();
                    String status = response.getString("status");
                    if (status.equalsIgnoreCase("true")) {
                        // Each entry's parentId is added to wishlistIds, which loadWishlist
                        // emptied before sending this request.
                        JSONArray jsonArray = response.getJSONArray("data");
                        // This returns from onSuccess3 itself. wishlistIds was already cleared by
                        // loadWishlist, so an empty wishlist leaves it empty.
                        if(jsonArray.length()==0){
                            return;
                        }else{
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject categoryObject = jsonArray.getJSONObject(i);
                                String parentID = categoryObject.getString("parentId");
                                AppSession.instance.wishlistIds.add(parentID);
                            }
                        }
                        // Logs the rebuilt wishlist, one id per line.
                        for(int i=0;i<AppSession.instance.wishlistIds.size();i++){
                            Log.e("OMG", " addToWishlistUser = " + AppSession.instance.wishlistIds.get(i));
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case "addToCartUser":
                try {
                    String status = response.getString("status");
                    // Only a "true" status increments cartQuantity and pushes the new count to
                    // MainActivity's badge; the server message is shown either way.
                    if (status.equalsIgnoreCase("true")) {
                        String message = response.getString("message");
                        if(message.equalsIgnoreCase("")){

                        }
                        Toast.makeText(getApplicationContext(),message, Toast.LENGTH_LONG).show();
                        AppSession.instance.cartQuantity++;
                        int cQ = AppSession.instance.cartQuantity;
                        MainActivity.updateCartBadge(cQ);
                    }
                    else {
                        String message = response.getString("message");
                        Toast.makeText(getApplicationContext(),message, Toast.LENGTH_LONG).show();
                    }
                    Log.d("OMG", "onSuccessJson addToCartUser = " + response);
                    // The dialog is hidden only after the reply parsed; an exception above skips
                    // this line.
                    hideLoading();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case"addToCartGuest":
                try {
                    Log.d("OMG", "onSuccessJson addToCartGuest = " + response);
                    String status = response.getString("status");
                    // Same as the user cart reply: the count and badge move only on status "true".
                    if (status.equalsIgnoreCase("true")) {
                        String message = response.getString("message");
                        Toast.makeText(getApplicationContext(),message, Toast.LENGTH_LONG).show();
                        AppSession.instance.cartQuantity++;
                        int cQ = AppSession.instance.cartQuantity;
                        MainActivity.updateCartBadge(cQ);
                    }
                    else {
                        String message = response.getString("message");
                        Toast.makeText(getApplicationContext(),message, Toast.LENGTH_LONG).show();
                    }
                    hideLoading();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onSuccess5(String response, String tag) {
        switch (tag) {
            case"getallproducts":
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String message = jsonObject.getString("message");
                    // The catalogue is stored only when the message is "ok", ignoring case, and
                    // data is non-empty. Otherwise cart stays empty and the next onCreate requests
                    // it again.
                    if (message.equalsIgnoreCase("ok")) {
                        JSONArray getcategories = jsonObject.getJSONArray("data");
                        if (getcategories.length()>0){
                            // The same array is stored as both cart and categoryList before
                            // suggestions are built from it.
                            AppSession.instance.cart = getcategories;
                            AppSession.instance.categoryList = getcategories;
                            populateProducts();
                        }
                    }
                }
                catch (Exception e){
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onSuccess2(String response, String tag) {
        switch (tag) {
            case"addSearchCount":
                try {
                    Log.e("OMG", "addSearchCount = " + response);
                    JSONObject responseObj = new JSONObject(response);
                    String status = responseObj.getString("status");
                    if (status.equalsIgnoreCase("true")) {
                        String message = responseObj.getString("message");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onError2(int statusCode, String message) {
        Log.e("OMG", "PostFailureJson = " + message);
        if (message.equalsIgnoreCase("Internal Server Error")) {
            Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
        }
        hideLoading();
    }

    @Override
    public void onError4(int statusCode, String message) {
        // Same rule again, logged under the search count label.
        hideLoading();
        Log.e("OMG", "addSearchCount FailureJson == " + message);
        if (message.equalsIgnoreCase("Internal Server Error")) {
            Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Uses the focused view's window token; with no focused view, the keyboard is left as it is.
     */
    public final void hideKeyboard(){
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Rebuilds AppSession.instance.wishlistIds from the server when the user is logged in and
     * online. The viewUserWishlist reply fills it in onSuccess3. In every other case it hides the
     * dialog at once, so wishlist replies never leave it showing here.
     */
    public void loadWishlist(){
        // Cleared first, so wishlistIds ends up holding only the server's current wishlist.
        AppSession.instance.wishlistIds.clear();
        // The logged-in test is a non-empty firstName, as in onItemClick; the request itself sends
        // userId.
        if (AppSession.instance.firstName.length() > 0) {
            Pattern p = Pattern.compile("[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}\\@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}" + "(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+");
            boolean check = false;
            try {

                ConnectivityManager connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                check = connectivity.getActiveNetworkInfo() != null;

            } catch (Exception e) {
                check = false;
            }

            if (check == true) {
                HashMap<String, String> params = new HashMap<>();
                params.put("userId", AppSession.instance.userId);
                new RegisterApiCall(this, this, "viewUserWishlist", ApiUrls.viewWishlistUrl, params);
            } else {
                hideLoading();
            }
        }
        else {
            hideLoading();
        }
    }

    /**
     * The isShowing checks make showLoading and hideLoading safe to call repeatedly from the many
     * request and reply paths.
     */
    public final void showLoading() {
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public final void hideLoading() {
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
