/*
 * Handles a tap on a cart row's wishlist action. For an in-stock row at a valid position, it reads
 * the CartItem from the CartActivity and records its product id. If a user id is stored and the
 * product type is "1" or "2", it builds a parameter map and, when a network is reported, shows
 * progress and sends an "addToWishlistUser" request to ApiUrls.addToWishlist through LoginApiCall.
 * With no user id it opens LoginActivity instead. The activity is reached by casting the adapter's
 * wishlistListener, so that listener must be the CartActivity that owns cartItems.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.Syvelix.UserApp.Activity.CartActivity;
import com.Syvelix.UserApp.Activity.LoginActivity;

import java.util.HashMap;
import java.util.regex.Pattern;

import org.json.JSONArray;

import app.model.CartItem;
import app.network.LoginApiCall;
import app.ui.api.ApiUrls;
import app.state.AppSession;

public class AddToCartClickListener implements View.OnClickListener {
    /**
     * Out-of-stock marker from the row's data: "0" only shows a toast. It must be non-null, since
     * equals is called on it.
     */
    public final String stockStatus;
    /**
     * Adapter position captured at bind time. It indexes activity.cartItems directly, so that list
     * must still match the rows when the tap happens.
     */
    public final int position;
    public final CartAdapter adapter;

    public AddToCartClickListener(CartAdapter adapter, String status, int pos) {
        this.adapter = adapter;
        this.stockStatus = status;
        this.position = pos;
    }

    @Override
    public void onClick(View v) {
        // With no wishlistListener the tap does nothing at all, not even the out-of-stock toast.
        if (adapter.wishlistListener != null) {
            if (!stockStatus.equals("0")) {
                if (position != RecyclerView.NO_POSITION) {
                    HashMap<String, Object> params = new HashMap<>();

                    // Any wishlistListener that is not a CartActivity makes this cast throw
                    // ClassCastException.
                    CartActivity activity = (CartActivity) adapter.wishlistListener;
                    CartItem item = activity.cartItems.get(position);
                    String pid = item.productId;
                    // pendingProductId keeps the product id, while wishlistProductId below gets
                    // the parent id.
                    activity.pendingProductId = pid;
                    String parentId = item.parentId;
                    String product_type_id = item.productTypeId;
                    JSONArray attarr = item.attributes;


                    // An empty userId counts as logged out and leads to the login screen. userId
                    // must not be null.
                    if ( AppSession.instance.userId.length()>0) {


                        // Only type ids "1" and "2" send a request. Any other value ends the tap
                        // with pendingProductId already changed and nothing else. A null type id
                        // throws here.
                        if (product_type_id.equalsIgnoreCase("1")) {
                            params.put("userId", AppSession.instance.userId);

                            params.put("userType", AppSession.instance.userRoleId);
                            params.put("productId", pid);
                            params.put("product_type_id", product_type_id);
                            params.put("parentId", parentId);
                            // The attribute array is stored as the JSONArray object itself, which
                            // is why the map holds Object values.
                            params.put("attribute",attarr);

                            // Set before the network check, so it changes even when the offline
                            // toast ends the tap.
                            activity.wishlistProductId = parentId;
                            Log.e("OMG","attribute = "+attarr);
                            Pattern emailPattern =  Pattern.compile("[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}\\@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}(" +
                                    "\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+");

                            // Any exception from getActiveNetworkInfo is swallowed and leaves the
                            // info null, which then counts as offline. Only null counts as
                            // offline; the connected state of a non-null NetworkInfo is not read.
                            ConnectivityManager myConnManager =
                                    (ConnectivityManager) activity.getSystemService(Context.
                                            CONNECTIVITY_SERVICE);
                            NetworkInfo myNetworkInfo = null;
                            try {
                                myNetworkInfo = myConnManager.getActiveNetworkInfo();
                            } catch (Exception e) {
                            }
                            boolean result = myNetworkInfo != null;
                            if (!result) {
                                Toast.makeText(activity, "Cannot connect to Internet! Please check your internet connection.", Toast.LENGTH_LONG).show();
                            } else {
                                // Keyboard and progress are handled before the request object is
                                // built. The activity is passed as both of the first two
                                // arguments, and the new LoginApiCall is not kept.
                                activity.hideKeyboard();
                                activity.showProgress();


                                new LoginApiCall(activity, activity, "addToWishlistUser", ApiUrls.addToWishlist, params);
                            }
                        }else if (product_type_id.equalsIgnoreCase("2")) {
                            params.put("userId",AppSession.instance.userId);

                            params.put("userType", AppSession.instance.userRoleId);

                            params.put("product_type_id", product_type_id);
                            params.put("productId", pid);

                            params.put("parentId", parentId);
                            params.put("attribute", attarr);

                            activity.wishlistProductId = parentId;
                            Log.e("OMG", "attribute = " + attarr);
                            Pattern emailPattern = Pattern.compile("[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}\\@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}(" +
                                    "\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+");

                            ConnectivityManager myConnManager =
                                    (ConnectivityManager) activity.getSystemService(Context.
                                            CONNECTIVITY_SERVICE);
                            NetworkInfo myNetworkInfo = null;
                            try {
                                myNetworkInfo = myConnManager.getActiveNetworkInfo();
                            } catch (Exception e) {
                            }
                            boolean result = myNetworkInfo != null;
                            if (!result) {
                                Toast.makeText(activity, "Cannot connect to Internet! Please check your internet connection.", Toast.LENGTH_LONG).show();
                            } else {
                                activity.hideKeyboard();
                                activity.showProgress();


                                new LoginApiCall(activity, activity, "addToWishlistUser", ApiUrls.addToWishlist, params);

                            }
                        }
                    } else {
                        // sortOrder is set to "CartActivity" before the login screen opens.
                        // pendingProductId was already set above for this product.
                        AppSession.instance.sortOrder = "CartActivity";
                        activity.startActivity(
                                new Intent(activity,
                                        LoginActivity.class));
                    }

                }
            } else {
                // This toast uses the adapter's context rather than the cast activity, so it does
                // not depend on the listener's type.
                Toast.makeText(adapter.context, "Sorry selected item is out of stock", Toast.LENGTH_LONG).show();
            }
        }
    }
}
