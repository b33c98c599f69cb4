package app.ui.category;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.Syvelix.UserApp.Activity.CartActivity;
import com.Syvelix.UserApp.Activity.MainActivity;
import com.Syvelix.UserApp.Activity.MainFilterActivity;
import com.Syvelix.UserApp.Activity.SingleProductActivity;
import com.Syvelix.UserApp.Activity.ViewallActivity;
import com.Syvelix.UserApp.R;
import com.google.android.material.appbar.AppBarLayout;

import app.adapter.BannerSliderAdapter3;
import app.adapter.NewArrivalAdapter;
import app.adapter.ProductCardAdapter;
import app.listener.TaggedCallback;
import app.listener.UserCallback;
import app.model.CategoryItem;
import app.model.NewArrivalItem;
import app.model.ProductItem;
import app.network.ApiRequestHolder;
import app.network.LoginApiCall;
import app.network.RegisterApiCall;
import app.state.AppSession;
import app.state.GuestSession;
import app.ui.api.ApiUrls;
import app.ui.dialog.LoadingDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/*
 * The category and product list screen: shows the categories, new arrivals
 * and the products of a category, and opens the product filter and sort flow.
 *
 * Category screen: a product grid, a new-arrivals strip and a category list. Server replies come
 * back through the callback interfaces, and each request passes a string tag that names it.
 */
// Category screen: builds the product and new-arrival lists from server JSON and
// handles wishlist and cart responses.
/**
 * Fragment whose filter state and views are static. All instances share one copy, and applyFilters
 * can be called without an instance. The static values live on after the fragment and its views
 * are gone.
 *
 * This is a product list screen that filters the session's product array on the device. Every
 * field applyFilters uses is static, so applyFilters runs without an instance and all instances
 * share the same lists and view references. Those views must be assigned before any static method
 * here runs.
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
    /**
     * Replaced for each dated product, with the pattern chosen from that product's from_date.
     *
     * dateFormat is replaced on every date check, and its layout depends on the from_date being
     * read.
     */
    public static SimpleDateFormat dateFormat;
    /**
     * These static views refer to whichever instance assigned them last. applyFilters needs
     * coordinatorLayout, recyclerView, productAdapter, emptyCategoriesText and emptyImage all set;
     * coordinatorLayout is used before the try.
     */
    @SuppressLint("StaticFieldLeak")
    public static CoordinatorLayout coordinatorLayout, mainCoordinatorLayout;
    /**
     * The view and list references are static, so every new instance of this fragment overwrites
     * them. Callbacks always act on the most recently created view.
     */
    @SuppressLint("StaticFieldLeak")
    public static RecyclerView recyclerView, categoryList, newArrivalList;
    /**
     * Rebuilt from scratch by each pass of applyFilters. It is cleared before the try, so it must
     * already exist.
     *
     * products must be assigned before applyFilters runs, since the method clears it and adds to
     * it but never creates it.
     */
    public static ArrayList<ProductItem> products;
    public static ProductCardAdapter productAdapter;
    public static NewArrivalAdapter filterAdapter;
    public static String imageUrl;
    /**
     * Holds the product id whose wishlist request is in flight, so onSuccess3 can roll back or
     * confirm the tag change.
     */
    public static String pendingWishlistProductId;
    public static LoadingDialog loadingDialog;
    @SuppressLint("StaticFieldLeak")
    public static TextView emptyProductsText, nextText, retryText, emptyCategoriesText, emptyNewArrivalsText;
    @SuppressLint("StaticFieldLeak")
    public static ImageView emptyImage, emptyCategoriesImage;
    /**
     * Holds the price matches, or the discount matches when the discount pass scanned every
     * product. It stores the same JSONObject references that orderList holds.
     */
    public static JSONArray categoriesJson = new JSONArray();
    /**
     * Holds the discount matches narrowed from categoriesJson. The size and colour passes prefer
     * it over categoriesJson when it is non-empty.
     */
    public static JSONArray discountResults = new JSONArray(), colorMatches = new JSONArray(), cartIdsJson = new JSONArray();
    public static JSONArray attributesJson = new JSONArray();
    /**
     * Holds the ids already added in the current pass. Every pass clears it first, so duplicates
     * are kept out within a pass but not across passes.
     *
     * These are the ids already placed in products during the current stage. They are cleared
     * together with products whenever a stage starts over, which keeps one row per product.
     *
     * Holds the ids matched by the latest size or numeric size pass. applyFilters clears it only
     * inside those passes, so when neither size list is set it still holds ids from an earlier
     * call. The colour pass reads it only when a size list is set.
     *
     * These are the ids matched by the last size or size(numbers) stage. Only the colour stage
     * reads them, and only the size stages clear them.
     */
    public static ArrayList<String> addedIds = new ArrayList<>(), filterMatchedIds = new ArrayList<>();
    /**
     * These hold the four-letter string "null", not a null reference.
     *
     * The string "null" marks an unset bound. Both fields are assigned only when discountRange
     * contains '-', and applyFilters resets them to "null" first, so a range set by one call does
     * not carry over to later calls.
     *
     * The text "null", not a Java null, marks that no discount range is set.
     */
    public static String minDiscount = "null", maxDiscount = "null";
    /**
     * Filled in step with products by showProducts, one parentData object per product. It is
     * static, so it outlives the fragment instance.
     *
     * Static and shared across instances. It collects the raw "parentData" objects in the same
     * order as products, and is cleared wherever products is rebuilt.
     *
     * A raw List, so it accepts JSONObject and JSONArray entries alike, and applyFilters adds
     * only parentData JSONObjects.
     *
     * This raw list collects the parentData JSONObjects gathered beside products, and each stage
     * clears it when it starts over.
     */
    public static List parentDataList = new ArrayList<>();
    /**
     * Flags are the strings "yes" or "no" and are compared with equalsIgnoreCase in onSuccess2.
     * Flags hold the text "yes" or "no", not booleans.
     */
    public static String loadingState = "no", sortOnLoad = "no";
    /**
     * Pages count from 1. loadedCount is the last page requested; filterRound is the bound the
     * next-page handler checks against.
     * Defaults to 0 until a product response carries both "page" and "totalPages".
     */
    public static int currentPage = 1, loadedCount = 0, filterRound = 0;
    public View rootView;
    public BannerSliderAdapter3 categoryAdapter;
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
    public static String lastProductId;
    public NestedScrollView nestedScrollView;
    public LinearLayout mainCategoryLayout;
    public RelativeLayout offlineLayout;
    public JSONArray items = new JSONArray();
    /**
     * These are scratch holders, overwritten for each matched product, and they keep the last
     * match after applyFilters returns. In applyFilters, categoryFilter holds the stock value,
     * filterCategory the price, colorFilter the image file name (then space-escaped) and
     * sizeFilter the video value.
     */
    public static String productTypeId, filterCategory;
    public static String price;
    public static String image;
    public static String video;
    public static String stock;
    /**
     * These arrays carry results from one stage to the next within applyFilters. categoriesJson
     * holds the parentData objects kept by the category stage, or by the price or discount stage
     * when nothing earlier wrote there. priceMatches holds price matches, or discount matches
     * taken from categoriesJson. discountMatches holds discount matches taken from priceMatches.
     * The size and colour stages keep only ids found in the first non-empty array of
     * discountMatches, priceMatches and categoriesJson, so the array a stage writes to decides
     * what the later stages see.
     */
    public static JSONArray priceMatches = new JSONArray();
    public static JSONArray discountMatches = new JSONArray();
    public JSONArray productsArray = new JSONArray();

    /**
     * Rebuilds products and parentDataList from AppSession.instance.categoryProducts, where each entry
     * must hold a "parentData" object with every key read below. getString throws on a missing
     * key, and the catch then ends the whole loop, so products keeps only the entries added before
     * it.
     */
    public static void loadProducts() {
        products.clear();
        parentDataList.clear();
        JSONArray orders = AppSession.instance.categoryProducts;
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
                    imageUrl = ApiUrls.adminImagesUrl + image;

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

                            imageUrl = ApiUrls.adminImagesUrl + image;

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
            Context context1 = getActivity();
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
                AppSession.instance.wishlistIds.remove(productId);
                showLoading();
                new RegisterApiCall(getActivity(), this, "deleteWishlistUser", ApiUrls.DELETE_WISHLIST_USER, params);

            } else {
                offlineLayout.setVisibility(View.VISIBLE);
                Toast.makeText(getActivity(), "Cannot connect to Internet! Please check your internet connection.", Toast.LENGTH_LONG).show();
            }

        } else if (typeId.equalsIgnoreCase("2")) {
            Intent intent = new Intent(getActivity().getApplication(), SingleProductActivity.class);
            intent.putExtra("product_id", product.id);
            intent.putExtra("single_product_form", "CategoriesFragment");
            AppSession.instance.deliveryDate = "mcategories_adapter";
            startActivity(intent);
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
                    Intent intent = new Intent(getActivity().getApplication(), CartActivity.class);
                    startActivity(intent);

                } else {
                    Pattern pattern = Pattern.compile("[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}" + "\\@" + "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}" + "(" + "\\." + "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25}" + ")+");
                    Context context1 = getActivity();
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
                        new LoginApiCall(getActivity(), this, "addToCartUser", ApiUrls.ADD_TO_CART_USER, params);

                    } else
                        Toast.makeText(getActivity(), "Cannot connect to Internet! Please check your internet connection.", Toast.LENGTH_LONG).show();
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
                    Intent intent = new Intent(getActivity().getApplication(), CartActivity.class);
                    startActivity(intent);

                } else {
                    Pattern pattern = Pattern.compile("[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}" + "\\@" + "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}" + "(" + "\\." + "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25}" + ")+");
                    Context context1 = getActivity();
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
                        new LoginApiCall(getActivity(), this, "addToCartGuest", ApiUrls.ADD_TO_CART_GUEST, params);

                    } else
                        Toast.makeText(getActivity(), "Cannot connect to Internet! Please check your internet connection.", Toast.LENGTH_LONG).show();
                }
            }

        } else if (typeId.equalsIgnoreCase("2")) {
            Log.e("OMG", "product_type_id : " + typeId);
            Intent intent = new Intent(getActivity().getApplication(), SingleProductActivity.class);
            intent.putExtra("product_id", products.get(position).id);
            intent.putExtra("single_product_form", "CategoriesFragment");
            AppSession.instance.deliveryDate = "mcategories_adapter";
            startActivity(intent);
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
                                loadingState = "no";
                                Intent intent = new Intent(getActivity(), MainFilterActivity.class);
                                intent.putExtra("filter", "Total Categories");
                                startActivity(intent);
                            }

                            if (sortOnLoad.equalsIgnoreCase("yes")) {
                                sortOnLoad = "no";
                                SortingBottomSheet bsd = new SortingBottomSheet();
                                bsd.show(getChildFragmentManager(), "sortingBottomSheet");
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
                        AppSession.instance.parentCategories = categories;

                        loadCategories();

                    } else if (jsonObject.getString("status").equalsIgnoreCase("false")) {
                        message = jsonObject.getString("message");

                        // Of the failure messages, only "Internal Server Error" is shown to the
                        // user.
                        if (message.equalsIgnoreCase("Internal Server Error"))
                            Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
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
                        AppSession.instance.newArrivals = products;

                        loadNewArrivals();

                    } else if (jsonObject.getString("status").equalsIgnoreCase("false")) {
                        String message = jsonObject.getString("message");

                        newArrivalList.setVisibility(View.GONE);
                        newArrivalContainer.setVisibility(View.GONE);

                        if (message.equalsIgnoreCase("Internal Server Error"))
                            Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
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
                        // AppSession.instance.filterOptions.
                        AppSession.instance.filterOptions = optionArray;

                        // This local JSONArray shadows the static products list; the category's
                        // products go to AppSession.instance.categoryProducts, which loadProducts reads.
                        JSONArray products = jsonObject.getJSONArray("data");
                        AppSession.instance.categoryProducts = products;

                        if (AppSession.instance.categoryProducts.length() > 0) {
                            showProducts();

                        } else {
                            emptyProductsText.setVisibility(View.VISIBLE);
                            emptyImage.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                            hideLoading();
                        }

                    } else {
                        message = jsonObject.getString("message");
                        Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();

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
        Intent intent = new Intent(getActivity().getApplication(), SingleProductActivity.class);
        ProductItem product = products.get(position);
        Log.e("OMG", "PRODUCT_ID == " + product.id);
        intent.putExtra("product_id", product.id);
        intent.putExtra("single_product_form", "CategoriesFragment");
        AppSession.instance.deliveryDate = "mcategories_adapter";
        startActivity(intent);
    }

    /**
     * position indexes newArrivalItems, not products.
     */
    @Override
    public void onItemClick4(int position) {
        Intent intent = new Intent(getActivity().getApplication(), SingleProductActivity.class);
        intent.putExtra("product_id", newArrivalItems.get(position).id);
        intent.putExtra("single_product_form", "CategoriesFragment");
        AppSession.instance.deliveryDate = "newarrivaladapter";
        startActivity(intent);
    }

    /**
     * Type "1" products are added to the wishlist directly; other types open the product page.
     * Both paths require a logged-in user, checked as a non-empty firstName.
     */
    @Override
    public void onHeartClick(int position) {
        NewArrivalItem item = newArrivalItems.get(position);
        String productTypeId = item.productTypeId;

        // Stays false if the connectivity lookup throws, so any failure there is handled as
        // offline.
        boolean isOnline = false;
        if (AppSession.instance.firstName.length() > 0) {
            if (!productTypeId.equalsIgnoreCase("1")) {
                Intent intent = new Intent(getActivity().getApplication(), SingleProductActivity.class);
                intent.putExtra("product_id", item.id);
                intent.putExtra("single_product_form", "CategoriesFragment");
                AppSession.instance.deliveryDate = "newarrivaladapter";
                startActivity(intent);
            } else {
                HashMap<String, Object> params = new HashMap<>();
                params.put("userId", AppSession.instance.userId);
                params.put("userType", AppSession.instance.userRoleId);
                params.put("productId", item.id);
                // parentId is sent equal to productId.
                params.put("parentId", item.id);
                params.put("product_type_id", productTypeId);
                // items starts as an empty JSONArray, and nothing in this class adds to it.
                params.put("attribute", items);
                Log.e("OMG", "paramsforgot = " + params);
                Pattern.compile("[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}\\@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+");
                try {
                    ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
                    isOnline = connectivityManager.getActiveNetworkInfo() != null;
                } catch (Exception ignored) {
                }
                if (isOnline) {
                    // The id is stored in both the field and the session's wishlistIds before the request
                    // is started.
                    pendingWishlistProductId = item.id;
                    AppSession.instance.wishlistIds.add(pendingWishlistProductId);
                    showLoading();
                    new LoginApiCall(getActivity(), this, "addToWishlistUser", ApiUrls.addToWishlistUrl, params);
                } else {
                    Toast.makeText(getActivity(), "Cannot connect to Internet! Please check your internet connection.", Toast.LENGTH_LONG).show();
                }
            }
        } else {
            Toast.makeText(getContext(), "Please Login to add wishlist", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Wires the buttons and picks the layout from HomeFragment.categoryToOpen. "full" means all
     * categories; any other value is treated as a single category id.
     */
    public final void setupViews() {
        filterButton.setOnClickListener(v -> {
            Intent intent;
            if (HomeFragment.categoryToOpen.equalsIgnoreCase("full")) {
                loadingState = "yes";
                if (AppSession.instance.cart.length() > 0) {
                    intent = new Intent(getActivity(), MainFilterActivity.class);
                    intent.putExtra("filter", "Total Categories");
                    startActivity(intent);
                } else {
                    Toast.makeText(getActivity(), "Data's are loading please wait for sometimes", Toast.LENGTH_LONG).show();
                }
            } else {
                intent = new Intent(getActivity(), MainFilterActivity.class);
                intent.putExtra("filter", "Single Categories");
                startActivity(intent);
            }
        });

        sortButton.setOnClickListener(v -> Toast.makeText(getActivity(), "Soring can't done", Toast.LENGTH_LONG).show());

        // Shows this fragment's app bar only when MainActivity's bar is GONE, and the reverse. An
        // INVISIBLE main bar leaves appBar unchanged.
        if (MainActivity.appBarLayout.getVisibility() == View.GONE) {
            appBar.setVisibility(View.VISIBLE);
        } else if (MainActivity.appBarLayout.getVisibility() == View.VISIBLE) {
            appBar.setVisibility(View.GONE);
        }
        // Two-column product grid.
        layoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerView.setLayoutManager(layoutManager);

        newArrivalList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        newArrivalList.setHasFixedSize(true);

        boolean isOnline = false;
        if (HomeFragment.categoryToOpen.equalsIgnoreCase("full")) {
            AppSession.instance.categoryScope = "full_cat";
            // Compared with the four-letter text "null", not a null reference. That text selects
            // the category-list view.
            if ((AppSession.instance.bannerClick).equalsIgnoreCase("null")) {
                categoryItems.clear();
                mainCoordinatorLayout.setVisibility(View.GONE);
                nestedScrollView.setVisibility(View.GONE);
                mainCategoryLayout.setVisibility(View.VISIBLE);

                categoryList.setHasFixedSize(true);
                categoryList.setLayoutManager(new LinearLayoutManager(getActivity()));
                loadCategories();


            } else {
                mainCoordinatorLayout.setVisibility(View.VISIBLE);
                nestedScrollView.setVisibility(View.VISIBLE);
                mainCategoryLayout.setVisibility(View.GONE);

                // A non-empty cart means products are already held. Only the price range is
                // re-requested; otherwise everything is fetched.
                if (AppSession.instance.cart.length() > 0) {
                    showAllProducts();
                    ApiRequestHolder holder = new ApiRequestHolder(getActivity(),
                            CategoriesFragment.this, "getMInMaxPrices", ApiUrls.minMaxPricesUrl);
                } else {
                    loadFirstCategory();
                }
            }
        } else {
            coordinatorLayout.setVisibility(View.GONE);
            mainCoordinatorLayout.setVisibility(View.VISIBLE);
            nestedScrollView.setVisibility(View.VISIBLE);
            mainCategoryLayout.setVisibility(View.GONE);
            AppSession.instance.categoryScope = "single_cat";
            Pattern.compile("[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}\\@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+");
            try {
                ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
                isOnline = connectivityManager.getActiveNetworkInfo() != null;
            } catch (Exception ignored) {
            }
            if (isOnline) {
                // categoryToOpen is appended unchanged as the category id, so "12" gives
                // singleCategoryUrl + "12".
                String singleCategoryUrl = ApiUrls.singleCategoryUrl + HomeFragment.categoryToOpen;
                showLoading();
                Log.e("OMG", "Single cat URL = " + singleCategoryUrl);
                new ApiRequestHolder(getActivity(), this, "getProductByCategoryId", singleCategoryUrl);
            } else {
                offlineLayout.setVisibility(View.VISIBLE);
                Toast.makeText(getActivity(), "Cannot connect to Internet! Please check your internet connection.", Toast.LENGTH_LONG).show();
            }
        }

        emptyCategoriesImage.setOnClickListener(v -> {
            mainCoordinatorLayout.setVisibility(View.VISIBLE);
            nestedScrollView.setVisibility(View.VISIBLE);
            mainCategoryLayout.setVisibility(View.GONE);
            loadFirstCategory();
        });

        clearButton.setOnClickListener(v -> {
            sortOnLoad = "yes";
            if (AppSession.instance.cart.length() > 0) {
                new SortingBottomSheet().show(getChildFragmentManager(), "sortingBottomSheet");
            } else {
                Toast.makeText(getActivity(), "Data's are loading please wait for sometimes", Toast.LENGTH_LONG).show();
            }

        });

        // Previous page. The label is updated before the check because the check reads the label
        // text. Stepping back from page 1 shows "0", resets currentPage to 1 and loads nothing.
        emptyNewArrivalsText.setOnClickListener(v -> {
            currentPage--;
            emptyProductsText.setText("" + currentPage);
            if (emptyProductsText.getText().toString().equals("0")) {
                currentPage = 1;
            } else {
                products.clear();
                parentDataList.clear();
                if (productAdapter != null) productAdapter.notifyDataSetChanged();
                loadPage();
            }
        });

        // Next page. Loads only while currentPage stays within filterRound, the page count. For
        // example, with filterRound 5, pages 2 to 5 load; going past 5 sets currentPage back to
        // loadedCount, the last page actually requested, while the label still shows 6.
        nextText.setOnClickListener(v -> {
            currentPage++;
            emptyProductsText.setText("" + currentPage);
            if (currentPage <= filterRound) {
                Log.d("OMG", "i = " + currentPage + "total_page = " + filterRound);
                loadPage();
            } else {
                currentPage = loadedCount;
                Log.d("OMG", "else i = " + currentPage);
            }
        });

        retryText.setOnClickListener(v -> {
            AppSession.instance.viewAllTitle = "Recommended Products";
            Intent intent = new Intent(getActivity().getApplication(), ViewallActivity.class);
            startActivity(intent);
        });

        // Runs on every branch above, online or not.
        loadNewArrivals();
    }

    /**
     * Same flow as onNewArrivalClick, but position indexes products instead of newArrivalItems.
     */
    @Override
    public void onItemClick(int position) {
        ProductItem product = products.get(position);
        String productId = product.id;
        String productTypeId = product.productTypeId;

        boolean isOnline = false;
        if (AppSession.instance.firstName.length() > 0) {
            if (!productTypeId.equalsIgnoreCase("1")) {
                Intent intent = new Intent(getActivity().getApplication(), SingleProductActivity.class);
                intent.putExtra("product_id", productId);
                intent.putExtra("single_product_form", "CategoriesFragment");
                AppSession.instance.deliveryDate = "mcategories_adapter";
                startActivity(intent);
            } else {
                HashMap<String, Object> paramsdemo = new HashMap<>();
                paramsdemo.put("userId", AppSession.instance.userId);
                paramsdemo.put("userType", AppSession.instance.userRoleId);
                paramsdemo.put("productId", productId);
                paramsdemo.put("product_type_id", productTypeId);
                paramsdemo.put("parentId", productId);
                paramsdemo.put("attribute", items);
                Pattern.compile("[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}\\@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+");
                try {
                    ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
                    isOnline = connectivityManager.getActiveNetworkInfo() != null;
                } catch (Exception ignored) {
                }
                if (isOnline) {
                    pendingWishlistProductId = productId;
                    AppSession.instance.wishlistIds.add(pendingWishlistProductId);
                    showLoading();
                    new LoginApiCall(getActivity(), this, "addToWishlistUser", ApiUrls.addToWishlistUrl, paramsdemo);
                } else {
                    Toast.makeText(getActivity(), "Cannot connect to Internet! Please check your internet connection.", Toast.LENGTH_LONG).show();
                }

            }
        } else {
            Toast.makeText(getContext(), "Please Login to add wishlist", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends three requests: page currentPage of the paged list (10 per page), the full product
     * list, and the min/max price range.
     */
    public final void loadFirstCategory() {
        Log.d("OMG", "First_category");
        Pattern.compile("[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}\\@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+");
        boolean isOnline = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
            isOnline = connectivityManager.getActiveNetworkInfo() != null;
        } catch (Exception ignored) {
        }
        if (isOnline) {
            showLoading();

            HashMap<String, Object> params = new HashMap<>();
            params.put("page", currentPage);
            params.put("category", null);
            params.put("color", null);
            params.put("size", 10);
            new LoginApiCall(getActivity(), this, "getAllProductsNew", ApiUrls.allProductsNewUrl, params);
            new ApiRequestHolder(getActivity(), this, "getallproducts", ApiUrls.allProductsUrl);

            new ApiRequestHolder(getActivity(), this, "getMInMaxPrices", ApiUrls.minMaxPricesUrl);

        } else {
            offlineLayout.setVisibility(View.VISIBLE);
            Toast.makeText(getActivity(), "Cannot connect to Internet! Please check your internet connection.", Toast.LENGTH_LONG).show();
        }
    }

    public final void loadCategories() {
        // A "full" entry always sits at index 0, ahead of the real categories. The list therefore
        // holds at least one item even if no slider passes the status check.
        categoryItems.add(new CategoryItem("full", "full", "full"));
        JSONArray slider_jsonarray = AppSession.instance.parentCategories;
        Log.e("OMG", "jsonarray = " + slider_jsonarray);
        try {
            if (slider_jsonarray.length() > 0) {
                for (int i = 0; i < slider_jsonarray.length(); i++) {
                    JSONObject pro = slider_jsonarray.getJSONObject(i);
                    String category_name = pro.getString("category_name");
                    String category_id = pro.getString("category_id");
                    String category_images = pro.getString("app_images");
                    String status = pro.getString("status");
                    // Only entries with status "1" are listed.
                    if (status.equalsIgnoreCase("1")) {
                        // Only spaces are encoded, as %20; no other character is escaped.
                        if (category_images.contains(" ")) {
                            category_images = category_images.replace(" ", "%20");
                        }

                        String url = ApiUrls.adminImagesUrl + category_images;
                        Log.d("OMG", "category_name = " + category_name);
                        categoryItems.add(new CategoryItem(url, category_name, category_id));
                    }
                }
                categoryAdapter = new BannerSliderAdapter3(getActivity(), categoryItems);
                categoryAdapter.itemListener = this;
                categoryList.setAdapter(categoryAdapter);
            } else {
                // With no parentCategories in the session, parent categories are requested, and no adapter
                // is set here.
                new ApiRequestHolder(getActivity(), this, "getParentCategory", ApiUrls.parentCategoryUrl);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds products and parentDataList from AppSession.instance.categoryProducts. Both lists are
     * cleared first and filled in the same loop, so index i in one matches index i in the other.
     */
    public final void showProducts() {
        products.clear();
        parentDataList.clear();
        coordinatorLayout.setVisibility(View.GONE);
        JSONArray parentArray = AppSession.instance.categoryProducts;
        try {
            if (parentArray.length() > 0) {
                for (int in = 0; in < parentArray.length(); in++) {
                    JSONObject result_parent = parentArray.getJSONObject(in);
                    JSONObject parentData = result_parent.getJSONObject("parentData");
                    parentDataList.add(result_parent.getJSONObject("parentData"));
                    String id = parentData.getString("id");
                    String category_id = parentData.getString("category_id");
                    String product_name = parentData.getString("product_name");
                    String product_type_id = parentData.getString("product_type_id");
                    String sku = parentData.getString("sku");
                    String description = parentData.getString("description");
                    String quantity = parentData.getString("quantity");
                    String weight = parentData.getString("weight");
                    String stock = parentData.getString("stock");
                    String price = parentData.getString("price");
                    String discount_price = parentData.getString("discount_price");
                    String advance_price = parentData.getString("advance_price");
                    String from_date = parentData.getString("from_date");
                    String to_date = parentData.getString("to_date");
                    String image = parentData.getString("image");
                    String gst_tax_id = parentData.getString("gst_tax_id");
                    String status = parentData.getString("status");
                    String short_description = parentData.getString("short_description");
                    String attribute_option_name = parentData.getString("attribute_option_name");
                    String attribute_type = parentData.getString("attribute_type");
                    String product_video = parentData.getString("video");
                    // The key is read as spelled here. When it is absent the discount falls back
                    // to "0".
                    if (parentData.has("dicount_percentage")) {
                        discountPercent = parentData.getString("dicount_percentage");
                    } else {
                        discountPercent = "0";
                    }
                    if (image.contains(" ")) {
                        image = image.replace(" ", "%20");
                    }
                    // imageUrl and discountPercent are static fields overwritten on every pass.
                    // After the loop they hold the values for the last product.
                    imageUrl = ApiUrls.adminImagesUrl + image;

                    products.add(new ProductItem(id, category_id, description, to_date, from_date, advance_price, discount_price, imageUrl, product_name, price, product_type_id, product_video, discountPercent, stock));
                }
                // This fragment is the single listener for wishlist, details, cart and offer
                // actions.
                productAdapter = new ProductCardAdapter(getActivity(), products);
                productAdapter.wishlistListener = this;
                productAdapter.detailsListener = this;
                productAdapter.cartListener = this;
                productAdapter.offerListener = this;
                recyclerView.setAdapter(productAdapter);

                emptyCategoriesText.setVisibility(View.GONE);
                emptyImage.setVisibility(View.GONE);
                hideLoading();
            } else {
                hideLoading();
                recyclerView.setVisibility(View.GONE);
                emptyCategoriesText.setVisibility(View.VISIBLE);
                emptyImage.setVisibility(View.VISIBLE);

            }

        } catch (Exception e) {
            e.printStackTrace();
            hideLoading();
        }
    }

    /**
     * Clears the session's wishlistIds before reloading the wishlist. When logged out or offline it only
     * hides the loading state.
     */
    public void loadWishlist() {
        AppSession.instance.wishlistIds.clear();
        if (AppSession.instance.firstName.length() > 0) {
            Pattern.compile("[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}\\@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+");
            boolean isOnline = false;
            try {
                ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
                isOnline = connectivityManager.getActiveNetworkInfo() != null;
            } catch (Exception ignored) {
            }
            if (isOnline) {
                HashMap<String, String> paramsw = new HashMap<>();
                paramsw.put("userId", AppSession.instance.userId);
                RegisterApiCall registerApiCall = new RegisterApiCall(getActivity(), this, "viewUserWishlist", ApiUrls.viewWishlistUrl, paramsw);
            } else {
                hideLoading();
            }
        } else {
            hideLoading();
        }
    }

    /**
     * With a non-empty cart the cached products are shown whatever the page. Otherwise currentPage
     * is requested, 10 per page, under a tag that differs from the one loadFirstCategory uses.
     */
    public void loadPage() {
        if (AppSession.instance.cart.length() > 0) {
            showAllProducts();
        } else {
            boolean isOnline = false;
            Pattern.compile("[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}\\@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+");
            try {
                ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
                isOnline = connectivityManager.getActiveNetworkInfo() != null;
            } catch (Exception ignored) {
            }
            if (isOnline) {
                showLoading();
                String url;
                url = ApiUrls.allProductsNewUrl;
                HashMap<String, Object> paramsdemo = new HashMap<>();
                paramsdemo.put("page", currentPage);
                paramsdemo.put("category", null);
                paramsdemo.put("color", null);
                // Recorded when the request is sent, not when it returns. The next-page handler
                // falls back to this value.
                loadedCount = currentPage;
                paramsdemo.put("size", 10);
                Log.d("OMG", "paramsforgot = " + paramsdemo);
                LoginApiCall senderW = new LoginApiCall(getActivity(), this, "getAllProductsNew_22", url, paramsdemo);
            } else {
                offlineLayout.setVisibility(View.VISIBLE);
                Toast.makeText(getActivity(), "Cannot connect to Internet! Please check your internet connection.", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Same parsing as displayProducts, but the source is the session's cart array rather than a
     * server response. Entries without "parentData" are skipped.
     */
    public void showAllProducts(){
        products.clear();
        parentDataList.clear();
        JSONArray parentDataArray=AppSession.instance.cart;

        try {
            if(parentDataArray.length()>0) {
                for (int i = 0; i < parentDataArray.length(); i++) {
                    JSONObject cartObject = parentDataArray.getJSONObject(i);
                    //Get Each Object
                    //Extract values
                    if (cartObject.has("parentData")) {
                        JSONObject parentData = cartObject.getJSONObject("parentData");

                        parentDataList.add(cartObject.getJSONObject("parentData"));

                        /**
                         *  mainpulate parentData of every object
                         */

                        String id = parentData.getString("id");
                        String categoryId = parentData.getString("category_id");
                        String productname = parentData.getString("product_name");
                        String producttypeId = parentData.getString("product_type_id");
                        String description = parentData.getString("description");
                        String price = parentData.getString("price");
                        String discountprice = parentData.getString("discount_price");
                        String advanceprice = parentData.getString("advance_price");
                        String fromdate = parentData.getString("from_date");
                        String todate = parentData.getString("to_date");
                        String image = parentData.getString("image");
                        String video = parentData.getString("video");
                        String stock = parentData.getString("stock");
                        // The key is spelled "dicount_percentage" in the data. When it is absent
                        // the percent is "0". The value is kept in a static field and overwritten
                        // per item, so after the loop it holds the last item's value.
                        discountPercent = parentData.has("dicount_percentage") ? parentData.getString("dicount_percentage") : "0";

                        String outstring;
                        // Only spaces are percent-encoded. For example, "red shoe.jpg" becomes
                        // ".../Images/red%20shoe.jpg", while other reserved characters pass
                        // through unchanged.
                        if(image.contains(" ")){
                            outstring = image.replace(" ", "%20");
                            imageUrl = ApiUrls.adminImagesUrl + outstring;
                        }
                        else{
                            imageUrl = ApiUrls.adminImagesUrl + image;
                        }




                        products.add(new ProductItem(id, categoryId, description,todate, fromdate,advanceprice, discountprice, imageUrl,
                                productname,  price, producttypeId,video,discountPercent,stock));
                    }
                }
                productAdapter = new ProductCardAdapter(getActivity(), products);
                productAdapter.detailsListener = this;
                productAdapter.wishlistListener = this;
                productAdapter.cartListener = this;
                productAdapter.offerListener = this;

                recyclerView.setAdapter(productAdapter);
                emptyCategoriesText.setVisibility(View.GONE);
                emptyImage.setVisibility(View.GONE);
                coordinatorLayout.setVisibility(View.GONE);

                // The loading dialog is hidden on both the empty and the non-empty path, but not
                // when parsing throws.
                hideLoading();
            }
            else {
                hideLoading();
                recyclerView.setVisibility(View.GONE);
                emptyCategoriesText.setVisibility(View.VISIBLE);
                emptyImage.setVisibility(View.VISIBLE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    @Override
    public void onSuccess3(JSONObject response, String tag) {
        // The tag strings must match exactly the ones passed to RegisterApiCall and
        // ApiRequestHolder; an unmatched tag is ignored.
        switch (tag) {

            case "deleteWishlistUser":
                try {
                    Log.e("OMG","deleteWishlistUser = "+response);
                    if (response.getString("status").equalsIgnoreCase("true")) {
                        String message=response.getString("message");

                        Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();


                    }else {
                        // Rolls back the removal made in onWishlistClick3 when the server answers
                        // with a status other than "true". loadWishlist runs in both cases.
                        AppSession.instance.wishlistIds.add(pendingWishlistProductId);

                    }
                    loadWishlist();


                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case "addToWishlistUser":
                try {
                    Log.e("OMG","addToWishlistUser = "+response);
                    if (response.getString("status").equalsIgnoreCase("true")) {
                        String message=response.getString("message");
                        // Only this exact message text counts as "already present". Any other
                        // successful message removes the pending id from wishlistIds.
                        if (!message.equals("Product Already in whishlist")) {
                            AppSession.instance.wishlistIds.remove(pendingWishlistProductId);
                        }
                        Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();


                    }else{
                        AppSession.instance.wishlistIds.remove(pendingWishlistProductId);
                        String message=response.getString("message");
                        Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
                    }
                    loadWishlist();


                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case "getAllProductsNew":
                try {
                    // filterRound changes only when both keys are present; otherwise it keeps its
                    // previous value (initially 0). The page number is read but not stored.
                    if(response.has("page") && response.has("totalPages")){
                        response.getInt("page");
                        filterRound=response.getInt("totalPages");
                    }
                    // A message other than "ok" leaves the list and the loading dialog as they
                    // are.
                    if (response.getString("message").equalsIgnoreCase("ok")) {
                        JSONArray parentDataArray = response.getJSONArray("data");
                        if(parentDataArray.length()>0) {
                            displayProducts(parentDataArray);
                        }
                        else{
                            hideLoading();
                            recyclerView.setVisibility(View.GONE);
                            emptyCategoriesText.setVisibility(View.VISIBLE);
                            emptyImage.setVisibility(View.VISIBLE);
                            coordinatorLayout.setVisibility(View.GONE);

                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;

            // The "_22" tag is the paging variant: a non-empty result is appended through
            // updateProducts instead of replacing the list.
            case "getAllProductsNew_22":
                try {
                    Log.e("OMG","getAllProductsNew_22 result = "+response);
                    if(response.has("page") && response.has("totalPages")){
                        response.getInt("page");
                        filterRound=response.getInt("totalPages");
                    }
                    if (response.getString("message").equalsIgnoreCase("ok")) {
                        JSONArray parentDataArray = response.getJSONArray("data");
                        if(parentDataArray.length()>0) {
                            updateProducts(parentDataArray);
                        }
                        else{
                            hideLoading();
                            recyclerView.setVisibility(View.GONE);
                            emptyCategoriesText.setVisibility(View.VISIBLE);
                            emptyImage.setVisibility(View.VISIBLE);

                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;

            case "addToCartUser":
                try {
                    if (response.getString("status").equalsIgnoreCase("true")) {
                        String message=response.getString("message");
                        Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
                        // The badge count is increased locally by one per successful add. It is
                        // not read back from the response, so it can drift from the server's cart
                        // if adds happen elsewhere.
                        AppSession.instance.cartQuantity++;
                        MainActivity.updateCartBadge(AppSession.instance.cartQuantity);

                    }
                    else {
                        String message=response.getString("message");
                        Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
                    }


                    Log.d("OMG", "onSuccessJson addToCartUser = "+response);
                    hideLoading();

                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;

            case "addToCartGuest":
                try {
                    Log.d("OMG", "onSuccessJson addToCartGuest = "+response);
                    if (response.getString("status").equalsIgnoreCase("true")) {
                        String message=response.getString("message");
                        Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
                        AppSession.instance.cartQuantity++;
                        MainActivity.updateCartBadge(AppSession.instance.cartQuantity);
                    }
                    else {
                        String message=response.getString("message");
                        Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
                    }

                    hideLoading();

                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case "viewUserWishlist":
                try {
                    Log.e("OMG", "viewUserWishlist = " + response);
                    // The dialog is hidden first so that it closes even when the list is empty or
                    // the status is not "true".
                    hideLoading();

                    if (response.getString("status").equalsIgnoreCase("true")) {
                        JSONArray array = response.getJSONArray("data");
                        if (array.length() == 0) {
                            return;
                        }
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject obj = array.getJSONObject(i);
                            String id = obj.getString("parentId");
                            // Ids are added without checking whether they are already present, so
                            // reloading the wishlist can leave duplicates in wishlistIds.
                            AppSession.instance.wishlistIds.add(id);
                        }
                        for (int i=0; i < AppSession.instance.wishlistIds.size(); i++){
                            Log.e("OMG", " addToWishlistUser = " + AppSession.instance.wishlistIds.get(i));
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
        }

    }

    /**
     * Replaces the list: products and parentDataList are cleared, a new adapter is built, and the
     * product section is shown before parsing. If a required key is missing from any entry, the
     * exception stops the loop. The adapter is then not rebuilt and the loading dialog stays up.
     */
    public void displayProducts(JSONArray parentDataArray){
        products.clear();
        parentDataList.clear();
        coordinatorLayout.setVisibility(View.VISIBLE);
        try {
            if(parentDataArray.length()>0) {
                for (int i = 0; i < parentDataArray.length(); i++) {
                    JSONObject cartObject = parentDataArray.getJSONObject(i);
                    //Get Each Object
                    //Extract values
                    if (cartObject.has("parentData")) {
                        JSONObject parentData = cartObject.getJSONObject("parentData");

                        parentDataList.add(cartObject.getJSONObject("parentData"));

                        /**
                         *  mainpulate parentData of every object
                         */

                        String id = parentData.getString("id");
                        String categoryId = parentData.getString("category_id");
                        String productname = parentData.getString("product_name");
                        String producttypeId = parentData.getString("product_type_id");
                        String description = parentData.getString("description");
                        String price = parentData.getString("price");
                        String discountprice = parentData.getString("discount_price");
                        String advanceprice = parentData.getString("advance_price");
                        String fromdate = parentData.getString("from_date");
                        String todate = parentData.getString("to_date");
                        String image = parentData.getString("image");
                        String video = parentData.getString("video");
                        String stock = parentData.getString("stock");
                        discountPercent = parentData.has("dicount_percentage") ? parentData.getString("dicount_percentage") : "0";
                        String outstring;
                        if(image.contains(" ")){
                            outstring = image.replace(" ", "%20");
                            imageUrl = ApiUrls.adminImagesUrl + outstring;
                        }
                        else{
                            imageUrl = ApiUrls.adminImagesUrl + image;
                        }

                        products.add(new ProductItem(id, categoryId, description,todate, fromdate,advanceprice, discountprice, imageUrl,
                                productname,  price, producttypeId,video,discountPercent,stock));
                    }
                }
                productAdapter = new ProductCardAdapter(getActivity(), products);
                productAdapter.detailsListener = this;
                productAdapter.wishlistListener = this;
                productAdapter.cartListener = this;
                productAdapter.offerListener = this;

                recyclerView.setAdapter(productAdapter);
                emptyCategoriesText.setVisibility(View.GONE);
                emptyImage.setVisibility(View.GONE);

            hideLoading();
            }
            else {
                hideLoading();
                recyclerView.setVisibility(View.GONE);
                emptyCategoriesText.setVisibility(View.VISIBLE);
                emptyImage.setVisibility(View.VISIBLE);
                coordinatorLayout.setVisibility(View.GONE);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Appends to products and parentDataList without clearing them, so each page adds to the rows
     * already shown. It reuses productAdapter, which must already have been built by
     * displayProducts or loadCachedProducts. If it is null, the resulting exception is caught and
     * the new rows never appear.
     */
    public void updateProducts(JSONArray parentDataArray){
        try {
            if(parentDataArray.length()>0) {
                for (int i = 0; i < parentDataArray.length(); i++) {
                    JSONObject mainobject = parentDataArray.getJSONObject(i);
                    JSONObject parentData;
                    if(mainobject.has("parentData")){
                        parentData = mainobject.getJSONObject("parentData");
                    }
                    else{
                        continue;
                    }
                    parentDataList.add(mainobject.getJSONObject("parentData"));

                    String id = parentData.getString("id");
                    String categoryId = parentData.getString("category_id");
                    String productname = parentData.getString("product_name");
                    String producttypeId = parentData.getString("product_type_id");
                    String description = parentData.getString("description");
                    String price = parentData.getString("price");
                    String discountprice = parentData.getString("discount_price");
                    String advanceprice = parentData.getString("advance_price");
                    String fromdate = parentData.getString("from_date");
                    String todate = parentData.getString("to_date");
                    String image = parentData.getString("image");
                    String video = parentData.getString("video");
                    String stock = parentData.getString("stock");
                    discountPercent = parentData.has("dicount_percentage") ? parentData.getString("dicount_percentage") : "0";
                    String outstring;
                    if(image.contains(" ")){
                        outstring = image.replace(" ", "%20");
                        imageUrl = ApiUrls.adminImagesUrl + outstring;
                    }
                    else{
                        imageUrl = ApiUrls.adminImagesUrl + image;
                    }

                    products.add(new ProductItem(id, categoryId, description,todate, fromdate,advanceprice, discountprice, imageUrl,
                            productname,  price, producttypeId,video,discountPercent,stock));
                }
                // The same adapter instance is reattached, so the appended rows appear in order
                // after the existing ones.
                productAdapter.notifyDataSetChanged();
                productAdapter.detailsListener = this;
                productAdapter.wishlistListener = this;
                productAdapter.cartListener = this;
                productAdapter.offerListener = this;
                recyclerView.setAdapter(productAdapter);
                emptyCategoriesText.setVisibility(View.GONE);
                emptyImage.setVisibility(View.GONE);

                hideLoading();
            }
            else {
                hideLoading();
                recyclerView.setVisibility(View.GONE);
                emptyCategoriesText.setVisibility(View.VISIBLE);
                emptyImage.setVisibility(View.VISIBLE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * Builds the new-arrival row from AppSession.instance.newArrivals. newArrivalItems is never
     * cleared here, so calling this twice on the same fragment duplicates the items.
     */
    public final void loadNewArrivals(){
        JSONArray parentDataArray = AppSession.instance.newArrivals;
        try {
            if(parentDataArray.length()>0) {
                for (int i = 0; i < parentDataArray.length(); i++) {
                    JSONObject cartObject = parentDataArray.getJSONObject(i);

                    if (cartObject.has("parentData")) {
                        JSONObject parentData = cartObject.getJSONObject("parentData");

                        /**
                         *  mainpulate parentData of every object
                         */

                        String id = parentData.getString("id");
                        String categoryId = parentData.getString("category_id");
                        String productname = parentData.getString("product_name");
                        String producttypeId = parentData.getString("product_type_id");
                        String description = parentData.getString("description");
                        String price = parentData.getString("price");
                        String discountprice = parentData.getString("discount_price");
                        String advanceprice = parentData.getString("advance_price");
                        String fromdate = parentData.getString("from_date");
                        String todate = parentData.getString("to_date");
                        String image = parentData.getString("image");
                        String stock = parentData.getString("stock");

                        // The results are discarded, but getJSONArray throws when a key is absent.
                        // An entry without "att_opt" or "allChild" therefore ends the loop and
                        // skips the adapter setup.
                        cartObject.getJSONArray("att_opt");
                        cartObject.getJSONArray("allChild");

                        String outstring;
                        if(image.contains(" ")){
                            outstring = image.replace(" ", "%20");
                            imageUrl = ApiUrls.adminImagesUrl + outstring;
                        }
                        else{
                            imageUrl = ApiUrls.adminImagesUrl + image;
                        }

                        newArrivalItems.add(new NewArrivalItem(id, categoryId, description,todate, fromdate,advanceprice, discountprice, imageUrl,
                                productname,  price, producttypeId,stock));
                    }
                }
                AppSession.instance.newArrivalCardLimit=8;
                filterAdapter = new NewArrivalAdapter(getActivity(), newArrivalItems);
                filterAdapter.listenerA = this;
                filterAdapter.listenerB = this;
                filterAdapter.listenerC = this;
                newArrivalList.setAdapter(filterAdapter);
                newArrivalList.setVisibility(View.VISIBLE);
                newArrivalContainer.setVisibility(View.VISIBLE);
            }
            else {
                // With nothing in the session, the list is requested from the server under the
                // "getNewArrival" tag, and the section stays hidden meanwhile.
                new ApiRequestHolder(getActivity(), this, "getNewArrival", ApiUrls.newArrivalUrl);
                newArrivalList.setVisibility(View.GONE);
                newArrivalContainer.setVisibility(View.GONE);

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onWishlistClick3(final int position) {
        NewArrivalItem item = newArrivalItems.get(position);
        final String productId = item.productId;
        // Items whose type id is "1" toggle off the wishlist directly. Every other type opens the
        // product screen instead.
        if(item.productTypeId.equalsIgnoreCase("1")){
            HashMap<String, String> params = new HashMap<>();
            params.put("userId", AppSession.instance.userId);
            params.put("productId", productId);
            Pattern emailPattern = Pattern.compile("[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}\\@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+");

            Context context = getActivity();
            boolean isOnline = false;
            try {
                // A null active network or any exception from the lookup counts as offline. In
                // that case no request is sent and wishlistIds is left unchanged.
                if (((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo() != null) {
                    isOnline = true;
                }
            } catch (Exception e) {
                // no network info available: treated as offline
            }

            if (isOnline) {

                // There is only one pending slot. A second wishlist tap before the first response
                // arrives overwrites it, so any rollback then applies to the later product.
                pendingWishlistProductId = productId;
                // The id leaves wishlistIds before the request is sent, so the list reflects
                // the removal at once. The "deleteWishlistUser" branch of onSuccess3 puts it back
                // through pendingWishlistProductId if the server reports failure.
                AppSession.instance.wishlistIds.remove(productId);

                showLoading();
                new RegisterApiCall(getActivity(), CategoriesFragment.this, "deleteWishlistUser", ApiUrls.deleteWishlistUrl, params);


            } else {
                Toast.makeText(getActivity(), "Cannot connect to Internet! Please check your internet connection.", Toast.LENGTH_LONG).show();
            }
        }else{

            // The extras identify the product and the opening screen for SingleProductActivity.
            Intent intent=new Intent(getActivity().getApplication(), SingleProductActivity.class);
            intent.putExtra("product_id",item.productId);
            intent.putExtra("single_product_form","CategoriesFragment");
            AppSession.instance.deliveryDate="newarrivaladapter";
            startActivity(intent);

        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        // Every static view reference below is reassigned on each view creation, replacing those
        // of any earlier instance.
        rootView = inflater.inflate(R.layout.fragment_categories, container, false);

        recyclerView = rootView.findViewById(R.id.category_recycle);
        appBar = rootView.findViewById(R.id.app_bar_catories);
        filterButton = rootView.findViewById(R.id.mainfilter);
        sortButton = rootView.findViewById(R.id.sorting);
        clearButton = rootView.findViewById(R.id.price_button);
        emptyCategoriesText = rootView.findViewById(R.id.cart_notfound);
        emptyProductsText = rootView.findViewById(R.id.Loading);
        emptyNewArrivalsText = rootView.findViewById(R.id.pervious);
        nextText = rootView.findViewById(R.id.next);
        emptyImage = rootView.findViewById(R.id.empty);
        mainCoordinatorLayout = rootView.findViewById(R.id.coordinator);
        coordinatorLayout = rootView.findViewById(R.id.co_ordinate);
        nestedScrollView = rootView.findViewById(R.id.nested_scroll);

        mainCategoryLayout = rootView.findViewById(R.id.main_category_linear);
        newArrivalContainer = rootView.findViewById(R.id.recommend_linaer);
        categoryList = (RecyclerView) rootView.findViewById(R.id.main_category_recycle);
        emptyCategoriesImage = rootView.findViewById(R.id.image_menoutfit);
        newArrivalList = rootView.findViewById(R.id.recommend_recycle);
        retryText = rootView.findViewById(R.id.recommended_viewall);
        offlineLayout = rootView.findViewById(R.id.dl_skip_layout);

        nextText.setText("Load more");
        retryText.setVisibility(View.GONE);

        loadingDialog = new LoadingDialog(getActivity());
        // A transparent window background shows only the dialog's own content, without the default
        // frame.
        loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // These lists are created fresh before setupViews runs, because the parsing methods
        // clear and fill them.
        products = new ArrayList<>();
        newArrivalItems = new ArrayList<>();
        categoryItems = new ArrayList<>();

        // parentDataList is static, so it is emptied here to drop entries left over from an
        // earlier instance.
        parentDataList.clear();
        products.clear();
        AppSession.instance.searchKeyword="mull";

        getContext();
        setupViews();

        return rootView;
    }

    // Logs a long message in chunks of 2000 characters.
    public static void logLongMessage(String Tag, String message) {
        // Loops length/2000 + 1 times, so 4500 characters are logged as 2000, 2000 and 500. At an
        // exact multiple, such as 4000, the last pass logs an empty string, and an empty message
        // logs one empty line. A null message throws.
        for (int i = 0; i <= message.length() / 2000; i++) {
            int start = i * 2000;
            int end = (i + 1) * 2000;
            end = end > message.length() ? message.length() : end;
            Log.d(Tag, message.substring(start, end));
        }
    }

    /**
     * Rebuilds products from the AppSession categoryProducts through up to five passes in a fixed order:
     * price, discount, letter size, numeric size, colour. Each later pass clears products and
     * builds it again. Earlier passes constrain later ones only through categoriesJson,
     * discountResults and filterMatchedIds. The string "null" for minPrice or maxPrice means no
     * price filter, and an empty list skips its pass. The method touches views, so it must run on
     * the main thread.
     */
    public static void applyFilters(
            ArrayList<String> sizeFilters,
            ArrayList<String> sizeNumberFilters,
            ArrayList<String> colorFilters,
            String maxPrice,
            String minPrice,
            String discountRange) {
        // This line and the clears below run before the try. A null view, a null products list or
        // a null argument here throws straight to the caller instead of being caught.
        // coordinatorLayout is hidden here and not shown again in this method.
        coordinatorLayout.setVisibility(View.GONE);
        // Removing from the last index down keeps each index valid. Removing upward would shift
        // later elements into slots already visited and skip every second one. The arrays are
        // emptied in place, so any other holder of the same reference also sees them empty.
        for (int i = categoriesJson.length() - 1; i >= 0; i--) {
            categoriesJson.remove(i);
        }
        for (int i = discountResults.length() - 1; i >= 0; i--) {
            discountResults.remove(i);
        }
        for (int i = colorMatches.length() - 1; i >= 0; i--) {
            colorMatches.remove(i);
        }
        for (int i = attributesJson.length() - 1; i >= 0; i--) {
            attributesJson.remove(i);
        }
        for (int i = cartIdsJson.length() - 1; i >= 0; i--) {
            cartIdsJson.remove(i);
        }


        products.clear();
        addedIds.clear();
        parentDataList.clear();
        Log.e("OMG", "SingleCatergories22 == " + "cat_filter_Size = " + sizeFilters + " ,  , cat_filter_Size_number = " + sizeNumberFilters
                + "cat_filter_Colour = " + colorFilters + " , cat_filter_max = " + maxPrice
                + " , cat_filter_min = " + minPrice + " , Cat_filter_discount = " + discountRange);

        // Example: "10 - 40 %" splits on " - " into "10" and "40 %", which gives minDiscount "10"
        // and maxDiscount "40". A '-' without the surrounding spaces leaves a single part, and
        // parts[1] throws. This runs before the try, so that exception reaches the caller. Only "
        // %" with its leading space is stripped, and only from the max; "40%" would reach parseInt
        // as it is.
        // Without a range (the text "null") no discount stage runs.
        minDiscount = maxDiscount = "null";
        if (discountRange.contains("-")) {
            String[] parts = discountRange.split(" - ");
            minDiscount = parts[0];
            maxDiscount = parts[1];
            if (maxDiscount.contains(" %")) {
                maxDiscount = maxDiscount.replace(" %", "");
            }
        }

        JSONArray subproducts = AppSession.getInstance().categoryProducts;
        try {
            // price range
            if (!minPrice.equals("null") && !maxPrice.equals("null")) {
                // Both price bounds are parsed with Integer.parseInt for every entry and compared
                // inclusively. With "100" and "500", a price of 100 or 500 is kept and 501 is not.
                // A decimal or empty bound throws NumberFormatException, which stops every later
                // pass. Entries without parentData are skipped. Any entry that has parentData must
                // also carry an allChild array, or getJSONArray throws.
                for (int i = 0; i < subproducts.length(); i++) {
                    JSONObject object11 = subproducts.getJSONObject(i);
                    if (object11.has("parentData")) {
                        JSONObject parentData = object11.getJSONObject("parentData");
                        JSONArray allChild = object11.getJSONArray("allChild");

                        if (parentData.getInt("price") >= Integer.parseInt(minPrice) && parentData.getInt("price") <= Integer.parseInt(maxPrice)) {
                            // Every key read from parentData must be present. A missing one throws
                            // JSONException and ends the method through the catch.
                            productId = parentData.getString("id");
                            categoryId = parentData.getString("category_id");
                            productName = parentData.getString("product_name");
                            productTypeId = parentData.getString("product_type_id");
                            String p_sku = parentData.getString("sku");
                            description = parentData.getString("description");
                            String p_quantity = parentData.getString("quantity");
                            String p_weight = parentData.getString("weight");
                            categoryFilter = parentData.getString("stock");
                            filterCategory = parentData.getString("price");
                            discountPrice = parentData.getString("discount_price");
                            advancePrice = parentData.getString("advance_price");
                            fromDate = parentData.getString("from_date");
                            toDate = parentData.getString("to_date");
                            colorFilter = parentData.getString("image");
                            String gst_tax_id = parentData.getString("gst_tax_id");
                            String status = parentData.getString("status");
                            String short_description = parentData.getString("short_description");
                            String attribute_option_name = parentData.getString("attribute_option_name");
                            String attribute_type = parentData.getString("attribute_type");
                            sizeFilter = parentData.getString("video");
                            // The key is spelled "dicount_percentage" in every lookup. Here a
                            // missing key falls back to "0", whereas the discount pass parses the
                            // key directly and throws when it is missing.
                            discountPercent = parentData.has("dicount_percentage") ? parentData.getString("dicount_percentage") : "0";

                            // Only spaces are escaped: "red shirt.jpg" becomes "red%20shirt.jpg"
                            // on the fixed image base. All other characters go into the URL
                            // unchanged.
                            if (colorFilter.contains(" ")) {
                                colorFilter = colorFilter.replace(" ", "%20");
                            }
                            imageUrl = ApiUrls.adminImagesUrl + colorFilter;

                            // addedIds keeps the first occurrence of an id within a pass. A
                            // repeated id in orderList is logged and skipped.
                            if (addedIds.contains(productId)) {
                                Log.e("OMG", "contains = " + productId);
                            } else {
                                products.add(new ProductItem(productId, categoryId, description, toDate, fromDate,
                                        advancePrice, discountPrice, imageUrl,
                                        productName, filterCategory, productTypeId, sizeFilter, discountPercent, categoryFilter));
                                // categoriesJson carries the price matches to the discount, size
                                // and colour passes, which compare their ids against it.
                                categoriesJson.put(parentData);
                                addedIds.add(productId);

                                Log.e("OMG", "product_id = " + addedIds);
                                Log.e("OMG", "id = " + productId
                                        + "price = " + filterCategory
                                        + " , product_name = " + productName);
                            }

                            if (!parentDataList.contains(parentData)) {
                                parentDataList.add(parentData);
                            }

                        }
                    }

                }
            }

            // discount range, only for offers whose date window includes today
            if (!minDiscount.equals("null") && !maxDiscount.equals("null")) {
                // Clearing here replaces the price result. The price limit reaches this pass only
                // through categoriesJson, which is kept.
                products.clear();
                addedIds.clear();
                parentDataList.clear();
                // The choice rests on whether a price range was given. With no price range every
                // entry in orderList is scanned; otherwise only the price matches are narrowed,
                // even when they are empty. Matches from the full scan go
                // into categoriesJson, and those from the narrowing go into discountResults.
                if (categoriesJson.length() <= 0 && (minPrice.equals("null") || maxPrice.equals("null"))) {
                    for (int i = 0; i < subproducts.length(); i++) {
                        JSONObject object11 = subproducts.getJSONObject(i);
                        if (object11.has("parentData")) {
                            JSONObject parentData = object11.getJSONObject("parentData");
                            JSONArray allChild = object11.getJSONArray("allChild");
                            // Unlike in the price pass, a missing "dicount_percentage" throws
                            // here. The value must also be a whole number: "12.5" throws
                            // NumberFormatException. Bounds are inclusive, so with 10 and 40, both
                            // 10 and 40 pass.
                            if (Integer.parseInt(parentData.getString("dicount_percentage")) >= Integer.parseInt(minDiscount)
                                    && Integer.parseInt(parentData.getString("dicount_percentage")) <= Integer.parseInt(maxDiscount)) {
                                String id = parentData.getString("id");
                                String category_id = parentData.getString("category_id");
                                String product_name = parentData.getString("product_name");
                                String product_type_id = parentData.getString("product_type_id");
                                String p_sku = parentData.getString("sku");
                                String p_description = parentData.getString("description");
                                String p_quantity = parentData.getString("quantity");
                                String p_weight = parentData.getString("weight");
                                String stock = parentData.getString("stock");
                                String price = parentData.getString("price");
                                String discount_price = parentData.getString("discount_price");
                                String advance_price = parentData.getString("advance_price");
                                String from_date = parentData.getString("from_date");
                                String to_date = parentData.getString("to_date");
                                String image = parentData.getString("image");
                                String gst_tax_id = parentData.getString("gst_tax_id");
                                String status = parentData.getString("status");
                                String short_description = parentData.getString("short_description");
                                String attribute_option_name = parentData.getString("attribute_option_name");
                                String attribute_type = parentData.getString("attribute_type");
                                String video = parentData.getString("video");
                                discountPercent = parentData.has("dicount_percentage") ? parentData.getString("dicount_percentage") : "0";

                                if (image.contains(" ")) {
                                    image = image.replace(" ", "%20");
                                }
                                imageUrl = ApiUrls.adminImagesUrl + image;

                                if (addedIds.contains(id)) {
                                    Log.e("OMG", "contains = " + id);
                                } else {
                                    // Only offers with both dates and a discount_price set take
                                    // part. Others are left out of the result even when their
                                    // percentage is in range. The strings "null" and "undefined"
                                    // are the markers for an unset value.
                                    if (!from_date.equals("null") && !to_date.equals("null") && !discount_price.equals("null")
                                            && !from_date.equals("undefined") && !to_date.equals("undefined")) {

                                        // The pattern is picked from from_date alone and reused
                                        // for to_date, so both dates must have the same shape. A
                                        // date-only to_date under the full pattern throws
                                        // ParseException, and the catch below then ends the whole
                                        // method.
                                        if (from_date.contains(" ")) {
                                            dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                        } else {
                                            dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                                        }
                                        Date c = Calendar.getInstance().getTime();
                                        Date d1 = dateFormat.parse(from_date);
                                        Date d2 = dateFormat.parse(to_date);

                                        Log.e("OMG", "c = " + c + " , d1 = " + d1 + " , d2 = " + d2);

                                        // These three branches add the same item, which makes an
                                        // inclusive window from d1 to d2. Equality needs the exact
                                        // millisecond, so in practice the strict between test
                                        // decides. With the date-only pattern both bounds are
                                        // midnight at the start of their day in the default time
                                        // zone, so an offer whose to_date is day D stops counting
                                        // once day D begins.
                                        if (c.compareTo(d1) == 0) {
                                            products.add(new ProductItem(id, category_id, p_description, to_date, from_date,
                                                    advance_price, discount_price, imageUrl,
                                                    product_name, price, product_type_id, video, discountPercent, stock));
                                            categoriesJson.put(parentData);

                                            Log.e("OMG", "id = " + id + "product_name = " + product_name
                                                    + " , dicount_percentage = " + discountPercent);
                                            addedIds.add(id);

                                        } else if (c.compareTo(d2) == 0) {
                                            products.add(new ProductItem(id, category_id, p_description, to_date, from_date,
                                                    advance_price, discount_price, imageUrl,
                                                    product_name, price, product_type_id, video, discountPercent, stock));
                                            categoriesJson.put(parentData);

                                            Log.e("OMG", "id = " + id + "product_name = " + product_name
                                                    + " , dicount_percentage = " + discountPercent);
                                            addedIds.add(id);

                                        } else if (c.after(d1) && c.before(d2)) {
                                            Log.e("OMG", "call between ");
                                            products.add(new ProductItem(id, category_id, p_description, to_date, from_date,
                                                    advance_price, discount_price, imageUrl,
                                                    product_name, price, product_type_id, video, discountPercent, stock));
                                            categoriesJson.put(parentData);

                                            Log.e("OMG", "id = " + id + "product_name = " + product_name
                                                    + " , dicount_percentage = " + discountPercent);
                                            addedIds.add(id);

                                        }


                                    }

                                }

                                if (addedIds.contains(id) && !parentDataList.contains(parentData)) {
                                    parentDataList.add(parentData);
                                }
                            }
                        }
                    }
                } else {
                    // Narrows the price matches. A hit goes into discountResults while
                    // categoriesJson stays as it was, so the size and colour passes then prefer
                    // discountResults.
                    for (int i = 0; i < categoriesJson.length(); i++) {
                        JSONObject object11 = categoriesJson.getJSONObject(i);
                        // Follows the same whole-number, inclusive-bound rule as the full scan
                        // above.
                        if (Integer.parseInt(object11.getString("dicount_percentage")) >= Integer.parseInt(minDiscount)
                                && Integer.parseInt(object11.getString("dicount_percentage")) <= Integer.parseInt(maxDiscount)) {
                            productId = object11.getString("id");
                            categoryId = object11.getString("category_id");
                            productName = object11.getString("product_name");
                            productTypeId = object11.getString("product_type_id");
                            String p_sku = object11.getString("sku");
                            description = object11.getString("description");
                            String p_quantity = object11.getString("quantity");
                            String p_weight = object11.getString("weight");
                            String stock = object11.getString("stock");
                            filterCategory = object11.getString("price");
                            discountPrice = object11.getString("discount_price");
                            advancePrice = object11.getString("advance_price");
                            fromDate = object11.getString("from_date");
                            toDate = object11.getString("to_date");
                            colorFilter = object11.getString("image");
                            String gst_tax_id = object11.getString("gst_tax_id");
                            String status = object11.getString("status");
                            String short_description = object11.getString("short_description");
                            String attribute_option_name = object11.getString("attribute_option_name");
                            String attribute_type = object11.getString("attribute_type");
                            String video = object11.getString("video");
                            discountPercent = object11.has("dicount_percentage") ? object11.getString("dicount_percentage") : "0";

                            if (colorFilter.contains(" ")) {
                                colorFilter = colorFilter.replace(" ", "%20");
                            }
                            imageUrl = ApiUrls.adminImagesUrl + colorFilter;

                            if (addedIds.contains(productId)) {
                                Log.e("OMG", "contains = " + productId);
                            } else {
                                if (!fromDate.equals("null") && !toDate.equals("null") && !discountPrice.equals("null")
                                        && !fromDate.equals("undefined") && !toDate.equals("undefined")) {

                                    if (fromDate.contains(" ")) {
                                        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                    } else {
                                        dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                                    }
                                    Date c = Calendar.getInstance().getTime();
                                    Date d1 = dateFormat.parse(fromDate);
                                    Date d2 = dateFormat.parse(toDate);

                                    Log.e("OMG", "c = " + c + " , d1 = " + d1 + " , d2 = " + d2);

                                    // This is the same window test as in the full scan. The only
                                    // difference is that a hit goes into discountResults instead
                                    // of categoriesJson.
                                    if (c.compareTo(d1) == 0) {
                                        products.add(new ProductItem(productId, categoryId, description, toDate, fromDate,
                                                advancePrice, discountPrice, imageUrl,
                                                productName, filterCategory, productTypeId, video, discountPercent, stock));
                                        discountResults.put(object11);
                                        Log.e("OMG", "id = " + productId
                                                + "category_id = " + categoryId + " , price = " + filterCategory
                                                + " , product_name = " + productName
                                                + " , dicount_percentage = " + discountPercent);
                                        addedIds.add(productId);

                                    } else if (c.compareTo(d2) == 0) {
                                        products.add(new ProductItem(productId, categoryId, description, toDate, fromDate,
                                                advancePrice, discountPrice, imageUrl,
                                                productName, filterCategory, productTypeId, video, discountPercent, stock));
                                        discountResults.put(object11);
                                        Log.e("OMG", "id = " + productId
                                                + "category_id = " + categoryId + " , price = " + filterCategory
                                                + " , product_name = " + productName
                                                + " , dicount_percentage = " + discountPercent);
                                        addedIds.add(productId);

                                    } else if (c.after(d1) && c.before(d2)) {
                                        Log.e("OMG", "call between ");
                                        products.add(new ProductItem(productId, categoryId, description, toDate, fromDate,
                                                advancePrice, discountPrice, imageUrl,
                                                productName, filterCategory, productTypeId, video, discountPercent, stock));
                                        discountResults.put(object11);
                                        Log.e("OMG", "id = " + productId
                                                + "category_id = " + categoryId + " , price = " + filterCategory
                                                + " , product_name = " + productName
                                                + " , dicount_percentage = " + discountPercent);
                                        addedIds.add(productId);

                                    }

                                }
                            }

                            if (addedIds.contains(productId) && !parentDataList.contains(object11)) {
                                parentDataList.add(object11);
                            }
                        }
                    }
                }
            }

            // size filter
            if (sizeFilters.size() > 0) {
                // This pass starts from an empty result and an empty filterMatchedIds. The price
                // and discount limits come in only through discountResults and categoriesJson.
                products.clear();
                addedIds.clear();
                filterMatchedIds.clear();
                parentDataList.clear();
                for (int i = 0; i < subproducts.length(); i++) {
                    JSONObject object11 = subproducts.getJSONObject(i);
                    if (object11.has("parentData")) {
                        JSONObject parentData = object11.getJSONObject("parentData");
                        JSONArray allChild = object11.getJSONArray("allChild");
                        // A product is added at most once, however many size values or children
                        // match, because of the addedIds check.
                        for (int j = 0; j < sizeFilters.size(); j++) {
                            for (int k = 0; k < allChild.length(); k++) {
                                Log.e("OMG", "cat_filter_Size : "
                                        + sizeFilters.size() + " == " + sizeFilters.get(j));
                                Log.e("OMG", "allChild = " + allChild);
                                if (allChild.getJSONObject(k).has("Size")) {
                                    // equals is a case-sensitive exact test. A filter "L"
                                    // matches only children sized "L", while "l"
                                    // matches none of them.
                                    if (allChild.getJSONObject(k).getString("Size").equals(sizeFilters.get(j))) {
                                        productId = parentData.getString("id");
                                        categoryId = parentData.getString("category_id");
                                        productName = parentData.getString("product_name");
                                        productTypeId = parentData.getString("product_type_id");
                                        String p_sku = parentData.getString("sku");
                                        description = parentData.getString("description");
                                        String p_quantity = parentData.getString("quantity");
                                        String p_weight = parentData.getString("weight");
                                        categoryFilter = parentData.getString("stock");
                                        filterCategory = parentData.getString("price");
                                        discountPrice = parentData.getString("discount_price");
                                        advancePrice = parentData.getString("advance_price");
                                        fromDate = parentData.getString("from_date");
                                        toDate = parentData.getString("to_date");
                                        colorFilter = parentData.getString("image");
                                        String gst_tax_id = parentData.getString("gst_tax_id");
                                        String status = parentData.getString("status");
                                        String short_description = parentData.getString("short_description");
                                        String attribute_option_name = parentData.getString("attribute_option_name");
                                        String attribute_type = parentData.getString("attribute_type");
                                        sizeFilter = parentData.getString("video");
                                        discountPercent = parentData.has("dicount_percentage") ? parentData.getString("dicount_percentage") : "0";

                                        if (colorFilter.contains(" ")) {
                                            colorFilter = colorFilter.replace(" ", "%20");
                                        }
                                        imageUrl = ApiUrls.adminImagesUrl + colorFilter;

                                        // Later passes take the narrowest earlier result that is
                                        // non-empty: discountResults first, then categoriesJson,
                                        // else every product. So an earlier pass that matched
                                        // nothing leaves this check unrestricted rather than
                                        // empty.
                                        if (discountResults.length() > 0) {

                                            for (int l = 0; l < discountResults.length(); l++) {
                                                String id = discountResults.getJSONObject(l).getString("id");
                                                // Ids are compared ignoring case.
                                                if (id.equalsIgnoreCase(productId)) {

                                                    if (addedIds.contains(productId)) {
                                                        Log.e("OMG", "contains = " + productId);
                                                    } else {
                                                        products.add(new ProductItem(productId, categoryId, description, toDate, fromDate,
                                                                advancePrice, discountPrice, imageUrl,
                                                                productName, filterCategory, productTypeId, sizeFilter, discountPercent, categoryFilter));
                                                        addedIds.add(productId);
                                                        // filterMatchedIds records size matches for the
                                                        // colour pass, which requires them when a size list
                                                        // is set.
                                                        filterMatchedIds.add(productId);
                                                        Log.e("OMG", "Size =  id = " + productId
                                                                + " , price = " + filterCategory
                                                                + " , dicount_percentage = " + discountPercent
                                                                + " , product_name = " + productName
                                                                + " , cat_filter_Size = " + sizeFilters);
                                                        Log.e("OMG", "product_id = " + addedIds);
                                                    }

                                                    if (!parentDataList.contains(parentData)) {
                                                        parentDataList.add(parentData);
                                                    }

                                                }
                                            }
                                        } else if (categoriesJson.length() > 0) {
                                            for (int l = 0; l < categoriesJson.length(); l++) {
                                                String id = categoriesJson.getJSONObject(l).getString("id");
                                                if (id.equalsIgnoreCase(productId)) {
                                                    if (addedIds.contains(productId)) {
                                                        Log.e("OMG", "contains = " + productId);
                                                    } else {
                                                        products.add(new ProductItem(productId, categoryId, description, toDate, fromDate,
                                                                advancePrice, discountPrice, imageUrl,
                                                                productName, filterCategory, productTypeId, sizeFilter, discountPercent, categoryFilter));
                                                        addedIds.add(productId);
                                                        filterMatchedIds.add(productId);

                                                        Log.e("OMG", "Size =  id = " + productId
                                                                + " , price = " + filterCategory
                                                                + " , dicount_percentage = " + discountPercent
                                                                + " , product_name = " + productName
                                                                + " , cat_filter_Size = " + sizeFilters);
                                                        Log.e("OMG", "product_id = " + addedIds);
                                                    }

                                                    if (!parentDataList.contains(parentData)) {
                                                        parentDataList.add(parentData);
                                                    }

                                                }
                                            }

                                        } else {
                                            if (addedIds.contains(productId)) {
                                                Log.e("OMG", "contains = " + productId);
                                            } else {
                                                products.add(new ProductItem(productId, categoryId, description, toDate, fromDate,
                                                        advancePrice, discountPrice, imageUrl,
                                                        productName, filterCategory, productTypeId, sizeFilter, discountPercent, categoryFilter));
                                                addedIds.add(productId);
                                                filterMatchedIds.add(productId);
                                                Log.e("OMG", "Size =  id = " + productId
                                                        + " , price = " + filterCategory
                                                        + " , dicount_percentage = " + discountPercent
                                                        + " , product_name = " + productName
                                                        + " , cat_filter_Size = " + allChild.getJSONObject(k).getString("Size"));
                                                Log.e("OMG", "product_id = " + addedIds);
                                            }

                                            if (!parentDataList.contains(parentData)) {
                                                parentDataList.add(parentData);
                                            }
                                        }

                                    }
                                }
                            }

                            // att_opt is a second source of sizes, checked for each filter value
                            // after the children. A product found through either source is still
                            // added only once.
                            if (object11.has("att_opt")) {
                                JSONArray att_opt = object11.getJSONArray("att_opt");
                                for (int m = 0; m < att_opt.length(); m++) {
                                    JSONObject jsonObject = att_opt.getJSONObject(m);
                                    String attribute_label = jsonObject.getString("attribute_label");
                                    // The label is compared ignoring case, while the child key
                                    // "Size" above is an exact JSON key.
                                    if (attribute_label.equalsIgnoreCase("Size")) {
                                        if (jsonObject.has("values")) {
                                            JSONArray values = jsonObject.getJSONArray("values");
                                            for (int k = 0; k < values.length(); k++) {
                                                Log.e("OMG", "cat_filter_Size : "
                                                        + sizeFilters.size() + " == " + sizeFilters.get(j));
                                                Log.e("OMG", "allChild = " + allChild);
                                                if (values.getJSONObject(k).has("attribute_option_name")) {
                                                    String attribute_optionname = values.getJSONObject(k).getString("attribute_option_name");
                                                    if (attribute_optionname.equals(sizeFilters.get(j))) {
                                                        productId = parentData.getString("id");
                                                        categoryId = parentData.getString("category_id");
                                                        productName = parentData.getString("product_name");
                                                        productTypeId = parentData.getString("product_type_id");
                                                        String p_sku = parentData.getString("sku");
                                                        description = parentData.getString("description");
                                                        String p_quantity = parentData.getString("quantity");
                                                        String p_weight = parentData.getString("weight");
                                                        categoryFilter = parentData.getString("stock");
                                                        filterCategory = parentData.getString("price");
                                                        discountPrice = parentData.getString("discount_price");
                                                        advancePrice = parentData.getString("advance_price");
                                                        fromDate = parentData.getString("from_date");
                                                        toDate = parentData.getString("to_date");
                                                        colorFilter = parentData.getString("image");
                                                        String gst_tax_id = parentData.getString("gst_tax_id");
                                                        String status = parentData.getString("status");
                                                        String short_description = parentData.getString("short_description");
                                                        String attribute_option_name = parentData.getString("attribute_option_name");
                                                        String attribute_type = parentData.getString("attribute_type");
                                                        sizeFilter = parentData.getString("video");
                                                        discountPercent = parentData.has("dicount_percentage") ? parentData.getString("dicount_percentage") : "0";

                                                        if (colorFilter.contains(" ")) {
                                                            colorFilter = colorFilter.replace(" ", "%20");
                                                        }
                                                        imageUrl = ApiUrls.adminImagesUrl + colorFilter;

                                                        if (discountResults.length() > 0) {

                                                            for (int l = 0; l < discountResults.length(); l++) {
                                                                String id = discountResults.getJSONObject(l).getString("id");
                                                                if (id.equalsIgnoreCase(productId)) {

                                                                    if (addedIds.contains(productId)) {
                                                                        Log.e("OMG", "contains = " + productId);
                                                                    } else {
                                                                        products.add(new ProductItem(productId, categoryId, description, toDate, fromDate,
                                                                                advancePrice, discountPrice, imageUrl,
                                                                                productName, filterCategory, productTypeId, sizeFilter, discountPercent, categoryFilter));
                                                                        addedIds.add(productId);
                                                                        filterMatchedIds.add(productId);

                                                                        Log.e("OMG", "Size =  id = " + productId
                                                                                + " , price = " + filterCategory
                                                                                + " , dicount_percentage = " + discountPercent
                                                                                + " , product_name = " + productName
                                                                                + " , cat_filter_Size = " + sizeFilters);
                                                                        Log.e("OMG", "product_id = " + addedIds);
                                                                    }

                                                                    if (!parentDataList.contains(parentData)) {
                                                                        parentDataList.add(parentData);
                                                                    }
                                                                }
                                                            }
                                                        } else if (categoriesJson.length() > 0) {
                                                            for (int l = 0; l < categoriesJson.length(); l++) {
                                                                String id = categoriesJson.getJSONObject(l).getString("id");
                                                                if (id.equalsIgnoreCase(productId)) {
                                                                    if (addedIds.contains(productId)) {
                                                                        Log.e("OMG", "contains = " + productId);
                                                                    } else {
                                                                        products.add(new ProductItem(productId, categoryId, description, toDate, fromDate,
                                                                                advancePrice, discountPrice, imageUrl,
                                                                                productName, filterCategory, productTypeId, sizeFilter, discountPercent, categoryFilter));
                                                                        addedIds.add(productId);
                                                                        filterMatchedIds.add(productId);

                                                                        Log.e("OMG", "Size =  id = " + productId
                                                                                + " , price = " + filterCategory
                                                                                + " , dicount_percentage = " + discountPercent
                                                                                + " , product_name = " + productName
                                                                                + " , cat_filter_Size = " + sizeFilters);
                                                                        Log.e("OMG", "product_id = " + addedIds);
                                                                    }

                                                                    if (!parentDataList.contains(parentData)) {
                                                                        parentDataList.add(parentData);
                                                                    }

                                                                }
                                                            }

                                                        } else {
                                                            if (addedIds.contains(productId)) {
                                                                Log.e("OMG", "contains = " + productId);
                                                            } else {
                                                                products.add(new ProductItem(productId, categoryId, description, toDate, fromDate,
                                                                        advancePrice, discountPrice, imageUrl,
                                                                        productName, filterCategory, productTypeId, sizeFilter, discountPercent, categoryFilter));
                                                                addedIds.add(productId);
                                                                filterMatchedIds.add(productId);

                                                                Log.e("OMG", "Size =  id = " + productId
                                                                        + " , price = " + filterCategory
                                                                        + " , dicount_percentage = " + discountPercent
                                                                        + " , product_name = " + productName
                                                                        + " , cat_filter_Size = " + attribute_optionname);
                                                                Log.e("OMG", "product_id = " + addedIds);
                                                            }

                                                            if (!parentDataList.contains(parentData)) {
                                                                parentDataList.add(parentData);
                                                            }
                                                        }
                                                    }
                                                }

                                            }
                                        }
                                    }
                                }
                            }
                        }


                        // This refresh sits inside the per-entry loop, so it runs once for each
                        // entry that has parentData. The same refresh runs again after the loop
                        // and at the end of the method. Every copy keeps the same rule:
                        // recyclerView is visible exactly when products is non-empty, and the
                        // empty text and image are visible otherwise.
                        if (products.size() > 0) {
                            hideLoading();
                            productAdapter.notifyDataSetChanged();
                            recyclerView.setAdapter(productAdapter);
                            recyclerView.setVisibility(View.VISIBLE);
                            emptyCategoriesText.setVisibility(View.GONE);
                            emptyImage.setVisibility(View.GONE);
                        } else {
                            recyclerView.setVisibility(View.GONE);
                            emptyCategoriesText.setVisibility(View.VISIBLE);
                            emptyImage.setVisibility(View.VISIBLE);
                            hideLoading();
                        }
                    }
                }
                // This runs after the loop. When orderList has no entry with parentData, it is the
                // only refresh of this pass.
                if (products.size() > 0) {
                    productAdapter.notifyDataSetChanged();
                    recyclerView.setAdapter(productAdapter);
                    recyclerView.setVisibility(View.VISIBLE);
                    emptyCategoriesText.setVisibility(View.GONE);
                    emptyImage.setVisibility(View.GONE);
                } else {
                    recyclerView.setVisibility(View.GONE);
                    emptyCategoriesText.setVisibility(View.VISIBLE);
                    emptyImage.setVisibility(View.VISIBLE);
                }
                hideLoading();
            }

            // numeric size filter
            if (sizeNumberFilters.size() > 0) {
                // Clearing filterMatchedIds here means that when both sizeFilters and
                // sizeNumberFilters are non-empty, the colour pass sees only ids matched by
                // numeric size. The letter-size matches and the products list built by the pass
                // above are dropped at this point.
                products.clear();
                addedIds.clear();
                filterMatchedIds.clear();
                parentDataList.clear();
                for (int i = 0; i < subproducts.length(); i++) {
                    JSONObject object11 = subproducts.getJSONObject(i);
                    if (object11.has("parentData")) {
                        JSONObject parentData = object11.getJSONObject("parentData");
                        JSONArray allChild = object11.getJSONArray("allChild");
                        for (int j = 0; j < sizeNumberFilters.size(); j++) {
                            for (int k = 0; k < allChild.length(); k++) {
                                Log.e("OMG", "cat_filter_Size : "
                                        + sizeNumberFilters.size() + " == " + sizeNumberFilters.get(j));
                                Log.e("OMG", "allChild = " + allChild);
                                // Numeric sizes are looked up under the exact key "size(numbers)"
                                // with the same exact test, so a filter "3" matches neither "32"
                                // nor "38".
                                if (allChild.getJSONObject(k).has("size(numbers)")) {
                                    if (allChild.getJSONObject(k).getString("size(numbers)").equals(sizeNumberFilters.get(j))) {
                                        productId = parentData.getString("id");
                                        categoryId = parentData.getString("category_id");
                                        productName = parentData.getString("product_name");
                                        productTypeId = parentData.getString("product_type_id");
                                        String p_sku = parentData.getString("sku");
                                        description = parentData.getString("description");
                                        String p_quantity = parentData.getString("quantity");
                                        String p_weight = parentData.getString("weight");
                                        categoryFilter = parentData.getString("stock");
                                        filterCategory = parentData.getString("price");
                                        discountPrice = parentData.getString("discount_price");
                                        advancePrice = parentData.getString("advance_price");
                                        fromDate = parentData.getString("from_date");
                                        toDate = parentData.getString("to_date");
                                        colorFilter = parentData.getString("image");
                                        String gst_tax_id = parentData.getString("gst_tax_id");
                                        String status = parentData.getString("status");
                                        String short_description = parentData.getString("short_description");
                                        String attribute_option_name = parentData.getString("attribute_option_name");
                                        String attribute_type = parentData.getString("attribute_type");
                                        sizeFilter = parentData.getString("video");
                                        discountPercent = parentData.has("dicount_percentage") ? parentData.getString("dicount_percentage") : "0";

                                        if (colorFilter.contains(" ")) {
                                            colorFilter = colorFilter.replace(" ", "%20");
                                        }
                                        imageUrl = ApiUrls.adminImagesUrl + colorFilter;

                                        if (discountResults.length() > 0) {

                                            for (int l = 0; l < discountResults.length(); l++) {
                                                String id = discountResults.getJSONObject(l).getString("id");
                                                if (id.equalsIgnoreCase(productId)) {

                                                    if (addedIds.contains(productId)) {
                                                        Log.e("OMG", "contains = " + productId);
                                                    } else {
                                                        products.add(new ProductItem(productId, categoryId, description, toDate, fromDate,
                                                                advancePrice, discountPrice, imageUrl,
                                                                productName, filterCategory, productTypeId, sizeFilter, discountPercent, categoryFilter));
                                                        addedIds.add(productId);
                                                        filterMatchedIds.add(productId);

                                                        Log.e("OMG", "size(numbers) =  id = " + productId
                                                                + " , price = " + filterCategory
                                                                + " , dicount_percentage = " + discountPercent
                                                                + " , product_name = " + productName
                                                                + " , cat_filter_Size_number = " + sizeNumberFilters);
                                                        Log.e("OMG", "product_id = " + addedIds);
                                                    }

                                                    if (!parentDataList.contains(parentData)) {
                                                        parentDataList.add(parentData);
                                                    }
                                                }
                                            }
                                        } else if (categoriesJson.length() > 0) {
                                            for (int l = 0; l < categoriesJson.length(); l++) {
                                                String id = categoriesJson.getJSONObject(l).getString("id");
                                                if (id.equalsIgnoreCase(productId)) {
                                                    if (addedIds.contains(productId)) {
                                                        Log.e("OMG", "contains = " + productId);
                                                    } else {
                                                        products.add(new ProductItem(productId, categoryId, description, toDate, fromDate,
                                                                advancePrice, discountPrice, imageUrl,
                                                                productName, filterCategory, productTypeId, sizeFilter, discountPercent, categoryFilter));
                                                        addedIds.add(productId);
                                                        filterMatchedIds.add(productId);

                                                        Log.e("OMG", "size(numbers) =  id = " + productId
                                                                + " , price = " + filterCategory
                                                                + " , dicount_percentage = " + discountPercent
                                                                + " , product_name = " + productName
                                                                + " , cat_filter_Size_number = " + sizeNumberFilters);
                                                        Log.e("OMG", "product_id = " + addedIds);
                                                    }

                                                    if (!parentDataList.contains(parentData)) {
                                                        parentDataList.add(parentData);
                                                    }

                                                }
                                            }

                                        } else {
                                            if (addedIds.contains(productId)) {
                                                Log.e("OMG", "contains = " + productId);
                                            } else {
                                                products.add(new ProductItem(productId, categoryId, description, toDate, fromDate,
                                                        advancePrice, discountPrice, imageUrl,
                                                        productName, filterCategory, productTypeId, sizeFilter, discountPercent, categoryFilter));
                                                addedIds.add(productId);
                                                filterMatchedIds.add(productId);

                                                Log.e("OMG", "size(numbers) =  id = " + productId
                                                        + " , price = " + filterCategory
                                                        + " , dicount_percentage = " + discountPercent
                                                        + " , product_name = " + productName
                                                        + " , cat_filter_Size_number = " + allChild.getJSONObject(k).getString("size(numbers)"));
                                                Log.e("OMG", "product_id = " + addedIds);
                                            }


                                            if (!parentDataList.contains(parentData)) {
                                                parentDataList.add(parentData);
                                            }
                                        }

                                    }
                                }
                            }

                            if (object11.has("att_opt")) {
                                JSONArray att_opt = object11.getJSONArray("att_opt");
                                for (int m = 0; m < att_opt.length(); m++) {
                                    JSONObject jsonObject = att_opt.getJSONObject(m);
                                    String attribute_label = jsonObject.getString("attribute_label");
                                    // The label is compared ignoring case, while the child key
                                    // "size(numbers)" above must match exactly.
                                    if (attribute_label.equalsIgnoreCase("size(numbers)")) {
                                        if (jsonObject.has("values")) {
                                            JSONArray values = jsonObject.getJSONArray("values");
                                            for (int k = 0; k < values.length(); k++) {
                                                Log.e("OMG", "cat_filter_Size : "
                                                        + sizeNumberFilters.size() + " == " + sizeNumberFilters.get(j));
                                                Log.e("OMG", "allChild = " + allChild);
                                                if (values.getJSONObject(k).has("attribute_option_name")) {
                                                    String attribute_optionname = values.getJSONObject(k).getString("attribute_option_name");
                                                    if (attribute_optionname.equals(sizeNumberFilters.get(j))) {
                                                        productId = parentData.getString("id");
                                                        categoryId = parentData.getString("category_id");
                                                        productName = parentData.getString("product_name");
                                                        productTypeId = parentData.getString("product_type_id");
                                                        String p_sku = parentData.getString("sku");
                                                        description = parentData.getString("description");
                                                        String p_quantity = parentData.getString("quantity");
                                                        String p_weight = parentData.getString("weight");
                                                        categoryFilter = parentData.getString("stock");
                                                        filterCategory = parentData.getString("price");
                                                        discountPrice = parentData.getString("discount_price");
                                                        advancePrice = parentData.getString("advance_price");
                                                        fromDate = parentData.getString("from_date");
                                                        toDate = parentData.getString("to_date");
                                                        colorFilter = parentData.getString("image");
                                                        String gst_tax_id = parentData.getString("gst_tax_id");
                                                        String status = parentData.getString("status");
                                                        String short_description = parentData.getString("short_description");
                                                        String attribute_option_name = parentData.getString("attribute_option_name");
                                                        String attribute_type = parentData.getString("attribute_type");
                                                        sizeFilter = parentData.getString("video");
                                                        discountPercent = parentData.has("dicount_percentage") ? parentData.getString("dicount_percentage") : "0";

                                                        if (colorFilter.contains(" ")) {
                                                            colorFilter = colorFilter.replace(" ", "%20");
                                                        }
                                                        imageUrl = ApiUrls.adminImagesUrl + colorFilter;

                                                        if (discountResults.length() > 0) {

                                                            for (int l = 0; l < discountResults.length(); l++) {
                                                                String id = discountResults.getJSONObject(l).getString("id");
                                                                if (id.equalsIgnoreCase(productId)) {

                                                                    if (addedIds.contains(productId)) {
                                                                        Log.e("OMG", "contains = " + productId);
                                                                    } else {
                                                                        products.add(new ProductItem(productId, categoryId, description, toDate, fromDate,
                                                                                advancePrice, discountPrice, imageUrl,
                                                                                productName, filterCategory, productTypeId, sizeFilter, discountPercent, categoryFilter));
                                                                        addedIds.add(productId);
                                                                        filterMatchedIds.add(productId);

                                                                        Log.e("OMG", "size(numbers) =  id = " + productId
                                                                                + " , price = " + filterCategory
                                                                                + " , dicount_percentage = " + discountPercent
                                                                                + " , product_name = " + productName
                                                                                + " , cat_filter_Size_number = " + sizeNumberFilters);
                                                                        Log.e("OMG", "product_id = " + addedIds);
                                                                    }

                                                                    if (!parentDataList.contains(parentData)) {
                                                                        parentDataList.add(parentData);
                                                                    }
                                                                }
                                                            }
                                                        } else if (categoriesJson.length() > 0) {
                                                            for (int l = 0; l < categoriesJson.length(); l++) {
                                                                String id = categoriesJson.getJSONObject(l).getString("id");
                                                                if (id.equalsIgnoreCase(productId)) {
                                                                    if (addedIds.contains(productId)) {
                                                                        Log.e("OMG", "contains = " + productId);
                                                                    } else {
                                                                        products.add(new ProductItem(productId, categoryId, description, toDate, fromDate,
                                                                                advancePrice, discountPrice, imageUrl,
                                                                                productName, filterCategory, productTypeId, sizeFilter, discountPercent, categoryFilter));
                                                                        addedIds.add(productId);
                                                                        filterMatchedIds.add(productId);

                                                                        Log.e("OMG", "size(numbers) =  id = " + productId
                                                                                + " , price = " + filterCategory
                                                                                + " , dicount_percentage = " + discountPercent
                                                                                + " , product_name = " + productName
                                                                                + " , cat_filter_Size_number = " + sizeNumberFilters);
                                                                        Log.e("OMG", "product_id = " + addedIds);
                                                                    }

                                                                    if (!parentDataList.contains(parentData)) {
                                                                        parentDataList.add(parentData);
                                                                    }

                                                                }
                                                            }

                                                        } else {
                                                            if (addedIds.contains(productId)) {
                                                                Log.e("OMG", "contains = " + productId);
                                                            } else {
                                                                products.add(new ProductItem(productId, categoryId, description, toDate, fromDate,
                                                                        advancePrice, discountPrice, imageUrl,
                                                                        productName, filterCategory, productTypeId, sizeFilter, discountPercent, categoryFilter));
                                                                addedIds.add(productId);
                                                                filterMatchedIds.add(productId);

                                                                Log.e("OMG", "size(numbers) =  id = " + productId
                                                                        + " , price = " + filterCategory
                                                                        + " , dicount_percentage = " + discountPercent
                                                                        + " , product_name = " + productName
                                                                        + " , cat_filter_Size_number = " + allChild.getJSONObject(k).getString("size(numbers)"));
                                                                Log.e("OMG", "product_id = " + addedIds);
                                                            }

                                                            if (!parentDataList.contains(parentData)) {
                                                                parentDataList.add(parentData);
                                                            }
                                                        }
                                                    }
                                                }

                                            }
                                        }
                                    }
                                }
                            }
                        }


                        if (products.size() > 0) {
                            hideLoading();
                            productAdapter.notifyDataSetChanged();
                            recyclerView.setAdapter(productAdapter);
                            recyclerView.setVisibility(View.VISIBLE);
                            emptyCategoriesText.setVisibility(View.GONE);
                            emptyImage.setVisibility(View.GONE);
                        } else {
                            recyclerView.setVisibility(View.GONE);
                            emptyCategoriesText.setVisibility(View.VISIBLE);
                            emptyImage.setVisibility(View.VISIBLE);
                            hideLoading();
                        }
                    }
                }
                if (products.size() > 0) {
                    productAdapter.notifyDataSetChanged();
                    recyclerView.setAdapter(productAdapter);
                    recyclerView.setVisibility(View.VISIBLE);
                    emptyCategoriesText.setVisibility(View.GONE);
                    emptyImage.setVisibility(View.GONE);
                } else {
                    recyclerView.setVisibility(View.GONE);
                    emptyCategoriesText.setVisibility(View.VISIBLE);
                    emptyImage.setVisibility(View.VISIBLE);
                }
                hideLoading();
            }

            // colour filter, combined with the size filters when those are set
            if (colorFilters.size() > 0) {
                // filterMatchedIds is left as it is because the colour checks below read the ids
                // collected earlier in this call by the size pass or the numeric size pass. Run
                // before those passes, this block would read ids left over from an earlier call.
                products.clear();
                addedIds.clear();
                parentDataList.clear();
                for (int i = 0; i < subproducts.length(); i++) {
                    JSONObject object11 = subproducts.getJSONObject(i);
                    if (object11.has("parentData")) {
                        JSONObject parentData = object11.getJSONObject("parentData");
                        JSONArray allChild = object11.getJSONArray("allChild");
                        for (int j = 0; j < colorFilters.size(); j++) {
                            for (int k = 0; k < allChild.length(); k++) {
                                Log.e("OMG", "cat_filter_Colour : "
                                        + colorFilters.size() + " == " + colorFilters.get(j));
                                if (allChild.getJSONObject(k).has("Color")) {
                                    // Colours use the same case-sensitive exact test on the
                                    // child key "Color": "Red" matches neither "Dark Red" nor "red".
                                    if (allChild.getJSONObject(k).getString("Color").equals(colorFilters.get(j))) {
                                        productId = parentData.getString("id");
                                        categoryId = parentData.getString("category_id");
                                        productName = parentData.getString("product_name");
                                        productTypeId = parentData.getString("product_type_id");
                                        description = parentData.getString("description");
                                        String p_sku = parentData.getString("sku");
                                        String p_quantity = parentData.getString("quantity");
                                        String p_weight = parentData.getString("weight");
                                        categoryFilter = parentData.getString("stock");
                                        String gst_tax_id = parentData.getString("gst_tax_id");
                                        String status = parentData.getString("status");
                                        String short_description = parentData.getString("short_description");
                                        String attribute_option_name = parentData.getString("attribute_option_name");
                                        String attribute_type = parentData.getString("attribute_type");
                                        filterCategory = parentData.getString("price");
                                        discountPrice = parentData.getString("discount_price");
                                        advancePrice = parentData.getString("advance_price");
                                        fromDate = parentData.getString("from_date");
                                        toDate = parentData.getString("to_date");
                                        colorFilter = parentData.getString("image");
                                        sizeFilter = parentData.getString("video");
                                        discountPercent = parentData.has("dicount_percentage") ? parentData.getString("dicount_percentage") : "0";

                                        if (colorFilter.contains(" ")) {
                                            colorFilter = colorFilter.replace(" ", "%20");
                                        }
                                        imageUrl = ApiUrls.adminImagesUrl + colorFilter;

                                        // For colours the restriction order is colorMatches, then
                                        // discountResults, then categoriesJson, else every
                                        // product; the first non-empty array wins.
                                        if (colorMatches.length() > 0) {
                                            for (int l = 0; l < colorMatches.length(); l++) {
                                                String id = colorMatches.getJSONObject(l).getString("id");

                                                if (id.equalsIgnoreCase(productId)) {

                                                    if (addedIds.contains(productId)) {
                                                        Log.e("OMG", "contains = " + productId);
                                                    } else {
                                                        // When a size list is set, a colour match counts
                                                        // only if a size pass also matched the id.
                                                        // sizeFilters is tested first, so when both size
                                                        // lists are set this branch runs, but against
                                                        // filterMatchedIds as the numeric size pass left it.
                                                        if (sizeFilters.size() > 0) {
                                                            if (filterMatchedIds.contains(productId)) {
                                                                products.add(new ProductItem(productId, categoryId, description, toDate, fromDate,
                                                                        advancePrice, discountPrice, imageUrl,
                                                                        productName, filterCategory, productTypeId, sizeFilter, discountPercent, categoryFilter));
                                                                addedIds.add(productId);

                                                                Log.e("OMG", "Size =  id = " + productId
                                                                        + " , price = " + filterCategory
                                                                        + " , dicount_percentage = " + discountPercent
                                                                        + " , product_name = " + productName
                                                                        + " , cat_filter_Colour = " + colorFilters);
                                                                Log.e("OMG", "product_id = " + addedIds);
                                                            } else {
                                                                // A product rejected here is not recorded in
                                                                // addedIds, so another child or colour value tests
                                                                // it again with the same outcome.
                                                                Log.e("OMG", "cat_filter_Size = " + sizeFilters.size()
                                                                        + " , id = " + productId);
                                                            }

                                                        } else if (sizeNumberFilters.size() > 0) {
                                                            if (filterMatchedIds.contains(productId)) {
                                                                products.add(new ProductItem(productId, categoryId, description, toDate, fromDate,
                                                                        advancePrice, discountPrice, imageUrl,
                                                                        productName, filterCategory, productTypeId, sizeFilter, discountPercent, categoryFilter));
                                                                addedIds.add(productId);

                                                                Log.e("OMG", "Size =  id = " + productId
                                                                        + " , price = " + filterCategory
                                                                        + " , dicount_percentage = " + discountPercent
                                                                        + " , product_name = " + productName
                                                                        + " , cat_filter_Colour = " + colorFilters);
                                                                Log.e("OMG", "product_id = " + addedIds);
                                                            } else {
                                                                Log.e("OMG", "cat_filter_Size_number = " + sizeNumberFilters.size()
                                                                        + " , id = " + productId);
                                                            }

                                                        } else {
                                                            products.add(new ProductItem(productId, categoryId, description, toDate, fromDate,
                                                                    advancePrice, discountPrice, imageUrl,
                                                                    productName, filterCategory, productTypeId, sizeFilter, discountPercent, categoryFilter));
                                                            addedIds.add(productId);

                                                            Log.e("OMG", "Size =  id = " + productId
                                                                    + " , price = " + filterCategory
                                                                    + " , dicount_percentage = " + discountPercent
                                                                    + " , product_name = " + productName
                                                                    + " , cat_filter_Colour = " + colorFilters);
                                                            Log.e("OMG", "product_id = " + addedIds);
                                                        }

                                                    }

                                                    if (!parentDataList.contains(parentData)) {
                                                        parentDataList.add(parentData);
                                                    }
                                                }
                                            }
                                        } else if (discountResults.length() > 0) {
                                            for (int l = 0; l < discountResults.length(); l++) {
                                                String id = discountResults.getJSONObject(l).getString("id");
                                                if (id.equalsIgnoreCase(productId)) {
                                                    if (addedIds.contains(productId)) {
                                                        Log.e("OMG", "contains = " + productId);
                                                    } else {
                                                        if (sizeFilters.size() > 0) {
                                                            if (filterMatchedIds.contains(productId)) {
                                                                products.add(new ProductItem(productId, categoryId, description, toDate, fromDate,
                                                                        advancePrice, discountPrice, imageUrl,
                                                                        productName, filterCategory, productTypeId, sizeFilter, discountPercent, categoryFilter));
                                                                addedIds.add(productId);

                                                                Log.e("OMG", "Size =  id = " + productId
                                                                        + " , price = " + filterCategory
                                                                        + " , dicount_percentage = " + discountPercent
                                                                        + " , product_name = " + productName
                                                                        + " , cat_filter_Colour = " + colorFilters);
                                                                Log.e("OMG", "product_id = " + addedIds);
                                                            } else {
                                                                Log.e("OMG", "cat_filter_Size = " + sizeFilters.size()
                                                                        + " , id = " + productId);
                                                            }

                                                        } else if (sizeNumberFilters.size() > 0) {
                                                            if (filterMatchedIds.contains(productId)) {
                                                                products.add(new ProductItem(productId, categoryId, description, toDate, fromDate,
                                                                        advancePrice, discountPrice, imageUrl,
                                                                        productName, filterCategory, productTypeId, sizeFilter, discountPercent, categoryFilter));
                                                                addedIds.add(productId);

                                                                Log.e("OMG", "Size =  id = " + productId
                                                                        + " , price = " + filterCategory
                                                                        + " , dicount_percentage = " + discountPercent
                                                                        + " , product_name = " + productName
                                                                        + " , cat_filter_Colour = " + colorFilters);
                                                                Log.e("OMG", "product_id = " + addedIds);
                                                            } else {
                                                                Log.e("OMG", "cat_filter_Size_number = " + sizeNumberFilters.size()
                                                                        + " , id = " + productId);
                                                            }

                                                        } else {
                                                            products.add(new ProductItem(productId, categoryId, description, toDate, fromDate,
                                                                    advancePrice, discountPrice, imageUrl,
                                                                    productName, filterCategory, productTypeId, sizeFilter, discountPercent, categoryFilter));
                                                            addedIds.add(productId);

                                                            Log.e("OMG", "Size =  id = " + productId
                                                                    + " , price = " + filterCategory
                                                                    + " , dicount_percentage = " + discountPercent
                                                                    + " , product_name = " + productName
                                                                    + " , cat_filter_Colour = " + colorFilters);
                                                            Log.e("OMG", "product_id = " + addedIds);
                                                        }

                                                    }

                                                    if (!parentDataList.contains(parentData)) {
                                                        parentDataList.add(parentData);
                                                    }

                                                }
                                            }
                                        } else if (categoriesJson.length() > 0) {
                                            for (int l = 0; l < categoriesJson.length(); l++) {
                                                String id = categoriesJson.getJSONObject(l).getString("id");
                                                if (id.equalsIgnoreCase(productId)) {
                                                    if (addedIds.contains(productId)) {
                                                        Log.e("OMG", "contains = " + productId);
                                                    } else {
                                                        if (sizeFilters.size() > 0) {
                                                            if (filterMatchedIds.contains(productId)) {
                                                                products.add(new ProductItem(productId, categoryId, description, toDate, fromDate,
                                                                        advancePrice, discountPrice, imageUrl,
                                                                        productName, filterCategory, productTypeId, sizeFilter, discountPercent, categoryFilter));
                                                                addedIds.add(productId);

                                                                Log.e("OMG", "Size =  id = " + productId
                                                                        + " , price = " + filterCategory
                                                                        + " , dicount_percentage = " + discountPercent
                                                                        + " , product_name = " + productName
                                                                        + " , cat_filter_Colour = " + colorFilters);
                                                                Log.e("OMG", "product_id = " + addedIds);
                                                            } else {
                                                                Log.e("OMG", "cat_filter_Size = " + sizeFilters.size()
                                                                        + " , id = " + productId);
                                                            }

                                                        } else if (sizeNumberFilters.size() > 0) {
                                                            if (filterMatchedIds.contains(productId)) {
                                                                products.add(new ProductItem(productId, categoryId, description, toDate, fromDate,
                                                                        advancePrice, discountPrice, imageUrl,
                                                                        productName, filterCategory, productTypeId, sizeFilter, discountPercent, categoryFilter));
                                                                addedIds.add(productId);

                                                                Log.e("OMG", "Size =  id = " + productId
                                                                        + " , price = " + filterCategory
                                                                        + " , dicount_percentage = " + discountPercent
                                                                        + " , product_name = " + productName
                                                                        + " , cat_filter_Colour = " + colorFilters);
                                                                Log.e("OMG", "product_id = " + addedIds);
                                                            } else {
                                                                Log.e("OMG", "cat_filter_Size_number = " + sizeNumberFilters.size()
                                                                        + " , id = " + productId);
                                                            }

                                                        } else {
                                                            products.add(new ProductItem(productId, categoryId, description, toDate, fromDate,
                                                                    advancePrice, discountPrice, imageUrl,
                                                                    productName, filterCategory, productTypeId, sizeFilter, discountPercent, categoryFilter));
                                                            addedIds.add(productId);

                                                            Log.e("OMG", "Size =  id = " + productId
                                                                    + " , price = " + filterCategory
                                                                    + " , dicount_percentage = " + discountPercent
                                                                    + " , product_name = " + productName
                                                                    + " , cat_filter_Colour = " + colorFilters);
                                                            Log.e("OMG", "product_id = " + addedIds);
                                                        }

                                                    }

                                                    if (!parentDataList.contains(parentData)) {
                                                        parentDataList.add(parentData);
                                                    }
                                                }
                                            }
                                        } else {
                                            if (addedIds.contains(productId)) {
                                                Log.e("OMG", "contains = " + productId);
                                            } else if (sizeFilters.size() > 0) {
                                                if (filterMatchedIds.contains(productId)) {
                                                    parentDataList.add(parentData);

                                                    products.add(new ProductItem(productId, categoryId, description, toDate, fromDate,
                                                            advancePrice, discountPrice, imageUrl,
                                                            productName, filterCategory, productTypeId, sizeFilter, discountPercent, categoryFilter));
                                                    addedIds.add(productId);

                                                    Log.e("OMG", "colur 22=  id = " + productId
                                                            + " , price = " + filterCategory
                                                            + " , dicount_percentage = " + discountPercent
                                                            + " , product_name = " + productName
                                                            + " , cat_filter_Colour = " + allChild.getJSONObject(k).getString("Color"));
                                                    Log.e("OMG", "product_id = " + addedIds);
                                                } else {
                                                    Log.e("OMG", "cat_filter_Size = " + sizeFilters.size()
                                                            + " , id = " + productId);
                                                }

                                            } else if (sizeNumberFilters.size() > 0) {
                                                if (filterMatchedIds.contains(productId)) {
                                                    parentDataList.add(parentData);
                                                    products.add(new ProductItem(productId, categoryId, description, toDate, fromDate,
                                                            advancePrice, discountPrice, imageUrl,
                                                            productName, filterCategory, productTypeId, sizeFilter, discountPercent, categoryFilter));
                                                    addedIds.add(productId);

                                                    Log.e("OMG", "colur 22=  id = " + productId
                                                            + " , price = " + filterCategory
                                                            + " , dicount_percentage = " + discountPercent
                                                            + " , product_name = " + productName
                                                            + " , cat_filter_Colour = " + allChild.getJSONObject(k).getString("Color"));
                                                    Log.e("OMG", "product_id = " + addedIds);
                                                } else {
                                                    Log.e("OMG", "cat_filter_Size_number = " + sizeNumberFilters.size()
                                                            + " , id = " + productId);
                                                }

                                            } else {
                                                products.add(new ProductItem(productId, categoryId, description, toDate, fromDate,
                                                        advancePrice, discountPrice, imageUrl,
                                                        productName, filterCategory, productTypeId, sizeFilter, discountPercent, categoryFilter));
                                                addedIds.add(productId);

                                                Log.e("OMG", "colur =  id = " + productId
                                                        + " , price = " + filterCategory
                                                        + " , dicount_percentage = " + discountPercent
                                                        + " , product_name = " + productName
                                                        + " , cat_filter_Colour = " + allChild.getJSONObject(k).getString("Color"));
                                                Log.e("OMG", "product_id = " + addedIds);
                                            }

                                            if (!parentDataList.contains(parentData)) {
                                                parentDataList.add(parentData);
                                            }
                                        }
                                    }
                                }
                            }

                            if (object11.has("att_opt")) {
                                JSONArray att_opt = object11.getJSONArray("att_opt");
                                for (int m = 0; m < att_opt.length(); m++) {
                                    JSONObject jsonObject = att_opt.getJSONObject(m);
                                    String attribute_label = jsonObject.getString("attribute_label");
                                    // The label is compared ignoring case, while the child key
                                    // "Color" above must match exactly.
                                    if (attribute_label.equalsIgnoreCase("Color")) {
                                        if (jsonObject.has("values")) {
                                            JSONArray values = jsonObject.getJSONArray("values");
                                            for (int k = 0; k < values.length(); k++) {
                                                Log.e("OMG", "cat_filter_Colour : "
                                                        + colorFilters.size() + " == " + colorFilters.get(j));
                                                if (values.getJSONObject(k).has("attribute_option_name")) {
                                                    String attribute_optionname = values.getJSONObject(k).getString("attribute_option_name");
                                                    if (attribute_optionname.equals(colorFilters.get(j))) {
                                                        productId = parentData.getString("id");
                                                        categoryId = parentData.getString("category_id");
                                                        productName = parentData.getString("product_name");
                                                        productTypeId = parentData.getString("product_type_id");
                                                        description = parentData.getString("description");
                                                        String p_sku = parentData.getString("sku");
                                                        String p_quantity = parentData.getString("quantity");
                                                        String p_weight = parentData.getString("weight");
                                                        categoryFilter = parentData.getString("stock");
                                                        String gst_tax_id = parentData.getString("gst_tax_id");
                                                        String status = parentData.getString("status");
                                                        String short_description = parentData.getString("short_description");
                                                        String attribute_option_name = parentData.getString("attribute_option_name");
                                                        String attribute_type = parentData.getString("attribute_type");
                                                        filterCategory = parentData.getString("price");
                                                        discountPrice = parentData.getString("discount_price");
                                                        advancePrice = parentData.getString("advance_price");
                                                        fromDate = parentData.getString("from_date");
                                                        toDate = parentData.getString("to_date");
                                                        colorFilter = parentData.getString("image");
                                                        sizeFilter = parentData.getString("video");

                                                        discountPercent = parentData.has("dicount_percentage") ? parentData.getString("dicount_percentage") : "0";


                                                        if (colorFilter.contains(" ")) {
                                                            colorFilter = colorFilter.replace(" ", "%20");
                                                        }
                                                        imageUrl = ApiUrls.adminImagesUrl + colorFilter;

                                                        if (colorMatches.length() > 0) {
                                                            for (int l = 0; l < colorMatches.length(); l++) {
                                                                String id = colorMatches.getJSONObject(l).getString("id");

                                                                if (id.equalsIgnoreCase(productId)) {

                                                                    if (addedIds.contains(productId)) {
                                                                        Log.e("OMG", "contains = " + productId);
                                                                    } else {
                                                                        if (sizeFilters.size() > 0) {
                                                                            if (filterMatchedIds.contains(productId)) {
                                                                                products.add(new ProductItem(productId, categoryId, description, toDate, fromDate,
                                                                                        advancePrice, discountPrice, imageUrl,
                                                                                        productName, filterCategory, productTypeId, sizeFilter, discountPercent, categoryFilter));
                                                                                addedIds.add(productId);

                                                                                Log.e("OMG", "Size =  id = " + productId
                                                                                        + " , price = " + filterCategory
                                                                                        + " , dicount_percentage = " + discountPercent
                                                                                        + " , product_name = " + productName
                                                                                        + " , cat_filter_Colour = " + colorFilters);
                                                                                Log.e("OMG", "product_id = " + addedIds);
                                                                            } else {
                                                                                Log.e("OMG", "cat_filter_Size = " + sizeFilters.size()
                                                                                        + " , id = " + productId);
                                                                            }

                                                                        } else if (sizeNumberFilters.size() > 0) {
                                                                            if (filterMatchedIds.contains(productId)) {
                                                                                products.add(new ProductItem(productId, categoryId, description, toDate, fromDate,
                                                                                        advancePrice, discountPrice, imageUrl,
                                                                                        productName, filterCategory, productTypeId, sizeFilter, discountPercent, categoryFilter));
                                                                                addedIds.add(productId);

                                                                                Log.e("OMG", "Size =  id = " + productId
                                                                                        + " , price = " + filterCategory
                                                                                        + " , dicount_percentage = " + discountPercent
                                                                                        + " , product_name = " + productName
                                                                                        + " , cat_filter_Colour = " + colorFilters);
                                                                                Log.e("OMG", "product_id = " + addedIds);
                                                                            } else {
                                                                                Log.e("OMG", "cat_filter_Size_number = " + sizeNumberFilters.size()
                                                                                        + " , id = " + productId);
                                                                            }

                                                                        } else {
                                                                            products.add(new ProductItem(productId, categoryId, description, toDate, fromDate,
                                                                                    advancePrice, discountPrice, imageUrl,
                                                                                    productName, filterCategory, productTypeId, sizeFilter, discountPercent, categoryFilter));
                                                                            addedIds.add(productId);

                                                                            Log.e("OMG", "Size =  id = " + productId
                                                                                    + " , price = " + filterCategory
                                                                                    + " , dicount_percentage = " + discountPercent
                                                                                    + " , product_name = " + productName
                                                                                    + " , cat_filter_Colour = " + colorFilters);
                                                                            Log.e("OMG", "product_id = " + addedIds);

                                                                        }

                                                                    }

                                                                    if (!parentDataList.contains(parentData)) {
                                                                        parentDataList.add(parentData);
                                                                    }
                                                                }
                                                            }
                                                        } else if (discountResults.length() > 0) {
                                                            for (int l = 0; l < discountResults.length(); l++) {
                                                                String id = discountResults.getJSONObject(l).getString("id");
                                                                if (id.equalsIgnoreCase(productId)) {
                                                                    if (addedIds.contains(productId)) {
                                                                        Log.e("OMG", "contains = " + productId);
                                                                    } else {
                                                                        if (sizeFilters.size() > 0) {
                                                                            if (filterMatchedIds.contains(productId)) {
                                                                                products.add(new ProductItem(productId, categoryId, description, toDate, fromDate,
                                                                                        advancePrice, discountPrice, imageUrl,
                                                                                        productName, filterCategory, productTypeId, sizeFilter, discountPercent, categoryFilter));
                                                                                addedIds.add(productId);

                                                                                Log.e("OMG", "Size =  id = " + productId
                                                                                        + " , price = " + filterCategory
                                                                                        + " , dicount_percentage = " + discountPercent
                                                                                        + " , product_name = " + productName
                                                                                        + " , cat_filter_Colour = " + colorFilters);
                                                                                Log.e("OMG", "product_id = " + addedIds);
                                                                            } else {
                                                                                Log.e("OMG", "cat_filter_Size = " + sizeFilters.size()
                                                                                        + " , id = " + productId);
                                                                            }

                                                                        } else if (sizeNumberFilters.size() > 0) {
                                                                            if (filterMatchedIds.contains(productId)) {
                                                                                products.add(new ProductItem(productId, categoryId, description, toDate, fromDate,
                                                                                        advancePrice, discountPrice, imageUrl,
                                                                                        productName, filterCategory, productTypeId, sizeFilter, discountPercent, categoryFilter));
                                                                                addedIds.add(productId);

                                                                                Log.e("OMG", "Size =  id = " + productId
                                                                                        + " , price = " + filterCategory
                                                                                        + " , dicount_percentage = " + discountPercent
                                                                                        + " , product_name = " + productName
                                                                                        + " , cat_filter_Colour = " + colorFilters);
                                                                                Log.e("OMG", "product_id = " + addedIds);
                                                                            } else {
                                                                                Log.e("OMG", "cat_filter_Size_number = " + sizeNumberFilters.size()
                                                                                        + " , id = " + productId);
                                                                            }

                                                                        } else {
                                                                            products.add(new ProductItem(productId, categoryId, description, toDate, fromDate,
                                                                                    advancePrice, discountPrice, imageUrl,
                                                                                    productName, filterCategory, productTypeId, sizeFilter, discountPercent, categoryFilter));
                                                                            addedIds.add(productId);

                                                                            Log.e("OMG", "Size =  id = " + productId
                                                                                    + " , price = " + filterCategory
                                                                                    + " , dicount_percentage = " + discountPercent
                                                                                    + " , product_name = " + productName
                                                                                    + " , cat_filter_Colour = " + colorFilters);
                                                                            Log.e("OMG", "product_id = " + addedIds);
                                                                        }

                                                                    }

                                                                    if (!parentDataList.contains(parentData)) {
                                                                        parentDataList.add(parentData);
                                                                    }

                                                                }
                                                            }
                                                        } else if (categoriesJson.length() > 0) {
                                                            for (int l = 0; l < categoriesJson.length(); l++) {
                                                                String id = categoriesJson.getJSONObject(l).getString("id");
                                                                if (id.equalsIgnoreCase(productId)) {
                                                                    if (addedIds.contains(productId)) {
                                                                        Log.e("OMG", "contains = " + productId);
                                                                    } else {
                                                                        if (sizeFilters.size() > 0) {
                                                                            if (filterMatchedIds.contains(productId)) {
                                                                                products.add(new ProductItem(productId, categoryId, description, toDate, fromDate,
                                                                                        advancePrice, discountPrice, imageUrl,
                                                                                        productName, filterCategory, productTypeId, sizeFilter, discountPercent, categoryFilter));
                                                                                addedIds.add(productId);

                                                                                Log.e("OMG", "Size =  id = " + productId
                                                                                        + " , price = " + filterCategory
                                                                                        + " , dicount_percentage = " + discountPercent
                                                                                        + " , product_name = " + productName
                                                                                        + " , cat_filter_Colour = " + colorFilters);
                                                                                Log.e("OMG", "product_id = " + addedIds);
                                                                            } else {
                                                                                Log.e("OMG", "cat_filter_Size = " + sizeFilters.size()
                                                                                        + " , id = " + productId);
                                                                            }

                                                                        } else if (sizeNumberFilters.size() > 0) {
                                                                            if (filterMatchedIds.contains(productId)) {
                                                                                products.add(new ProductItem(productId, categoryId, description, toDate, fromDate,
                                                                                        advancePrice, discountPrice, imageUrl,
                                                                                        productName, filterCategory, productTypeId, sizeFilter, discountPercent, categoryFilter));
                                                                                addedIds.add(productId);

                                                                                Log.e("OMG", "Size =  id = " + productId
                                                                                        + " , price = " + filterCategory
                                                                                        + " , dicount_percentage = " + discountPercent
                                                                                        + " , product_name = " + productName
                                                                                        + " , cat_filter_Colour = " + colorFilters);
                                                                                Log.e("OMG", "product_id = " + addedIds);
                                                                            } else {
                                                                                Log.e("OMG", "cat_filter_Size_number = " + sizeNumberFilters.size()
                                                                                        + " , id = " + productId);
                                                                            }

                                                                        } else {
                                                                            products.add(new ProductItem(productId, categoryId, description, toDate, fromDate,
                                                                                    advancePrice, discountPrice, imageUrl,
                                                                                    productName, filterCategory, productTypeId, sizeFilter, discountPercent, categoryFilter));
                                                                            addedIds.add(productId);

                                                                            Log.e("OMG", "Size =  id = " + productId
                                                                                    + " , price = " + filterCategory
                                                                                    + " , dicount_percentage = " + discountPercent
                                                                                    + " , product_name = " + productName
                                                                                    + " , cat_filter_Colour = " + colorFilters);
                                                                            Log.e("OMG", "product_id = " + addedIds);
                                                                        }

                                                                    }

                                                                    if (!parentDataList.contains(parentData)) {
                                                                        parentDataList.add(parentData);
                                                                    }
                                                                }
                                                            }
                                                        } else {
                                                            if (addedIds.contains(productId)) {
                                                                Log.e("OMG", "contains = " + productId);
                                                            } else if (sizeFilters.size() > 0) {
                                                                if (filterMatchedIds.contains(productId)) {
                                                                    parentDataList.add(parentData);

                                                                    products.add(new ProductItem(productId, categoryId, description, toDate, fromDate,
                                                                            advancePrice, discountPrice, imageUrl,
                                                                            productName, filterCategory, productTypeId, sizeFilter, discountPercent, categoryFilter));
                                                                    addedIds.add(productId);

                                                                    Log.e("OMG", "colur 22=  id = " + productId
                                                                            + " , price = " + filterCategory
                                                                            + " , dicount_percentage = " + discountPercent
                                                                            + " , product_name = " + productName
                                                                            + " , cat_filter_Colour = " + allChild.getJSONObject(k).getString("Color"));
                                                                    Log.e("OMG", "product_id = " + addedIds);
                                                                } else {
                                                                    Log.e("OMG", "cat_filter_Size = " + sizeFilters.size()
                                                                            + " , id = " + productId);
                                                                }

                                                            } else if (sizeNumberFilters.size() > 0) {
                                                                if (filterMatchedIds.contains(productId)) {
                                                                    parentDataList.add(parentData);
                                                                    products.add(new ProductItem(productId, categoryId, description, toDate, fromDate,
                                                                            advancePrice, discountPrice, imageUrl,
                                                                            productName, filterCategory, productTypeId, sizeFilter, discountPercent, categoryFilter));
                                                                    addedIds.add(productId);

                                                                    Log.e("OMG", "colur 22=  id = " + productId
                                                                            + " , price = " + filterCategory
                                                                            + " , dicount_percentage = " + discountPercent
                                                                            + " , product_name = " + productName
                                                                            + " , cat_filter_Colour = " + allChild.getJSONObject(k).getString("Color"));
                                                                    Log.e("OMG", "product_id = " + addedIds);
                                                                } else {
                                                                    Log.e("OMG", "cat_filter_Size_number = " + sizeNumberFilters.size()
                                                                            + " , id = " + productId);
                                                                }

                                                            } else {
                                                                products.add(new ProductItem(productId, categoryId, description, toDate, fromDate,
                                                                        advancePrice, discountPrice, imageUrl,
                                                                        productName, filterCategory, productTypeId, sizeFilter, discountPercent, categoryFilter));
                                                                addedIds.add(productId);

                                                                Log.e("OMG", "colur =  id = " + productId
                                                                        + " , price = " + filterCategory
                                                                        + " , dicount_percentage = " + discountPercent
                                                                        + " , product_name = " + productName
                                                                        + " , cat_filter_Colour = " + allChild.getJSONObject(k).getString("Color"));
                                                                Log.e("OMG", "product_id = " + addedIds);
                                                            }

                                                            if (!parentDataList.contains(parentData)) {
                                                                parentDataList.add(parentData);
                                                            }

                                                        }
                                                    }
                                                }

                                            }
                                        }
                                    }
                                }
                            }
                        }


                        // This per-entry refresh calls hideLoading after either branch, once for
                        // each entry that has parentData.
                        if (products.size() > 0) {
                            productAdapter.notifyDataSetChanged();
                            recyclerView.setAdapter(productAdapter);
                            recyclerView.setVisibility(View.VISIBLE);
                            emptyCategoriesText.setVisibility(View.GONE);
                            emptyImage.setVisibility(View.GONE);
                        } else {
                            recyclerView.setVisibility(View.GONE);
                            emptyCategoriesText.setVisibility(View.VISIBLE);
                            emptyImage.setVisibility(View.VISIBLE);
                        }
                        hideLoading();
                    }
                }
                if (products.size() > 0) {
                    productAdapter.notifyDataSetChanged();
                    recyclerView.setAdapter(productAdapter);
                    recyclerView.setVisibility(View.VISIBLE);
                    emptyCategoriesText.setVisibility(View.GONE);
                    emptyImage.setVisibility(View.GONE);
                } else {
                    recyclerView.setVisibility(View.GONE);
                    emptyCategoriesText.setVisibility(View.VISIBLE);
                    emptyImage.setVisibility(View.VISIBLE);
                }
                hideLoading();
            }

            // This final refresh runs whichever passes ran. With no price range, empty lists and
            // both discount bounds still "null", products stays empty from the clear at the top
            // and the empty state is shown.
            if (products.size() > 0) {
                productAdapter.notifyDataSetChanged();
                recyclerView.setAdapter(productAdapter);
                recyclerView.setVisibility(View.VISIBLE);
                emptyCategoriesText.setVisibility(View.GONE);
                emptyImage.setVisibility(View.GONE);
            } else {
                recyclerView.setVisibility(View.GONE);
                emptyCategoriesText.setVisibility(View.VISIBLE);
                emptyImage.setVisibility(View.VISIBLE);
            }
            hideLoading();

            // loadProducts (the full list again) is reached only when all six AppSession values
            // are empty or equal "null", ignoring case. Otherwise the method returns without
            // calling it. A null string among them throws, and the catch below handles it.
            if (AppSession.getInstance().filterSizes.size() <= 0) {
                if (AppSession.getInstance().filterNumberSizes.size() <= 0) {
                    if (AppSession.getInstance().filterColours.size() <= 0) {
                        if (AppSession.getInstance().maxPrice.equalsIgnoreCase("null")) {
                            if (AppSession.getInstance().minPrice.equalsIgnoreCase("null")) {
                                if (AppSession.getInstance().discountFilter.equalsIgnoreCase("null")) {
                                    loadProducts();
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any JSONException, ParseException, NumberFormatException or runtime exception inside
            // the try ends every remaining pass. products keeps whatever was built so far, the
            // later refreshes and hideLoading are skipped, and only the stack trace is printed.
            e.printStackTrace();
        }
    }

    @Override
    public void onError(int responseCode, String errorMessage, String apiEndUrl) {
        // The screen switches to the empty state on any error. The message reaches the user only
        // when it equals "Internal Server Error", ignoring case; otherwise it is only logged.
        // errorMessage must not be null.
        Log.e("OMG", "FailureJson == " + errorMessage);
        recyclerView.setVisibility(View.GONE);
        emptyCategoriesText.setVisibility(View.VISIBLE);
        emptyImage.setVisibility(View.VISIBLE);
        hideLoading();
        if (errorMessage.equalsIgnoreCase("Internal Server Error")) {
            Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_LONG).show();
        }
        // The second call is harmless: the isShowing check makes it do nothing once the dialog is
        // gone.
        hideLoading();

    }

    @Override
    public void onError2(int responseCode, String errorMessage) {
        // Unlike onError, this leaves the list and empty-state views alone. Only "Internal Server
        // Error", ignoring case, is shown to the user, and errorMessage must not be null.
        if (errorMessage.equalsIgnoreCase("Internal Server Error")) {
            Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_LONG).show();
        }
        hideLoading();

    }

    /**
     * loadingDialog must be assigned before either helper is called. The isShowing checks mean
     * repeated calls neither dismiss a hidden dialog nor show it a second time.
     */
    public static void hideLoading() {
        if (loadingDialog.isShowing()) loadingDialog.dismiss();
    }

    public static void showLoading() {
        if (!loadingDialog.isShowing()) loadingDialog.show();
    }

    // Applies the category, price, discount, size, size(numbers) and colour filters in turn
    // to the product list and shows the result.
    public static void applyFilters(ArrayList<String> cat_filter_Cat, ArrayList<String> cat_filter_Size, ArrayList<String> cat_filter_Size_number, ArrayList<String> cat_filter_Colour, String cat_filter_max, String cat_filter_min, String Cat_filter_discount) {
        // The coordinator layout is hidden at the start, and this method never shows it again.
        coordinatorLayout.setVisibility(View.GONE);

        // Removal runs from the last index down, so each remove leaves the lower indices in place.
        // Emptying in place keeps the same static array objects, so every holder of these
        // references sees them empty.
        for (int i = categoriesJson.length() - 1; i >= 0; i--) {
            categoriesJson.remove(i);
        }
        for (int i = priceMatches.length() - 1; i >= 0; i--) {
            priceMatches.remove(i);
        }
        for (int i = discountMatches.length() - 1; i >= 0; i--) {
            discountMatches.remove(i);
        }
        for (int i = attributesJson.length() - 1; i >= 0; i--) {
            attributesJson.remove(i);
        }
        for (int i = cartIdsJson.length() - 1; i >= 0; i--) {
            cartIdsJson.remove(i);
        }

        // Every stage input and output starts empty on each call. products is cleared rather than
        // replaced, so the same list object stays in use.
        products.clear();
        addedIds.clear();
        parentDataList.clear();
        Log.e("OMG", "getCategories22 == " + "cat_filter_Cat = " + cat_filter_Cat + " , cat_filter_Size = " + cat_filter_Size + " , cat_filter_Size_number = " + cat_filter_Size_number + " , cat_filter_Colour = " + cat_filter_Colour + " , cat_filter_max = " + cat_filter_max + " , cat_filter_min = " + cat_filter_min + " , Cat_filter_discount = " + Cat_filter_discount);

        // Expects text of the form "min - max %", with spaces round the dash. "10 - 20 %" splits
        // into "10" and "20 %", and the strip below turns the upper part into "20". A dash without
        // those spaces leaves a single part, so par[1] throws. This runs before the try, so that
        // exception, like a null Cat_filter_discount, reaches the caller instead of the catch at
        // the end.
        // Without a range (the text "null") no discount stage runs.
        minDiscount = maxDiscount = "null";
        if(Cat_filter_discount.contains("-")){
            String par[] = Cat_filter_discount.split(" - ");

            minDiscount = par[0];
            maxDiscount = par[1];

            // Only the upper part is stripped of " %". The lower part must already be a bare
            // integer, because both parts go through Integer.parseInt in the discount stage and
            // anything else throws there.
            if(maxDiscount.contains(" %")){
             maxDiscount =  maxDiscount.replace(" %","");
            }

        }


        try {

            // Each entry of the session array is expected to hold a "parentData" object with the
            // product fields read below, an "allChild" array of variant objects, and optionally an
            // "att_opt" array. Every stage skips entries without "parentData".
            JSONArray categories = AppSession.getInstance().cart;

            // Category filter
            if (cat_filter_Cat.size() > 0) {

               for (int j = 0; j < categories.length(); j++) {
                    JSONObject jsonObject = categories.getJSONObject(j);

                    // Once parentData is present, allChild must be present too. getJSONArray
                    // throws otherwise, and the run ends in the catch.
                    if (jsonObject.has("parentData")) {
                        JSONObject objectParentData = jsonObject.getJSONObject("parentData");
                        JSONArray allChild = jsonObject.getJSONArray("allChild");
                        for (int k = 0; k < cat_filter_Cat.size(); k++) {

                            // Matching is exact, so a selected id "1" keeps only a
                            // category_id of "1". Each entry is tested against every
                            // selected id.
                            if (objectParentData.getString("category_id").equals(cat_filter_Cat.get(k))) {

                                // These static fields are scratch values, overwritten for each
                                // matched product only to build its ProductItem. After the method
                                // they hold the last product read. Every key read here must be
                                // present, since getString throws on a missing key and ends the
                                // run. Only dicount_percentage falls back, to "0".
                                productId = objectParentData.getString("id");
                                categoryId = objectParentData.getString("category_id");
                                productName = objectParentData.getString("product_name");
                                productTypeId = objectParentData.getString("product_type_id");
                                description = objectParentData.getString("description");
                                price = objectParentData.getString("price");
                                discountPrice = objectParentData.getString("discount_price");
                                advancePrice = objectParentData.getString("advance_price");
                                fromDate = objectParentData.getString("from_date");
                                toDate = objectParentData.getString("to_date");
                                image = objectParentData.getString("image");
                                video = objectParentData.getString("video");
                                stock = objectParentData.getString("stock");

                                if (objectParentData.has("dicount_percentage")) {
                                    discountPercent = objectParentData.getString("dicount_percentage");
                                } else {
                                    discountPercent = "0";
                                }

                                // Only spaces are escaped for the URL: "red shoe.png" becomes
                                // "red%20shoe.png", and other characters pass unchanged.
                                if (image.contains(" ")) {
                                    image = image.replace(" ", "%20");
                                }

                                imageUrl = ApiUrls.storeAdminImagesUrl + image;

                                // A product whose category_id matches several selected ids is
                                // added to products and to categoriesJson only once.
                                if (addedIds.contains(productId)) {
                                    Log.e("OMG", "contains = " + productId);
                                } else {
                                    products.add(new ProductItem(productId, categoryId, description, toDate, fromDate, advancePrice, discountPrice, imageUrl, productName, price, productTypeId, video, discountPercent, stock));
                                    addedIds.add(productId);


                                    categoriesJson.put(objectParentData);

                                    Log.e("OMG", "category_id  start" + k + " =  id = " + productId + "category_id = " + categoryId + " , product_name = " + productName);
                                }


                                if ((!parentDataList.contains(objectParentData))) {

                                    parentDataList.add(objectParentData);

                                }
                            }

                        }

                    }


                }

                }

                // Price range filter
                if ((!cat_filter_min.equals("null")) && (!cat_filter_max.equals("null"))) {

                    // The price stage needs both bounds; a single bound leaves it out. Each stage
                    // clears products, addedIds and parentDataList and rebuilds them from its own
                    // input, so only the last stage that runs decides the list on screen. Earlier
                    // stages act on later ones only through the arrays described at the fields.
                    products.clear();
                    addedIds.clear();
                    parentDataList.clear();

                   // Category results are narrowed whenever a category filter is set. Otherwise the branch below
                   // checks every entry of the session array against the price range.
                   if (categoriesJson.length() > 0 || cat_filter_Cat.size() > 0) {

                       for (int j = 0; j < categoriesJson.length(); j++) {
                           JSONObject objectParentData = categoriesJson.getJSONObject(j);

                           // Both bounds are inclusive: min "100" and max "500" keep prices of
                           // exactly 100 and 500. cat_filter_min and cat_filter_max must parse as
                           // int, or NumberFormatException ends the run through the catch.
                           if ((objectParentData.getInt("price") >= Integer.parseInt(cat_filter_min)) && (objectParentData.getInt("price") <= Integer.parseInt(cat_filter_max))) {

                               productId = objectParentData.getString("id");
                               categoryId = objectParentData.getString("category_id");
                               productName = objectParentData.getString("product_name");
                               productTypeId = objectParentData.getString("product_type_id");
                               description = objectParentData.getString("description");
                               price = objectParentData.getString("price");
                               discountPrice = objectParentData.getString("discount_price");
                               advancePrice = objectParentData.getString("advance_price");
                               fromDate = objectParentData.getString("from_date");
                               toDate = objectParentData.getString("to_date");
                               image = objectParentData.getString("image");
                               video = objectParentData.getString("video");
                               stock = objectParentData.getString("stock");

                               if (objectParentData.has("dicount_percentage")) {
                                   discountPercent = objectParentData.getString("dicount_percentage");
                               } else {
                                   discountPercent = "0";
                               }

                               if (image.contains(" ")) {
                                   image = image.replace(" ", "%20");
                               }

                               imageUrl = ApiUrls.storeAdminImagesUrl + image;

                               if (addedIds.contains(productId)) {
                                   Log.e("OMG", "contains = " + productId);
                               } else {
                                   products.add(new ProductItem(productId, categoryId, description, toDate, fromDate, advancePrice, discountPrice, imageUrl, productName, price, productTypeId, video, discountPercent, stock));
                                   addedIds.add(productId);

                                   // Price matches taken from categoriesJson go into priceMatches,
                                   // where the discount, size and colour stages look for them.
                                   priceMatches.put(objectParentData);

                                   Log.e("OMG", "product_id = " + addedIds);

                                   Log.e("OMG", "price Total_Data = " + "id = " + productId + "category_id = " + categoryId + " , price = " + price + " , product_name = " + productName);
                               }

                               if ((!parentDataList.contains(objectParentData))) {

                                   parentDataList.add(objectParentData);

                               }
                           }
                       }
                   }else {

                       // There are no category results here, so all entries of the session array
                       // are tested against the price range.
                       for (int j = 0; j < categories.length(); j++) {
                           JSONObject jsonObject = categories.getJSONObject(j);

                           if (jsonObject.has("parentData")) {
                               JSONObject objectParentData = jsonObject.getJSONObject("parentData");
                               JSONArray allChild = jsonObject.getJSONArray("allChild");

                               // The same inclusive bounds apply as in the branch above.
                               if ((objectParentData.getInt("price") >= Integer.parseInt(cat_filter_min)) && (objectParentData.getInt("price") <= Integer.parseInt(cat_filter_max))) {

                                   productId = objectParentData.getString("id");
                                   categoryId = objectParentData.getString("category_id");
                                   productName = objectParentData.getString("product_name");
                                   productTypeId = objectParentData.getString("product_type_id");
                                   description = objectParentData.getString("description");
                                   price = objectParentData.getString("price");
                                   discountPrice = objectParentData.getString("discount_price");
                                   advancePrice = objectParentData.getString("advance_price");
                                   fromDate = objectParentData.getString("from_date");
                                   toDate = objectParentData.getString("to_date");
                                   image = objectParentData.getString("image");
                                   video = objectParentData.getString("video");
                                   stock = objectParentData.getString("stock");

                                   if (objectParentData.has("dicount_percentage")) {
                                       discountPercent = objectParentData.getString("dicount_percentage");
                                   } else {
                                       discountPercent = "0";
                                   }

                                   if (image.contains(" ")) {
                                       image = image.replace(" ", "%20");
                                   }

                                   imageUrl = ApiUrls.storeAdminImagesUrl + image;

                                   if (addedIds.contains(productId)) {
                                       Log.e("OMG", "contains = " + productId);
                                   } else {
                                       products.add(new ProductItem(productId, categoryId, description, toDate, fromDate, advancePrice, discountPrice, imageUrl, productName, price, productTypeId, video, discountPercent, stock));
                                       addedIds.add(productId);


                                       // When no category stage left results, price matches are
                                       // written to categoriesJson instead. That array had to be
                                       // empty to get here, and later stages then read the price
                                       // matches as their base set.
                                       categoriesJson.put(objectParentData);


                                       Log.e("OMG", "product_id = " + addedIds);

                                       Log.e("OMG", "price ==  id = " + productId + " , price = " + price + " ,  product_name = " + productName);
                                   }

                                   if ((!parentDataList.contains(objectParentData))) {

                                       parentDataList.add(objectParentData);

                                   }
                               }


                           }

                       }
                   }

                }

              // Discount range filter, kept only while the offer dates include today
              if ((!minDiscount.equals("null")) && (!maxDiscount.equals("null"))) {


                  // The discount stage drops the list the price stage built. From here on the
                  // price results live only in priceMatches, or in categoriesJson when no category
                  // filter ran.
                  products.clear();
                  addedIds.clear();
                  parentDataList.clear();

                     // The source order is price results first, then category results, then every
                     // entry.
                     if (priceMatches.length() > 0) {

                         for (int j = 0; j < priceMatches.length(); j++) {
                             JSONObject objectParentData = priceMatches.getJSONObject(j);

                             // Here every object must carry dicount_percentage as an integer
                             // string. A missing key throws JSONException and a value like "12.5"
                             // throws NumberFormatException, and either one ends the run through
                             // the catch. Both bounds are inclusive: a range "10 - 20 %" keeps 10,
                             // 15 and 20.
                             if ((Integer.parseInt(objectParentData.getString("dicount_percentage")) >= Integer.parseInt(minDiscount)) && (Integer.parseInt(objectParentData.getString("dicount_percentage")) <= Integer.parseInt(maxDiscount))) {

                                 productId = objectParentData.getString("id");
                                 categoryId = objectParentData.getString("category_id");
                                 productName = objectParentData.getString("product_name");
                                 productTypeId = objectParentData.getString("product_type_id");
                                 description = objectParentData.getString("description");
                                 price = objectParentData.getString("price");
                                 discountPrice = objectParentData.getString("discount_price");
                                 advancePrice = objectParentData.getString("advance_price");
                                 fromDate = objectParentData.getString("from_date");
                                 toDate = objectParentData.getString("to_date");
                                 image = objectParentData.getString("image");
                                 video = objectParentData.getString("video");
                                 stock = objectParentData.getString("stock");

                                 if (objectParentData.has("dicount_percentage")) {
                                     discountPercent = objectParentData.getString("dicount_percentage");
                                 } else {
                                     discountPercent = "0";
                                 }


                                 if (image.contains(" ")) {
                                     image = image.replace(" ", "%20");
                                 }

                                 imageUrl = ApiUrls.storeAdminImagesUrl + image;

                                 if (addedIds.contains(productId)) {
                                     Log.e("OMG", "contains = " + productId);
                                 } else {
                                     // getString returns the text "null" for a JSON null, which is
                                     // why text comparisons are used here. A product whose
                                     // from_date, to_date or discount_price reads "null" or
                                     // "undefined" is never kept by the discount stage, whatever
                                     // its percentage.
                                     if ((!fromDate.equals("null")) && (!toDate.equals("null")) && (!discountPrice.equals("null"))) {


                                         if ((!fromDate.equals("undefined")) && (!toDate.equals("undefined"))) {

                                             // The layout is picked from from_date alone and then
                                             // used for both dates. A to_date with a time still
                                             // parses after a date-only from_date, because
                                             // DateFormat.parse(String) stops at the end of the
                                             // pattern and leaves the time out. A date-only
                                             // to_date after a time-bearing from_date does not
                                             // fill the longer pattern, so it throws
                                             // ParseException, and the catch ends the whole run.
                                             // No Locale or time zone is passed, so the device
                                             // defaults apply.
                                             if(fromDate.contains(" ")){
                                                 dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                             }else {
                                                 dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                                             }

                                             // Now includes the time of day. Against date-only
                                             // bounds, which parse to midnight, the two equality
                                             // tests below practically never hold, and the
                                             // decision falls to the strict between test. In that
                                             // case the product is kept when now lies after d1
                                             // and before d2, or on the day a date-only to_date names.
                                             Date c = Calendar.getInstance().getTime();

                                             Date d1 = dateFormat.parse(fromDate);
                                             Date d2 = dateFormat.parse(toDate);


                                             Log.e("OMG", "c = " + c + " , d1 = " + d1 + " , d2 = " + d2);

                                             // compareTo returns 0 only for the same millisecond.
                                             // Both equality branches add exactly what the between
                                             // branch adds.
                                             if (c.compareTo(d1) == 0) {


                                                 products.add(new ProductItem(productId, categoryId, description, toDate, fromDate, advancePrice, discountPrice, imageUrl, productName, price, productTypeId, video, discountPercent, stock));
                                                 addedIds.add(productId);
                                                 // Discount matches found in priceMatches go into
                                                 // discountMatches, which the size and colour stages
                                                 // check before any other array.
                                                 discountMatches.put(objectParentData);

                                                 Log.e("OMG", "dicount_percentage Total_Data2 = " + "id = " + productId + "category_id = " + categoryId + " , price = " + price + " , product_name = " + productName + " , dicount_percentage = " + discountPercent);

                                             } else if (c.compareTo(d2) == 0) {

                                                 products.add(new ProductItem(productId, categoryId, description, toDate, fromDate, advancePrice, discountPrice, imageUrl, productName, price, productTypeId, video, discountPercent, stock));
                                                 addedIds.add(productId);

                                                 discountMatches.put(objectParentData);


                                                 Log.e("OMG", "dicount_percentage Total_Data2 = " + "id = " + productId + "category_id = " + categoryId + " , price = " + price + " , product_name = " + productName + " , dicount_percentage = " + discountPercent);


                                             } else if (c.after(d1) && (c.before(d2) || dateFormat.format(c).equals(toDate))) {
                                                 Log.e("OMG", "call between ");

                                                 products.add(new ProductItem(productId, categoryId, description, toDate, fromDate, advancePrice, discountPrice, imageUrl, productName, price, productTypeId, video, discountPercent, stock));
                                                 addedIds.add(productId);

                                                 discountMatches.put(objectParentData);


                                                 Log.e("OMG", "dicount_percentage Total_Data2 = " + "id = " + productId + "category_id = " + categoryId + " , price = " + price + " , product_name = " + productName + " , dicount_percentage = " + discountPercent);


                                             }
                                         }

                                     }


                                 }

                                 // Only the products the date test kept join parentDataList.
                                 if (addedIds.contains(productId) && (!parentDataList.contains(objectParentData))) {

                                     parentDataList.add(objectParentData);

                                 }
                             }


                         }
                     }else if (categoriesJson.length() > 0) {


                         // This branch is reached only when priceMatches is empty. That happens
                         // when the price stage did not run or kept nothing, and then the category
                         // results are filtered instead.
                         for (int i = 0; i < categoriesJson.length(); i++) {
                             JSONObject objectParentData = categoriesJson.getJSONObject(i);

                             if ((Integer.parseInt(objectParentData.getString("dicount_percentage")) >= Integer.parseInt(minDiscount)) && (Integer.parseInt(objectParentData.getString("dicount_percentage")) <= Integer.parseInt(maxDiscount))) {

                                 productId = objectParentData.getString("id");
                                 categoryId = objectParentData.getString("category_id");
                                 productName = objectParentData.getString("product_name");
                                 productTypeId = objectParentData.getString("product_type_id");
                                 description = objectParentData.getString("description");
                                 price = objectParentData.getString("price");
                                 discountPrice = objectParentData.getString("discount_price");
                                 advancePrice = objectParentData.getString("advance_price");
                                 fromDate = objectParentData.getString("from_date");
                                 toDate = objectParentData.getString("to_date");
                                 image = objectParentData.getString("image");
                                 video = objectParentData.getString("video");
                                 stock = objectParentData.getString("stock");

                                 if (objectParentData.has("dicount_percentage")) {
                                     discountPercent = objectParentData.getString("dicount_percentage");
                                 } else {
                                     discountPercent = "0";
                                 }


                                 if (image.contains(" ")) {
                                     image = image.replace(" ", "%20");
                                 }

                                 imageUrl = ApiUrls.storeAdminImagesUrl + image;

                                 if (addedIds.contains(productId)) {
                                     Log.e("OMG", "contains = " + productId);
                                 } else {
                                     if ((!fromDate.equals("null")) && (!toDate.equals("null")) && (!discountPrice.equals("null"))) {


                                         if ((!fromDate.equals("undefined")) && (!toDate.equals("undefined"))) {

                                             if(fromDate.contains(" ")){
                                                 dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                             }else {
                                                 dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                                             }

                                             Date c = Calendar.getInstance().getTime();

                                             Date d1 = dateFormat.parse(fromDate);
                                             Date d2 = dateFormat.parse(toDate);


                                             Log.e("OMG", "c = " + c + " , d1 = " + d1 + " , d2 = " + d2);

                                             if (c.compareTo(d1) == 0) {


                                                 products.add(new ProductItem(productId, categoryId, description, toDate, fromDate, advancePrice, discountPrice, imageUrl, productName, price, productTypeId, video, discountPercent, stock));
                                                 addedIds.add(productId);
                                                 // Results of this branch go into priceMatches, not
                                                 // discountMatches. priceMatches had to be empty to
                                                 // reach this branch, so afterwards it holds exactly
                                                 // the discount matches. The size and colour stages
                                                 // then read them from priceMatches.
                                                 priceMatches.put(objectParentData);

                                                 Log.e("OMG", "dicount_percentage Total_Data = " + "id = " + productId + "category_id = " + categoryId + " , price = " + price + " , product_name = " + productName + " , dicount_percentage = " + discountPercent);

                                             } else if (c.compareTo(d2) == 0) {

                                                 products.add(new ProductItem(productId, categoryId, description, toDate, fromDate, advancePrice, discountPrice, imageUrl, productName, price, productTypeId, video, discountPercent, stock));
                                                 addedIds.add(productId);
                                                 priceMatches.put(objectParentData);



                                                 Log.e("OMG", "dicount_percentage Total_Data = " + "id = " + productId + "category_id = " + categoryId + " , price = " + price + " , product_name = " + productName + " , dicount_percentage = " + discountPercent);


                                             } else if (c.after(d1) && c.before(d2)) {
                                                 Log.e("OMG", "call between ");

                                                 products.add(new ProductItem(productId, categoryId, description, toDate, fromDate, advancePrice, discountPrice, imageUrl, productName, price, productTypeId, video, discountPercent, stock));
                                                 addedIds.add(productId);
                                                 priceMatches.put(objectParentData);



                                                 Log.e("OMG", "dicount_percentage Total_Data = " + "id = " + productId + "category_id = " + categoryId + " , price = " + price + " , product_name = " + productName + " , dicount_percentage = " + discountPercent);


                                             }
                                         }

                                     }


                                 }

                                 if (addedIds.contains(productId) && (!parentDataList.contains(objectParentData))) {

                                     parentDataList.add(objectParentData);

                                 }
                             }


                             }
                     }else {

                       // Neither earlier array holds anything here, so every entry of the session
                       // array is tested for the discount range.
                       for (int j = 0; j < categories.length(); j++) {
                           JSONObject jsonObject = categories.getJSONObject(j);

                           if (jsonObject.has("parentData")) {
                               JSONObject objectParentData = jsonObject.getJSONObject("parentData");
                               JSONArray allChild = jsonObject.getJSONArray("allChild");

                               // The same rule as above applies: dicount_percentage must be an
                               // integer string on every entry of the session array, or the run
                               // ends in the catch.
                               if ((Integer.parseInt(objectParentData.getString("dicount_percentage")) >= Integer.parseInt(minDiscount)) && (Integer.parseInt(objectParentData.getString("dicount_percentage")) <= Integer.parseInt(maxDiscount))) {

                                            productId = objectParentData.getString("id");
                                            categoryId = objectParentData.getString("category_id");
                                            productName = objectParentData.getString("product_name");
                                            productTypeId = objectParentData.getString("product_type_id");
                                            description = objectParentData.getString("description");
                                            price = objectParentData.getString("price");
                                            discountPrice = objectParentData.getString("discount_price");
                                            advancePrice = objectParentData.getString("advance_price");
                                            fromDate = objectParentData.getString("from_date");
                                            toDate = objectParentData.getString("to_date");
                                            image = objectParentData.getString("image");
                                            video = objectParentData.getString("video");
                                            stock = objectParentData.getString("stock");

                                            if (objectParentData.has("dicount_percentage")) {
                                                discountPercent = objectParentData.getString("dicount_percentage");
                                            } else {
                                                discountPercent = "0";
                                            }


                                            if (image.contains(" ")) {
                                                image = image.replace(" ", "%20");
                                            }

                                            imageUrl = ApiUrls.storeAdminImagesUrl + image;

                                            if (addedIds.contains(productId)) {
                                                Log.e("OMG", "contains = " + productId);
                                            } else {
                                                if ((!fromDate.equals("null")) && (!toDate.equals("null")) && (!discountPrice.equals("null"))) {


                                                    if ((!fromDate.equals("undefined")) && (!toDate.equals("undefined"))) {

                                                        if(fromDate.contains(" ")){
                                                            dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                                        }else {
                                                            dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                                                        }

                                                        Date c = Calendar.getInstance().getTime();

                                                        Date d1 = dateFormat.parse(fromDate);
                                                        Date d2 = dateFormat.parse(toDate);


                                                        Log.e("OMG", "c = " + c + " , d1 = " + d1 + " , d2 = " + d2);

                                                        if (c.compareTo(d1) == 0) {
                                                            products.add(new ProductItem(productId, categoryId, description, toDate, fromDate, advancePrice, discountPrice, imageUrl, productName, price, productTypeId, video, discountPercent, stock));
                                                            addedIds.add(productId);
                                                            // Results go into categoriesJson, which had to be
                                                            // empty to reach this branch. The size and colour
                                                            // stages then treat them as their base set.
                                                            categoriesJson.put(objectParentData);
                                                            Log.e("OMG", "dicount_percentage = " + "id = " + productId + "product_name = " + productName + " , dicount_percentage = " + discountPercent);

                                                        } else if (c.compareTo(d2) == 0) {

                                                            products.add(new ProductItem(productId, categoryId, description, toDate, fromDate, advancePrice, discountPrice, imageUrl, productName, price, productTypeId, video, discountPercent, stock));
                                                            addedIds.add(productId);
                                                            categoriesJson.put(objectParentData);

                                                            Log.e("OMG", "dicount_percentage = " + "id = " + productId + "product_name = " + productName + " , dicount_percentage = " + discountPercent);

                                                        } else if (c.after(d1) && c.before(d2)) {
                                                            Log.e("OMG", "call between ");

                                                            products.add(new ProductItem(productId, categoryId, description, toDate, fromDate, advancePrice, discountPrice, imageUrl, productName, price, productTypeId, video, discountPercent, stock));
                                                            addedIds.add(productId);
                                                            categoriesJson.put(objectParentData);

                                                            Log.e("OMG", "dicount_percentage = " + "id = " + productId + "product_name = " + productName + " , dicount_percentage = " + discountPercent);

                                                        }
                                                    }

                                                }


                                            }

                                        if (addedIds.contains(productId) && (!parentDataList.contains(objectParentData))) {

                                            parentDataList.add(objectParentData);

                                        }
                                    }


                                }
                            }

                       }

                }


            // Size filter: child variants first, then the "Size" attribute options
            if ((cat_filter_Size.size() > 0)) {
                // Starting afresh here drops the products listed by the category, price and
                // discount stages. Those stages now act only through the arrays checked below.
                // filterMatchedIds is emptied as well, so it ends up listing only this stage's
                // matches.
                products.clear();
                addedIds.clear();
                filterMatchedIds.clear();
                parentDataList.clear();


                for (int j = 0; j < categories.length(); j++) {
                    JSONObject jsonObject = categories.getJSONObject(j);

                    if (jsonObject.has("parentData")) {
                        JSONObject objectParentData = jsonObject.getJSONObject("parentData");
                        JSONArray allChild = jsonObject.getJSONArray("allChild");


                        // Each selected size is tested against every child variant of the entry. A
                        // product is added on its first match, and addedIds stops every later
                        // match from adding it again.
                        for (int k = 0; k < cat_filter_Size.size(); k++) {

                            for (int l = 0; l < allChild.length(); l++) {
                                Log.e("OMG", "cat_filter_Size : " + cat_filter_Size.size() + " == " + cat_filter_Size.get(k));

                                // The key must be spelled exactly "Size", while the value is
                                // compared without regard to case. For example, a filter "m"
                                // matches a child whose "Size" is "M".
                                if (allChild.getJSONObject(l).has("Size")) {

                                    if (allChild.getJSONObject(l).getString("Size").equalsIgnoreCase(cat_filter_Size.get(k))) {

                                        productId = objectParentData.getString("id");
                                        categoryId = objectParentData.getString("category_id");
                                        productName = objectParentData.getString("product_name");
                                        productTypeId = objectParentData.getString("product_type_id");
                                        description = objectParentData.getString("description");
                                        price = objectParentData.getString("price");
                                        discountPrice = objectParentData.getString("discount_price");
                                        advancePrice = objectParentData.getString("advance_price");
                                        fromDate = objectParentData.getString("from_date");
                                        toDate = objectParentData.getString("to_date");
                                        image = objectParentData.getString("image");
                                        video = objectParentData.getString("video");
                                        stock = objectParentData.getString("stock");

                                        if (objectParentData.has("dicount_percentage")) {
                                            discountPercent = objectParentData.getString("dicount_percentage");
                                        } else {
                                            discountPercent = "0";
                                        }


                                        if (image.contains(" ")) {
                                            image = image.replace(" ", "%20");
                                        }

                                        imageUrl = ApiUrls.storeAdminImagesUrl + image;

                                        // The restriction order is discountMatches, then
                                        // priceMatches, then categoriesJson. A size match is kept
                                        // only if its id appears in the first of these arrays that
                                        // is not empty, and the id comparison ignores case.
                                        if (discountMatches.length() > 0) {
                                            for (int j2 = 0; j2 < discountMatches.length(); j2++) {
                                                JSONObject objectParentData2 = discountMatches.getJSONObject(j2);
                                                String proId = discountMatches.getJSONObject(j2).getString("id");
                                                if (proId.equalsIgnoreCase(productId)) {
                                                    if (addedIds.contains(productId)) {
                                                        Log.e("OMG", "contains = " + productId);
                                                    } else {
                                                        products.add(new ProductItem(productId, categoryId, description, toDate, fromDate, advancePrice, discountPrice, imageUrl, productName, price, productTypeId, video, discountPercent, stock));
                                                        addedIds.add(productId);
                                                        // filterMatchedIds records every size match. While a
                                                        // size filter is active, the colour stage keeps only
                                                        // these ids.
                                                        filterMatchedIds.add(productId);
                                                        Log.e("OMG", "Size Total_Data3 = " + k + " id = " + productId + " , price = " + price + " , dicount_percentage = " + discountPercent + " , product_name = " + productName + " , cat_filter_Size = " + allChild.getJSONObject(l).getString("Size"));
                                                        Log.e("OMG", "product_id = " + addedIds);


                                                    }

                                                    if ((!parentDataList.contains(objectParentData2))) {
                                                        parentDataList.add(objectParentData2);
                                                    }
                                                }
                                            }


                                        } else if (priceMatches.length()>0) {

                                            for (int j2 = 0; j2 < priceMatches.length(); j2++) {
                                                JSONObject objectParentData2 = priceMatches.getJSONObject(j2);
                                                String proId = priceMatches.getJSONObject(j2).getString("id");
                                                if (proId.equalsIgnoreCase(productId)) {
                                                    if (addedIds.contains(productId)) {
                                                        Log.e("OMG", "contains = " + productId);
                                                    } else {
                                                        products.add(new ProductItem(productId, categoryId, description, toDate, fromDate, advancePrice, discountPrice, imageUrl, productName, price, productTypeId, video, discountPercent, stock));
                                                        addedIds.add(productId);
                                                        filterMatchedIds.add(productId);
                                                        Log.e("OMG", "Size Total_Data2 = " + k + " id = " + productId + " , price = " + price + " , dicount_percentage = " + discountPercent + " , product_name = " + productName + " , cat_filter_Size = " + allChild.getJSONObject(l).getString("Size"));
                                                        Log.e("OMG", "product_id = " + addedIds);


                                                    }

                                                    if ((!parentDataList.contains(objectParentData2))) {
                                                        parentDataList.add(objectParentData2);
                                                    }
                                                }
                                            }



                                    }else if (categoriesJson.length()>0) {

                                            for (int j2 = 0; j2 < categoriesJson.length(); j2++) {
                                                JSONObject objectParentData2 = categoriesJson.getJSONObject(j2);
                                                String proId = categoriesJson.getJSONObject(j2).getString("id");
                                                if (proId.equalsIgnoreCase(productId)) {
                                                    if (addedIds.contains(productId)) {
                                                        Log.e("OMG", "contains = " + productId);
                                                    } else {
                                                        products.add(new ProductItem(productId, categoryId, description, toDate, fromDate, advancePrice, discountPrice, imageUrl, productName, price, productTypeId, video, discountPercent, stock));
                                                        addedIds.add(productId);
                                                        filterMatchedIds.add(productId);
                                                        Log.e("OMG", "Size Total_Data = " + k + " id = " + productId + " , price = " + price + " , dicount_percentage = " + discountPercent + " , product_name = " + productName + " , cat_filter_Size = " + allChild.getJSONObject(l).getString("Size"));
                                                        Log.e("OMG", "product_id = " + addedIds);


                                                    }

                                                    if ((!parentDataList.contains(objectParentData2))) {
                                                        parentDataList.add(objectParentData2);
                                                    }
                                                }
                                            }



                                        }else {

                                            // No earlier stage left results in any array, so any
                                            // size match is kept.
                                            if (addedIds.contains(productId)) {
                                                Log.e("OMG", "contains = " + productId);
                                            } else {
                                                products.add(new ProductItem(productId, categoryId, description, toDate, fromDate, advancePrice, discountPrice, imageUrl, productName, price, productTypeId, video, discountPercent, stock));
                                                addedIds.add(productId);
                                                filterMatchedIds.add(productId);
                                                Log.e("OMG", "Size = " + k + " id = " + productId + " , price = " + price + " , dicount_percentage = " + discountPercent + " , product_name = " + productName + " , cat_filter_Size = " + allChild.getJSONObject(l).getString("Size"));
                                                Log.e("OMG", "product_id = " + addedIds);


                                            }

                                            if ((!parentDataList.contains(objectParentData))) {

                                                parentDataList.add(objectParentData);

                                            }
                                        }


                                    }
                                }

                            }

                            // A second route to a size match is the "Size" option list in att_opt.
                            // It runs inside the same loop over selected sizes and passes through
                            // the same restriction and addedIds checks, so a product found both
                            // ways is listed once.
                            if (jsonObject.has("att_opt")) {

                                JSONArray attOpt = jsonObject.getJSONArray("att_opt");

                                for (int c = 0; c < attOpt.length(); c++) {
                                    JSONObject objectAttOpt = attOpt.getJSONObject(c);

                                    // Every att_opt entry must carry attribute_label. getString
                                    // throws when it is missing, which ends the run in the catch.
                                    String attributeName = objectAttOpt.getString("attribute_label");

                                    // The label is compared without regard to case, and so is the
                                    // option name below.
                                    if (attributeName.equalsIgnoreCase("Size")) {

                                        if (objectAttOpt.has("values")) {

                                            JSONArray variants = objectAttOpt.getJSONArray("values");


                                            for (int d = 0; d < variants.length(); d++) {

                                                Log.e("OMG", "cat_filter_Size : " + cat_filter_Size.size() + " == " + cat_filter_Size.get(k));

                                                if (variants.getJSONObject(d).has("attribute_option_name")) {


                                                    if(variants.getJSONObject(d).getString("attribute_option_name").equalsIgnoreCase(cat_filter_Size.get(k))){

                                                        productId = objectParentData.getString("id");
                                                        categoryId = objectParentData.getString("category_id");
                                                        productName = objectParentData.getString("product_name");
                                                        productTypeId = objectParentData.getString("product_type_id");
                                                        description = objectParentData.getString("description");
                                                        price = objectParentData.getString("price");
                                                        discountPrice = objectParentData.getString("discount_price");
                                                        advancePrice = objectParentData.getString("advance_price");
                                                        fromDate = objectParentData.getString("from_date");
                                                        toDate = objectParentData.getString("to_date");
                                                        image = objectParentData.getString("image");
                                                        video = objectParentData.getString("video");
                                                        stock = objectParentData.getString("stock");

                                                        if (objectParentData.has("dicount_percentage")) {
                                                            discountPercent = objectParentData.getString("dicount_percentage");
                                                        } else {
                                                            discountPercent = "0";
                                                        }


                                                        if (image.contains(" ")) {
                                                            image = image.replace(" ", "%20");
                                                        }

                                                        imageUrl = ApiUrls.storeAdminImagesUrl + image;

                                                        if (discountMatches.length() > 0) {
                                                            for (int j2 = 0; j2 < discountMatches.length(); j2++) {
                                                                JSONObject objectParentData2 = discountMatches.getJSONObject(j2);
                                                                String proId = discountMatches.getJSONObject(j2).getString("id");
                                                                if (proId.equalsIgnoreCase(productId)) {
                                                                    if (addedIds.contains(productId)) {
                                                                        Log.e("OMG", "contains = " + productId);
                                                                    } else {
                                                                        products.add(new ProductItem(productId, categoryId, description, toDate, fromDate, advancePrice, discountPrice, imageUrl, productName, price, productTypeId, video, discountPercent, stock));
                                                                        addedIds.add(productId);
                                                                        filterMatchedIds.add(productId);

                                                                    }

                                                                    if ((!parentDataList.contains(objectParentData2))) {
                                                                        parentDataList.add(objectParentData2);
                                                                    }
                                                                }
                                                            }


                                                        } else if (priceMatches.length()>0) {

                                                            for (int j2 = 0; j2 < priceMatches.length(); j2++) {
                                                                JSONObject objectParentData2 = priceMatches.getJSONObject(j2);
                                                                String proId = priceMatches.getJSONObject(j2).getString("id");
                                                                if (proId.equalsIgnoreCase(productId)) {
                                                                    if (addedIds.contains(productId)) {
                                                                        Log.e("OMG", "contains = " + productId);
                                                                    } else {
                                                                        products.add(new ProductItem(productId, categoryId, description, toDate, fromDate, advancePrice, discountPrice, imageUrl, productName, price, productTypeId, video, discountPercent, stock));
                                                                        addedIds.add(productId);
                                                                        filterMatchedIds.add(productId);

                                                                    }

                                                                    if ((!parentDataList.contains(objectParentData2))) {
                                                                        parentDataList.add(objectParentData2);
                                                                    }
                                                                }
                                                            }



                                                        }else if (categoriesJson.length()>0) {

                                                            for (int j2 = 0; j2 < categoriesJson.length(); j2++) {
                                                                JSONObject objectParentData2 = categoriesJson.getJSONObject(j2);
                                                                String proId = categoriesJson.getJSONObject(j2).getString("id");
                                                                if (proId.equalsIgnoreCase(productId)) {
                                                                    if (addedIds.contains(productId)) {
                                                                        Log.e("OMG", "contains = " + productId);
                                                                    } else {
                                                                        products.add(new ProductItem(productId, categoryId, description, toDate, fromDate, advancePrice, discountPrice, imageUrl, productName, price, productTypeId, video, discountPercent, stock));
                                                                        addedIds.add(productId);
                                                                        filterMatchedIds.add(productId);

                                                                    }

                                                                    if ((!parentDataList.contains(objectParentData2))) {
                                                                        parentDataList.add(objectParentData2);
                                                                    }
                                                                }
                                                            }



                                                        }else {

                                                            if (addedIds.contains(productId)) {
                                                                Log.e("OMG", "contains = " + productId);
                                                            } else {
                                                                products.add(new ProductItem(productId, categoryId, description, toDate, fromDate, advancePrice, discountPrice, imageUrl, productName, price, productTypeId, video, discountPercent, stock));
                                                                addedIds.add(productId);
                                                                filterMatchedIds.add(productId);

                                                            }

                                                            if ((!parentDataList.contains(objectParentData))) {

                                                                parentDataList.add(objectParentData);

                                                            }
                                                        }



                                                    }



                                                }


                                            }


                                        }

                                    }

                                }

                            }

                        }

                        // This block runs once for every entry with parentData, inside the loop
                        // over the session array, and sets the adapter again each time. The copy
                        // after the loop also covers an empty session array.
                        if (products.size() > 0) {
                            hideLoading();
                            productAdapter.notifyDataSetChanged();
                            recyclerView.setAdapter(productAdapter);
                            recyclerView.setVisibility(View.VISIBLE);
                            emptyCategoriesText.setVisibility(View.GONE);
                            emptyImage.setVisibility(View.GONE);
                        } else {
                            Log.e("OMG", "cat_filter_Size");
                            hideLoading();
                            recyclerView.setVisibility(View.GONE);
                            emptyCategoriesText.setVisibility(View.VISIBLE);
                            emptyImage.setVisibility(View.VISIBLE);
                        }


                    }
                }

                // This is the final view update of the size stage. A later size(numbers) or colour
                // stage may still replace the list.
                if (products.size() > 0) {
                    hideLoading();
                    productAdapter.notifyDataSetChanged();
                    recyclerView.setAdapter(productAdapter);
                    recyclerView.setVisibility(View.VISIBLE);
                    emptyCategoriesText.setVisibility(View.GONE);
                    emptyImage.setVisibility(View.GONE);
                } else {
                    Log.e("OMG", "cat_filter_Size");
                    hideLoading();
                    recyclerView.setVisibility(View.GONE);
                    emptyCategoriesText.setVisibility(View.VISIBLE);
                    emptyImage.setVisibility(View.VISIBLE);
                }

            }

            // Size(numbers) filter: child variants first, then the "size(numbers)" attribute options
            if ((cat_filter_Size_number.size() > 0)) {
            // This clears the size stage's products and its filterMatchedIds. With both size
            // filters set, the list and filterMatchedIds therefore reflect only the size(numbers)
            // matches.
            products.clear();
            addedIds.clear();
            filterMatchedIds.clear();
            parentDataList.clear();

                for (int j = 0; j < categories.length(); j++) {
                    JSONObject jsonObject = categories.getJSONObject(j);

                    if (jsonObject.has("parentData")) {
                        JSONObject objectParentData = jsonObject.getJSONObject("parentData");
                        JSONArray allChild = jsonObject.getJSONArray("allChild");


                        for (int k = 0; k < cat_filter_Size_number.size(); k++) {

                            for (int l = 0; l < allChild.length(); l++) {
                                Log.e("OMG", "cat_filter_Size_number : " + cat_filter_Size_number.size() + " == " + cat_filter_Size_number.get(k));

                                // The child key must be spelled "size(numbers)" exactly; only the
                                // value comparison ignores case.
                                if (allChild.getJSONObject(l).has("size(numbers)")) {

                                    if (allChild.getJSONObject(l).getString("size(numbers)").equalsIgnoreCase(cat_filter_Size_number.get(k))) {

                                        productId = objectParentData.getString("id");
                                        categoryId = objectParentData.getString("category_id");
                                        productName = objectParentData.getString("product_name");
                                        productTypeId = objectParentData.getString("product_type_id");
                                        description = objectParentData.getString("description");
                                        price = objectParentData.getString("price");
                                        discountPrice = objectParentData.getString("discount_price");
                                        advancePrice = objectParentData.getString("advance_price");
                                        fromDate = objectParentData.getString("from_date");
                                        toDate = objectParentData.getString("to_date");
                                        image = objectParentData.getString("image");
                                        video = objectParentData.getString("video");
                                        stock = objectParentData.getString("stock");

                                        if (objectParentData.has("dicount_percentage")) {
                                            discountPercent = objectParentData.getString("dicount_percentage");
                                        } else {
                                            discountPercent = "0";
                                        }


                                        if (image.contains(" ")) {
                                            image = image.replace(" ", "%20");
                                        }

                                        imageUrl = ApiUrls.storeAdminImagesUrl + image;

                                        // The restriction order is the same as in the size stage:
                                        // discountMatches, then priceMatches, then categoriesJson,
                                        // then no restriction.
                                        if (discountMatches.length() > 0) {
                                            for (int j2 = 0; j2 < discountMatches.length(); j2++) {
                                                JSONObject objectParentData2 = discountMatches.getJSONObject(j2);
                                                String proId = discountMatches.getJSONObject(j2).getString("id");
                                                if (proId.equalsIgnoreCase(productId)) {
                                                    if (addedIds.contains(productId)) {
                                                        Log.e("OMG", "contains = " + productId);
                                                    } else {
                                                        products.add(new ProductItem(productId, categoryId, description, toDate, fromDate, advancePrice, discountPrice, imageUrl, productName, price, productTypeId, video, discountPercent, stock));
                                                        addedIds.add(productId);
                                                        filterMatchedIds.add(productId);
                                                        Log.e("OMG", "size(numbers) Total_Data3 = " + k + " id = " + productId + " , price = " + price + " , dicount_percentage = " + discountPercent + " , product_name = " + productName + " , cat_filter_Size_number = " + allChild.getJSONObject(l).getString("size(numbers)"));
                                                        Log.e("OMG", "product_id = " + addedIds);


                                                    }

                                                    if ((!parentDataList.contains(objectParentData2))) {
                                                        parentDataList.add(objectParentData2);
                                                    }
                                                }
                                            }


                                        } else if (priceMatches.length()>0) {

                                            for (int j2 = 0; j2 < priceMatches.length(); j2++) {
                                                JSONObject objectParentData2 = priceMatches.getJSONObject(j2);
                                                String proId = priceMatches.getJSONObject(j2).getString("id");
                                                if (proId.equalsIgnoreCase(productId)) {
                                                    if (addedIds.contains(productId)) {
                                                        Log.e("OMG", "contains = " + productId);
                                                    } else {
                                                        products.add(new ProductItem(productId, categoryId, description, toDate, fromDate, advancePrice, discountPrice, imageUrl, productName, price, productTypeId, video, discountPercent, stock));
                                                        addedIds.add(productId);
                                                        filterMatchedIds.add(productId);
                                                        Log.e("OMG", "size(numbers) Total_Data2 = " + k + " id = " + productId + " , price = " + price + " , dicount_percentage = " + discountPercent + " , product_name = " + productName + " , cat_filter_Size_number = " + allChild.getJSONObject(l).getString("size(numbers)"));
                                                        Log.e("OMG", "product_id = " + addedIds);


                                                    }

                                                    if ((!parentDataList.contains(objectParentData2))) {
                                                        parentDataList.add(objectParentData2);
                                                    }
                                                }
                                            }



                                        } else if (categoriesJson.length()>0) {

                                            for (int j2 = 0; j2 < categoriesJson.length(); j2++) {
                                                JSONObject objectParentData2 = categoriesJson.getJSONObject(j2);
                                                String proId = categoriesJson.getJSONObject(j2).getString("id");
                                                if (proId.equalsIgnoreCase(productId)) {
                                                    if (addedIds.contains(productId)) {
                                                        Log.e("OMG", "contains = " + productId);
                                                    } else {
                                                        products.add(new ProductItem(productId, categoryId, description, toDate, fromDate, advancePrice, discountPrice, imageUrl, productName, price, productTypeId, video, discountPercent, stock));
                                                        addedIds.add(productId);
                                                        filterMatchedIds.add(productId);
                                                        Log.e("OMG", "size(numbers) Total_Data = " + k + " id = " + productId + " , price = " + price + " , dicount_percentage = " + discountPercent + " , product_name = " + productName + " , cat_filter_Size_number = " + allChild.getJSONObject(l).getString("size(numbers)"));
                                                        Log.e("OMG", "product_id = " + addedIds);


                                                    }

                                                    if ((!parentDataList.contains(objectParentData2))) {
                                                        parentDataList.add(objectParentData2);
                                                    }
                                                }
                                            }



                                        }else {

                                            // No earlier stage left results in any array, so any
                                            // size(numbers) match is kept.
                                            if (addedIds.contains(productId)) {
                                                Log.e("OMG", "contains = " + productId);
                                            } else {
                                                products.add(new ProductItem(productId, categoryId, description, toDate, fromDate, advancePrice, discountPrice, imageUrl, productName, price, productTypeId, video, discountPercent, stock));
                                                addedIds.add(productId);
                                                filterMatchedIds.add(productId);
                                                Log.e("OMG", "size(numbers) = " + k + " id = " + productId + " , price = " + price + " , dicount_percentage = " + discountPercent + " , product_name = " + productName + " , cat_filter_Size_number = " + allChild.getJSONObject(l).getString("size(numbers)"));
                                                Log.e("OMG", "product_id = " + addedIds);


                                            }

                                            if ((!parentDataList.contains(objectParentData))) {

                                                parentDataList.add(objectParentData);

                                            }
                                        }


                                    }
                                }

                            }

                            // As in the size stage, the att_opt option list is a second route to a
                            // match. It goes through the same restriction and addedIds checks.
                            if (jsonObject.has("att_opt")) {

                                JSONArray attOpt = jsonObject.getJSONArray("att_opt");

                                for (int c = 0; c < attOpt.length(); c++) {
                                    JSONObject objectAttOpt = attOpt.getJSONObject(c);

                                    String attributeName = objectAttOpt.getString("attribute_label");

                                    // The label "size(numbers)" is compared without regard to
                                    // case.
                                    if (attributeName.equalsIgnoreCase("size(numbers)")) {

                                        if (objectAttOpt.has("values")) {

                                            JSONArray variants = objectAttOpt.getJSONArray("values");


                                            for (int d = 0; d < variants.length(); d++) {

                                                Log.e("OMG", "cat_filter_Size_number : " + cat_filter_Size_number.size() + " == " + cat_filter_Size_number.get(k));

                                                if (variants.getJSONObject(d).has("attribute_option_name")) {


                                                    if(variants.getJSONObject(d).getString("attribute_option_name").equalsIgnoreCase(cat_filter_Size_number.get(k))){

                                                        productId = objectParentData.getString("id");
                                                        categoryId = objectParentData.getString("category_id");
                                                        productName = objectParentData.getString("product_name");
                                                        productTypeId = objectParentData.getString("product_type_id");
                                                        description = objectParentData.getString("description");
                                                        price = objectParentData.getString("price");
                                                        discountPrice = objectParentData.getString("discount_price");
                                                        advancePrice = objectParentData.getString("advance_price");
                                                        fromDate = objectParentData.getString("from_date");
                                                        toDate = objectParentData.getString("to_date");
                                                        image = objectParentData.getString("image");
                                                        video = objectParentData.getString("video");
                                                        stock = objectParentData.getString("stock");

                                                        if (objectParentData.has("dicount_percentage")) {
                                                            discountPercent = objectParentData.getString("dicount_percentage");
                                                        } else {
                                                            discountPercent = "0";
                                                        }


                                                        if (image.contains(" ")) {
                                                            image = image.replace(" ", "%20");
                                                        }

                                                        imageUrl = ApiUrls.storeAdminImagesUrl + image;

                                                        if (discountMatches.length() > 0) {
                                                            for (int j2 = 0; j2 < discountMatches.length(); j2++) {
                                                                JSONObject objectParentData2 = discountMatches.getJSONObject(j2);
                                                                String proId = discountMatches.getJSONObject(j2).getString("id");
                                                                if (proId.equalsIgnoreCase(productId)) {
                                                                    if (addedIds.contains(productId)) {
                                                                        Log.e("OMG", "contains = " + productId);
                                                                    } else {
                                                                        products.add(new ProductItem(productId, categoryId, description, toDate, fromDate, advancePrice, discountPrice, imageUrl, productName, price, productTypeId, video, discountPercent, stock));
                                                                        addedIds.add(productId);
                                                                        filterMatchedIds.add(productId);
                                                                        Log.e("OMG", "size(numbers) Total_Data3 = " + k + " id = " + productId + " , price = " + price + " , dicount_percentage = " + discountPercent + " , product_name = " + productName + " , cat_filter_Size_number = " + variants.getJSONObject(d).getString("attribute_option_name"));
                                                                        Log.e("OMG", "product_id = " + addedIds);

                                                                    }

                                                                    if ((!parentDataList.contains(objectParentData2))) {
                                                                        parentDataList.add(objectParentData2);
                                                                    }
                                                                }
                                                            }


                                                        } else if (priceMatches.length()>0) {

                                                            for (int j2 = 0; j2 < priceMatches.length(); j2++) {
                                                                JSONObject objectParentData2 = priceMatches.getJSONObject(j2);
                                                                String proId = priceMatches.getJSONObject(j2).getString("id");
                                                                if (proId.equalsIgnoreCase(productId)) {
                                                                    if (addedIds.contains(productId)) {
                                                                        Log.e("OMG", "contains = " + productId);
                                                                    } else {
                                                                        products.add(new ProductItem(productId, categoryId, description, toDate, fromDate, advancePrice, discountPrice, imageUrl, productName, price, productTypeId, video, discountPercent, stock));
                                                                        addedIds.add(productId);
                                                                        filterMatchedIds.add(productId);
                                                                        Log.e("OMG", "size(numbers) Total_Data2 = " + k + " id = " + productId + " , price = " + price + " , dicount_percentage = " + discountPercent + " , product_name = " + productName + " , cat_filter_Size_number = " + variants.getJSONObject(d).getString("attribute_option_name"));
                                                                        Log.e("OMG", "product_id = " + addedIds);

                                                                    }

                                                                    if ((!parentDataList.contains(objectParentData2))) {
                                                                        parentDataList.add(objectParentData2);
                                                                    }
                                                                }
                                                            }



                                                        }else if (categoriesJson.length()>0) {

                                                            for (int j2 = 0; j2 < categoriesJson.length(); j2++) {
                                                                JSONObject objectParentData2 = categoriesJson.getJSONObject(j2);
                                                                String proId = categoriesJson.getJSONObject(j2).getString("id");
                                                                if (proId.equalsIgnoreCase(productId)) {
                                                                    if (addedIds.contains(productId)) {
                                                                        Log.e("OMG", "contains = " + productId);
                                                                    } else {
                                                                        products.add(new ProductItem(productId, categoryId, description, toDate, fromDate, advancePrice, discountPrice, imageUrl, productName, price, productTypeId, video, discountPercent, stock));
                                                                        addedIds.add(productId);
                                                                        filterMatchedIds.add(productId);
                                                                        Log.e("OMG", "size(numbers) Total_Data = " + k + " id = " + productId + " , price = " + price + " , dicount_percentage = " + discountPercent + " , product_name = " + productName + " , cat_filter_Size_number = " + variants.getJSONObject(d).getString("attribute_option_name"));
                                                                        Log.e("OMG", "product_id = " + addedIds);

                                                                    }

                                                                    if ((!parentDataList.contains(objectParentData2))) {
                                                                        parentDataList.add(objectParentData2);
                                                                    }
                                                                }
                                                            }



                                                        }else {

                                                            if (addedIds.contains(productId)) {
                                                                Log.e("OMG", "contains = " + productId);
                                                            } else {
                                                                products.add(new ProductItem(productId, categoryId, description, toDate, fromDate, advancePrice, discountPrice, imageUrl, productName, price, productTypeId, video, discountPercent, stock));
                                                                addedIds.add(productId);
                                                                filterMatchedIds.add(productId);
                                                                Log.e("OMG", "size(numbers) = " + k + " id = " + productId + " , price = " + price + " , dicount_percentage = " + discountPercent + " , product_name = " + productName + " , cat_filter_Size_number = " + variants.getJSONObject(d).getString("attribute_option_name"));
                                                                Log.e("OMG", "product_id = " + addedIds);

                                                            }

                                                            if ((!parentDataList.contains(objectParentData))) {

                                                                parentDataList.add(objectParentData);

                                                            }
                                                        }



                                                    }



                                                }


                                            }


                                        }

                                    }


                                }
                            }

                        }

                        // This block runs per entry inside the loop, like the one in the size
                        // stage.
                        if (products.size() > 0) {
                            hideLoading();
                            productAdapter.notifyDataSetChanged();
                            recyclerView.setAdapter(productAdapter);
                            recyclerView.setVisibility(View.VISIBLE);
                            emptyCategoriesText.setVisibility(View.GONE);
                            emptyImage.setVisibility(View.GONE);
                        } else {
                            Log.e("OMG", "cat_filter_Size_number");
                            hideLoading();
                            recyclerView.setVisibility(View.GONE);
                            emptyCategoriesText.setVisibility(View.VISIBLE);
                            emptyImage.setVisibility(View.VISIBLE);
                        }


                    }


                }

                if (products.size() > 0) {
                    hideLoading();
                    productAdapter.notifyDataSetChanged();
                    recyclerView.setAdapter(productAdapter);
                    recyclerView.setVisibility(View.VISIBLE);
                    emptyCategoriesText.setVisibility(View.GONE);
                    emptyImage.setVisibility(View.GONE);
                } else {
                    Log.e("OMG", "cat_filter_Size_number");
                    hideLoading();
                    recyclerView.setVisibility(View.GONE);
                    emptyCategoriesText.setVisibility(View.VISIBLE);
                    emptyImage.setVisibility(View.VISIBLE);
                }

            }

            // Colour filter; with a size filter active only size-matched products are kept
            if ((cat_filter_Colour.size() > 0)) {
                // filterMatchedIds is not cleared here. It still holds the ids from the last size
                // stage that ran, and the intersection checks below rely on them.
                products.clear();
                addedIds.clear();
                parentDataList.clear();

                Log.e("OMG", "main_array.length() = "+ categories.length());

                for (int j = 0; j < categories.length(); j++) {
                    JSONObject jsonObject = categories.getJSONObject(j);

                    if (jsonObject.has("parentData")) {
                        JSONObject objectParentData = jsonObject.getJSONObject("parentData");
                        JSONArray allChild = jsonObject.getJSONArray("allChild");


                        for (int k = 0; k < cat_filter_Colour.size(); k++) {

                            for (int l = 0; l < allChild.length(); l++) {
                                Log.e("OMG", "cat_filter_Colour : " + cat_filter_Colour.size() + " == " + cat_filter_Colour.get(k));

                                // The child key must be spelled "Color" exactly. The selected
                                // colour is compared to its value without regard to case.
                                if (allChild.getJSONObject(l).has("Color")) {

                                    if (allChild.getJSONObject(l).getString("Color").equalsIgnoreCase(cat_filter_Colour.get(k))) {

                                        productId = objectParentData.getString("id");
                                        categoryId = objectParentData.getString("category_id");
                                        productName = objectParentData.getString("product_name");
                                        productTypeId = objectParentData.getString("product_type_id");
                                        description = objectParentData.getString("description");
                                        price = objectParentData.getString("price");
                                        discountPrice = objectParentData.getString("discount_price");
                                        advancePrice = objectParentData.getString("advance_price");
                                        fromDate = objectParentData.getString("from_date");
                                        toDate = objectParentData.getString("to_date");
                                        image = objectParentData.getString("image");
                                        video = objectParentData.getString("video");
                                        stock = objectParentData.getString("stock");

                                        Log.e("OMG", "id = "+ productId);

                                        if (objectParentData.has("dicount_percentage")) {
                                            discountPercent = objectParentData.getString("dicount_percentage");
                                        } else {
                                            discountPercent = "0";
                                        }


                                        if (image.contains(" ")) {
                                            image = image.replace(" ", "%20");
                                        }

                                        imageUrl = ApiUrls.storeAdminImagesUrl + image;

                                        // The colour stage checks attributesJson before the three
                                        // arrays the size stages use; after that the restriction
                                        // order is the same.
                                        if (attributesJson.length() > 0) {
                                            for (int j2 = 0; j2 < attributesJson.length(); j2++) {
                                                JSONObject objectParentData2 = attributesJson.getJSONObject(j2);
                                                String proId = attributesJson.getJSONObject(j2).getString("id");
                                                if (proId.equalsIgnoreCase(productId)) {
                                                    if (addedIds.contains(productId)) {
                                                        Log.e("OMG", "contains = " + productId);
                                                    } else if (cat_filter_Size.size() > 0) {
                                                        if (filterMatchedIds.contains(productId)) {
                                                            products.add(new ProductItem(productId, categoryId, description, toDate, fromDate, advancePrice, discountPrice, imageUrl, productName, price, productTypeId, video, discountPercent, stock));
                                                            addedIds.add(productId);
                                                            Log.e("OMG", "Color Total_Data4= " + k + " id = " + productId + " , price = " + price + " , dicount_percentage = " + discountPercent + " , product_name = " + productName + " , cat_filter_Colour = " + allChild.getJSONObject(l).getString("Color"));
                                                            Log.e("OMG", "product_id = " + addedIds);
                                                        } else {
                                                            Log.e("OMG", "cat_filter_Size = " + cat_filter_Size.size() + " , id = " + productId);
                                                        }
                                                    } else if (cat_filter_Size_number.size() > 0) {
                                                        if (filterMatchedIds.contains(productId)) {
                                                            products.add(new ProductItem(productId, categoryId, description, toDate, fromDate, advancePrice, discountPrice, imageUrl, productName, price, productTypeId, video, discountPercent, stock));
                                                            addedIds.add(productId);
                                                            Log.e("OMG", "Color Total_Data4= " + k + " id = " + productId + " , price = " + price + " , dicount_percentage = " + discountPercent + " , product_name = " + productName + " , cat_filter_Colour = " + allChild.getJSONObject(l).getString("Color"));
                                                            Log.e("OMG", "product_id = " + addedIds);
                                                        } else {
                                                            Log.e("OMG", "cat_filter_Size_number = " + cat_filter_Size_number.size() + " , id = " + productId);
                                                        }
                                                    } else {
                                                        // With neither size filter set, any colour match
                                                        // that passes the restriction is kept.
                                                        products.add(new ProductItem(productId, categoryId, description, toDate, fromDate, advancePrice, discountPrice, imageUrl, productName, price, productTypeId, video, discountPercent, stock));
                                                        addedIds.add(productId);
                                                        Log.e("OMG", "Color Total_Data4= " + k + " id = " + productId + " , price = " + price + " , dicount_percentage = " + discountPercent + " , product_name = " + productName + " , cat_filter_Colour = " + allChild.getJSONObject(l).getString("Color"));
                                                        Log.e("OMG", "product_id = " + addedIds);
                                                    }

                                                    if ((!parentDataList.contains(objectParentData2))) {
                                                        parentDataList.add(objectParentData2);
                                                    }
                                                }
                                            }

                                        } else if (discountMatches.length() > 0) {
                                            for (int j2 = 0; j2 < discountMatches.length(); j2++) {
                                                JSONObject objectParentData2 = discountMatches.getJSONObject(j2);
                                                String proId = discountMatches.getJSONObject(j2).getString("id");
                                                if (proId.equalsIgnoreCase(productId)) {
                                                    if (addedIds.contains(productId)) {
                                                        Log.e("OMG", "contains = " + productId);
                                                    } else if (cat_filter_Size.size() > 0) {
                                                        if (filterMatchedIds.contains(productId)) {
                                                            products.add(new ProductItem(productId, categoryId, description, toDate, fromDate, advancePrice, discountPrice, imageUrl, productName, price, productTypeId, video, discountPercent, stock));
                                                            addedIds.add(productId);
                                                            Log.e("OMG", "Color Total_Data4= " + k + " id = " + productId + " , price = " + price + " , dicount_percentage = " + discountPercent + " , product_name = " + productName + " , cat_filter_Colour = " + allChild.getJSONObject(l).getString("Color"));
                                                            Log.e("OMG", "product_id = " + addedIds);
                                                        } else {
                                                            Log.e("OMG", "cat_filter_Size = " + cat_filter_Size.size() + " , id = " + productId);
                                                        }
                                                    } else if (cat_filter_Size_number.size() > 0) {
                                                        if (filterMatchedIds.contains(productId)) {
                                                            products.add(new ProductItem(productId, categoryId, description, toDate, fromDate, advancePrice, discountPrice, imageUrl, productName, price, productTypeId, video, discountPercent, stock));
                                                            addedIds.add(productId);
                                                            Log.e("OMG", "Color Total_Data4= " + k + " id = " + productId + " , price = " + price + " , dicount_percentage = " + discountPercent + " , product_name = " + productName + " , cat_filter_Colour = " + allChild.getJSONObject(l).getString("Color"));
                                                            Log.e("OMG", "product_id = " + addedIds);
                                                        } else {
                                                            Log.e("OMG", "cat_filter_Size_number = " + cat_filter_Size_number.size() + " , id = " + productId);
                                                        }
                                                    } else {
                                                        products.add(new ProductItem(productId, categoryId, description, toDate, fromDate, advancePrice, discountPrice, imageUrl, productName, price, productTypeId, video, discountPercent, stock));
                                                        addedIds.add(productId);
                                                        Log.e("OMG", "Color Total_Data3= " + k + " id = " + productId + " , price = " + price + " , dicount_percentage = " + discountPercent + " , product_name = " + productName + " , cat_filter_Colour = " + allChild.getJSONObject(l).getString("Color"));
                                                        Log.e("OMG", "product_id = " + addedIds);
                                                    }

                                                    if ((!parentDataList.contains(objectParentData2))) {
                                                        parentDataList.add(objectParentData2);
                                                    }
                                                }
                                            }

                                        } else if (priceMatches.length() > 0) {
                                            for (int j2 = 0; j2 < priceMatches.length(); j2++) {
                                                JSONObject objectParentData2 = priceMatches.getJSONObject(j2);
                                                String proId = priceMatches.getJSONObject(j2).getString("id");
                                                if (proId.equalsIgnoreCase(productId)) {
                                                    if (addedIds.contains(productId)) {
                                                        Log.e("OMG", "contains = " + productId);
                                                    } else if (cat_filter_Size.size() > 0) {
                                                        if (filterMatchedIds.contains(productId)) {
                                                            products.add(new ProductItem(productId, categoryId, description, toDate, fromDate, advancePrice, discountPrice, imageUrl, productName, price, productTypeId, video, discountPercent, stock));
                                                            addedIds.add(productId);
                                                            Log.e("OMG", "Color Total_Data4= " + k + " id = " + productId + " , price = " + price + " , dicount_percentage = " + discountPercent + " , product_name = " + productName + " , cat_filter_Colour = " + allChild.getJSONObject(l).getString("Color"));
                                                            Log.e("OMG", "product_id = " + addedIds);
                                                        } else {
                                                            Log.e("OMG", "cat_filter_Size = " + cat_filter_Size.size() + " , id = " + productId);
                                                        }
                                                    } else if (cat_filter_Size_number.size() > 0) {
                                                        if (filterMatchedIds.contains(productId)) {
                                                            products.add(new ProductItem(productId, categoryId, description, toDate, fromDate, advancePrice, discountPrice, imageUrl, productName, price, productTypeId, video, discountPercent, stock));
                                                            addedIds.add(productId);
                                                            Log.e("OMG", "Color Total_Data4= " + k + " id = " + productId + " , price = " + price + " , dicount_percentage = " + discountPercent + " , product_name = " + productName + " , cat_filter_Colour = " + allChild.getJSONObject(l).getString("Color"));
                                                            Log.e("OMG", "product_id = " + addedIds);
                                                        } else {
                                                            Log.e("OMG", "cat_filter_Size_number = " + cat_filter_Size_number.size() + " , id = " + productId);
                                                        }
                                                    } else {
                                                        products.add(new ProductItem(productId, categoryId, description, toDate, fromDate, advancePrice, discountPrice, imageUrl, productName, price, productTypeId, video, discountPercent, stock));
                                                        addedIds.add(productId);
                                                        Log.e("OMG", "Color Total_Data2= " + k + " id = " + productId + " , price = " + price + " , dicount_percentage = " + discountPercent + " , product_name = " + productName + " , cat_filter_Colour = " + allChild.getJSONObject(l).getString("Color"));
                                                        Log.e("OMG", "product_id = " + addedIds);
                                                    }

                                                    if ((!parentDataList.contains(objectParentData2))) {
                                                        parentDataList.add(objectParentData2);
                                                    }
                                                }
                                            }

                                        } else if (categoriesJson.length() > 0) {
                                            for (int j2 = 0; j2 < categoriesJson.length(); j2++) {
                                                JSONObject objectParentData2 = categoriesJson.getJSONObject(j2);
                                                String proId = categoriesJson.getJSONObject(j2).getString("id");
                                                if (proId.equalsIgnoreCase(productId)) {
                                                    if (addedIds.contains(productId)) {
                                                        Log.e("OMG", "contains = " + productId);
                                                    } else if (cat_filter_Size.size() > 0) {
                                                        if (filterMatchedIds.contains(productId)) {
                                                            products.add(new ProductItem(productId, categoryId, description, toDate, fromDate, advancePrice, discountPrice, imageUrl, productName, price, productTypeId, video, discountPercent, stock));
                                                            addedIds.add(productId);
                                                            Log.e("OMG", "Color Total_Data = " + k + " id = " + productId + " , price = " + price + " , dicount_percentage = " + discountPercent + " , product_name = " + productName + " , cat_filter_Colour = " + allChild.getJSONObject(l).getString("Color"));
                                                            Log.e("OMG", "product_id = " + addedIds);
                                                        } else {
                                                            Log.e("OMG", "cat_filter_Size = " + cat_filter_Size.size() + " , id = " + productId);
                                                        }
                                                    } else if (cat_filter_Size_number.size() > 0) {
                                                        if (filterMatchedIds.contains(productId)) {
                                                            products.add(new ProductItem(productId, categoryId, description, toDate, fromDate, advancePrice, discountPrice, imageUrl, productName, price, productTypeId, video, discountPercent, stock));
                                                            addedIds.add(productId);
                                                            Log.e("OMG", "Color Total_Data = " + k + " id = " + productId + " , price = " + price + " , dicount_percentage = " + discountPercent + " , product_name = " + productName + " , cat_filter_Colour = " + allChild.getJSONObject(l).getString("Color"));
                                                            Log.e("OMG", "product_id = " + addedIds);
                                                        } else {
                                                            Log.e("OMG", "cat_filter_Size_number = " + cat_filter_Size_number.size() + " , id = " + productId);
                                                        }
                                                    } else {
                                                        products.add(new ProductItem(productId, categoryId, description, toDate, fromDate, advancePrice, discountPrice, imageUrl, productName, price, productTypeId, video, discountPercent, stock));
                                                        addedIds.add(productId);
                                                        Log.e("OMG", "Color Total_Data= " + k + " id = " + productId + " , price = " + price + " , dicount_percentage = " + discountPercent + " , product_name = " + productName + " , cat_filter_Colour = " + allChild.getJSONObject(l).getString("Color"));
                                                        Log.e("OMG", "product_id = " + addedIds);
                                                    }

                                                    if ((!parentDataList.contains(objectParentData2))) {
                                                        parentDataList.add(objectParentData2);
                                                    }
                                                }
                                            }

                                        } else {

                                            // No restricting array holds anything here. The only
                                            // remaining limit is the size intersection, when a
                                            // size filter is set.
                                            if (addedIds.contains(productId)) {
                                                Log.e("OMG", "contains = " + productId);
                                            } else if (cat_filter_Size.size() > 0) {
                                                if (filterMatchedIds.contains(productId)) {
                                                    parentDataList.add(objectParentData);
                                                    products.add(new ProductItem(productId, categoryId, description, toDate, fromDate, advancePrice, discountPrice, imageUrl, productName, price, productTypeId, video, discountPercent, stock));
                                                    addedIds.add(productId);
                                                    Log.e("OMG", "Color 22 = " + k + " id = " + productId + " , price = " + price + " , dicount_percentage = " + discountPercent + " , product_name = " + productName + " , cat_filter_Colour = " + allChild.getJSONObject(l).getString("Color"));
                                                    Log.e("OMG", "product_id = " + addedIds);
                                                } else {
                                                    Log.e("OMG", "cat_filter_Size = " + cat_filter_Size.size() + " , id = " + productId);
                                                }
                                            } else if (cat_filter_Size_number.size() > 0) {
                                                if (filterMatchedIds.contains(productId)) {
                                                    parentDataList.add(objectParentData);
                                                    products.add(new ProductItem(productId, categoryId, description, toDate, fromDate, advancePrice, discountPrice, imageUrl, productName, price, productTypeId, video, discountPercent, stock));
                                                    addedIds.add(productId);
                                                    Log.e("OMG", "Color 22 = " + k + " id = " + productId + " , price = " + price + " , dicount_percentage = " + discountPercent + " , product_name = " + productName + " , cat_filter_Colour = " + allChild.getJSONObject(l).getString("Color"));
                                                    Log.e("OMG", "product_id = " + addedIds);
                                                } else {
                                                    Log.e("OMG", "cat_filter_Size_number = " + cat_filter_Size_number.size() + " , id = " + productId);
                                                }
                                            } else {
                                                products.add(new ProductItem(productId, categoryId, description, toDate, fromDate, advancePrice, discountPrice, imageUrl, productName, price, productTypeId, video, discountPercent, stock));
                                                addedIds.add(productId);
                                                Log.e("OMG", "Color = " + k + " id = " + productId + " , price = " + price + " , dicount_percentage = " + discountPercent + " , product_name = " + productName + " , cat_filter_Colour = " + allChild.getJSONObject(l).getString("Color"));
                                                Log.e("OMG", "product_id = " + addedIds);
                                            }

                                            if ((!parentDataList.contains(objectParentData))) {

                                                parentDataList.add(objectParentData);

                                            }
                                        }


                                    }

                                }

                            }

                            // A second route to a colour match is the att_opt option list labelled
                            // "Color", compared without regard to case. It follows the same
                            // restriction and intersection rules as above.
                            if (jsonObject.has("att_opt")) {

                                JSONArray attOpt = jsonObject.getJSONArray("att_opt");

                                for (int c = 0; c < attOpt.length(); c++) {
                                    JSONObject objectAttOpt = attOpt.getJSONObject(c);

                                    if (objectAttOpt.getString("attribute_label").equalsIgnoreCase("Color")) {

                                        if (objectAttOpt.has("values")) {

                                            JSONArray variants = objectAttOpt.getJSONArray("values");


                                            for (int d = 0; d < variants.length(); d++) {

                                                Log.e("OMG", "cat_filter_Colour : " + cat_filter_Colour.size() + " == " + cat_filter_Colour.get(k));

                                                if (variants.getJSONObject(d).has("attribute_option_name")) {


                                                    if(variants.getJSONObject(d).getString("attribute_option_name").equalsIgnoreCase(cat_filter_Colour.get(k))){

                                                        productId = objectParentData.getString("id");
                                                        categoryId = objectParentData.getString("category_id");
                                                        productName = objectParentData.getString("product_name");
                                                        productTypeId = objectParentData.getString("product_type_id");
                                                        description = objectParentData.getString("description");
                                                        price = objectParentData.getString("price");
                                                        discountPrice = objectParentData.getString("discount_price");
                                                        advancePrice = objectParentData.getString("advance_price");
                                                        fromDate = objectParentData.getString("from_date");
                                                        toDate = objectParentData.getString("to_date");
                                                        image = objectParentData.getString("image");
                                                        video = objectParentData.getString("video");
                                                        stock = objectParentData.getString("stock");

                                                        Log.e("OMG", "id = "+ productId);

                                                        if (objectParentData.has("dicount_percentage")) {
                                                            discountPercent = objectParentData.getString("dicount_percentage");
                                                        } else {
                                                            discountPercent = "0";
                                                        }


                                                        if (image.contains(" ")) {
                                                            image = image.replace(" ", "%20");
                                                        }

                                                        imageUrl = ApiUrls.storeAdminImagesUrl + image;

                                                        if (attributesJson.length() > 0) {
                                                            for (int j2 = 0; j2 < attributesJson.length(); j2++) {
                                                                JSONObject objectParentData2 = attributesJson.getJSONObject(j2);
                                                                String proId = attributesJson.getJSONObject(j2).getString("id");
                                                                if (proId.equalsIgnoreCase(productId)) {
                                                                    if (addedIds.contains(productId)) {
                                                                        Log.e("OMG", "contains = " + productId);
                                                                    } else if (cat_filter_Size.size() > 0) {
                                                                        if (filterMatchedIds.contains(productId)) {
                                                                            products.add(new ProductItem(productId, categoryId, description, toDate, fromDate, advancePrice, discountPrice, imageUrl, productName, price, productTypeId, video, discountPercent, stock));
                                                                            addedIds.add(productId);
                                                                            Log.e("OMG", "Color Total_Data4= " + k + " id = " + productId + " , price = " + price + " , dicount_percentage = " + discountPercent + " , product_name = " + productName + " , cat_filter_Colour = " + variants.getJSONObject(d).getString("attribute_option_name"));
                                                                            Log.e("OMG", "product_id = " + addedIds);
                                                                        } else {
                                                                            Log.e("OMG", "cat_filter_Size = " + cat_filter_Size.size() + " , id = " + productId);
                                                                        }
                                                                    } else if (cat_filter_Size_number.size() > 0) {
                                                                        if (filterMatchedIds.contains(productId)) {
                                                                            products.add(new ProductItem(productId, categoryId, description, toDate, fromDate, advancePrice, discountPrice, imageUrl, productName, price, productTypeId, video, discountPercent, stock));
                                                                            addedIds.add(productId);
                                                                            Log.e("OMG", "Color Total_Data4= " + k + " id = " + productId + " , price = " + price + " , dicount_percentage = " + discountPercent + " , product_name = " + productName + " , cat_filter_Colour = " + variants.getJSONObject(d).getString("attribute_option_name"));
                                                                            Log.e("OMG", "product_id = " + addedIds);
                                                                        } else {
                                                                            Log.e("OMG", "cat_filter_Size_number = " + cat_filter_Size_number.size() + " , id = " + productId);
                                                                        }
                                                                    } else {
                                                                        products.add(new ProductItem(productId, categoryId, description, toDate, fromDate, advancePrice, discountPrice, imageUrl, productName, price, productTypeId, video, discountPercent, stock));
                                                                        addedIds.add(productId);
                                                                        Log.e("OMG", "Color Total_Data4= " + k + " id = " + productId + " , price = " + price + " , dicount_percentage = " + discountPercent + " , product_name = " + productName + " , cat_filter_Colour = " + variants.getJSONObject(d).getString("attribute_option_name"));
                                                                        Log.e("OMG", "product_id = " + addedIds);
                                                                    }

                                                                    if ((!parentDataList.contains(objectParentData2))) {
                                                                        parentDataList.add(objectParentData2);
                                                                    }
                                                                }
                                                            }

                                                        } else if (discountMatches.length() > 0) {
                                                            for (int j2 = 0; j2 < discountMatches.length(); j2++) {
                                                                JSONObject objectParentData2 = discountMatches.getJSONObject(j2);
                                                                String proId = discountMatches.getJSONObject(j2).getString("id");
                                                                if (proId.equalsIgnoreCase(productId)) {
                                                                    if (addedIds.contains(productId)) {
                                                                        Log.e("OMG", "contains = " + productId);
                                                                    } else if (cat_filter_Size.size() > 0) {
                                                                        if (filterMatchedIds.contains(productId)) {
                                                                            products.add(new ProductItem(productId, categoryId, description, toDate, fromDate, advancePrice, discountPrice, imageUrl, productName, price, productTypeId, video, discountPercent, stock));
                                                                            addedIds.add(productId);
                                                                            Log.e("OMG", "Color Total_Data4= " + k + " id = " + productId + " , price = " + price + " , dicount_percentage = " + discountPercent + " , product_name = " + productName + " , cat_filter_Colour = " + variants.getJSONObject(d).getString("attribute_option_name"));
                                                                            Log.e("OMG", "product_id = " + addedIds);
                                                                        } else {
                                                                            Log.e("OMG", "cat_filter_Size = " + cat_filter_Size.size() + " , id = " + productId);
                                                                        }
                                                                    } else if (cat_filter_Size_number.size() > 0) {
                                                                        if (filterMatchedIds.contains(productId)) {
                                                                            products.add(new ProductItem(productId, categoryId, description, toDate, fromDate, advancePrice, discountPrice, imageUrl, productName, price, productTypeId, video, discountPercent, stock));
                                                                            addedIds.add(productId);
                                                                            Log.e("OMG", "Color Total_Data4= " + k + " id = " + productId + " , price = " + price + " , dicount_percentage = " + discountPercent + " , product_name = " + productName + " , cat_filter_Colour = " + variants.getJSONObject(d).getString("attribute_option_name"));
                                                                            Log.e("OMG", "product_id = " + addedIds);
                                                                        } else {
                                                                            Log.e("OMG", "cat_filter_Size_number = " + cat_filter_Size_number.size() + " , id = " + productId);
                                                                        }
                                                                    } else {
                                                                        products.add(new ProductItem(productId, categoryId, description, toDate, fromDate, advancePrice, discountPrice, imageUrl, productName, price, productTypeId, video, discountPercent, stock));
                                                                        addedIds.add(productId);
                                                                        Log.e("OMG", "Color Total_Data3= " + k + " id = " + productId + " , price = " + price + " , dicount_percentage = " + discountPercent + " , product_name = " + productName + " , cat_filter_Colour = " + variants.getJSONObject(d).getString("attribute_option_name"));
                                                                        Log.e("OMG", "product_id = " + addedIds);
                                                                    }

                                                                    if ((!parentDataList.contains(objectParentData2))) {
                                                                        parentDataList.add(objectParentData2);
                                                                    }
                                                                }
                                                            }

                                                        } else if (priceMatches.length() > 0) {
                                                            for (int j2 = 0; j2 < priceMatches.length(); j2++) {
                                                                JSONObject objectParentData2 = priceMatches.getJSONObject(j2);
                                                                String proId = priceMatches.getJSONObject(j2).getString("id");
                                                                if (proId.equalsIgnoreCase(productId)) {
                                                                    if (addedIds.contains(productId)) {
                                                                        Log.e("OMG", "contains = " + productId);
                                                                    } else if (cat_filter_Size.size() > 0) {
                                                                        if (filterMatchedIds.contains(productId)) {
                                                                            products.add(new ProductItem(productId, categoryId, description, toDate, fromDate, advancePrice, discountPrice, imageUrl, productName, price, productTypeId, video, discountPercent, stock));
                                                                            addedIds.add(productId);
                                                                            Log.e("OMG", "Color Total_Data4= " + k + " id = " + productId + " , price = " + price + " , dicount_percentage = " + discountPercent + " , product_name = " + productName + " , cat_filter_Colour = " + variants.getJSONObject(d).getString("attribute_option_name"));
                                                                            Log.e("OMG", "product_id = " + addedIds);
                                                                        } else {
                                                                            Log.e("OMG", "cat_filter_Size = " + cat_filter_Size.size() + " , id = " + productId);
                                                                        }
                                                                    } else if (cat_filter_Size_number.size() > 0) {
                                                                        if (filterMatchedIds.contains(productId)) {
                                                                            products.add(new ProductItem(productId, categoryId, description, toDate, fromDate, advancePrice, discountPrice, imageUrl, productName, price, productTypeId, video, discountPercent, stock));
                                                                            addedIds.add(productId);
                                                                            Log.e("OMG", "Color Total_Data4= " + k + " id = " + productId + " , price = " + price + " , dicount_percentage = " + discountPercent + " , product_name = " + productName + " , cat_filter_Colour = " + variants.getJSONObject(d).getString("attribute_option_name"));
                                                                            Log.e("OMG", "product_id = " + addedIds);
                                                                        } else {
                                                                            Log.e("OMG", "cat_filter_Size_number = " + cat_filter_Size_number.size() + " , id = " + productId);
                                                                        }
                                                                    } else {
                                                                        products.add(new ProductItem(productId, categoryId, description, toDate, fromDate, advancePrice, discountPrice, imageUrl, productName, price, productTypeId, video, discountPercent, stock));
                                                                        addedIds.add(productId);
                                                                        Log.e("OMG", "Color Total_Data2= " + k + " id = " + productId + " , price = " + price + " , dicount_percentage = " + discountPercent + " , product_name = " + productName + " , cat_filter_Colour = " + variants.getJSONObject(d).getString("attribute_option_name"));
                                                                        Log.e("OMG", "product_id = " + addedIds);
                                                                    }

                                                                    if ((!parentDataList.contains(objectParentData2))) {
                                                                        parentDataList.add(objectParentData2);
                                                                    }
                                                                }
                                                            }

                                                        } else if (categoriesJson.length() > 0) {
                                                            for (int j2 = 0; j2 < categoriesJson.length(); j2++) {
                                                                JSONObject objectParentData2 = categoriesJson.getJSONObject(j2);
                                                                String proId = categoriesJson.getJSONObject(j2).getString("id");
                                                                if (proId.equalsIgnoreCase(productId)) {
                                                                    if (addedIds.contains(productId)) {
                                                                        Log.e("OMG", "contains = " + productId);
                                                                    } else if (cat_filter_Size.size() > 0) {
                                                                        if (filterMatchedIds.contains(productId)) {
                                                                            products.add(new ProductItem(productId, categoryId, description, toDate, fromDate, advancePrice, discountPrice, imageUrl, productName, price, productTypeId, video, discountPercent, stock));
                                                                            addedIds.add(productId);
                                                                            Log.e("OMG", "Color Total_Data = " + k + " id = " + productId + " , price = " + price + " , dicount_percentage = " + discountPercent + " , product_name = " + productName + " , cat_filter_Colour = " + variants.getJSONObject(d).getString("attribute_option_name"));
                                                                            Log.e("OMG", "product_id = " + addedIds);
                                                                        } else {
                                                                            Log.e("OMG", "cat_filter_Size = " + cat_filter_Size.size() + " , id = " + productId);
                                                                        }
                                                                    } else if (cat_filter_Size_number.size() > 0) {
                                                                        if (filterMatchedIds.contains(productId)) {
                                                                            products.add(new ProductItem(productId, categoryId, description, toDate, fromDate, advancePrice, discountPrice, imageUrl, productName, price, productTypeId, video, discountPercent, stock));
                                                                            addedIds.add(productId);
                                                                            Log.e("OMG", "Color Total_Data = " + k + " id = " + productId + " , price = " + price + " , dicount_percentage = " + discountPercent + " , product_name = " + productName + " , cat_filter_Colour = " + variants.getJSONObject(d).getString("attribute_option_name"));
                                                                            Log.e("OMG", "product_id = " + addedIds);
                                                                        } else {
                                                                            Log.e("OMG", "cat_filter_Size_number = " + cat_filter_Size_number.size() + " , id = " + productId);
                                                                        }
                                                                    } else {
                                                                        products.add(new ProductItem(productId, categoryId, description, toDate, fromDate, advancePrice, discountPrice, imageUrl, productName, price, productTypeId, video, discountPercent, stock));
                                                                        addedIds.add(productId);
                                                                        Log.e("OMG", "Color Total_Data= " + k + " id = " + productId + " , price = " + price + " , dicount_percentage = " + discountPercent + " , product_name = " + productName + " , cat_filter_Colour = " + variants.getJSONObject(d).getString("attribute_option_name"));
                                                                        Log.e("OMG", "product_id = " + addedIds);
                                                                    }

                                                                    if ((!parentDataList.contains(objectParentData2))) {
                                                                        parentDataList.add(objectParentData2);
                                                                    }
                                                                }
                                                            }

                                                        } else {

                                                            if (addedIds.contains(productId)) {
                                                                Log.e("OMG", "contains = " + productId);
                                                            } else if (cat_filter_Size.size() > 0) {
                                                                if (filterMatchedIds.contains(productId)) {
                                                                    parentDataList.add(objectParentData);
                                                                    products.add(new ProductItem(productId, categoryId, description, toDate, fromDate, advancePrice, discountPrice, imageUrl, productName, price, productTypeId, video, discountPercent, stock));
                                                                    addedIds.add(productId);
                                                                    Log.e("OMG", "Color 22 = " + k + " id = " + productId + " , price = " + price + " , dicount_percentage = " + discountPercent + " , product_name = " + productName + " , cat_filter_Colour = " + variants.getJSONObject(d).getString("attribute_option_name"));
                                                                    Log.e("OMG", "product_id = " + addedIds);
                                                                } else {
                                                                    Log.e("OMG", "cat_filter_Size = " + cat_filter_Size.size() + " , id = " + productId);
                                                                }
                                                            } else if (cat_filter_Size_number.size() > 0) {
                                                                if (filterMatchedIds.contains(productId)) {
                                                                    parentDataList.add(objectParentData);
                                                                    products.add(new ProductItem(productId, categoryId, description, toDate, fromDate, advancePrice, discountPrice, imageUrl, productName, price, productTypeId, video, discountPercent, stock));
                                                                    addedIds.add(productId);
                                                                    Log.e("OMG", "Color 22 = " + k + " id = " + productId + " , price = " + price + " , dicount_percentage = " + discountPercent + " , product_name = " + productName + " , cat_filter_Colour = " + variants.getJSONObject(d).getString("attribute_option_name"));
                                                                    Log.e("OMG", "product_id = " + addedIds);
                                                                } else {
                                                                    Log.e("OMG", "cat_filter_Size_number = " + cat_filter_Size_number.size() + " , id = " + productId);
                                                                }
                                                            } else {
                                                                products.add(new ProductItem(productId, categoryId, description, toDate, fromDate, advancePrice, discountPrice, imageUrl, productName, price, productTypeId, video, discountPercent, stock));
                                                                addedIds.add(productId);
                                                                Log.e("OMG", "Color = " + k + " id = " + productId + " , price = " + price + " , dicount_percentage = " + discountPercent + " , product_name = " + productName + " , cat_filter_Colour = " + variants.getJSONObject(d).getString("attribute_option_name"));
                                                                Log.e("OMG", "product_id = " + addedIds);
                                                            }

                                                            if ((!parentDataList.contains(objectParentData))) {

                                                                parentDataList.add(objectParentData);

                                                            }
                                                        }



                                                    }



                                                }


                                            }


                                        }

                                    }


                                }
                            }

                        }

                        // This block runs per entry inside the loop, like the ones in the size
                        // stages.
                        if (products.size() > 0) {
                            hideLoading();
                            productAdapter.notifyDataSetChanged();
                            recyclerView.setAdapter(productAdapter);
                            recyclerView.setVisibility(View.VISIBLE);
                            emptyCategoriesText.setVisibility(View.GONE);
                            emptyImage.setVisibility(View.GONE);
                        } else {
                            Log.e("OMG", "cat_filter_Colour");
                            hideLoading();
                            recyclerView.setVisibility(View.GONE);
                            emptyCategoriesText.setVisibility(View.VISIBLE);
                            emptyImage.setVisibility(View.VISIBLE);
                        }


                    }


                }


            }

            // This update runs whichever stages ran. When no filter at all was given, products was
            // cleared at the start and never refilled, so the empty state is shown here.
            if (products.size() > 0) {
                hideLoading();
                productAdapter.notifyDataSetChanged();
                recyclerView.setAdapter(productAdapter);
                recyclerView.setVisibility(View.VISIBLE);
                emptyCategoriesText.setVisibility(View.GONE);
                emptyImage.setVisibility(View.GONE);
            } else {
                hideLoading();
                recyclerView.setVisibility(View.GONE);
                emptyCategoriesText.setVisibility(View.VISIBLE);
                emptyImage.setVisibility(View.VISIBLE);
            }

            // No filter selected at all: load the full list again
            if (AppSession.getInstance().filterCategoryIds.size() <= 0 &&
                    AppSession.getInstance().filterSizes.size() <= 0 &&
                    AppSession.getInstance().filterNumberSizes.size() <= 0 &&
                    AppSession.getInstance().filterColours.size() <= 0 &&
                    AppSession.getInstance().maxPrice.equalsIgnoreCase("null") &&
                    AppSession.getInstance().minPrice.equalsIgnoreCase("null") &&
                    AppSession.getInstance().discountFilter.equalsIgnoreCase("null")) {
                // This runs after the view update above, so anything loadCachedProducts changes comes
                // after the display made here.
                loadCachedProducts();
            }


        } catch (Exception ex) {
            // Any exception inside the try ends the run here with only a stack trace. products may
            // be half built, and the view keeps whatever the last display block set. If no display
            // block ran, the loading dialog stays as it was, because hideLoading is called only
            // from those blocks.
            ex.printStackTrace();
        }


    }
}
