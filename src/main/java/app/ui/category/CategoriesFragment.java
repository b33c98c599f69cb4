package app.ui.category;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.Syvelix.UserApp.Activity.CartActivity;
import com.Syvelix.UserApp.Activity.MainFilterActivity;
import com.Syvelix.UserApp.Activity.SingleProductActivity;
import com.google.android.material.appbar.AppBarLayout;

import app.adapter.BannerSliderAdapter3;
import app.adapter.CategoryAdapter;
import app.adapter.NewArrivalAdapter;
import app.adapter.ProductCardAdapter;
import app.listener.TaggedCallback;
import app.listener.UserCallback;
import app.model.CategoryItem;
import app.model.NewArrivalItem;
import app.model.ProductItem;
import app.network.LoginApiCall;
import app.network.RegisterApiCall;
import app.state.AppSession;
import app.state.GuestSession;
import app.ui.api.ApiUrls;
import app.ui.dialog.LoadingDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/*
 * The category and product list screen: shows the categories, new arrivals
 * and the products of a category, and opens the product filter and sort flow.
 */
public class CategoriesFragment extends Fragment implements TaggedCallback, UserCallback, ProductCardAdapter.ProductActionListener, BannerSliderAdapter3.BannerItemListener, NewArrivalAdapter.NewArrivalListener {
    /**
     * These statics are shared by every instance and outlive the fragment's views. The static view
     * fields must be assigned before loadProducts or loadCachedProducts runs, or those methods
     * throw.
     */
    public static int minPrice, maxPrice;
    public static String discountPercent;
    public static String categoryId, typeId, discountPrice, advancePrice, fromDate, toDate, productId, colorFilter, sizeFilter, description, productName, categoryFilter, sortType;
    public static SimpleDateFormat dateFormat;
    @SuppressLint("StaticFieldLeak")
    public static CoordinatorLayout coordinatorLayout, mainCoordinatorLayout;
    @SuppressLint("StaticFieldLeak")
    public static RecyclerView recyclerView, categoryList, newArrivalList;
    public static ArrayList<ProductItem> products;
    public static ProductCardAdapter productAdapter;
    public static NewArrivalAdapter filterAdapter;
    public static String imageUrl;
    public static String pendingWishlistProductId;
    public static LoadingDialog loadingDialog;
    @SuppressLint("StaticFieldLeak")
    public static TextView emptyProductsText, nextText, retryText, emptyCategoriesText, emptyNewArrivalsText;
    @SuppressLint("StaticFieldLeak")
    public static ImageView emptyImage, emptyCategoriesImage;
    public static JSONArray categoriesJson = new JSONArray();
    public static JSONArray discountResults = new JSONArray(), colorMatches = new JSONArray(), cartIdsJson = new JSONArray();
    public static JSONArray attributesJson = new JSONArray();
    public static ArrayList<String> addedIds = new ArrayList<>(), filterMatchedIds = new ArrayList<>();
    /**
     * These hold the four-letter string "null", not a null reference.
     */
    public static String minDiscount = "null", maxDiscount = "null";
    public static List parentDataList = new ArrayList<>();
    /**
     * Flags are the strings "yes" or "no" and are compared with equalsIgnoreCase in onSuccess2.
     */
    public static String loadingState = "no", sortOnLoad = "no";
    public static int currentPage = 1, loadedCount = 0, filterRound = 0;
    public View rootView;
    public CategoryAdapter categoryAdapter;
    public ArrayList<CategoryItem> categoryItems;
    public ArrayList<NewArrivalItem> newArrivalItems;
    public AppBarLayout appBar;
    public Button sortButton, filterButton, clearButton;
    public LinearLayoutManager layoutManager;
    public NestedScrollView scrollView;
    public LinearLayout categoryContainer;
    public LinearLayout newArrivalContainer;
    public RelativeLayout noInternetLayout;
    public JSONArray parsedProducts = new JSONArray();
    public JSONArray attributeArray = new JSONArray();

    /**
     * Rebuilds products and parentDataList from AppSession.instance.orderList, where each entry
     * must hold a "parentData" object with every key read below. getString throws on a missing
     * key, and the catch then ends the whole loop, so products keeps only the entries added before
     * it.
     */
    public static void loadProducts() {
        products.clear();
        parentDataList.clear();
        JSONArray orders = AppSession.instance.orderList;
        try {

            if (orders.length() > 0) {
                for (int i2 = 0; i2 < orders.length(); i2++) {
                    JSONObject jsonObject1 = orders.getJSONObject(i2);
                    JSONObject jsonObject = jsonObject1.getJSONObject("parentData");
                    parentDataList.add(jsonObject1.getJSONObject("parentData"));

                    String id = jsonObject.getString("id");
                    String categoryId = jsonObject.getString("category_id");
                    String product_name = jsonObject.getString("product_name");
                    String productTypeId = jsonObject.getString("product_type_id");
                    String sku = jsonObject.getString("sku");
                    String description = jsonObject.getString("description");
                    String quantity = jsonObject.getString("quantity");
                    String weight = jsonObject.getString("weight");
                    String stock = jsonObject.getString("stock");
                    String price = jsonObject.getString("price");
                    String discount_price = jsonObject.getString("discount_price");
                    String advance_price = jsonObject.getString("advance_price");
                    String from_date = jsonObject.getString("from_date");
                    String to_date = jsonObject.getString("to_date");
                    String image = jsonObject.getString("image");
                    String gst_tax_id = jsonObject.getString("gst_tax_id");
                    String status = jsonObject.getString("status");
                    String short_description = jsonObject.getString("short_description");
                    String attribute_option_name = jsonObject.getString("attribute_option_name");
                    String attribute_type = jsonObject.getString("attribute_type");
                    String video = jsonObject.getString("video");

                    // discountPercent is a shared static field, so it must be set for this entry
                    // before the ProductItem below is built; a missing key counts as "0".
                    if (jsonObject.has("dicount_percentage"))
                        discountPercent = jsonObject.getString("dicount_percentage");
                    else
                        discountPercent = "0";

                    // Only spaces are percent-encoded before the name is joined to the base URL,
                    // e.g. "red shoe.png" becomes "red%20shoe.png"; other characters pass through
                    // unchanged.
                    if (image.contains(" "))
                        image = image.replace(" ", "%20");

                    // imageUrl is static and overwritten on every pass; after the loop it holds
                    // the last entry's URL.
                    imageUrl = "https://store.example/admin/Images/" + image;

                    products.add(new ProductItem(id, categoryId, description, to_date, from_date, advance_price, discount_price, imageUrl, product_name, price, productTypeId, video, discountPercent, stock));
                }

                // The adapter is set again rather than notified, so the list is rebound to the
                // refilled products.
                recyclerView.setAdapter(productAdapter);

                recyclerView.setVisibility(View.VISIBLE);
                emptyProductsText.setVisibility(View.GONE);
                emptyImage.setVisibility(View.GONE);
                hideLoading();
            } else {
                hideLoading();
                recyclerView.setVisibility(View.GONE);
                emptyProductsText.setVisibility(View.VISIBLE);
                emptyImage.setVisibility(View.VISIBLE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as loadProducts, but reads AppSession.instance.cart and hides coordinatorLayout first.
     * An empty array shows the empty-state views.
     */
    public static void loadCachedProducts() {
        products.clear();
        parentDataList.clear();
        coordinatorLayout.setVisibility(View.GONE);
        Log.e("OMG", "getCategories_onback Main_prefence.getInstance().Categories_array = " + AppSession.instance.cart);
        JSONArray cartItems = AppSession.instance.cart;

        try {
                if (cartItems.length() > 0) {
                    for (int i2 = 0; i2 < cartItems.length(); i2++) {
                        JSONObject cartItem = cartItems.getJSONObject(i2);
                        // Entries without "parentData" are skipped here, so products can end up
                        // shorter than cartItems and still be shown.
                        if (cartItem.has("parentData")) {
                            JSONObject parentData = cartItem.getJSONObject("parentData");
                            parentDataList.add(cartItem.getJSONObject("parentData"));

                            String id = parentData.getString("id");
                            String categoryId = parentData.getString("category_id");
                            String productName = parentData.getString("product_name");
                            String productTypeId = parentData.getString("product_type_id");
                            String description = parentData.getString("description");
                            String price = parentData.getString("price");
                            String discountPrice = parentData.getString("discount_price");
                            String advancePrice = parentData.getString("advance_price");
                            String fromDate = parentData.getString("from_date");
                            String toDate = parentData.getString("to_date");
                            String image = parentData.getString("image");
                            String video = parentData.getString("video");
                            String stock = parentData.getString("stock");

                            if (parentData.has("dicount_percentage"))
                                discountPercent = parentData.getString("dicount_percentage");
                            else
                                discountPercent = "0";

                            if (image.contains(" "))
                                image = image.replace(" ", "%20");

                            imageUrl = "https://store.example/admin/Images/" + image;

                            products.add(new ProductItem(id, categoryId, description, toDate, fromDate, advancePrice, discountPrice, imageUrl, productName, price, productTypeId, video, discountPercent, stock));
                        }
                    }

                    productAdapter.notifyDataSetChanged();
                    recyclerView.setAdapter(productAdapter);
                    recyclerView.setVisibility(View.VISIBLE);
                    emptyProductsText.setVisibility(View.GONE);
                    emptyImage.setVisibility(View.GONE);

                    hideLoading();

                } else {
                    hideLoading();
                    recyclerView.setVisibility(View.GONE);
                    emptyProductsText.setVisibility(View.VISIBLE);
                    emptyImage.setVisibility(View.VISIBLE);
                }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDetailsClick(int position) {
        ProductItem product = products.get(position);
        String productId = product.id;
        String typeId = product.productTypeId;

        // Type "1" sends a wishlist delete request, type "2" opens the product page, and any other
        // type does nothing.
        if (typeId.equalsIgnoreCase("1")) {
            HashMap<String, String> params = new HashMap<>();
            params.put("userId", AppSession.instance.userId);
            params.put("productId", productId);

            Pattern pattern = Pattern.compile("[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}" + "\\@" + "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}" + "(" + "\\." + "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25}" + ")+");
            Context context1 = t();
            boolean networkAvailable = false;

            // Any non-null active NetworkInfo counts as online, whether or not it is connected; an
            // exception while asking counts as offline.
            try {
                ConnectivityManager cm = (ConnectivityManager) context1.getSystemService(Context.CONNECTIVITY_SERVICE);
                if (cm != null) {
                    NetworkInfo networkInfo = cm.getActiveNetworkInfo();
                    if (networkInfo != null)
                        networkAvailable = true;
                }
            } catch (Exception e) {
                networkAvailable = false;
            }

            // The tag is removed and the product id kept in pendingWishlistProductId before the
            // request goes out, so the "deleteWishlistUser" response can tell which product it
            // belongs to.
            if (networkAvailable) {
                pendingWishlistProductId = productId;
                AppSession.instance.tags.remove(productId);
                showLoading();
                new RegisterApiCall(t(), this, "deleteWishlistUser", ApiUrls.DELETE_WISHLIST_USER, params);

            } else {
                noInternetLayout.setVisibility(View.VISIBLE);
                Toast.makeText(t(), "Cannot connect to Internet! Please check your internet connection.", Toast.LENGTH_LONG).show();
            }

        } else if (typeId.equalsIgnoreCase("2")) {
            Intent intent = new Intent(t().getApplication(), SingleProductActivity.class);
            intent.putExtra("product_id", product.id);
            intent.putExtra("single_product_form", "CategoriesFragment");
            AppSession.instance.deliveryDate = "mcategories_adapter";
            Z0(intent);
        }
    }

    @Override
    public void onAddToCartClick(int position) {
        ProductItem product = products.get(position);
        String typeId = product.productTypeId;
        String productId = product.id;

        if (typeId.equalsIgnoreCase("1")) {
            Log.e("OMG", "product_type_id : " + typeId);
            // A non-empty userId selects the signed-in request (userType "1"). Otherwise the guest
            // id is sent with userType "2" to the guest endpoint.
            if (AppSession.instance.userId.length() > 0) {
                HashMap<String, Object> params = new HashMap<>();
                params.put("userId", AppSession.instance.userId);
                params.put("userType", "1");
                params.put("productId", productId);
                // The product's own id is also sent as parentId, and quantity is always "1".
                params.put("parentId", productId);
                params.put("product_type_id", typeId);
                params.put("quantity", "1");
                params.put("attribute", attributeArray);
                Log.e("OMG", "paramsforgot = " + params);

                // A product already in selectedIds opens the cart instead of being added again.
                if (AppSession.instance.selectedIds.contains(productId)) {
                    Intent intent = new Intent(t().getApplication(), CartActivity.class);
                    Z0(intent);

                } else {
                    Pattern pattern = Pattern.compile("[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}" + "\\@" + "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}" + "(" + "\\." + "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25}" + ")+");
                    Context context1 = t();
                    boolean networkAvailable = false;

                    try {
                        ConnectivityManager cm = (ConnectivityManager) context1.getSystemService(Context.CONNECTIVITY_SERVICE);
                        if (cm != null) {
                            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
                            if (networkInfo != null)
                                networkAvailable = true;
                        }
                    } catch (Exception e) {
                        networkAvailable = false;
                    }

                    // Unlike onDetailsClick, the offline case here shows only a toast;
                    // noInternetLayout is left as is.
                    if (networkAvailable) {
                        showLoading();
                        new LoginApiCall(t(), this, "addToCartUser", ApiUrls.ADD_TO_CART_USER, params);

                    } else
                        Toast.makeText(t(), "Cannot connect to Internet! Please check your internet connection.", Toast.LENGTH_LONG).show();
                }

            } else {
                HashMap<String, Object> params = new HashMap<>();
                params.put("userId", GuestSession.instance.user);
                params.put("userType", "2");
                params.put("productId", productId);
                params.put("parentId", productId);
                params.put("product_type_id", typeId);
                params.put("quantity", "1");
                params.put("attribute", attributeArray);
                Log.e("OMG", "paramsforgot = " + params);

                // Guests are checked against recentSearches (the guest cart ids), a separate list
                // from the signed-in user's.
                if (AppSession.instance.recentSearches.contains(productId)) {
                    Intent intent = new Intent(t().getApplication(), CartActivity.class);
                    Z0(intent);

                } else {
                    Pattern pattern = Pattern.compile("[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}" + "\\@" + "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}" + "(" + "\\." + "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25}" + ")+");
                    Context context1 = t();
                    boolean networkAvailable = false;

                    try {
                        ConnectivityManager cm = (ConnectivityManager) context1.getSystemService(Context.CONNECTIVITY_SERVICE);
                        if (cm != null) {
                            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
                            if (networkInfo != null)
                                networkAvailable = true;
                        }
                    } catch (Exception e) {
                        networkAvailable = false;
                    }

                    if (networkAvailable) {
                        showLoading();
                        new LoginApiCall(t(), this, "addToCartGuest", ApiUrls.ADD_TO_CART_GUEST, params);

                    } else
                        Toast.makeText(t(), "Cannot connect to Internet! Please check your internet connection.", Toast.LENGTH_LONG).show();
                }
            }

        } else if (typeId.equalsIgnoreCase("2")) {
            Log.e("OMG", "product_type_id : " + typeId);
            Intent intent = new Intent(t().getApplication(), SingleProductActivity.class);
            intent.putExtra("product_id", products.get(position).id);
            intent.putExtra("single_product_form", "CategoriesFragment");
            AppSession.instance.deliveryDate = "mcategories_adapter";
            Z0(intent);
        }
    }

    /**
     * apiType is the tag given to the request when it was started; an unknown tag is ignored.
     */
    @Override
    public void onSuccess2(String result, String apiType) {
        switch (apiType) {
            case "getallproducts":
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String message = jsonObject.getString("message");

                    // Only the message "ok" counts as success here, while the other cases look for
                    // "Success" or for status "true".
                    if (message.equalsIgnoreCase("ok")) {
                        parsedProducts = jsonObject.getJSONArray("data");

                        if (parsedProducts.length() > 0) {
                            Log.e("OMG", "getallproducts_main_array = " + parsedProducts.length());
                            // loadCachedProducts and the sort sheet read it back through cart.
                            AppSession.instance.cart = parsedProducts;
                            parentDataList.clear();

                            // loadingState and sortOnLoad are checked separately, so with both set
                            // to "yes" the filter screen opens and the sort sheet is shown as
                            // well.
                            if (loadingState.equalsIgnoreCase("yes")) {
                                Intent intent = new Intent(t(), MainFilterActivity.class);
                                intent.putExtra("filter", "Total Categories");
                                Z0(intent);
                            }

                            if (sortOnLoad.equalsIgnoreCase("yes")) {
                                SortingBottomSheet bsd = new SortingBottomSheet();
                                bsd.d1(z(), "sortingBottomSheet");
                            }

                            // parentDataList is rebuilt from the new array, with entries lacking
                            // "parentData" left out.
                            for (int i = 0; i < parsedProducts.length(); i++) {
                                JSONObject parentData = parsedProducts.getJSONObject(i);
                                if (parentData.has("parentData")) {
                                    JSONObject data = parentData.getJSONObject("parentData");
                                    parentDataList.add(parentData.getJSONObject("parentData"));
                                }
                            }

                            // The full list is built only when no products are showing yet, so a
                            // list that is already on screen is not replaced by this response.
                            if (products.size() == 0)
                                showAllProducts();

                        } else
                            hideLoading();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;

            case "getMInMaxPrices":
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String message = jsonObject.getString("message");

                    if (message.equalsIgnoreCase("Success")) {
                        // Only the first element of data is read. getInt also accepts numeric
                        // strings such as "250".
                        JSONObject data = jsonObject.getJSONArray("data").getJSONObject(0);
                        minPrice = data.getInt("min");
                        maxPrice = data.getInt("max");

                        Log.e("OMG", "min == " + minPrice + " , max == " + maxPrice);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;

            case "getParentCategory":
                try {
                    Log.e("OMG", "getParentCategory result = " + result);
                    JSONObject jsonObject = new JSONObject(result);
                    // The list is cleared before the message is checked, so a failed response
                    // leaves no category items.
                    categoryItems.clear();
                    String message = jsonObject.getString("message");

                    if (message.equalsIgnoreCase("Success")) {
                        JSONArray categories = jsonObject.getJSONArray("data");
                        AppSession.instance.sliders = categories;

                        loadCategories();

                    } else if (jsonObject.getString("status").equalsIgnoreCase("false")) {
                        message = jsonObject.getString("message");

                        // Of the failure messages, only "Internal Server Error" is shown to the
                        // user.
                        if (message.equalsIgnoreCase("Internal Server Error"))
                            Toast.makeText(t(), message, Toast.LENGTH_LONG).show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;

            case "getNewArrival":
                try {
                    Log.e("OMG", "getNewArrival result == " + result);
                    JSONObject jsonObject = new JSONObject(result);

                    if (jsonObject.getString("status").equalsIgnoreCase("true")) {
                        // This local JSONArray shadows the static products list, so the product
                        // cards are left untouched here.
                        JSONArray products = jsonObject.getJSONArray("data");
                        AppSession.instance.products = products;

                        loadNewArrivals();

                    } else if (jsonObject.getString("status").equalsIgnoreCase("false")) {
                        String message = jsonObject.getString("message");

                        newArrivalList.setVisibility(View.GONE);
                        newArrivalContainer.setVisibility(View.GONE);

                        if (message.equalsIgnoreCase("Internal Server Error"))
                            Toast.makeText(t(), message, Toast.LENGTH_LONG).show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;

            case "getProductByCategoryId":
                try {
                    Log.e("OMG", "getProductByCategoryId = " + result);
                    JSONObject jsonObject = new JSONObject(result);
                    String message;

                    if (jsonObject.getString("status").equalsIgnoreCase("true")) {
                        JSONArray priceArray = jsonObject.getJSONArray("price");
                        // Each element overwrites minPrice and maxPrice, so the last element of
                        // "price" wins.
                        for (int i = 0; i < priceArray.length(); i++) {
                            JSONObject data = priceArray.getJSONObject(i);
                            minPrice = data.getInt("min");
                            maxPrice = data.getInt("max");

                            Log.e("OMG", "min == " + minPrice + " , max == " + maxPrice);
                        }

                        JSONArray optionArray = jsonObject.getJSONArray("att_opt");
                        // The attribute options from "att_opt" are kept in
                        // AppSession.instance.notifications.
                        AppSession.instance.notifications = optionArray;

                        // This local JSONArray shadows the static products list; the category's
                        // products go to AppSession.instance.orderList, which loadProducts reads.
                        JSONArray products = jsonObject.getJSONArray("data");
                        AppSession.instance.orderList = products;

                        if (AppSession.instance.orderList.length() > 0) {
                            showCategoryProducts();

                        } else {
                            emptyProductsText.setVisibility(View.VISIBLE);
                            emptyImage.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                            hideLoading();
                        }

                    } else {
                        message = jsonObject.getString("message");
                        Toast.makeText(t(), message, Toast.LENGTH_LONG).show();

                        hideLoading();
                        recyclerView.setVisibility(View.GONE);
                        emptyProductsText.setVisibility(View.VISIBLE);
                        emptyImage.setVisibility(View.VISIBLE);
                    }

                } catch (Exception e) {
                    // Only this case hides the loading dialog when parsing fails.
                    e.printStackTrace();
                    hideLoading();
                }

                break;
        }
    }

    /**
     * Opens the product page for every product type; no wishlist request is sent from here.
     */
    @Override
    public void onWishlistClick(int position) {
        Intent intent = new Intent(t().getApplication(), SingleProductActivity.class);
        ProductItem product = products.get(position);
        Log.e("OMG", "PRODUCT_ID == " + product.id);
        intent.putExtra("product_id", product.id);
        intent.putExtra("single_product_form", "CategoriesFragment");
        AppSession.instance.deliveryDate = "mcategories_adapter";
        Z0(intent);
    }

    /**
     * position indexes newArrivalItems, not products.
     */
    @Override
    public void onItemClick4(int position) {
        Intent intent = new Intent(t().getApplication(), SingleProductActivity.class);
        intent.putExtra("product_id", newArrivalItems.get(position).id);
        intent.putExtra("single_product_form", "CategoriesFragment");
        AppSession.instance.deliveryDate = "newarrivaladapter";
        Z0(intent);
    }
}
