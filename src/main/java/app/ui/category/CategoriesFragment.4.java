package app.ui.category;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.BannerSliderAdapter3;
import app.adapter.NewArrivalAdapter;
import app.adapter.ProductCardAdapter;
import app.listener.TaggedCallback;
import app.listener.UserCallback;
import app.model.ProductItem;
import app.state.AppSession;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fragment whose filter state and views are static. All instances share one copy, and applyFilters
 * can be called without an instance. The static values live on after the fragment and its views
 * are gone.
 */
public class CategoriesFragment extends Fragment implements TaggedCallback, UserCallback,
        ProductCardAdapter.ProductActionListener, BannerSliderAdapter3.BannerItemListener,
        NewArrivalAdapter.NewArrivalListener {

    /**
     * These static views refer to whichever instance assigned them last. applyFilters needs
     * coordinatorLayout, recyclerView, productAdapter, emptyCategoriesText and emptyImage all set;
     * coordinatorLayout is used before the try.
     */
    public static CoordinatorLayout coordinatorLayout;
    public static RecyclerView recyclerView;

    /**
     * Rebuilt from scratch by each pass of applyFilters. It is cleared before the try, so it must
     * already exist.
     */
    public static ArrayList<ProductItem> products;
    public static ProductCardAdapter productAdapter;
    public static TextView emptyCategoriesText;
    public static ImageView emptyImage;

    /**
     * These are scratch holders, overwritten for each matched product, and they keep the last
     * match after applyFilters returns. In applyFilters, categoryFilter holds the stock value,
     * filterCategory the price, colorFilter the image file name (then space-escaped) and
     * sizeFilter the video value.
     */
    public static String productId, categoryId, productTypeId, productName,
            description, filterCategory, discountPrice, advancePrice,
            fromDate, toDate, colorFilter, sizeFilter,
            categoryFilter, imageUrl, discountPercent;

    /**
     * Holds the ids already added in the current pass. Every pass clears it first, so duplicates
     * are kept out within a pass but not across passes.
     */
    public static ArrayList<String> addedIds = new ArrayList<>();
    /**
     * Holds the ids matched by the latest size or numeric size pass. applyFilters clears it only
     * inside those passes, so when neither size list is set it still holds ids from an earlier
     * call. The colour pass reads it only when a size list is set.
     */
    public static ArrayList<String> filterMatchedIds = new ArrayList<>();
    /**
     * Holds the price matches, or the discount matches when the discount pass scanned every
     * product. It stores the same JSONObject references that orderList holds.
     */
    public static JSONArray categoriesJson = new JSONArray();
    /**
     * Holds the discount matches narrowed from categoriesJson. The size and colour passes prefer
     * it over categoriesJson when it is non-empty.
     */
    public static JSONArray discountResults = new JSONArray();
    public static JSONArray colorMatches = new JSONArray();
    public static JSONArray attributesJson = new JSONArray();
    public static JSONArray cartIdsJson = new JSONArray();

    public JSONArray items = new JSONArray();
    /**
     * The string "null" marks an unset bound. Both fields are assigned only when discountRange
     * contains '-', and nothing in applyFilters resets them. So a range set by one call stays in
     * effect for later calls.
     */
    public static String minDiscount = "null";
    public static String maxDiscount = "null";

    /**
     * Replaced for each dated product, with the pattern chosen from that product's from_date.
     */
    public static SimpleDateFormat dateFormat;
    public static int filterRound = 0;
    /**
     * A raw List, so it accepts JSONObject and JSONArray entries alike, and applyFilters adds
     * both.
     */
    public static List parentDataList = new ArrayList<>();

    // Logs a long message in chunks of 2000 characters.
    public static void logLongMessage(String Tag, String message) {
        // Loops length/2000 + 1 times, so 4500 characters are logged as 2000, 2000 and 500. At an
        // exact multiple, such as 4000, the last pass logs an empty string, and an empty message
        // logs one empty line. A null message throws.
        for (int i = 0; i <= message.length() / 2000; i++) {
            int start = i * 2000;
            int end = (i + 1) * 2000;
            end = end > message.length() ? message.length() : end;
            Log.d(Tag, message.substring(start, end));
        }
    }

    /**
     * Rebuilds products from the AppSession orderList through up to five passes in a fixed order:
     * price, discount, letter size, numeric size, colour. Each later pass clears products and
     * builds it again. Earlier passes constrain later ones only through categoriesJson,
     * discountResults and filterMatchedIds. The string "null" for minPrice or maxPrice means no
     * price filter, and an empty list skips its pass. The method touches views, so it must run on
     * the main thread.
     */
    public static void applyFilters(
            ArrayList<String> sizeFilters,
            ArrayList<String> sizeNumberFilters,
            ArrayList<String> colorFilters,
            String maxPrice,
            String minPrice,
            String discountRange) {
        // This line and the clears below run before the try. A null view, a null products list or
        // a null argument here throws straight to the caller instead of being caught.
        // coordinatorLayout is hidden here and not shown again in this method.
        coordinatorLayout.setVisibility(View.GONE);
        // Removing from the last index down keeps each index valid. Removing upward would shift
        // later elements into slots already visited and skip every second one. The arrays are
        // emptied in place, so any other holder of the same reference also sees them empty.
        for (int i = categoriesJson.length() - 1; i >= 0; i--) {
            categoriesJson.remove(i);
        }
        for (int i = discountResults.length() - 1; i >= 0; i--) {
            discountResults.remove(i);
        }
        for (int i = colorMatches.length() - 1; i >= 0; i--) {
            colorMatches.remove(i);
        }
        for (int i = attributesJson.length() - 1; i >= 0; i--) {
            attributesJson.remove(i);
        }
        for (int i = cartIdsJson.length() - 1; i >= 0; i--) {
            cartIdsJson.remove(i);
        }


        products.clear();
        addedIds.clear();
        parentDataList.clear();
        Log.e("OMG", "SingleCatergories22 == " + "cat_filter_Size = " + sizeFilters + " ,  , cat_filter_Size_number = " + sizeNumberFilters
                + "cat_filter_Colour = " + colorFilters + " , cat_filter_max = " + maxPrice
                + " , cat_filter_min = " + minPrice + " , Cat_filter_discount = " + discountRange);

        // Example: "10 - 40 %" splits on " - " into "10" and "40 %", which gives minDiscount "10"
        // and maxDiscount "40". A '-' without the surrounding spaces leaves a single part, and
        // parts[1] throws. This runs before the try, so that exception reaches the caller. Only "
        // %" with its leading space is stripped, and only from the max; "40%" would reach parseInt
        // as it is.
        if (discountRange.contains("-")) {
            String[] parts = discountRange.split(" - ");
            minDiscount = parts[0];
            maxDiscount = parts[1];
            if (maxDiscount.contains(" %")) {
                maxDiscount = maxDiscount.replace(" %", "");
            }
        }

        JSONArray subproducts = AppSession.getInstance().orderList;
        try {
            // price range
            if (!minPrice.equals("null") && !maxPrice.equals("null")) {
                // Both price bounds are parsed with Integer.parseInt for every entry and compared
                // inclusively. With "100" and "500", a price of 100 or 500 is kept and 501 is not.
                // A decimal or empty bound throws NumberFormatException, which stops every later
                // pass. Entries without parentData are skipped. Any entry that has parentData must
                // also carry an allChild array, or getJSONArray throws.
                for (int i = 0; i < subproducts.length(); i++) {
                    JSONObject object11 = subproducts.getJSONObject(i);
                    if (object11.has("parentData")) {
                        JSONObject parentData = object11.getJSONObject("parentData");
                        JSONArray allChild = object11.getJSONArray("allChild");

                        if (parentData.getInt("price") >= Integer.parseInt(minPrice) && parentData.getInt("price") <= Integer.parseInt(maxPrice)) {
                            // Every key read from parentData must be present. A missing one throws
                            // JSONException and ends the method through the catch.
                            productId = parentData.getString("id");
                            categoryId = parentData.getString("category_id");
                            productName = parentData.getString("product_name");
                            productTypeId = parentData.getString("product_type_id");
                            String p_sku = parentData.getString("sku");
                            description = parentData.getString("description");
                            String p_quantity = parentData.getString("quantity");
                            String p_weight = parentData.getString("weight");
                            categoryFilter = parentData.getString("stock");
                            filterCategory = parentData.getString("price");
                            discountPrice = parentData.getString("discount_price");
                            advancePrice = parentData.getString("advance_price");
                            fromDate = parentData.getString("from_date");
                            toDate = parentData.getString("to_date");
                            colorFilter = parentData.getString("image");
                            String gst_tax_id = parentData.getString("gst_tax_id");
                            String status = parentData.getString("status");
                            String short_description = parentData.getString("short_description");
                            String attribute_option_name = parentData.getString("attribute_option_name");
                            String attribute_type = parentData.getString("attribute_type");
                            sizeFilter = parentData.getString("video");
                            // The key is spelled "dicount_percentage" in every lookup. Here a
                            // missing key falls back to "0", whereas the discount pass parses the
                            // key directly and throws when it is missing.
                            discountPercent = parentData.has("dicount_percentage") ? parentData.getString("dicount_percentage") : "0";

                            // Only spaces are escaped: "red shirt.jpg" becomes "red%20shirt.jpg"
                            // on the fixed image base. All other characters go into the URL
                            // unchanged.
                            if (colorFilter.contains(" ")) {
                                colorFilter = colorFilter.replace(" ", "%20");
                            }
                            imageUrl = "https://shop.example/admin/Images/" + colorFilter;

                            // addedIds keeps the first occurrence of an id within a pass. A
                            // repeated id in orderList is logged and skipped.
                            if (addedIds.contains(productId)) {
                                Log.e("OMG", "contains = " + productId);
                            } else {
                                products.add(new ProductItem(productId, categoryId, description, toDate, fromDate,
                                        advancePrice, discountPrice, imageUrl,
                                        productName, filterCategory, productTypeId, sizeFilter, discountPercent, categoryFilter));
                                // categoriesJson carries the price matches to the discount, size
                                // and colour passes, which compare their ids against it.
                                categoriesJson.put(parentData);
                                addedIds.add(productId);

                                Log.e("OMG", "product_id = " + addedIds);
                                Log.e("OMG", "id = " + productId
                                        + "price = " + filterCategory
                                        + " , product_name = " + productName);
                            }

                            if (!parentDataList.contains(productId)) {
                                parentDataList.add(parentData);
                            }

                        }
                    }

                }
            }

            // discount range, only for offers whose date window includes today
            if (!minDiscount.equals("null") && !maxDiscount.equals("null")) {
                // Clearing here replaces the price result. The price limit reaches this pass only
                // through categoriesJson, which is kept.
                products.clear();
                addedIds.clear();
                parentDataList.clear();
                // The choice rests only on categoriesJson being empty. With no price range, or
                // with a price range that matched nothing, every entry in orderList is scanned;
                // otherwise only the price matches are narrowed. Matches from the full scan go
                // into categoriesJson, and those from the narrowing go into discountResults.
                if (categoriesJson.length() <= 0) {
                    for (int i = 0; i < subproducts.length(); i++) {
                        JSONObject object11 = subproducts.getJSONObject(i);
                        if (object11.has("parentData")) {
                            JSONObject parentData = object11.getJSONObject("parentData");
                            JSONArray allChild = object11.getJSONArray("allChild");
                            parentDataList.add(parentData);
                            // Unlike in the price pass, a missing "dicount_percentage" throws
                            // here. The value must also be a whole number: "12.5" throws
                            // NumberFormatException. Bounds are inclusive, so with 10 and 40, both
                            // 10 and 40 pass.
                            if (Integer.parseInt(parentData.getString("dicount_percentage")) >= Integer.parseInt(minDiscount)
                                    && Integer.parseInt(parentData.getString("dicount_percentage")) <= Integer.parseInt(maxDiscount)) {
                                String id = parentData.getString("id");
                                String category_id = parentData.getString("category_id");
                                String product_name = parentData.getString("product_name");
                                String product_type_id = parentData.getString("product_type_id");
                                String p_sku = parentData.getString("sku");
                                String p_description = parentData.getString("description");
                                String p_quantity = parentData.getString("quantity");
                                String p_weight = parentData.getString("weight");
                                String stock = parentData.getString("stock");
                                String price = parentData.getString("price");
                                String discount_price = parentData.getString("discount_price");
                                String advance_price = parentData.getString("advance_price");
                                String from_date = parentData.getString("from_date");
                                String to_date = parentData.getString("to_date");
                                String image = parentData.getString("image");
                                String gst_tax_id = parentData.getString("gst_tax_id");
                                String status = parentData.getString("status");
                                String short_description = parentData.getString("short_description");
                                String attribute_option_name = parentData.getString("attribute_option_name");
                                String attribute_type = parentData.getString("attribute_type");
                                String video = parentData.getString("video");
                                discountPercent = parentData.has("dicount_percentage") ? parentData.getString("dicount_percentage") : "0";

                                if (image.contains(" ")) {
                                    image = image.replace(" ", "%20");
                                }
                                imageUrl = "https://shop.example/admin/Images/" + image;

                                if (addedIds.contains(id)) {
                                    Log.e("OMG", "contains = " + id);
                                } else {
                                    // Only offers with both dates and a discount_price set take
                                    // part. Others are left out of the result even when their
                                    // percentage is in range. The strings "null" and "undefined"
                                    // are the markers for an unset value.
                                    if (!from_date.equals("null") && !to_date.equals("null") && !discount_price.equals("null")
                                            && !from_date.equals("undefined") && !to_date.equals("undefined")) {

                                        // The pattern is picked from from_date alone and reused
                                        // for to_date, so both dates must have the same shape. A
                                        // date-only to_date under the full pattern throws
                                        // ParseException, and the catch below then ends the whole
                                        // method.
                                        if (from_date.contains(" ")) {
                                            dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                        } else {
                                            dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                                        }
                                        Date c = Calendar.getInstance().getTime();
                                        Date d1 = dateFormat.parse(from_date);
                                        Date d2 = dateFormat.parse(to_date);

                                        Log.e("OMG", "c = " + c + " , d1 = " + d1 + " , d2 = " + d2);

                                        // These three branches add the same item, which makes an
                                        // inclusive window from d1 to d2. Equality needs the exact
                                        // millisecond, so in practice the strict between test
                                        // decides. With the date-only pattern both bounds are
                                        // midnight at the start of their day in the default time
                                        // zone, so an offer whose to_date is day D stops counting
                                        // once day D begins.
                                        if (c.compareTo(d1) == 0) {
                                            products.add(new ProductItem(id, category_id, p_description, to_date, from_date,
                                                    advance_price, discount_price, imageUrl,
                                                    product_name, price, product_type_id, video, discountPercent, stock));
                                            categoriesJson.put(parentData);

                                            Log.e("OMG", "id = " + id + "product_name = " + product_name
                                                    + " , dicount_percentage = " + discountPercent);
                                            addedIds.add(id);

                                        } else if (c.compareTo(d2) == 0) {
                                            products.add(new ProductItem(id, category_id, p_description, to_date, from_date,
                                                    advance_price, discount_price, imageUrl,
                                                    product_name, price, product_type_id, video, discountPercent, stock));
                                            categoriesJson.put(parentData);

                                            Log.e("OMG", "id = " + id + "product_name = " + product_name
                                                    + " , dicount_percentage = " + discountPercent);
                                            addedIds.add(id);

                                        } else if (c.after(d1) && c.before(d2)) {
                                            Log.e("OMG", "call between ");
                                            products.add(new ProductItem(id, category_id, p_description, to_date, from_date,
                                                    advance_price, discount_price, imageUrl,
                                                    product_name, price, product_type_id, video, discountPercent, stock));
                                            categoriesJson.put(parentData);

                                            Log.e("OMG", "id = " + id + "product_name = " + product_name
                                                    + " , dicount_percentage = " + discountPercent);
                                            addedIds.add(id);

                                        }


                                    }

                                }

                                if (!parentDataList.contains(id)) {
                                    parentDataList.add(parentData);
                                }
                            }
                        }
                    }
                } else {
                    // Narrows the price matches. A hit goes into discountResults while
                    // categoriesJson stays as it was, so the size and colour passes then prefer
                    // discountResults.
                    for (int i = 0; i < categoriesJson.length(); i++) {
                        JSONObject object11 = categoriesJson.getJSONObject(i);
                        // Follows the same whole-number, inclusive-bound rule as the full scan
                        // above.
                        if (Integer.parseInt(object11.getString("dicount_percentage")) >= Integer.parseInt(minDiscount)
                                && Integer.parseInt(object11.getString("dicount_percentage")) <= Integer.parseInt(maxDiscount)) {
                            productId = object11.getString("id");
                            categoryId = object11.getString("category_id");
                            productName = object11.getString("product_name");
                            productTypeId = object11.getString("product_type_id");
                            String p_sku = object11.getString("sku");
                            description = object11.getString("description");
                            String p_quantity = object11.getString("quantity");
                            String p_weight = object11.getString("weight");
                            String stock = object11.getString("stock");
                            filterCategory = object11.getString("price");
                            discountPrice = object11.getString("discount_price");
                            advancePrice = object11.getString("advance_price");
                            fromDate = object11.getString("from_date");
                            toDate = object11.getString("to_date");
                            colorFilter = object11.getString("image");
                            String gst_tax_id = object11.getString("gst_tax_id");
                            String status = object11.getString("status");
                            String short_description = object11.getString("short_description");
                            String attribute_option_name = object11.getString("attribute_option_name");
                            String attribute_type = object11.getString("attribute_type");
                            String video = object11.getString("video");
                            discountPercent = object11.has("dicount_percentage") ? object11.getString("dicount_percentage") : "0";

                            if (colorFilter.contains(" ")) {
                                colorFilter = colorFilter.replace(" ", "%20");
                            }
                            imageUrl = "https://shop.example/admin/Images/" + colorFilter;

                            if (addedIds.contains(productId)) {
                                Log.e("OMG", "contains = " + productId);
                            } else {
                                if (!fromDate.equals("null") && !toDate.equals("null") && !discountPrice.equals("null")
                                        && !fromDate.equals("undefined") && !toDate.equals("undefined")) {

                                    if (fromDate.contains(" ")) {
                                        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                    } else {
                                        dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                                    }
                                    Date c = Calendar.getInstance().getTime();
                                    Date d1 = dateFormat.parse(fromDate);
                                    Date d2 = dateFormat.parse(toDate);

                                    Log.e("OMG", "c = " + c + " , d1 = " + d1 + " , d2 = " + d2);

                                    // This is the same window test as in the full scan. The only
                                    // difference is that a hit goes into discountResults instead
                                    // of categoriesJson.
                                    if (c.compareTo(d1) == 0) {
                                        products.add(new ProductItem(productId, categoryId, description, toDate, fromDate,
                                                advancePrice, discountPrice, imageUrl,
                                                productName, filterCategory, productTypeId, video, discountPercent, stock));
                                        discountResults.put(object11);
                                        Log.e("OMG", "id = " + productId
                                                + "category_id = " + categoryId + " , price = " + filterCategory
                                                + " , product_name = " + productName
                                                + " , dicount_percentage = " + discountPercent);
                                        addedIds.add(productId);

                                    } else if (c.compareTo(d2) == 0) {
                                        products.add(new ProductItem(productId, categoryId, description, toDate, fromDate,
                                                advancePrice, discountPrice, imageUrl,
                                                productName, filterCategory, productTypeId, video, discountPercent, stock));
                                        discountResults.put(object11);
                                        Log.e("OMG", "id = " + productId
                                                + "category_id = " + categoryId + " , price = " + filterCategory
                                                + " , product_name = " + productName
                                                + " , dicount_percentage = " + discountPercent);
                                        addedIds.add(productId);

                                    } else if (c.after(d1) && c.before(d2)) {
                                        Log.e("OMG", "call between ");
                                        products.add(new ProductItem(productId, categoryId, description, toDate, fromDate,
                                                advancePrice, discountPrice, imageUrl,
                                                productName, filterCategory, productTypeId, video, discountPercent, stock));
                                        discountResults.put(object11);
                                        Log.e("OMG", "id = " + productId
                                                + "category_id = " + categoryId + " , price = " + filterCategory
                                                + " , product_name = " + productName
                                                + " , dicount_percentage = " + discountPercent);
                                        addedIds.add(productId);

                                    }

                                }
                            }

                            if (!parentDataList.contains(productId)) {
                                parentDataList.add(object11);
                            }
                        }
                    }
                }
            }

            // size filter
            if (sizeFilters.size() > 0) {
                // This pass starts from an empty result and an empty filterMatchedIds. The price
                // and discount limits come in only through discountResults and categoriesJson.
                products.clear();
                addedIds.clear();
                filterMatchedIds.clear();
                parentDataList.clear();
                for (int i = 0; i < subproducts.length(); i++) {
                    JSONObject object11 = subproducts.getJSONObject(i);
                    if (object11.has("parentData")) {
                        JSONObject parentData = object11.getJSONObject("parentData");
                        JSONArray allChild = object11.getJSONArray("allChild");
                        // A product is added at most once, however many size values or children
                        // match, because of the addedIds check.
                        for (int j = 0; j < sizeFilters.size(); j++) {
                            for (int k = 0; k < allChild.length(); k++) {
                                Log.e("OMG", "cat_filter_Size : "
                                        + sizeFilters.size() + " == " + sizeFilters.get(j));
                                Log.e("OMG", "allChild = " + allChild);
                                if (allChild.getJSONObject(k).has("Size")) {
                                    // contains is a case-sensitive substring test. A filter "L"
                                    // matches children sized "L", "XL" and "XXL", while "l"
                                    // matches none of them.
                                    if (allChild.getJSONObject(k).getString("Size").contains(sizeFilters.get(j))) {
                                        productId = parentData.getString("id");
                                        categoryId = parentData.getString("category_id");
                                        productName = parentData.getString("product_name");
                                        productTypeId = parentData.getString("product_type_id");
                                        String p_sku = parentData.getString("sku");
                                        description = parentData.getString("description");
                                        String p_quantity = parentData.getString("quantity");
                                        String p_weight = parentData.getString("weight");
                                        categoryFilter = parentData.getString("stock");
                                        filterCategory = parentData.getString("price");
                                        discountPrice = parentData.getString("discount_price");
                                        advancePrice = parentData.getString("advance_price");
                                        fromDate = parentData.getString("from_date");
                                        toDate = parentData.getString("to_date");
                                        colorFilter = parentData.getString("image");
                                        String gst_tax_id = parentData.getString("gst_tax_id");
                                        String status = parentData.getString("status");
                                        String short_description = parentData.getString("short_description");
                                        String attribute_option_name = parentData.getString("attribute_option_name");
                                        String attribute_type = parentData.getString("attribute_type");
                                        sizeFilter = parentData.getString("video");
                                        discountPercent = parentData.has("dicount_percentage") ? parentData.getString("dicount_percentage") : "0";

                                        if (colorFilter.contains(" ")) {
                                            colorFilter = colorFilter.replace(" ", "%20");
                                        }
                                        imageUrl = "https://shop.example/admin/Images/" + colorFilter;

                                        // Later passes take the narrowest earlier result that is
                                        // non-empty: discountResults first, then categoriesJson,
                                        // else every product. So an earlier pass that matched
                                        // nothing leaves this check unrestricted rather than
                                        // empty.
                                        if (discountResults.length() > 0) {

                                            for (int l = 0; l < discountResults.length(); l++) {
                                                String id = discountResults.getJSONObject(l).getString("id");
                                                // Ids are compared ignoring case.
                                                if (id.equalsIgnoreCase(productId)) {

                                                    if (addedIds.contains(productId)) {
                                                        Log.e("OMG", "contains = " + productId);
                                                    } else {
                                                        products.add(new ProductItem(productId, categoryId, description, toDate, fromDate,
                                                                advancePrice, discountPrice, imageUrl,
                                                                productName, filterCategory, productTypeId, sizeFilter, discountPercent, categoryFilter));
                                                        addedIds.add(productId);
                                                        // filterMatchedIds records size matches for the
                                                        // colour pass, which requires them when a size list
                                                        // is set.
                                                        filterMatchedIds.add(productId);
                                                        Log.e("OMG", "Size =  id = " + productId
                                                                + " , price = " + filterCategory
                                                                + " , dicount_percentage = " + discountPercent
                                                                + " , product_name = " + productName
                                                                + " , cat_filter_Size = " + sizeFilters);
                                                        Log.e("OMG", "product_id = " + addedIds);
                                                    }

                                                    if (!parentDataList.contains(productId)) {
                                                        parentDataList.add(discountResults);
                                                    }

                                                }
                                            }
                                        } else if (categoriesJson.length() > 0) {
                                            for (int l = 0; l < categoriesJson.length(); l++) {
                                                String id = categoriesJson.getJSONObject(l).getString("id");
                                                if (id.equalsIgnoreCase(productId)) {
                                                    if (addedIds.contains(productId)) {
                                                        Log.e("OMG", "contains = " + productId);
                                                    } else {
                                                        products.add(new ProductItem(productId, categoryId, description, toDate, fromDate,
                                                                advancePrice, discountPrice, imageUrl,
                                                                productName, filterCategory, productTypeId, sizeFilter, discountPercent, categoryFilter));
                                                        addedIds.add(productId);
                                                        filterMatchedIds.add(productId);

                                                        Log.e("OMG", "Size =  id = " + productId
                                                                + " , price = " + filterCategory
                                                                + " , dicount_percentage = " + discountPercent
                                                                + " , product_name = " + productName
                                                                + " , cat_filter_Size = " + sizeFilters);
                                                        Log.e("OMG", "product_id = " + addedIds);
                                                    }

                                                    if (!parentDataList.contains(productId)) {
                                                        parentDataList.add(categoriesJson);
                                                    }

                                                }
                                            }

                                        } else {
                                            if (addedIds.contains(productId)) {
                                                Log.e("OMG", "contains = " + productId);
                                            } else {
                                                products.add(new ProductItem(productId, categoryId, description, toDate, fromDate,
                                                        advancePrice, discountPrice, imageUrl,
                                                        productName, filterCategory, productTypeId, sizeFilter, discountPercent, categoryFilter));
                                                addedIds.add(productId);
                                                filterMatchedIds.add(productId);
                                                Log.e("OMG", "Size =  id = " + productId
                                                        + " , price = " + filterCategory
                                                        + " , dicount_percentage = " + discountPercent
                                                        + " , product_name = " + productName
                                                        + " , cat_filter_Size = " + allChild.getJSONObject(k).getString("Size"));
                                                Log.e("OMG", "product_id = " + addedIds);
                                            }

                                            if (!parentDataList.contains(productId)) {
                                                parentDataList.add(parentData);
                                            }
                                        }

                                    }
                                }
                            }

                            // att_opt is a second source of sizes, checked for each filter value
                            // after the children. A product found through either source is still
                            // added only once.
                            if (object11.has("att_opt")) {
                                JSONArray att_opt = object11.getJSONArray("att_opt");
                                for (int m = 0; m < att_opt.length(); m++) {
                                    JSONObject jsonObject = att_opt.getJSONObject(m);
                                    String attribute_label = jsonObject.getString("attribute_label");
                                    // The label is compared ignoring case, while the child key
                                    // "Size" above is an exact JSON key.
                                    if (attribute_label.equalsIgnoreCase("Size")) {
                                        if (jsonObject.has("values")) {
                                            JSONArray values = jsonObject.getJSONArray("values");
                                            for (int k = 0; k < values.length(); k++) {
                                                Log.e("OMG", "cat_filter_Size : "
                                                        + sizeFilters.size() + " == " + sizeFilters.get(j));
                                                Log.e("OMG", "allChild = " + allChild);
                                                if (values.getJSONObject(k).has("attribute_option_name")) {
                                                    String attribute_optionname = values.getJSONObject(k).getString("attribute_option_name");
                                                    if (attribute_optionname.contains(sizeFilters.get(j))) {
                                                        productId = parentData.getString("id");
                                                        categoryId = parentData.getString("category_id");
                                                        productName = parentData.getString("product_name");
                                                        productTypeId = parentData.getString("product_type_id");
                                                        String p_sku = parentData.getString("sku");
                                                        description = parentData.getString("description");
                                                        String p_quantity = parentData.getString("quantity");
                                                        String p_weight = parentData.getString("weight");
                                                        categoryFilter = parentData.getString("stock");
                                                        filterCategory = parentData.getString("price");
                                                        discountPrice = parentData.getString("discount_price");
                                                        advancePrice = parentData.getString("advance_price");
                                                        fromDate = parentData.getString("from_date");
                                                        toDate = parentData.getString("to_date");
                                                        colorFilter = parentData.getString("image");
                                                        String gst_tax_id = parentData.getString("gst_tax_id");
                                                        String status = parentData.getString("status");
                                                        String short_description = parentData.getString("short_description");
                                                        String attribute_option_name = parentData.getString("attribute_option_name");
                                                        String attribute_type = parentData.getString("attribute_type");
                                                        sizeFilter = parentData.getString("video");
                                                        discountPercent = parentData.has("dicount_percentage") ? parentData.getString("dicount_percentage") : "0";

                                                        if (colorFilter.contains(" ")) {
                                                            colorFilter = colorFilter.replace(" ", "%20");
                                                        }
                                                        imageUrl = "https://shop.example/admin/Images/" + colorFilter;

                                                        if (discountResults.length() > 0) {

                                                            for (int l = 0; l < discountResults.length(); l++) {
                                                                String id = discountResults.getJSONObject(l).getString("id");
                                                                if (id.equalsIgnoreCase(productId)) {

                                                                    if (addedIds.contains(productId)) {
                                                                        Log.e("OMG", "contains = " + productId);
                                                                    } else {
                                                                        products.add(new ProductItem(productId, categoryId, description, toDate, fromDate,
                                                                                advancePrice, discountPrice, imageUrl,
                                                                                productName, filterCategory, productTypeId, sizeFilter, discountPercent, categoryFilter));
                                                                        addedIds.add(productId);
                                                                        filterMatchedIds.add(productId);

                                                                        Log.e("OMG", "Size =  id = " + productId
                                                                                + " , price = " + filterCategory
                                                                                + " , dicount_percentage = " + discountPercent
                                                                                + " , product_name = " + productName
                                                                                + " , cat_filter_Size = " + sizeFilters);
                                                                        Log.e("OMG", "product_id = " + addedIds);
                                                                    }

                                                                    if (!parentDataList.contains(productId)) {
                                                                        parentDataList.add(discountResults);
                                                                    }
                                                                }
                                                            }
                                                        } else if (categoriesJson.length() > 0) {
                                                            for (int l = 0; l < categoriesJson.length(); l++) {
                                                                String id = categoriesJson.getJSONObject(l).getString("id");
                                                                if (id.equalsIgnoreCase(productId)) {
                                                                    if (addedIds.contains(productId)) {
                                                                        Log.e("OMG", "contains = " + productId);
                                                                    } else {
                                                                        products.add(new ProductItem(productId, categoryId, description, toDate, fromDate,
                                                                                advancePrice, discountPrice, imageUrl,
                                                                                productName, filterCategory, productTypeId, sizeFilter, discountPercent, categoryFilter));
                                                                        addedIds.add(productId);
                                                                        filterMatchedIds.add(productId);

                                                                        Log.e("OMG", "Size =  id = " + productId
                                                                                + " , price = " + filterCategory
                                                                                + " , dicount_percentage = " + discountPercent
                                                                                + " , product_name = " + productName
                                                                                + " , cat_filter_Size = " + sizeFilters);
                                                                        Log.e("OMG", "product_id = " + addedIds);
                                                                    }

                                                                    if (!parentDataList.contains(productId)) {
                                                                        parentDataList.add(categoriesJson);
                                                                    }

                                                                }
                                                            }

                                                        } else {
                                                            if (addedIds.contains(productId)) {
                                                                Log.e("OMG", "contains = " + productId);
                                                            } else {
                                                                products.add(new ProductItem(productId, categoryId, description, toDate, fromDate,
                                                                        advancePrice, discountPrice, imageUrl,
                                                                        productName, filterCategory, productTypeId, sizeFilter, discountPercent, categoryFilter));
                                                                addedIds.add(productId);
                                                                filterMatchedIds.add(productId);

                                                                Log.e("OMG", "Size =  id = " + productId
                                                                        + " , price = " + filterCategory
                                                                        + " , dicount_percentage = " + discountPercent
                                                                        + " , product_name = " + productName
                                                                        + " , cat_filter_Size = " + allChild.getJSONObject(k).getString("Size"));
                                                                Log.e("OMG", "product_id = " + addedIds);
                                                            }

                                                            if (!parentDataList.contains(productId)) {
                                                                parentDataList.add(parentData);
                                                            }
                                                        }
                                                    }
                                                }

                                            }
                                        }
                                    }
                                }
                            }
                        }


                        // This refresh sits inside the per-entry loop, so it runs once for each
                        // entry that has parentData. The same refresh runs again after the loop
                        // and at the end of the method. Every copy keeps the same rule:
                        // recyclerView is visible exactly when products is non-empty, and the
                        // empty text and image are visible otherwise.
                        if (products.size() > 0) {
                            loadProducts();
                            productAdapter.d();
                            recyclerView.setAdapter(productAdapter);
                            recyclerView.setVisibility(View.VISIBLE);
                            emptyCategoriesText.setVisibility(View.GONE);
                            emptyImage.setVisibility(View.GONE);
                        } else {
                            recyclerView.setVisibility(View.GONE);
                            emptyCategoriesText.setVisibility(View.VISIBLE);
                            emptyImage.setVisibility(View.VISIBLE);
                            loadProducts();
                        }
                    }
                }
                // This runs after the loop. When orderList has no entry with parentData, it is the
                // only refresh of this pass.
                if (products.size() > 0) {
                    productAdapter.d();
                    recyclerView.setAdapter(productAdapter);
                    recyclerView.setVisibility(View.VISIBLE);
                    emptyCategoriesText.setVisibility(View.GONE);
                    emptyImage.setVisibility(View.GONE);
                } else {
                    recyclerView.setVisibility(View.GONE);
                    emptyCategoriesText.setVisibility(View.VISIBLE);
                    emptyImage.setVisibility(View.VISIBLE);
                }
                loadProducts();
            }

            // numeric size filter
            if (sizeNumberFilters.size() > 0) {
                // Clearing filterMatchedIds here means that when both sizeFilters and
                // sizeNumberFilters are non-empty, the colour pass sees only ids matched by
                // numeric size. The letter-size matches and the products list built by the pass
                // above are dropped at this point.
                products.clear();
                addedIds.clear();
                filterMatchedIds.clear();
                parentDataList.clear();
                for (int i = 0; i < subproducts.length(); i++) {
                    JSONObject object11 = subproducts.getJSONObject(i);
                    if (object11.has("parentData")) {
                        JSONObject parentData = object11.getJSONObject("parentData");
                        JSONArray allChild = object11.getJSONArray("allChild");
                        for (int j = 0; j < sizeNumberFilters.size(); j++) {
                            for (int k = 0; k < allChild.length(); k++) {
                                Log.e("OMG", "cat_filter_Size : "
                                        + sizeNumberFilters.size() + " == " + sizeNumberFilters.get(j));
                                Log.e("OMG", "allChild = " + allChild);
                                // Numeric sizes are looked up under the exact key "size(numbers)"
                                // with the same substring test, so a filter "3" matches "32" and
                                // "38".
                                if (allChild.getJSONObject(k).has("size(numbers)")) {
                                    if (allChild.getJSONObject(k).getString("size(numbers)").contains(sizeNumberFilters.get(j))) {
                                        productId = parentData.getString("id");
                                        categoryId = parentData.getString("category_id");
                                        productName = parentData.getString("product_name");
                                        productTypeId = parentData.getString("product_type_id");
                                        String p_sku = parentData.getString("sku");
                                        description = parentData.getString("description");
                                        String p_quantity = parentData.getString("quantity");
                                        String p_weight = parentData.getString("weight");
                                        categoryFilter = parentData.getString("stock");
                                        filterCategory = parentData.getString("price");
                                        discountPrice = parentData.getString("discount_price");
                                        advancePrice = parentData.getString("advance_price");
                                        fromDate = parentData.getString("from_date");
                                        toDate = parentData.getString("to_date");
                                        colorFilter = parentData.getString("image");
                                        String gst_tax_id = parentData.getString("gst_tax_id");
                                        String status = parentData.getString("status");
                                        String short_description = parentData.getString("short_description");
                                        String attribute_option_name = parentData.getString("attribute_option_name");
                                        String attribute_type = parentData.getString("attribute_type");
                                        sizeFilter = parentData.getString("video");
                                        discountPercent = parentData.has("dicount_percentage") ? parentData.getString("dicount_percentage") : "0";

                                        if (colorFilter.contains(" ")) {
                                            colorFilter = colorFilter.replace(" ", "%20");
                                        }
                                        imageUrl = "https://shop.example/admin/Images/" + colorFilter;

                                        if (discountResults.length() > 0) {

                                            for (int l = 0; l < discountResults.length(); l++) {
                                                String id = discountResults.getJSONObject(l).getString("id");
                                                if (id.equalsIgnoreCase(productId)) {

                                                    if (addedIds.contains(productId)) {
                                                        Log.e("OMG", "contains = " + productId);
                                                    } else {
                                                        products.add(new ProductItem(productId, categoryId, description, toDate, fromDate,
                                                                advancePrice, discountPrice, imageUrl,
                                                                productName, filterCategory, productTypeId, sizeFilter, discountPercent, categoryFilter));
                                                        addedIds.add(productId);
                                                        filterMatchedIds.add(productId);

                                                        Log.e("OMG", "size(numbers) =  id = " + productId
                                                                + " , price = " + filterCategory
                                                                + " , dicount_percentage = " + discountPercent
                                                                + " , product_name = " + productName
                                                                + " , cat_filter_Size_number = " + sizeNumberFilters);
                                                        Log.e("OMG", "product_id = " + addedIds);
                                                    }

                                                    if (!parentDataList.contains(productId)) {
                                                        parentDataList.add(discountResults);
                                                    }
                                                }
                                            }
                                        } else if (categoriesJson.length() > 0) {
                                            for (int l = 0; l < categoriesJson.length(); l++) {
                                                String id = categoriesJson.getJSONObject(l).getString("id");
                                                if (id.equalsIgnoreCase(productId)) {
                                                    if (addedIds.contains(productId)) {
                                                        Log.e("OMG", "contains = " + productId);
                                                    } else {
                                                        products.add(new ProductItem(productId, categoryId, description, toDate, fromDate,
                                                                advancePrice, discountPrice, imageUrl,
                                                                productName, filterCategory, productTypeId, sizeFilter, discountPercent, categoryFilter));
                                                        addedIds.add(productId);
                                                        filterMatchedIds.add(productId);

                                                        Log.e("OMG", "size(numbers) =  id = " + productId
                                                                + " , price = " + filterCategory
                                                                + " , dicount_percentage = " + discountPercent
                                                                + " , product_name = " + productName
                                                                + " , cat_filter_Size_number = " + sizeNumberFilters);
                                                        Log.e("OMG", "product_id = " + addedIds);
                                                    }

                                                    if (!parentDataList.contains(productId)) {
                                                        parentDataList.add(categoriesJson);
                                                    }

                                                }
                                            }

                                        } else {
                                            if (addedIds.contains(productId)) {
                                                Log.e("OMG", "contains = " + productId);
                                            } else {
                                                products.add(new ProductItem(productId, categoryId, description, toDate, fromDate,
                                                        advancePrice, discountPrice, imageUrl,
                                                        productName, filterCategory, productTypeId, sizeFilter, discountPercent, categoryFilter));
                                                addedIds.add(productId);
                                                filterMatchedIds.add(productId);

                                                Log.e("OMG", "size(numbers) =  id = " + productId
                                                        + " , price = " + filterCategory
                                                        + " , dicount_percentage = " + discountPercent
                                                        + " , product_name = " + productName
                                                        + " , cat_filter_Size_number = " + allChild.getJSONObject(k).getString("size(numbers)"));
                                                Log.e("OMG", "product_id = " + addedIds);
                                            }


                                            if (!parentDataList.contains(productId)) {
                                                parentDataList.add(parentData);
                                            }
                                        }

                                    }
                                }
                            }

                            if (object11.has("att_opt")) {
                                JSONArray att_opt = object11.getJSONArray("att_opt");
                                for (int m = 0; m < att_opt.length(); m++) {
                                    JSONObject jsonObject = att_opt.getJSONObject(m);
                                    String attribute_label = jsonObject.getString("attribute_label");
                                    // The label is compared ignoring case, while the child key
                                    // "size(numbers)" above must match exactly.
                                    if (attribute_label.equalsIgnoreCase("size(numbers)")) {
                                        if (jsonObject.has("values")) {
                                            JSONArray values = jsonObject.getJSONArray("values");
                                            for (int k = 0; k < values.length(); k++) {
                                                Log.e("OMG", "cat_filter_Size : "
                                                        + sizeNumberFilters.size() + " == " + sizeNumberFilters.get(j));
                                                Log.e("OMG", "allChild = " + allChild);
                                                if (values.getJSONObject(k).has("attribute_option_name")) {
                                                    String attribute_optionname = values.getJSONObject(k).getString("attribute_option_name");
                                                    if (attribute_optionname.contains(sizeNumberFilters.get(j))) {
                                                        productId = parentData.getString("id");
                                                        categoryId = parentData.getString("category_id");
                                                        productName = parentData.getString("product_name");
                                                        productTypeId = parentData.getString("product_type_id");
                                                        String p_sku = parentData.getString("sku");
                                                        description = parentData.getString("description");
                                                        String p_quantity = parentData.getString("quantity");
                                                        String p_weight = parentData.getString("weight");
                                                        categoryFilter = parentData.getString("stock");
                                                        filterCategory = parentData.getString("price");
                                                        discountPrice = parentData.getString("discount_price");
                                                        advancePrice = parentData.getString("advance_price");
                                                        fromDate = parentData.getString("from_date");
                                                        toDate = parentData.getString("to_date");
                                                        colorFilter = parentData.getString("image");
                                                        String gst_tax_id = parentData.getString("gst_tax_id");
                                                        String status = parentData.getString("status");
                                                        String short_description = parentData.getString("short_description");
                                                        String attribute_option_name = parentData.getString("attribute_option_name");
                                                        String attribute_type = parentData.getString("attribute_type");
                                                        sizeFilter = parentData.getString("video");
                                                        discountPercent = parentData.has("dicount_percentage") ? parentData.getString("dicount_percentage") : "0";

                                                        if (colorFilter.contains(" ")) {
                                                            colorFilter = colorFilter.replace(" ", "%20");
                                                        }
                                                        imageUrl = "https://shop.example/admin/Images/" + colorFilter;

                                                        if (discountResults.length() > 0) {

                                                            for (int l = 0; l < discountResults.length(); l++) {
                                                                String id = discountResults.getJSONObject(l).getString("id");
                                                                if (id.equalsIgnoreCase(productId)) {

                                                                    if (addedIds.contains(productId)) {
                                                                        Log.e("OMG", "contains = " + productId);
                                                                    } else {
                                                                        products.add(new ProductItem(productId, categoryId, description, toDate, fromDate,
                                                                                advancePrice, discountPrice, imageUrl,
                                                                                productName, filterCategory, productTypeId, sizeFilter, discountPercent, categoryFilter));
                                                                        addedIds.add(productId);
                                                                        filterMatchedIds.add(productId);

                                                                        Log.e("OMG", "size(numbers) =  id = " + productId
                                                                                + " , price = " + filterCategory
                                                                                + " , dicount_percentage = " + discountPercent
                                                                                + " , product_name = " + productName
                                                                                + " , cat_filter_Size_number = " + sizeNumberFilters);
                                                                        Log.e("OMG", "product_id = " + addedIds);
                                                                    }

                                                                    if (!parentDataList.contains(productId)) {
                                                                        parentDataList.add(discountResults);
                                                                    }
                                                                }
                                                            }
                                                        } else if (categoriesJson.length() > 0) {
                                                            for (int l = 0; l < categoriesJson.length(); l++) {
                                                                String id = categoriesJson.getJSONObject(l).getString("id");
                                                                if (id.equalsIgnoreCase(productId)) {
                                                                    if (addedIds.contains(productId)) {
                                                                        Log.e("OMG", "contains = " + productId);
                                                                    } else {
                                                                        products.add(new ProductItem(productId, categoryId, description, toDate, fromDate,
                                                                                advancePrice, discountPrice, imageUrl,
                                                                                productName, filterCategory, productTypeId, sizeFilter, discountPercent, categoryFilter));
                                                                        addedIds.add(productId);
                                                                        filterMatchedIds.add(productId);

                                                                        Log.e("OMG", "size(numbers) =  id = " + productId
                                                                                + " , price = " + filterCategory
                                                                                + " , dicount_percentage = " + discountPercent
                                                                                + " , product_name = " + productName
                                                                                + " , cat_filter_Size_number = " + sizeNumberFilters);
                                                                        Log.e("OMG", "product_id = " + addedIds);
                                                                    }

                                                                    if (!parentDataList.contains(productId)) {
                                                                        parentDataList.add(categoriesJson);
                                                                    }

                                                                }
                                                            }

                                                        } else {
                                                            if (addedIds.contains(productId)) {
                                                                Log.e("OMG", "contains = " + productId);
                                                            } else {
                                                                products.add(new ProductItem(productId, categoryId, description, toDate, fromDate,
                                                                        advancePrice, discountPrice, imageUrl,
                                                                        productName, filterCategory, productTypeId, sizeFilter, discountPercent, categoryFilter));
                                                                addedIds.add(productId);
                                                                filterMatchedIds.add(productId);

                                                                Log.e("OMG", "size(numbers) =  id = " + productId
                                                                        + " , price = " + filterCategory
                                                                        + " , dicount_percentage = " + discountPercent
                                                                        + " , product_name = " + productName
                                                                        + " , cat_filter_Size_number = " + allChild.getJSONObject(k).getString("size(numbers)"));
                                                                Log.e("OMG", "product_id = " + addedIds);
                                                            }

                                                            if (!parentDataList.contains(productId)) {
                                                                parentDataList.add(parentData);
                                                            }
                                                        }
                                                    }
                                                }

                                            }
                                        }
                                    }
                                }
                            }
                        }


                        if (products.size() > 0) {
                            loadProducts();
                            productAdapter.d();
                            recyclerView.setAdapter(productAdapter);
                            recyclerView.setVisibility(View.VISIBLE);
                            emptyCategoriesText.setVisibility(View.GONE);
                            emptyImage.setVisibility(View.GONE);
                        } else {
                            recyclerView.setVisibility(View.GONE);
                            emptyCategoriesText.setVisibility(View.VISIBLE);
                            emptyImage.setVisibility(View.VISIBLE);
                            loadProducts();
                        }
                    }
                }
                if (products.size() > 0) {
                    productAdapter.d();
                    recyclerView.setAdapter(productAdapter);
                    recyclerView.setVisibility(View.VISIBLE);
                    emptyCategoriesText.setVisibility(View.GONE);
                    emptyImage.setVisibility(View.GONE);
                } else {
                    recyclerView.setVisibility(View.GONE);
                    emptyCategoriesText.setVisibility(View.VISIBLE);
                    emptyImage.setVisibility(View.VISIBLE);
                }
                loadProducts();
            }

            // colour filter, combined with the size filters when those are set
            if (colorFilters.size() > 0) {
                // filterMatchedIds is left as it is because the colour checks below read the ids
                // collected earlier in this call by the size pass or the numeric size pass. Run
                // before those passes, this block would read ids left over from an earlier call.
                products.clear();
                addedIds.clear();
                parentDataList.clear();
                for (int i = 0; i < subproducts.length(); i++) {
                    JSONObject object11 = subproducts.getJSONObject(i);
                    if (object11.has("parentData")) {
                        JSONObject parentData = object11.getJSONObject("parentData");
                        JSONArray allChild = object11.getJSONArray("allChild");
                        for (int j = 0; j < colorFilters.size(); j++) {
                            for (int k = 0; k < allChild.length(); k++) {
                                Log.e("OMG", "cat_filter_Colour : "
                                        + colorFilters.size() + " == " + colorFilters.get(j));
                                if (allChild.getJSONObject(k).has("Color")) {
                                    // Colours use the same case-sensitive substring test on the
                                    // child key "Color": "Red" matches "Dark Red" but not "red".
                                    if (allChild.getJSONObject(k).getString("Color").contains(colorFilters.get(j))) {
                                        productId = parentData.getString("id");
                                        categoryId = parentData.getString("category_id");
                                        productName = parentData.getString("product_name");
                                        productTypeId = parentData.getString("product_type_id");
                                        description = parentData.getString("description");
                                        String p_sku = parentData.getString("sku");
                                        String p_quantity = parentData.getString("quantity");
                                        String p_weight = parentData.getString("weight");
                                        categoryFilter = parentData.getString("stock");
                                        String gst_tax_id = parentData.getString("gst_tax_id");
                                        String status = parentData.getString("status");
                                        String short_description = parentData.getString("short_description");
                                        String attribute_option_name = parentData.getString("attribute_option_name");
                                        String attribute_type = parentData.getString("attribute_type");
                                        filterCategory = parentData.getString("price");
                                        discountPrice = parentData.getString("discount_price");
                                        advancePrice = parentData.getString("advance_price");
                                        fromDate = parentData.getString("from_date");
                                        toDate = parentData.getString("to_date");
                                        colorFilter = parentData.getString("image");
                                        sizeFilter = parentData.getString("video");
                                        discountPercent = parentData.has("dicount_percentage") ? parentData.getString("dicount_percentage") : "0";

                                        if (colorFilter.contains(" ")) {
                                            colorFilter = colorFilter.replace(" ", "%20");
                                        }
                                        imageUrl = "https://shop.example/admin/Images/" + colorFilter;

                                        // For colours the restriction order is colorMatches, then
                                        // discountResults, then categoriesJson, else every
                                        // product; the first non-empty array wins.
                                        if (colorMatches.length() > 0) {
                                            for (int l = 0; l < colorMatches.length(); l++) {
                                                String id = colorMatches.getJSONObject(l).getString("id");

                                                if (id.equalsIgnoreCase(productId)) {

                                                    if (addedIds.contains(productId)) {
                                                        Log.e("OMG", "contains = " + productId);
                                                    } else {
                                                        // When a size list is set, a colour match counts
                                                        // only if a size pass also matched the id.
                                                        // sizeFilters is tested first, so when both size
                                                        // lists are set this branch runs, but against
                                                        // filterMatchedIds as the numeric size pass left it.
                                                        if (sizeFilters.size() > 0) {
                                                            if (filterMatchedIds.contains(productId)) {
                                                                products.add(new ProductItem(productId, categoryId, description, toDate, fromDate,
                                                                        advancePrice, discountPrice, imageUrl,
                                                                        productName, filterCategory, productTypeId, sizeFilter, discountPercent, categoryFilter));
                                                                addedIds.add(productId);

                                                                Log.e("OMG", "Size =  id = " + productId
                                                                        + " , price = " + filterCategory
                                                                        + " , dicount_percentage = " + discountPercent
                                                                        + " , product_name = " + productName
                                                                        + " , cat_filter_Colour = " + colorFilters);
                                                                Log.e("OMG", "product_id = " + addedIds);
                                                            } else {
                                                                // A product rejected here is not recorded in
                                                                // addedIds, so another child or colour value tests
                                                                // it again with the same outcome.
                                                                Log.e("OMG", "cat_filter_Size = " + sizeFilters.size()
                                                                        + " , id = " + productId);
                                                            }

                                                        } else if (sizeNumberFilters.size() > 0) {
                                                            if (filterMatchedIds.contains(productId)) {
                                                                products.add(new ProductItem(productId, categoryId, description, toDate, fromDate,
                                                                        advancePrice, discountPrice, imageUrl,
                                                                        productName, filterCategory, productTypeId, sizeFilter, discountPercent, categoryFilter));
                                                                addedIds.add(productId);

                                                                Log.e("OMG", "Size =  id = " + productId
                                                                        + " , price = " + filterCategory
                                                                        + " , dicount_percentage = " + discountPercent
                                                                        + " , product_name = " + productName
                                                                        + " , cat_filter_Colour = " + colorFilters);
                                                                Log.e("OMG", "product_id = " + addedIds);
                                                            } else {
                                                                Log.e("OMG", "cat_filter_Size_number = " + sizeNumberFilters.size()
                                                                        + " , id = " + productId);
                                                            }

                                                        } else {
                                                            products.add(new ProductItem(productId, categoryId, description, toDate, fromDate,
                                                                    advancePrice, discountPrice, imageUrl,
                                                                    productName, filterCategory, productTypeId, sizeFilter, discountPercent, categoryFilter));
                                                            addedIds.add(productId);

                                                            Log.e("OMG", "Size =  id = " + productId
                                                                    + " , price = " + filterCategory
                                                                    + " , dicount_percentage = " + discountPercent
                                                                    + " , product_name = " + productName
                                                                    + " , cat_filter_Colour = " + colorFilters);
                                                            Log.e("OMG", "product_id = " + addedIds);
                                                        }

                                                    }

                                                    if (!parentDataList.contains(productId)) {
                                                        parentDataList.add(colorMatches);
                                                    }
                                                }
                                            }
                                        } else if (discountResults.length() > 0) {
                                            for (int l = 0; l < discountResults.length(); l++) {
                                                String id = discountResults.getJSONObject(l).getString("id");
                                                if (id.equalsIgnoreCase(productId)) {
                                                    if (addedIds.contains(productId)) {
                                                        Log.e("OMG", "contains = " + productId);
                                                    } else {
                                                        if (sizeFilters.size() > 0) {
                                                            if (filterMatchedIds.contains(productId)) {
                                                                products.add(new ProductItem(productId, categoryId, description, toDate, fromDate,
                                                                        advancePrice, discountPrice, imageUrl,
                                                                        productName, filterCategory, productTypeId, sizeFilter, discountPercent, categoryFilter));
                                                                addedIds.add(productId);

                                                                Log.e("OMG", "Size =  id = " + productId
                                                                        + " , price = " + filterCategory
                                                                        + " , dicount_percentage = " + discountPercent
                                                                        + " , product_name = " + productName
                                                                        + " , cat_filter_Colour = " + colorFilters);
                                                                Log.e("OMG", "product_id = " + addedIds);
                                                            } else {
                                                                Log.e("OMG", "cat_filter_Size = " + sizeFilters.size()
                                                                        + " , id = " + productId);
                                                            }

                                                        } else if (sizeNumberFilters.size() > 0) {
                                                            if (filterMatchedIds.contains(productId)) {
                                                                products.add(new ProductItem(productId, categoryId, description, toDate, fromDate,
                                                                        advancePrice, discountPrice, imageUrl,
                                                                        productName, filterCategory, productTypeId, sizeFilter, discountPercent, categoryFilter));
                                                                addedIds.add(productId);

                                                                Log.e("OMG", "Size =  id = " + productId
                                                                        + " , price = " + filterCategory
                                                                        + " , dicount_percentage = " + discountPercent
                                                                        + " , product_name = " + productName
                                                                        + " , cat_filter_Colour = " + colorFilters);
                                                                Log.e("OMG", "product_id = " + addedIds);
                                                            } else {
                                                                Log.e("OMG", "cat_filter_Size_number = " + sizeNumberFilters.size()
                                                                        + " , id = " + productId);
                                                            }

                                                        } else {
                                                            products.add(new ProductItem(productId, categoryId, description, toDate, fromDate,
                                                                    advancePrice, discountPrice, imageUrl,
                                                                    productName, filterCategory, productTypeId, sizeFilter, discountPercent, categoryFilter));
                                                            addedIds.add(productId);

                                                            Log.e("OMG", "Size =  id = " + productId
                                                                    + " , price = " + filterCategory
                                                                    + " , dicount_percentage = " + discountPercent
                                                                    + " , product_name = " + productName
                                                                    + " , cat_filter_Colour = " + colorFilters);
                                                            Log.e("OMG", "product_id = " + addedIds);
                                                        }

                                                    }

                                                    if (!parentDataList.contains(productId)) {
                                                        parentDataList.add(discountResults);
                                                    }

                                                }
                                            }
                                        } else if (categoriesJson.length() > 0) {
                                            for (int l = 0; l < categoriesJson.length(); l++) {
                                                String id = categoriesJson.getJSONObject(l).getString("id");
                                                if (id.equalsIgnoreCase(productId)) {
                                                    if (addedIds.contains(productId)) {
                                                        Log.e("OMG", "contains = " + productId);
                                                    } else {
                                                        if (sizeFilters.size() > 0) {
                                                            if (filterMatchedIds.contains(productId)) {
                                                                products.add(new ProductItem(productId, categoryId, description, toDate, fromDate,
                                                                        advancePrice, discountPrice, imageUrl,
                                                                        productName, filterCategory, productTypeId, sizeFilter, discountPercent, categoryFilter));
                                                                addedIds.add(productId);

                                                                Log.e("OMG", "Size =  id = " + productId
                                                                        + " , price = " + filterCategory
                                                                        + " , dicount_percentage = " + discountPercent
                                                                        + " , product_name = " + productName
                                                                        + " , cat_filter_Colour = " + colorFilters);
                                                                Log.e("OMG", "product_id = " + addedIds);
                                                            } else {
                                                                Log.e("OMG", "cat_filter_Size = " + sizeFilters.size()
                                                                        + " , id = " + productId);
                                                            }

                                                        } else if (sizeNumberFilters.size() > 0) {
                                                            if (filterMatchedIds.contains(productId)) {
                                                                products.add(new ProductItem(productId, categoryId, description, toDate, fromDate,
                                                                        advancePrice, discountPrice, imageUrl,
                                                                        productName, filterCategory, productTypeId, sizeFilter, discountPercent, categoryFilter));
                                                                addedIds.add(productId);

                                                                Log.e("OMG", "Size =  id = " + productId
                                                                        + " , price = " + filterCategory
                                                                        + " , dicount_percentage = " + discountPercent
                                                                        + " , product_name = " + productName
                                                                        + " , cat_filter_Colour = " + colorFilters);
                                                                Log.e("OMG", "product_id = " + addedIds);
                                                            } else {
                                                                Log.e("OMG", "cat_filter_Size_number = " + sizeNumberFilters.size()
                                                                        + " , id = " + productId);
                                                            }

                                                        } else {
                                                            products.add(new ProductItem(productId, categoryId, description, toDate, fromDate,
                                                                    advancePrice, discountPrice, imageUrl,
                                                                    productName, filterCategory, productTypeId, sizeFilter, discountPercent, categoryFilter));
                                                            addedIds.add(productId);

                                                            Log.e("OMG", "Size =  id = " + productId
                                                                    + " , price = " + filterCategory
                                                                    + " , dicount_percentage = " + discountPercent
                                                                    + " , product_name = " + productName
                                                                    + " , cat_filter_Colour = " + colorFilters);
                                                            Log.e("OMG", "product_id = " + addedIds);
                                                        }

                                                    }

                                                    if (!parentDataList.contains(productId)) {
                                                        parentDataList.add(categoriesJson);
                                                    }
                                                }
                                            }
                                        } else {
                                            if (addedIds.contains(productId)) {
                                                Log.e("OMG", "contains = " + productId);
                                            } else if (sizeFilters.size() > 0) {
                                                if (filterMatchedIds.contains(productId)) {
                                                    parentDataList.add(parentData);

                                                    products.add(new ProductItem(productId, categoryId, description, toDate, fromDate,
                                                            advancePrice, discountPrice, imageUrl,
                                                            productName, filterCategory, productTypeId, sizeFilter, discountPercent, categoryFilter));
                                                    addedIds.add(productId);

                                                    Log.e("OMG", "colur 22=  id = " + productId
                                                            + " , price = " + filterCategory
                                                            + " , dicount_percentage = " + discountPercent
                                                            + " , product_name = " + productName
                                                            + " , cat_filter_Colour = " + allChild.getJSONObject(k).getString("Color"));
                                                    Log.e("OMG", "product_id = " + addedIds);
                                                } else {
                                                    Log.e("OMG", "cat_filter_Size = " + sizeFilters.size()
                                                            + " , id = " + productId);
                                                }

                                            } else if (sizeNumberFilters.size() > 0) {
                                                if (filterMatchedIds.contains(productId)) {
                                                    parentDataList.add(parentData);
                                                    products.add(new ProductItem(productId, categoryId, description, toDate, fromDate,
                                                            advancePrice, discountPrice, imageUrl,
                                                            productName, filterCategory, productTypeId, sizeFilter, discountPercent, categoryFilter));
                                                    addedIds.add(productId);

                                                    Log.e("OMG", "colur 22=  id = " + productId
                                                            + " , price = " + filterCategory
                                                            + " , dicount_percentage = " + discountPercent
                                                            + " , product_name = " + productName
                                                            + " , cat_filter_Colour = " + allChild.getJSONObject(k).getString("Color"));
                                                    Log.e("OMG", "product_id = " + addedIds);
                                                } else {
                                                    Log.e("OMG", "cat_filter_Size_number = " + sizeNumberFilters.size()
                                                            + " , id = " + productId);
                                                }

                                            } else {
                                                products.add(new ProductItem(productId, categoryId, description, toDate, fromDate,
                                                        advancePrice, discountPrice, imageUrl,
                                                        productName, filterCategory, productTypeId, sizeFilter, discountPercent, categoryFilter));
                                                addedIds.add(productId);

                                                Log.e("OMG", "colur =  id = " + productId
                                                        + " , price = " + filterCategory
                                                        + " , dicount_percentage = " + discountPercent
                                                        + " , product_name = " + productName
                                                        + " , cat_filter_Colour = " + allChild.getJSONObject(k).getString("Color"));
                                                Log.e("OMG", "product_id = " + addedIds);
                                            }

                                            if (!parentDataList.contains(productId)) {
                                                parentDataList.add(parentData);
                                            }
                                        }
                                    }
                                }
                            }

                            if (object11.has("att_opt")) {
                                JSONArray att_opt = object11.getJSONArray("att_opt");
                                for (int m = 0; m < att_opt.length(); m++) {
                                    JSONObject jsonObject = att_opt.getJSONObject(m);
                                    String attribute_label = jsonObject.getString("attribute_label");
                                    // The label is compared ignoring case, while the child key
                                    // "Color" above must match exactly.
                                    if (attribute_label.equalsIgnoreCase("Color")) {
                                        if (jsonObject.has("values")) {
                                            JSONArray values = jsonObject.getJSONArray("values");
                                            for (int k = 0; k < values.length(); k++) {
                                                Log.e("OMG", "cat_filter_Colour : "
                                                        + colorFilters.size() + " == " + colorFilters.get(j));
                                                if (values.getJSONObject(k).has("attribute_option_name")) {
                                                    String attribute_optionname = values.getJSONObject(k).getString("attribute_option_name");
                                                    if (attribute_optionname.contains(colorFilters.get(j))) {
                                                        productId = parentData.getString("id");
                                                        categoryId = parentData.getString("category_id");
                                                        productName = parentData.getString("product_name");
                                                        productTypeId = parentData.getString("product_type_id");
                                                        description = parentData.getString("description");
                                                        String p_sku = parentData.getString("sku");
                                                        String p_quantity = parentData.getString("quantity");
                                                        String p_weight = parentData.getString("weight");
                                                        categoryFilter = parentData.getString("stock");
                                                        String gst_tax_id = parentData.getString("gst_tax_id");
                                                        String status = parentData.getString("status");
                                                        String short_description = parentData.getString("short_description");
                                                        String attribute_option_name = parentData.getString("attribute_option_name");
                                                        String attribute_type = parentData.getString("attribute_type");
                                                        filterCategory = parentData.getString("price");
                                                        discountPrice = parentData.getString("discount_price");
                                                        advancePrice = parentData.getString("advance_price");
                                                        fromDate = parentData.getString("from_date");
                                                        toDate = parentData.getString("to_date");
                                                        colorFilter = parentData.getString("image");
                                                        sizeFilter = parentData.getString("video");

                                                        discountPercent = parentData.has("dicount_percentage") ? parentData.getString("dicount_percentage") : "0";


                                                        if (colorFilter.contains(" ")) {
                                                            colorFilter = colorFilter.replace(" ", "%20");
                                                        }
                                                        imageUrl = "https://shop.example/admin/Images/" + colorFilter;

                                                        if (colorMatches.length() > 0) {
                                                            for (int l = 0; l < colorMatches.length(); l++) {
                                                                String id = colorMatches.getJSONObject(l).getString("id");

                                                                if (id.equalsIgnoreCase(productId)) {

                                                                    if (addedIds.contains(productId)) {
                                                                        Log.e("OMG", "contains = " + productId);
                                                                    } else {
                                                                        if (sizeFilters.size() > 0) {
                                                                            if (filterMatchedIds.contains(productId)) {
                                                                                products.add(new ProductItem(productId, categoryId, description, toDate, fromDate,
                                                                                        advancePrice, discountPrice, imageUrl,
                                                                                        productName, filterCategory, productTypeId, sizeFilter, discountPercent, categoryFilter));
                                                                                addedIds.add(productId);

                                                                                Log.e("OMG", "Size =  id = " + productId
                                                                                        + " , price = " + filterCategory
                                                                                        + " , dicount_percentage = " + discountPercent
                                                                                        + " , product_name = " + productName
                                                                                        + " , cat_filter_Colour = " + colorFilters);
                                                                                Log.e("OMG", "product_id = " + addedIds);
                                                                            } else {
                                                                                Log.e("OMG", "cat_filter_Size = " + sizeFilters.size()
                                                                                        + " , id = " + productId);
                                                                            }

                                                                        } else if (sizeNumberFilters.size() > 0) {
                                                                            if (filterMatchedIds.contains(productId)) {
                                                                                products.add(new ProductItem(productId, categoryId, description, toDate, fromDate,
                                                                                        advancePrice, discountPrice, imageUrl,
                                                                                        productName, filterCategory, productTypeId, sizeFilter, discountPercent, categoryFilter));
                                                                                addedIds.add(productId);

                                                                                Log.e("OMG", "Size =  id = " + productId
                                                                                        + " , price = " + filterCategory
                                                                                        + " , dicount_percentage = " + discountPercent
                                                                                        + " , product_name = " + productName
                                                                                        + " , cat_filter_Colour = " + colorFilters);
                                                                                Log.e("OMG", "product_id = " + addedIds);
                                                                            } else {
                                                                                Log.e("OMG", "cat_filter_Size_number = " + sizeNumberFilters.size()
                                                                                        + " , id = " + productId);
                                                                            }

                                                                        } else {
                                                                            products.add(new ProductItem(productId, categoryId, description, toDate, fromDate,
                                                                                    advancePrice, discountPrice, imageUrl,
                                                                                    productName, filterCategory, productTypeId, sizeFilter, discountPercent, categoryFilter));
                                                                            addedIds.add(productId);

                                                                            Log.e("OMG", "Size =  id = " + productId
                                                                                    + " , price = " + filterCategory
                                                                                    + " , dicount_percentage = " + discountPercent
                                                                                    + " , product_name = " + productName
                                                                                    + " , cat_filter_Colour = " + colorFilters);
                                                                            Log.e("OMG", "product_id = " + addedIds);

                                                                        }

                                                                    }

                                                                    if (!parentDataList.contains(productId)) {
                                                                        parentDataList.add(colorMatches);
                                                                    }
                                                                }
                                                            }
                                                        } else if (discountResults.length() > 0) {
                                                            for (int l = 0; l < discountResults.length(); l++) {
                                                                String id = discountResults.getJSONObject(l).getString("id");
                                                                if (id.equalsIgnoreCase(productId)) {
                                                                    if (addedIds.contains(productId)) {
                                                                        Log.e("OMG", "contains = " + productId);
                                                                    } else {
                                                                        if (sizeFilters.size() > 0) {
                                                                            if (filterMatchedIds.contains(productId)) {
                                                                                products.add(new ProductItem(productId, categoryId, description, toDate, fromDate,
                                                                                        advancePrice, discountPrice, imageUrl,
                                                                                        productName, filterCategory, productTypeId, sizeFilter, discountPercent, categoryFilter));
                                                                                addedIds.add(productId);

                                                                                Log.e("OMG", "Size =  id = " + productId
                                                                                        + " , price = " + filterCategory
                                                                                        + " , dicount_percentage = " + discountPercent
                                                                                        + " , product_name = " + productName
                                                                                        + " , cat_filter_Colour = " + colorFilters);
                                                                                Log.e("OMG", "product_id = " + addedIds);
                                                                            } else {
                                                                                Log.e("OMG", "cat_filter_Size = " + sizeFilters.size()
                                                                                        + " , id = " + productId);
                                                                            }

                                                                        } else if (sizeNumberFilters.size() > 0) {
                                                                            if (filterMatchedIds.contains(productId)) {
                                                                                products.add(new ProductItem(productId, categoryId, description, toDate, fromDate,
                                                                                        advancePrice, discountPrice, imageUrl,
                                                                                        productName, filterCategory, productTypeId, sizeFilter, discountPercent, categoryFilter));
                                                                                addedIds.add(productId);

                                                                                Log.e("OMG", "Size =  id = " + productId
                                                                                        + " , price = " + filterCategory
                                                                                        + " , dicount_percentage = " + discountPercent
                                                                                        + " , product_name = " + productName
                                                                                        + " , cat_filter_Colour = " + colorFilters);
                                                                                Log.e("OMG", "product_id = " + addedIds);
                                                                            } else {
                                                                                Log.e("OMG", "cat_filter_Size_number = " + sizeNumberFilters.size()
                                                                                        + " , id = " + productId);
                                                                            }

                                                                        } else {
                                                                            products.add(new ProductItem(productId, categoryId, description, toDate, fromDate,
                                                                                    advancePrice, discountPrice, imageUrl,
                                                                                    productName, filterCategory, productTypeId, sizeFilter, discountPercent, categoryFilter));
                                                                            addedIds.add(productId);

                                                                            Log.e("OMG", "Size =  id = " + productId
                                                                                    + " , price = " + filterCategory
                                                                                    + " , dicount_percentage = " + discountPercent
                                                                                    + " , product_name = " + productName
                                                                                    + " , cat_filter_Colour = " + colorFilters);
                                                                            Log.e("OMG", "product_id = " + addedIds);
                                                                        }

                                                                    }

                                                                    if (!parentDataList.contains(productId)) {
                                                                        parentDataList.add(discountResults);
                                                                    }

                                                                }
                                                            }
                                                        } else if (categoriesJson.length() > 0) {
                                                            for (int l = 0; l < categoriesJson.length(); l++) {
                                                                String id = categoriesJson.getJSONObject(l).getString("id");
                                                                if (id.equalsIgnoreCase(productId)) {
                                                                    if (addedIds.contains(productId)) {
                                                                        Log.e("OMG", "contains = " + productId);
                                                                    } else {
                                                                        if (sizeFilters.size() > 0) {
                                                                            if (filterMatchedIds.contains(productId)) {
                                                                                products.add(new ProductItem(productId, categoryId, description, toDate, fromDate,
                                                                                        advancePrice, discountPrice, imageUrl,
                                                                                        productName, filterCategory, productTypeId, sizeFilter, discountPercent, categoryFilter));
                                                                                addedIds.add(productId);

                                                                                Log.e("OMG", "Size =  id = " + productId
                                                                                        + " , price = " + filterCategory
                                                                                        + " , dicount_percentage = " + discountPercent
                                                                                        + " , product_name = " + productName
                                                                                        + " , cat_filter_Colour = " + colorFilters);
                                                                                Log.e("OMG", "product_id = " + addedIds);
                                                                            } else {
                                                                                Log.e("OMG", "cat_filter_Size = " + sizeFilters.size()
                                                                                        + " , id = " + productId);
                                                                            }

                                                                        } else if (sizeNumberFilters.size() > 0) {
                                                                            if (filterMatchedIds.contains(productId)) {
                                                                                products.add(new ProductItem(productId, categoryId, description, toDate, fromDate,
                                                                                        advancePrice, discountPrice, imageUrl,
                                                                                        productName, filterCategory, productTypeId, sizeFilter, discountPercent, categoryFilter));
                                                                                addedIds.add(productId);

                                                                                Log.e("OMG", "Size =  id = " + productId
                                                                                        + " , price = " + filterCategory
                                                                                        + " , dicount_percentage = " + discountPercent
                                                                                        + " , product_name = " + productName
                                                                                        + " , cat_filter_Colour = " + colorFilters);
                                                                                Log.e("OMG", "product_id = " + addedIds);
                                                                            } else {
                                                                                Log.e("OMG", "cat_filter_Size_number = " + sizeNumberFilters.size()
                                                                                        + " , id = " + productId);
                                                                            }

                                                                        } else {
                                                                            products.add(new ProductItem(productId, categoryId, description, toDate, fromDate,
                                                                                    advancePrice, discountPrice, imageUrl,
                                                                                    productName, filterCategory, productTypeId, sizeFilter, discountPercent, categoryFilter));
                                                                            addedIds.add(productId);

                                                                            Log.e("OMG", "Size =  id = " + productId
                                                                                    + " , price = " + filterCategory
                                                                                    + " , dicount_percentage = " + discountPercent
                                                                                    + " , product_name = " + productName
                                                                                    + " , cat_filter_Colour = " + colorFilters);
                                                                            Log.e("OMG", "product_id = " + addedIds);
                                                                        }

                                                                    }

                                                                    if (!parentDataList.contains(productId)) {
                                                                        parentDataList.add(categoriesJson);
                                                                    }
                                                                }
                                                            }
                                                        } else {
                                                            if (addedIds.contains(productId)) {
                                                                Log.e("OMG", "contains = " + productId);
                                                            } else if (sizeFilters.size() > 0) {
                                                                if (filterMatchedIds.contains(productId)) {
                                                                    parentDataList.add(parentData);

                                                                    products.add(new ProductItem(productId, categoryId, description, toDate, fromDate,
                                                                            advancePrice, discountPrice, imageUrl,
                                                                            productName, filterCategory, productTypeId, sizeFilter, discountPercent, categoryFilter));
                                                                    addedIds.add(productId);

                                                                    Log.e("OMG", "colur 22=  id = " + productId
                                                                            + " , price = " + filterCategory
                                                                            + " , dicount_percentage = " + discountPercent
                                                                            + " , product_name = " + productName
                                                                            + " , cat_filter_Colour = " + allChild.getJSONObject(k).getString("Color"));
                                                                    Log.e("OMG", "product_id = " + addedIds);
                                                                } else {
                                                                    Log.e("OMG", "cat_filter_Size = " + sizeFilters.size()
                                                                            + " , id = " + productId);
                                                                }

                                                            } else if (sizeNumberFilters.size() > 0) {
                                                                if (filterMatchedIds.contains(productId)) {
                                                                    parentDataList.add(parentData);
                                                                    products.add(new ProductItem(productId, categoryId, description, toDate, fromDate,
                                                                            advancePrice, discountPrice, imageUrl,
                                                                            productName, filterCategory, productTypeId, sizeFilter, discountPercent, categoryFilter));
                                                                    addedIds.add(productId);

                                                                    Log.e("OMG", "colur 22=  id = " + productId
                                                                            + " , price = " + filterCategory
                                                                            + " , dicount_percentage = " + discountPercent
                                                                            + " , product_name = " + productName
                                                                            + " , cat_filter_Colour = " + allChild.getJSONObject(k).getString("Color"));
                                                                    Log.e("OMG", "product_id = " + addedIds);
                                                                } else {
                                                                    Log.e("OMG", "cat_filter_Size_number = " + sizeNumberFilters.size()
                                                                            + " , id = " + productId);
                                                                }

                                                            } else {
                                                                products.add(new ProductItem(productId, categoryId, description, toDate, fromDate,
                                                                        advancePrice, discountPrice, imageUrl,
                                                                        productName, filterCategory, productTypeId, sizeFilter, discountPercent, categoryFilter));
                                                                addedIds.add(productId);

                                                                Log.e("OMG", "colur =  id = " + productId
                                                                        + " , price = " + filterCategory
                                                                        + " , dicount_percentage = " + discountPercent
                                                                        + " , product_name = " + productName
                                                                        + " , cat_filter_Colour = " + allChild.getJSONObject(k).getString("Color"));
                                                                Log.e("OMG", "product_id = " + addedIds);
                                                            }

                                                            if (!parentDataList.contains(productId)) {
                                                                parentDataList.add(parentData);
                                                            }

                                                        }
                                                    }
                                                }

                                            }
                                        }
                                    }
                                }
                            }
                        }


                        // This per-entry refresh calls loadProducts after either branch, once for
                        // each entry that has parentData.
                        if (products.size() > 0) {
                            productAdapter.d();
                            recyclerView.setAdapter(productAdapter);
                            recyclerView.setVisibility(View.VISIBLE);
                            emptyCategoriesText.setVisibility(View.GONE);
                            emptyImage.setVisibility(View.GONE);
                        } else {
                            recyclerView.setVisibility(View.GONE);
                            emptyCategoriesText.setVisibility(View.VISIBLE);
                            emptyImage.setVisibility(View.VISIBLE);
                        }
                        loadProducts();
                    }
                }
                if (products.size() > 0) {
                    productAdapter.d();
                    recyclerView.setAdapter(productAdapter);
                    recyclerView.setVisibility(View.VISIBLE);
                    emptyCategoriesText.setVisibility(View.GONE);
                    emptyImage.setVisibility(View.GONE);
                } else {
                    recyclerView.setVisibility(View.GONE);
                    emptyCategoriesText.setVisibility(View.VISIBLE);
                    emptyImage.setVisibility(View.VISIBLE);
                }
                loadProducts();
            }

            // This final refresh runs whichever passes ran. With no price range, empty lists and
            // both discount bounds still "null", products stays empty from the clear at the top
            // and the empty state is shown.
            if (products.size() > 0) {
                productAdapter.d();
                recyclerView.setAdapter(productAdapter);
                recyclerView.setVisibility(View.VISIBLE);
                emptyCategoriesText.setVisibility(View.GONE);
                emptyImage.setVisibility(View.GONE);
            } else {
                recyclerView.setVisibility(View.GONE);
                emptyCategoriesText.setVisibility(View.VISIBLE);
                emptyImage.setVisibility(View.VISIBLE);
            }
            loadProducts();

            // hideLoading is reached only when all six AppSession values are empty or equal
            // "null", ignoring case. Otherwise the method returns without calling it. A null
            // string among them throws, and the catch below handles it.
            if (AppSession.getInstance().sortOptions.size() <= 0) {
                if (AppSession.getInstance().attributeValues.size() <= 0) {
                    if (AppSession.getInstance().favourites.size() <= 0) {
                        if (AppSession.getInstance().lastCouponCode.equalsIgnoreCase("null")) {
                            if (AppSession.getInstance().lastAddressId.equalsIgnoreCase("null")) {
                                if (AppSession.getInstance().lastShippingId.equalsIgnoreCase("null")) {
                                    hideLoading();
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any JSONException, ParseException, NumberFormatException or runtime exception inside
            // the try ends every remaining pass. products keeps whatever was built so far, the
            // later refreshes and hideLoading are skipped, and only the stack trace is printed.
            e.printStackTrace();
        }
    }
}
