/*
 * Shows one product section as a two-column grid and lets the user open products or add them to or
 * remove them from the wishlist. onCreate reads the section title from AppSession and turns the
 * matching JSONArray held in AppSession into model objects. It gives the list to the matching
 * adapter and registers this activity as that adapter's listener. It also asks the server for the
 * cart, as a logged-in user or as a guest depending on whether deviceToken is empty, and the reply
 * updates the cart badge here and in MainActivity. Wishlist clicks send tagged add or delete
 * requests whose replies come back through onSuccess3, which edits AppSession.instance.wishlistIds
 * and then reloads that list from the server through refreshWishlist. pendingProductId carries the
 * product id from request to reply, and progressDialog is shown before each request and hidden on
 * the reply or in onError2.
 */
package com.Syvelix.UserApp.Activity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.Syvelix.UserApp.R;

import app.adapter.MostOrderedAdapter;
import app.adapter.NewArrivalAdapter;
import app.adapter.TopPickAdapter;
import app.adapter.TrendingAdapter;
import app.adapter.TrendingAdapter2;
import app.adapter.TrendingCollectionAdapter;
import app.listener.UserCallback;
import app.listeners.ViewallBackListener;
import app.listeners.ViewallCartListener;
import app.listeners.ViewallFirstButtonListener;
import app.listeners.ViewallNotificationListener;
import app.listeners.ViewallSearchListener;
import app.listeners.ViewallSecondButtonListener;
import app.model.HighlyPurchasedProduct;
import app.model.MostViewedProduct;
import app.model.NewArrivalItem;
import app.model.Product2;
import app.model.SimilarProduct;
import app.model.TrendingProduct;
import app.network.LoginApiCall;
import app.network.RegisterApiCall;
import app.state.AppSession;
import app.state.GuestSession;
import app.ui.api.ApiUrls;
import app.ui.dialog.LoadingDialog;
import common.util.StringUtils;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements every adapter listener interface so that each adapter built in onCreate can call back
 * here. Callbacks receive only a position, so each one indexes the list that its own adapter was
 * built from.
 */
public class ViewallActivity extends AppCompatActivity implements TopPickAdapter.TopPickListener, TrendingCollectionAdapter.CollectionActionListener,
        NewArrivalAdapter.NewArrivalListener, UserCallback, MostOrderedAdapter.MostOrderedListener,
        TrendingAdapter2.TrendingListener, TrendingAdapter.TrendingListener {
    /**
     * These views are static so that the static showCartBadge can reach them. Each onCreate
     * overwrites them, so they always point at the views of the most recently created instance.
     */
    public static LinearLayout notificationCountLayout, notificationLayout, cartLayout, imageLayout, cartNotificationLayout;
    public static TextView titleText, cartCountText, notificationCountText;
    /**
     * Static adapter references, of which a given instance builds at most one, chosen by the title
     * in onCreate. The others keep whatever an earlier instance assigned.
     */
    public static NewArrivalAdapter recommendedAdapter;
    public static TrendingCollectionAdapter trendingAdapter;
    public static TopPickAdapter highlyPurchasedAdapter;
    /**
     * The single grid that receives whichever adapter the title selects.
     */
    public RecyclerView recyclerView;
    /**
     * Id of the product whose wishlist request is in flight. onSuccess3 adds it to or removes it
     * from wishlistIds when the reply arrives. A second click before that reply overwrites it, so
     * the reply then applies to the newer id.
     */
    public String pendingProductId;
    /**
     * Created in onCreate before any request is made. showProgress and hideProgress dereference
     * it, so neither may run before onCreate.
     */
    public LoadingDialog progressDialog;
    /**
     * Filled in onCreate only for the section the title picks; the other lists stay empty. A
     * callback's position must come from the adapter built on the same list, or get throws
     * IndexOutOfBoundsException.
     */
    public ArrayList<NewArrivalItem> recommendedProducts;

    public ArrayList<TrendingProduct> trendingProducts;
    public ArrayList<HighlyPurchasedProduct> highlyPurchasedProducts;
    public ArrayList<MostViewedProduct> mostViewedProducts;
    public ArrayList<SimilarProduct> similarProducts;
    public ArrayList<Product2> relatedProducts;
    public static MostOrderedAdapter mostViewedAdapter;
    public static TrendingAdapter2 similarAdapter;
    public static TrendingAdapter relatedAdapter;

    public ImageView searchIcon, cartIcon, notificationIcon;
    /**
     * Overwritten for each parsed product, so after parsing it holds the image URL of the last
     * entry that had parentData.
     */
    public String imageUrl;
    /**
     * Sent as the "attribute" value of every add-to-wishlist request. Nothing in this class adds
     * elements to it, so it goes out as an empty array.
     */
    public JSONArray attributes = new JSONArray();
    /**
     * Makes the cart badge visible whatever the count is, including zero, and writes the count
     * through StringUtils.setCountText with an empty prefix. It needs onCreate to have assigned
     * the static views first, or it throws NullPointerException.
     */
    public static void showCartBadge(int count) {
        cartNotificationLayout.setVisibility(View.VISIBLE);
        StringUtils.setCountText("", count, cartCountText);
    }

    /**
     * Handles successful replies. The tag is the one passed to LoginApiCall or RegisterApiCall when
     * the request was made, so a request tag and its case here must change together; unknown tags
     * are ignored. A missing key throws, is printed and swallowed, and the loading dialog is then
     * not hidden here.
     */
    @Override
    public void onSuccess3(JSONObject json, String tag) {
        switch (tag) {
            // Reply to a delete request. On status "true" the id is removed from the local
            // wishlist; on any other status it is put back. refreshWishlist then clears that list
            // and asks the server again, so this local edit lasts only until the viewUserWishlist
            // reply arrives. The dialog stays up across that second request.
            case "deleteWishlistUser":
                try {
                    Log.e("OMG", "deleteWishlistUser = " + json);
                    if (json.getString("status").equalsIgnoreCase("true")) {
                        String message = json.getString("message");
                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
                        AppSession.instance.wishlistIds.remove(pendingProductId);

                    } else {
                        AppSession.instance.wishlistIds.add(pendingProductId);

                    }
                    refreshWishlist();

                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            // Reply to an add request. A "true" status carrying exactly the message "Product
            // Already in whishlist" adds the id locally, while any other "true" message removes
            // it. A failed status also removes it. For example, a true reply with message "Added"
            // removes the pending id, and refreshWishlist then rebuilds the list from the server.
            case "addToWishlistUser":
                try {
                    Log.e("OMG", "addToWishlistUser = " + json);
                    if (json.getString("status").equalsIgnoreCase("true")) {
                        String message = json.getString("message");
                        if (message.equals("Product Already in whishlist")) {
                            AppSession.instance.wishlistIds.add(pendingProductId);

                        } else {
                            AppSession.instance.wishlistIds.remove(pendingProductId);

                        }

                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
                    } else {
                        String message = json.getString("message");
                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
                        AppSession.instance.wishlistIds.remove(pendingProductId);

                    }
                    refreshWishlist();

                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            // Reply to the wishlist fetch sent by refreshWishlist. The dialog is hidden before
            // anything is read, so it closes even when the data is empty or a key is missing.
            // refreshWishlist already cleared wishlistIds, so the list ends up holding exactly the
            // parentId of each returned entry, in server order.
            case "viewUserWishlist":
                try {
                    Log.e("OMG", "viewUserWishlist = " + json);
                    hideProgress();
                    if (json.getString("status").equalsIgnoreCase("true")) {
                        JSONArray array = json.getJSONArray("data");

                        // An empty array returns at once, leaving wishlistIds empty as
                        // refreshWishlist left it.
                        if (array.length() == 0) {
                            return;
                        } else {
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject object = array.getJSONObject(i);
                                String parentId = object.getString("parentId");
                                AppSession.instance.wishlistIds.add(parentId);
                            }

                            // Logs every id now held locally, including ids that were there before
                            // this reply.
                            for (int i = 0; i < AppSession.instance.wishlistIds.size(); i++) {
                                Log.e("OMG", " addToWishlistUser = " + AppSession.instance.wishlistIds.get(i));
                            }
                        }


                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;


            // Reply to the cart fetch made in onCreate for a logged-in user. Both MainActivity's
            // badge and this screen's badge are written, so the two screens show the same count.
            case "viewUserCart":
                try {
                    // Only a "true" status with message "success" or "No Records" changes the
                    // count; any other message leaves it as it was. A "success" reply with an
                    // empty data array runs the loop zero times, so the old count stays.
                    if (json.getString("status").equalsIgnoreCase("true")) {
                        if (json.getString("message").equalsIgnoreCase("success")) {
                            JSONArray jsonArray = json.getJSONArray("data");
                            // The count is the array length, written once per element with the
                            // same value. Example: three items set the count to 3 three times.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                AppSession.instance.cartCount = jsonArray.length();
                                MainActivity.updateCartBadge(AppSession.instance.cartCount);
                                showCartBadge(AppSession.instance.cartCount);

                            }
                        } else if (json.getString("message").equalsIgnoreCase("No Records")) {
                            // An emptied cart comes back as "No Records" and resets the count.
                            AppSession.instance.cartCount = 0;
                            MainActivity.updateCartBadge(AppSession.instance.cartCount);
                            showCartBadge(AppSession.instance.cartCount);
                        }
                    }
                    // The dialog is hidden whatever the status and message are.
                    hideProgress();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;

            // Reply to the guest cart fetch. No message is checked; the count is the length of
            // data. For example, an empty data array skips the loop, and the following check then
            // sets the count to 0.
            case "viewGuestCart":
                try {
                    if (json.getString("status").equalsIgnoreCase("true")) {
                        JSONArray jsonArray = json.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            AppSession.instance.cartCount = jsonArray.length();
                            MainActivity.updateCartBadge(AppSession.instance.cartCount);
                            showCartBadge(AppSession.instance.cartCount);

                        }
                        if (jsonArray.length() == 0) {
                            AppSession.instance.cartCount = 0;
                            MainActivity.updateCartBadge(AppSession.instance.cartCount);
                            showCartBadge(AppSession.instance.cartCount);
                        }
                    }
                    hideProgress();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;


        }
    }

    /**
     * Wishlist add for the related list. It requires a non-empty deviceToken, taken here as being
     * logged in; without one, only a toast appears.
     */
    @Override
    public void onWishlistClick(int position) {
        Product2 product = relatedProducts.get(position);
        String pid = product.id;
        String pTypeId = product.productTypeId;
        String parentId = product.id;
        if (AppSession.instance.deviceToken.length() > 0) {
            // Only product type "1" is sent to the server; every other type opens the product's
            // detail page instead. The product's own id is sent as both productId and parentId.
            if (pTypeId.equalsIgnoreCase("1")) {
                HashMap<String, Object> paramsforgot = new HashMap();
                paramsforgot.put("userId", AppSession.instance.userId);
                paramsforgot.put("userType", AppSession.instance.userRoleId);
                paramsforgot.put("productId", pid);
                paramsforgot.put("product_type_id", pTypeId);
                paramsforgot.put("parentId", parentId);
                paramsforgot.put("attribute", attributes);
                final Pattern EMAIL_ADDRESS
                        = Pattern.compile(
                        "[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}" +
                                "\\@" +
                                "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}" +
                                "(" +
                                "\\." +
                                "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25}" +
                                ")+"
                );
                // The device counts as online when an active network exists. Any exception from
                // the lookup counts as offline, so no request is sent and the user sees a toast
                // instead.
                boolean connected = false;
                try {
                    ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                    connected = connectivityManager.getActiveNetworkInfo() != null;
                } catch (Exception e) {
                    connected = false;
                }

                if (connected) {
                    // The id is stored before the request starts so that onSuccess3 can match the
                    // reply to this product.
                    pendingProductId = pid;
                    showProgress();
                    // LoginApiCall takes an Object-valued map because "attribute" is a JSONArray. The
                    // delete requests use RegisterApiCall with plain string values.
                    new LoginApiCall(ViewallActivity.this, ViewallActivity.this, "addToWishlistUser", ApiUrls.addToWishlistUrl, paramsforgot);
                } else {
                    Toast.makeText(ViewallActivity.this, "Cannot connect to Internet! Please check your internet connection.", Toast.LENGTH_LONG).show();
                }
            } else {
                // Opens the detail screen with the product id and this class's name as the form
                // extra.
                Intent intent = new Intent(this, SingleProductActivity.class);
                intent.putExtra("product_id", product.id);
                intent.putExtra("single_product_form", "ViewallActivity");
                startActivity(intent);
            }

        } else {
            Toast.makeText(ViewallActivity.this, "Please Login to add wishlist", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Sends an add-to-wishlist request, not a cart request, for an item of the most-viewed list.
     * It follows the same login check, type rule and online check as onWishlistClick.
     */
    @Override
    public void onCartClick(int position) {

        MostViewedProduct mostViewedProduct = mostViewedProducts.get(position);
        String pid = mostViewedProduct.id;
        String pTypeId = mostViewedProduct.productTypeId;
        String parentId = mostViewedProduct.id;
        if (AppSession.instance.deviceToken.length() > 0) {
            if (pTypeId.equalsIgnoreCase("1")) {
                HashMap<String, Object> paramsforgot = new HashMap();
                paramsforgot.put("userId", AppSession.instance.userId);
                paramsforgot.put("userType", AppSession.instance.userRoleId);
                paramsforgot.put("productId", pid);
                paramsforgot.put("product_type_id", pTypeId);
                paramsforgot.put("parentId", parentId);
                paramsforgot.put("attribute", attributes);
                final Pattern EMAIL_ADDRESS
                        = Pattern.compile(
                        "[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}" +
                                "\\@" +
                                "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}" +
                                "(" +
                                "\\." +
                                "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25}" +
                                ")+"
                );
                boolean connected = false;
                try {
                    ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                    connected = connectivityManager.getActiveNetworkInfo() != null;
                } catch (Exception e) {
                    connected = false;
                }

                if (connected) {
                    pendingProductId = pid;
                    showProgress();
                    new LoginApiCall(ViewallActivity.this, ViewallActivity.this, "addToWishlistUser", ApiUrls.addToWishlistUrl, paramsforgot);
                } else {
                    Toast.makeText(ViewallActivity.this, "Cannot connect to Internet! Please check your internet connection.", Toast.LENGTH_LONG).show();
                }
            } else {
                Intent intent = new Intent(this, SingleProductActivity.class);
                intent.putExtra("product_id", mostViewedProduct.id);
                intent.putExtra("single_product_form", "ViewallActivity");
                startActivity(intent);
            }

        } else {
            Toast.makeText(ViewallActivity.this, "Please Login to add wishlist", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Wishlist delete for the highly purchased list. No login check comes first, so the request
     * carries whatever userId the session holds. Type "1" sends the delete, type "2" opens the
     * detail page, and any other type does nothing.
     */
    @Override
    public void onHeartClick2(int position) {

        HighlyPurchasedProduct highlyPurchasedProduct = highlyPurchasedProducts.get(position);
        String pid = highlyPurchasedProduct.id;
        String pTypeId = highlyPurchasedProduct.productTypeId;

        if (pTypeId.equalsIgnoreCase("1")) {
            // Delete requests send only userId and productId as strings, through RegisterApiCall.
            HashMap<String, String> paramsforgot = new HashMap();
            paramsforgot.put("userId", AppSession.instance.userId);
            paramsforgot.put("productId", pid);
            Log.e("OMG", "paramsforgot = " + paramsforgot);
            final Pattern EMAIL_ADDRESS
                    = Pattern.compile(
                    "[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}" +
                            "\\@" +
                            "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}" +
                            "(" +
                            "\\." +
                            "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25}" +
                            ")+"
            );
            boolean connected = false;
            try {
                ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                connected = connectivityManager.getActiveNetworkInfo() != null;
            } catch (Exception e) {
                connected = false;
            }

            if (connected) {
                pendingProductId = pid;
                showProgress();
                new RegisterApiCall(ViewallActivity.this, ViewallActivity.this, "deleteWishlistUser", ApiUrls.deleteWishlistUrl, paramsforgot);
            } else {
                Toast.makeText(ViewallActivity.this, "Cannot connect to Internet! Please check your internet connection.", Toast.LENGTH_LONG).show();
            }
        } else if (pTypeId.equalsIgnoreCase("2")) {
            Intent intent = new Intent(getApplicationContext(), SingleProductActivity.class);
            intent.putExtra("product_id", highlyPurchasedProduct.id);
            intent.putExtra("single_product_form", "ViewallActivity");
            startActivity(intent);
        }

    }

    /**
     * Wishlist delete for the similar list, with the same type rule as onHeartClick2: type "1"
     * deletes, type "2" opens the detail page, and any other type does nothing.
     */
    @Override
    public void onItemUpdate(int position) {

        SimilarProduct similarProduct = similarProducts.get(position);
        String pid = similarProduct.id;
        String pTypeId = similarProduct.productTypeId;

        if (pTypeId.equalsIgnoreCase("1")) {
            HashMap<String, String> paramsforgot = new HashMap();
            paramsforgot.put("userId", AppSession.instance.userId);
            paramsforgot.put("productId", pid);
            Log.e("OMG", "paramsforgot = " + paramsforgot);
            final Pattern EMAIL_ADDRESS
                    = Pattern.compile(
                    "[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}" +
                            "\\@" +
                            "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}" +
                            "(" +
                            "\\." +
                            "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25}" +
                            ")+"
            );
            boolean connected = false;
            try {
                ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                connected = connectivityManager.getActiveNetworkInfo() != null;
            } catch (Exception e) {
                connected = false;
            }

            if (connected) {
                pendingProductId = pid;
                showProgress();
                new RegisterApiCall(ViewallActivity.this, ViewallActivity.this, "deleteWishlistUser", ApiUrls.deleteWishlistUrl, paramsforgot);
            } else {
                Toast.makeText(ViewallActivity.this, "Cannot connect to Internet! Please check your internet connection.", Toast.LENGTH_LONG).show();
            }
        } else if (pTypeId.equalsIgnoreCase("2")) {
            Intent intent = new Intent(this, SingleProductActivity.class);
            intent.putExtra("product_id", similarProduct.id);
            intent.putExtra("single_product_form", "ViewallActivity");
            startActivity(intent);
        }

    }

    /**
     * Opens the detail page for a row of the related list.
     */
    @Override
    public void onItemClick(int position) {
        Intent intent = new Intent(this, SingleProductActivity.class);
        intent.putExtra("product_id", relatedProducts.get(position).id);
        intent.putExtra("single_product_form", "ViewallActivity");
        startActivity(intent);
    }

    /**
     * Any failed request ends here. The dialog is hidden, but pendingProductId and wishlistIds are
     * left unchanged. Only the message "Internal Server Error" is shown to the user; other
     * failures are only logged.
     */
    @Override
    public void onError2(int reason, String message) {
        Log.e("OMG", "FailureJson == " + message);
        hideProgress();
        if (message.equalsIgnoreCase("Internal Server Error")) {
            Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Wishlist add for the highly purchased list, with the login, type and online checks of
     * onWishlistClick. It uses the application context for the connectivity lookup, the toasts and
     * the detail intent.
     */
    @Override
    public void onWishlistClick4(int position) {

        HighlyPurchasedProduct product = highlyPurchasedProducts.get(position);
        String pid = product.id;
        String pTypeId = product.productTypeId;
        if (AppSession.instance.deviceToken.length() > 0) {
            if (pTypeId.equalsIgnoreCase("1")) {
                HashMap<String, Object> paramsforgot = new HashMap();
                paramsforgot.put("userId", AppSession.instance.userId);
                paramsforgot.put("userType", AppSession.instance.userRoleId);
                paramsforgot.put("productId", pid);
                paramsforgot.put("parentId", pid);
                paramsforgot.put("product_type_id", pTypeId);
                paramsforgot.put("attribute", attributes);
                final Pattern EMAIL_ADDRESS
                        = Pattern.compile(
                        "[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}" +
                                "\\@" +
                                "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}" +
                                "(" +
                                "\\." +
                                "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25}" +
                                ")+"
                );
                boolean connected = false;
                try {
                    ConnectivityManager connectivityManager = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                    connected = connectivityManager.getActiveNetworkInfo() != null;
                } catch (Exception e) {
                    connected = false;
                }

                if (connected) {
                    pendingProductId = pid;
                    showProgress();
                    new LoginApiCall(ViewallActivity.this, ViewallActivity.this, "addToWishlistUser", ApiUrls.addToWishlistUrl, paramsforgot);
                } else {
                    Toast.makeText(getApplicationContext(), "Cannot connect to Internet! Please check your internet connection.", Toast.LENGTH_LONG).show();
                }
            } else {
                Intent intent = new Intent(getApplicationContext(), SingleProductActivity.class);
                intent.putExtra("product_id", product.id);
                intent.putExtra("single_product_form", "ViewallActivity");
                startActivity(intent);
            }
        } else {
            Toast.makeText(getApplicationContext(), "Please Login to add wishlist", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Wishlist add for the recommended list, handled the same way as onWishlistClick4.
     */
    @Override
    public void onHeartClick(int position) {
        NewArrivalItem newArrivalItem = recommendedProducts.get(position);
        String pid = newArrivalItem.id;
        String pTypeId = newArrivalItem.productTypeId;
        String parentId = newArrivalItem.id;
        if (AppSession.instance.deviceToken.length() > 0) {
            if (pTypeId.equalsIgnoreCase("1")) {
                HashMap<String, Object> paramsforgot = new HashMap();
                paramsforgot.put("userId", AppSession.instance.userId);
                paramsforgot.put("userType", AppSession.instance.userRoleId);
                paramsforgot.put("productId", pid);
                paramsforgot.put("product_type_id", pTypeId);
                paramsforgot.put("parentId", parentId);
                paramsforgot.put("attribute", attributes);
                final Pattern EMAIL_ADDRESS
                        = Pattern.compile(
                        "[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}" +
                                "\\@" +
                                "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}" +
                                "(" +
                                "\\." +
                                "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25}" +
                                ")+"
                );
                boolean connected = false;
                try {
                    ConnectivityManager connectivityManager = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                    connected = connectivityManager.getActiveNetworkInfo() != null;
                } catch (Exception e) {
                    connected = false;
                }

                if (connected) {
                    pendingProductId = pid;
                    showProgress();
                    new LoginApiCall(ViewallActivity.this, ViewallActivity.this, "addToWishlistUser", ApiUrls.addToWishlistUrl, paramsforgot);
                } else {
                    Toast.makeText(getApplicationContext(), "Cannot connect to Internet! Please check your internet connection.", Toast.LENGTH_LONG).show();
                }
            } else {
                Intent intent = new Intent(getApplicationContext(), SingleProductActivity.class);
                intent.putExtra("product_id", newArrivalItem.id);
                intent.putExtra("single_product_form", "ViewallActivity");
                startActivity(intent);
            }

        } else {
            Toast.makeText(getApplicationContext(), "Please Login to add wishlist", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Sends an add-to-wishlist request, not a removal, for an item of the similar list. A non-"1"
     * type opens the detail page instead.
     */
    @Override
    public void onItemRemove(int position) {
        SimilarProduct similarProduct = similarProducts.get(position);
        String pid = similarProduct.id;
        String pTypeId = similarProduct.productTypeId;
        String parentId = similarProduct.id;
        if (AppSession.instance.deviceToken.length() > 0) {
            if (pTypeId.equalsIgnoreCase("1")) {
                HashMap<String, Object> paramsforgot = new HashMap();
                paramsforgot.put("userId", AppSession.instance.userId);
                paramsforgot.put("userType", AppSession.instance.userRoleId);
                paramsforgot.put("productId", pid);
                paramsforgot.put("product_type_id", pTypeId);
                paramsforgot.put("parentId", parentId);
                paramsforgot.put("attribute", attributes);
                final Pattern EMAIL_ADDRESS
                        = Pattern.compile(
                        "[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}" +
                                "\\@" +
                                "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}" +
                                "(" +
                                "\\." +
                                "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25}" +
                                ")+"
                );
                boolean connected = false;
                try {
                    ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                    connected = connectivityManager.getActiveNetworkInfo() != null;
                } catch (Exception e) {
                    connected = false;
                }

                if (connected) {
                    pendingProductId = pid;
                    showProgress();
                    new LoginApiCall(ViewallActivity.this, ViewallActivity.this, "addToWishlistUser", ApiUrls.addToWishlistUrl, paramsforgot);
                } else {
                    Toast.makeText(ViewallActivity.this, "Cannot connect to Internet! Please check your internet connection.", Toast.LENGTH_LONG).show();
                }
            } else {
                Intent intent = new Intent(this, SingleProductActivity.class);
                intent.putExtra("product_id", similarProduct.id);
                intent.putExtra("single_product_form", "ViewallActivity");
                startActivity(intent);
            }

        } else {
            Toast.makeText(ViewallActivity.this, "Please Login to add wishlist", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Sends a wishlist delete, not an add, for an item of the trending list. Type "2" opens the
     * detail page and any other type does nothing.
     */
    @Override
    public void onWishlistAdd(int position) {

        TrendingProduct trendingProduct = trendingProducts.get(position);
        String pid = trendingProduct.id;
        String pTypeId = trendingProduct.productTypeId;

        if (pTypeId.equalsIgnoreCase("1")) {
            HashMap<String, String> paramsforgot = new HashMap();
            paramsforgot.put("userId", AppSession.instance.userId);
            paramsforgot.put("productId", pid);
            Log.e("OMG", "paramsforgot = " + paramsforgot);
            final Pattern EMAIL_ADDRESS
                    = Pattern.compile(
                    "[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}" +
                            "\\@" +
                            "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}" +
                            "(" +
                            "\\." +
                            "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25}" +
                            ")+"
            );
            boolean connected = false;
            try {
                ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                connected = connectivityManager.getActiveNetworkInfo() != null;
            } catch (Exception e) {
                connected = false;
            }

            if (connected) {
                pendingProductId = pid;
                showProgress();
                new RegisterApiCall(ViewallActivity.this, ViewallActivity.this, "deleteWishlistUser", ApiUrls.deleteWishlistUrl, paramsforgot);
            } else {
                Toast.makeText(ViewallActivity.this, "Cannot connect to Internet! Please check your internet connection.", Toast.LENGTH_LONG).show();
            }
        } else if (pTypeId.equalsIgnoreCase("2")) {
            Intent intent = new Intent(getApplicationContext(), SingleProductActivity.class);
            intent.putExtra("product_id", trendingProduct.id);
            intent.putExtra("single_product_form", "ViewallActivity");
            startActivity(intent);
        }

    }

    /**
     * Wishlist delete for the most-viewed list, with the same type rule as the other delete paths.
     */
    @Override
    public void onWishlistClick2(int position) {

        MostViewedProduct mostViewedProduct = mostViewedProducts.get(position);
        String pid = mostViewedProduct.id;
        String pTypeId = mostViewedProduct.productTypeId;

        if (pTypeId.equalsIgnoreCase("1")) {
            HashMap<String, String> paramsforgot = new HashMap();
            paramsforgot.put("userId", AppSession.instance.userId);
            paramsforgot.put("productId", pid);
            Log.e("OMG", "paramsforgot = " + paramsforgot);
            final Pattern EMAIL_ADDRESS
                    = Pattern.compile(
                    "[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}" +
                            "\\@" +
                            "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}" +
                            "(" +
                            "\\." +
                            "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25}" +
                            ")+"
            );
            boolean connected = false;
            try {
                ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                connected = connectivityManager.getActiveNetworkInfo() != null;
            } catch (Exception e) {
                connected = false;
            }

            if (connected) {
                pendingProductId = pid;
                showProgress();
                new RegisterApiCall(ViewallActivity.this, ViewallActivity.this, "deleteWishlistUser", ApiUrls.deleteWishlistUrl, paramsforgot);
            } else {
                Toast.makeText(ViewallActivity.this, "Cannot connect to Internet! Please check your internet connection.", Toast.LENGTH_LONG).show();
            }
        } else if (pTypeId.equalsIgnoreCase("2")) {
            Intent intent = new Intent(this, SingleProductActivity.class);
            intent.putExtra("product_id", mostViewedProduct.id);
            intent.putExtra("single_product_form", "ViewallActivity");
            startActivity(intent);
        }

    }

    /**
     * Opens the detail page for a row of the similar list.
     */
    @Override
    public void onItemClick2(int position) {

        Intent intent = new Intent(this, SingleProductActivity.class);
        intent.putExtra("product_id", similarProducts.get(position).id);
        intent.putExtra("single_product_form", "ViewallActivity");
        startActivity(intent);

    }

    /**
     * Opens the detail page for a row of the trending list.
     */
    @Override
    public void onItemClick5(int position) {

        Intent intent = new Intent(this, SingleProductActivity.class);
        intent.putExtra("product_id", trendingProducts.get(position).id);
        intent.putExtra("single_product_form", "ViewallActivity");
        startActivity(intent);

    }

    /**
     * Opens the detail page for a row of the recommended list.
     */
    @Override
    public void onItemClick4(int position) {

        Intent intent = new Intent(this, SingleProductActivity.class);
        intent.putExtra("product_id", recommendedProducts.get(position).id);
        intent.putExtra("single_product_form", "ViewallActivity");
        startActivity(intent);

    }

    /**
     * Opens the detail page for a row of the most-viewed list.
     */
    @Override
    public void onItemClick3(int position) {

        Intent intent = new Intent(this, SingleProductActivity.class);
        intent.putExtra("product_id", mostViewedProducts.get(position).id);
        intent.putExtra("single_product_form", "ViewallActivity");
        startActivity(intent);

    }

    /**
     * Wishlist add for the trending list. Unlike the other add paths, it also puts the id into
     * wishlistIds before the request is sent. The reply then adds or removes it again, and
     * refreshWishlist finally replaces the whole list with the server's copy.
     */
    @Override
    public void onItemLongClick(int position) {

        TrendingProduct trendingProduct = trendingProducts.get(position);
        String pid = trendingProduct.id;
        String pTypeId = trendingProduct.productTypeId;
        String parentId = trendingProduct.id;

        if (AppSession.instance.deviceToken.length() > 0) {
            if (pTypeId.equalsIgnoreCase("1")) {
                HashMap<String, Object> paramsforgot = new HashMap();
                paramsforgot.put("userId", AppSession.instance.userId);
                paramsforgot.put("userType", AppSession.instance.userRoleId);
                paramsforgot.put("productId", pid);
                paramsforgot.put("parentId", parentId);
                paramsforgot.put("product_type_id", pTypeId);
                paramsforgot.put("attribute", attributes);
                final Pattern EMAIL_ADDRESS
                        = Pattern.compile(
                        "[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}" +
                                "\\@" +
                                "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}" +
                                "(" +
                                "\\." +
                                "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25}" +
                                ")+"
                );
                boolean connected = false;
                try {
                    ConnectivityManager connectivityManager = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                    connected = connectivityManager.getActiveNetworkInfo() != null;
                } catch (Exception e) {
                    connected = false;
                }

                if (connected) {
                    pendingProductId = trendingProduct.id;
                    AppSession.instance.wishlistIds.add(pendingProductId);
                    showProgress();

                    new LoginApiCall(ViewallActivity.this, ViewallActivity.this, "addToWishlistUser", ApiUrls.addToWishlistUrl, paramsforgot);
                } else {
                    Toast.makeText(getApplicationContext(), "Cannot connect to Internet! Please check your internet connection.", Toast.LENGTH_LONG).show();
                }
            } else {
                Intent intent = new Intent(getApplicationContext(), SingleProductActivity.class);
                intent.putExtra("product_id", trendingProduct.id);
                intent.putExtra("single_product_form", "ViewallActivity");
                startActivity(intent);
            }

        } else {
            Toast.makeText(getApplicationContext(), "Please Login to add wishlist", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Wishlist delete for the recommended list: type "1" deletes, type "2" opens the detail page,
     * and any other type does nothing.
     */
    @Override
    public void onWishlistClick3(int position) {

        NewArrivalItem newArrivalItem = recommendedProducts.get(position);
        String pid = newArrivalItem.id;
        String pTypeId = newArrivalItem.productTypeId;

        if (pTypeId.equalsIgnoreCase("1")) {
            HashMap<String, String> paramsforgot = new HashMap();
            paramsforgot.put("userId", AppSession.instance.userId);
            paramsforgot.put("productId", pid);
            Log.e("OMG", "paramsforgot = " + paramsforgot);
            final Pattern EMAIL_ADDRESS
                    = Pattern.compile(
                    "[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}" +
                            "\\@" +
                            "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}" +
                            "(" +
                            "\\." +
                            "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25}" +
                            ")+"
            );
            boolean connected = false;
            try {
                ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                connected = connectivityManager.getActiveNetworkInfo() != null;
            } catch (Exception e) {
                connected = false;
            }

            if (connected) {
                pendingProductId = pid;
                showProgress();
                new RegisterApiCall(ViewallActivity.this, ViewallActivity.this, "deleteWishlistUser", ApiUrls.deleteWishlistUrl, paramsforgot);
            } else {
                Toast.makeText(ViewallActivity.this, "Cannot connect to Internet! Please check your internet connection.", Toast.LENGTH_LONG).show();
            }
        } else if (pTypeId.equalsIgnoreCase("2")) {
            Intent intent = new Intent(getApplicationContext(), SingleProductActivity.class);
            intent.putExtra("product_id", newArrivalItem.id);
            intent.putExtra("single_product_form", "ViewallActivity");
            startActivity(intent);
        }


    }


    /**
     * Order matters here. The views and the dialog must exist before the badges are set and before
     * any request or adapter uses them. The lists must be created before the cart request and
     * before the section parsing that fills one of them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_viewall);
        titleText = findViewById(R.id.viewall_Name);
        ImageView imageButton = findViewById(R.id.viewall_backbutton);
        recyclerView = findViewById(R.id.viewall_recycle);
        searchIcon = findViewById(R.id.search);
        cartLayout = findViewById(R.id.cart_page_layout);
        cartNotificationLayout = findViewById(R.id.cart_notification);
        cartCountText = findViewById(R.id.cart_count);
        cartIcon = findViewById(R.id.cart_page);
        imageLayout = findViewById(R.id.dacK_image_layout);
        notificationCountLayout = findViewById(R.id.noti_lay_count);
        notificationCountText = findViewById(R.id.noti_count);
        notificationLayout = findViewById(R.id.notification_layout);
        notificationIcon = findViewById(R.id.main_notification);

        progressDialog = new LoadingDialog(this);
        StringUtils.styleWindow(0, progressDialog.getWindow());
        // The notification area is shown only when a deviceToken is present.
        if (AppSession.instance.deviceToken.length() > 0) {
            notificationLayout.setVisibility(View.VISIBLE);
        } else {
            notificationLayout.setVisibility(View.GONE);
        }

        // Both badges copy MainActivity's static layouts, so MainActivity must have been created
        // first or these reads throw NullPointerException. The notification badge's number is
        // taken from AppSession.instance.cartCount.
        if (MainActivity.cartLayout.getVisibility() == View.VISIBLE) {
            showCartBadge(AppSession.instance.cartCount);
        } else {
            cartNotificationLayout.setVisibility(View.GONE);
            cartCountText.setText("");
        }
        if (MainActivity.notiCountLayout.getVisibility() == View.VISIBLE) {
            int notiCount = AppSession.instance.cartCount;
            notificationCountLayout.setVisibility(View.VISIBLE);
            StringUtils.setCountText("", notiCount, notificationCountText);
        } else {
            notificationCountLayout.setVisibility(View.GONE);
            notificationCountText.setText("");
        }
        Log.d("OMG", "load Executions = ");

        // The literal text "null" leaves the layout's own title in place. Since the title also
        // picks the section below, that default text then decides which list loads.
        if (!AppSession.instance.viewAllTitle.equals("null")) {
            titleText.setText(AppSession.instance.viewAllTitle);
        }
        // Two columns. For example, six products fill three rows.
        GridLayoutManager layoutManager1 = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(layoutManager1);

        // All six lists start empty, so a callback that indexes a list other than the one filled
        // below finds no elements.
        recommendedProducts = new ArrayList<>();
        trendingProducts = new ArrayList<>();
        highlyPurchasedProducts = new ArrayList<>();
        mostViewedProducts = new ArrayList<>();
        similarProducts = new ArrayList<>();
        relatedProducts = new ArrayList<>();
        getApplicationContext();

        // The cart request is sent before the section is parsed. The section branches call
        // hideProgress as they finish, so the dialog may close before the cart reply comes in.
        if (AppSession.instance.deviceToken.length() > 0) {
            HashMap<String, String> params = new HashMap();
            params.put("userId", AppSession.instance.userId);
            final Pattern EMAIL_ADDRESS
                    = Pattern.compile(
                    "[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}" +
                            "\\@" +
                            "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}" +
                            "(" +
                            "\\." +
                            "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25}" +
                            ")+"
            );
            // A failed lookup leaves connected false, so the user sees the offline toast and no
            // request is sent.
            boolean connected = false;
            try {
                connected = ((ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo() != null;
            } catch (Exception ignored) {
            }
            if (connected) {
                showProgress();
                new RegisterApiCall(ViewallActivity.this, ViewallActivity.this, "viewUserCart", ApiUrls.viewUserCartUrl, params);
            } else {
                Toast.makeText(getApplicationContext(), "Cannot connect to Internet! Please check your internet connection.", Toast.LENGTH_LONG).show();
            }
        } else {
            // A guest's cart is fetched under GuestSession.instance.user as the userId.
            HashMap<String, String> params = new HashMap();
            params.put("userId", GuestSession.instance.user);
            final Pattern EMAIL_ADDRESS
                    = Pattern.compile(
                    "[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}" +
                            "\\@" +
                            "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}" +
                            "(" +
                            "\\." +
                            "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25}" +
                            ")+"
            );
            boolean connected = false;
            try {
                connected = ((ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo() != null;
            } catch (Exception ignored) {
            }
            if (connected) {
                showProgress();
                new RegisterApiCall(ViewallActivity.this, ViewallActivity.this, "viewGuestCart", ApiUrls.viewGuestCartUrl, params);
            } else {
                Toast.makeText(getApplicationContext(), "Cannot connect to Internet! Please check your internet connection.", Toast.LENGTH_LONG).show();
            }
        }


        // Chooses the list by exact title text. "New Arrival" and "Recommended Products" both load
        // products. A title matching none leaves the grid without an adapter.
        if (StringUtils.textEquals(titleText, "New Arrival")) {
            loadRecommendedProducts();

        } else if (StringUtils.textEquals(titleText, "Most Viewed")) {
            // Each entry is read only if it has a parentData object. A missing key inside any
            // parentData throws, which abandons the whole section, so no adapter is set. An empty
            // array also sets no adapter and does not hide the dialog here.
            JSONArray array = AppSession.instance.mostViewed;
            try {
                if (array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);
                        if (object.has("parentData")) {
                            JSONObject parentData = object.getJSONObject("parentData");
                            String id = parentData.getString("id");
                            String category_id = parentData.getString("category_id");
                            String product_name = parentData.getString("product_name");
                            String product_type_id = parentData.getString("product_type_id");
                            String desc = parentData.getString("description");
                            String price = parentData.getString("price");
                            String discount_price = parentData.getString("discount_price");
                            String advance_price = parentData.getString("advance_price");
                            String discount_valid_from = parentData.getString("from_date");
                            String discount_valid_to = parentData.getString("to_date");
                            String stock = parentData.getString("stock");
                            String product_image = parentData.getString("image");
                            // Spaces in the file name are encoded before the name is appended to
                            // storeAdminUrl plus "Images/". For example, "red shoe.png" becomes
                            // "red%20shoe.png".
                            if (product_image.contains(" ")) {
                                product_image = product_image.replace(" ", "%20");
                            }
                            String productImage = ApiUrls.storeAdminUrl + "Images/" + product_image;
                            imageUrl = productImage;
                            mostViewedProducts.add(new MostViewedProduct(id, category_id, desc, discount_valid_to, discount_valid_from, advance_price, discount_price, productImage, product_name, price, product_type_id, stock));
                        }

                    }
                    // The card limit in AppSession is raised to 100 before the adapter is created.
                    // The adapter gets this activity for all three of its listener slots.
                    AppSession.instance.mostOrderedCardLimit = 100;
                    mostViewedAdapter = new MostOrderedAdapter(this, mostViewedProducts);
                    mostViewedAdapter.listener = this;
                    mostViewedAdapter.wishlistListener = this;
                    mostViewedAdapter.cartListener = this;
                    recyclerView.setAdapter(mostViewedAdapter);
                    hideProgress();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (StringUtils.textEquals(titleText, "Trending")) {
            // This branch has no length check, so an empty trending array still sets an empty
            // adapter and hides the dialog.
            JSONArray array = AppSession.instance.featuredProducts;
            try {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    if (object.has("parentData")) {
                        JSONObject parentData = object.getJSONObject("parentData");
                        String id = parentData.getString("id");
                        String category_id = parentData.getString("category_id");
                        String product_name = parentData.getString("product_name");
                        String product_type_id = parentData.getString("product_type_id");
                        String desc = parentData.getString("description");
                        String price = parentData.getString("price");
                        String discount_price = parentData.getString("discount_price");
                        String advance_price = parentData.getString("advance_price");
                        String discount_valid_from = parentData.getString("from_date");
                        String discount_valid_to = parentData.getString("to_date");
                        String stock = parentData.getString("stock");
                        String product_image = parentData.getString("image");
                        if (product_image.contains(" ")) {
                            product_image = product_image.replace(" ", "%20");
                        }
                        String productImage = ApiUrls.storeAdminUrl + "Images/" + product_image;
                        imageUrl = productImage;
                        trendingProducts.add(new TrendingProduct(id, category_id, desc, discount_valid_to, discount_valid_from, advance_price, discount_price, productImage, product_name, price, product_type_id, stock));
                    }

                }
                AppSession.instance.trendingCardLimit = 100;
                trendingAdapter = new TrendingCollectionAdapter(this, trendingProducts);
                trendingAdapter.itemClickListener = this;
                trendingAdapter.detailListener = this;
                trendingAdapter.wishlistListener = this;
                recyclerView.setAdapter(trendingAdapter);
                hideProgress();
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (StringUtils.textEquals(titleText, "Highly Purchased")) {
            // Highly purchased items come from AppSession.instance.mostOrdered and are built into
            // a TopPickAdapter. Empty input sets no adapter here.
            JSONArray array = AppSession.instance.mostOrdered;
            try {
                if (array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);
                        if (object.has("parentData")) {
                            JSONObject parentData = object.getJSONObject("parentData");
                            String id = parentData.getString("id");
                            String category_id = parentData.getString("category_id");
                            String product_name = parentData.getString("product_name");
                            String product_type_id = parentData.getString("product_type_id");
                            String desc = parentData.getString("description");
                            String price = parentData.getString("price");
                            String discount_price = parentData.getString("discount_price");
                            String advance_price = parentData.getString("advance_price");
                            String discount_valid_from = parentData.getString("from_date");
                            String discount_valid_to = parentData.getString("to_date");
                            String stock = parentData.getString("stock");
                            String product_image = parentData.getString("image");
                            if (product_image.contains(" ")) {
                                product_image = product_image.replace(" ", "%20");
                            }
                            String productImage = ApiUrls.storeAdminUrl + "Images/" + product_image;
                            imageUrl = productImage;
                            highlyPurchasedProducts.add(new HighlyPurchasedProduct(id, category_id, desc, discount_valid_to, discount_valid_from, advance_price, discount_price, productImage, product_name, price, product_type_id, stock));
                        }
                    }

                    AppSession.instance.topPickCount = 100;
                    highlyPurchasedAdapter = new TopPickAdapter(this, highlyPurchasedProducts);
                    highlyPurchasedAdapter.listenerA = this;
                    highlyPurchasedAdapter.listenerB = this;
                    highlyPurchasedAdapter.listenerC = this;
                    recyclerView.setAdapter(highlyPurchasedAdapter);
                    hideProgress();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (StringUtils.textEquals(titleText, "Similar Product")) {
            // Similar items come from AppSession.instance.similarArray. As with most viewed, empty
            // input sets no adapter and leaves the dialog to the cart reply.
            JSONArray array = AppSession.instance.similarArray;
            try {
                if (array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);
                        if (object.has("parentData")) {
                            JSONObject parentData = object.getJSONObject("parentData");
                            String id = parentData.getString("id");
                            String category_id = parentData.getString("category_id");
                            String product_name = parentData.getString("product_name");
                            String product_type_id = parentData.getString("product_type_id");
                            String desc = parentData.getString("description");
                            String price = parentData.getString("price");
                            String discount_price = parentData.getString("discount_price");
                            String advance_price = parentData.getString("advance_price");
                            String discount_valid_from = parentData.getString("from_date");
                            String discount_valid_to = parentData.getString("to_date");
                            String stock = parentData.getString("stock");
                            String product_image = parentData.getString("image");
                            if (product_image.contains(" ")) {
                                product_image = product_image.replace(" ", "%20");
                            }
                            String productImage = ApiUrls.storeAdminUrl + "Images/" + product_image;
                            imageUrl = productImage;
                            similarProducts.add(new SimilarProduct(id, category_id, desc, discount_valid_to, discount_valid_from, advance_price, discount_price, productImage, product_name, price, product_type_id, stock));
                        }
                    }
                    AppSession.instance.similarCardLimit = 100;
                    similarAdapter = new TrendingAdapter2(this, similarProducts);
                    similarAdapter.listener = this;
                    similarAdapter.secondaryListener = this;
                    similarAdapter.tertiaryListener = this;
                    recyclerView.setAdapter(similarAdapter);
                    hideProgress();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (StringUtils.textEquals(titleText, "Related")) {
            // Falls back to products when relatedData is empty; relatedData must not be
            // null.
            JSONArray array = null;
            if (AppSession.instance.relatedData.length() > 0) {
                array = AppSession.instance.relatedData;
            } else {
                array = AppSession.instance.newArrivals;
            }

            // The related list is built from whichever array was chosen above and is always given
            // an adapter, even when it is empty.
            try {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    if (object.has("parentData")) {
                        JSONObject parentData = object.getJSONObject("parentData");
                        String id = parentData.getString("id");
                        String category_id = parentData.getString("category_id");
                        String product_name = parentData.getString("product_name");
                        String product_type_id = parentData.getString("product_type_id");
                        String desc = parentData.getString("description");
                        String price = parentData.getString("price");
                        String discount_price = parentData.getString("discount_price");
                        String advance_price = parentData.getString("advance_price");
                        String discount_valid_from = parentData.getString("from_date");
                        String discount_valid_to = parentData.getString("to_date");
                        String stock = parentData.getString("stock");
                        String product_image = parentData.getString("image");
                        if (product_image.contains(" ")) {
                            product_image = product_image.replace(" ", "%20");
                        }
                        String productImage = ApiUrls.storeAdminUrl + "Images/" + product_image;
                        imageUrl = productImage;
                        relatedProducts.add(new Product2(id, category_id, desc, discount_valid_to, discount_valid_from, advance_price, discount_price, productImage, product_name, price, product_type_id, stock));

                    }

                }
                AppSession.instance.relatedCardLimit = 100;
                relatedAdapter = new TrendingAdapter(this, relatedProducts);
                relatedAdapter.listener = this;
                relatedAdapter.secondaryListener = this;
                relatedAdapter.tertiaryListener = this;
                recyclerView.setAdapter(relatedAdapter);
                hideProgress();
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (StringUtils.textEquals(titleText, "Recommended Products")) {
            loadRecommendedProducts();

        }

        // The click listeners are attached after the section is loaded, each one holding this
        // activity. They are attached even when no adapter was set.
        searchIcon.setOnClickListener(new ViewallSearchListener(this));
        cartIcon.setOnClickListener(new ViewallCartListener(this));
        cartLayout.setOnClickListener(new ViewallFirstButtonListener(this));
        notificationIcon.setOnClickListener(new ViewallNotificationListener(this));
        notificationLayout.setOnClickListener(new ViewallSecondButtonListener(this));
        imageLayout.setOnClickListener(new ViewallBackListener(this));
    }


    /**
     * Checking isShowing first means a second call does nothing, so both the cart reply and a
     * section branch can call it.
     */
    public final void hideProgress() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Shows the dialog only if it is not already up, so back-to-back requests share one dialog.
     */
    public final void showProgress() {
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * Clears the local wishlist first, then refetches it. When the user is logged in and online,
     * it returns with the dialog still showing, and the viewUserWishlist reply in onSuccess3 hides
     * it and refills the list. Otherwise it hides the dialog and the local wishlist stays empty.
     */
    public void refreshWishlist() {
        AppSession.instance.wishlistIds.clear();
        if (AppSession.instance.deviceToken.length() > 0) {
            final Pattern EMAIL_ADDRESS
                    = Pattern.compile(
                    "[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}" + "\\@" + "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}" + "(" + "\\." + "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25}" + ")+");
            boolean connected = false;
            try {
                ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                connected = connectivityManager.getActiveNetworkInfo() != null;
            } catch (Exception e) {
                connected = false;
            }
            if (connected) {
                HashMap<String, String> params = new HashMap();
                params.put("userId", AppSession.instance.userId);
                new RegisterApiCall(ViewallActivity.this, ViewallActivity.this, "viewUserWishlist", ApiUrls.viewUserWishlistUrl, params);
                return;
            }
        }
        hideProgress();

    }

    /**
     * Serves both the "New Arrival" and "Recommended Products" titles from
     * AppSession.instance.newArrivals. It appends to recommendedProducts without clearing it
     * first, so a second call would list every product twice. A missing key throws before the
     * adapter is set.
     */
    public void loadRecommendedProducts() {
        JSONArray array = AppSession.instance.newArrivals;
        try {
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                if (object.has("parentData")) {
                    JSONObject parentData = object.getJSONObject("parentData");
                    String id = parentData.getString("id");
                    String category_id = parentData.getString("category_id");
                    String product_name = parentData.getString("product_name");
                    String product_type_id = parentData.getString("product_type_id");
                    String desc = parentData.getString("description");
                    String price = parentData.getString("price");
                    String discount_price = parentData.getString("discount_price");
                    String advance_price = parentData.getString("advance_price");
                    String discount_valid_from = parentData.getString("from_date");
                    String discount_valid_to = parentData.getString("to_date");
                    String stock = parentData.getString("stock");
                    String product_image = parentData.getString("image");
                    if (product_image.contains(" ")) {
                        product_image = product_image.replace(" ", "%20");
                    }
                    String productImage = ApiUrls.storeAdminUrl + "Images/" + product_image;
                    imageUrl = productImage;
                    recommendedProducts.add(new NewArrivalItem(id, category_id, desc, discount_valid_to, discount_valid_from, advance_price, discount_price, productImage, product_name, price, product_type_id, stock));
                }
            }
            AppSession.instance.newArrivalCardLimit = 100;
            recommendedAdapter = new NewArrivalAdapter(this, recommendedProducts);
            recommendedAdapter.listenerA = this;
            recommendedAdapter.listenerB = this;
            recommendedAdapter.listenerC = this;
            recyclerView.setAdapter(recommendedAdapter);
            hideProgress();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the detail page for a row of the highly purchased list.
     */
    @Override
    public void onItemClick6(int position) {
        Intent intent = new Intent(this, SingleProductActivity.class);
        intent.putExtra("product_id", highlyPurchasedProducts.get(position).id);
        intent.putExtra("single_product_form", "ViewallActivity");
        startActivity(intent);
    }

    /**
     * Sends a wishlist delete for an item of the related list, not a purchase. Type "1" deletes,
     * type "2" opens the detail page, and any other type does nothing.
     */
    @Override
    public void onBuyNowClick(int position) {
        Product2 product = relatedProducts.get(position);
        String pid = product.id;
        String pTypeId = product.productTypeId;

        if (pTypeId.equalsIgnoreCase("1")) {
            HashMap<String, String> paramsforgot = new HashMap();
            paramsforgot.put("userId", AppSession.instance.userId);
            paramsforgot.put("productId", pid);
            Log.e("OMG", "paramsforgot = " + paramsforgot);
            final Pattern EMAIL_ADDRESS
                    = Pattern.compile(
                    "[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}" +
                            "\\@" +
                            "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}" +
                            "(" +
                            "\\." +
                            "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25}" +
                            ")+"
            );
            boolean connected = false;
            try {
                ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                connected = connectivityManager.getActiveNetworkInfo() != null;
            } catch (Exception e) {
                connected = false;
            }

            if (connected) {
                pendingProductId = pid;
                showProgress();
                new RegisterApiCall(ViewallActivity.this, ViewallActivity.this, "deleteWishlistUser", ApiUrls.deleteWishlistUrl, paramsforgot);
            } else {
                Toast.makeText(ViewallActivity.this, "Cannot connect to Internet! Please check your internet connection.", Toast.LENGTH_LONG).show();
            }
        } else if (pTypeId.equalsIgnoreCase("2")) {
            Intent intent = new Intent(this, SingleProductActivity.class);
            intent.putExtra("product_id", product.id);
            intent.putExtra("single_product_form", "ViewallActivity");
            startActivity(intent);
        }
    }




}
