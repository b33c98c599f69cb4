package app.ui.category;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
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
import androidx.recyclerview.widget.RecyclerView;
import com.Syvelix.UserApp.Activity.MainActivity;
import com.Syvelix.UserApp.Activity.SingleProductActivity;
import com.Syvelix.UserApp.R;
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
import app.session.SessionInitializer;
import app.state.AppSession;
import app.ui.dialog.LoadingDialog;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

// Category screen: builds the product and new-arrival lists from server JSON and
// handles wishlist and cart responses.
public class CategoriesFragment extends Fragment implements TaggedCallback, UserCallback, ProductCardAdapter.ProductActionListener, BannerSliderAdapter3.BannerItemListener, NewArrivalAdapter.NewArrivalListener {
    /**
     * The view and list references are static, so every new instance of this fragment overwrites
     * them. Callbacks always act on the most recently created view.
     */
    public static RecyclerView recyclerView;
    public static RecyclerView categoryList;
    public static RecyclerView newArrivalList;
    public static ProductCardAdapter productAdapter;
    public static NewArrivalAdapter filterAdapter;
    public static CoordinatorLayout coordinatorLayout;
    public static CoordinatorLayout mainCoordinatorLayout;
    public static String imageUrl;
    public View rootView;
    public NestedScrollView nestedScrollView;
    public AppBarLayout appBar;
    public static LoadingDialog loadingDialog;
    public static TextView retryText;
    public static ImageView emptyImage;
    public static TextView emptyNewArrivalsText;
    public static TextView emptyProductsText;
    public static TextView emptyCategoriesText;
    public static TextView nextText;
    public static ArrayList<ProductItem> products;
    public static String discountPercent;
    public static JSONArray discountResults=new JSONArray();
    /**
     * Static and shared across instances. It collects the raw "parentData" objects in the same
     * order as products, and is cleared wherever products is rebuilt.
     */
    public static List parentDataList=new ArrayList<>();

    public LinearLayout mainCategoryLayout;
    public LinearLayout newArrivalContainer;
    public static ImageView emptyCategoriesImage;
    public RelativeLayout offlineLayout;

    public Button filterButton;
    public Button sortButton;
    public static String categoryFilter;
    public Button clearButton;

    /**
     * Holds the product id whose wishlist request is in flight, so onSuccess3 can roll back or
     * confirm the tag change.
     */
    public static String pendingWishlistProductId;


    public static String loadingState="no";
    public static int totalPages=0;
    /**
     * Defaults to 0 until a product response carries both "page" and "totalPages".
     */
    public JSONArray items=new JSONArray();

    public ArrayList<CategoryItem> categoryItems;
    public ArrayList<NewArrivalItem> newArrivalItems;

    /**
     * Same parsing as displayProducts, but the source is the session's cart array rather than a
     * server response. Entries without "parentData" are skipped.
     */
    public void loadCachedProducts(){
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
                            imageUrl = "https://catalog.example/admin/Images/" + outstring;
                        }
                        else{
                            imageUrl = "https://catalog.example/admin/Images/" + image;
                        }




                        products.add(new ProductItem(id, categoryId, description,todate, fromdate,advanceprice, discountprice, imageUrl,
                                productname,  price, producttypeId,video,discountPercent,stock));
                    }
                }
                productAdapter = new ProductCardAdapter(getActivity(), products);
                productAdapter.actionListener = this;
                productAdapter.wishlistListener = this;
                productAdapter.cartListener = this;
                productAdapter.clickListener = this;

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
                        // with a status other than "true". refreshWishlist runs in both cases.
                        AppSession.instance.tags.add(pendingWishlistProductId);

                    }
                    refreshWishlist();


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
                        // successful message removes the pending id from the tags.
                        if (!message.equals("Product Already in whishlist")) {
                            AppSession.instance.tags.remove(pendingWishlistProductId);
                        }
                        Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();


                    }else{
                        AppSession.instance.tags.remove(pendingWishlistProductId);
                        String message=response.getString("message");
                        Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
                    }
                    refreshWishlist();


                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case "getAllProductsNew":
                try {
                    // totalPages changes only when both keys are present; otherwise it keeps its
                    // previous value (initially 0). The page number is read but not stored.
                    if(response.has("page") && response.has("totalPages")){
                        response.getInt("page");
                        totalPages=response.getInt("totalPages");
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
                        totalPages=response.getInt("totalPages");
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
                            // reloading the wishlist can leave duplicates in tags.
                            AppSession.instance.tags.add(id);
                        }
                        for (int i=0; i < AppSession.instance.tags.size(); i++){
                            Log.e("OMG", " addToWishlistUser = " + AppSession.instance.tags.get(i));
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
                            imageUrl = "https://catalog.example/admin/Images/" + outstring;
                        }
                        else{
                            imageUrl = "https://catalog.example/admin/Images/" + image;
                        }

                        products.add(new ProductItem(id, categoryId, description,todate, fromdate,advanceprice, discountprice, imageUrl,
                                productname,  price, producttypeId,video,discountPercent,stock));
                    }
                }
                productAdapter = new ProductCardAdapter(getActivity(), products);
                productAdapter.actionListener = this;
                productAdapter.wishlistListener = this;
                productAdapter.cartListener = this;
                productAdapter.clickListener = this;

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
                        imageUrl = "https://catalog.example/admin/Images/" + outstring;
                    }
                    else{
                        imageUrl = "https://catalog.example/admin/Images/" + image;
                    }

                    products.add(new ProductItem(id, categoryId, description,todate, fromdate,advanceprice, discountprice, imageUrl,
                            productname,  price, producttypeId,video,discountPercent,stock));
                }
                // The same adapter instance is reattached, so the appended rows appear in order
                // after the existing ones.
                productAdapter.notifyDataSetChanged();
                productAdapter.actionListener = this;
                productAdapter.wishlistListener = this;
                productAdapter.cartListener = this;
                productAdapter.clickListener = this;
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
     * Builds the new-arrival row from AppSession.instance.products. newArrivalItems is never
     * cleared here, so calling this twice on the same fragment duplicates the items.
     */
    public final void loadNewArrivals(){
        JSONArray parentDataArray = AppSession.instance.products;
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
                            imageUrl = "https://catalog.example/admin/Images/" + outstring;
                        }
                        else{
                            imageUrl = "https://catalog.example/admin/Images/" + image;
                        }

                        newArrivalItems.add(new NewArrivalItem(id, categoryId, description,todate, fromdate,advanceprice, discountprice, imageUrl,
                                productname,  price, producttypeId,stock));
                    }
                }
                AppSession.instance.productCount=8;
                filterAdapter = new NewArrivalAdapter(getActivity(), newArrivalItems);
                filterAdapter.newArrivalListener = this;
                filterAdapter.wishlistListener = this;
                filterAdapter.cartListener = this;
                newArrivalList.setAdapter(filterAdapter);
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
                // that case no request is sent and the tags are left unchanged.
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
                // The id leaves the wishlist tags before the request is sent, so the list reflects
                // the removal at once. The "deleteWishlistUser" branch of onSuccess3 puts it back
                // through pendingWishlistProductId if the server reports failure.
                AppSession.instance.tags.remove(productId);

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
        new SessionInitializer(getActivity());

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

        // These lists are created fresh before loadCategories runs, because the parsing methods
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
        f.i.b.f_2.O();
        loadCategories();

        return rootView;
    }

}
