/*
 * Shows the signed-in user's wishlist in a RecyclerView and lets the user open an item, remove it,
 * or move it to the cart. Each server request is sent with a tag string and this fragment as the
 * callback, and onSuccess3 picks its branch by that tag. loadWishlist clears the shared AppSession
 * wishlistIds, and the view response rebuilds that set alongside the items list.
 * removeFromWishlist drops one parent id before its delete request and puts it back if the server
 * reports failure. A successful add-to-cart raises the session cart count and then deletes the
 * same product from the wishlist; every delete response ends in a fresh loadWishlist.
 */
package app.ui.category;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.Syvelix.UserApp.Activity.CartActivity;
import com.Syvelix.UserApp.Activity.MainActivity;
import com.Syvelix.UserApp.Activity.SingleProductActivity;
import com.Syvelix.UserApp.R;

import app.adapter.WishlistAdapter;
import app.ui.api.ApiUrls;
import app.ui.dialog.LoadingDialog;
import app.listener.UserCallback;
import app.model.CartItem2;
import app.network.RegisterApiCall;
import app.network.LoginApiCall;
import app.state.AppSession;

import common.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Wishlist screen. AppSession.instance.wishlistIds holds the parent ids currently wishlisted; it is
 * rebuilt from each wishlist load and adjusted around delete requests.
 */
public class WishlistFragment extends Fragment implements UserCallback, WishlistAdapter.WishlistListener {
    public View rootView;
    public RecyclerView recyclerView;
    public WishlistAdapter adapter;
    /**
     * Rows backing the adapter; the position passed to the adapter callbacks indexes into this
     * list, and loadWishlist replaces it with a new empty list on every load.
     */
    public ArrayList<CartItem2> items;
    public ImageView emptyImageView;
    public TextView emptyTextView;
    public LoadingDialog progressDialog;
    /**
     * Product id from the latest onItemAdded call, read again when its add-to-cart response
     * arrives so the same product can be deleted from the wishlist.
     */
    public String productId;
    public String productImageUrl;
    /**
     * Scratch value, reassigned for each wishlist entry while parsing, before that entry's row is
     * built; null when the server sends the text "null".
     */
    public JSONArray attributes = new JSONArray();
    /**
     * Parent id taken out of wishlistIds by the latest removeFromWishlist, so the delete response
     * can restore it on failure.
     */
    public String removeProductId;

    public WishlistFragment() {
        new JSONArray();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // The view lookups and dialog must exist before loadWishlist runs, because it touches the
        // RecyclerView and may show or dismiss the dialog.
        this.rootView = layoutInflater.inflate(R.layout.fragment_wishlist, viewGroup, false);
        this.recyclerView = (RecyclerView) this.rootView.findViewById(R.id.wishlist_recycle);
        this.emptyImageView = (ImageView) this.rootView.findViewById(R.id.empty);
        this.emptyTextView = (TextView) this.rootView.findViewById(R.id.cart_notfound);
        this.progressDialog = new LoadingDialog(getActivity());
        StringUtils.styleWindow(0, this.progressDialog.getWindow());
        AppSession.instance.bannerClick = "null";
        loadWishlist();
        return this.rootView;
    }

    @Override
    public void onItemUpdated(int i) {
        // Opens the product page keyed by the row's parent id, not its product id, and marks the
        // wishlist as the source screen.
        Intent intent = new Intent(getActivity().getApplication(), SingleProductActivity.class);
        intent.putExtra("product_id", this.items.get(i).parentId);
        intent.putExtra("single_product_form", "WishlistFragment");
        startActivity(intent);
    }

    @Override
    public void remove(int i) {
        // The delete request is keyed by product id; removeFromWishlist maps it to a parent id for
        // the local wishlistIds bookkeeping.
        removeFromWishlist(this.items.get(i).productId);
    }

    public final void loadWishlist() {
        this.recyclerView.setHasFixedSize(true);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // A new list is assigned before the request, so rows from an earlier load are dropped and
        // the response appends into an empty list.
        ArrayList<CartItem2> list = new ArrayList<>();
        this.items = list;
        list.clear();
        getContext();
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", AppSession.instance.userId);
        boolean connected = false;
        Pattern.compile("[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}\\@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+");
        try {
            // Treated as offline when there is no active network or the lookup throws; the catch
            // leaves connected false.
            if (((ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo() != null) {
                connected = true;
            }
        } catch (Exception e) {
        }
        if (connected) {
            hideKeyboard();
            // wishlistIds is emptied only when the request is actually sent, so an offline load
            // leaves the session set untouched until the response rebuilds it.
            AppSession.instance.wishlistIds.clear();
            showProgress();
            // The tag "viewUserWishlist" is what onSuccess3 matches to parse this response into
            // rows.
            new RegisterApiCall(getActivity(), this, "viewUserWishlist", ApiUrls.viewWishlistUrl, params);
            return;
        }
        dismissProgress();
        Toast.makeText(getActivity(), "Cannot connect to Internet! Please check your internet connection.", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onItemAdded(int i) {
        CartItem2 cartItem2 = this.items.get(i);
        this.productId = cartItem2.productId;
        String parentId = cartItem2.parentId;
        String productTypeId = cartItem2.productTypeId;
        String quantity = cartItem2.cartQuantity;
        JSONArray attributeArray = cartItem2.attributes;
        // Only product types "1" and "2" are handled; both branches build identical requests, and
        // any other type makes this method do nothing.
        boolean isTypeOne = productTypeId.equalsIgnoreCase("1");
        String addToCartUrl = ApiUrls.addToCartUrl;
        boolean connected = false;
        if (isTypeOne) {
            HashMap params = new HashMap();
            params.put("userId", AppSession.instance.userId);
            params.put("userType", "1");
            params.put("productId", this.productId);
            params.put("parentId", parentId);
            params.put("product_type_id", productTypeId);
            params.put("quantity", quantity);
            params.put("attribute", attributeArray);
            Log.e("OMG", "paramsforgot = " + params);
            // If the product id is already in selectedIds, no request is sent and the cart screen
            // opens instead.
            if (AppSession.instance.selectedIds.contains(this.productId)) {
                startActivity(new Intent(getActivity().getApplication(), CartActivity.class));
                return;
            }
            Pattern.compile("[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}\\@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+");
            try {
                if (((ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo() != null) {
                    connected = true;
                }
            } catch (Exception e) {
            }
            if (connected) {
                showProgress();
                // The "addToCartUser" tag routes the reply to the add-to-cart branch of
                // onSuccess3, which reuses this.productId set above.
                new LoginApiCall(getActivity(), this, "addToCartUser", addToCartUrl, params);
                return;
            }
            Toast.makeText(getActivity(), "Cannot connect to Internet! Please check your internet connection.", Toast.LENGTH_LONG).show();
        } else if (productTypeId.equalsIgnoreCase("2")) {
            HashMap params = new HashMap();
            params.put("userId", AppSession.instance.userId);
            params.put("userType", "1");
            params.put("productId", this.productId);
            params.put("parentId", parentId);
            params.put("product_type_id", productTypeId);
            params.put("quantity", quantity);
            params.put("attribute", attributeArray);
            Log.e("OMG", "paramsforgot = " + params);
            if (AppSession.instance.selectedIds.contains(this.productId)) {
                startActivity(new Intent(getActivity().getApplication(), CartActivity.class));
                return;
            }
            Pattern.compile("[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}\\@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+");
            try {
                if (((ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo() != null) {
                    connected = true;
                }
            } catch (Exception e) {
            }
            if (connected) {
                showProgress();
                new LoginApiCall(getActivity(), this, "addToCartUser", addToCartUrl, params);
                return;
            }
            Toast.makeText(getActivity(), "Cannot connect to Internet! Please check your internet connection.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Sends a delete for one product id; the local wishlistIds entry is removed right away and
     * onSuccess3 restores it when the server reports failure.
     */
    public final void removeFromWishlist(String id) {
        HashMap params = new HashMap();
        params.put("userId", AppSession.instance.userId);
        params.put("productId", id);
        Log.e("OMG", "paramsforgot = " + params);
        boolean connected = false;
        Pattern.compile("[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}\\@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+");
        try {
            if (((ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo() != null) {
                connected = true;
            }
        } catch (Exception e) {
        }
        if (connected) {
            hideKeyboard();
            // The parent id is remembered so a failed delete can put it back into wishlistIds.
            this.removeProductId = parentIdOf(id);
            AppSession.instance.wishlistIds.remove(this.removeProductId);
            showProgress();
            new RegisterApiCall(getActivity(), this, "deleteWishlistUser", ApiUrls.deleteWishlistUrl, params);
            return;
        }
        Toast.makeText(getActivity(), "Cannot connect to Internet! Please check your internet connection.", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onSuccess3(JSONObject response, String tag) {
        // Starts at a value none of the branches below test, so an unknown tag does nothing at
        // all.
        char action = 65535;
        int hashCode = tag.hashCode();
        // The hash comparisons only narrow the candidates; tag.equals confirms each match. The
        // result is 0 for delete, 1 for add-to-cart and 2 for viewing the wishlist.
        if (hashCode != -1552327557) {
            if (hashCode != 6541863) {
                if (hashCode == 1911343605 && tag.equals("viewUserWishlist")) {
                    action = 2;
                }
            } else if (tag.equals("addToCartUser")) {
                action = 1;
            }
        } else if (tag.equals("deleteWishlistUser")) {
            action = 0;
        }
        // The nesting falls through to the delete handling at the bottom only when action is 0;
        // action 1 runs the add-to-cart block and action 2 the view block.
        if (action != 0) {
            if (action != 1) {
                if (action == 2) {
                    try {
                        Log.e("OMG", "viewUserWishlist = " + response);
                        String status = response.getString("status");
                        if (status.equalsIgnoreCase("true")) {
                            JSONArray data = response.getJSONArray("data");
                            // A true status with an empty data array, and any non-true status,
                            // both hide the list and show the empty image and text.
                            if (data.length() == 0) {
                                this.recyclerView.setVisibility(View.GONE);
                                this.emptyImageView.setVisibility(View.VISIBLE);
                                this.emptyTextView.setVisibility(View.VISIBLE);
                            } else {
                                // Each entry carries its outer product type and parent id plus a
                                // nested "data" object holding the product fields.
                                for (int i = 0; i < data.length(); i++) {
                                    JSONObject entry = data.getJSONObject(i);
                                    String entryTypeId = entry.getString("product_type_id");
                                    String parentId = entry.getString("parentId");
                                    JSONObject product = entry.getJSONObject("data");
                                    // Rebuilds wishlistIds, which loadWishlist cleared before the
                                    // request.
                                    AppSession.instance.wishlistIds.add(parentId);
                                    String id = product.getString("id");
                                    String productTypeId = product.getString("product_type_id");
                                    String categoryId = product.getString("category_id");
                                    String productName = product.getString("product_name");
                                    String price = product.getString("price");
                                    String advancePrice = product.getString("advance_price");
                                    String discountPrice = product.getString("discount_price");
                                    String fromDate = product.getString("from_date");
                                    String toDate = product.getString("to_date");
                                    String quantity = product.getString("quantity");
                                    String stock = product.getString("stock");
                                    String weight = product.getString("weight");
                                    String gstTaxId = product.getString("gst_tax_id");
                                    String description = product.getString("description");
                                    String attributeOptionName = product.getString("attribute_option_name");
                                    String attributeType = product.getString("attribute_type");
                                    JSONArray images = product.getJSONArray("images");
                                    // Reset per entry so a product with no images gets a null
                                    // image URL instead of the previous entry's one.
                                    this.productImageUrl = null;
                                    if (images.length() > 0) {
                                        int j = 0;
                                        // Each pass reads index 0, so the URL always comes from
                                        // the first image however many there are. A file name "red
                                        // shoe.jpg" becomes adminImagesUrl plus "red%20shoe.jpg".
                                        while (j < images.length()) {
                                            // only the first image is used
                                            JSONObject image = images.getJSONObject(0);
                                            image.getString("id");
                                            String fileName = image.getString("file_name");
                                            image.getString("product_id");
                                            if (fileName.contains(" ")) {
                                                fileName = fileName.replace(" ", "%20");
                                            }
                                            this.productImageUrl = ApiUrls.adminImagesUrl + fileName;
                                            j++;
                                        }
                                    }
                                    for (int k = 0; k < AppSession.instance.wishlistIds.size(); k++) {
                                        Log.e("OMG", " addToWishlistUser = " + AppSession.instance.wishlistIds.get(k));
                                    }
                                    // The server sends the text "null" when a product has no
                                    // attribute array; that case stores null rather than calling
                                    // getJSONArray.
                                    if (product.getString("attribute").equalsIgnoreCase(null) || product.getString("attribute").equalsIgnoreCase("null")) {
                                        this.attributes = null;
                                    } else {
                                        this.attributes = product.getJSONArray("attribute");
                                    }
                                    Log.e("OMG", "attribute_jsonarray = " + this.attributes);
                                    this.items.add(new CartItem2(entryTypeId, parentId, id, productTypeId, categoryId, productName, price, advancePrice, discountPrice, fromDate, toDate, quantity, stock, weight, gstTaxId, description, attributeOptionName, attributeType, this.productImageUrl, "1", this.attributes));
                                }
                                // A new adapter is built on every load, and this fragment is set
                                // as its cart, remove and wishlist listener so row actions reach
                                // onItemAdded, remove and onItemUpdated.
                                WishlistAdapter wishlistAdapter = new WishlistAdapter(getActivity(), this.items);
                                this.adapter = wishlistAdapter;
                                this.recyclerView.setAdapter(wishlistAdapter);
                                WishlistAdapter currentAdapter = this.adapter;
                                currentAdapter.cartListener = this;
                                currentAdapter.removeListener = this;
                                currentAdapter.wishlistListener = this;
                            }
                        } else {
                            this.recyclerView.setVisibility(View.GONE);
                            this.emptyImageView.setVisibility(View.VISIBLE);
                            this.emptyTextView.setVisibility(View.VISIBLE);
                        }
                        dismissProgress();
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                }
                return;
            }
            try {
                if (response.getString("status").equalsIgnoreCase("true")) {
                    String message = response.getString("message");
                    Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
                    // On success the cart badge count is raised by one, then the product is
                    // deleted from the wishlist, which sends its own request and later reloads the
                    // list.
                    int cartCount = AppSession.instance.cartQuantity + 1;
                    AppSession.instance.cartQuantity = cartCount;
                    MainActivity.updateCartBadge(cartCount);
                    removeFromWishlist(this.productId);
                } else {
                    Toast.makeText(getActivity(), response.getString("message"), Toast.LENGTH_LONG).show();
                }
                Log.d("OMG", "onSuccessJson addToCartUser = " + response);
                dismissProgress();
                return;
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }
        // Delete response: whether or not it succeeds, the list is reloaded from the server
        // afterwards.
        try {
            Log.e("OMG", "deleteWishlistUser = " + response);
            dismissProgress();
            String status = response.getString("status");
            if (status.equalsIgnoreCase("true")) {
                Toast.makeText(getActivity(), response.getString("message"), Toast.LENGTH_LONG).show();
            } else {
                // Undoes the removal made in removeFromWishlist, so wishlistIds again lists the
                // parent id the server kept.
                AppSession.instance.wishlistIds.add(this.removeProductId);
            }
            for (int i = 0; i < AppSession.instance.wishlistIds.size(); i++) {
                Log.e("OMG", " addToWishlistUser = " + AppSession.instance.wishlistIds.get(i));
            }
            // loadWishlist clears wishlistIds and rebuilds it from the server, so that reply
            // replaces the set adjusted above.
            loadWishlist();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError2(int i, String message) {
        Log.e("OMG", "viewUserWishlist = " + message);
        // Only this exact message, compared ignoring case, is shown to the user; every other error
        // is just logged, and the dialog is dismissed in all cases.
        if (message.equalsIgnoreCase("Internal Server Error")) {
            Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
        }
        dismissProgress();
    }

    public final void showProgress() {
        // The isShowing checks make repeated show or dismiss calls harmless, since several flows
        // call them more than once per request.
        if (!this.progressDialog.isShowing()) {
            this.progressDialog.show();
        }
    }

    public final void dismissProgress() {
        if (this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }
    }

    private String parentIdOf(String id) {
        // Linear search returning the parent id of the first row whose product id matches; falls
        // back to the given id when no row matches, including when items is empty.
        for (CartItem2 item : this.items) {
            if (id.equals(item.productId)) {
                return item.parentId;
            }
        }
        return id;
    }

    public final void hideKeyboard() {
        // Does nothing when no view has focus, since there is then no window token to pass to the
        // input method manager.
        View currentFocus = getActivity().getCurrentFocus();
        if (currentFocus != null) {
            ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
        }
    }
}
