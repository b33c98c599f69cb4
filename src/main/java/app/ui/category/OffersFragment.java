/*
 * Shows either a list of offer banners or a two-column grid of discounted products, chosen by
 * MainActivity.offerState each time the view is created. Offers come from the cached
 * AppSession.instance.offers array or a getAllOffers request; products come from a per-offer
 * request, the cached categoryList or a getallproducts request. Replies arrive tagged in
 * onSuccess2 (string bodies) and onSuccess3 (JSON bodies for wishlist and cart calls), which store
 * arrays in AppSession and call parseOffers or parseProducts to filter by date window and bind
 * adapters. Tapping an offer of type "4" stores its id and swaps in a new instance in product
 * mode, which then loads that offer's products.
 */
package app.ui.category;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.Syvelix.UserApp.Activity.MainActivity;
import com.Syvelix.UserApp.R;

import app.adapter.OfferAdapter;
import app.adapter.OfferSliderAdapter;
import app.ui.api.ApiUrls;
import app.listener.TaggedCallback;
import app.listener.UserCallback;
import app.model.Offer;
import app.model.OfferItem;
import app.network.ApiRequestHolder;
import app.network.RegisterApiCall;
import app.state.AppSession;
import app.ui.dialog.LoadingDialog;
import common.util.StringUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Objects;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class OffersFragment extends Fragment implements TaggedCallback, UserCallback, OfferAdapter.OfferCallback, OfferSliderAdapter.OnItemClickListener {

    /**
     * Two-column grid of OfferItem entries, visible only in product mode.
     */
    public RecyclerView productRecycler;
    public OfferSliderAdapter offerAdapter;
    /**
     * Static, so it outlives this instance; onDestroyView clears it only when its cartFragment is
     * this fragment, so an adapter bound by a newer instance is kept.
     */
    public static OfferAdapter productAdapter;
    public ImageView emptyImage;
    public TextView emptyText;
    public JSONArray jsonList = new JSONArray();
    public LoadingDialog loadingDialog;
    public View rootView;
    /**
     * imageUrl is overwritten for every item in both parse loops; wishlistProductId is read by the
     * addToWishlistUser and deleteWishlistUser branches to adjust wishlistIds.
     */
    public String imageUrl, wishlistProductId;
    /**
     * Filled by parseOffers and handed to the slider adapter; onItemClick indexes it by adapter
     * position, so both must hold the same list in the same order.
     */
    public ArrayList<Offer> offers;
    public RecyclerView offerRecycler;
    public LinearLayout offerLayout;
    /**
     * With a single entry here, the index logic in onCreateView always ends at 0.
     */
    public int[] layoutAnimations = new int[]{R.anim.layout_animation_right_to_left};
    public int animationIndex = 0;
    public ArrayList<OfferItem> products;
    /**
     * Reassigned for each dated item, with the pattern picked from the shape of that item's from
     * date.
     */
    public SimpleDateFormat dateFormat;

    public OffersFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the fragment returns the view and the framework attaches
        // it.
        rootView = inflater.inflate(R.layout.fragment_offer, container, false);

        productRecycler = (RecyclerView) rootView.findViewById(R.id.offer_recycle);
        emptyText = (TextView) rootView.findViewById(R.id.cart_notfound);
        emptyImage = (ImageView) rootView.findViewById(R.id.empty);
        offerLayout = (LinearLayout) rootView.findViewById(R.id.main_offer_linear);
        offerRecycler = (RecyclerView) rootView.findViewById(R.id.main_offer_recycle);

        // showProgress and hideProgress dereference this dialog, so neither may run before
        // onCreateView has created it.
        loadingDialog = new LoadingDialog(getActivity());
        StringUtils.styleWindow(0, loadingDialog.getWindow());

        // length - 1 is 0 for a one-entry array, so 0 < 0 fails and animationIndex is set to 0 on
        // every create.
        if (animationIndex < layoutAnimations.length - 1) {
            animationIndex++;
        } else {
            animationIndex = 0;
        }

        // The session uses the text "null" as its no-value marker, as the offerId test below also
        // shows.
        AppSession.instance.bannerClick = "null";
        // Any value other than "myoffers", such as the "no_offers" set by onItemClick, selects
        // product mode.
        if (MainActivity.offerState.equalsIgnoreCase("myoffers")) {
            productRecycler.setVisibility(View.GONE);
            offerLayout.setVisibility(View.VISIBLE);
            offerRecycler.setVisibility(View.VISIBLE);

            offerRecycler.setHasFixedSize(true);
            offerRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));

            // A fresh list each create means parseOffers appends to an empty list rather than to
            // offers from an earlier view.
            offers = new ArrayList<>();

            getContext();

            // AppSession.instance.offers holds the offers array stored by the getAllOffers
            // response. A non-empty cache is reused and the network is skipped.
            if (AppSession.instance.offers.length() > 0) {
                // Cached offers are parsed straight away without showing the loading dialog.
                parseOffers();
            } else {
                // The reply comes back to onSuccess2 with the tag "getAllOffers".
                new ApiRequestHolder(getActivity(), this, "getAllOffers", ApiUrls.offersUrl);
            }
        } else {
            productRecycler.setVisibility(View.VISIBLE);
            offerLayout.setVisibility(View.GONE);
            offerRecycler.setVisibility(View.GONE);

            // Two columns per row in product mode.
            GridLayoutManager manager = new GridLayoutManager(getActivity(), 2);
            productRecycler.setLayoutManager(manager);
            products = new ArrayList<>();

            getContext();

            // A real offer id loads only that offer's products; the "null" marker falls through to
            // the all-products path.
            if (!AppSession.instance.offerId.equals("null")) {
                // Internet Connection checking
                Pattern p = Pattern.compile("[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}\\@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}(" + "\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+");
                boolean isInternetAvailable;
                Context context = getActivity();
                try {
                    // A non-null active network counts as online. getActivity() is null when the
                    // fragment is detached, and the resulting exception is caught and treated as
                    // offline too.
                    ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                    if (conMgr.getActiveNetworkInfo() != null) {
                        isInternetAvailable = true;
                    } else {
                        isInternetAvailable = false;
                    }
                } catch (Exception e) {
                    isInternetAvailable = false;
                }

                if (isInternetAvailable) {
                    showProgress();
                    // The id is appended directly to the base URL with no separator added here.
                    String categoryUrl = ApiUrls.productsOfferUrl + AppSession.instance.offerId;
                    new ApiRequestHolder(getActivity(), this, "getProductsOffer", categoryUrl);
                } else {
                    Toast.makeText(getActivity(), "Cannot connect to Internet! Please check your internet connection.", Toast.LENGTH_LONG).show();

                }
            } else {
                // A non-empty cached list, stored by an earlier getallproducts reply, is reused
                // without a request.
                if (AppSession.instance.categoryList.length() > 0) {
                    parseProducts();
                } else {
                    // Internet Connection checking
                    Pattern p = Pattern.compile("[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}\\@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}(" + "\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+");
                    boolean isInternetAvailable;
                    Context context = getActivity();
                    try {
                        ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                        if (conMgr.getActiveNetworkInfo() != null) {
                            isInternetAvailable = true;
                        } else {
                            isInternetAvailable = false;
                        }
                    } catch (Exception e) {
                        isInternetAvailable = false;
                    }

                    if (isInternetAvailable) {
                        showProgress();
                        // The reply comes back to onSuccess2 with the tag "getallproducts".
                        new ApiRequestHolder(getActivity(), this, "getallproducts", ApiUrls.allProductsUrl);
                    } else {
                        Toast.makeText(getActivity(), "Cannot connect to Internet! Please check your internet connection.", Toast.LENGTH_LONG).show();
                    }
                }
            }
        }

        return rootView;

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Comparing cartFragment keeps this from clearing an adapter that another instance has
        // since installed.
        if (productAdapter != null && productAdapter.cartFragment == this) {
            productAdapter = null;
        }
    }

    @Override
    public void onError(int urlCode, String codeMessage, String TAG) {
        // Progress is hidden first so the dialog never outlives a failed request.
        Log.e("OMG", "FailureJson == " + codeMessage);
        hideProgress();

        // Only the server's "Internal Server Error" text is shown as-is; any other failure text is
        // replaced by a generic message.
        if (codeMessage.equalsIgnoreCase("Internal Server Error")) {
            Toast.makeText(getActivity(), codeMessage, Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(getActivity(), "Some internet issues.We can't process you request", Toast.LENGTH_LONG).show();
        }
    }

    public final void hideProgress() {

        // Checking isShowing makes repeated calls harmless, which matters because several paths
        // call hideProgress more than once.
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public final void showProgress() {

        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    @Override
    public void onSuccess2(String response, String TAG) {
        // TAG is the string passed to ApiRequestHolder, so each case must match the tag used at
        // the call site exactly.
        switch (TAG) {
            case "getProductsOffer":
                try {
                    // the log line is split into chunks to avoid logcat truncation
                    final String res = "getProductsOffer == " + response;
                    // Example: a 4500-character string gives 4500 / 2000 = 2, so i runs 0 to 2 and
                    // logs [0,2000), [2000,4000) and [4000,4500). At exactly 4000 characters the
                    // last pass logs an empty string.
                    int maxLogSize = 2000;
                    for (int i = 0; i <= res.length() / maxLogSize; i++) {
                        int start = i * maxLogSize;
                        int end = (i + 1) * maxLogSize;
                        end = end > res.length() ? res.length() : end;
                        Log.d("OMG", res.substring(start, end));
                    }

                    JSONObject object = new JSONObject(response);
                    String message = object.getString("message");
                    // This endpoint reports success as "ok", compared without case.
                    if (message.equalsIgnoreCase("ok")) {
                        JSONArray category = object.getJSONArray("data");
                        if (category.length() > 0) {
                            // Offer-specific products are parsed through categoryList, and the
                            // cached all-products list is put back afterwards.
                            JSONArray cached = AppSession.instance.categoryList;
                            AppSession.instance.categoryList = category;
                            parseProducts();
                            // parseProducts catches its own exceptions, so this restore always
                            // runs once the swap is made.
                            AppSession.instance.categoryList = cached;
                        } else {
                            // An empty offer list hides the grid and shows the empty text; the
                            // empty image is left as it was.
                            hideProgress();
                            emptyText.setVisibility(View.VISIBLE);
                            productRecycler.setVisibility(View.GONE);

                        }
                    } else {
                        hideProgress();
                        productRecycler.setVisibility(View.GONE);
                        emptyText.setVisibility(View.VISIBLE);

                    }
                } catch (Exception e) {
                    hideProgress();
                    e.printStackTrace();
                }
                break;
            case "getallproducts":
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String message = jsonObject.getString("message");

                    if (message.equalsIgnoreCase("ok")) {
                        JSONArray category = jsonObject.getJSONArray("data");
                        if (category.length() > 0) {
                            // The same array goes into both session fields; a later product-mode
                            // create with no offer id reuses it through the cache check in
                            // onCreateView.
                            AppSession.instance.categoryList = category;
                            AppSession.instance.cart = category;

                            parseProducts();
                        } else {
                            // Here the empty image shows while the grid stays visible, unlike the
                            // non-ok branch below, which hides the grid.
                            hideProgress();
                            emptyText.setVisibility(View.GONE);
                            emptyImage.setVisibility(View.VISIBLE);
                            productRecycler.setVisibility(View.VISIBLE);
                        }
                    } else {
                        hideProgress();
                        productRecycler.setVisibility(View.GONE);
                        emptyText.setVisibility(View.VISIBLE);
                        emptyImage.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    hideProgress();
                    e.printStackTrace();
                }

                break;
            case "getAllOffers":
                try {
                    Log.e("OMG", "getAllOffers == " + response);
                    JSONObject jsonObject = new JSONObject(response);
                    String message = jsonObject.getString("message");

                    // Unlike the product endpoints, this one reports success as "Success". An
                    // empty data array is still cached, so parseOffers shows the empty state and
                    // the next create sends the request again.
                    if (message.equalsIgnoreCase("Success")) {
                        JSONArray offers = jsonObject.getJSONArray("data");
                        AppSession.instance.offers = offers;
                        parseOffers();
                    } else {
                        // A failure body without a "status" key throws, and the catch below only
                        // prints the trace, so the user sees nothing.
                        String status = jsonObject.getString("status");
                        if (status.equalsIgnoreCase("false")) {
                            String error = jsonObject.getString("message");
                            if (error.equalsIgnoreCase("Internal Server Error")) {
                                Toast.makeText(getActivity(), error, Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onError2(int urlCode, String codeMessage) {
        // Same message choice as onError, but progress is hidden after the toast instead of
        // before.
        if (codeMessage.equalsIgnoreCase("Internal Server Error")) {
            Toast.makeText(getActivity(), codeMessage, Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(getActivity(), "Some internet issues.We can't process you request", Toast.LENGTH_LONG).show();
        }
        hideProgress();
    }

    @Override
    public void onSuccess3(JSONObject response, String TAG) {
        switch (TAG) {
            // Reply to the request built in loadWishlist.
            case "viewUserWishlist":
                try {
                    Log.e("OMG", "viewUserWishlist = " + response);
                    hideProgress();

                    String status = response.getString("status");
                    if (status.equalsIgnoreCase("true")) {
                        JSONArray cart = response.getJSONArray("data");
                        // An empty list returns right away. wishlistIds stays as cleared by
                        // loadWishlist.
                        if (cart.length() == 0) {
                            return;
                        }
                        for (int i = 0; i < cart.length(); i++) {
                            JSONObject jsonObject = cart.getJSONObject(i);
                            // Each row's parentId is the product id collected into the session
                            // wishlist.
                            String id = jsonObject.getString("parentId");
                            // Ids are appended; loadWishlist clears wishlistIds before each request, so
                            // the list mirrors the latest response.
                            AppSession.instance.wishlistIds.add(id);
                        }
                        for (int i = 0; i < AppSession.instance.wishlistIds.size(); i++) {
                            Log.e("OMG", " addToWishlistUser = " + AppSession.instance.wishlistIds.get(i));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case "addToWishlistUser":
                try {
                    Log.e("OMG", "addToWishlistUser = " + response);
                    String status = response.getString("status");
                    if (status.equalsIgnoreCase("true")) {
                        String message = response.getString("message");
                        // The server message is shown whatever it says; only its exact text
                        // decides whether the local id is removed.
                        Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
                        // This removal is short-lived, because loadWishlist below clears and
                        // rebuilds wishlistIds from the server.
                        if (!message.equals("Product Already in whishlist")) {
                            AppSession.instance.wishlistIds.remove(wishlistProductId);
                        }
                    } else {
                        String message = response.getString("message");
                        Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
                        // On failure the pending id is dropped locally before loadWishlist
                        // rebuilds the list.
                        AppSession.instance.wishlistIds.remove(wishlistProductId);
                    }

                    // Every reply, success or not, ends with a full refresh from the server.
                    loadWishlist();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case "addToCartUser":
                try {
                    String status = response.getString("status");
                    // The count is pre-incremented, so a badge at 2 becomes 3 and the session
                    // keeps the new value.
                    if (status.equalsIgnoreCase("true")) {
                        String message = response.getString("message");
                        Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
                        // Only a true status bumps the badge; a false status just shows the
                        // server's message.
                        MainActivity.updateCartBadge(++AppSession.instance.cartQuantity);
                    } else {
                        String message = response.getString("message");
                        Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
                    }
                    Log.d("OMG", "onSuccessJson addToCartUser = " + response);
                    hideProgress();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case "addToCartGuest":
                try {
                    Log.d("OMG", "onSuccessJson addToCartGuest = " + response);
                    String status = response.getString("status");
                    if (status.equalsIgnoreCase("true")) {
                        String message = response.getString("message");
                        Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
                        // Guest adds follow the same rule as user adds: the badge moves only on a
                        // true status.
                        MainActivity.updateCartBadge(++AppSession.instance.cartQuantity);
                    } else {
                        String message = response.getString("message");
                        Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
                    }
                    hideProgress();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case "deleteWishlistUser":
                try {
                    Log.e("OMG", "deleteWishlistUser = " + response);
                    String status = response.getString("status");
                    if (status.equalsIgnoreCase("true")) {
                        String message = response.getString("message");
                        Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
                    } else {
                        // A failed delete puts the id back, though loadWishlist on the next line
                        // clears the list again before refetching.
                        AppSession.instance.wishlistIds.add(wishlistProductId);
                    }

                    loadWishlist();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }

    }

    /**
     * Clears the wishlist ids and refetches them only when firstName is non-empty and a network is
     * present. Otherwise it only hides progress and leaves wishlistIds empty.
     */
    public void loadWishlist() {
        // Clearing happens before any check, so when offline or when firstName is empty the list
        // stays empty until a later successful fetch.
        AppSession.instance.wishlistIds.clear();
        if (AppSession.instance.firstName.length() > 0) {
            Pattern p = Pattern.compile("[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}\\@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}(" +
                    "\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+");
            boolean isInternetAvailable;
            Context context = getActivity();
            try {
                ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                isInternetAvailable = conMgr.getActiveNetworkInfo() != null;
            } catch (Exception e) {
                isInternetAvailable = false;
            }

            if (isInternetAvailable) {
                HashMap<String, String> json = new HashMap<>();
                // The request body holds only the user id.
                json.put("userId", AppSession.instance.userId);

                // The reply goes to onSuccess3 with the tag "viewUserWishlist".
                new RegisterApiCall(getActivity(), this, "viewUserWishlist", ApiUrls.wishlistUrl, json);
            } else {
                hideProgress();
            }
        } else {
            hideProgress();
        }
    }

    public final void parseOffers() {
        // Reads the session cache, so callers must store the offers array there first, as the
        // getAllOffers branch does.
        JSONArray category = AppSession.instance.offers;
        String id, type, name, code, value, based, fromDate, toDate, categories, minAmount, status, createdAt, updatedAt, image;

        // An empty array hides every list, shows the empty text and image, and returns before any
        // adapter is set.
        if (category.length() == 0 || category.length() <= 0) {
            productRecycler.setVisibility(View.GONE);
            offerLayout.setVisibility(View.GONE);
            offerRecycler.setVisibility(View.GONE);
            offerLayout.setVisibility(View.GONE);
            emptyText.setVisibility(View.VISIBLE);
            emptyImage.setVisibility(View.VISIBLE);
            hideProgress();
            return;
        }

        try {
            for (int i = 0; i < category.length(); i++) {
                JSONObject jsonObject = category.getJSONObject(i);

                id = jsonObject.getString("id");  //Offer ID
                type = jsonObject.getString("type");
                name = jsonObject.getString("name");
                code = jsonObject.getString("code");
                value = jsonObject.getString("value");
                based = jsonObject.getString("based_on");
                fromDate = jsonObject.getString("from_date");
                toDate = jsonObject.getString("to_date");
                categories = jsonObject.getString("categories");
                minAmount = jsonObject.getString("minimum_order_amount");
                status = jsonObject.getString("status");
                createdAt = jsonObject.getString("created_at");
                updatedAt = jsonObject.getString("updated_at");
                image = jsonObject.getString("image");

                // Spaces are percent-encoded for the URL, for example "summer sale.png" becomes
                // "summer%20sale.png".
                if (image.contains(" ")) {
                    image = image.replace(" ", "%20");
                }

                // The URL is built even when image is the text "null"; such items are filtered out
                // by the checks below.
                imageUrl = ApiUrls.adminImagesUrl + image;

                // Type "1" offers need an image and both dates, and are kept only inside their
                // date window.
                if (type.equalsIgnoreCase("1") && !image.equals("null") && !fromDate.equals("null") && !toDate.equals("null")) {
                    // A space in the from date is taken to mean it carries a time, so the full
                    // pattern is used; otherwise only the date is parsed.
                    if (fromDate.contains(" ")){
                        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    }else {
                        dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                    }
                    Date d1 = dateFormat.parse(fromDate);
                    Date d2 = dateFormat.parse(toDate);
                    Date c = Calendar.getInstance().getTime();
                    // The current time is formatted with the full pattern and then parsed with
                    // dateFormat; with the date-only pattern parsing stops after the date, so
                    // 15:30 today becomes midnight today.
                    String localString = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(c);
                    Date c1=dateFormat.parse(localString);
                    // The window is inclusive: equal to the start, equal to the end, or strictly
                    // between. With the full pattern equality needs the exact second, so a moment
                    // just after the end time is excluded.
                    if (c1.compareTo(d1) == 0) {
                        offers.add(new Offer(id, type, name, code, based, value, fromDate, toDate, categories, minAmount, createdAt, updatedAt, status, imageUrl));
                    } else if(c1.compareTo(d2) == 0){
                        offers.add(new Offer(id, type, name, code, based, value, fromDate, toDate, categories, minAmount, createdAt, updatedAt, status, imageUrl));
                    }else if(c1.after(d1) && c1.before(d2)){
                        offers.add(new Offer(id, type, name, code, based, value, fromDate, toDate, categories, minAmount, createdAt, updatedAt, status, imageUrl));
                    }
                }

                // Offers of any other type are kept whenever they have an image, with no date
                // check.
                if (!image.equals("null") &&  !type.equals("1")) {
                    offers.add(new Offer(id, type, name, code, based, value, fromDate, toDate, categories, minAmount, createdAt, updatedAt, status, imageUrl));
                }

            }
            // Setting this fragment as listener routes banner taps to onItemClick.
            offerAdapter = new OfferSliderAdapter(getActivity(), offers);
            offerAdapter.listener = this;
            offerRecycler.setAdapter(offerAdapter);
            hideProgress();
        } catch (Exception e) {
            // A missing key or unparseable date in any item jumps here, so the whole list is left
            // without an adapter and progress stays as it was.
            e.printStackTrace();
        }
    }

    public final void parseProducts() {
        // Normally the cached all-products list, but while an offer's products are parsed
        // onSuccess2 swaps that offer's array in temporarily.
        JSONArray category = AppSession.instance.categoryList;
        String productId, categoryId, productName, productTypeId, description, actualPrice, discountPrice,
                advancePrice, stockId, fromDate, toDate;
        // Progress is hidden up front, so cached lists parsed without a request are safe to pass
        // through here too.
        hideProgress();
        try {
            for (int i = 0; i < category.length(); i++) {
                JSONObject jsonObject = category.getJSONObject(i);
                // Rows without a parentData object are skipped entirely.
                if (jsonObject.has("parentData")) {
                    JSONObject obj = jsonObject.getJSONObject("parentData");

                    productId = obj.getString("id");
                    categoryId = obj.getString("category_id");
                    productName = obj.getString("product_name");
                    productTypeId = obj.getString("product_type_id");
                    description = obj.getString("description");
                    actualPrice = obj.getString("price");
                    discountPrice = obj.getString("discount_price");
                    advancePrice = obj.getString("advance_price");
                    fromDate = obj.getString("from_date");
                    toDate = obj.getString("to_date");
                    imageUrl = obj.getString("image");
                    stockId = obj.getString("stock");

                    if (obj.has("dicount_percentage")) {
                        String discount = obj.getString("dicount_percentage");
                    }

                    if (imageUrl.contains(" ")) {
                        imageUrl = imageUrl.replace(" ", "%20");
                    }

                    // The image path, with spaces encoded, is joined to the admin images base URL.
                    imageUrl = ApiUrls.adminImagesUrl + imageUrl;

                    // An item needs real from and to dates and a discount price; the texts "null"
                    // and "undefined" count as missing.
                    if (!fromDate.equals("null") && !toDate.equals("null") && !discountPrice.equals("null") && !fromDate.equals("undefined") && !toDate.equals("undefined")) {
                        if (fromDate.contains(" ")){
                            dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        }else {
                            dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                        }
                        // As in parseOffers, the current time is formatted and parsed with
                        // dateFormat, so with a date-only pattern it becomes midnight today and
                        // the equality branches match for the whole of the first and last day.
                        Date c = dateFormat.parse(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Calendar.getInstance().getTime()));
                        Date d1 = dateFormat.parse(fromDate);
                        Date d2 = dateFormat.parse(toDate);
                        Log.e("OMG", "c = " + c + " , d1 = " + d1 + " , d2 = " + d2);
                        if (c.compareTo(d1) == 0) {
                            products.add(new OfferItem(productId, categoryId, description, toDate, fromDate, advancePrice, discountPrice,
                                    imageUrl, productName, actualPrice, productTypeId, stockId));
                        } else if(c.compareTo(d2) == 0){
                            products.add(new OfferItem(productId, categoryId, description, toDate, fromDate, advancePrice, discountPrice,
                                    imageUrl, productName, actualPrice, productTypeId, stockId));
                        }else if(c.after(d1) && c.before(d2)){
                            Log.e("OMG", "call between ");
                            products.add(new OfferItem(productId, categoryId, description, toDate, fromDate, advancePrice, discountPrice,
                                    imageUrl, productName, actualPrice, productTypeId, stockId));
                        } else {
                            // These empty-state changes are undone after the loop when the adapter
                            // is bound, so they last only if no item qualifies.
                            offerRecycler.setVisibility(View.GONE);
                            offerLayout.setVisibility(View.GONE);
                            productRecycler.setVisibility(View.GONE);
                            emptyText.setVisibility(View.VISIBLE);
                            emptyImage.setVisibility(View.VISIBLE);
                        }
                    } else {
                        offerRecycler.setVisibility(View.GONE);
                        offerLayout.setVisibility(View.GONE);
                        productRecycler.setVisibility(View.GONE);
                        emptyText.setVisibility(View.VISIBLE);
                        emptyImage.setVisibility(View.VISIBLE);
                    }
                }
            }
            // The fragment serves as wishlist, cart and detail callback; cartFragment is what
            // onDestroyView checks to know it owns the static adapter.
            productAdapter = new OfferAdapter(getActivity(), products);
            productAdapter.wishlistCallback = this;
            productAdapter.cartCallback = this;
            productAdapter.cartFragment = this;
            productAdapter.detailCallback = this;

            productRecycler.setAdapter(productAdapter);
            // Making the grid visible here overrides any empty state an excluded item set during
            // the loop.
            productRecycler.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.GONE);
            emptyImage.setVisibility(View.GONE);
            hideProgress();

            // The final check restores the empty state only when no item passed the date window.
            if (products.size() == 0) {
                offerRecycler.setVisibility(View.GONE);
                offerLayout.setVisibility(View.GONE);
                productRecycler.setVisibility(View.GONE);
                emptyText.setVisibility(View.VISIBLE);
                emptyImage.setVisibility(View.VISIBLE);
                hideProgress();
            }
        } catch (Exception e) {
            // As in parseOffers, one malformed item aborts the loop before the adapter is bound.
            e.printStackTrace();
        }
    }

    @Override
    public void onItemClick(int position) {
        // Position comes from the slider adapter built over this same list.
        Offer item = offers.get(position);
        // Only offers of type "4" lead to a product list; every other type just shows a toast.
        if (item.type.equalsIgnoreCase("4")) {
            // Setting offerId and offerState makes the new instance take the product branch and
            // then the per-offer request path in onCreateView.
            AppSession.instance.offerId = item.id;
            // Checks the bottom navigation item so the selected tab matches the screen being
            // shown.
            MainActivity.bottomOfferItem.setChecked(true);
            MainActivity.offerState = "no_offers";
            OffersFragment fragment = new OffersFragment();
            FragmentManager fragmentManager = getParentFragmentManager();
            // Throws at once if no fragment manager is available, rather than failing later in the
            // transaction.
            Objects.requireNonNull(fragmentManager);
            FragmentTransaction fragmentTransaction2 = fragmentManager.beginTransaction();
            fragmentTransaction2.replace(R.id.fragment_container, fragment);
            // Adding to the back stack lets Back return to the offers list.
            fragmentTransaction2.addToBackStack(null);
            fragmentTransaction2.commit();
        } else {
            Toast.makeText(getActivity(), "No product(s)", Toast.LENGTH_LONG).show();
        }
    }
}
