/*
 * Handles the heart tap on a deal card shown in the category screen. For a signed-in user
 * (non-empty session firstName), with the adapter listener set and a valid position, it reads the
 * product at that position from SingleCategoriesActivity's static products list. Products whose
 * productTypeId is not "1" open the product screen instead. Type "1" products are posted to the
 * add-to-wishlist endpoint through LoginApiCall once a network check passes. Without a sign-in it
 * shows a login toast and nothing else.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.Toast;

import com.Syvelix.UserApp.Activity.SingleCategoriesActivity;
import com.Syvelix.UserApp.Activity.SingleProductActivity;

import java.util.HashMap;
import java.util.Objects;
import java.util.regex.Pattern;

import app.ui.api.ApiUrls;
import app.model.Product;
import app.network.LoginApiCall;
import app.state.AppSession;

public class CategoryWishlistClickListener implements View.OnClickListener {
    public final DealAdapter adapter;

    public final int position;

    /**
     * Status string captured when the card was bound; when it equals "1" in any case, the click
     * first swaps the views so wishlistHeart shows and heart hides.
     */
    public final String wishlistFlag;

    public final DealAdapter.DealViewHolder holder;

    public CategoryWishlistClickListener(DealAdapter adapter, int position, String wishlistFlag, DealAdapter.DealViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.wishlistFlag = wishlistFlag;
        this.holder = holder;
    }

    public void onClick(View view) {
        if (AppSession.instance.firstName.length() > 0) {
            if (this.adapter.listener != null) {
                // A position of -1, RecyclerView's no-position value, makes the tap do nothing.
                if (this.position != -1) {
                    if (this.wishlistFlag.equalsIgnoreCase("1")) {
                        this.holder.wishlistHeart.setVisibility(View.VISIBLE);
                        this.holder.heart.setVisibility(View.GONE);
                    }

                    // The adapter's listener must be a SingleCategoriesActivity; any other
                    // listener type throws ClassCastException at this cast.
                    SingleCategoriesActivity activity = (SingleCategoriesActivity) this.adapter.listener;
                    Objects.requireNonNull(activity);
                    // The bind-time position indexes the activity's static products list, so that
                    // list must be in the adapter's order; a shorter list throws
                    // IndexOutOfBoundsException.
                    Product product = SingleCategoriesActivity.products.get(this.position);
                    String productTypeId = product.productTypeId;
                    if (AppSession.instance.firstName.length() > 0) {
                        // Only type "1" products are added directly; any other type, e.g. "2",
                        // starts SingleProductActivity with the product id and returns without a
                        // request.
                        if (!productTypeId.equalsIgnoreCase("1")) {
                            Intent intent = new Intent(activity, SingleProductActivity.class);
                            intent.putExtra("product_id", product.id);
                            activity.startActivity(intent);
                            return;
                        }

                        // The product id is sent as both productId and parentId, and the
                        // activity's static cachedArray goes in as the attribute value.
                        HashMap<String, Object> params = new HashMap<>();
                        params.put("userId", AppSession.instance.userId);
                        params.put("userType", AppSession.instance.userRoleId);
                        params.put("productId", product.id);
                        params.put("product_type_id", productTypeId);
                        params.put("parentId", product.id);
                        params.put("attribute", SingleCategoriesActivity.cachedArray);
                        Pattern.compile("[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}\\@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+");
                        boolean connected = false;

                        // Any exception from the connectivity lookup is swallowed and leaves
                        // connected false, so the toast below is shown instead of a request.
                        try {
                            if (((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo() != null) {
                                connected = true;
                            }
                        } catch (Exception e) {
                        }

                        if (connected) {
                            // The activity is passed to LoginApiCall as both context and callback,
                            // with "addToWishlistUser" as the request tag.
                            SingleCategoriesActivity.showProgress();
                            new LoginApiCall(activity, activity, "addToWishlistUser", ApiUrls.ADD_TO_WISHLIST_URL, params);
                        } else {
                            Toast.makeText(activity, "Cannot connect to Internet! Please check your internet connection.", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(activity, "Please Login to add wishlist", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        } else {
            // Uses the adapter's context because no activity has been resolved on this branch.
            Toast.makeText(this.adapter.context, "Please Login to add wishlist", Toast.LENGTH_SHORT).show();
        }
    }
}
