package app.ui.category;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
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
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.Syvelix.UserApp.Activity.MainActivity;
import com.Syvelix.UserApp.Activity.MainFilterActivity;
import com.Syvelix.UserApp.Activity.SingleProductActivity;
import com.Syvelix.UserApp.Activity.ViewallActivity;
import com.google.android.material.appbar.AppBarLayout;

import app.adapter.BannerSliderAdapter3;
import app.adapter.NewArrivalAdapter;
import app.adapter.ProductCardAdapter;
import app.ui.api.ApiUrls;
import app.listener.TaggedCallback;
import app.listener.UserCallback;
import app.model.CategoryItem;
import app.model.NewArrivalItem;
import app.model.ProductItem;
import app.network.ApiRequestHolder;
import app.network.RegisterApiCall;
import app.network.LoginApiCall;
import app.state.AppSession;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Category screen: a product grid, a new-arrivals strip and a category list. Server replies come
 * back through the callback interfaces, and each request passes a string tag that names it.
 */
public class CategoriesFragment extends Fragment
        implements TaggedCallback, UserCallback,
        ProductCardAdapter.ProductActionListener,
        BannerSliderAdapter3.BannerItemListener,
        NewArrivalAdapter.NewArrivalListener {

    /**
     * Filled in step with products by showProducts, one parentData object per product. It is
     * static, so it outlives the fragment instance.
     */
    public static List parentDataList = new ArrayList<>();
    public static CoordinatorLayout mainCoordinatorLayout;
    public NestedScrollView nestedScrollView;
    public LinearLayout mainCategoryLayout;
    public static RecyclerView categoryList;
    public BannerSliderAdapter3 categoryAdapter;
    public ArrayList<CategoryItem> categoryItems;
    public static RecyclerView recyclerView;
    public Button filterButton, sortButton, clearButton;
    public static ImageView emptyImage, emptyCategoriesImage;
    public static TextView emptyCategoriesText, emptyNewArrivalsText, emptyProductsText, nextText, retryText;
    /**
     * Flags hold the text "yes" or "no", not booleans.
     */
    public static String loadingState = "no";
    public static String sortOnLoad = "no";
    public static String lastProductId, imageUrl, discountPercent;
    /**
     * Pages count from 1. loadedCount is the last page requested; filterRound is the bound the
     * next-page handler checks against.
     */
    public static int currentPage = 1, loadedCount = 0, filterRound = 0;
    public static CoordinatorLayout coordinatorLayout;
    public static ArrayList<ProductItem> products;
    public RelativeLayout offlineLayout;
    public LinearLayoutManager layoutManager;
    public static RecyclerView newArrivalList;
    public static ProductCardAdapter productAdapter;
    public ArrayList<NewArrivalItem> newArrivalItems;
    public JSONArray items = new JSONArray();
    public static String pendingWishlistProductId;
    public AppBarLayout appBar;

    /**
     * Type "1" products are added to the wishlist directly; other types open the product page.
     * Both paths require a logged-in user, checked as a non-empty firstName.
     */
    @Override
    public void onNewArrivalClick(int position) {
        NewArrivalItem item = newArrivalItems.get(position);
        String productTypeId = item.productTypeId;

        // Stays false if the connectivity lookup throws, so any failure there is handled as
        // offline.
        boolean isOnline = false;
        if (AppSession.instance.firstName.length() > 0) {
            if (!productTypeId.equalsIgnoreCase("1")) {
                Intent intent = new Intent(t().getApplication(), SingleProductActivity.class);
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
                    ConnectivityManager connectivityManager = (ConnectivityManager) t().getSystemService(Context.CONNECTIVITY_SERVICE);
                    isOnline = connectivityManager.getActiveNetworkInfo() != null;
                } catch (Exception ignored) {
                }
                if (isOnline) {
                    // The id is stored in both the field and the session tags before the request
                    // is started.
                    pendingWishlistProductId = item.id;
                    AppSession.instance.tags.add(pendingWishlistProductId);
                    showLoading();
                    new LoginApiCall(t(), this, "addToWishlistUser", ApiUrls.addToWishlistUrl, params);
                } else {
                    Toast.makeText(t(), "Cannot connect to Internet! Please check your internet connection.", Toast.LENGTH_LONG).show();
                }
            }
        } else {
            Toast.makeText(A(), "Please Login to add wishlist", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Wires the buttons and picks the layout from HomeFragment.pendingText. "full" means all
     * categories; any other value is treated as a single category id.
     */
    public final void setupViews() {
        filterButton.setOnClickListener(v -> {
            Intent intent;
            if (HomeFragment.pendingText.equalsIgnoreCase("full")) {
                loadingState = "yes";
                if (AppSession.instance.cart.length() > 0) {
                    intent = new Intent(t(), MainFilterActivity.class);
                    intent.putExtra("filter", "Total Categories");
                    startActivity(intent);
                } else {
                    Toast.makeText(t(), "Data's are loading please wait for sometimes", Toast.LENGTH_LONG).show();
                }
            } else {
                intent = new Intent(t(), MainFilterActivity.class);
                intent.putExtra("filter", "Single Categories");
                startActivity(intent);
            }
        });

        sortButton.setOnClickListener(v -> Toast.makeText(t(), "Soring can't done", Toast.LENGTH_LONG).show());

        // Shows this fragment's app bar only when MainActivity's bar is GONE, and the reverse. An
        // INVISIBLE main bar leaves appBar unchanged.
        if (MainActivity.appBarLayout.getVisibility() == View.GONE) {
            appBar.setVisibility(View.VISIBLE);
        } else if (MainActivity.appBarLayout.getVisibility() == View.VISIBLE) {
            appBar.setVisibility(View.GONE);
        }
        // Two-column product grid.
        layoutManager = new GridLayoutManager(t(), 2);
        recyclerView.setLayoutManager(layoutManager);

        newArrivalList.setLayoutManager(new LinearLayoutManager(t(), LinearLayoutManager.HORIZONTAL, false));
        newArrivalList.setHasFixedSize(true);

        boolean isOnline = false;
        if (HomeFragment.pendingText.equalsIgnoreCase("full")) {
            AppSession.instance.supportStatus = "full_cat";
            // Compared with the four-letter text "null", not a null reference. That text selects
            // the category-list view.
            if ((AppSession.instance.paymentMethod).equalsIgnoreCase("null")) {
                categoryItems.clear();
                mainCoordinatorLayout.setVisibility(View.GONE);
                nestedScrollView.setVisibility(View.GONE);
                mainCategoryLayout.setVisibility(View.VISIBLE);

                categoryList.setHasFixedSize(true);
                categoryList.setLayoutManager(new LinearLayoutManager(t()));
                loadCategories();


            } else {
                mainCoordinatorLayout.setVisibility(View.VISIBLE);
                nestedScrollView.setVisibility(View.VISIBLE);
                mainCategoryLayout.setVisibility(View.GONE);

                // A non-empty cart means products are already held. Only the price range is
                // re-requested; otherwise everything is fetched.
                if (AppSession.instance.cart.length() > 0) {
                    loadCachedProducts();
                    ApiRequestHolder holder = new ApiRequestHolder(t(),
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
            AppSession.instance.supportStatus = "single_cat";
            Pattern.compile("[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}\\@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+");
            try {
                ConnectivityManager connectivityManager = (ConnectivityManager) t().getSystemService(Context.CONNECTIVITY_SERVICE);
                isOnline = connectivityManager.getActiveNetworkInfo() != null;
            } catch (Exception ignored) {
            }
            if (isOnline) {
                // pendingText is appended unchanged as the category id, so "12" gives
                // singleCategoryUrl + "12".
                String singleCategoryUrl = ApiUrls.singleCategoryUrl + HomeFragment.pendingText;
                showLoading();
                Log.e("OMG", "Single cat URL = " + singleCategoryUrl);
                new ApiRequestHolder(t(), this, "getProductByCategoryId", singleCategoryUrl);
            } else {
                offlineLayout.setVisibility(View.VISIBLE);
                Toast.makeText(t(), "Cannot connect to Internet! Please check your internet connection.", Toast.LENGTH_LONG).show();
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
                new SortingBottomSheet().d1(z(), "sortingBottomSheet");
            } else {
                Toast.makeText(t(), "Data's are loading please wait for sometimes", Toast.LENGTH_LONG).show();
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
                loadPage();
            }
        });

        // Next page. Loads only while currentPage stays below filterRound. For example, with
        // filterRound 5, pages 2 to 4 load; reaching 5 sets currentPage back to loadedCount, the
        // last page actually requested, while the label still shows 5.
        nextText.setOnClickListener(v -> {
            currentPage++;
            emptyProductsText.setText("" + currentPage);
            if (currentPage < filterRound) {
                Log.d("OMG", "i = " + currentPage + "total_page = " + filterRound);
                loadPage();
            } else {
                currentPage = loadedCount;
                Log.d("OMG", "else i = " + currentPage);
            }
        });

        retryText.setOnClickListener(v -> {
            AppSession.instance.currencyCode = "Recommended Products";
            Intent intent = new Intent(t().getApplication(), ViewallActivity.class);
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
                Intent intent = new Intent(t().getApplication(), SingleProductActivity.class);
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
                    ConnectivityManager connectivityManager = (ConnectivityManager) t().getSystemService(Context.CONNECTIVITY_SERVICE);
                    isOnline = connectivityManager.getActiveNetworkInfo() != null;
                } catch (Exception ignored) {
                }
                if (isOnline) {
                    pendingWishlistProductId = productId;
                    AppSession.instance.tags.add(pendingWishlistProductId);
                    showLoading();
                    new LoginApiCall(t(), this, "addToWishlistUser", ApiUrls.addToWishlistUrl, paramsdemo);
                } else {
                    Toast.makeText(t(), "Cannot connect to Internet! Please check your internet connection.", Toast.LENGTH_LONG).show();
                }

            }
        } else {
            Toast.makeText(A(), "Please Login to add wishlist", Toast.LENGTH_SHORT).show();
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
            ConnectivityManager connectivityManager = (ConnectivityManager) t().getSystemService(Context.CONNECTIVITY_SERVICE);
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
            new LoginApiCall(t(), this, "getAllProductsNew", ApiUrls.allProductsNewUrl, params);
            new ApiRequestHolder(t(), this, "getallproducts", ApiUrls.allProductsUrl);

            new ApiRequestHolder(t(), this, "getMInMaxPrices", ApiUrls.minMaxPricesUrl);

        } else {
            offlineLayout.setVisibility(View.VISIBLE);
            Toast.makeText(t(), "Cannot connect to Internet! Please check your internet connection.", Toast.LENGTH_LONG).show();
        }
    }

    public final void loadCategories() {
        // A "full" entry always sits at index 0, ahead of the real categories. The list therefore
        // holds at least one item even if no slider passes the status check.
        categoryItems.add(new CategoryItem("full", "full", "full"));
        JSONArray slider_jsonarray = AppSession.instance.sliders;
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

                        String url = "https://store.example/admin/Images/" + category_images;
                        Log.d("OMG", "category_name = " + category_name);
                        categoryItems.add(new CategoryItem(url, category_name, category_id));
                    }
                }
                categoryAdapter = new BannerSliderAdapter3(t(), categoryItems);
                categoryAdapter.itemListener = this;
                categoryList.setAdapter(categoryAdapter);
            } else {
                // With no sliders in the session, parent categories are requested, and no adapter
                // is set here.
                new ApiRequestHolder(t(), this, "getParentCategory", ApiUrls.parentCategoryUrl);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds products and parentDataList from AppSession.instance.orderList. Both lists are
     * cleared first and filled in the same loop, so index i in one matches index i in the other.
     */
    public final void showProducts() {
        products.clear();
        parentDataList.clear();
        coordinatorLayout.setVisibility(View.GONE);
        JSONArray parentArray = AppSession.instance.orderList;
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
                    imageUrl = "https://store.example/admin/Images/" + image;

                    products.add(new ProductItem(id, category_id, description, to_date, from_date, advance_price, discount_price, imageUrl, product_name, price, product_type_id, product_video, discountPercent, stock));
                }
                // This fragment is the single listener for wishlist, details, cart and offer
                // actions.
                productAdapter = new ProductCardAdapter(t(), products);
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
     * Clears the session tags before reloading the wishlist. When logged out or offline it only
     * hides the loading state.
     */
    public void loadWishlist() {
        AppSession.instance.tags.clear();
        if (AppSession.instance.firstName.length() > 0) {
            Pattern.compile("[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}\\@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+");
            boolean isOnline = false;
            try {
                ConnectivityManager connectivityManager = (ConnectivityManager) t().getSystemService(Context.CONNECTIVITY_SERVICE);
                isOnline = connectivityManager.getActiveNetworkInfo() != null;
            } catch (Exception ignored) {
            }
            if (isOnline) {
                HashMap<String, String> paramsw = new HashMap<>();
                paramsw.put("userId", AppSession.instance.userId);
                RegisterApiCall registerApiCall = new RegisterApiCall(t(), this, "viewUserWishlist", ApiUrls.viewWishlistUrl, paramsw);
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
            loadCachedProducts();
        } else {
            boolean isOnline = false;
            Pattern.compile("[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}\\@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+");
            try {
                ConnectivityManager connectivityManager = (ConnectivityManager) t().getSystemService(Context.CONNECTIVITY_SERVICE);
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
                LoginApiCall senderW = new LoginApiCall(t(), this, "getAllProductsNew_22", url, paramsdemo);
            } else {
                offlineLayout.setVisibility(View.VISIBLE);
                Toast.makeText(t(), "Cannot connect to Internet! Please check your internet connection.", Toast.LENGTH_LONG).show();
            }
        }
    }
}
