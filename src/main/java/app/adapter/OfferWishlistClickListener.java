/*
 * Handles the wishlist tap on an offer row, for a user who counts as logged in because the
 * AppSession first name is non-empty. If the item's type id is not "1", the product page opens
 * instead. For type "1" with an active network, the product id goes into the session wishlist ids
 * and an addToWishlist request is sent through LoginApiCall, with the fragment as its receiver.
 * The OffersFragment behind cartCallback supplies the product list, the attribute list and the
 * progress display. When the user is not logged in, or there is no network, a toast explains why
 * nothing was sent.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.Toast;

import com.Syvelix.UserApp.Activity.SingleProductActivity;

import app.ui.api.ApiUrls;
import app.model.OfferItem;
import app.network.LoginApiCall;
import app.state.AppSession;
import app.ui.category.OffersFragment;

import java.util.HashMap;
import java.util.regex.Pattern;

public class OfferWishlistClickListener implements View.OnClickListener {

    public final OfferAdapter owner;
    /**
     * The position from bind time, used to index the fragment's products list. A value of -1 makes
     * the click do nothing.
     */
    public final int position;
    /**
     * This id only picks the icon swap below. The request itself uses item.productId from the
     * fragment's list.
     */
    public final String productId;
    public final OfferAdapter.OfferViewHolder holder;

    public OfferWishlistClickListener(OfferAdapter adapter, int position, String productId,
                                      OfferAdapter.OfferViewHolder holder) {
        owner = adapter;
        this.position = position;
        this.productId = productId;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // Stays false unless the connectivity check below finds an active network.
        boolean isConnected = false;
        if (AppSession.instance.firstName.length() > 0) {
            // With no callback, or a position of -1, the click does nothing at all, not even show
            // a toast.
            if (owner.cartCallback != null && position != -1) {
                if(productId.equalsIgnoreCase("1")) {
                    holder.wishlistIcon.setVisibility(View.VISIBLE);
                    holder.heartIcon.setVisibility(View.GONE);
                }
                // cartCallback must be an OffersFragment, or the cast throws. products is
                // indexed by this adapter's position, so the two lists must match.
                OffersFragment fragment = (OffersFragment) owner.cartCallback;
                OfferItem item = fragment.products.get(position);
                String productTypeId = item.productTypeId;
                Toast toast;
                if (AppSession.instance.firstName.length() > 0) {
                    // Products of type "1" are added directly, others open the product page
                    if (!productTypeId.equalsIgnoreCase("1")) {
                        Intent intent = new Intent(fragment.getActivity().getApplication(), SingleProductActivity.class);
                        intent.putExtra("product_id", item.productId);
                        intent.putExtra("single_product_form", "OfferFragment");
                        AppSession.instance.deliveryDate = "offerAdapter";
                        fragment.startActivity(intent);
                        return;
                    }
                    // productId and parentId both carry item.productId. attribute carries the
                    // fragment's jsonList.
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("userId", AppSession.instance.userId);
                    map.put("userType", AppSession.instance.userRoleId);
                    map.put("productId", item.productId);
                    map.put("product_type_id", productTypeId);
                    map.put("parentId", item.productId);
                    map.put("attribute", fragment.jsonList);
                    Pattern.compile("[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}\\@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+");
                    Context context = fragment.getActivity();
                    try {
                        // getActiveNetworkInfo returns null when no network is active. Any
                        // exception, such as a null service, also leaves isConnected false.
                        if (((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo()
                                != null) {
                            isConnected = true;
                        }
                    } catch (Exception ignored) {
                    }
                    if (isConnected) {
                        // The chained assignment gives wishlistProductId and addedId the same id.
                        // The session list and the dialog come before LoginApiCall is created.
                        String addedId = fragment.wishlistProductId = item.productId;
                        AppSession.instance.wishlistIds.add(addedId);
                        fragment.showProgress();
                        new LoginApiCall(fragment.getActivity(), fragment, "addToWishlistUser", ApiUrls.addToWishlist, map);
                        return;
                    }
                    // Reached only for a type "1" product when there is no active network.
                    toast = Toast.makeText(fragment.getActivity(), "Cannot connect to Internet! Please check your internet connection.",
                            Toast.LENGTH_LONG);
                } else {
                    toast = Toast.makeText(fragment.getContext(), "Please Login to add wishlist", Toast.LENGTH_SHORT);
                }
                toast.show();
            }
        } else {
            // Uses the adapter's context, because no fragment is looked up on this path.
            Toast.makeText(owner.context, "Please Login to add wishlist", Toast.LENGTH_SHORT).show();
        }
    }
}
