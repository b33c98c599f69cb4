/*
 * Handles the filled-heart tap on an offer card. For a signed-in user, with the adapter's
 * detailCallback set and a valid position, it loads the OfferItem at that position from
 * OffersFragment's products list. Type "1" items are removed from the wishlist through
 * RegisterApiCall after a network check; type "2" items open the product screen instead, and other
 * types do nothing. The fragment receives the request result under the "deleteWishlistUser" tag.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.Toast;

import com.Syvelix.UserApp.Activity.SingleProductActivity;

import java.util.HashMap;
import java.util.regex.Pattern;

import app.ui.api.ApiUrls;
import app.model.OfferItem;
import app.network.RegisterApiCall;
import app.state.AppSession;
import app.ui.category.OffersFragment;

public class WishlistDeleteClickListener implements View.OnClickListener {
    public final OfferAdapter adapter;

    public final int position;

    public final String wishlistFlag;

    public final OfferAdapter.OfferViewHolder holder;

    public WishlistDeleteClickListener(OfferAdapter adapter, int position, String wishlistFlag, OfferAdapter.OfferViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.wishlistFlag = wishlistFlag;
        this.holder = holder;
    }

    public void onClick(View view) {
        // A non-empty session firstName is the sign-in test; an empty name goes straight to the
        // login toast.
        int loginLength = AppSession.instance.firstName.length();
        boolean connected = false;
        if (loginLength > 0) {
            if (this.adapter.detailCallback != null) {
                if (this.position != -1) {
                    if (this.wishlistFlag.equalsIgnoreCase("1")) {
                        this.holder.heartIcon.setVisibility(View.VISIBLE);
                        this.holder.wishlistIcon.setVisibility(View.GONE);
                    }

                    // detailCallback must be an OffersFragment or the cast throws
                    // ClassCastException; the bind-time position indexes that fragment's products
                    // list, which must be in the adapter's order.
                    OffersFragment fragment = (OffersFragment) this.adapter.detailCallback;
                    OfferItem offerItem = fragment.products.get(this.position);
                    String productId = offerItem.id;
                    String productTypeId = offerItem.productTypeId;
                    if (productTypeId.equalsIgnoreCase("1")) {
                        // A removal sends just the userId and productId.
                        HashMap<String, String> params = new HashMap<>();
                        params.put("userId", AppSession.instance.userId);
                        params.put("productId", productId);
                        Pattern.compile("[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}\\@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+");
                        // A detached fragment gives a null context; the resulting exception in the
                        // lookup below is caught and leaves connected false.
                        Context context = fragment.getActivity();

                        try {
                            if (((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo() != null) {
                                connected = true;
                            }
                        } catch (Exception e) {
                        }

                        // The id is stored on the fragment and dropped from the session's wishlistIds
                        // before the request. Cards bound in the meantime already show it as not
                        // wishlisted, because hearts are chosen from wishlistIds.
                        if (connected) {
                            fragment.wishlistProductId = productId;
                            AppSession.instance.wishlistIds.remove(productId);
                            fragment.showProgress();
                            new RegisterApiCall(fragment.getActivity(), fragment, "deleteWishlistUser", ApiUrls.DELETE_WISHLIST_URL, params);
                        } else {
                            Toast.makeText(fragment.getActivity(), "Cannot connect to Internet! Please check your internet connection.", Toast.LENGTH_LONG).show();
                        }
                    } else if (productTypeId.equalsIgnoreCase("2")) {
                        // Type "2" items launch SingleProductActivity with the product id and an
                        // "OfferFragment" source marker, and the session deliveryDate is set to
                        // "offerAdapter" before the launch.
                        Intent intent = new Intent(fragment.getActivity().getApplication(), SingleProductActivity.class);
                        intent.putExtra("product_id", offerItem.id);
                        intent.putExtra("single_product_form", "OfferFragment");
                        AppSession.instance.deliveryDate = "offerAdapter";
                        fragment.startActivity(intent);
                    }
                }
            }
        } else {
            // Uses the adapter's context because no fragment has been looked up on this branch.
            Toast.makeText(this.adapter.context, "Please Login to add wishlist", Toast.LENGTH_SHORT).show();
        }

    }
}
