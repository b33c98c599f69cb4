/*
 * Handles the wishlist heart on an offer card. It needs a logged-in user (a non-empty first name),
 * a non-null adapter.favoriteListener and a valid position. It reads the offer from the
 * OfferActivity that acts as favoriteListener. Offers whose product type id is not "1" open
 * SingleProductActivity for that product. Type "1" offers are added to the wishlist by a network
 * request when a connection is available.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.Toast;

import com.Syvelix.UserApp.Activity.OfferActivity;
import com.Syvelix.UserApp.Activity.SingleProductActivity;

import app.model.OfferItem;
import app.ui.api.ApiUrls;
import app.network.LoginApiCall;
import app.state.AppSession;

import java.util.HashMap;
import java.util.regex.Pattern;

public class WishlistAddClickListener implements View.OnClickListener {
    public final OfferCardAdapter adapter;
    public final int position;
    public final String flag;
    public final OfferCardAdapter.OfferCardViewHolder holder;

    public WishlistAddClickListener(
            OfferCardAdapter adapter,
            int position,
            String flag,
            OfferCardAdapter.OfferCardViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.flag = flag;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        String OFFER_URL;

        // A non-empty AppSession first name is the login test used here and again below.
        if (AppSession.instance.firstName.length() > 0) {

            // A position of -1 means the holder has no current adapter position, so the tap is
            // ignored.
            if (adapter.favoriteListener != null && position != -1) {

                // With flag "1", the filled heart is shown and the outline heart hidden before any
                // request is made.
                if (flag.equalsIgnoreCase("1")) {
                    holder.wishlistHeart.setVisibility(View.VISIBLE);
                    holder.heartIcon.setVisibility(View.GONE);
                }

                // favoriteListener must be an OfferActivity, whose products list is indexed by the
                // same position.
                OfferActivity activity = (OfferActivity) adapter.favoriteListener;
                OfferItem item = activity.products.get(position);
                String offerProdName = item.productTypeId;
                if (AppSession.instance.firstName.length() > 0) {


                    if (!offerProdName.equalsIgnoreCase("1")) {

                        Intent intent = new Intent(activity, SingleProductActivity.class);
                        intent.putExtra("product_id", item.productId);
                        intent.putExtra("single_product_form", "OfferActivity");
                        // This marker in AppSession.deliveryDate accompanies the "OfferActivity"
                        // extra sent to SingleProductActivity.
                        AppSession.instance.deliveryDate = "A_offerAdapter";
                        activity.startActivity(intent);


                    } else {

                        // The request body carries the user id and role, the product id (sent as
                        // both productId and parentId), the type id and the activity's cachedJson
                        // as the attribute.
                        HashMap<String, Object> jsonParams = new HashMap<>();
                        jsonParams.put("userId", AppSession.instance.userId);
                        jsonParams.put("userType", AppSession.instance.userRoleId);
                        jsonParams.put("productId", item.productId);
                        jsonParams.put("product_type_id", offerProdName);
                        jsonParams.put("parentId", item.productId);
                        jsonParams.put("attribute", activity.cachedJson);
                        OFFER_URL = ApiUrls.addToWishlistUrl;

                        String regex = "[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}" +
                                "\\@" +
                                "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}" +
                                "(" +
                                "\\." +
                                "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25}" +
                                ")+";
                        Pattern pattern = Pattern.compile(regex);


                        // Any exception from the connectivity lookup counts as offline. Offline
                        // taps get a toast and send nothing.
                        boolean connected = false;

                        try {
                            ConnectivityManager connec = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
                            if (connec.getActiveNetworkInfo() != null) {
                                connected = true;
                            }
                        } catch (Exception e) {
                            connected = false;
                        }

                        if (connected) {
                            activity.wishlistProductId = item.productId;
                            final String TAG_ADDTOWISHLIST = "addToWishlistUser";

                            // The product id is added to the session's wishlistIds and the progress indicator
                            // is shown before the request is sent.
                            AppSession.instance.wishlistIds.add(activity.wishlistProductId);
                            activity.showProgress();
                            // The tag "addToWishlistUser" is passed with the call, and the
                            // activity is passed twice.
                            new LoginApiCall(activity, activity, TAG_ADDTOWISHLIST, OFFER_URL, jsonParams);

                        } else {
                            Toast.makeText(activity, "Cannot connect to Internet! Please check your internet connection.", Toast.LENGTH_LONG).show();
                        }

                    }


                } else {
                    Toast.makeText(activity, "Please Login to add wishlist", Toast.LENGTH_SHORT).show();
                }


            }

        } else {
            Toast.makeText(adapter.context, "Please Login to add wishlist", Toast.LENGTH_SHORT).show();
        }
    }
}
