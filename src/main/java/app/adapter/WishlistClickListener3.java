/*
 * Handles a tap on an offer card's heart icon. A tap needs a signed-in session (non-empty
 * firstName), a shareListener on the adapter and a valid bound position. The listener is cast to
 * OfferActivity, whose products list supplies the item. Items with itemType "1" are removed from
 * the wishlist through a RegisterApiCall tagged "deleteWishlistUser", while items with itemType
 * "2" open the product's detail screen instead.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.api.ApiUrls;
import app.model.OfferItem;
import app.network.RegisterApiCall;
import app.state.AppSession;
import com.Syvelix.UserApp.Activity.OfferActivity;
import com.Syvelix.UserApp.Activity.SingleProductActivity;

import java.util.HashMap;
import java.util.regex.Pattern;

public class WishlistClickListener3 implements View.OnClickListener {

    public final OfferCardAdapter adapter;
    public final int position;
    public final String wishlistKey;
    public final OfferCardAdapter.OfferCardViewHolder holder;

    public WishlistClickListener3(OfferCardAdapter adapter, int position, String key, OfferCardAdapter.OfferCardViewHolder holder) {
        this.adapter = adapter;
        // The position is captured when the card is bound, not looked up at tap time. It indexes
        // OfferActivity.products, so that list must match the adapter's order.
        this.position = position;
        this.wishlistKey = key;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (AppSession.instance.firstName.length() > 0) {
            if (adapter.shareListener != null) {
                if (position != RecyclerView.NO_POSITION) {
                    // With wishlistKey "1", the filled heart is hidden and the empty one shown
                    // before any request is made.
                    if (wishlistKey.equalsIgnoreCase("1")) {
                        holder.heartIcon.setVisibility(View.VISIBLE);
                        holder.wishlistHeart.setVisibility(View.GONE);
                    }
                    OfferCardAdapter.OfferActionListener listener = adapter.shareListener;
                    int position = this.position;
                    OfferActivity activity = (OfferActivity) listener;
                    OfferItem products = activity.products.get(position);
                    String productId = products.productId;
                    String imageType = products.itemType;
                    if (imageType.equalsIgnoreCase("1")) {
                        HashMap<String, String> hashMap = new HashMap<>();
                        hashMap.put("userId", AppSession.instance.userId);
                        hashMap.put("productId", productId);

                        Pattern pattern = Pattern.compile("[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}" + "\\@" + "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}" + "(" + "\\." + "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25}" + ")+");
                        boolean isConnected = false;
                        // Any exception while reading connectivity counts as offline, and a
                        // non-null active network is enough to count as connected.
                        try {
                            ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
                            if (connectivityManager.getActiveNetworkInfo() != null)
                                isConnected = true;
                        } catch (Exception ignored) {}

                        if (isConnected) {
                            // The product id is recorded on the activity and removed from the
                            // session's wishlistIds before the progress indicator and the call.
                            // Any later bind that reads wishlistIds therefore no longer shows the
                            // product as wishlisted.
                            activity.wishlistProductId = productId;
                            AppSession.instance.wishlistIds.remove(productId);
                            activity.showProgress();

                            RegisterApiCall registerApiCall = new RegisterApiCall(activity, activity, "deleteWishlistUser", ApiUrls.deleteWishlistUrl, hashMap);
                        } else {
                            String toast_text = "Cannot connect to Internet! Please check your internet connection.";
                            Toast.makeText(activity, toast_text, Toast.LENGTH_LONG).show();
                        }
                    } else if (imageType.equalsIgnoreCase("2")) {
                        // The detail screen receives the product id and "OfferActivity" as its
                        // source, and the session's deliveryDate field is set to "A_offerAdapter"
                        // before the activity starts.
                        Intent details = new Intent(activity, SingleProductActivity.class);
                        details.putExtra("product_id", products.productId);
                        details.putExtra("single_product_form", "OfferActivity");
                        AppSession.instance.deliveryDate = "A_offerAdapter";
                        activity.startActivity(details);
                    }
                }
            }
        } else {
            // A signed-out tap only shows a short toast, using the adapter's context.
            String toast_text = "Please Login to add wishlist";
            Toast.makeText(adapter.context, toast_text, Toast.LENGTH_SHORT).show();
        }
    }
}
