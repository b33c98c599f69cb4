/*
 * Presents a price-order choice and applies it to the product rows held in CategoriesFragment.
 * onCreateView inflates the sheet, checks the button that matches AppSession.instance.sortOrder,
 * then attaches one listener that serves both buttons. Each button has two paths chosen by
 * AppSession.instance.categoryScope, giving four sorts with ProductPriceComparator1 to 4. The
 * high-low paths read the sorted rows back to front and the low-high paths front to back. Every
 * path rebuilds ProductItem objects into products, toggles the list and empty views, and then
 * dismisses the sheet.
 */
package app.ui.category;

import app.ui.api.ApiUrls;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.Syvelix.UserApp.R;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.model.ProductItem;
import app.state.AppSession;

/**
 * Bottom sheet with two price-order radio buttons. Picking one sorts
 * CategoriesFragment.parentDataList in place, rebuilds CategoriesFragment.products from it and
 * switches the fragment's list and empty views. All state lives in statics of CategoriesFragment and
 * in AppSession.instance, so the sheet keeps no list of its own.
 */
public class SortingBottomSheet extends BottomSheetDialogFragment {

    /**
     * Inflated layout of the sheet; onCreateView returns it and finds the group and both buttons
     * inside it, so these four fields are set only once that call has run.
     */
    public View rootView;
    /**
     * Holds both buttons; its change listener is the only place a sort starts.
     */
    public RadioGroup sortGroup;
    public RadioButton lowHighButton;
    public RadioButton highLowButton;

    /**
     * Builds the view, restores the saved choice and wires sorting; no sorting runs during this
     * call, only later inside the listener.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment returns its view and the dialog attaches it.
        rootView = inflater.inflate(R.layout.fragment_sorting_bottom, container,false);
        sortGroup = rootView.findViewById(R.id.low_high_group);

        lowHighButton = rootView.findViewById(R.id.radioButton_LH);
        highLowButton = rootView.findViewById(R.id.radioButton_HL);

        // sortOrder holds the text "null" before any choice, which leaves both buttons unchecked,
        // as does any value other than low_high or high_low. The comparison ignores case, so
        // "HIGH_LOW" checks highLowButton.
        if (!AppSession.instance.sortOrder.equals("null")) {
            if(AppSession.instance.sortOrder.equalsIgnoreCase("low_high")) {
                lowHighButton.setSelected(true);
                lowHighButton.setChecked(true);
            } else if(AppSession.instance.sortOrder.equalsIgnoreCase("high_low")) {
                highLowButton.setSelected(true);
                highLowButton.setChecked(true);
            }
        }

        // The listener is set after the restore above, so checking a button there starts no sort.
        // RadioGroup reports only changes, so tapping the button already checked runs nothing and
        // the sheet stays open.
        sortGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // checkedId is the button just checked; each case picks a gate array, sorts,
                // rebuilds products and then dismisses.
                switch (checkedId) {
                    case R.id.radioButton_HL:
                        JSONArray price_list;
                        JSONObject single_productdata;

                        if (!AppSession.instance.sortOrder.equals("null")) {
                            if(AppSession.instance.sortOrder.equalsIgnoreCase("high_low")) {
                                highLowButton.setSelected(true);
                            }
                        }
                        Log.e("OMG", highLowButton.getText().toString());
                        // Stored before sorting so that the next opening of the sheet checks
                        // highLowButton through the restore in onCreateView.
                        AppSession.instance.sortOrder = "high_low";

                        highLowButton.setSelected(true);

                        // single_cat falls back to cart and sorts with
                        // ProductPriceComparator2. Any other type also falls back to cart,
                        // hides coordinatorLayout and uses ProductPriceComparator4.
                        if (AppSession.instance.categoryScope.equalsIgnoreCase("single_cat")) {
                            // The first non-empty array wins, in this order: colorMatches,
                            // discountResults, categoriesJson, then cart. Example: colorMatches
                            // empty and discountResults holding 3 rows picks discountResults and
                            // logs " Total_Data2 3".
                            if (CategoriesFragment.colorMatches.length() > 0){
                                Log.e("OMG", new StringBuilder(" Total_Data3 ").append(CategoriesFragment.colorMatches.length()).toString());
                                price_list = CategoriesFragment.colorMatches;
                            } else if (CategoriesFragment.discountResults.length() > 0){
                                Log.e("OMG", new StringBuilder(" Total_Data2 ").append(CategoriesFragment.discountResults.length()).toString());
                                price_list = CategoriesFragment.discountResults;
                            } else if (CategoriesFragment.categoriesJson.length() > 0){
                                Log.e("OMG", new StringBuilder(" Total_Data ").append(CategoriesFragment.categoriesJson.length()).toString());
                                price_list = CategoriesFragment.categoriesJson;
                            } else {
                                // cart from AppSession.instance is the last fallback and, like the
                                // others, is only read for its length.
                                Log.e("OMG", new StringBuilder(" Full ").append(AppSession.instance.cart.length()).toString());
                                price_list = AppSession.instance.cart;
                            }

                            // Receives parentDataList's rows after sorting, in sorted order; the
                            // rebuild loop reads from here.
                            JSONArray single_productlist = new JSONArray();
                            Log.e("OMG", new StringBuilder(" price_list.size() ").append(CategoriesFragment.parentDataList.size()).append("list = ").append(CategoriesFragment.parentDataList).toString());
                            // price_list only gates this step: when all four arrays are empty the
                            // empty views show without sorting. Otherwise the rows shown come from
                            // parentDataList, whichever array was picked.
                            if (price_list.length() > 0) {
                                // Every exit below, including the catch, calls hideLoading, so
                                // each showLoading has its matching hide.
                                CategoriesFragment.showLoading();

                                // jsonValues is the same list object as parentDataList. The sort
                                // therefore reorders CategoriesFragment.parentDataList itself, and
                                // every later reader sees the new order.
                                List<JSONObject> jsonValues = CategoriesFragment.parentDataList;

                                // The resulting order is whatever ProductPriceComparator2 defines;
                                // ties and unreadable prices are settled there, not here.
                                Collections.sort(jsonValues, new ProductPriceComparator2());
                                for (int i = 0; i < CategoriesFragment.parentDataList.size(); i++) {
                                    single_productlist.put(CategoriesFragment.parentDataList.get(i));
                                }
                                // Emptied only after the sorted copy exists, so the refill below
                                // does not mix old and new rows.
                                CategoriesFragment.products.clear();

                                Log.e("OMG", "single_productdata  == " + single_productlist);
                                try {
                                    // single_productlist has parentDataList's size, so it can be
                                    // empty even when price_list was not; that case shows the
                                    // empty views.
                                    if (single_productlist.length() > 0) {
                                        // Walks from the last sorted row to the first, so products
                                        // gets the reverse of the comparator's order. Example:
                                        // rows sorted A, B, C are added as C, B, A.
                                        for (int j = single_productlist.length() - 1; j >= 0; j--) {
                                            single_productdata = single_productlist.getJSONObject(j);

                                            // getString throws JSONException when a key is absent,
                                            // which jumps to the catch and skips this row and
                                            // every later one.
                                            String productId = single_productdata.getString("id");
                                            String catId = single_productdata.getString("category_id");
                                            String productName = single_productdata.getString("product_name");
                                            String productType = single_productdata.getString("product_type_id");
                                            String productDescription = single_productdata.getString("description");
                                            String regularPrice = single_productdata.getString("price");
                                            String discountPrice = single_productdata.getString("discount_price");
                                            String advancePrice = single_productdata.getString("advance_price");
                                            String fromDate = single_productdata.getString("from_date");
                                            String toDate = single_productdata.getString("to_date");
                                            String productImage = single_productdata.getString("image");
                                            // These values are dropped, yet each read still needs
                                            // its key, so a row lacking sku, status or any of
                                            // these ends the loop the same way.
                                            single_productdata.getString("sku");
                                            single_productdata.getString("quantity");
                                            single_productdata.getString("weight");
                                            single_productdata.getString("stock");
                                            single_productdata.getString("gst_tax_id");
                                            single_productdata.getString("status");
                                            single_productdata.getString("short_description");
                                            single_productdata.getString("attribute_option_name");
                                            single_productdata.getString("attribute_type");
                                            String productVideo = single_productdata.getString("video");
                                            String productStockCount = single_productdata.getString("stock");

                                            // The key is read as spelled here,
                                            // "dicount_percentage", and rows without it get "0".
                                            // discountPercent is a static on CategoriesFragment that
                                            // is overwritten for every row and passed to
                                            // ProductItem right away.
                                            if (single_productdata.has("dicount_percentage")) {
                                                CategoriesFragment.discountPercent = single_productdata.getString("dicount_percentage");
                                            }else {
                                                CategoriesFragment.discountPercent = "0";
                                            }
                                            // Only spaces are encoded. Example: "red shirt.jpg"
                                            // becomes "red%20shirt.jpg" before adminImagesUrl is
                                            // prefixed; other characters pass unchanged.
                                            if(productImage.contains(" ")) {
                                                productImage = productImage.replace(" ","%20");
                                            }

                                            // imageUrl is a static of CategoriesFragment rewritten
                                            // for each row; after the loop it holds the URL of the
                                            // last row added.
                                            CategoriesFragment.imageUrl = ApiUrls.adminImagesUrl + productImage;
                                            // ProductItem's argument order differs from the read
                                            // order: description before the dates, to_date before
                                            // from_date, and the image URL before name and price.
                                            // Keep this order when adding fields.
                                            CategoriesFragment.products.add(new ProductItem(productId, catId, productDescription, toDate, fromDate, advancePrice, discountPrice, CategoriesFragment.imageUrl, productName,
                                                    regularPrice, productType, productVideo, CategoriesFragment.discountPercent, productStockCount));
                                        }
                                        // The adapter is told of the new products and set on the
                                        // list again before the list is shown.
                                        CategoriesFragment.productAdapter.notifyDataSetChanged();
                                        CategoriesFragment.recyclerView.setAdapter(CategoriesFragment.productAdapter);
                                        CategoriesFragment.recyclerView.setVisibility(View.VISIBLE);
                                        // Both empty-state views are hidden whenever at least one
                                        // row was built.
                                        CategoriesFragment.emptyCategoriesText.setVisibility(View.GONE);
                                        CategoriesFragment.emptyImage.setVisibility(View.GONE);
                                        CategoriesFragment.hideLoading();
                                    } else {
                                        // Reached when parentDataList was empty: loading is
                                        // cleared and only the empty views show.
                                        CategoriesFragment.hideLoading();
                                        CategoriesFragment.recyclerView.setVisibility(View.GONE);
                                        CategoriesFragment.emptyCategoriesText.setVisibility(View.VISIBLE);
                                        CategoriesFragment.emptyImage.setVisibility(View.VISIBLE);
                                    }
                                } catch (Exception e) {
                                    // A missing key lands here. products keeps the rows added
                                    // before it, so the adapter is told of them and loading is
                                    // hidden.
                                    e.printStackTrace();
                                    CategoriesFragment.productAdapter.notifyDataSetChanged();
                                    CategoriesFragment.hideLoading();
                                }
                            } else {
                                // None of the four arrays had rows: no sort runs, products keeps
                                // its earlier contents, and the list is hidden behind the empty
                                // views.
                                CategoriesFragment.emptyCategoriesText.setVisibility(View.VISIBLE);
                                CategoriesFragment.emptyImage.setVisibility(View.VISIBLE);
                                CategoriesFragment.recyclerView.setVisibility(View.GONE);
                                CategoriesFragment.hideLoading();
                            }
                        } else {
                            // coordinatorLayout is hidden only on the paths outside single_cat;
                            // the single_cat paths leave its visibility as it was.
                            CategoriesFragment.coordinatorLayout.setVisibility(View.GONE);

                            // Same priority as the single_cat path, but these logs carry no row
                            // counts.
                            if (CategoriesFragment.colorMatches.length() > 0){
                                Log.e("OMG", " Total_Data3 ");
                                price_list = CategoriesFragment.colorMatches;
                            } else if (CategoriesFragment.discountResults.length() > 0){
                                Log.e("OMG", " Total_Data2 ");
                                price_list = CategoriesFragment.discountResults;
                            } else if (CategoriesFragment.categoriesJson.length() > 0){
                                Log.e("OMG", " Total_Data ");
                                price_list = CategoriesFragment.categoriesJson;
                            } else {
                                Log.e("OMG", " Full");
                                price_list = AppSession.instance.cart;
                            }

                            // Holds parentDataList in sorted order for the loop below.
                            JSONArray list = new JSONArray();
                            Log.e("OMG", new StringBuilder(" list.size() ").append(CategoriesFragment.parentDataList.size()).append("list = ").append(CategoriesFragment.parentDataList).toString());
                            // As above, an empty price_list skips the sort, and the rows shown
                            // still come from parentDataList.
                            if (price_list.length() > 0) {
                                CategoriesFragment.showLoading();

                                // Another alias of parentDataList, so the sort reorders the shared
                                // static list and the next sort starts from this order.
                                List<JSONObject> jsonValues = CategoriesFragment.parentDataList;

                                // Order comes from ProductPriceComparator4, a different comparator
                                // from the single_cat path.
                                Collections.sort(jsonValues, new ProductPriceComparator4());
                                for (int i = 0; i < CategoriesFragment.parentDataList.size(); i++) {
                                    list.put(CategoriesFragment.parentDataList.get(i));
                                }
                                // Emptied after the sort and copy, then rebuilt from list.
                                CategoriesFragment.products.clear();
                                CategoriesFragment.logLongMessage("OMG", "getCategories_HightoLow  == " + list);

                                try {
                                    if (list.length() > 0) {
                                        // Also walks backwards, so products is the reverse of
                                        // ProductPriceComparator4's order.
                                        for (int j = list.length() - 1; j >= 0; j--) {
                                            JSONObject producdata = list.getJSONObject(j);

                                            // This path reads only the 13 keys it keeps, so rows
                                            // lacking sku, quantity, weight, gst_tax_id, status,
                                            // short_description, attribute_option_name or
                                            // attribute_type still show here, unlike in the
                                            // single_cat path.
                                            String productId1 = producdata.getString("id");
                                            String catId1 = producdata.getString("category_id");
                                            String productName1 = producdata.getString("product_name");
                                            String productType1 = producdata.getString("product_type_id");
                                            String productDescription1 = producdata.getString("description");
                                            String regularPrice1 = producdata.getString("price");
                                            String discountPrice1 = producdata.getString("discount_price");
                                            String advancePrice1 = producdata.getString("advance_price");
                                            String fromDate1 = producdata.getString("from_date");
                                            String toDate1 = producdata.getString("to_date");
                                            String productImage1 = producdata.getString("image");
                                            String productVideo1 = producdata.getString("video");
                                            String productStockCount1 = producdata.getString("stock");
                                            // A missing "dicount_percentage" becomes "0" here too,
                                            // so that key never triggers the catch.
                                            if (producdata.has("dicount_percentage")) {
                                                CategoriesFragment.discountPercent = producdata.getString("dicount_percentage");
                                            }else {
                                                CategoriesFragment.discountPercent = "0";
                                            }

                                            // Spaces become %20 as in the other paths.
                                            if(productImage1.contains(" ")) {
                                                productImage1 = productImage1.replace(" ","%20");
                                            }

                                            // Written per row into the shared static, then passed
                                            // to ProductItem at once.
                                            CategoriesFragment.imageUrl = ApiUrls.adminImagesUrl + productImage1;
                                            CategoriesFragment.products.add(new ProductItem(productId1, catId1, productDescription1, toDate1, fromDate1, advancePrice1, discountPrice1, CategoriesFragment.imageUrl, productName1,
                                                    regularPrice1, productType1, productVideo1, CategoriesFragment.discountPercent,productStockCount1));
                                        }
                                        // Refreshes and shows the list and hides both empty views
                                        // once rows exist.
                                        CategoriesFragment.productAdapter.notifyDataSetChanged();
                                        CategoriesFragment.recyclerView.setAdapter(CategoriesFragment.productAdapter);
                                        CategoriesFragment.recyclerView.setVisibility(View.VISIBLE);
                                        CategoriesFragment.emptyCategoriesText.setVisibility(View.GONE);
                                        CategoriesFragment.emptyImage.setVisibility(View.GONE);
                                        CategoriesFragment.hideLoading();
                                    } else {
                                        // parentDataList was empty: loading is cleared and the
                                        // empty views show.
                                        CategoriesFragment.hideLoading();
                                        CategoriesFragment.recyclerView.setVisibility(View.GONE);
                                        CategoriesFragment.emptyCategoriesText.setVisibility(View.VISIBLE);
                                        CategoriesFragment.emptyImage.setVisibility(View.VISIBLE);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                // All four arrays empty: the list is hidden and products is left
                                // as it was.
                                CategoriesFragment.emptyCategoriesText.setVisibility(View.VISIBLE);
                                CategoriesFragment.emptyImage.setVisibility(View.VISIBLE);
                                CategoriesFragment.recyclerView.setVisibility(View.GONE);
                                CategoriesFragment.hideLoading();
                            }
                        }

                        // Closes the sheet after any high-low outcome, including a caught
                        // exception.
                        dismiss();
                        break;

                    // Mirrors the high-low case, but with ProductPriceComparator1 and 3 and a
                    // forward walk over the sorted rows.
                    case R.id.radioButton_LH:
                        JSONArray price_lists;
                        JSONObject single_productdatas;

                        if (!AppSession.instance.sortOrder.equals("null")) {
                            if(AppSession.instance.sortOrder.equalsIgnoreCase("low_high")) {
                                lowHighButton.setSelected(true);
                            }
                        }
                        Log.e("OMG", lowHighButton.getText().toString());
                        // Saved so the sheet opens with lowHighButton checked next time.
                        AppSession.instance.sortOrder = "low_high";

                        lowHighButton.setSelected(true);

                        // The scope picks the comparator: single_cat uses ProductPriceComparator1,
                        // any other value uses ProductPriceComparator3 and hides
                        // coordinatorLayout.
                        if (AppSession.instance.categoryScope.equalsIgnoreCase("single_cat")) {
                            // Same priority as the high-low case: colorMatches, discountResults,
                            // categoriesJson, then cart.
                            if (CategoriesFragment.colorMatches.length() > 0){
                                Log.e("OMG", new StringBuilder(" Total_Data3 ").append(CategoriesFragment.colorMatches.length()).toString());
                                price_lists = CategoriesFragment.colorMatches;
                            } else if (CategoriesFragment.discountResults.length() > 0){
                                Log.e("OMG", new StringBuilder(" Total_Data2 ").append(CategoriesFragment.discountResults.length()).toString());
                                price_lists = CategoriesFragment.discountResults;
                            } else if (CategoriesFragment.categoriesJson.length() > 0){
                                Log.e("OMG", new StringBuilder(" Total_Data ").append(CategoriesFragment.categoriesJson.length()).toString());
                                price_lists = CategoriesFragment.categoriesJson;
                            } else {
                                Log.e("OMG", new StringBuilder(" Full ").append(AppSession.instance.cart.length()).toString());
                                price_lists = AppSession.instance.cart;
                            }

                            // Collects the sorted parentDataList rows for the loop below.
                            JSONArray single_productlists = new JSONArray();
                            Log.e("OMG", new StringBuilder(" price_list.size() ").append(CategoriesFragment.parentDataList.size()).append("price_list = ").append(CategoriesFragment.parentDataList).toString());

                            // Only the emptiness of price_lists is checked; the rows themselves
                            // come from parentDataList.
                            if (price_lists.length() > 0) {
                                CategoriesFragment.showLoading();

                                List<JSONObject> jsonValues_lists = CategoriesFragment.parentDataList;

                                // Sorts parentDataList itself through the alias, so later readers
                                // of that static see this order.
                                Collections.sort(jsonValues_lists, new ProductPriceComparator1());
                                for (int i = 0; i < CategoriesFragment.parentDataList.size(); i++) {
                                    single_productlists.put(CategoriesFragment.parentDataList.get(i));
                                }
                                // products is emptied before the refill so rows are not
                                // duplicated.
                                CategoriesFragment.products.clear();

                                Log.e("OMG", "single_productdata  == " + single_productlists);
                                try {
                                    if (single_productlists.length() > 0) {
                                        // Walks forward, so products keeps
                                        // ProductPriceComparator1's order. Example: rows sorted A,
                                        // B, C are added as A, B, C.
                                        for (int j = 0; j < single_productlists.length(); j++) {
                                            single_productdatas = single_productlists.getJSONObject(j);

                                            // As in the high-low single_cat path, every key read
                                            // here, including the dropped ones, must exist, or
                                            // getString throws and the catch ends the rebuild.
                                            String productId = single_productdatas.getString("id");
                                            String catId = single_productdatas.getString("category_id");
                                            String productName = single_productdatas.getString("product_name");
                                            String productType = single_productdatas.getString("product_type_id");
                                            String productDescription = single_productdatas.getString("description");
                                            String regularPrice = single_productdatas.getString("price");
                                            String discountPrice = single_productdatas.getString("discount_price");
                                            String advancePrice = single_productdatas.getString("advance_price");
                                            String fromDate = single_productdatas.getString("from_date");
                                            String toDate = single_productdatas.getString("to_date");
                                            String productImage = single_productdatas.getString("image");
                                            single_productdatas.getString("sku");
                                            single_productdatas.getString("quantity");
                                            single_productdatas.getString("weight");
                                            String productStockCount = single_productdatas.getString("stock");
                                            single_productdatas.getString("gst_tax_id");
                                            single_productdatas.getString("status");
                                            single_productdatas.getString("short_description");
                                            single_productdatas.getString("attribute_option_name");
                                            single_productdatas.getString("attribute_type");
                                            String productVideo = single_productdatas.getString("video");

                                            // A missing "dicount_percentage" gives "0"; the static
                                            // is overwritten for each row.
                                            if (single_productdatas.has("dicount_percentage")) {
                                                CategoriesFragment.discountPercent = single_productdatas.getString("dicount_percentage");
                                            }else {
                                                CategoriesFragment.discountPercent = "0";
                                            }

                                            // Only spaces are encoded before the image name is
                                            // joined to adminImagesUrl.
                                            if(productImage.contains(" ")) {
                                                productImage = productImage.replace(" ","%20");
                                            }

                                            CategoriesFragment.imageUrl = ApiUrls.adminImagesUrl + productImage;
                                            // Argument order matches the other three rebuilds,
                                            // with the stock count last.
                                            CategoriesFragment.products.add(new ProductItem(productId, catId, productDescription, toDate, fromDate, advancePrice, discountPrice, CategoriesFragment.imageUrl, productName,
                                                    regularPrice, productType, productVideo, CategoriesFragment.discountPercent,productStockCount));
                                        }
                                        // Refreshes and shows the list, hides the empty views and
                                        // clears loading.
                                        CategoriesFragment.productAdapter.notifyDataSetChanged();
                                        CategoriesFragment.recyclerView.setAdapter(CategoriesFragment.productAdapter);
                                        CategoriesFragment.recyclerView.setVisibility(View.VISIBLE);
                                        CategoriesFragment.emptyCategoriesText.setVisibility(View.GONE);
                                        CategoriesFragment.emptyImage.setVisibility(View.GONE);
                                        CategoriesFragment.hideLoading();
                                    } else {
                                        // No rows in parentDataList: the empty views show.
                                        CategoriesFragment.hideLoading();
                                        CategoriesFragment.recyclerView.setVisibility(View.GONE);
                                        CategoriesFragment.emptyCategoriesText.setVisibility(View.VISIBLE);
                                        CategoriesFragment.emptyImage.setVisibility(View.VISIBLE);
                                    }
                                } catch (Exception e) {
                                    // Rows added before the failing row stay in products; the
                                    // adapter is told of them and loading is cleared.
                                    e.printStackTrace();
                                    CategoriesFragment.productAdapter.notifyDataSetChanged();
                                    CategoriesFragment.hideLoading();
                                }
                            } else {
                                // All four arrays empty: nothing is sorted and products is not
                                // cleared.
                                CategoriesFragment.emptyCategoriesText.setVisibility(View.VISIBLE);
                                CategoriesFragment.emptyImage.setVisibility(View.VISIBLE);
                                CategoriesFragment.recyclerView.setVisibility(View.GONE);
                                CategoriesFragment.hideLoading();
                            }
                        } else {
                            // Hidden before the array is chosen, on every outcome of this path.
                            CategoriesFragment.coordinatorLayout.setVisibility(View.GONE);

                            // The first non-empty array wins, in the same order as above; the log
                            // prints its row count.
                            if (CategoriesFragment.colorMatches.length() > 0){
                                Log.e("OMG", new StringBuilder(" Total_Data3 ").append(CategoriesFragment.colorMatches.length()).toString());
                                price_lists = CategoriesFragment.colorMatches;
                            } else if (CategoriesFragment.discountResults.length() > 0){
                                Log.e("OMG", new StringBuilder(" Total_Data2 ").append(CategoriesFragment.discountResults.length()).toString());
                                price_lists = CategoriesFragment.discountResults;
                            } else if (CategoriesFragment.categoriesJson.length() > 0){
                                Log.e("OMG", new StringBuilder(" Total_Data ").append(CategoriesFragment.categoriesJson.length()).toString());
                                price_lists = CategoriesFragment.categoriesJson;
                            } else {
                                Log.e("OMG", new StringBuilder(" Full ").append(AppSession.instance.cart.length()).toString());
                                price_lists = AppSession.instance.cart;
                            }

                            JSONArray lists = new JSONArray();
                            Log.e("OMG", new StringBuilder(" list.size() ").append(CategoriesFragment.parentDataList.size()).append("list = ").append(CategoriesFragment.parentDataList).toString());
                            // An empty price_lists skips sorting; otherwise the rows come from
                            // parentDataList.
                            if (price_lists.length() > 0) {
                                CategoriesFragment.showLoading();

                                List<JSONObject> jsonValues_lists = CategoriesFragment.parentDataList;
                                // ProductPriceComparator3 sets the order for this scope, apart
                                // from the single_cat comparator.
                                Collections.sort(jsonValues_lists, new ProductPriceComparator3());

                                Log.e("OMG", " list "+CategoriesFragment.parentDataList.size());
                                for (int i = 0; i < CategoriesFragment.parentDataList.size(); i++) {
                                    lists.put(CategoriesFragment.parentDataList.get(i));
                                }
                                // Emptied after the copy, then refilled from lists.
                                CategoriesFragment.products.clear();
                                CategoriesFragment.logLongMessage("OMG", "getCategories_LowtoHigh  == " + lists);

                                try {
                                    if (lists.length() > 0) {
                                        // Forward walk: products matches ProductPriceComparator3's
                                        // order.
                                        for (int j = 0; j < lists.length(); j++) {
                                            JSONObject producdata1 = lists.getJSONObject(j);

                                            // Reads the same 13 keys as the other non-single_cat
                                            // path, so the extra keys are not required for a row
                                            // to show.
                                            String productId1 = producdata1.getString("id");
                                            String catId1 = producdata1.getString("category_id");
                                            String productName1 = producdata1.getString("product_name");
                                            String productType1 = producdata1.getString("product_type_id");
                                            String productDescription1 = producdata1.getString("description");
                                            String regularPrice1 = producdata1.getString("price");
                                            String discountPrice1 = producdata1.getString("discount_price");
                                            String advancePrice1 = producdata1.getString("advance_price");
                                            String fromDate1 = producdata1.getString("from_date");
                                            String toDate1 = producdata1.getString("to_date");
                                            String productImage1 = producdata1.getString("image");
                                            String productVideo1 = producdata1.getString("video");
                                            String productStockCount1 = producdata1.getString("stock");

                                            // Rows without "dicount_percentage" get "0".
                                            if (producdata1.has("dicount_percentage")) {
                                                CategoriesFragment.discountPercent = producdata1.getString("dicount_percentage");
                                            }else {
                                                CategoriesFragment.discountPercent = "0";
                                            }

                                            if(productImage1.contains(" ")) {
                                                productImage1 = productImage1.replace(" ","%20");
                                            }

                                            // The image URL is rebuilt per row, with spaces
                                            // already encoded.
                                            CategoriesFragment.imageUrl = ApiUrls.adminImagesUrl + productImage1;
                                            CategoriesFragment.products.add(new ProductItem(productId1, catId1, productDescription1, toDate1, fromDate1, advancePrice1, discountPrice1, CategoriesFragment.imageUrl, productName1,
                                                    regularPrice1, productType1, productVideo1, CategoriesFragment.discountPercent,productStockCount1));
                                        }

                                        // Same refresh and view switch as the other paths.
                                        CategoriesFragment.productAdapter.notifyDataSetChanged();
                                        CategoriesFragment.recyclerView.setAdapter(CategoriesFragment.productAdapter);
                                        CategoriesFragment.recyclerView.setVisibility(View.VISIBLE);
                                        CategoriesFragment.emptyCategoriesText.setVisibility(View.GONE);
                                        CategoriesFragment.emptyImage.setVisibility(View.GONE);
                                        CategoriesFragment.hideLoading();
                                    } else {
                                        // Empty parentDataList: loading is cleared and the empty
                                        // views show.
                                        CategoriesFragment.hideLoading();
                                        CategoriesFragment.recyclerView.setVisibility(View.GONE);
                                        CategoriesFragment.emptyCategoriesText.setVisibility(View.VISIBLE);
                                        CategoriesFragment.emptyImage.setVisibility(View.VISIBLE);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                // All four arrays empty: the list is hidden and products keeps its
                                // rows.
                                CategoriesFragment.emptyCategoriesText.setVisibility(View.VISIBLE);
                                CategoriesFragment.emptyImage.setVisibility(View.VISIBLE);
                                CategoriesFragment.recyclerView.setVisibility(View.GONE);
                                CategoriesFragment.hideLoading();
                            }
                        }
                        // Closes the sheet after any low-high outcome.
                        dismiss();
                        break;

                    // Any other id is ignored, and dismiss() does not run.
                    default:
                        return;
                }
            }
        });
        // Returned for the dialog to attach; the listener set above stays on sortGroup for as long
        // as this view lives.
        return rootView;
    } // onCreateView
}
