/*
 * Handles the wishlist button on a product page. For a logged-in user it builds a delete request,
 * either for the selected variant or for the page's product depending on the activity's
 * wishlistType, and sends it when a network is available. Before sending, it shows progress,
 * updates the heart icon and removes the product from the session's wishlist ids. When offline it
 * shows a toast, and when no one is logged in it asks the user to log in.
 */
package app.adapter;

import android.content.Context;
import android.net.ConnectivityManager;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.Syvelix.UserApp.Activity.SingleProductActivity;

import app.state.AppSession;
import app.network.RegisterApiCall;
import app.ui.api.ApiUrls;

import java.util.HashMap;
import java.util.regex.Pattern;

public class WishlistClickListener9 implements View.OnClickListener {
    public final ProductListAdapter adapter;
    public final int position;
    /**
     * "1" (ignoring case) marks the product as wishlisted, which switches the row from
     * wishlistIcon to heartIcon before the request is made.
     */
    public final String wishlistFlag;
    public final ProductListAdapter.ProductImageViewHolder viewHolder;

    public WishlistClickListener9(ProductListAdapter adapter, int position, String isInWishlist, ProductListAdapter.ProductImageViewHolder viewHolder) {
        this.adapter = adapter;
        this.position = position;
        this.wishlistFlag = isInWishlist;
        this.viewHolder = viewHolder;
    }

    @Override
    public void onClick(View view) {
        // A non-empty first name in the session is taken to mean the user is logged in; firstName
        // must be non-null.
        if (AppSession.instance.firstName.length() > 0) {
            if (adapter.removeListener != null && position != RecyclerView.NO_POSITION) {

                if (wishlistFlag.equalsIgnoreCase("1")) {
                    viewHolder.heartIcon.setVisibility(View.VISIBLE);
                    viewHolder.wishlistIcon.setVisibility(View.GONE);
                }

                // The adapter's removeListener must be a SingleProductActivity, because its
                // wishlist fields and methods are used directly.
                SingleProductActivity activity = (SingleProductActivity) adapter.removeListener;
                HashMap<String, String> params = new HashMap<>();
                params.put("userId", AppSession.instance.userId);
                // Type "2" removes the wishlisted variant (selectedProductId) and type "1" removes
                // this page's product; any other type does nothing. With type "2" and a "null"
                // selection, only the wishlist is refreshed.
                if (activity.wishlistType.equalsIgnoreCase("2")) {
                    if (SingleProductActivity.selectedProductId.equals("null")) {
                        activity.refreshWishlist(0);
                        return;
                    }
                    params.put("productId", SingleProductActivity.selectedProductId);
                    activity.selectedWishlistIds.remove(SingleProductActivity.selectedProductId);
                    // Every related product is marked "false" and its adapter is refreshed, so no
                    // related item keeps showing as wishlisted.
                    for (int k = 0; k < activity.relatedProducts.size(); k++) {
                        activity.relatedProducts.get(k).wishlistFlag = "false";
                    }
                    activity.relatedProductAdapter.notifyDataSetChanged();
                } else {
                    if (!activity.wishlistType.equalsIgnoreCase("1")) {
                        return;
                    }
                    params.put("productId", activity.productId);
                }
                Log.d("OMG", "paramsforgot = " + params);
                Pattern.compile("[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}\\@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+");

                // Network availability check
                Context applicationContext = activity.getApplicationContext();
                // Only a non-null active network counts as connected; any exception while checking
                // is treated as offline.
                boolean connected = false;
                try {
                    if (((ConnectivityManager) applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE))
                            .getActiveNetworkInfo() != null) {
                        connected = true;
                    }
                } catch (Exception e) {
                }
                if (connected) {
                    activity.showProgress();
                    activity.updateWishlistIcon();
                    // Removes the page's productId even when the request targets selectedProductId
                    // under type "2".
                    AppSession.instance.wishlistIds.remove(activity.productId);
                    new RegisterApiCall(activity, activity, "deleteWishlistUser", ApiUrls.deleteWishlistUrl, params);
                    return;
                }
                Toast.makeText(activity.getApplicationContext(),
                        "Cannot connect to Internet! Please check your internet connection.", Toast.LENGTH_LONG).show();
            }
        } else {
            // Uses the adapter's context, because the activity cast is only done for logged-in
            // users.
            Toast.makeText(adapter.context, "Please Login to add wishlist", Toast.LENGTH_SHORT).show();
        }
    }
}
