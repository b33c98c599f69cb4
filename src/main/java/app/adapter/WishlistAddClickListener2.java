/*
 * Handles a wishlist tap on a product image when AppSession.instance.deviceToken is nonempty. With
 * the adapter's listener set and a valid position, an in-stock item first has its heart icons
 * swapped and its wishlistState set. The listener is then used as the SingleProductActivity whose
 * product data drives the rest of the handler. Product type "1" goes straight to an
 * add-to-wishlist request through LoginApiCall when a network is active. Type "2" is checked
 * against the attribute labels and selections the activity holds, and complete selections reach
 * addWishlistWithAttributes with a tag naming the attributes set. Missing selections, missing
 * product data and no network end in toasts, and other product types end with no action.
 */
package app.adapter;

import android.content.Context;
import android.net.ConnectivityManager;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.Syvelix.UserApp.Activity.SingleProductActivity;

import java.util.HashMap;
import java.util.Objects;
import java.util.regex.Pattern;

import app.model.GalleryItem;
import app.network.LoginApiCall;
import app.ui.api.ApiUrls;
import app.state.AppSession;
import common.util.StringUtils;

public class WishlistAddClickListener2 implements View.OnClickListener {
    public final ProductListAdapter adapter;
    public final int position;
    public final String inStock;
    public final ProductListAdapter.ProductImageViewHolder holder;
    public final GalleryItem item;

    public WishlistAddClickListener2(ProductListAdapter adapter, int position, String inStock, ProductListAdapter.ProductImageViewHolder holder, GalleryItem item) {
        this.adapter = adapter;
        this.position = position;
        this.inStock = inStock;
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        // Token length is the only login test: an empty token leads to the login toast at the end,
        // and a null token would throw NullPointerException.
        int length = AppSession.instance.deviceToken.length();
        // Set to 1 only when the network lookup below succeeds; 0 means no request is sent.
        int connected = 0;
        if (length > 0) {

            // A null listener or a position of -1 ends the tap with no feedback.
            if (adapter.listener != null) {
                if (position != -1) {

                    // The icon swap and wishlistState change happen before any product checks, so
                    // they remain even when a later check stops the request.
                    if (inStock.equalsIgnoreCase("1")) {

                        holder.wishlistIcon.setVisibility(View.VISIBLE);
                        holder.heartIcon.setVisibility(View.GONE);
                        item.wishlistState = "ture";
                    }

                    // The listener must be a SingleProductActivity; otherwise the cast throws
                    // ClassCastException before any toast.
                    SingleProductActivity activity = (SingleProductActivity) adapter.listener;
                    Objects.requireNonNull(activity);
                    Log.e("OMG", "position : " + position);

                    // Branches that end in a message assign this toast and fall through to the
                    // single show() at the end; branches that send a request or need no message
                    // return first.
                    Toast toast;
                    if (AppSession.instance.deviceToken.length() > 0) {
                        // productDetails is compared with the text "null", so this guard catches a
                        // missing value written as that string; an actual null reference would
                        // throw here.
                        if (!activity.productDetails.equals("null")) {
                            // Product type "1" skips attribute handling and goes to the request in
                            // the else branch below.
                            if (!activity.productTypeId.equalsIgnoreCase("1")) {
                                // Only products with attributes (type 2) are handled here
                                if (!activity.productTypeId.equalsIgnoreCase("2")) {
                                    return;
                                }
                                // Logs the type, the color and size API values, the labels and the
                                // current selections; nothing here changes state.
                                Log.e("OMG", StringUtils.newBuilder("product_type_id : ").append(activity.productTypeId)
                                        .append("ColorApi = ").append(activity.colorApi)
                                        .append("SizeApi = ").append(activity.sizeApi).toString());
                                Log.e("OMG", "Attributes_labels : " + activity.attributesLabels);
                                StringUtils.appendAndLog(new StringBuilder().append("colour : ").append(activity.selectedColour).append("size = "),
                                        activity.selectedSize, "OMG");

                                // Labels holding both "Color" and "Size" require selectedColour
                                // "1" and selectedSize "2"; the string "null" marks a choice not
                                // yet made.
                                if (activity.attributesLabels.contains("Color") && activity.attributesLabels.contains("Size")) {
                                    if (activity.selectedColour.equalsIgnoreCase("1") && activity.selectedSize.equalsIgnoreCase("2")) {
                                        // Example: colour "1" and size "2" add the item with tag
                                        // "both"; the block below then reaches the return under
                                        // the colour test, so no second message is shown.
                                        activity.addWishlistWithAttributes("both");
                                    } else if (activity.selectedColour.equalsIgnoreCase("1") && activity.selectedSize.equalsIgnoreCase("null")) {
                                        Toast.makeText(activity, "Please select size...", Toast.LENGTH_LONG).show();
                                    } else if (activity.selectedColour.equalsIgnoreCase("null") && activity.selectedSize.equalsIgnoreCase("2")) {
                                        Toast.makeText(activity, "Please select colour...", Toast.LENGTH_LONG).show();
                                    } else {
                                        Toast.makeText(activity, "Please select size & colour...", Toast.LENGTH_LONG).show();
                                    }

                                    // This block picks what the final show() displays. Example:
                                    // colour "null" and size "null" go to the else and set "Please
                                    // select size & colour...", while colour "1" and size "null"
                                    // set "Please select size...".
                                    if (!activity.selectedColour.equalsIgnoreCase("null") || !activity.selectedSize.equalsIgnoreCase("null")) {
                                        if (activity.selectedColour.equalsIgnoreCase("1") && activity.selectedSize.equalsIgnoreCase("null")) {
                                            toast = Toast.makeText(activity, "Please select size...", Toast.LENGTH_LONG);
                                        } else {
                                            if (!activity.selectedColour.equalsIgnoreCase("null") || !activity.selectedSize.equalsIgnoreCase("2")) {
                                                return;
                                            }
                                            toast = Toast.makeText(activity, "Please select colour...", Toast.LENGTH_LONG);
                                        }
                                    } else {
                                        toast = Toast.makeText(activity, "Please select size & colour...", Toast.LENGTH_LONG);
                                    }
                                } else if (!activity.attributesLabels.contains("Color") || !activity.attributesLabels.contains("size(numbers)")) {
                                    // Colour only: "1" adds with tag "one", any other value shows
                                    // a toast, and the final colour toast is set only when the
                                    // value is "null".
                                    if (activity.attributesLabels.contains("Color")) {
                                        if (activity.selectedColour.equalsIgnoreCase("1")) {
                                            activity.addWishlistWithAttributes("one");
                                        } else {
                                            Toast.makeText(activity, "Please select colour...", Toast.LENGTH_LONG).show();
                                        }
                                        if (!activity.selectedColour.equalsIgnoreCase("null")) {
                                            return;
                                        }
                                        toast = Toast.makeText(activity, "Please select colour...", Toast.LENGTH_LONG);
                                    } else {
                                        // Labels with "Size" treat "2" as the selected value and
                                        // use tag "two"; labels with "size(numbers)" use "3" and
                                        // tag "three".
                                        if (activity.attributesLabels.contains("Size")) {
                                            if (activity.selectedSize.equalsIgnoreCase("2")) {
                                                activity.addWishlistWithAttributes("two");
                                            } else {
                                                Toast.makeText(activity, "Please select size...", Toast.LENGTH_LONG).show();
                                            }
                                            if (!activity.selectedSize.equalsIgnoreCase("null")) {
                                                return;
                                            }
                                        } else {
                                            // Labels holding none of the known attribute names end
                                            // the tap silently.
                                            if (!activity.attributesLabels.contains("size(numbers)")) {
                                                return;
                                            }
                                            if (activity.selectedSize.equalsIgnoreCase("3")) {
                                                activity.addWishlistWithAttributes("three");
                                            } else {
                                                Toast.makeText(activity, "Please select size...", Toast.LENGTH_LONG).show();
                                            }
                                            if (!activity.selectedSize.equalsIgnoreCase("null")) {
                                                return;
                                            }
                                        }
                                        // Reached only with size "null" under either size label,
                                        // and supplies the message for the final show().
                                        toast = Toast.makeText(activity, "Please select size...", Toast.LENGTH_LONG);
                                    }
                                } else {
                                    // "Color" with "size(numbers)": same pattern as the Color/Size
                                    // case, but the size value must be "3" and the tag is
                                    // "both_2".
                                    if (activity.selectedColour.equalsIgnoreCase("1") && activity.selectedSize.equalsIgnoreCase("3")) {
                                        activity.addWishlistWithAttributes("both_2");
                                    } else if (activity.selectedColour.equalsIgnoreCase("1") && activity.selectedSize.equalsIgnoreCase("null")) {
                                        Toast.makeText(activity, "Please select size...", Toast.LENGTH_LONG).show();
                                    } else if (activity.selectedColour.equalsIgnoreCase("null") && activity.selectedSize.equalsIgnoreCase("3")) {
                                        Toast.makeText(activity, "Please select colour...", Toast.LENGTH_LONG).show();
                                    } else {
                                        Toast.makeText(activity, "Please select size & colour...", Toast.LENGTH_LONG).show();
                                    }

                                    if (!activity.selectedColour.equalsIgnoreCase("null") || !activity.selectedSize.equalsIgnoreCase("null")) {
                                        if (activity.selectedColour.equalsIgnoreCase("1") && activity.selectedSize.equalsIgnoreCase("null")) {
                                            toast = Toast.makeText(activity, "Please select size...", Toast.LENGTH_LONG);
                                        } else {
                                            if (!activity.selectedColour.equalsIgnoreCase("null") || !activity.selectedSize.equalsIgnoreCase("3")) {
                                                return;
                                            }
                                            toast = Toast.makeText(activity, "Please select colour...", Toast.LENGTH_LONG);
                                        }
                                    } else {
                                        toast = Toast.makeText(activity, "Please select size & colour...", Toast.LENGTH_LONG);
                                    }
                                }
                            } else {
                                // Simple product: send the wishlist request directly
                                HashMap<String, Object> params = new HashMap<>();
                                // userId and userRoleId come from the session, and productId is
                                // sent both as productId and as parentId.
                                params.put("userId", AppSession.instance.userId);
                                params.put("userType", AppSession.instance.userRoleId);
                                params.put("product_type_id", activity.productTypeId);
                                params.put("productId", activity.productId);
                                params.put("parentId", activity.productId);
                                // The params map and the activity's attribute value are passed to
                                // StringUtils.putAndConcat, and its returned text is logged.
                                Log.e("OMG", StringUtils.putAndConcat(params, "attribute", activity.attribute, "paramsforgot = ", params));
                                Pattern.compile("[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}\\@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+");
                                try {
                                    // A non-null active network info counts as connected; any
                                    // exception from the lookup is swallowed and leaves connected
                                    // at 0, which sends the offline toast.
                                    if (((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE))
                                            .getActiveNetworkInfo() != null) {
                                        connected = 1;
                                    }
                                } catch (Exception e) {}
                                if (connected != 0) {
                                    // The activity is passed as both arguments and
                                    // "addToWishlistUser" is the request tag; the return right
                                    // after skips the final toast.
                                    activity.showProgress();
                                    new LoginApiCall(activity, activity, "addToWishlistUser", ApiUrls.ADD_TO_WISHLIST, params);
                                    return;
                                }
                                toast = Toast.makeText(activity, "Cannot connect to Internet! Please check your internet connection.", Toast.LENGTH_LONG);
                            }
                        } else {
                            // Shown when productDetails holds the string "null".
                            toast = Toast.makeText(activity, "Sorry we can't get the product information form serverPlease reload the page", Toast.LENGTH_LONG);
                        }
                    } else {
                        toast = Toast.makeText(activity, "Please Login to add wishlist", Toast.LENGTH_SHORT);
                    }
                    // One show() serves every branch that assigned the toast; the return
                    // statements above bypass it.
                    toast.show();
                }
            }

        } else {

            // Empty token: the toast uses adapter.context, because no activity has been taken from
            // the listener on this path.
            Toast.makeText(adapter.context, "Please Login to add wishlist", Toast.LENGTH_SHORT).show();
        }
    }


}
