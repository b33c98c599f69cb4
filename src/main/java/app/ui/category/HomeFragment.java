/*
 * Builds the home screen of a product catalogue. loadHomeData starts one request per section, plus
 * cart, wishlist and notification lookups, and each reply returns by its tag to onSuccess2 (raw
 * text) or onSuccess3 (parsed JSON). A successful section reply is stored in a field of
 * AppSession.instance, and a bind method then turns its entries into model objects, installs a
 * RecyclerView adapter and shows the section; a "false" status hides it instead. Adapter callbacks
 * come back here to open product, "view all" or offer screens, or to send wishlist add and delete
 * requests whose replies use pendingProductId to edit AppSession.instance.wishlistIds. Two
 * main-thread handlers auto-advance the banner and offer sliders until onDestroyView clears them,
 * and one loading dialog is shared by all requests.
 */
package app.ui.category;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.Syvelix.UserApp.Activity.LoginActivity;
import com.Syvelix.UserApp.Activity.MainActivity;
import com.Syvelix.UserApp.Activity.SingleProductActivity;
import com.Syvelix.UserApp.Activity.SplashActivity;
import com.Syvelix.UserApp.Activity.ViewallActivity;
import com.Syvelix.UserApp.R;
import com.squareup.picasso.Picasso;

import app.adapter.BannerSliderAdapter;
import app.adapter.BannerSliderAdapter2;
import app.adapter.CategoryAdapter;
import app.adapter.MostOrderedAdapter;
import app.adapter.NewArrivalAdapter;
import app.adapter.OfferSliderAdapter;
import app.adapter.TrendingCollectionAdapter;
import app.adapter.TopPickAdapter;
import app.adapter.TrendingAdapter2;
import app.ui.api.ApiUrls;
import app.listener.TaggedCallback;
import app.listener.UserCallback;
import app.model.Banner;
import app.model.Banner2;
import app.model.CategoryItem;
import app.model.HighlyPurchasedProduct;
import app.model.MostViewedProduct;
import app.model.NewArrivalItem;
import app.model.Offer;
import app.model.SimilarProduct;
import app.model.TrendingProduct;
import app.network.ApiRequestHolder;
import app.network.RegisterApiCall;
import app.network.LoginApiCall;
import app.state.AppSession;
import app.state.GuestSession;
import app.ui.dialog.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

import ru.tinkoff.scrollingpagerindicator.ScrollingPagerIndicator;

/**
 * One object serves as the network callback for every request made here and as the listener for
 * every adapter it creates. Network replies are told apart by tag string. Adapter events are told
 * apart by which callback method is invoked, so each onItemClickN or wishlist method is tied to
 * one section list and must index the same list the adapter was built from.
 */
public class HomeFragment extends Fragment implements TaggedCallback, NewArrivalAdapter.NewArrivalListener, TrendingCollectionAdapter.CollectionActionListener, CategoryAdapter.CategoryItemListener, TopPickAdapter.TopPickListener, View.OnClickListener, UserCallback, MostOrderedAdapter.MostOrderedListener, OfferSliderAdapter.OnItemClickListener, TrendingAdapter2.TrendingListener, BannerSliderAdapter.BannerClickListener {

    /**
     * Section containers looked up in onCreateView. loadHomeData hides the section ones before
     * sending requests, and the bind methods or failure branches decide whether each becomes
     * visible again.
     */
    public LinearLayout newArrivalLayout,mostOrderLayout,topHandLayout,featureLayout,topPickLayout,offer1Layout,offer2Layout,similarLayout,bannerLayout,parentCategoriesLayout,backwardLayout,forwardLayout;
    public RecyclerView newArrivalRecycler,trendingRecycler,mostOrderedRecycler,similarRecycler;
    /**
     * Holds the "read" value of each notification from the latest getNotificationByUser reply. It
     * is cleared before being refilled, so repeated replies do not pile up.
     */
    public ArrayList<String> readFlags = new ArrayList<>();
    public TextView newArrivalViewAll,topPickViewAll,trendingViewAll,mostOrderedViewAll,similarViewAll;
    public RelativeLayout skipLayout,offer2Container;
    public LoadingDialog loadingDialog;
    public NestedScrollView nestedScroll;
    /**
     * Starts as an empty JSONArray in the constructor and is sent as the "attribute" parameter of
     * every wishlist add request built in this class.
     */
    public JSONArray attributesArray;
    /**
     * Unread notification count from the last notification reply. It is static, so it is shared by
     * all instances and is what gets passed to MainActivity.updateNotificationBadge.
     */
    public static int notificationCount;
    /**
     * Product id of the wishlist add or delete request most recently sent. onSuccess3 reads it to
     * add or remove that id in AppSession.instance.wishlistIds, so it has to be set before the
     * request is created. A second request started before the first reply arrives overwrites it.
     */
    public String pendingProductId;
    public View rootView;
    /**
     * Scratch field reused by the bind methods. It holds adminImagesUrl plus the encoded image
     * name of the entry currently being parsed and is overwritten for each entry.
     */
    public String imageUrl;
    public RecyclerView topPickRecycler;
    public ArrayList<Banner> banners;
    public RecyclerView categoriesRecycler;

    public static String categoryToOpen;
    public ArrayList<CategoryItem> categoryItems;
    public RecyclerView bannerRecycler;
    public RecyclerView offerRecycler,offerRecycler2;
    public ArrayList<NewArrivalItem> newArrivals;
    public ArrayList<TrendingProduct> trendingProducts;
    public ArrayList<MostViewedProduct> mostViewedProducts;
    public ArrayList<HighlyPurchasedProduct> topPicks;
    public ArrayList<Offer> offers;
    public ArrayList<Banner2> banner2Items;
    public ArrayList<SimilarProduct> similarProducts;
    /**
     * These adapters are static, so they outlive this fragment instance and can be reached through
     * the class. onDestroy clears each one only while its listener still points at this instance.
     */
    public static NewArrivalAdapter newArrivalAdapter;
    public static TrendingCollectionAdapter productAdapter;
    public static TopPickAdapter topPickAdapter;
    public static MostOrderedAdapter mostOrderedAdapter;
    public static TrendingAdapter2 similarAdapter;
    public BannerSliderAdapter bannerSliderAdapter;
    public CategoryAdapter categoryAdapter;
    public OfferSliderAdapter offerSliderAdapter;
    public BannerSliderAdapter2 banner2Adapter;
    public ScrollingPagerIndicator bannerIndicator,offerIndicator,offer2Indicator;
    /**
     * Both handlers post to the main looper, so slider runnables run on the UI thread and may
     * scroll views directly. offerSliderHandler drives both offer sliders and bannerSliderHandler
     * drives the banner slider. Clearing a handler cancels every runnable posted to it.
     */
    private final Handler offerSliderHandler = new Handler(Looper.getMainLooper());
    private final Handler bannerSliderHandler = new Handler(Looper.getMainLooper());

    /**
     * Only attributesArray is set here. The section lists are created in onCreateView, so they are
     * rebuilt each time the view is created.
     */
    public HomeFragment() {
        new ArrayList<>();
        attributesArray = new JSONArray();
    }

    /**
     * Handles raw-text replies, chosen by tag. Most section cases share one pattern: status "true"
     * stores the data array in AppSession.instance and calls the matching bind method; status
     * "false" hides the section and shows a toast when the message equals "Internal Server Error"
     * ignoring case; any other status changes nothing. A reply that fails to parse throws into
     * that case's catch before anything is bound, so the section keeps the hidden state
     * loadHomeData gave it.
     */
    @Override
    public void onSuccess2(String response, String tag) {
        // A tag not listed here matches no case and the reply is ignored.
        switch (tag) {
            case "getsimilar":
                try {
                    Log.e("OMG", "getSimilar result == " + response);
                    JSONObject jsonObject = new JSONObject(response);
                    String Message = jsonObject.getString("status");
                    if (Message.equalsIgnoreCase("true")) {
                        JSONArray array = jsonObject.getJSONArray("data");
                        AppSession.instance.similarArray = array;
                        bindSimilar();
                        // att_opt and price are read only to check their type, and the results are
                        // discarded. A value that is not an array throws into the catch, but by
                        // then bindSimilar has already run.
                        if (jsonObject.has("att_opt")) {
                            jsonObject.getJSONArray("att_opt");
                        }
                        if (jsonObject.has("price")) {
                            jsonObject.getJSONArray("price");
                        }
                    } else if (Message.equalsIgnoreCase("false")) {
                        String message = jsonObject.getString("message");
                        similarLayout.setVisibility(View.GONE);
                        similarRecycler.setVisibility(View.GONE);
                        if (message.equalsIgnoreCase("Internal Server Error")) {
                            Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            // This case checks "message" rather than "status", expecting "ok". A non-empty data
            // array is stored as both cart and categoryList. An empty one leaves them unchanged,
            // so loadHomeData still sees a zero-length cart and asks again on the next load.
            case "getallproducts":
                try {
                    JSONObject jsonObject=new JSONObject(response);
                    String message=jsonObject.getString("message");
                    if (message.equalsIgnoreCase("ok"))
                    {
                        JSONArray jsonArray=jsonObject.getJSONArray("data");
                        int arrayFlag=jsonArray.length();
                        if (arrayFlag>0)
                        {
                            AppSession.instance.cart = jsonArray;
                            AppSession.instance.categoryList=jsonArray;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            // Stores the banner list and binds it. On "false" the whole banner block is hidden.
            case "getBannerData":
                try {

                    Log.e("OMG", "getBannerData banner = " +response);
                    JSONObject jsonObject = new JSONObject(response);
                    String Message = jsonObject.getString("status");
                    if (Message.equalsIgnoreCase("true")) {
                        JSONArray array = jsonObject.getJSONArray("data");
                        AppSession.instance.banners = array;
                        bindBanners();
                    } else if (Message.equalsIgnoreCase("false")) {
                        String message = jsonObject.getString("message");
                        bannerLayout.setVisibility(View.GONE);
                        if (message.equalsIgnoreCase("Internal Server Error")) {
                            Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;

            // Stores the category list and binds it. On "false" the category row is hidden.
            case "getParentCategory":
                try {
                    Log.e("OMG", "getParentCategory result = " + response);
                    JSONObject jsonObject = new JSONObject(response);
                    String Message = jsonObject.getString("status");
                    if (Message.equalsIgnoreCase("true")) {
                        JSONArray array = jsonObject.getJSONArray("data");
                        // Parent categories are kept in AppSession.instance.parentCategories, which
                        // bindCategories reads.
                        AppSession.instance.parentCategories = array;
                        bindCategories();
                    } else if (Message.equalsIgnoreCase("false")) {
                        String message = jsonObject.getString("message");
                        parentCategoriesLayout.setVisibility(View.GONE);
                        if (message.equalsIgnoreCase("Internal Server Error")) {
                            Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            // On "false" all three offer containers are hidden, covering both the first slider and
            // the second one.
            case "getAllOffers":
                try {
                    Log.e("OMG", "getAllOffers == " + response);
                    JSONObject jsonObject = new JSONObject(response);
                    String message = jsonObject.getString("status");
                    if (message.equalsIgnoreCase("true")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        // Offers are kept in AppSession.instance.offers, which bindOffers reads.
                        AppSession.instance.offers = jsonArray;
                        bindOffers();

                    } else if (message.equalsIgnoreCase("false")) {
                        String message1 = jsonObject.getString("message");
                        offer2Layout.setVisibility(View.GONE);
                        offer1Layout.setVisibility(View.GONE);
                        offer2Container.setVisibility(View.GONE);
                        if (message1.equalsIgnoreCase("Internal Server Error")) {
                            Toast.makeText(getActivity(), message1, Toast.LENGTH_LONG).show();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;

            // These products are bound into the top-picks grid. On "false", topHandLayout is
            // hidden, which is the container bindTopPicks shows.
            case "getMostOrderedProducts":
                try {
                    Log.e("OMG", "getMostOrderedProducts result == " + response);
                    // most most_ordered products
                    JSONObject jsonObject = new JSONObject(response);
                    String message = jsonObject.getString("status");
                    if (message.equalsIgnoreCase("true")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        // Most-ordered products are kept in AppSession.instance.mostOrdered and are
                        // shown as the top-picks grid by bindTopPicks.
                        AppSession.instance.mostOrdered = jsonArray;
                        bindTopPicks();
                    } else if (message.equalsIgnoreCase("false")) {
                        String message1 = jsonObject.getString("message");
                        topHandLayout.setVisibility(View.GONE);
                        if (message1.equalsIgnoreCase("Internal Server Error")) {
                            Toast.makeText(getActivity(), message1, Toast.LENGTH_LONG).show();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;


            // These products are bound into the row inside mostOrderLayout, which is why that
            // layout is the one hidden on "false".
            case "getMostViewProducts":
                try {
                    Log.e("OMG", "getMostViewProducts result == " + response);
                    // most most_viewed products
                    JSONObject jsonObject = new JSONObject(response);
                    String message = jsonObject.getString("status");
                    if (message.equalsIgnoreCase("true")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        // Most-viewed products are kept in AppSession.instance.mostViewed for
                        // bindMostViewed.
                        AppSession.instance.mostViewed = jsonArray;
                        bindMostViewed();
                    } else if (message.equalsIgnoreCase("false")) {
                        String message1 = jsonObject.getString("message");
                        mostOrderLayout.setVisibility(View.GONE);
                        if (message1.equalsIgnoreCase("Internal Server Error")) {
                            Toast.makeText(getActivity(), message1, Toast.LENGTH_LONG).show();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;

            // New arrivals are bound into newArrivalLayout, and that layout is hidden on "false".
            case "getNewArrival":

                try {
                    Log.e("OMG", "getNewArrival result == " + response);

                    // new arrival

                    JSONObject jsonObject = new JSONObject(response);

                    String message = jsonObject.getString("status");
                    if (message.equalsIgnoreCase("true")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        // New arrivals are kept in AppSession.instance.newArrivals for
                        // bindNewArrivals.
                        AppSession.instance.newArrivals = jsonArray;
                        bindNewArrivals();
                    } else if (message.equalsIgnoreCase("false")) {
                        String message1 = jsonObject.getString("message");
                        newArrivalLayout.setVisibility(View.GONE);
                        if (message1.equalsIgnoreCase("Internal Server Error")) {
                            Toast.makeText(getActivity(), message1, Toast.LENGTH_LONG).show();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                    break;

            // Featured products fill the trending row, so featureLayout is the container hidden on
            // "false".
            case "getFeaturedProducts":

                try {
                    Log.e("OMG","getFeaturedProducts result == "+response);
                    JSONObject jsonObject = new JSONObject(response);

                    String message=jsonObject.getString("status");
                    if (message.equalsIgnoreCase("true")) {
                        JSONArray jsonArray=jsonObject.getJSONArray("data");
                        // Featured products are kept in AppSession.instance.featuredProducts and are
                        // shown in the trending row by bindFeaturedProducts.
                        AppSession.instance.featuredProducts = jsonArray;
                        bindFeaturedProducts();
                    }
                    else if (message.equalsIgnoreCase("false"))
                    {
                        String message1=jsonObject.getString("message");
                        featureLayout.setVisibility(View.GONE);
                        if (message1.equalsIgnoreCase("Internal Server Error"))
                        {
                            Toast.makeText(getActivity(), message1, Toast.LENGTH_LONG).show();

                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

                // Success here is signalled by message "Success" rather than by status. The badge
                // gets the number of notifications whose read value is not "1".
                case "getNotificationByUser":

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String message=jsonObject.getString("message");
                    if (message.equalsIgnoreCase("Success")) {
                        JSONArray data = jsonObject.getJSONArray("data");
                        readFlags.clear();
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject data1 = data.getJSONObject(i);
                            String read = data1.getString("read");
                            readFlags.add(read);
                        }
                        // Both branches end with the same count. removeAll drops every "1". For
                        // example, read values "0", "1", "0" become "0", "0", so notificationCount
                        // is 2 and the badge shows 2. With no "1" present the list is left as it
                        // is.
                        if (readFlags.contains("1")) {
                            // list contains value 1
                            ArrayList<String> list1 = new ArrayList<String>();
                            list1.add("1");
                            readFlags.removeAll(list1);
                            notificationCount = readFlags.size();
                            Log.d("OMG", "notification_count 1 = " + notificationCount);
                            MainActivity.updateNotificationBadge(notificationCount);
                        } else {
                            // list does not contain value 1
                            notificationCount = readFlags.size();
                            Log.d("OMG", "notification_count 0 = " + notificationCount);
                            MainActivity.updateNotificationBadge(notificationCount);
                        }
                    }
                    else if (jsonObject.getString("status").equalsIgnoreCase("false"))
                    {
                        String message1=jsonObject.getString("message");
                        if (message1.equalsIgnoreCase("Internal Server Error"))
                        {
                            Toast.makeText(getActivity(), message1, Toast.LENGTH_LONG).show();

                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

        }


    }

    /**
     * Closes the loading dialog on any request failure. A toast appears only when the message is
     * "Internal Server Error" in any letter case.
     */
    @Override
    public void onError(int code, String message, String tag) {
        Log.e("OMG", "FailureJson == " + message);
        if (!message.equals("com.android.volley.ClientError") && message.equalsIgnoreCase("Internal Server Error")) {
            Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
        }
        hideLoading();
    }

    @Override
    public void onSuccess3(JSONObject jsonObject, String tag) {
        // Dispatches replies from the POST requests by tag. Wishlist replies update
        // AppSession.instance.wishlistIds, and cart replies update the cart badge.
        switch (tag) {

            case "viewUserWishlist":
                try {
                    // The dialog is closed before parsing, so it closes even when the reply cannot
                    // be read.
                    hideLoading();
                    JSONObject jsonObject1 = new JSONObject(String.valueOf(jsonObject));
                    String mMessage = jsonObject1.getString("status");
                    if (mMessage.equalsIgnoreCase("true")) {
                        JSONArray jsonArray1 = jsonObject1.getJSONArray("data");
                        int jsonArray1Flag = jsonArray1.length();
                        // Each wishlist entry's parentId is added to wishlistIds. Callers clear wishlistIds
                        // before requesting, so the set mirrors the server list.
                        if (jsonArray1Flag != 0) {
                            for (int i = 0; i < jsonArray1.length(); i++) {
                                JSONObject jsonObject2 = jsonArray1.getJSONObject(i);
                                String productId = jsonObject2.getString("parentId");
                                AppSession.instance.wishlistIds.add(productId);
                            }
                            // Logs the whole id list after the additions, including ids added
                            // earlier in the session.
                            for (int i = 0; i < AppSession.instance.wishlistIds.size(); i++) {
                                Log.e("OMG", " addToWishlistUser = " + AppSession.instance.wishlistIds.get(i));
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            // "No Records" sets the cart count to zero. "success" adds each entry's nested data.id
            // to selectedIds and sets the count to the number of entries. For example, three
            // entries give cartQuantity 3 and a badge of 3. The count and badge are set again on
            // every pass with the same value. Any other message returns early without touching the
            // dialog.
            case "viewUserCart":
                try {
                    Log.e("OMG", "viewUserCart = " + jsonObject);
                    String mMessage = jsonObject.getString("status");

                    if (mMessage.equalsIgnoreCase("true")) {
                        String mError = jsonObject.getString("message");
                        if (mError.equalsIgnoreCase("No Records")) {
                            AppSession.instance.cartQuantity = 0;
                            MainActivity.updateCartBadge(AppSession.instance.cartQuantity);
                        } else if (mError.equalsIgnoreCase("success")) {
                            JSONArray jsonArray = jsonObject.getJSONArray("data");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                JSONObject jsonObject2 = jsonObject1.getJSONObject("data");
                                String cartId = jsonObject2.getString("id");
                                AppSession.instance.selectedIds.add(cartId);
                                AppSession.instance.cartQuantity = jsonArray.length();
                                Log.e("OMG", "viewUserCart = jsonArray.length() = " + jsonArray.length());
                                MainActivity.updateCartBadge(AppSession.instance.cartQuantity);
                            }
                        } else {
                            return;
                        }
                        hideLoading();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
            // Same rules as viewUserCart, but the nested ids are added to
            // AppSession.instance.recentSearches instead of selectedIds.
            case "viewGuestCart":
                try {

                    Log.e("OMG", "viewGuestCart = " + jsonObject);
                    String mMessage = jsonObject.getString("status");
                    if (mMessage.equalsIgnoreCase("true")) {
                        String mError = jsonObject.getString("message");

                        if (mError.equalsIgnoreCase("No Records")) {
                            AppSession.instance.cartQuantity = 0;
                            MainActivity.updateCartBadge(AppSession.instance.cartQuantity);

                        } else if (mError.equalsIgnoreCase("success")) {
                            JSONArray jsonArray = jsonObject.getJSONArray("data");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                JSONObject jsonObject2 = jsonObject1.getJSONObject("data");
                                String cartId = jsonObject2.getString("id");
                                AppSession.instance.recentSearches.add(cartId);

                                AppSession.instance.cartQuantity = jsonArray.length();
                                Log.e("OMG", "viewGuestCart = jsonArray.length() = " + jsonArray.length());
                                MainActivity.updateCartBadge(AppSession.instance.cartQuantity);
                            }
                        } else {
                            return;
                        }
                        hideLoading();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
            case "addToWishlistUser":
                try {
                    Log.e("OMG", "addToWishlistUser = " + jsonObject);
                    String mMessage = jsonObject.getString("status");

                    if (mMessage.equalsIgnoreCase("true")) {
                        String mError = jsonObject.getString("message");

                        // Exact, case-sensitive match. Only this message keeps pendingProductId in
                        // wishlistIds, and any other success message removes it. loadWishlist then clears
                        // wishlistIds and, for a logged-in user, refills it from the server, so these
                        // local edits last only until that reply.
                        if (!mError.equals("Product Already in whishlist")) {
                            AppSession.instance.wishlistIds.remove(pendingProductId);

                        } else {
                            AppSession.instance.wishlistIds.add(pendingProductId);
                        }

                        Toast.makeText(getActivity(), mError, Toast.LENGTH_LONG).show();
                    } else {
                        String mError = jsonObject.getString("message");
                        Toast.makeText(getActivity(), mError, Toast.LENGTH_LONG).show();
                        AppSession.instance.wishlistIds.remove(pendingProductId);

                    }
                    // Reloads the wishlist after every add reply. That clears wishlistIds first and, for
                    // a guest, only closes the loading dialog.
                    loadWishlist();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // The server's delete message is shown only on success. A failed delete shows no
            // toast.
            case "deleteWishlistUser":
                try {
                    Log.e("OMG", "deleteWishlistUser = " + jsonObject);
                    String mMessage = jsonObject.getString("status");

                    // On a successful delete the id leaves wishlistIds. On any other status it is put
                    // back, so the heart state reverts.
                    if (mMessage.equalsIgnoreCase("true")) {
                        String mError = jsonObject.getString("message");
                        Toast.makeText(getActivity(), mError, Toast.LENGTH_LONG).show();
                        AppSession.instance.wishlistIds.remove(pendingProductId);

                    } else {
                        AppSession.instance.wishlistIds.add(pendingProductId);
                    }
                    loadWishlist();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;

        }

    }

    /**
     * Failures reported this way close the dialog first, then show a toast when the message is
     * "Internal Server Error" in any letter case.
     */
    @Override
    public void onError2(int code, String message) {
        hideLoading();
        Log.e("OMG", "FailureJson == " + message);
        if (message.equalsIgnoreCase("Internal Server Error")) {
            Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Splits the offer list between two sliders. Entries with type "4" go to the first slider as
     * Offer objects, and entries of any other type go to the second as Banner2 objects. Entries
     * whose image is the text "null" are skipped in both. Every key read below must exist in each
     * entry, or getString throws and the catch stops binding before any adapter is set. An empty
     * list hides all offer views and closes the dialog.
     */
    public final void bindOffers() {
        JSONArray jsonArray = AppSession.instance.offers;
        int jsonArrayFlag = jsonArray.length();
        if (jsonArrayFlag == 0) {
            offerRecycler.setVisibility(View.GONE);
            offerRecycler2.setVisibility(View.GONE);
            offer1Layout.setVisibility(View.GONE);
            offer2Layout.setVisibility(View.GONE);
            offer2Container.setVisibility(View.GONE);
            hideLoading();
        } else {
            try {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    String id = jsonObject.getString("id");
                    String type = jsonObject.getString("type");
                    String offerName = jsonObject.getString("name");
                    String offerCode = jsonObject.getString("code");
                    String discountValue = jsonObject.getString("value");
                    String discountType = jsonObject.getString("based_on");
                    String discountFromDate = jsonObject.getString("from_date");
                    String discountToDate = jsonObject.getString("to_date");
                    String discountedAtCategory = jsonObject.getString("categories");
                    String minimumOrderAmount = jsonObject.getString("minimum_order_amount");
                    String offerStatus = jsonObject.getString("status");
                    String offerCreatedAt = jsonObject.getString("created_at");
                    String offerUpdatedAt = jsonObject.getString("updated_at");
                    String offerimage = jsonObject.getString("image");
                    // Spaces are encoded so the image name forms a valid URL. For example, "summer
                    // sale.png" becomes "summer%20sale.png". Other characters are left unchanged.
                    if (offerimage.contains(" ")) {
                        offerimage = offerimage.replace(" ", "%20");
                    }
                    imageUrl = ApiUrls.adminImagesUrl + offerimage;

                    if (type.equalsIgnoreCase("4")) {
                        // org.json's getString turns a JSON null into the text "null", so this
                        // comparison catches offers that have no image.
                        if (!offerimage.equals("null")) {
                            offerRecycler.setVisibility(View.VISIBLE);
                            offer1Layout.setVisibility(View.VISIBLE);
                            Offer offer = new Offer(id, type, offerName, offerCode, discountType, discountValue, discountFromDate, discountToDate, discountedAtCategory, minimumOrderAmount, offerCreatedAt, offerUpdatedAt, offerStatus, imageUrl);
                            offers.add(offer);

                        }
                    }
                    if (!offerimage.equals("null")) {
                        if (!type.equals("4")) {
                            offer2Layout.setVisibility(View.VISIBLE);
                            offer2Container.setVisibility(View.VISIBLE);
                            offerRecycler2.setVisibility(View.VISIBLE);
                            Banner2 banner2 = new Banner2(id, type, offerName, offerCode, discountType, discountValue,
                                    discountFromDate, discountToDate, discountedAtCategory,
                                    minimumOrderAmount, offerCreatedAt, offerUpdatedAt, offerStatus, imageUrl);
                            banner2Items.add(banner2);
                        }
                    }
                }
                // Both adapters are installed even if one list is empty. The slider runnables
                // below then find an item count of zero and stop on their first run.
                offerSliderAdapter = new OfferSliderAdapter(getActivity(), offers);
                offerSliderAdapter.listener = this;
                offerRecycler.setAdapter(offerSliderAdapter);
                banner2Adapter = new BannerSliderAdapter2(getActivity(), banner2Items);
                offerRecycler2.setAdapter(banner2Adapter);
                hideLoading();

                // Clears runnables from any earlier bindOffers call on this handler, so a second
                // bind does not leave two loops scrolling the same sliders.
                offerSliderHandler.removeCallbacksAndMessages(null);
                final Handler bannerhandler = offerSliderHandler;
                // Advances the first offer slider every 3 seconds. With 3 items it visits
                // positions 1, 2, 0, 1, 2, 0 and so on: it steps forward until it reaches the last
                // item, then jumps to 0, and the 0 check turns forward stepping back on. With 1
                // item it scrolls to 0 each time. With 0 items the guard fails, and the runnable
                // stops without reposting.
                Runnable Update = new Runnable() {
                    public int curPage = 0;
                    public boolean curPage1 = true;

                    public void run() {
                        if (curPage < offerSliderAdapter.getItemCount()) {
                            if (curPage == offerSliderAdapter.getItemCount() - 1) {
                                curPage1 = false;
                            } else if (curPage == 0) {
                                curPage1 = true;
                            }
                            if (curPage1 == true) {
                                curPage = curPage + 1;
                            } else {
                                curPage = 0;
                            }
                            offerRecycler.smoothScrollToPosition(curPage);
                            // The runnable reposts itself to keep the cycle going. It stops when
                            // the guard fails or when onDestroyView or a later bind clears the
                            // handler.
                            bannerhandler.postDelayed(this, 3000);
                        }
                    }
                };
                bannerhandler.postDelayed(Update, 3000);
                // The indicator follows the slider's position, and PagerSnapHelper makes a fling
                // or drag settle on exactly one page.
                offerIndicator.attachToRecyclerView(offerRecycler);
                PagerSnapHelper snapHelper = new PagerSnapHelper();
                snapHelper.attachToRecyclerView(offerRecycler);

                // categoryHandler is the same handler as bannerhandler, so both offer runnables
                // live on offerSliderHandler and the single clear above and in onDestroyView
                // cancels both.
                final Handler categoryHandler = offerSliderHandler;
                // Same stepping rule as the first offer runnable, applied to the second slider and
                // banner2Adapter. It uses its own curPage, so the two sliders cycle independently.
                bannerhandler.postDelayed(new Runnable() {
                    public int curPage = 0;
                    public boolean curPage1 = true;

                    public void run() {
                        if (curPage < banner2Adapter.getItemCount()) {
                            if (curPage == banner2Adapter.getItemCount() - 1) {
                                curPage1 = false;
                            } else if (curPage == 0) {
                                curPage1 = true;
                            }
                            if (curPage1 == true) {
                                curPage = curPage + 1;
                            } else {
                                curPage = 0;
                            }

                            offerRecycler2.smoothScrollToPosition(curPage);
                            categoryHandler.postDelayed(this, 3000);
                        }
                    }
                }, 3000);
                offer2Indicator.attachToRecyclerView(offerRecycler2);
                PagerSnapHelper snapHelper2 = new PagerSnapHelper();
                snapHelper2.attachToRecyclerView(offerRecycler2);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Sorts banner entries by display_at: slider banners are collected into banners, and popup
     * banners may open showPopup. The five keys read below are required for each entry, or the
     * catch ends binding before the slider is set up. A non-empty reply can still leave the block
     * hidden when no entry has display_at "1".
     */
    public final void bindBanners() {

        JSONArray jsonArray = AppSession.instance.banners;

        try {
            if (jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    String banner = jsonObject.getString("banner");
                    String id = jsonObject.getString("id");
                    String display_at = jsonObject.getString("display_at");
                    String redirectTo = jsonObject.getString("redirectTo");
                    String status = jsonObject.getString("status");
                    // Encodes spaces in the image name, for example "new banner.jpg" becomes
                    // "new%20banner.jpg". The raw banner value, not the URL, is what the popup
                    // rule compares with "undefined" and "null".
                    if (banner.contains(" ")) {
                        banner = banner.replace(" ", "%20");
                    }
                    String bannerImage = ApiUrls.adminImagesUrl + banner;
                    // Rule for display_at: "1" goes into the slider whatever its status. "4" opens
                    // the popup only with status "1", a banner field that is not "undefined" or
                    // "null", and one of the two session flags set to "true". Every other value is
                    // dropped.
                    if (display_at.equalsIgnoreCase("1")) {
                        Banner banner1 = new Banner(bannerImage, id, display_at, redirectTo);
                        banners.add(banner1);
                    } else if (display_at.equalsIgnoreCase("4") && status.equalsIgnoreCase("1")
                            && (SplashActivity.tokenEnabled.equalsIgnoreCase("true") && !banner.equals("undefined") && !banner.equals("null")
                            || LoginActivity.loginFlag.equalsIgnoreCase("true") && !banner.equals("undefined") && !banner.equals("null"))) {
                        showPopup(bannerImage);
                    }
                }
                // The adapter and visible block depend on the filtered list, not on the size of
                // the reply.
                if (banners.size() > 0) {
                    bannerSliderAdapter = new BannerSliderAdapter(getActivity(), banners);
                    bannerSliderAdapter.listener = this;
                    bannerRecycler.setAdapter(bannerSliderAdapter);
                    bannerLayout.setVisibility(View.VISIBLE);

                } else {
                    bannerLayout.setVisibility(View.GONE);
                }
            } else {
                // An empty banner list leaves the banner layout hidden.
                bannerLayout.setVisibility(View.GONE);
            }
            // The auto-scroll runnable is posted even when no slider adapter exists. Its null
            // check then makes the first run stop without reposting.
            bannerSliderHandler.removeCallbacksAndMessages(null);
            final Handler bannerhandler = bannerSliderHandler;
            // Advances the banner slider every 3 seconds with the same rule as the offer sliders.
            // With 4 banners it visits 1, 2, 3, 0, 1, and so on.
            Runnable Update = new Runnable() {
                public int curPage = 0;
                public boolean curPage1 = true;

                public void run() {
                    // no adapter is set when there are no slider banners
                    if (bannerSliderAdapter != null && curPage < bannerSliderAdapter.getItemCount()) {
                        if (curPage == bannerSliderAdapter.getItemCount() - 1) {
                            curPage1 = false;
                        } else if (curPage == 0) {
                            curPage1 = true;
                        }
                        if (curPage1 == true) {
                            curPage = curPage + 1;
                        } else {
                            curPage = 0;
                        }
                        bannerRecycler.smoothScrollToPosition(curPage);
                        bannerhandler.postDelayed(this, 3000);
                    }
                }
            };
            bannerhandler.postDelayed(Update, 3000);

            // The indicator and snap helper are attached whether or not the banner block is
            // visible.
            bannerIndicator.attachToRecyclerView(bannerRecycler);
            PagerSnapHelper snapHelper = new PagerSnapHelper();
            snapHelper.attachToRecyclerView(bannerRecycler);

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Builds NewArrivalItem objects from entries that carry parentData and skips the rest. Each
     * such entry must have all twelve parentData keys and also att_opt and allChild arrays;
     * otherwise a JSONException ends the method in the catch, leaving the section hidden and no
     * adapter set. Unlike bindMostViewed, this method does not close the loading dialog.
     */
    public final void bindNewArrivals() {
        JSONArray jsonArray = AppSession.instance.newArrivals;

        try {
            if (jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                    if (jsonObject.has("parentData")) {
                        JSONObject parentData = jsonObject.getJSONObject("parentData");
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
                        String stock = parentData.getString("stock");
                        // The results of these two reads are discarded. They only require both
                        // arrays to be present, because a missing key throws.
                        jsonObject.getJSONArray("att_opt");
                        jsonObject.getJSONArray("allChild");

                        if (image.contains(" ")) {
                            image = image.replace(" ", "%20");
                        }
                        imageUrl = ApiUrls.adminImagesUrl + image;
                        NewArrivalItem mostOrderItem = new NewArrivalItem(id, categoryId, description, toDate, fromDate, advancePrice, discountPrice, imageUrl, productName, price, productTypeId, stock);
                        newArrivals.add(mostOrderItem);
                    }
                }
                // Stored in the shared session before the adapter is created.
                AppSession.instance.newArrivalCardLimit = 8;
                newArrivalAdapter = new NewArrivalAdapter(getActivity(), newArrivals);
                // All three listener fields are set to this fragment, so item taps and wishlist
                // taps in this row arrive at onItemClick4, onHeartClick and onWishlistClick3, all
                // of which index newArrivals.
                newArrivalAdapter.listenerA = this;
                newArrivalAdapter.listenerB = this;
                newArrivalAdapter.listenerC = this;
                newArrivalRecycler.setAdapter(newArrivalAdapter);
                newArrivalLayout.setVisibility(View.VISIBLE);
            } else {
                newArrivalLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the most-viewed row from AppSession.instance.mostViewed with the same parentData rules
     * as new arrivals.
     */
    public final void bindMostViewed() {
        // Every product entry must carry att_opt and allChild arrays as well as the parentData
        // keys, or the catch stops binding with no adapter set.
        JSONArray jsonArray = AppSession.instance.mostViewed;
        try {
            if (jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    if (jsonObject.has("parentData")) {
                        JSONObject parentData = jsonObject.getJSONObject("parentData");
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
                        String stock = parentData.getString("stock");
                        jsonObject.getJSONArray("att_opt");
                        jsonObject.getJSONArray("allChild");

                        if (image.contains(" ")) {
                            image = image.replace(" ", "%20");
                        }
                        imageUrl = ApiUrls.adminImagesUrl + image;
                        MostViewedProduct mostOrderItem = new MostViewedProduct(id, categoryId, description, toDate, fromDate, advancePrice, discountPrice, imageUrl, productName, price, productTypeId, stock);
                        mostViewedProducts.add(mostOrderItem);
                    }
                }
                // Most-viewed products go into MostOrderedAdapter; its three listener fields route
                // taps back to onItemClick3, onWishlistClick2 and onCartClick, which index
                // mostViewedProducts.
                AppSession.instance.mostOrderedCardLimit = 8;
                mostOrderedAdapter = new MostOrderedAdapter(getActivity(), mostViewedProducts);
                mostOrderedAdapter.listener = this;
                mostOrderedAdapter.wishlistListener = this;
                mostOrderedAdapter.cartListener = this;
                mostOrderedRecycler.setAdapter(mostOrderedAdapter);
                mostOrderedRecycler.setVisibility(View.VISIBLE);
                mostOrderLayout.setVisibility(View.VISIBLE);
                // Closes the shared loading dialog as soon as this row is bound, whether or not
                // other section requests have answered.
                hideLoading();
            } else {
                mostOrderLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the top-picks grid from AppSession.instance.mostOrdered. att_opt and allChild are not
     * required here.
     */
    public final void bindTopPicks() {
        // Each entry with parentData needs the twelve parentData keys read below; an entry without
        // parentData is skipped but still counts toward the size check further down.
        JSONArray jsonArray = AppSession.instance.mostOrdered;

        try {
            if (jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                    if (jsonObject.has("parentData")) {
                        JSONObject parentData = jsonObject.getJSONObject("parentData");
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
                        String stock = parentData.getString("stock");
                        String image = parentData.getString("image");
                        if (image.contains(" ")) {
                            image = image.replace(" ", "%20");
                        }
                        imageUrl = ApiUrls.adminImagesUrl + image;
                        HighlyPurchasedProduct mostOrderItem = new HighlyPurchasedProduct(id, categoryId, description, toDate, fromDate, advancePrice, discountPrice, imageUrl, productName, price, productTypeId, stock);

                        topPicks.add(mostOrderItem);
                    }
                }
                // Stored in the shared session before the adapter is created, next to the 2-column
                // grid set up in onCreateView.
                AppSession.instance.topPickCount = 4;
                topPickAdapter = new TopPickAdapter(getActivity(), topPicks);
                // The three listener slots point here, so taps in the grid reach onItemClick6,
                // onWishlistClick4 and onHeartClick2, all of which index topPicks.
                topPickAdapter.listenerA = this;
                topPickAdapter.listenerB = this;
                topPickAdapter.listenerC = this;
                topPickRecycler.setAdapter(topPickAdapter);
                topHandLayout.setVisibility(View.VISIBLE);
                topPickRecycler.setVisibility(View.VISIBLE);
                // short lists get wrap-content height
                if (2 >= jsonArray.length()) {
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    topHandLayout.setLayoutParams(params);
                    LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    topPickLayout.setLayoutParams(params1);
                }
            } else {
                topHandLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Opens the offers screen for a tap in the first offer slider. position indexes offers, the
     * list that adapter was built from.
     */
    @Override
    public void onItemClick(int position) {

        Offer o = offers.get(position);
        String discountId = o.offerId;
        // The offer id reaches OffersFragment through AppSession.instance.offerId, not
        // through fragment arguments.
        AppSession.instance.offerId = discountId;
        // The bottom-bar item and MainActivity's current-fragment name are updated before the
        // transaction, so the activity's state matches the fragment shown.
        MainActivity.bottomOfferItem.setChecked(true);
        MainActivity.currentFragmentName = "OfferFragment";
        androidx.fragment.app.Fragment fragment = new OffersFragment();
        FragmentManager fragmentManager = getParentFragmentManager();
        // Throws at once if there is no manager, instead of failing later inside the transaction.
        Objects.requireNonNull(fragmentManager);
        FragmentTransaction ft = fragmentManager.beginTransaction();
        // The new fragment replaces whatever is in fragment_container. The back-stack entry lets
        // Back return to this home screen.
        ft.replace(R.id.fragment_container, fragment);
        ft.addToBackStack(null);
        ft.commit();
    }

    /**
     * Every "View all" link opens the same activity. The section title travels in
     * AppSession.instance.viewAllTitle, and it must be set before openViewAll.
     */
    @Override
    public void onClick(View v) {

        // Each check runs separately, so a view that matches none of the five links does nothing.
        if (v.equals(newArrivalViewAll)) {
            AppSession.instance.viewAllTitle = "New Arrival";
            openViewAll();
        }
        if (v.equals(topPickViewAll)) {
            AppSession.instance.viewAllTitle = "Highly Purchased";
            openViewAll();
        }

        if (v.equals(trendingViewAll)) {
            AppSession.instance.viewAllTitle = "Trending";
            openViewAll();
        }

        if (v.equals(mostOrderedViewAll)) {
            AppSession.instance.viewAllTitle = "Most Viewed";
            openViewAll();
        }
        if (v.equals(similarViewAll)) {
            AppSession.instance.viewAllTitle = "Similar Product";
            openViewAll();
        }
    }

    /**
     * Starts ViewallActivity without extras. The section to show comes from viewAllTitle.
     */
    public final void openViewAll() {

        // The intent is built from the application context, and the fragment's startActivity
        // launches it.
        Intent intent = new Intent(getActivity().getApplication(), ViewallActivity.class);
        startActivity(intent);

    }

    /**
     * Opens product details for a tap in the similar-products row. Each detail opener passes
     * product_id and single_product_form "HomeFragment" as extras, and writes a section marker
     * into AppSession.instance.deliveryDate before starting the activity.
     */
    @Override
    public void onItemClick2(int position) {

        Intent intent = new Intent(getActivity().getApplication(), SingleProductActivity.class);
        intent.putExtra("product_id", similarProducts.get(position).productId);
        intent.putExtra("single_product_form", "HomeFragment");
        AppSession.instance.deliveryDate = "similarAdapter";
        startActivity(intent);

    }

    /**
     * Tap in the most-viewed row. position indexes mostViewedProducts, and the marker is
     * "mostViewAdapter".
     */
    @Override
    public void onItemClick3(int position) {

        Intent intent = new Intent(getActivity().getApplication(), SingleProductActivity.class);
        intent.putExtra("product_id", mostViewedProducts.get(position).productId);
        intent.putExtra("single_product_form", "HomeFragment");
        AppSession.instance.deliveryDate = "mostViewAdapter";
        startActivity(intent);

    }

    /**
     * Tap in the new-arrival row. position indexes newArrivals, and the marker is
     * "newarrivaladapter".
     */
    @Override
    public void onItemClick4(int position) {

        Intent intent = new Intent(getActivity().getApplication(), SingleProductActivity.class);
        intent.putExtra("product_id", newArrivals.get(position).productId);
        intent.putExtra("single_product_form", "HomeFragment");
        AppSession.instance.deliveryDate = "newarrivaladapter";
        startActivity(intent);
    }

    /**
     * Tap in the trending row built from featured products. position indexes trendingProducts, and
     * the marker is "trending_adapter".
     */
    @Override
    public void onItemClick5(int position) {

        Intent intent = new Intent(getActivity().getApplication(), SingleProductActivity.class);
        intent.putExtra("product_id", trendingProducts.get(position).productId);
        intent.putExtra("single_product_form", "HomeFragment");
        AppSession.instance.deliveryDate = "trending_adapter";
        startActivity(intent);
    }

    /**
     * Tap in the top-picks grid. position indexes topPicks, and the marker is
     * "tophand_pick_adapter".
     */
    @Override
    public void onItemClick6(int position) {
        Intent intent = new Intent(getActivity().getApplication(), SingleProductActivity.class);
        intent.putExtra("product_id", topPicks.get(position).productId);
        intent.putExtra("single_product_form", "HomeFragment");
        AppSession.instance.deliveryDate = "tophand_pick_adapter";
        startActivity(intent);

    }

    // remove item from wishlist
    @Override
    public void onWishlistClick2(int position) {
        // For product type "1" this sends a delete request with userId and productId. For type "2"
        // it opens the product page instead. Other types do nothing. There is no login check here,
        // unlike the add handlers.
        MostViewedProduct mostOrderItemWrapper = mostViewedProducts.get(position);
        String productId = mostOrderItemWrapper.productId;
        String productTypeId = mostOrderItemWrapper.productTypeId;
        if (productTypeId.equalsIgnoreCase("1")) {
            HashMap<String, String> paramsforgot = new HashMap<>();
            paramsforgot.put("userId", AppSession.instance.userId);
            paramsforgot.put("productId", productId);
            Log.e("OMG", "paramsforgot = " + paramsforgot);
            Pattern rfc2822 = Pattern.compile("[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}\\@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+");
            // Counts as online when ConnectivityManager reports an active network. An exception,
            // for example from a null activity after the fragment detaches, counts as offline. The
            // same check guards every request site in this class.
            Boolean connected = false;
            try {
                Context c = getActivity();
                ConnectivityManager conManager = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
                if (conManager.getActiveNetworkInfo() != null) connected = true;
                else connected = false;
            } catch (Exception e) {
                connected = false;
            }
            if (connected) {
                // pendingProductId must be set before the request exists, because the
                // deleteWishlistUser branch of onSuccess3 uses it to update wishlistIds. The
                // request object is not kept; its reply arrives in onSuccess3.
                pendingProductId=productId;
                showLoading();
                RegisterApiCall volleyNetwork = new RegisterApiCall(getActivity(), HomeFragment.this, "deleteWishlistUser", ApiUrls.deleteWishlistUrl, paramsforgot);
            } else {
                Toast.makeText(getActivity(), "Cannot connect to Internet! Please check your internet connection.", Toast.LENGTH_LONG).show();
            }
        } else if (productTypeId.equalsIgnoreCase("2")) {
            Intent intent = new Intent(getActivity().getApplication(), SingleProductActivity.class);
            intent.putExtra("product_id", mostOrderItemWrapper.productId);
            intent.putExtra("single_product_form", "HomeFragment");
            AppSession.instance.deliveryDate = "mostViewAdapter";
            startActivity(intent);
        }
    }

    @Override
    public void onWishlistClick3(int position) {
        // Same delete-or-open rule as onWishlistClick2, applied to the new-arrival row and
        // newArrivals.
        NewArrivalItem myItemsTab = newArrivals.get(position);
        String productId = myItemsTab.productId;
        String productTypeId = myItemsTab.productTypeId;
        if (productTypeId.equalsIgnoreCase("1")) {
            HashMap<String, String> paramsforgot = new HashMap<>();
            paramsforgot.put("userId", AppSession.instance.userId);
            paramsforgot.put("productId", productId);
            Log.e("OMG", "paramsforgot = " + paramsforgot);
            Pattern rfc2822 = Pattern.compile("[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}\\@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+");
            Boolean connected = false;
            try {
                Context c = getActivity();
                ConnectivityManager conManager = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
                if (conManager.getActiveNetworkInfo() != null) connected = true;
                else connected = false;
            } catch (Exception e) {
                connected = false;
            }
            if (connected) {
                pendingProductId=productId;
                showLoading();
                RegisterApiCall volleyNetwork = new RegisterApiCall(getActivity(), HomeFragment.this, "deleteWishlistUser", ApiUrls.deleteWishlistUrl, paramsforgot);
            } else {
                Toast.makeText(getActivity(), "Cannot connect to Internet! Please check your internet connection.", Toast.LENGTH_LONG).show();
            }
        } else if (productTypeId.equalsIgnoreCase("2")) {
            Intent intent = new Intent(getActivity().getApplication(), SingleProductActivity.class);
            intent.putExtra("product_id", myItemsTab.productId);
            intent.putExtra("single_product_form", "HomeFragment");
            AppSession.instance.deliveryDate = "newarrivaladapter";
            startActivity(intent);
        }

    }


    @Override
    public void onWishlistClick4(int position) {
        // Adds a top-pick product to the wishlist. It needs a non-empty firstName as the login
        // test. For type "1" it sends userId, userType, productId, product_type_id, parentId and
        // the attribute array. Any other type opens the product page. Without a login it shows a
        // toast and sends nothing.
        HighlyPurchasedProduct highlyPurchasedProduct = topPicks.get(position);
        String productId = highlyPurchasedProduct.productId;
        String productTypeId = highlyPurchasedProduct.productTypeId;

        if (AppSession.instance.firstName.length() > 0) {
            if (productTypeId.equalsIgnoreCase("1")) {
                // The map holds Objects so the JSONArray can go in with the string fields. This is
                // why the add requests use LoginApiCall, while the string-only delete requests use
                // RegisterApiCall.
                HashMap<String, Object> paramsforgot = new HashMap<>();
                paramsforgot.put("userId", AppSession.instance.userId);
                paramsforgot.put("userType", AppSession.instance.userRoleId);
                paramsforgot.put("productId", productId);
                paramsforgot.put("product_type_id", productTypeId);
                paramsforgot.put("parentId", highlyPurchasedProduct.productId);
                paramsforgot.put("attribute", attributesArray);
                Log.e("OMG", "paramsforgot = " + paramsforgot);
                Pattern rfc2822 = Pattern.compile("[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}\\@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+");
                Boolean connected = false;
                try {
                    Context c = getActivity();
                    ConnectivityManager conManager = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
                    if (conManager.getActiveNetworkInfo() != null) connected = true;
                    else connected = false;
                } catch (Exception e) {
                    connected = false;
                }
                if (connected) {
                    // The reply arrives under tag addToWishlistUser, where pendingProductId is
                    // added to or removed from wishlistIds and loadWishlist then refreshes the
                    // list.
                    pendingProductId=highlyPurchasedProduct.productId;
                    showLoading();
                    LoginApiCall volleyNetwork = new LoginApiCall(getActivity(), HomeFragment.this, "addToWishlistUser", ApiUrls.wishlistAddUrl, paramsforgot);
                } else {
                    hideLoading();
                    Toast.makeText(getActivity(), "Cannot connect to Internet! Please check your internet connection.", Toast.LENGTH_LONG).show();
                }
            } else {
                Intent intent = new Intent(getActivity().getApplication(), SingleProductActivity.class);
                intent.putExtra("product_id", highlyPurchasedProduct.productId);
                intent.putExtra("single_product_form", "HomeFragment");
                AppSession.instance.deliveryDate = "tophand_pick_adapter";
                startActivity(intent);
            }
        } else {
            Toast.makeText(getContext(), "Please Login to add wishlist", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onCartClick(int position) {
        // Despite its name this sends a wishlist add request, using the same rules as
        // onWishlistClick4, for the most-viewed row and mostViewedProducts.
        MostViewedProduct mostOrderItemWrapper = mostViewedProducts.get(position);
        String productId = mostOrderItemWrapper.productId;
        String productTypeId = mostOrderItemWrapper.productTypeId;

        if (AppSession.instance.firstName.length() > 0) {
            if (productTypeId.equalsIgnoreCase("1")) {
                HashMap<String, Object> paramsforgot = new HashMap<>();
                paramsforgot.put("userId", AppSession.instance.userId);
                paramsforgot.put("userType", AppSession.instance.userRoleId);
                paramsforgot.put("productId", productId);
                paramsforgot.put("product_type_id", productTypeId);
                paramsforgot.put("parentId", mostOrderItemWrapper.productId);
                paramsforgot.put("attribute", attributesArray);
                Log.e("OMG", "paramsforgot = " + paramsforgot);
                Pattern rfc2822 = Pattern.compile("[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}\\@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+");
                Boolean connected = false;
                try {
                    Context c = getActivity();
                    ConnectivityManager conManager = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
                    if (conManager.getActiveNetworkInfo() != null) connected = true;
                    else connected = false;
                } catch (Exception e) {
                    connected = false;
                }
                if (connected) {
                    pendingProductId=mostOrderItemWrapper.productId;
                    showLoading();
                    LoginApiCall volleyNetwork = new LoginApiCall(getActivity(), HomeFragment.this, "addToWishlistUser", ApiUrls.wishlistAddUrl, paramsforgot);
                } else {
                    Toast.makeText(getActivity(), "Cannot connect to Internet! Please check your internet connection.", Toast.LENGTH_LONG).show();
                }
            } else {
                Intent intent = new Intent(getActivity().getApplication(), SingleProductActivity.class);
                intent.putExtra("product_id", mostOrderItemWrapper.productId);
                intent.putExtra("single_product_form", "HomeFragment");
                AppSession.instance.deliveryDate = "mostViewAdapter";
                startActivity(intent);
            }
        } else {
            Toast.makeText(getContext(), "Please Login to add wishlist", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onItemRemove(int position) {

        // Wishlist add for the similar-products row: same parameters and login rule as
        // onWishlistClick4, indexed into similarProducts.
        SimilarProduct similarProduct = similarProducts.get(position);
        String productId = similarProduct.productId;
        String productTypeId = similarProduct.productTypeId;

        if (AppSession.instance.firstName.length() > 0) {
            if (productTypeId.equalsIgnoreCase("1")) {
                HashMap<String, Object> paramsforgot = new HashMap<>();
                paramsforgot.put("userId", AppSession.instance.userId);
                paramsforgot.put("userType", AppSession.instance.userRoleId);
                paramsforgot.put("productId", productId);
                paramsforgot.put("product_type_id", productTypeId);
                paramsforgot.put("parentId", similarProduct.productId);
                paramsforgot.put("attribute", attributesArray);
                Log.e("OMG", "paramsforgot = " + paramsforgot);
                Pattern rfc2822 = Pattern.compile("[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}\\@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+");
                Boolean connected = false;
                try {
                    Context c = getActivity();
                    ConnectivityManager conManager = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
                    if (conManager.getActiveNetworkInfo() != null) connected = true;
                    else connected = false;
                } catch (Exception e) {
                    connected = false;
                }
                if (connected) {
                    pendingProductId=similarProduct.productId;
                    showLoading();
                    LoginApiCall volleyNetwork = new LoginApiCall(getActivity(), HomeFragment.this, "addToWishlistUser", ApiUrls.wishlistAddUrl, paramsforgot);
                } else {
                    Toast.makeText(getActivity(), "Cannot connect to Internet! Please check your internet connection.", Toast.LENGTH_LONG).show();
                }
            } else {
                Intent intent = new Intent(getActivity().getApplication(), SingleProductActivity.class);
                intent.putExtra("product_id", similarProduct.productId);
                intent.putExtra("single_product_form", "HomeFragment");
                AppSession.instance.deliveryDate = "similarAdapter";
                startActivity(intent);
            }
        } else {
            Toast.makeText(getContext(), "Please Login to add wishlist", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onItemUpdate(int position) {
        // Wishlist delete for the similar-products row. It follows the delete-or-open rule of
        // onWishlistClick2, using similarProducts.
        SimilarProduct similarProduct = similarProducts.get(position);
        String productId = similarProduct.productId;
        String productTypeId = similarProduct.productTypeId;
        if (productTypeId.equalsIgnoreCase("1")) {
            HashMap<String, String> paramsforgot = new HashMap<>();
            paramsforgot.put("userId", AppSession.instance.userId);
            paramsforgot.put("productId", productId);
            Log.e("OMG", "paramsforgot = " + paramsforgot);
            Pattern rfc2822 = Pattern.compile("[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}\\@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+");
            Boolean connected = false;
            try {
                Context c = getActivity();
                ConnectivityManager conManager = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
                if (conManager.getActiveNetworkInfo() != null) connected = true;
                else connected = false;
            } catch (Exception e) {
                connected = false;
            }
            if (connected) {
                pendingProductId=productId;
                showLoading();
                RegisterApiCall volleyNetwork = new RegisterApiCall(getActivity(), HomeFragment.this, "deleteWishlistUser", ApiUrls.deleteWishlistUrl, paramsforgot);
            } else {
                Toast.makeText(getActivity(), "Cannot connect to Internet! Please check your internet connection.", Toast.LENGTH_LONG).show();
            }
        } else if (productTypeId.equalsIgnoreCase("2")) {
            Intent intent = new Intent(getActivity().getApplication(), SingleProductActivity.class);
            intent.putExtra("product_id", similarProduct.productId);
            intent.putExtra("single_product_form", "HomeFragment");
            AppSession.instance.deliveryDate = "similarAdapter";
            startActivity(intent);
        }

    }

    @Override
    public void onHeartClick(int position) {
        // Wishlist add for the new-arrival row. It follows the rules of onWishlistClick4, indexed
        // into newArrivals.
        NewArrivalItem newArrivalItem = newArrivals.get(position);
        String productId = newArrivalItem.productId;
        String productTypeId = newArrivalItem.productTypeId;
        if (AppSession.instance.firstName.length() > 0) {
            if (productTypeId.equalsIgnoreCase("1")) {
                HashMap<String, Object> paramsforgot = new HashMap<>();
                paramsforgot.put("userId", AppSession.instance.userId);
                paramsforgot.put("userType", AppSession.instance.userRoleId);
                paramsforgot.put("productId", productId);
                paramsforgot.put("parentId", newArrivalItem.productId);
                paramsforgot.put("product_type_id", productTypeId);
                paramsforgot.put("attribute", attributesArray);
                Log.e("OMG", "paramsforgot = " + paramsforgot);
                Pattern rfc2822 = Pattern.compile("[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}\\@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+");
                Boolean connected = false;
                try {
                    Context c = getActivity();
                    ConnectivityManager conManager = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
                    if (conManager.getActiveNetworkInfo() != null) connected = true;
                    else connected = false;
                } catch (Exception e) {
                    connected = false;
                }
                if (connected) {
                    pendingProductId=newArrivalItem.productId;
                    showLoading();
                    LoginApiCall volleyNetwork = new LoginApiCall(getActivity(), HomeFragment.this, "addToWishlistUser", ApiUrls.wishlistAddUrl, paramsforgot);
                } else {
                    Toast.makeText(getActivity(), "Cannot connect to Internet! Please check your internet connection.", Toast.LENGTH_LONG).show();
                }
            } else {
                Intent intent = new Intent(getActivity().getApplication(), SingleProductActivity.class);
                intent.putExtra("product_id", newArrivalItem.productId);
                intent.putExtra("single_product_form", "HomeFragment");
                AppSession.instance.deliveryDate = "newarrivaladapter";
                startActivity(intent);
            }
        } else {
            Toast.makeText(getContext(), "Please Login to add wishlist", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onHeartClick2(int position) {
        // Wishlist delete for the top-picks grid. It follows the delete-or-open rule of
        // onWishlistClick2, indexed into topPicks.
        HighlyPurchasedProduct highlyPurchasedProduct = topPicks.get(position);
        String productId = highlyPurchasedProduct.productId;
        String productTypeId = highlyPurchasedProduct.productTypeId;
        if (productTypeId.equalsIgnoreCase("1")) {
            HashMap<String, String> paramsforgot = new HashMap<>();
            paramsforgot.put("userId", AppSession.instance.userId);
            paramsforgot.put("productId", productId);
            Log.e("OMG", "paramsforgot = " + paramsforgot);
            Pattern rfc2822 = Pattern.compile("[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}\\@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+");
            Boolean connected = false;
            try {
                Context c = getActivity();
                ConnectivityManager conManager = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
                if (conManager.getActiveNetworkInfo() != null) connected = true;
                else connected = false;
            } catch (Exception e) {
                connected = false;
            }
            if (connected) {
                pendingProductId=productId;
                showLoading();
                RegisterApiCall volleyNetwork = new RegisterApiCall(getActivity(), HomeFragment.this, "deleteWishlistUser", ApiUrls.deleteWishlistUrl, paramsforgot);
            } else {
                Toast.makeText(getActivity(), "Cannot connect to Internet! Please check your internet connection.", Toast.LENGTH_LONG).show();
            }
        } else if (productTypeId.equalsIgnoreCase("2")) {
            Intent intent = new Intent(getActivity().getApplication(), SingleProductActivity.class);
            intent.putExtra("product_id", highlyPurchasedProduct.productId);
            intent.putExtra("single_product_form", "HomeFragment");
            AppSession.instance.deliveryDate = "tophand_pick_adapter";
            startActivity(intent);
        }
    }

    /**
     * Refreshes wishlistIds from the server for a logged-in, connected user. wishlistIds is emptied first, so
     * they stay empty until viewUserWishlist answers. The dialog is closed here only when no
     * request is sent.
     */
    public void loadWishlist() {
        // Clearing before the request means a guest or offline user ends up with an empty wishlist
        // set.
        AppSession.instance.wishlistIds.clear();
        if (AppSession.instance.firstName.length() > 0) {
            Pattern rfc2822 = Pattern.compile("[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}\\@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+");
            Boolean connected = false;
            try {
                Context c = getActivity();
                ConnectivityManager conManager = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
                if (conManager.getActiveNetworkInfo() != null) connected = true;
                else connected = false;
            } catch (Exception e) {
                connected = false;
            }
            if (connected) {
                HashMap<String, String> paramsforgot = new HashMap<>();
                paramsforgot.put("userId", AppSession.instance.userId);
                // The dialog stays open here. The viewUserWishlist branch of onSuccess3 closes it
                // when the reply arrives.
                RegisterApiCall volleyNetwork = new RegisterApiCall(getActivity(), HomeFragment.this, "viewUserWishlist", ApiUrls.viewWishlistUrl, paramsforgot);
                return;
            }
        }
        hideLoading();
    }

    @Override
    public void onItemLongClick(int position) {

        // Wishlist add for the trending row. It follows the rules of onWishlistClick4, with
        // productId and parentId both set to the trending product's id.
        TrendingProduct trendingProduct = trendingProducts.get(position);
        String productTypeId = trendingProduct.productTypeId;

        if (AppSession.instance.firstName.length() > 0) {
            if (productTypeId.equalsIgnoreCase("1")) {
                HashMap<String, Object> paramsforgot = new HashMap<>();
                paramsforgot.put("userId", AppSession.instance.userId);
                paramsforgot.put("userType", AppSession.instance.userRoleId);
                paramsforgot.put("productId", trendingProduct.productId);
                paramsforgot.put("product_type_id", productTypeId);
                paramsforgot.put("parentId", trendingProduct.productId);
                paramsforgot.put("attribute", attributesArray);

                Log.e("OMG", "paramsforgot = " + paramsforgot);
                Pattern rfc2822 = Pattern.compile("[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}\\@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+");
                Boolean connected = false;
                try {
                    Context c = getActivity();
                    ConnectivityManager conManager = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
                    if (conManager.getActiveNetworkInfo() != null) connected = true;
                    else connected = false;
                } catch (Exception e) {
                    connected = false;
                }
                if (connected) {
                    pendingProductId=trendingProduct.productId;
                    showLoading();
                    LoginApiCall volleyNetwork = new LoginApiCall(getActivity(), HomeFragment.this, "addToWishlistUser", ApiUrls.wishlistAddUrl, paramsforgot);
                } else {
                    hideLoading();
                    Toast.makeText(getActivity(), "Cannot connect to Internet! Please check your internet connection.", Toast.LENGTH_LONG).show();
                }
            } else {
                Intent intent = new Intent(getActivity().getApplication(), SingleProductActivity.class);
                intent.putExtra("product_id", trendingProduct.productId);
                intent.putExtra("single_product_form", "HomeFragment");
                AppSession.instance.deliveryDate = "trending_adapter";
                startActivity(intent);
            }
        } else {
            Toast.makeText(getContext(), "Please Login to add wishlist", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onWishlistAdd(int position) {
        // Despite its name this sends a wishlist delete for the trending row, following the
        // delete-or-open rule of onWishlistClick2.
        TrendingProduct trendingProduct = trendingProducts.get(position);
        String productId = trendingProduct.productId;
        String productTypeId = trendingProduct.productTypeId;
        if (productTypeId.equalsIgnoreCase("1")) {
            HashMap<String, String> paramsforgot = new HashMap<>();
            paramsforgot.put("userId", AppSession.instance.userId);
            paramsforgot.put("productId", productId);
            Log.e("OMG", "paramsforgot = " + paramsforgot);
            Pattern rfc2822 = Pattern.compile("[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}\\@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+");
            Boolean connected = false;
            try {
                Context c = getActivity();
                ConnectivityManager conManager = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
                if (conManager.getActiveNetworkInfo() != null) connected = true;
                else connected = false;
            } catch (Exception e) {
                connected = false;
            }
            if (connected) {
                pendingProductId=productId;
                showLoading();
                RegisterApiCall volleyNetwork = new RegisterApiCall(getActivity(), HomeFragment.this, "deleteWishlistUser", ApiUrls.deleteWishlistUrl, paramsforgot);
            } else {
                Toast.makeText(getActivity(), "Cannot connect to Internet! Please check your internet connection.", Toast.LENGTH_LONG).show();
            }
        } else if (productTypeId.equalsIgnoreCase("2")) {
            Intent intent = new Intent(getActivity().getApplication(), SingleProductActivity.class);
            intent.putExtra("product_id", trendingProduct.productId);
            intent.putExtra("single_product_form", "HomeFragment");
            AppSession.instance.deliveryDate = "trending_adapter";
            startActivity(intent);
        }

    }

    public final void bindSimilar() {
        JSONArray jsonArray = AppSession.instance.similarArray;
        try {
            // Unlike new arrivals and featured products, these entries do not need att_opt or
            // allChild. An empty reply hides both the layout and the recycler.
            if (jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {

                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                    if (jsonObject.has("parentData")) {
                        JSONObject parentData = jsonObject.getJSONObject("parentData");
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
                        String stock = parentData.getString("stock");
                        String image = parentData.getString("image");
                        if (image.contains(" ")) {
                            image = image.replace(" ", "%20");
                        }
                        imageUrl = ApiUrls.adminImagesUrl + image;
                        SimilarProduct similarProduct = new SimilarProduct(id, categoryId, description, toDate, fromDate, advancePrice, discountPrice, imageUrl, productName, price, productTypeId, stock);
                        similarProducts.add(similarProduct);

                    }
                }
                // Stored in the shared session before TrendingAdapter2 is created. Its three
                // listener slots route taps here to onItemClick2, onItemRemove and onItemUpdate,
                // which index similarProducts.
                AppSession.instance.similarCardLimit = 8;
                similarAdapter = new TrendingAdapter2(getActivity(), similarProducts);
                similarAdapter.listener = this;
                similarAdapter.secondaryListener = this;
                similarAdapter.tertiaryListener = this;
                similarRecycler.setAdapter(similarAdapter);
                similarLayout.setVisibility(View.VISIBLE);
            } else {
                similarLayout.setVisibility(View.GONE);
                similarRecycler.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void bindFeaturedProducts() {
        // Featured products are turned into TrendingProduct items for the trending row. Each entry
        // with parentData must also carry att_opt and allChild arrays, or the catch stops binding
        // with the row hidden.
        JSONArray jsonArray = AppSession.instance.featuredProducts;
        try {
            if (jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                    if (jsonObject.has("parentData")) {
                        JSONObject parentData = jsonObject.getJSONObject("parentData");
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
                        String stock = parentData.getString("stock");
                        jsonObject.getJSONArray("att_opt");
                        jsonObject.getJSONArray("allChild");
                        if (image.contains(" ")) {
                            image = image.replace(" ", "%20");
                        }
                        imageUrl = ApiUrls.adminImagesUrl + image;
                        TrendingProduct trendingProduct = new TrendingProduct(id, categoryId, description, toDate, fromDate, advancePrice, discountPrice, imageUrl, productName, price, productTypeId, stock);
                        trendingProducts.add(trendingProduct);
                    }
                }
                // Stored in the shared session before the adapter is created.
                AppSession.instance.trendingCardLimit = 8;
                // TrendingCollectionAdapter reports item taps, detail taps and wishlist taps back to this
                // fragment.
                productAdapter = new TrendingCollectionAdapter(getActivity(), trendingProducts);
                productAdapter.itemClickListener = this;
                productAdapter.detailListener = this;
                productAdapter.wishlistListener = this;
                trendingRecycler.setAdapter(productAdapter);
                featureLayout.setVisibility(View.VISIBLE);
            } else {
                featureLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Sets up the screen in a fixed order: look up views, create the dialog, start the
        // wishlist lookup, wire clicks and layout managers, create the section lists, record
        // screen sizes, and only then call loadHomeData. The bind methods append to the lists
        // created here, so loadHomeData has to run after them.
        rootView = inflater.inflate(R.layout.fragment_home, container, false);
        newArrivalRecycler = rootView.findViewById(R.id.new_arrival_recycle);
        topPickRecycler = rootView.findViewById(R.id.top_hand_pick_recycle);
        trendingRecycler = rootView.findViewById(R.id.trending_recycle);
        mostOrderedRecycler = rootView.findViewById(R.id.most_ordered_recycle);
        bannerRecycler = rootView.findViewById(R.id.BannerRecycle);
        offerRecycler = rootView.findViewById(R.id.offer_recycle);
        offerRecycler2 = rootView.findViewById(R.id.offer_recycle_2);
        categoriesRecycler = rootView.findViewById(R.id.categories_recycle);
        ViewPager viewPager = rootView.findViewById(R.id.mPager);
        bannerIndicator = rootView.findViewById(R.id.indicator);
        offerIndicator = rootView.findViewById(R.id.indicator_viewpager);
        offer2Indicator = rootView.findViewById(R.id.indicator_viewpager2);
        newArrivalViewAll = rootView.findViewById(R.id.new_arrival_viewall);
        topPickViewAll = rootView.findViewById(R.id.Tophandpicks_viewall);
        mostOrderedViewAll = rootView.findViewById(R.id.most_ordered_viewall);
        trendingViewAll = rootView.findViewById(R.id.Trending_viewall);
        ImageView eventImage = rootView.findViewById(R.id.banner_2);
        newArrivalLayout = rootView.findViewById(R.id.new_arrival_linaer);
        mostOrderLayout = rootView.findViewById(R.id.most_order_linaer);
        topHandLayout = rootView.findViewById(R.id.top_hand_linaer);
        topPickLayout = rootView.findViewById(R.id.top_hand_pick_Linear);
        offer1Layout = rootView.findViewById(R.id.offer_1_linaer);
        offer2Layout = rootView.findViewById(R.id.offer_2_linaer);
        featureLayout = rootView.findViewById(R.id.feature_linaer);
        skipLayout = rootView.findViewById(R.id.dl_skip_layout);
        nestedScroll = rootView.findViewById(R.id.nested_scroll);
        similarLayout = rootView.findViewById(R.id.similar_linaer);
        similarViewAll = rootView.findViewById(R.id.similar_viewall);
        similarRecycler = rootView.findViewById(R.id.similar_recycle);
        offer2Container = rootView.findViewById(R.id.relative_offer_2);
        bannerLayout = rootView.findViewById(R.id.banner_linear);
        parentCategoriesLayout = rootView.findViewById(R.id.parent_categories_linaer);
        backwardLayout = rootView.findViewById(R.id.linaer_layout_backword);
        forwardLayout = rootView.findViewById(R.id.linaer_layout_forword);

        loadingDialog = new LoadingDialog(getActivity());
        // A dim amount of 0 keeps the screen behind the loading dialog from being darkened.
        loadingDialog.getWindow().setDimAmount(0);


        // This visibility is short-lived, because loadHomeData hides similarLayout again at its
        // start until the similar reply is bound.
        if (AppSession.instance.firstName.length() > 0) {
            similarLayout.setVisibility(View.VISIBLE);
        } else {
            similarLayout.setVisibility(View.GONE);
        }
        // Resets the shared banner-click marker to the text "null" each time the home view is
        // created.
        AppSession.instance.bannerClick = "null";
        // The wishlist set is emptied and refilled from the server for a logged-in user. The
        // viewUserWishlist reply in onSuccess3 adds the ids back.
        AppSession.instance.wishlistIds.clear();
        if (AppSession.instance.firstName.length() > 0) {
            Pattern rfc2822 = Pattern.compile("[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}\\@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+");
            Boolean connected = false;
            try {
                Context c = getActivity();
                ConnectivityManager conManager = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
                if (conManager.getActiveNetworkInfo() != null) connected = true;
                else connected = false;
            } catch (Exception e) {
                connected = false;
            }
            if (connected) {
                HashMap<String, String> paramsforgot = new HashMap<>();
                paramsforgot.put("userId", AppSession.instance.userId);
                RegisterApiCall volleyNetwork = new RegisterApiCall(getActivity(), HomeFragment.this, "viewUserWishlist", ApiUrls.viewWishlistUrl, paramsforgot);
            } else {
                hideLoading();
            }
        } else {
            hideLoading();
        }

        newArrivalViewAll.setOnClickListener(this);
        topPickViewAll.setOnClickListener(this);
        trendingViewAll.setOnClickListener(this);
        mostOrderedViewAll.setOnClickListener(this);
        similarViewAll.setOnClickListener(this);

        // Fixed size lets RecyclerView skip a relayout of itself when adapter contents change. The
        // banner, offer, category and product rows all scroll horizontally.
        bannerRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        bannerRecycler.setHasFixedSize(true);
        offerRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        offerRecycler.setHasFixedSize(true);
        offerRecycler2.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        offerRecycler2.setHasFixedSize(true);

        categoriesRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        categoriesRecycler.setHasFixedSize(true);

        newArrivalRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        newArrivalRecycler.setHasFixedSize(true);
        trendingRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        trendingRecycler.setHasFixedSize(true);
        mostOrderedRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        mostOrderedRecycler.setHasFixedSize(true);
        similarRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        similarRecycler.setHasFixedSize(true);

        // Two columns for top picks. bindTopPicks uses this when it shrinks the block for replies
        // of 2 or fewer entries.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        topPickRecycler.setLayoutManager(gridLayoutManager);

        // New lists for each view creation, so binders fill fresh lists instead of appending to
        // items from an earlier view.
        banners = new ArrayList<>();
        categoryItems = new ArrayList<>();
        newArrivals = new ArrayList<>();
        trendingProducts = new ArrayList<>();
        topPicks = new ArrayList<>();
        mostViewedProducts = new ArrayList<>();
        offers = new ArrayList<>();
        banner2Items = new ArrayList<>();
        similarProducts = new ArrayList<>();

        getContext();
        // These metrics are in pixels, and density is read separately. The values are turned into
        // whole numbers below and stored in AppSession.instance for other screens.
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = getResources().getDisplayMetrics().density;
        float dpHeight = outMetrics.heightPixels ;
        float dpWidth = outMetrics.widthPixels ;

        // Half the screen width minus 15, in pixels. For a 1080 px wide screen: 1080 / 2 - 15 =
        // 525.0, which the block below stores as 525 in halfScreenWidth.
        float dpWidth2 = dpWidth / 2.0F - 15.0F ;
        float dphalf_height = dpHeight / 2.0F ;

        String Density = String.valueOf(density);
        String dpheight = String.valueOf(dpHeight);
        String dpwidth = String.valueOf(dpWidth);
        String dphalf_width = String.valueOf(dpWidth2);
        String dphalf_heightt = String.valueOf(dphalf_height);
        // Drops the fraction by cutting the decimal text at the dot. A density of 2.75 prints as
        // "2.75", and "2" is parsed, so densityWhole is 2.
        if (Density.contains("."))
        {
            String[] parts = Density.split("\\.");
            AppSession.instance.densityWhole = Integer.parseInt(parts[0]);
        }
        else
        {
            AppSession.instance.densityWhole = Integer.parseInt(Density);
        }

        if (dpheight.contains("."))
        {
            String[] parts = dpheight.split("\\.");
            // Pixel height truncated to an int. A 2340 px screen prints "2340.0" and stores 2340
            // in screenHeightPx.
            AppSession.instance.screenHeightPx = Integer.parseInt(parts[0]);
        }
        else
        {
            AppSession.instance.screenHeightPx = Integer.parseInt(dpheight);
        }

        if (dpwidth.contains("."))
        {
            String[] parts = dpwidth.split("\\.");
            // Pixel width truncated to an int and stored in screenWidthPx. A 1080 px screen stores
            // 1080.
            AppSession.instance.screenWidthPx = Integer.parseInt(parts[0]);
        }
        else
        {
            AppSession.instance.screenWidthPx = Integer.parseInt(dpwidth);
        }

        // Same truncation for half the width minus 15. A 1080 px screen prints 525.0, which is
        // stored as 525.
        if (dphalf_width.contains("."))
        {
            String[] parts = dphalf_width.split("\\.");
            AppSession.instance.halfScreenWidth = Integer.parseInt(parts[0]);
        }
        else
        {
            AppSession.instance.halfScreenWidth = Integer.parseInt(dphalf_width);
        }
        Log.e("OMG", "density = " + density + " , dpHeight = " + AppSession.instance.screenHeightPx + " , dpWidth = " + AppSession.instance.screenWidthPx + " , dphalf_width = " + AppSession.instance.halfScreenWidth);

        // Tracks the first fully visible category position in firstVisible for the back arrow.
        // findFirstCompletelyVisibleItemPosition returns -1 when no item is fully on screen.
        categoriesRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) categoriesRecycler.getLayoutManager();
                assert layoutManager != null;
                firstVisible = layoutManager.findFirstCompletelyVisibleItemPosition();
            }
        });

        // The forward arrow jumps straight to the last category, and the back arrow steps three
        // positions back from firstVisible.
        forwardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scrollToLastItem();
            }
        });

        backwardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scrollToFirstItem();
            }
        });

        // Called last so every view, list and listener it relies on is already set.
        loadHomeData();
        return rootView;
    }

    /**
     * Smooth-scrolls to the last adapter position, for example position 9 for 10 categories. It
     * relies on bindCategories having installed the adapter.
     */
    private void scrollToLastItem() {
        // Calculate the last position
        int lastPosition = categoriesRecycler.getAdapter().getItemCount() - 1;

        // Scroll to the last item
        categoriesRecycler.smoothScrollToPosition(lastPosition);
    }

    /**
     * Moves three positions back from the last recorded first-visible item. For example,
     * firstVisible 7 scrolls to 4. firstVisible is 0 until the row has been scrolled.
     */
    private void scrollToFirstItem() {
        if (categoriesRecycler.getAdapter().getItemCount() > 0) {
            int lastVisibleItemPosition = firstVisible;

            int scrollTo = lastVisibleItemPosition - 3;
            categoriesRecycler.smoothScrollToPosition(scrollTo);
        }
    }

    /**
     * Written only by the category scroll listener and read by scrollToFirstItem.
     */
    private int firstVisible;

    /**
     * Shows a full-width popup with one remotely loaded image. A URL that is "null" or contains
     * "undefined" dismisses the dialog without showing it. Tapping the image area or the close
     * button dismisses it.
     */
    public final void showPopup(String url) {
        final Dialog dialog = new Dialog(getActivity());

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Set the content view to the popup layout
        dialog.setContentView(R.layout.dialogbox_open_popup2);

        // Set the dialog width and height
        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // The window is given full width and content height after setContentView, which sizes the
        // popup card.
        dialog.getWindow().setLayout(width, height);

        // Get references to the popup layout and the close button
        popupLayout = dialog.findViewById(R.id.relative);
        popupCloseButton = dialog.findViewById(R.id.close_bytton);

        if (url.equals("null")) {
            dialog.dismiss();
        } else if (url.equals("undefined")) {
            dialog.dismiss();
        }
        else if (url.contains("undefined")) {
            dialog.dismiss();
        }
        else {
            // Picasso loads the image asynchronously into popup_image, and the dialog is shown at
            // once; the image appears when loading finishes.
            Picasso.get().load(url).into((ImageView) dialog.findViewById(R.id.popup_image));
            // Show the dialog
            dialog.show();
        }
        popupLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Close the dialog when the popup layout is clicked
                dialog.dismiss();
            }
        });

        popupCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Close the dialog when the close button is clicked
                dialog.dismiss();
            }
        });
        // Resetting both flags makes the popup condition in bindBanners false on later binds, so
        // the popup opens once until other code sets a flag to "true" again.
        SplashActivity.tokenEnabled = "false";
        LoginActivity.loginFlag = "false";
    }

    /**
     * Reassigned by each showPopup call to the views of the newest dialog.
     */
    public ImageView popupCloseButton;
    public RelativeLayout popupLayout;

    /**
     * Starts every home-screen request. It hides all section containers first so that only
     * sections whose replies bind become visible, then sends the section requests, the
     * notification lookup and the cart lookup. Each block checks the network on its own, so when
     * offline the offline layout and toast can appear more than once.
     */
    public final void loadHomeData() {
        GuestSession guestSession = GuestSession.instance;
        newArrivalLayout.setVisibility(View.GONE);
        mostOrderLayout.setVisibility(View.GONE);
        topHandLayout.setVisibility(View.GONE);
        featureLayout.setVisibility(View.GONE);
        offer1Layout.setVisibility(View.GONE);
        offer2Layout.setVisibility(View.GONE);
        offer2Container.setVisibility(View.GONE);
        similarLayout.setVisibility(View.GONE);
        bannerLayout.setVisibility(View.GONE);
        parentCategoriesLayout.setVisibility(View.GONE);

        Pattern rfc2822 = Pattern.compile("[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}\\@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+");
        Boolean connected = false;
        try {
            Context c = getActivity();
            ConnectivityManager conManager = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (conManager.getActiveNetworkInfo() != null) connected = true;
            else connected = false;
        } catch (Exception e) {
            connected = false;
        }
        if (connected) {
            // One dialog covers the whole batch. The first bind or error handler that calls
            // hideLoading closes it for all of them.
            showLoading();
            // get all products
            JSONArray cart = AppSession.instance.cart;
            int cartflag = cart.length();
            // The full product list is fetched only while the cached cart array is empty, so later
            // loads reuse what getallproducts stored.
            if (cartflag <= 0) {
                ApiRequestHolder volleyNetwork3 = new ApiRequestHolder(getActivity(), HomeFragment.this, "getallproducts", ApiUrls.allProductsUrl);
            }

            // banner api
            ApiRequestHolder volleyNetwork2 = new ApiRequestHolder(getActivity(), HomeFragment.this, "getBannerData", ApiUrls.bannerUrl);

            // category api
            ApiRequestHolder volleyNetwork1 = new ApiRequestHolder(getActivity(), HomeFragment.this, "getParentCategory", ApiUrls.parentCategoryurl);

            // Offer Api
            ApiRequestHolder volleyNetwork3 = new ApiRequestHolder(getActivity(), HomeFragment.this, "getAllOffers", ApiUrls.allOffersUrl);

            // new arrivals
            ApiRequestHolder volleyNetwork4 = new ApiRequestHolder(getActivity(), HomeFragment.this, "getNewArrival", ApiUrls.newarrival);

            // features products
            ApiRequestHolder volleyNetwork5 = new ApiRequestHolder(getActivity(), HomeFragment.this, "getFeaturedProducts", ApiUrls.featuredProducts);

            // most most_viewed products
            ApiRequestHolder volleyNetwork6 = new ApiRequestHolder(getActivity(), HomeFragment.this, "getMostViewProducts", ApiUrls.mostViewedUrl);

            // most most_ordered products
            ApiRequestHolder volleyNetwork7 = new ApiRequestHolder(getActivity(), HomeFragment.this, "getMostOrderedProducts", ApiUrls.mostOrderedUrl);

            // Similar products need a user id, which is appended to the URL. Without one the
            // section stays hidden and no request is sent.
            if (AppSession.instance.userId.length() > 0) {
                String similarUrl = ApiUrls.similarUrl + AppSession.instance.userId;
                ApiRequestHolder volleyNetwork8 = new ApiRequestHolder(getActivity(), HomeFragment.this, "getsimilar", similarUrl);
            } else {
                similarLayout.setVisibility(View.GONE);
                similarRecycler.setVisibility(View.GONE);
            }
        } else {
            skipLayout.setVisibility(View.VISIBLE);
            nestedScroll.setVisibility(View.GONE);
            Toast.makeText(getActivity(), "Cannot connect to Internet! Please check your internet connection.", Toast.LENGTH_LONG).show();
        }

        // Notifications are requested only when defaultTitle is "Executions" in any letter case.
        // The user id is appended to the URL, and the reply updates the badge in onSuccess2.
        if (AppSession.instance.defaultTitle.equalsIgnoreCase("Executions")) {
            // notification
            Pattern rfcc = Pattern.compile("[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}\\@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+");
            Boolean connectedd = false;
            try {
                Context c = getActivity();
                ConnectivityManager conManager = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
                if (conManager.getActiveNetworkInfo() != null) connectedd = true;
                else connectedd = false;
            } catch (Exception e) {
                connectedd = false;
            }
            if (connectedd) {
                showLoading();
                String notifications = ApiUrls.notificationUrl + AppSession.instance.userId;
                ApiRequestHolder volleyNetwork4 = new ApiRequestHolder(getActivity(), HomeFragment.this, "getNotificationByUser", notifications);
            } else {
                skipLayout.setVisibility(View.VISIBLE);
                nestedScroll.setVisibility(View.GONE);
                Toast.makeText(getActivity(), "Cannot connect to Internet! Please check your internet connection.", Toast.LENGTH_LONG).show();

            }
        }


            Pattern rfccc = Pattern.compile("[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}\\@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+");
            Boolean connectedddd = false;
            try {
                Context c = getActivity();
                ConnectivityManager conManager = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
                if (conManager.getActiveNetworkInfo() != null) connectedddd = true;
                else connectedddd = false;
            } catch (Exception e) {
                connectedddd = false;
            }
            // Picks the cart source: a logged-in user (non-empty firstName) gets viewUserCart, a
            // guest with a stored guest id gets viewGuestCart, and with neither the badge is set
            // to 0 and the dialog closed without a request.
            if (connectedddd) {
                if (AppSession.instance.firstName.length() > 0) {
                    HashMap<String, String> paramsforgot = new HashMap<>();
                    paramsforgot.put("userId", AppSession.instance.userId);
                    Log.e("OMG", "paramsforgot = " + paramsforgot);
                    showLoading();
                    RegisterApiCall volleyNetwork = new RegisterApiCall(getActivity(), HomeFragment.this, "viewUserCart", ApiUrls.viewUserCartUrl, paramsforgot);
                } else {
                    HashMap<String, String> paramsforgot = new HashMap<>();
                    if (guestSession.user.length() != 0) {
                        paramsforgot.put("userId", guestSession.user);
                        Log.e("OMG", "paramsforgot = " + paramsforgot);
                        showLoading();
                        RegisterApiCall volleyNetwork = new RegisterApiCall(getActivity(), HomeFragment.this, "viewGuestCart", ApiUrls.viewGuestCartUrl, paramsforgot);
                    } else {

                        AppSession.instance.cartQuantity = 0;
                        MainActivity.updateCartBadge(AppSession.instance.cartQuantity);
                        hideLoading();
                    }
                }
            } else {
                skipLayout.setVisibility(View.VISIBLE);
                nestedScroll.setVisibility(View.GONE);
                Toast.makeText(getActivity(), "Cannot connect to Internet! Please check your internet connection.", Toast.LENGTH_LONG).show();
            }

    }

    /**
     * Builds the category row from AppSession.instance.parentCategories. Only entries with status "1" are
     * shown, but the row becomes visible for any non-empty reply.
     */
    public final void bindCategories() {
        // Each entry needs category_name, category_id, image and status, or the catch ends binding
        // before the adapter is set.
        JSONArray jsonArray = AppSession.instance.parentCategories;
        try {
            if (jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    String categoryName = jsonObject.getString("category_name");
                    String Id = jsonObject.getString("category_id");
                    String categoryImage = jsonObject.getString("image");
                    String status = jsonObject.getString("status");
                    // Entries with any status other than "1" are skipped. Image names get the same
                    // space encoding as the other sections.
                    if (status.equalsIgnoreCase("1")) {
                        if (categoryImage.contains(" ")) {
                            categoryImage = categoryImage.replace(" ", "%20");
                        }
                        String categoryImages = ApiUrls.adminImagesUrl + categoryImage;
                        CategoryItem catItem = new CategoryItem(categoryImages, categoryName, Id);
                        categoryItems.add(catItem);
                    }
                }
                // The category adapter reports taps through itemListener. The arrow buttons set up
                // in onCreateView read this adapter's item count.
                categoryAdapter = new CategoryAdapter(getActivity(), categoryItems);
                categoryAdapter.itemListener = this;
                categoriesRecycler.setAdapter(categoryAdapter);
                parentCategoriesLayout.setVisibility(View.VISIBLE);
            } else {
                // As in bindBanners, an empty category list leaves the row hidden.
                parentCategoriesLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The isShowing guard makes repeated calls harmless, so several requests can each call this
     * before one dialog closes.
     */
    public final void showLoading() {
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * Safe to call when the dialog is already closed, which happens often because several replies
     * call it.
     */
    public final void hideLoading() {
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Cancels every pending slider runnable on both handlers, so no smoothScrollToPosition runs
     * against this fragment's views after they are destroyed.
     */
    @Override
    public void onDestroyView() {
        offerSliderHandler.removeCallbacksAndMessages(null);
        bannerSliderHandler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    /**
     * Clears each static adapter only while its listener is still this fragment. If a newer
     * HomeFragment has already bound its own adapter, that adapter is kept.
     */
    @Override
    public void onDestroy() {
        if (newArrivalAdapter != null && newArrivalAdapter.listenerA == this) newArrivalAdapter = null;
        if (productAdapter != null && productAdapter.itemClickListener == this) productAdapter = null;
        if (topPickAdapter != null && topPickAdapter.listenerA == this) topPickAdapter = null;
        if (mostOrderedAdapter != null && mostOrderedAdapter.listener == this) mostOrderedAdapter = null;
        if (similarAdapter != null && similarAdapter.listener == this) similarAdapter = null;
        super.onDestroy();
    }
}
