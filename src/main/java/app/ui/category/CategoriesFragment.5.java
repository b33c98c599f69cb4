package app.ui.category;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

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
import app.ui.dialog.LoadingDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * This is a product list screen that filters the session's product array on the device. Every
 * field except productsArray is static, so applyFilters runs without an instance and all instances
 * share the same lists and view references. Those views must be assigned before any static method
 * here runs.
 */
public class CategoriesFragment extends Fragment implements TaggedCallback, UserCallback,
        ProductCardAdapter.ProductActionListener,
        BannerSliderAdapter3.BannerItemListener
        , NewArrivalAdapter.NewArrivalListener {

    public static int minPrice;
    public static String discountPercent;
    public static String productId;
    public static String categoryId;
    public static String productName;
    public static String productTypeId;
    public static String description;
    public static String price;
    public static String discountPrice;
    public static String advancePrice;
    public static String fromDate;
    public static String toDate;
    public static String image;
    public static String video;
    public static String stock;

    /**
     * These arrays carry results from one stage to the next within applyFilters. categoriesJson
     * holds the parentData objects kept by the category stage, or by the price or discount stage
     * when nothing earlier wrote there. priceMatches holds price matches, or discount matches
     * taken from categoriesJson. discountMatches holds discount matches taken from priceMatches.
     * The size and colour stages keep only ids found in the first non-empty array of
     * discountMatches, priceMatches and categoriesJson, so the array a stage writes to decides
     * what the later stages see.
     */
    public static JSONArray categoriesJson = new JSONArray();
    public static JSONArray priceMatches = new JSONArray();
    public static JSONArray discountMatches = new JSONArray();
    public static JSONArray attributesJson = new JSONArray();
    public static JSONArray cartIdsJson = new JSONArray();

    /**
     * dateFormat is replaced on every date check, and its layout depends on the from_date being
     * read.
     */
    public static SimpleDateFormat dateFormat;
    public static String imageUrl;
    /**
     * These are the ids already placed in products during the current stage. They are cleared
     * together with products whenever a stage starts over, which keeps one row per product.
     */
    public static ArrayList<String> addedIds = new ArrayList<>();
    /**
     * These are the ids matched by the last size or size(numbers) stage. Only the colour stage
     * reads them, and only the size stages clear them.
     */
    public static ArrayList<String> filterMatchedIds = new ArrayList<>();
    /**
     * The text "null", not a Java null, marks that no discount range is set.
     */
    public static String minDiscount = "null", maxDiscount = "null";
    public static RecyclerView recyclerView;
    /**
     * products must be assigned before applyFilters runs, since the method clears it and adds to
     * it but never creates it.
     */
    public static ArrayList<ProductItem> products;

    public static CoordinatorLayout coordinatorLayout;
    public static ProductCardAdapter productAdapter;
    public static TextView noProductsText;
    public static ImageView noProductsImage;
    public static LoadingDialog loadingDialog;

    /**
     * This raw list collects the parentData JSONObjects gathered beside products, and each stage
     * clears it when it starts over.
     */
    public static List parentDataList = new ArrayList<>();
    public JSONArray productsArray = new JSONArray();

    @Override
    public void onError(int responseCode, String errorMessage, String apiEndUrl) {
        // The screen switches to the empty state on any error. The message reaches the user only
        // when it equals "Internal Server Error", ignoring case; otherwise it is only logged.
        // errorMessage must not be null.
        Log.e("OMG", "FailureJson == " + errorMessage);
        recyclerView.setVisibility(View.GONE);
        noProductsText.setVisibility(View.VISIBLE);
        noProductsImage.setVisibility(View.VISIBLE);
        hideLoading();
        if (errorMessage.equalsIgnoreCase("Internal Server Error")) {
            Toast.makeText(t(), errorMessage, Toast.LENGTH_LONG).show();
        }
        // The second call is harmless: the isShowing check makes it do nothing once the dialog is
        // gone.
        hideLoading();

    }

    @Override
    public void onError2(int responseCode, String errorMessage) {
        // Unlike onError, this leaves the list and empty-state views alone. Only "Internal Server
        // Error", ignoring case, is shown to the user, and errorMessage must not be null.
        if (errorMessage.equalsIgnoreCase("Internal Server Error")) {
            Toast.makeText(t(), errorMessage, Toast.LENGTH_LONG).show();
        }
        hideLoading();

    }

    /**
     * loadingDialog must be assigned before either helper is called. The isShowing checks mean
     * repeated calls neither dismiss a hidden dialog nor show it a second time.
     */
    public static void hideLoading() {
        if (loadingDialog.isShowing()) loadingDialog.dismiss();
    }

    public static void showLoading() {
        if (!loadingDialog.isShowing()) loadingDialog.show();
    }

    // Applies the category, price, discount, size, size(numbers) and colour filters in turn
    // to the product list and shows the result.
    public static void applyFilters(ArrayList<String> cat_filter_Cat, ArrayList<String> cat_filter_Size, ArrayList<String> cat_filter_Size_number, ArrayList<String> cat_filter_Colour, String cat_filter_max, String cat_filter_min, String Cat_filter_discount) {
        // The coordinator layout is hidden at the start, and this method never shows it again.
        coordinatorLayout.setVisibility(View.GONE);

        // Removal runs from the last index down, so each remove leaves the lower indices in place.
        // Emptying in place keeps the same static array objects, so every holder of these
        // references sees them empty.
        for (int i = categoriesJson.length() - 1; i >= 0; i--) {
            categoriesJson.remove(i);
        }
        for (int i = priceMatches.length() - 1; i >= 0; i--) {
            priceMatches.remove(i);
        }
        for (int i = discountMatches.length() - 1; i >= 0; i--) {
            discountMatches.remove(i);
        }
        for (int i = attributesJson.length() - 1; i >= 0; i--) {
            attributesJson.remove(i);
        }
        for (int i = cartIdsJson.length() - 1; i >= 0; i--) {
            cartIdsJson.remove(i);
        }

        // Every stage input and output starts empty on each call. products is cleared rather than
        // replaced, so the same list object stays in use.
        products.clear();
        addedIds.clear();
        parentDataList.clear();
        Log.e("OMG", "getCategories22 == " + "cat_filter_Cat = " + cat_filter_Cat + " , cat_filter_Size = " + cat_filter_Size + " , cat_filter_Size_number = " + cat_filter_Size_number + " , cat_filter_Colour = " + cat_filter_Colour + " , cat_filter_max = " + cat_filter_max + " , cat_filter_min = " + cat_filter_min + " , Cat_filter_discount = " + Cat_filter_discount);

        // Expects text of the form "min - max %", with spaces round the dash. "10 - 20 %" splits
        // into "10" and "20 %", and the strip below turns the upper part into "20". A dash without
        // those spaces leaves a single part, so par[1] throws. This runs before the try, so that
        // exception, like a null Cat_filter_discount, reaches the caller instead of the catch at
        // the end.
        if(Cat_filter_discount.contains("-")){
            String par[] = Cat_filter_discount.split(" - ");

            // When the text holds no dash at all, minDiscount and maxDiscount keep whatever an
            // earlier call left in them, because they are static. Only their starting text "null"
            // means that no discount range is set.
            minDiscount = par[0];
            maxDiscount = par[1];

            // Only the upper part is stripped of " %". The lower part must already be a bare
            // integer, because both parts go through Integer.parseInt in the discount stage and
            // anything else throws there.
            if(maxDiscount.contains(" %")){
             maxDiscount =  maxDiscount.replace(" %","");
            }

        }


        try {

            // Each entry of the session array is expected to hold a "parentData" object with the
            // product fields read below, an "allChild" array of variant objects, and optionally an
            // "att_opt" array. Every stage skips entries without "parentData".
            JSONArray categories = AppSession.getInstance().cart;

            // Category filter
            if (cat_filter_Cat.size() > 0) {

               for (int j = 0; j < categories.length(); j++) {
                    JSONObject jsonObject = categories.getJSONObject(j);

                    // Once parentData is present, allChild must be present too. getJSONArray
                    // throws otherwise, and the run ends in the catch.
                    if (jsonObject.has("parentData")) {
                        JSONObject objectParentData = jsonObject.getJSONObject("parentData");
                        JSONArray allChild = jsonObject.getJSONArray("allChild");
                        for (int k = 0; k < cat_filter_Cat.size(); k++) {

                            // Matching is by substring, so a selected id "1" also keeps a
                            // category_id of "12" or "21". Each entry is tested against every
                            // selected id.
                            if (objectParentData.getString("category_id").contains(cat_filter_Cat.get(k))) {

                                // These static fields are scratch values, overwritten for each
                                // matched product only to build its ProductItem. After the method
                                // they hold the last product read. Every key read here must be
                                // present, since getString throws on a missing key and ends the
                                // run. Only dicount_percentage falls back, to "0".
                                productId = objectParentData.getString("id");
                                categoryId = objectParentData.getString("category_id");
                                productName = objectParentData.getString("product_name");
                                productTypeId = objectParentData.getString("product_type_id");
                                description = objectParentData.getString("description");
                                price = objectParentData.getString("price");
                                discountPrice = objectParentData.getString("discount_price");
                                advancePrice = objectParentData.getString("advance_price");
                                fromDate = objectParentData.getString("from_date");
                                toDate = objectParentData.getString("to_date");
                                image = objectParentData.getString("image");
                                video = objectParentData.getString("video");
                                stock = objectParentData.getString("stock");

                                if (objectParentData.has("dicount_percentage")) {
                                    discountPercent = objectParentData.getString("dicount_percentage");
                                } else {
                                    discountPercent = "0";
                                }

                                // Only spaces are escaped for the URL: "red shoe.png" becomes
                                // "red%20shoe.png", and other characters pass unchanged.
                                if (image.contains(" ")) {
                                    image = image.replace(" ", "%20");
                                }

                                imageUrl = "https://shop.example/store_admin/Images/" + image;

                                // A product whose category_id matches several selected ids is
                                // added to products and to categoriesJson only once.
                                if (addedIds.contains(productId)) {
                                    Log.e("OMG", "contains = " + productId);
                                } else {
                                    products.add(new ProductItem(productId, categoryId, description, toDate, fromDate, advancePrice, discountPrice, imageUrl, productName, price, productTypeId, video, discountPercent, stock));
                                    addedIds.add(productId);


                                    categoriesJson.put(objectParentData);

                                    Log.e("OMG", "category_id  start" + k + " =  id = " + productId + "category_id = " + categoryId + " , product_name = " + productName);
                                }


                                if ((!parentDataList.contains(productId))) {

                                    parentDataList.add(objectParentData);

                                }
                            }

                        }

                    }


                }

                }

                // Price range filter
                if ((!cat_filter_min.equals("null")) && (!cat_filter_max.equals("null"))) {

                    // The price stage needs both bounds; a single bound leaves it out. Each stage
                    // clears products, addedIds and parentDataList and rebuilds them from its own
                    // input, so only the last stage that runs decides the list on screen. Earlier
                    // stages act on later ones only through the arrays described at the fields.
                    products.clear();
                    addedIds.clear();
                    parentDataList.clear();

                   // Category results are narrowed when there are any. Otherwise the branch below
                   // checks every entry of the session array against the price range.
                   if (categoriesJson.length() > 0) {

                       for (int j = 0; j < categoriesJson.length(); j++) {
                           JSONObject objectParentData = categoriesJson.getJSONObject(j);

                           // Both bounds are inclusive: min "100" and max "500" keep prices of
                           // exactly 100 and 500. cat_filter_min and cat_filter_max must parse as
                           // int, or NumberFormatException ends the run through the catch.
                           if ((objectParentData.getInt("price") >= Integer.parseInt(cat_filter_min)) && (objectParentData.getInt("price") <= Integer.parseInt(cat_filter_max))) {

                               productId = objectParentData.getString("id");
                               categoryId = objectParentData.getString("category_id");
                               productName = objectParentData.getString("product_name");
                               productTypeId = objectParentData.getString("product_type_id");
                               description = objectParentData.getString("description");
                               price = objectParentData.getString("price");
                               discountPrice = objectParentData.getString("discount_price");
                               advancePrice = objectParentData.getString("advance_price");
                               fromDate = objectParentData.getString("from_date");
                               toDate = objectParentData.getString("to_date");
                               image = objectParentData.getString("image");
                               video = objectParentData.getString("video");
                               stock = objectParentData.getString("stock");

                               if (objectParentData.has("dicount_percentage")) {
                                   discountPercent = objectParentData.getString("dicount_percentage");
                               } else {
                                   discountPercent = "0";
                               }

                               if (image.contains(" ")) {
                                   image = image.replace(" ", "%20");
                               }

                               imageUrl = "https://shop.example/store_admin/Images/" + image;

                               if (addedIds.contains(productId)) {
                                   Log.e("OMG", "contains = " + productId);
                               } else {
                                   products.add(new ProductItem(productId, categoryId, description, toDate, fromDate, advancePrice, discountPrice, imageUrl, productName, price, productTypeId, video, discountPercent, stock));
                                   addedIds.add(productId);

                                   // Price matches taken from categoriesJson go into priceMatches,
                                   // where the discount, size and colour stages look for them.
                                   priceMatches.put(objectParentData);

                                   Log.e("OMG", "product_id = " + addedIds);

                                   Log.e("OMG", "price Total_Data = " + "id = " + productId + "category_id = " + categoryId + " , price = " + price + " , product_name = " + productName);
                               }

                               if ((!parentDataList.contains(productId))) {

                                   parentDataList.add(objectParentData);

                               }
                           }
                       }
                   }else {

                       // There are no category results here, so all entries of the session array
                       // are tested against the price range.
                       for (int j = 0; j < categories.length(); j++) {
                           JSONObject jsonObject = categories.getJSONObject(j);

                           if (jsonObject.has("parentData")) {
                               JSONObject objectParentData = jsonObject.getJSONObject("parentData");
                               JSONArray allChild = jsonObject.getJSONArray("allChild");

                               // The same inclusive bounds apply as in the branch above.
                               if ((objectParentData.getInt("price") >= Integer.parseInt(cat_filter_min)) && (objectParentData.getInt("price") <= Integer.parseInt(cat_filter_max))) {

                                   productId = objectParentData.getString("id");
                                   categoryId = objectParentData.getString("category_id");
                                   productName = objectParentData.getString("product_name");
                                   productTypeId = objectParentData.getString("product_type_id");
                                   description = objectParentData.getString("description");
                                   price = objectParentData.getString("price");
                                   discountPrice = objectParentData.getString("discount_price");
                                   advancePrice = objectParentData.getString("advance_price");
                                   fromDate = objectParentData.getString("from_date");
                                   toDate = objectParentData.getString("to_date");
                                   image = objectParentData.getString("image");
                                   video = objectParentData.getString("video");
                                   stock = objectParentData.getString("stock");

                                   if (objectParentData.has("dicount_percentage")) {
                                       discountPercent = objectParentData.getString("dicount_percentage");
                                   } else {
                                       discountPercent = "0";
                                   }

                                   if (image.contains(" ")) {
                                       image = image.replace(" ", "%20");
                                   }

                                   imageUrl = "https://shop.example/store_admin/Images/" + image;

                                   if (addedIds.contains(productId)) {
                                       Log.e("OMG", "contains = " + productId);
                                   } else {
                                       products.add(new ProductItem(productId, categoryId, description, toDate, fromDate, advancePrice, discountPrice, imageUrl, productName, price, productTypeId, video, discountPercent, stock));
                                       addedIds.add(productId);


                                       // When no category stage left results, price matches are
                                       // written to categoriesJson instead. That array had to be
                                       // empty to get here, and later stages then read the price
                                       // matches as their base set.
                                       categoriesJson.put(objectParentData);


                                       Log.e("OMG", "product_id = " + addedIds);

                                       Log.e("OMG", "price ==  id = " + productId + " , price = " + price + " ,  product_name = " + productName);
                                   }

                                   if ((!parentDataList.contains(productId))) {

                                       parentDataList.add(objectParentData);

                                   }
                               }


                           }

                       }
                   }

                }

              // Discount range filter, kept only while the offer dates include today
              if ((!minDiscount.equals("null")) && (!maxDiscount.equals("null"))) {


                  // The discount stage drops the list the price stage built. From here on the
                  // price results live only in priceMatches, or in categoriesJson when no category
                  // filter ran.
                  products.clear();
                  addedIds.clear();
                  parentDataList.clear();

                     // The source order is price results first, then category results, then every
                     // entry.
                     if (priceMatches.length() > 0) {

                         for (int j = 0; j < priceMatches.length(); j++) {
                             JSONObject objectParentData = priceMatches.getJSONObject(j);

                             // Here every object must carry dicount_percentage as an integer
                             // string. A missing key throws JSONException and a value like "12.5"
                             // throws NumberFormatException, and either one ends the run through
                             // the catch. Both bounds are inclusive: a range "10 - 20 %" keeps 10,
                             // 15 and 20.
                             if ((Integer.parseInt(objectParentData.getString("dicount_percentage")) >= Integer.parseInt(minDiscount)) && (Integer.parseInt(objectParentData.getString("dicount_percentage")) <= Integer.parseInt(maxDiscount))) {

                                 productId = objectParentData.getString("id");
                                 categoryId = objectParentData.getString("category_id");
                                 productName = objectParentData.getString("product_name");
                                 productTypeId = objectParentData.getString("product_type_id");
                                 description = objectParentData.getString("description");
                                 price = objectParentData.getString("price");
                                 discountPrice = objectParentData.getString("discount_price");
                                 advancePrice = objectParentData.getString("advance_price");
                                 fromDate = objectParentData.getString("from_date");
                                 toDate = objectParentData.getString("to_date");
                                 image = objectParentData.getString("image");
                                 video = objectParentData.getString("video");
                                 stock = objectParentData.getString("stock");

                                 if (objectParentData.has("dicount_percentage")) {
                                     discountPercent = objectParentData.getString("dicount_percentage");
                                 } else {
                                     discountPercent = "0";
                                 }


                                 if (image.contains(" ")) {
                                     image = image.replace(" ", "%20");
                                 }

                                 imageUrl = "https://shop.example/store_admin/Images/" + image;

                                 if (addedIds.contains(productId)) {
                                     Log.e("OMG", "contains = " + productId);
                                 } else {
                                     // getString returns the text "null" for a JSON null, which is
                                     // why text comparisons are used here. A product whose
                                     // from_date, to_date or discount_price reads "null" or
                                     // "undefined" is never kept by the discount stage, whatever
                                     // its percentage.
                                     if ((!fromDate.equals("null")) && (!toDate.equals("null")) && (!discountPrice.equals("null"))) {


                                         if ((!fromDate.equals("undefined")) && (!toDate.equals("undefined"))) {

                                             // The layout is picked from from_date alone and then
                                             // used for both dates. A to_date with a time still
                                             // parses after a date-only from_date, because
                                             // DateFormat.parse(String) stops at the end of the
                                             // pattern and leaves the time out. A date-only
                                             // to_date after a time-bearing from_date does not
                                             // fill the longer pattern, so it throws
                                             // ParseException, and the catch ends the whole run.
                                             // No Locale or time zone is passed, so the device
                                             // defaults apply.
                                             if(fromDate.contains(" ")){
                                                 dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                             }else {
                                                 dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                                             }

                                             // Now includes the time of day. Against date-only
                                             // bounds, which parse to midnight, the two equality
                                             // tests below practically never hold, and the
                                             // decision falls to the strict between test. In that
                                             // case the product is kept only when now lies after
                                             // d1 and before d2.
                                             Date c = Calendar.getInstance().getTime();

                                             Date d1 = dateFormat.parse(fromDate);
                                             Date d2 = dateFormat.parse(toDate);


                                             Log.e("OMG", "c = " + c + " , d1 = " + d1 + " , d2 = " + d2);

                                             // compareTo returns 0 only for the same millisecond.
                                             // Both equality branches add exactly what the between
                                             // branch adds.
                                             if (c.compareTo(d1) == 0) {


                                                 products.add(new ProductItem(productId, categoryId, description, toDate, fromDate, advancePrice, discountPrice, imageUrl, productName, price, productTypeId, video, discountPercent, stock));
                                                 addedIds.add(productId);
                                                 // Discount matches found in priceMatches go into
                                                 // discountMatches, which the size and colour stages
                                                 // check before any other array.
                                                 discountMatches.put(objectParentData);

                                                 Log.e("OMG", "dicount_percentage Total_Data2 = " + "id = " + productId + "category_id = " + categoryId + " , price = " + price + " , product_name = " + productName + " , dicount_percentage = " + discountPercent);

                                             } else if (c.compareTo(d2) == 0) {

                                                 products.add(new ProductItem(productId, categoryId, description, toDate, fromDate, advancePrice, discountPrice, imageUrl, productName, price, productTypeId, video, discountPercent, stock));
                                                 addedIds.add(productId);

                                                 discountMatches.put(objectParentData);


                                                 Log.e("OMG", "dicount_percentage Total_Data2 = " + "id = " + productId + "category_id = " + categoryId + " , price = " + price + " , product_name = " + productName + " , dicount_percentage = " + discountPercent);


                                             } else if (c.after(d1) && c.before(d2)) {
                                                 Log.e("OMG", "call between ");

                                                 products.add(new ProductItem(productId, categoryId, description, toDate, fromDate, advancePrice, discountPrice, imageUrl, productName, price, productTypeId, video, discountPercent, stock));
                                                 addedIds.add(productId);

                                                 discountMatches.put(objectParentData);


                                                 Log.e("OMG", "dicount_percentage Total_Data2 = " + "id = " + productId + "category_id = " + categoryId + " , price = " + price + " , product_name = " + productName + " , dicount_percentage = " + discountPercent);


                                             }
                                         }

                                     }


                                 }

                                 // This step sits outside the addedIds and date checks.
                                 // parentDataList can therefore hold objects for percentage
                                 // matches whose product the date test left out of products.
                                 if ((!parentDataList.contains(productId))) {

                                     parentDataList.add(objectParentData);

                                 }
                             }


                         }
                     }else if (categoriesJson.length() > 0) {


                         // This branch is reached only when priceMatches is empty. That happens
                         // when the price stage did not run or kept nothing, and then the category
                         // results are filtered instead.
                         for (int i = 0; i < categoriesJson.length(); i++) {
                             JSONObject objectParentData = categoriesJson.getJSONObject(i);

                             if ((Integer.parseInt(objectParentData.getString("dicount_percentage")) >= Integer.parseInt(minDiscount)) && (Integer.parseInt(objectParentData.getString("dicount_percentage")) <= Integer.parseInt(maxDiscount))) {

                                 productId = objectParentData.getString("id");
                                 categoryId = objectParentData.getString("category_id");
                                 productName = objectParentData.getString("product_name");
                                 productTypeId = objectParentData.getString("product_type_id");
                                 description = objectParentData.getString("description");
                                 price = objectParentData.getString("price");
                                 discountPrice = objectParentData.getString("discount_price");
                                 advancePrice = objectParentData.getString("advance_price");
                                 fromDate = objectParentData.getString("from_date");
                                 toDate = objectParentData.getString("to_date");
                                 image = objectParentData.getString("image");
                                 video = objectParentData.getString("video");
                                 stock = objectParentData.getString("stock");

                                 if (objectParentData.has("dicount_percentage")) {
                                     discountPercent = objectParentData.getString("dicount_percentage");
                                 } else {
                                     discountPercent = "0";
                                 }


                                 if (image.contains(" ")) {
                                     image = image.replace(" ", "%20");
                                 }

                                 imageUrl = "https://shop.example/store_admin/Images/" + image;

                                 if (addedIds.contains(productId)) {
                                     Log.e("OMG", "contains = " + productId);
                                 } else {
                                     if ((!fromDate.equals("null")) && (!toDate.equals("null")) && (!discountPrice.equals("null"))) {


                                         if ((!fromDate.equals("undefined")) && (!toDate.equals("undefined"))) {

                                             if(fromDate.contains(" ")){
                                                 dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                             }else {
                                                 dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                                             }

                                             Date c = Calendar.getInstance().getTime();

                                             Date d1 = dateFormat.parse(fromDate);
                                             Date d2 = dateFormat.parse(toDate);


                                             Log.e("OMG", "c = " + c + " , d1 = " + d1 + " , d2 = " + d2);

                                             if (c.compareTo(d1) == 0) {


                                                 products.add(new ProductItem(productId, categoryId, description, toDate, fromDate, advancePrice, discountPrice, imageUrl, productName, price, productTypeId, video, discountPercent, stock));
                                                 addedIds.add(productId);
                                                 // Results of this branch go into priceMatches, not
                                                 // discountMatches. priceMatches had to be empty to
                                                 // reach this branch, so afterwards it holds exactly
                                                 // the discount matches. The size and colour stages
                                                 // then read them from priceMatches.
                                                 priceMatches.put(objectParentData);

                                                 Log.e("OMG", "dicount_percentage Total_Data = " + "id = " + productId + "category_id = " + categoryId + " , price = " + price + " , product_name = " + productName + " , dicount_percentage = " + discountPercent);

                                             } else if (c.compareTo(d2) == 0) {

                                                 products.add(new ProductItem(productId, categoryId, description, toDate, fromDate, advancePrice, discountPrice, imageUrl, productName, price, productTypeId, video, discountPercent, stock));
                                                 addedIds.add(productId);
                                                 priceMatches.put(objectParentData);



                                                 Log.e("OMG", "dicount_percentage Total_Data = " + "id = " + productId + "category_id = " + categoryId + " , price = " + price + " , product_name = " + productName + " , dicount_percentage = " + discountPercent);


                                             } else if (c.after(d1) && c.before(d2)) {
                                                 Log.e("OMG", "call between ");

                                                 products.add(new ProductItem(productId, categoryId, description, toDate, fromDate, advancePrice, discountPrice, imageUrl, productName, price, productTypeId, video, discountPercent, stock));
                                                 addedIds.add(productId);
                                                 priceMatches.put(objectParentData);



                                                 Log.e("OMG", "dicount_percentage Total_Data = " + "id = " + productId + "category_id = " + categoryId + " , price = " + price + " , product_name = " + productName + " , dicount_percentage = " + discountPercent);


                                             }
                                         }

                                     }


                                 }

                                 if ((!parentDataList.contains(productId))) {

                                     parentDataList.add(objectParentData);

                                 }
                             }


                             }
                     }else {

                       // Neither earlier array holds anything here, so every entry of the session
                       // array is tested for the discount range.
                       for (int j = 0; j < categories.length(); j++) {
                           JSONObject jsonObject = categories.getJSONObject(j);

                           if (jsonObject.has("parentData")) {
                               JSONObject objectParentData = jsonObject.getJSONObject("parentData");
                               JSONArray allChild = jsonObject.getJSONArray("allChild");

                               // This is added for every entry with parentData before the
                               // percentage test. In this branch parentDataList therefore ends up
                               // listing every entry, not only the matches.
                               parentDataList.add(objectParentData);

                               // The same rule as above applies: dicount_percentage must be an
                               // integer string on every entry of the session array, or the run
                               // ends in the catch.
                               if ((Integer.parseInt(objectParentData.getString("dicount_percentage")) >= Integer.parseInt(minDiscount)) && (Integer.parseInt(objectParentData.getString("dicount_percentage")) <= Integer.parseInt(maxDiscount))) {

                                            productId = objectParentData.getString("id");
                                            categoryId = objectParentData.getString("category_id");
                                            productName = objectParentData.getString("product_name");
                                            productTypeId = objectParentData.getString("product_type_id");
                                            description = objectParentData.getString("description");
                                            price = objectParentData.getString("price");
                                            discountPrice = objectParentData.getString("discount_price");
                                            advancePrice = objectParentData.getString("advance_price");
                                            fromDate = objectParentData.getString("from_date");
                                            toDate = objectParentData.getString("to_date");
                                            image = objectParentData.getString("image");
                                            video = objectParentData.getString("video");
                                            stock = objectParentData.getString("stock");

                                            if (objectParentData.has("dicount_percentage")) {
                                                discountPercent = objectParentData.getString("dicount_percentage");
                                            } else {
                                                discountPercent = "0";
                                            }


                                            if (image.contains(" ")) {
                                                image = image.replace(" ", "%20");
                                            }

                                            imageUrl = "https://shop.example/store_admin/Images/" + image;

                                            if (addedIds.contains(productId)) {
                                                Log.e("OMG", "contains = " + productId);
                                            } else {
                                                if ((!fromDate.equals("null")) && (!toDate.equals("null")) && (!discountPrice.equals("null"))) {


                                                    if ((!fromDate.equals("undefined")) && (!toDate.equals("undefined"))) {

                                                        if(fromDate.contains(" ")){
                                                            dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                                        }else {
                                                            dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                                                        }

                                                        Date c = Calendar.getInstance().getTime();

                                                        Date d1 = dateFormat.parse(fromDate);
                                                        Date d2 = dateFormat.parse(toDate);


                                                        Log.e("OMG", "c = " + c + " , d1 = " + d1 + " , d2 = " + d2);

                                                        if (c.compareTo(d1) == 0) {
                                                            products.add(new ProductItem(productId, categoryId, description, toDate, fromDate, advancePrice, discountPrice, imageUrl, productName, price, productTypeId, video, discountPercent, stock));
                                                            addedIds.add(productId);
                                                            // Results go into categoriesJson, which had to be
                                                            // empty to reach this branch. The size and colour
                                                            // stages then treat them as their base set.
                                                            categoriesJson.put(objectParentData);
                                                            Log.e("OMG", "dicount_percentage = " + "id = " + productId + "product_name = " + productName + " , dicount_percentage = " + discountPercent);

                                                        } else if (c.compareTo(d2) == 0) {

                                                            products.add(new ProductItem(productId, categoryId, description, toDate, fromDate, advancePrice, discountPrice, imageUrl, productName, price, productTypeId, video, discountPercent, stock));
                                                            addedIds.add(productId);
                                                            categoriesJson.put(objectParentData);

                                                            Log.e("OMG", "dicount_percentage = " + "id = " + productId + "product_name = " + productName + " , dicount_percentage = " + discountPercent);

                                                        } else if (c.after(d1) && c.before(d2)) {
                                                            Log.e("OMG", "call between ");

                                                            products.add(new ProductItem(productId, categoryId, description, toDate, fromDate, advancePrice, discountPrice, imageUrl, productName, price, productTypeId, video, discountPercent, stock));
                                                            addedIds.add(productId);
                                                            categoriesJson.put(objectParentData);

                                                            Log.e("OMG", "dicount_percentage = " + "id = " + productId + "product_name = " + productName + " , dicount_percentage = " + discountPercent);

                                                        }
                                                    }

                                                }


                                            }

                                        if ((!parentDataList.contains(productId))) {

                                            parentDataList.add(objectParentData);

                                        }
                                    }


                                }
                            }

                       }

                }


            // Size filter: child variants first, then the "Size" attribute options
            if ((cat_filter_Size.size() > 0)) {
                // Starting afresh here drops the products listed by the category, price and
                // discount stages. Those stages now act only through the arrays checked below.
                // filterMatchedIds is emptied as well, so it ends up listing only this stage's
                // matches.
                products.clear();
                addedIds.clear();
                filterMatchedIds.clear();
                parentDataList.clear();


                for (int j = 0; j < categories.length(); j++) {
                    JSONObject jsonObject = categories.getJSONObject(j);

                    if (jsonObject.has("parentData")) {
                        JSONObject objectParentData = jsonObject.getJSONObject("parentData");
                        JSONArray allChild = jsonObject.getJSONArray("allChild");


                        // Each selected size is tested against every child variant of the entry. A
                        // product is added on its first match, and addedIds stops every later
                        // match from adding it again.
                        for (int k = 0; k < cat_filter_Size.size(); k++) {

                            for (int l = 0; l < allChild.length(); l++) {
                                Log.e("OMG", "cat_filter_Size : " + cat_filter_Size.size() + " == " + cat_filter_Size.get(k));

                                // The key must be spelled exactly "Size", while the value is
                                // compared without regard to case. For example, a filter "m"
                                // matches a child whose "Size" is "M".
                                if (allChild.getJSONObject(l).has("Size")) {

                                    if (allChild.getJSONObject(l).getString("Size").equalsIgnoreCase(cat_filter_Size.get(k))) {

                                        productId = objectParentData.getString("id");
                                        categoryId = objectParentData.getString("category_id");
                                        productName = objectParentData.getString("product_name");
                                        productTypeId = objectParentData.getString("product_type_id");
                                        description = objectParentData.getString("description");
                                        price = objectParentData.getString("price");
                                        discountPrice = objectParentData.getString("discount_price");
                                        advancePrice = objectParentData.getString("advance_price");
                                        fromDate = objectParentData.getString("from_date");
                                        toDate = objectParentData.getString("to_date");
                                        image = objectParentData.getString("image");
                                        video = objectParentData.getString("video");
                                        stock = objectParentData.getString("stock");

                                        if (objectParentData.has("dicount_percentage")) {
                                            discountPercent = objectParentData.getString("dicount_percentage");
                                        } else {
                                            discountPercent = "0";
                                        }


                                        if (image.contains(" ")) {
                                            image = image.replace(" ", "%20");
                                        }

                                        imageUrl = "https://shop.example/store_admin/Images/" + image;

                                        // The restriction order is discountMatches, then
                                        // priceMatches, then categoriesJson. A size match is kept
                                        // only if its id appears in the first of these arrays that
                                        // is not empty, and the id comparison ignores case.
                                        if (discountMatches.length() > 0) {
                                            for (int j2 = 0; j2 < discountMatches.length(); j2++) {
                                                JSONObject objectParentData2 = discountMatches.getJSONObject(j2);
                                                String proId = discountMatches.getJSONObject(j2).getString("id");
                                                if (proId.equalsIgnoreCase(productId)) {
                                                    if (addedIds.contains(productId)) {
                                                        Log.e("OMG", "contains = " + productId);
                                                    } else {
                                                        products.add(new ProductItem(productId, categoryId, description, toDate, fromDate, advancePrice, discountPrice, imageUrl, productName, price, productTypeId, video, discountPercent, stock));
                                                        addedIds.add(productId);
                                                        // filterMatchedIds records every size match. While a
                                                        // size filter is active, the colour stage keeps only
                                                        // these ids.
                                                        filterMatchedIds.add(productId);
                                                        Log.e("OMG", "Size Total_Data3 = " + k + " id = " + productId + " , price = " + price + " , dicount_percentage = " + discountPercent + " , product_name = " + productName + " , cat_filter_Size = " + allChild.getJSONObject(l).getString("Size"));
                                                        Log.e("OMG", "product_id = " + addedIds);


                                                    }

                                                    if ((!parentDataList.contains(productId))) {
                                                        parentDataList.add(objectParentData2);
                                                    }
                                                }
                                            }


                                        } else if (priceMatches.length()>0) {

                                            for (int j2 = 0; j2 < priceMatches.length(); j2++) {
                                                JSONObject objectParentData2 = priceMatches.getJSONObject(j2);
                                                String proId = priceMatches.getJSONObject(j2).getString("id");
                                                if (proId.equalsIgnoreCase(productId)) {
                                                    if (addedIds.contains(productId)) {
                                                        Log.e("OMG", "contains = " + productId);
                                                    } else {
                                                        products.add(new ProductItem(productId, categoryId, description, toDate, fromDate, advancePrice, discountPrice, imageUrl, productName, price, productTypeId, video, discountPercent, stock));
                                                        addedIds.add(productId);
                                                        filterMatchedIds.add(productId);
                                                        Log.e("OMG", "Size Total_Data2 = " + k + " id = " + productId + " , price = " + price + " , dicount_percentage = " + discountPercent + " , product_name = " + productName + " , cat_filter_Size = " + allChild.getJSONObject(l).getString("Size"));
                                                        Log.e("OMG", "product_id = " + addedIds);


                                                    }

                                                    if ((!parentDataList.contains(productId))) {
                                                        parentDataList.add(objectParentData2);
                                                    }
                                                }
                                            }



                                    }else if (categoriesJson.length()>0) {

                                            for (int j2 = 0; j2 < categoriesJson.length(); j2++) {
                                                JSONObject objectParentData2 = categoriesJson.getJSONObject(j2);
                                                String proId = categoriesJson.getJSONObject(j2).getString("id");
                                                if (proId.equalsIgnoreCase(productId)) {
                                                    if (addedIds.contains(productId)) {
                                                        Log.e("OMG", "contains = " + productId);
                                                    } else {
                                                        products.add(new ProductItem(productId, categoryId, description, toDate, fromDate, advancePrice, discountPrice, imageUrl, productName, price, productTypeId, video, discountPercent, stock));
                                                        addedIds.add(productId);
                                                        filterMatchedIds.add(productId);
                                                        Log.e("OMG", "Size Total_Data = " + k + " id = " + productId + " , price = " + price + " , dicount_percentage = " + discountPercent + " , product_name = " + productName + " , cat_filter_Size = " + allChild.getJSONObject(l).getString("Size"));
                                                        Log.e("OMG", "product_id = " + addedIds);


                                                    }

                                                    if ((!parentDataList.contains(productId))) {
                                                        parentDataList.add(objectParentData2);
                                                    }
                                                }
                                            }



                                        }else {

                                            // No earlier stage left results in any array, so any
                                            // size match is kept.
                                            if (addedIds.contains(productId)) {
                                                Log.e("OMG", "contains = " + productId);
                                            } else {
                                                products.add(new ProductItem(productId, categoryId, description, toDate, fromDate, advancePrice, discountPrice, imageUrl, productName, price, productTypeId, video, discountPercent, stock));
                                                addedIds.add(productId);
                                                filterMatchedIds.add(productId);
                                                Log.e("OMG", "Size = " + k + " id = " + productId + " , price = " + price + " , dicount_percentage = " + discountPercent + " , product_name = " + productName + " , cat_filter_Size = " + allChild.getJSONObject(l).getString("Size"));
                                                Log.e("OMG", "product_id = " + addedIds);


                                            }

                                            if ((!parentDataList.contains(productId))) {

                                                parentDataList.add(objectParentData);

                                            }
                                        }


                                    }
                                }

                            }

                            // A second route to a size match is the "Size" option list in att_opt.
                            // It runs inside the same loop over selected sizes and passes through
                            // the same restriction and addedIds checks, so a product found both
                            // ways is listed once.
                            if (jsonObject.has("att_opt")) {

                                JSONArray attOpt = jsonObject.getJSONArray("att_opt");

                                for (int c = 0; c < attOpt.length(); c++) {
                                    JSONObject objectAttOpt = attOpt.getJSONObject(c);

                                    // Every att_opt entry must carry attribute_label. getString
                                    // throws when it is missing, which ends the run in the catch.
                                    String attributeName = objectAttOpt.getString("attribute_label");

                                    // The label is compared without regard to case, and so is the
                                    // option name below.
                                    if (attributeName.equalsIgnoreCase("Size")) {

                                        if (objectAttOpt.has("values")) {

                                            JSONArray variants = objectAttOpt.getJSONArray("values");


                                            for (int d = 0; d < variants.length(); d++) {

                                                Log.e("OMG", "cat_filter_Size : " + cat_filter_Size.size() + " == " + cat_filter_Size.get(k));

                                                if (variants.getJSONObject(d).has("attribute_option_name")) {


                                                    if(variants.getJSONObject(d).getString("attribute_option_name").equalsIgnoreCase(cat_filter_Size.get(k))){

                                                        productId = objectParentData.getString("id");
                                                        categoryId = objectParentData.getString("category_id");
                                                        productName = objectParentData.getString("product_name");
                                                        productTypeId = objectParentData.getString("product_type_id");
                                                        description = objectParentData.getString("description");
                                                        price = objectParentData.getString("price");
                                                        discountPrice = objectParentData.getString("discount_price");
                                                        advancePrice = objectParentData.getString("advance_price");
                                                        fromDate = objectParentData.getString("from_date");
                                                        toDate = objectParentData.getString("to_date");
                                                        image = objectParentData.getString("image");
                                                        video = objectParentData.getString("video");
                                                        stock = objectParentData.getString("stock");

                                                        if (objectParentData.has("dicount_percentage")) {
                                                            discountPercent = objectParentData.getString("dicount_percentage");
                                                        } else {
                                                            discountPercent = "0";
                                                        }


                                                        if (image.contains(" ")) {
                                                            image = image.replace(" ", "%20");
                                                        }

                                                        imageUrl = "https://shop.example/store_admin/Images/" + image;

                                                        if (discountMatches.length() > 0) {
                                                            for (int j2 = 0; j2 < discountMatches.length(); j2++) {
                                                                JSONObject objectParentData2 = discountMatches.getJSONObject(j2);
                                                                String proId = discountMatches.getJSONObject(j2).getString("id");
                                                                if (proId.equalsIgnoreCase(productId)) {
                                                                    if (addedIds.contains(productId)) {
                                                                        Log.e("OMG", "contains = " + productId);
                                                                    } else {
                                                                        products.add(new ProductItem(productId, categoryId, description, toDate, fromDate, advancePrice, discountPrice, imageUrl, productName, price, productTypeId, video, discountPercent, stock));
                                                                        addedIds.add(productId);
                                                                        filterMatchedIds.add(productId);

                                                                    }

                                                                    if ((!parentDataList.contains(productId))) {
                                                                        parentDataList.add(objectParentData2);
                                                                    }
                                                                }
                                                            }


                                                        } else if (priceMatches.length()>0) {

                                                            for (int j2 = 0; j2 < priceMatches.length(); j2++) {
                                                                JSONObject objectParentData2 = priceMatches.getJSONObject(j2);
                                                                String proId = priceMatches.getJSONObject(j2).getString("id");
                                                                if (proId.equalsIgnoreCase(productId)) {
                                                                    if (addedIds.contains(productId)) {
                                                                        Log.e("OMG", "contains = " + productId);
                                                                    } else {
                                                                        products.add(new ProductItem(productId, categoryId, description, toDate, fromDate, advancePrice, discountPrice, imageUrl, productName, price, productTypeId, video, discountPercent, stock));
                                                                        addedIds.add(productId);
                                                                        filterMatchedIds.add(productId);

                                                                    }

                                                                    if ((!parentDataList.contains(productId))) {
                                                                        parentDataList.add(objectParentData2);
                                                                    }
                                                                }
                                                            }



                                                        }else if (categoriesJson.length()>0) {

                                                            for (int j2 = 0; j2 < categoriesJson.length(); j2++) {
                                                                JSONObject objectParentData2 = categoriesJson.getJSONObject(j2);
                                                                String proId = categoriesJson.getJSONObject(j2).getString("id");
                                                                if (proId.equalsIgnoreCase(productId)) {
                                                                    if (addedIds.contains(productId)) {
                                                                        Log.e("OMG", "contains = " + productId);
                                                                    } else {
                                                                        products.add(new ProductItem(productId, categoryId, description, toDate, fromDate, advancePrice, discountPrice, imageUrl, productName, price, productTypeId, video, discountPercent, stock));
                                                                        addedIds.add(productId);
                                                                        filterMatchedIds.add(productId);

                                                                    }

                                                                    if ((!parentDataList.contains(productId))) {
                                                                        parentDataList.add(objectParentData2);
                                                                    }
                                                                }
                                                            }



                                                        }else {

                                                            if (addedIds.contains(productId)) {
                                                                Log.e("OMG", "contains = " + productId);
                                                            } else {
                                                                products.add(new ProductItem(productId, categoryId, description, toDate, fromDate, advancePrice, discountPrice, imageUrl, productName, price, productTypeId, video, discountPercent, stock));
                                                                addedIds.add(productId);
                                                                filterMatchedIds.add(productId);

                                                            }

                                                            if ((!parentDataList.contains(productId))) {

                                                                parentDataList.add(objectParentData);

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

                        // This block runs once for every entry with parentData, inside the loop
                        // over the session array, and sets the adapter again each time. The copy
                        // after the loop also covers an empty session array.
                        if (products.size() > 0) {
                            hideLoading();
                            productAdapter.d();
                            recyclerView.setAdapter(productAdapter);
                            recyclerView.setVisibility(View.VISIBLE);
                            noProductsText.setVisibility(View.GONE);
                            noProductsImage.setVisibility(View.GONE);
                        } else {
                            Log.e("OMG", "cat_filter_Size");
                            hideLoading();
                            recyclerView.setVisibility(View.GONE);
                            noProductsText.setVisibility(View.VISIBLE);
                            noProductsImage.setVisibility(View.VISIBLE);
                        }


                    }
                }

                // This is the final view update of the size stage. A later size(numbers) or colour
                // stage may still replace the list.
                if (products.size() > 0) {
                    hideLoading();
                    productAdapter.d();
                    recyclerView.setAdapter(productAdapter);
                    recyclerView.setVisibility(View.VISIBLE);
                    noProductsText.setVisibility(View.GONE);
                    noProductsImage.setVisibility(View.GONE);
                } else {
                    Log.e("OMG", "cat_filter_Size");
                    hideLoading();
                    recyclerView.setVisibility(View.GONE);
                    noProductsText.setVisibility(View.VISIBLE);
                    noProductsImage.setVisibility(View.VISIBLE);
                }

            }

            // Size(numbers) filter: child variants first, then the "size(numbers)" attribute options
            if ((cat_filter_Size_number.size() > 0)) {
            // This clears the size stage's products and its filterMatchedIds. With both size
            // filters set, the list and filterMatchedIds therefore reflect only the size(numbers)
            // matches.
            products.clear();
            addedIds.clear();
            filterMatchedIds.clear();
            parentDataList.clear();

                for (int j = 0; j < categories.length(); j++) {
                    JSONObject jsonObject = categories.getJSONObject(j);

                    if (jsonObject.has("parentData")) {
                        JSONObject objectParentData = jsonObject.getJSONObject("parentData");
                        JSONArray allChild = jsonObject.getJSONArray("allChild");


                        for (int k = 0; k < cat_filter_Size_number.size(); k++) {

                            for (int l = 0; l < allChild.length(); l++) {
                                Log.e("OMG", "cat_filter_Size_number : " + cat_filter_Size_number.size() + " == " + cat_filter_Size_number.get(k));

                                // The child key must be spelled "size(numbers)" exactly; only the
                                // value comparison ignores case.
                                if (allChild.getJSONObject(l).has("size(numbers)")) {

                                    if (allChild.getJSONObject(l).getString("size(numbers)").equalsIgnoreCase(cat_filter_Size_number.get(k))) {

                                        productId = objectParentData.getString("id");
                                        categoryId = objectParentData.getString("category_id");
                                        productName = objectParentData.getString("product_name");
                                        productTypeId = objectParentData.getString("product_type_id");
                                        description = objectParentData.getString("description");
                                        price = objectParentData.getString("price");
                                        discountPrice = objectParentData.getString("discount_price");
                                        advancePrice = objectParentData.getString("advance_price");
                                        fromDate = objectParentData.getString("from_date");
                                        toDate = objectParentData.getString("to_date");
                                        image = objectParentData.getString("image");
                                        video = objectParentData.getString("video");
                                        stock = objectParentData.getString("stock");

                                        if (objectParentData.has("dicount_percentage")) {
                                            discountPercent = objectParentData.getString("dicount_percentage");
                                        } else {
                                            discountPercent = "0";
                                        }


                                        if (image.contains(" ")) {
                                            image = image.replace(" ", "%20");
                                        }

                                        imageUrl = "https://shop.example/store_admin/Images/" + image;

                                        // The restriction order is the same as in the size stage:
                                        // discountMatches, then priceMatches, then categoriesJson,
                                        // then no restriction.
                                        if (discountMatches.length() > 0) {
                                            for (int j2 = 0; j2 < discountMatches.length(); j2++) {
                                                JSONObject objectParentData2 = discountMatches.getJSONObject(j2);
                                                String proId = discountMatches.getJSONObject(j2).getString("id");
                                                if (proId.equalsIgnoreCase(productId)) {
                                                    if (addedIds.contains(productId)) {
                                                        Log.e("OMG", "contains = " + productId);
                                                    } else {
                                                        products.add(new ProductItem(productId, categoryId, description, toDate, fromDate, advancePrice, discountPrice, imageUrl, productName, price, productTypeId, video, discountPercent, stock));
                                                        addedIds.add(productId);
                                                        filterMatchedIds.add(productId);
                                                        Log.e("OMG", "size(numbers) Total_Data3 = " + k + " id = " + productId + " , price = " + price + " , dicount_percentage = " + discountPercent + " , product_name = " + productName + " , cat_filter_Size_number = " + allChild.getJSONObject(l).getString("size(numbers)"));
                                                        Log.e("OMG", "product_id = " + addedIds);


                                                    }

                                                    if ((!parentDataList.contains(productId))) {
                                                        parentDataList.add(objectParentData2);
                                                    }
                                                }
                                            }


                                        } else if (priceMatches.length()>0) {

                                            for (int j2 = 0; j2 < priceMatches.length(); j2++) {
                                                JSONObject objectParentData2 = priceMatches.getJSONObject(j2);
                                                String proId = priceMatches.getJSONObject(j2).getString("id");
                                                if (proId.equalsIgnoreCase(productId)) {
                                                    if (addedIds.contains(productId)) {
                                                        Log.e("OMG", "contains = " + productId);
                                                    } else {
                                                        products.add(new ProductItem(productId, categoryId, description, toDate, fromDate, advancePrice, discountPrice, imageUrl, productName, price, productTypeId, video, discountPercent, stock));
                                                        addedIds.add(productId);
                                                        filterMatchedIds.add(productId);
                                                        Log.e("OMG", "size(numbers) Total_Data2 = " + k + " id = " + productId + " , price = " + price + " , dicount_percentage = " + discountPercent + " , product_name = " + productName + " , cat_filter_Size_number = " + allChild.getJSONObject(l).getString("size(numbers)"));
                                                        Log.e("OMG", "product_id = " + addedIds);


                                                    }

                                                    if ((!parentDataList.contains(productId))) {
                                                        parentDataList.add(objectParentData2);
                                                    }
                                                }
                                            }



                                        } else if (categoriesJson.length()>0) {

                                            for (int j2 = 0; j2 < categoriesJson.length(); j2++) {
                                                JSONObject objectParentData2 = categoriesJson.getJSONObject(j2);
                                                String proId = categoriesJson.getJSONObject(j2).getString("id");
                                                if (proId.equalsIgnoreCase(productId)) {
                                                    if (addedIds.contains(productId)) {
                                                        Log.e("OMG", "contains = " + productId);
                                                    } else {
                                                        products.add(new ProductItem(productId, categoryId, description, toDate, fromDate, advancePrice, discountPrice, imageUrl, productName, price, productTypeId, video, discountPercent, stock));
                                                        addedIds.add(productId);
                                                        filterMatchedIds.add(productId);
                                                        Log.e("OMG", "size(numbers) Total_Data = " + k + " id = " + productId + " , price = " + price + " , dicount_percentage = " + discountPercent + " , product_name = " + productName + " , cat_filter_Size_number = " + allChild.getJSONObject(l).getString("size(numbers)"));
                                                        Log.e("OMG", "product_id = " + addedIds);


                                                    }

                                                    if ((!parentDataList.contains(productId))) {
                                                        parentDataList.add(objectParentData2);
                                                    }
                                                }
                                            }



                                        }else {

                                            // No earlier stage left results in any array, so any
                                            // size(numbers) match is kept.
                                            if (addedIds.contains(productId)) {
                                                Log.e("OMG", "contains = " + productId);
                                            } else {
                                                products.add(new ProductItem(productId, categoryId, description, toDate, fromDate, advancePrice, discountPrice, imageUrl, productName, price, productTypeId, video, discountPercent, stock));
                                                addedIds.add(productId);
                                                filterMatchedIds.add(productId);
                                                Log.e("OMG", "size(numbers) = " + k + " id = " + productId + " , price = " + price + " , dicount_percentage = " + discountPercent + " , product_name = " + productName + " , cat_filter_Size_number = " + allChild.getJSONObject(l).getString("size(numbers)"));
                                                Log.e("OMG", "product_id = " + addedIds);


                                            }

                                            if ((!parentDataList.contains(productId))) {

                                                parentDataList.add(objectParentData);

                                            }
                                        }


                                    }
                                }

                            }

                            // As in the size stage, the att_opt option list is a second route to a
                            // match. It goes through the same restriction and addedIds checks.
                            if (jsonObject.has("att_opt")) {

                                JSONArray attOpt = jsonObject.getJSONArray("att_opt");

                                for (int c = 0; c < attOpt.length(); c++) {
                                    JSONObject objectAttOpt = attOpt.getJSONObject(c);

                                    String attributeName = objectAttOpt.getString("attribute_label");

                                    // The label "size(numbers)" is compared without regard to
                                    // case.
                                    if (attributeName.equalsIgnoreCase("size(numbers)")) {

                                        if (objectAttOpt.has("values")) {

                                            JSONArray variants = objectAttOpt.getJSONArray("values");


                                            for (int d = 0; d < variants.length(); d++) {

                                                Log.e("OMG", "cat_filter_Size_number : " + cat_filter_Size_number.size() + " == " + cat_filter_Size_number.get(k));

                                                if (variants.getJSONObject(d).has("attribute_option_name")) {


                                                    if(variants.getJSONObject(d).getString("attribute_option_name").equalsIgnoreCase(cat_filter_Size_number.get(k))){

                                                        productId = objectParentData.getString("id");
                                                        categoryId = objectParentData.getString("category_id");
                                                        productName = objectParentData.getString("product_name");
                                                        productTypeId = objectParentData.getString("product_type_id");
                                                        description = objectParentData.getString("description");
                                                        price = objectParentData.getString("price");
                                                        discountPrice = objectParentData.getString("discount_price");
                                                        advancePrice = objectParentData.getString("advance_price");
                                                        fromDate = objectParentData.getString("from_date");
                                                        toDate = objectParentData.getString("to_date");
                                                        image = objectParentData.getString("image");
                                                        video = objectParentData.getString("video");
                                                        stock = objectParentData.getString("stock");

                                                        if (objectParentData.has("dicount_percentage")) {
                                                            discountPercent = objectParentData.getString("dicount_percentage");
                                                        } else {
                                                            discountPercent = "0";
                                                        }


                                                        if (image.contains(" ")) {
                                                            image = image.replace(" ", "%20");
                                                        }

                                                        imageUrl = "https://shop.example/store_admin/Images/" + image;

                                                        if (discountMatches.length() > 0) {
                                                            for (int j2 = 0; j2 < discountMatches.length(); j2++) {
                                                                JSONObject objectParentData2 = discountMatches.getJSONObject(j2);
                                                                String proId = discountMatches.getJSONObject(j2).getString("id");
                                                                if (proId.equalsIgnoreCase(productId)) {
                                                                    if (addedIds.contains(productId)) {
                                                                        Log.e("OMG", "contains = " + productId);
                                                                    } else {
                                                                        products.add(new ProductItem(productId, categoryId, description, toDate, fromDate, advancePrice, discountPrice, imageUrl, productName, price, productTypeId, video, discountPercent, stock));
                                                                        addedIds.add(productId);
                                                                        filterMatchedIds.add(productId);
                                                                        Log.e("OMG", "size(numbers) Total_Data3 = " + k + " id = " + productId + " , price = " + price + " , dicount_percentage = " + discountPercent + " , product_name = " + productName + " , cat_filter_Size_number = " + allChild.getJSONObject(d).getString("size(numbers)"));
                                                                        Log.e("OMG", "product_id = " + addedIds);

                                                                    }

                                                                    if ((!parentDataList.contains(productId))) {
                                                                        parentDataList.add(objectParentData2);
                                                                    }
                                                                }
                                                            }


                                                        } else if (priceMatches.length()>0) {

                                                            for (int j2 = 0; j2 < priceMatches.length(); j2++) {
                                                                JSONObject objectParentData2 = priceMatches.getJSONObject(j2);
                                                                String proId = priceMatches.getJSONObject(j2).getString("id");
                                                                if (proId.equalsIgnoreCase(productId)) {
                                                                    if (addedIds.contains(productId)) {
                                                                        Log.e("OMG", "contains = " + productId);
                                                                    } else {
                                                                        products.add(new ProductItem(productId, categoryId, description, toDate, fromDate, advancePrice, discountPrice, imageUrl, productName, price, productTypeId, video, discountPercent, stock));
                                                                        addedIds.add(productId);
                                                                        filterMatchedIds.add(productId);
                                                                        Log.e("OMG", "size(numbers) Total_Data2 = " + k + " id = " + productId + " , price = " + price + " , dicount_percentage = " + discountPercent + " , product_name = " + productName + " , cat_filter_Size_number = " + allChild.getJSONObject(d).getString("size(numbers)"));
                                                                        Log.e("OMG", "product_id = " + addedIds);

                                                                    }

                                                                    if ((!parentDataList.contains(productId))) {
                                                                        parentDataList.add(objectParentData2);
                                                                    }
                                                                }
                                                            }



                                                        }else if (categoriesJson.length()>0) {

                                                            for (int j2 = 0; j2 < categoriesJson.length(); j2++) {
                                                                JSONObject objectParentData2 = categoriesJson.getJSONObject(j2);
                                                                String proId = categoriesJson.getJSONObject(j2).getString("id");
                                                                if (proId.equalsIgnoreCase(productId)) {
                                                                    if (addedIds.contains(productId)) {
                                                                        Log.e("OMG", "contains = " + productId);
                                                                    } else {
                                                                        products.add(new ProductItem(productId, categoryId, description, toDate, fromDate, advancePrice, discountPrice, imageUrl, productName, price, productTypeId, video, discountPercent, stock));
                                                                        addedIds.add(productId);
                                                                        filterMatchedIds.add(productId);
                                                                        Log.e("OMG", "size(numbers) Total_Data = " + k + " id = " + productId + " , price = " + price + " , dicount_percentage = " + discountPercent + " , product_name = " + productName + " , cat_filter_Size_number = " + allChild.getJSONObject(d).getString("size(numbers)"));
                                                                        Log.e("OMG", "product_id = " + addedIds);

                                                                    }

                                                                    if ((!parentDataList.contains(productId))) {
                                                                        parentDataList.add(objectParentData2);
                                                                    }
                                                                }
                                                            }



                                                        }else {

                                                            if (addedIds.contains(productId)) {
                                                                Log.e("OMG", "contains = " + productId);
                                                            } else {
                                                                products.add(new ProductItem(productId, categoryId, description, toDate, fromDate, advancePrice, discountPrice, imageUrl, productName, price, productTypeId, video, discountPercent, stock));
                                                                addedIds.add(productId);
                                                                filterMatchedIds.add(productId);
                                                                Log.e("OMG", "size(numbers) = " + k + " id = " + productId + " , price = " + price + " , dicount_percentage = " + discountPercent + " , product_name = " + productName + " , cat_filter_Size_number = " + allChild.getJSONObject(d).getString("size(numbers)"));
                                                                Log.e("OMG", "product_id = " + addedIds);

                                                            }

                                                            if ((!parentDataList.contains(productId))) {

                                                                parentDataList.add(objectParentData);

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

                        // This block runs per entry inside the loop, like the one in the size
                        // stage.
                        if (products.size() > 0) {
                            hideLoading();
                            productAdapter.d();
                            recyclerView.setAdapter(productAdapter);
                            recyclerView.setVisibility(View.VISIBLE);
                            noProductsText.setVisibility(View.GONE);
                            noProductsImage.setVisibility(View.GONE);
                        } else {
                            Log.e("OMG", "cat_filter_Size_number");
                            hideLoading();
                            recyclerView.setVisibility(View.GONE);
                            noProductsText.setVisibility(View.VISIBLE);
                            noProductsImage.setVisibility(View.VISIBLE);
                        }


                    }


                }

                if (products.size() > 0) {
                    hideLoading();
                    productAdapter.d();
                    recyclerView.setAdapter(productAdapter);
                    recyclerView.setVisibility(View.VISIBLE);
                    noProductsText.setVisibility(View.GONE);
                    noProductsImage.setVisibility(View.GONE);
                } else {
                    Log.e("OMG", "cat_filter_Size_number");
                    hideLoading();
                    recyclerView.setVisibility(View.GONE);
                    noProductsText.setVisibility(View.VISIBLE);
                    noProductsImage.setVisibility(View.VISIBLE);
                }

            }

            // Colour filter; with a size filter active only size-matched products are kept
            if ((cat_filter_Colour.size() > 0)) {
                // filterMatchedIds is not cleared here. It still holds the ids from the last size
                // stage that ran, and the intersection checks below rely on them.
                products.clear();
                addedIds.clear();
                parentDataList.clear();

                Log.e("OMG", "main_array.length() = "+ categories.length());

                for (int j = 0; j < categories.length(); j++) {
                    JSONObject jsonObject = categories.getJSONObject(j);

                    if (jsonObject.has("parentData")) {
                        JSONObject objectParentData = jsonObject.getJSONObject("parentData");
                        JSONArray allChild = jsonObject.getJSONArray("allChild");


                        for (int k = 0; k < cat_filter_Colour.size(); k++) {

                            for (int l = 0; l < allChild.length(); l++) {
                                Log.e("OMG", "cat_filter_Colour : " + cat_filter_Colour.size() + " == " + cat_filter_Colour.get(k));

                                // The child key must be spelled "Color" exactly. The selected
                                // colour is compared to its value without regard to case.
                                if (allChild.getJSONObject(l).has("Color")) {

                                    if (allChild.getJSONObject(l).getString("Color").equalsIgnoreCase(cat_filter_Colour.get(k))) {

                                        productId = objectParentData.getString("id");
                                        categoryId = objectParentData.getString("category_id");
                                        productName = objectParentData.getString("product_name");
                                        productTypeId = objectParentData.getString("product_type_id");
                                        description = objectParentData.getString("description");
                                        price = objectParentData.getString("price");
                                        discountPrice = objectParentData.getString("discount_price");
                                        advancePrice = objectParentData.getString("advance_price");
                                        fromDate = objectParentData.getString("from_date");
                                        toDate = objectParentData.getString("to_date");
                                        image = objectParentData.getString("image");
                                        video = objectParentData.getString("video");
                                        stock = objectParentData.getString("stock");

                                        Log.e("OMG", "id = "+ productId);

                                        if (objectParentData.has("dicount_percentage")) {
                                            discountPercent = objectParentData.getString("dicount_percentage");
                                        } else {
                                            discountPercent = "0";
                                        }


                                        if (image.contains(" ")) {
                                            image = image.replace(" ", "%20");
                                        }

                                        imageUrl = "https://shop.example/store_admin/Images/" + image;

                                        // The colour stage checks attributesJson before the three
                                        // arrays the size stages use; after that the restriction
                                        // order is the same.
                                        if (attributesJson.length() > 0) {
                                            for (int j2 = 0; j2 < attributesJson.length(); j2++) {
                                                JSONObject objectParentData2 = attributesJson.getJSONObject(j2);
                                                String proId = attributesJson.getJSONObject(j2).getString("id");
                                                if (proId.equalsIgnoreCase(productId)) {
                                                    if (addedIds.contains(productId)) {
                                                        Log.e("OMG", "contains = " + productId);
                                                    } else if (cat_filter_Size.size() > 0) {
                                                        if (filterMatchedIds.contains(productId)) {
                                                            products.add(new ProductItem(productId, categoryId, description, toDate, fromDate, advancePrice, discountPrice, imageUrl, productName, price, productTypeId, video, discountPercent, stock));
                                                            addedIds.add(productId);
                                                            Log.e("OMG", "Color Total_Data4= " + k + " id = " + productId + " , price = " + price + " , dicount_percentage = " + discountPercent + " , product_name = " + productName + " , cat_filter_Colour = " + allChild.getJSONObject(l).getString("Color"));
                                                            Log.e("OMG", "product_id = " + addedIds);
                                                        } else {
                                                            Log.e("OMG", "cat_filter_Size = " + cat_filter_Size.size() + " , id = " + productId);
                                                        }
                                                    } else if (cat_filter_Size_number.size() > 0) {
                                                        if (filterMatchedIds.contains(productId)) {
                                                            products.add(new ProductItem(productId, categoryId, description, toDate, fromDate, advancePrice, discountPrice, imageUrl, productName, price, productTypeId, video, discountPercent, stock));
                                                            addedIds.add(productId);
                                                            Log.e("OMG", "Color Total_Data4= " + k + " id = " + productId + " , price = " + price + " , dicount_percentage = " + discountPercent + " , product_name = " + productName + " , cat_filter_Colour = " + allChild.getJSONObject(l).getString("Color"));
                                                            Log.e("OMG", "product_id = " + addedIds);
                                                        } else {
                                                            Log.e("OMG", "cat_filter_Size_number = " + cat_filter_Size_number.size() + " , id = " + productId);
                                                        }
                                                    } else {
                                                        // With neither size filter set, any colour match
                                                        // that passes the restriction is kept.
                                                        products.add(new ProductItem(productId, categoryId, description, toDate, fromDate, advancePrice, discountPrice, imageUrl, productName, price, productTypeId, video, discountPercent, stock));
                                                        addedIds.add(productId);
                                                        Log.e("OMG", "Color Total_Data4= " + k + " id = " + productId + " , price = " + price + " , dicount_percentage = " + discountPercent + " , product_name = " + productName + " , cat_filter_Colour = " + allChild.getJSONObject(l).getString("Color"));
                                                        Log.e("OMG", "product_id = " + addedIds);
                                                    }

                                                    if ((!parentDataList.contains(productId))) {
                                                        parentDataList.add(objectParentData2);
                                                    }
                                                }
                                            }

                                        } else if (discountMatches.length() > 0) {
                                            for (int j2 = 0; j2 < discountMatches.length(); j2++) {
                                                JSONObject objectParentData2 = discountMatches.getJSONObject(j2);
                                                String proId = discountMatches.getJSONObject(j2).getString("id");
                                                if (proId.equalsIgnoreCase(productId)) {
                                                    if (addedIds.contains(productId)) {
                                                        Log.e("OMG", "contains = " + productId);
                                                    } else if (cat_filter_Size.size() > 0) {
                                                        if (filterMatchedIds.contains(productId)) {
                                                            products.add(new ProductItem(productId, categoryId, description, toDate, fromDate, advancePrice, discountPrice, imageUrl, productName, price, productTypeId, video, discountPercent, stock));
                                                            addedIds.add(productId);
                                                            Log.e("OMG", "Color Total_Data4= " + k + " id = " + productId + " , price = " + price + " , dicount_percentage = " + discountPercent + " , product_name = " + productName + " , cat_filter_Colour = " + allChild.getJSONObject(l).getString("Color"));
                                                            Log.e("OMG", "product_id = " + addedIds);
                                                        } else {
                                                            Log.e("OMG", "cat_filter_Size = " + cat_filter_Size.size() + " , id = " + productId);
                                                        }
                                                    } else if (cat_filter_Size_number.size() > 0) {
                                                        if (filterMatchedIds.contains(productId)) {
                                                            products.add(new ProductItem(productId, categoryId, description, toDate, fromDate, advancePrice, discountPrice, imageUrl, productName, price, productTypeId, video, discountPercent, stock));
                                                            addedIds.add(productId);
                                                            Log.e("OMG", "Color Total_Data4= " + k + " id = " + productId + " , price = " + price + " , dicount_percentage = " + discountPercent + " , product_name = " + productName + " , cat_filter_Colour = " + allChild.getJSONObject(l).getString("Color"));
                                                            Log.e("OMG", "product_id = " + addedIds);
                                                        } else {
                                                            Log.e("OMG", "cat_filter_Size_number = " + cat_filter_Size_number.size() + " , id = " + productId);
                                                        }
                                                    } else {
                                                        products.add(new ProductItem(productId, categoryId, description, toDate, fromDate, advancePrice, discountPrice, imageUrl, productName, price, productTypeId, video, discountPercent, stock));
                                                        addedIds.add(productId);
                                                        Log.e("OMG", "Color Total_Data3= " + k + " id = " + productId + " , price = " + price + " , dicount_percentage = " + discountPercent + " , product_name = " + productName + " , cat_filter_Colour = " + allChild.getJSONObject(l).getString("Color"));
                                                        Log.e("OMG", "product_id = " + addedIds);
                                                    }

                                                    if ((!parentDataList.contains(productId))) {
                                                        parentDataList.add(objectParentData2);
                                                    }
                                                }
                                            }

                                        } else if (priceMatches.length() > 0) {
                                            for (int j2 = 0; j2 < priceMatches.length(); j2++) {
                                                JSONObject objectParentData2 = priceMatches.getJSONObject(j2);
                                                String proId = priceMatches.getJSONObject(j2).getString("id");
                                                if (proId.equalsIgnoreCase(productId)) {
                                                    if (addedIds.contains(productId)) {
                                                        Log.e("OMG", "contains = " + productId);
                                                    } else if (cat_filter_Size.size() > 0) {
                                                        if (filterMatchedIds.contains(productId)) {
                                                            products.add(new ProductItem(productId, categoryId, description, toDate, fromDate, advancePrice, discountPrice, imageUrl, productName, price, productTypeId, video, discountPercent, stock));
                                                            addedIds.add(productId);
                                                            Log.e("OMG", "Color Total_Data4= " + k + " id = " + productId + " , price = " + price + " , dicount_percentage = " + discountPercent + " , product_name = " + productName + " , cat_filter_Colour = " + allChild.getJSONObject(l).getString("Color"));
                                                            Log.e("OMG", "product_id = " + addedIds);
                                                        } else {
                                                            Log.e("OMG", "cat_filter_Size = " + cat_filter_Size.size() + " , id = " + productId);
                                                        }
                                                    } else if (cat_filter_Size_number.size() > 0) {
                                                        if (filterMatchedIds.contains(productId)) {
                                                            products.add(new ProductItem(productId, categoryId, description, toDate, fromDate, advancePrice, discountPrice, imageUrl, productName, price, productTypeId, video, discountPercent, stock));
                                                            addedIds.add(productId);
                                                            Log.e("OMG", "Color Total_Data4= " + k + " id = " + productId + " , price = " + price + " , dicount_percentage = " + discountPercent + " , product_name = " + productName + " , cat_filter_Colour = " + allChild.getJSONObject(l).getString("Color"));
                                                            Log.e("OMG", "product_id = " + addedIds);
                                                        } else {
                                                            Log.e("OMG", "cat_filter_Size_number = " + cat_filter_Size_number.size() + " , id = " + productId);
                                                        }
                                                    } else {
                                                        products.add(new ProductItem(productId, categoryId, description, toDate, fromDate, advancePrice, discountPrice, imageUrl, productName, price, productTypeId, video, discountPercent, stock));
                                                        addedIds.add(productId);
                                                        Log.e("OMG", "Color Total_Data2= " + k + " id = " + productId + " , price = " + price + " , dicount_percentage = " + discountPercent + " , product_name = " + productName + " , cat_filter_Colour = " + allChild.getJSONObject(l).getString("Color"));
                                                        Log.e("OMG", "product_id = " + addedIds);
                                                    }

                                                    if ((!parentDataList.contains(productId))) {
                                                        parentDataList.add(objectParentData2);
                                                    }
                                                }
                                            }

                                        } else if (categoriesJson.length() > 0) {
                                            for (int j2 = 0; j2 < categoriesJson.length(); j2++) {
                                                JSONObject objectParentData2 = categoriesJson.getJSONObject(j2);
                                                String proId = categoriesJson.getJSONObject(j2).getString("id");
                                                if (proId.equalsIgnoreCase(productId)) {
                                                    if (addedIds.contains(productId)) {
                                                        Log.e("OMG", "contains = " + productId);
                                                    } else if (cat_filter_Size.size() > 0) {
                                                        if (filterMatchedIds.contains(productId)) {
                                                            products.add(new ProductItem(productId, categoryId, description, toDate, fromDate, advancePrice, discountPrice, imageUrl, productName, price, productTypeId, video, discountPercent, stock));
                                                            addedIds.add(productId);
                                                            Log.e("OMG", "Color Total_Data = " + k + " id = " + productId + " , price = " + price + " , dicount_percentage = " + discountPercent + " , product_name = " + productName + " , cat_filter_Colour = " + allChild.getJSONObject(l).getString("Color"));
                                                            Log.e("OMG", "product_id = " + addedIds);
                                                        } else {
                                                            Log.e("OMG", "cat_filter_Size = " + cat_filter_Size.size() + " , id = " + productId);
                                                        }
                                                    } else if (cat_filter_Size_number.size() > 0) {
                                                        if (filterMatchedIds.contains(productId)) {
                                                            products.add(new ProductItem(productId, categoryId, description, toDate, fromDate, advancePrice, discountPrice, imageUrl, productName, price, productTypeId, video, discountPercent, stock));
                                                            addedIds.add(productId);
                                                            Log.e("OMG", "Color Total_Data = " + k + " id = " + productId + " , price = " + price + " , dicount_percentage = " + discountPercent + " , product_name = " + productName + " , cat_filter_Colour = " + allChild.getJSONObject(l).getString("Color"));
                                                            Log.e("OMG", "product_id = " + addedIds);
                                                        } else {
                                                            Log.e("OMG", "cat_filter_Size_number = " + cat_filter_Size_number.size() + " , id = " + productId);
                                                        }
                                                    } else {
                                                        products.add(new ProductItem(productId, categoryId, description, toDate, fromDate, advancePrice, discountPrice, imageUrl, productName, price, productTypeId, video, discountPercent, stock));
                                                        addedIds.add(productId);
                                                        Log.e("OMG", "Color Total_Data= " + k + " id = " + productId + " , price = " + price + " , dicount_percentage = " + discountPercent + " , product_name = " + productName + " , cat_filter_Colour = " + allChild.getJSONObject(l).getString("Color"));
                                                        Log.e("OMG", "product_id = " + addedIds);
                                                    }

                                                    if ((!parentDataList.contains(productId))) {
                                                        parentDataList.add(objectParentData2);
                                                    }
                                                }
                                            }

                                        } else {

                                            // No restricting array holds anything here. The only
                                            // remaining limit is the size intersection, when a
                                            // size filter is set.
                                            if (addedIds.contains(productId)) {
                                                Log.e("OMG", "contains = " + productId);
                                            } else if (cat_filter_Size.size() > 0) {
                                                if (filterMatchedIds.contains(productId)) {
                                                    parentDataList.add(objectParentData);
                                                    products.add(new ProductItem(productId, categoryId, description, toDate, fromDate, advancePrice, discountPrice, imageUrl, productName, price, productTypeId, video, discountPercent, stock));
                                                    addedIds.add(productId);
                                                    Log.e("OMG", "Color 22 = " + k + " id = " + productId + " , price = " + price + " , dicount_percentage = " + discountPercent + " , product_name = " + productName + " , cat_filter_Colour = " + allChild.getJSONObject(l).getString("Color"));
                                                    Log.e("OMG", "product_id = " + addedIds);
                                                } else {
                                                    Log.e("OMG", "cat_filter_Size = " + cat_filter_Size.size() + " , id = " + productId);
                                                }
                                            } else if (cat_filter_Size_number.size() > 0) {
                                                if (filterMatchedIds.contains(productId)) {
                                                    parentDataList.add(objectParentData);
                                                    products.add(new ProductItem(productId, categoryId, description, toDate, fromDate, advancePrice, discountPrice, imageUrl, productName, price, productTypeId, video, discountPercent, stock));
                                                    addedIds.add(productId);
                                                    Log.e("OMG", "Color 22 = " + k + " id = " + productId + " , price = " + price + " , dicount_percentage = " + discountPercent + " , product_name = " + productName + " , cat_filter_Colour = " + allChild.getJSONObject(l).getString("Color"));
                                                    Log.e("OMG", "product_id = " + addedIds);
                                                } else {
                                                    Log.e("OMG", "cat_filter_Size_number = " + cat_filter_Size_number.size() + " , id = " + productId);
                                                }
                                            } else {
                                                products.add(new ProductItem(productId, categoryId, description, toDate, fromDate, advancePrice, discountPrice, imageUrl, productName, price, productTypeId, video, discountPercent, stock));
                                                addedIds.add(productId);
                                                Log.e("OMG", "Color = " + k + " id = " + productId + " , price = " + price + " , dicount_percentage = " + discountPercent + " , product_name = " + productName + " , cat_filter_Colour = " + allChild.getJSONObject(l).getString("Color"));
                                                Log.e("OMG", "product_id = " + addedIds);
                                            }

                                            if ((!parentDataList.contains(productId))) {

                                                parentDataList.add(objectParentData);

                                            }
                                        }


                                    }

                                }

                            }

                            // A second route to a colour match is the att_opt option list labelled
                            // "Color", compared without regard to case. It follows the same
                            // restriction and intersection rules as above.
                            if (jsonObject.has("att_opt")) {

                                JSONArray attOpt = jsonObject.getJSONArray("att_opt");

                                for (int c = 0; c < attOpt.length(); c++) {
                                    JSONObject objectAttOpt = attOpt.getJSONObject(c);

                                    if (objectAttOpt.getString("attribute_label").equalsIgnoreCase("Color")) {

                                        if (objectAttOpt.has("values")) {

                                            JSONArray variants = objectAttOpt.getJSONArray("values");


                                            for (int d = 0; d < variants.length(); d++) {

                                                Log.e("OMG", "cat_filter_Colour : " + cat_filter_Colour.size() + " == " + cat_filter_Colour.get(k));

                                                if (variants.getJSONObject(d).has("attribute_option_name")) {


                                                    if(variants.getJSONObject(d).getString("attribute_option_name").equalsIgnoreCase(cat_filter_Colour.get(k))){

                                                        productId = objectParentData.getString("id");
                                                        categoryId = objectParentData.getString("category_id");
                                                        productName = objectParentData.getString("product_name");
                                                        productTypeId = objectParentData.getString("product_type_id");
                                                        description = objectParentData.getString("description");
                                                        price = objectParentData.getString("price");
                                                        discountPrice = objectParentData.getString("discount_price");
                                                        advancePrice = objectParentData.getString("advance_price");
                                                        fromDate = objectParentData.getString("from_date");
                                                        toDate = objectParentData.getString("to_date");
                                                        image = objectParentData.getString("image");
                                                        video = objectParentData.getString("video");
                                                        stock = objectParentData.getString("stock");

                                                        Log.e("OMG", "id = "+ productId);

                                                        if (objectParentData.has("dicount_percentage")) {
                                                            discountPercent = objectParentData.getString("dicount_percentage");
                                                        } else {
                                                            discountPercent = "0";
                                                        }


                                                        if (image.contains(" ")) {
                                                            image = image.replace(" ", "%20");
                                                        }

                                                        imageUrl = "https://shop.example/store_admin/Images/" + image;

                                                        if (attributesJson.length() > 0) {
                                                            for (int j2 = 0; j2 < attributesJson.length(); j2++) {
                                                                JSONObject objectParentData2 = attributesJson.getJSONObject(j2);
                                                                String proId = attributesJson.getJSONObject(j2).getString("id");
                                                                if (proId.equalsIgnoreCase(productId)) {
                                                                    if (addedIds.contains(productId)) {
                                                                        Log.e("OMG", "contains = " + productId);
                                                                    } else if (cat_filter_Size.size() > 0) {
                                                                        if (filterMatchedIds.contains(productId)) {
                                                                            products.add(new ProductItem(productId, categoryId, description, toDate, fromDate, advancePrice, discountPrice, imageUrl, productName, price, productTypeId, video, discountPercent, stock));
                                                                            addedIds.add(productId);
                                                                            Log.e("OMG", "Color Total_Data4= " + k + " id = " + productId + " , price = " + price + " , dicount_percentage = " + discountPercent + " , product_name = " + productName + " , cat_filter_Colour = " + allChild.getJSONObject(d).getString("Color"));
                                                                            Log.e("OMG", "product_id = " + addedIds);
                                                                        } else {
                                                                            Log.e("OMG", "cat_filter_Size = " + cat_filter_Size.size() + " , id = " + productId);
                                                                        }
                                                                    } else if (cat_filter_Size_number.size() > 0) {
                                                                        if (filterMatchedIds.contains(productId)) {
                                                                            products.add(new ProductItem(productId, categoryId, description, toDate, fromDate, advancePrice, discountPrice, imageUrl, productName, price, productTypeId, video, discountPercent, stock));
                                                                            addedIds.add(productId);
                                                                            Log.e("OMG", "Color Total_Data4= " + k + " id = " + productId + " , price = " + price + " , dicount_percentage = " + discountPercent + " , product_name = " + productName + " , cat_filter_Colour = " + allChild.getJSONObject(d).getString("Color"));
                                                                            Log.e("OMG", "product_id = " + addedIds);
                                                                        } else {
                                                                            Log.e("OMG", "cat_filter_Size_number = " + cat_filter_Size_number.size() + " , id = " + productId);
                                                                        }
                                                                    } else {
                                                                        products.add(new ProductItem(productId, categoryId, description, toDate, fromDate, advancePrice, discountPrice, imageUrl, productName, price, productTypeId, video, discountPercent, stock));
                                                                        addedIds.add(productId);
                                                                        Log.e("OMG", "Color Total_Data4= " + k + " id = " + productId + " , price = " + price + " , dicount_percentage = " + discountPercent + " , product_name = " + productName + " , cat_filter_Colour = " + allChild.getJSONObject(d).getString("Color"));
                                                                        Log.e("OMG", "product_id = " + addedIds);
                                                                    }

                                                                    if ((!parentDataList.contains(productId))) {
                                                                        parentDataList.add(objectParentData2);
                                                                    }
                                                                }
                                                            }

                                                        } else if (discountMatches.length() > 0) {
                                                            for (int j2 = 0; j2 < discountMatches.length(); j2++) {
                                                                JSONObject objectParentData2 = discountMatches.getJSONObject(j2);
                                                                String proId = discountMatches.getJSONObject(j2).getString("id");
                                                                if (proId.equalsIgnoreCase(productId)) {
                                                                    if (addedIds.contains(productId)) {
                                                                        Log.e("OMG", "contains = " + productId);
                                                                    } else if (cat_filter_Size.size() > 0) {
                                                                        if (filterMatchedIds.contains(productId)) {
                                                                            products.add(new ProductItem(productId, categoryId, description, toDate, fromDate, advancePrice, discountPrice, imageUrl, productName, price, productTypeId, video, discountPercent, stock));
                                                                            addedIds.add(productId);
                                                                            Log.e("OMG", "Color Total_Data4= " + k + " id = " + productId + " , price = " + price + " , dicount_percentage = " + discountPercent + " , product_name = " + productName + " , cat_filter_Colour = " + allChild.getJSONObject(d).getString("Color"));
                                                                            Log.e("OMG", "product_id = " + addedIds);
                                                                        } else {
                                                                            Log.e("OMG", "cat_filter_Size = " + cat_filter_Size.size() + " , id = " + productId);
                                                                        }
                                                                    } else if (cat_filter_Size_number.size() > 0) {
                                                                        if (filterMatchedIds.contains(productId)) {
                                                                            products.add(new ProductItem(productId, categoryId, description, toDate, fromDate, advancePrice, discountPrice, imageUrl, productName, price, productTypeId, video, discountPercent, stock));
                                                                            addedIds.add(productId);
                                                                            Log.e("OMG", "Color Total_Data4= " + k + " id = " + productId + " , price = " + price + " , dicount_percentage = " + discountPercent + " , product_name = " + productName + " , cat_filter_Colour = " + allChild.getJSONObject(d).getString("Color"));
                                                                            Log.e("OMG", "product_id = " + addedIds);
                                                                        } else {
                                                                            Log.e("OMG", "cat_filter_Size_number = " + cat_filter_Size_number.size() + " , id = " + productId);
                                                                        }
                                                                    } else {
                                                                        products.add(new ProductItem(productId, categoryId, description, toDate, fromDate, advancePrice, discountPrice, imageUrl, productName, price, productTypeId, video, discountPercent, stock));
                                                                        addedIds.add(productId);
                                                                        Log.e("OMG", "Color Total_Data3= " + k + " id = " + productId + " , price = " + price + " , dicount_percentage = " + discountPercent + " , product_name = " + productName + " , cat_filter_Colour = " + allChild.getJSONObject(d).getString("Color"));
                                                                        Log.e("OMG", "product_id = " + addedIds);
                                                                    }

                                                                    if ((!parentDataList.contains(productId))) {
                                                                        parentDataList.add(objectParentData2);
                                                                    }
                                                                }
                                                            }

                                                        } else if (priceMatches.length() > 0) {
                                                            for (int j2 = 0; j2 < priceMatches.length(); j2++) {
                                                                JSONObject objectParentData2 = priceMatches.getJSONObject(j2);
                                                                String proId = priceMatches.getJSONObject(j2).getString("id");
                                                                if (proId.equalsIgnoreCase(productId)) {
                                                                    if (addedIds.contains(productId)) {
                                                                        Log.e("OMG", "contains = " + productId);
                                                                    } else if (cat_filter_Size.size() > 0) {
                                                                        if (filterMatchedIds.contains(productId)) {
                                                                            products.add(new ProductItem(productId, categoryId, description, toDate, fromDate, advancePrice, discountPrice, imageUrl, productName, price, productTypeId, video, discountPercent, stock));
                                                                            addedIds.add(productId);
                                                                            Log.e("OMG", "Color Total_Data4= " + k + " id = " + productId + " , price = " + price + " , dicount_percentage = " + discountPercent + " , product_name = " + productName + " , cat_filter_Colour = " + allChild.getJSONObject(d).getString("Color"));
                                                                            Log.e("OMG", "product_id = " + addedIds);
                                                                        } else {
                                                                            Log.e("OMG", "cat_filter_Size = " + cat_filter_Size.size() + " , id = " + productId);
                                                                        }
                                                                    } else if (cat_filter_Size_number.size() > 0) {
                                                                        if (filterMatchedIds.contains(productId)) {
                                                                            products.add(new ProductItem(productId, categoryId, description, toDate, fromDate, advancePrice, discountPrice, imageUrl, productName, price, productTypeId, video, discountPercent, stock));
                                                                            addedIds.add(productId);
                                                                            Log.e("OMG", "Color Total_Data4= " + k + " id = " + productId + " , price = " + price + " , dicount_percentage = " + discountPercent + " , product_name = " + productName + " , cat_filter_Colour = " + allChild.getJSONObject(d).getString("Color"));
                                                                            Log.e("OMG", "product_id = " + addedIds);
                                                                        } else {
                                                                            Log.e("OMG", "cat_filter_Size_number = " + cat_filter_Size_number.size() + " , id = " + productId);
                                                                        }
                                                                    } else {
                                                                        products.add(new ProductItem(productId, categoryId, description, toDate, fromDate, advancePrice, discountPrice, imageUrl, productName, price, productTypeId, video, discountPercent, stock));
                                                                        addedIds.add(productId);
                                                                        Log.e("OMG", "Color Total_Data2= " + k + " id = " + productId + " , price = " + price + " , dicount_percentage = " + discountPercent + " , product_name = " + productName + " , cat_filter_Colour = " + allChild.getJSONObject(d).getString("Color"));
                                                                        Log.e("OMG", "product_id = " + addedIds);
                                                                    }

                                                                    if ((!parentDataList.contains(productId))) {
                                                                        parentDataList.add(objectParentData2);
                                                                    }
                                                                }
                                                            }

                                                        } else if (categoriesJson.length() > 0) {
                                                            for (int j2 = 0; j2 < categoriesJson.length(); j2++) {
                                                                JSONObject objectParentData2 = categoriesJson.getJSONObject(j2);
                                                                String proId = categoriesJson.getJSONObject(j2).getString("id");
                                                                if (proId.equalsIgnoreCase(productId)) {
                                                                    if (addedIds.contains(productId)) {
                                                                        Log.e("OMG", "contains = " + productId);
                                                                    } else if (cat_filter_Size.size() > 0) {
                                                                        if (filterMatchedIds.contains(productId)) {
                                                                            products.add(new ProductItem(productId, categoryId, description, toDate, fromDate, advancePrice, discountPrice, imageUrl, productName, price, productTypeId, video, discountPercent, stock));
                                                                            addedIds.add(productId);
                                                                            Log.e("OMG", "Color Total_Data = " + k + " id = " + productId + " , price = " + price + " , dicount_percentage = " + discountPercent + " , product_name = " + productName + " , cat_filter_Colour = " + allChild.getJSONObject(d).getString("Color"));
                                                                            Log.e("OMG", "product_id = " + addedIds);
                                                                        } else {
                                                                            Log.e("OMG", "cat_filter_Size = " + cat_filter_Size.size() + " , id = " + productId);
                                                                        }
                                                                    } else if (cat_filter_Size_number.size() > 0) {
                                                                        if (filterMatchedIds.contains(productId)) {
                                                                            products.add(new ProductItem(productId, categoryId, description, toDate, fromDate, advancePrice, discountPrice, imageUrl, productName, price, productTypeId, video, discountPercent, stock));
                                                                            addedIds.add(productId);
                                                                            Log.e("OMG", "Color Total_Data = " + k + " id = " + productId + " , price = " + price + " , dicount_percentage = " + discountPercent + " , product_name = " + productName + " , cat_filter_Colour = " + allChild.getJSONObject(d).getString("Color"));
                                                                            Log.e("OMG", "product_id = " + addedIds);
                                                                        } else {
                                                                            Log.e("OMG", "cat_filter_Size_number = " + cat_filter_Size_number.size() + " , id = " + productId);
                                                                        }
                                                                    } else {
                                                                        products.add(new ProductItem(productId, categoryId, description, toDate, fromDate, advancePrice, discountPrice, imageUrl, productName, price, productTypeId, video, discountPercent, stock));
                                                                        addedIds.add(productId);
                                                                        Log.e("OMG", "Color Total_Data= " + k + " id = " + productId + " , price = " + price + " , dicount_percentage = " + discountPercent + " , product_name = " + productName + " , cat_filter_Colour = " + allChild.getJSONObject(d).getString("Color"));
                                                                        Log.e("OMG", "product_id = " + addedIds);
                                                                    }

                                                                    if ((!parentDataList.contains(productId))) {
                                                                        parentDataList.add(objectParentData2);
                                                                    }
                                                                }
                                                            }

                                                        } else {

                                                            if (addedIds.contains(productId)) {
                                                                Log.e("OMG", "contains = " + productId);
                                                            } else if (cat_filter_Size.size() > 0) {
                                                                if (filterMatchedIds.contains(productId)) {
                                                                    parentDataList.add(objectParentData);
                                                                    products.add(new ProductItem(productId, categoryId, description, toDate, fromDate, advancePrice, discountPrice, imageUrl, productName, price, productTypeId, video, discountPercent, stock));
                                                                    addedIds.add(productId);
                                                                    Log.e("OMG", "Color 22 = " + k + " id = " + productId + " , price = " + price + " , dicount_percentage = " + discountPercent + " , product_name = " + productName + " , cat_filter_Colour = " + allChild.getJSONObject(d).getString("Color"));
                                                                    Log.e("OMG", "product_id = " + addedIds);
                                                                } else {
                                                                    Log.e("OMG", "cat_filter_Size = " + cat_filter_Size.size() + " , id = " + productId);
                                                                }
                                                            } else if (cat_filter_Size_number.size() > 0) {
                                                                if (filterMatchedIds.contains(productId)) {
                                                                    parentDataList.add(objectParentData);
                                                                    products.add(new ProductItem(productId, categoryId, description, toDate, fromDate, advancePrice, discountPrice, imageUrl, productName, price, productTypeId, video, discountPercent, stock));
                                                                    addedIds.add(productId);
                                                                    Log.e("OMG", "Color 22 = " + k + " id = " + productId + " , price = " + price + " , dicount_percentage = " + discountPercent + " , product_name = " + productName + " , cat_filter_Colour = " + allChild.getJSONObject(d).getString("Color"));
                                                                    Log.e("OMG", "product_id = " + addedIds);
                                                                } else {
                                                                    Log.e("OMG", "cat_filter_Size_number = " + cat_filter_Size_number.size() + " , id = " + productId);
                                                                }
                                                            } else {
                                                                products.add(new ProductItem(productId, categoryId, description, toDate, fromDate, advancePrice, discountPrice, imageUrl, productName, price, productTypeId, video, discountPercent, stock));
                                                                addedIds.add(productId);
                                                                Log.e("OMG", "Color = " + k + " id = " + productId + " , price = " + price + " , dicount_percentage = " + discountPercent + " , product_name = " + productName + " , cat_filter_Colour = " + allChild.getJSONObject(d).getString("Color"));
                                                                Log.e("OMG", "product_id = " + addedIds);
                                                            }

                                                            if ((!parentDataList.contains(productId))) {

                                                                parentDataList.add(objectParentData);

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

                        // This block runs per entry inside the loop, like the ones in the size
                        // stages.
                        if (products.size() > 0) {
                            hideLoading();
                            productAdapter.d();
                            recyclerView.setAdapter(productAdapter);
                            recyclerView.setVisibility(View.VISIBLE);
                            noProductsText.setVisibility(View.GONE);
                            noProductsImage.setVisibility(View.GONE);
                        } else {
                            Log.e("OMG", "cat_filter_Colour");
                            hideLoading();
                            recyclerView.setVisibility(View.GONE);
                            noProductsText.setVisibility(View.VISIBLE);
                            noProductsImage.setVisibility(View.VISIBLE);
                        }


                    }


                }


            }

            // This update runs whichever stages ran. When no filter at all was given, products was
            // cleared at the start and never refilled, so the empty state is shown here.
            if (products.size() > 0) {
                hideLoading();
                productAdapter.d();
                recyclerView.setAdapter(productAdapter);
                recyclerView.setVisibility(View.VISIBLE);
                noProductsText.setVisibility(View.GONE);
                noProductsImage.setVisibility(View.GONE);
            } else {
                hideLoading();
                recyclerView.setVisibility(View.GONE);
                noProductsText.setVisibility(View.VISIBLE);
                noProductsImage.setVisibility(View.VISIBLE);
            }

            // No filter selected at all: load the full list again
            if (AppSession.getInstance().viewedProducts.size() <= 0 &&
                    AppSession.getInstance().sortOptions.size() <= 0 &&
                    AppSession.getInstance().attributeValues.size() <= 0 &&
                    AppSession.getInstance().favourites.size() <= 0 &&
                    AppSession.getInstance().lastCouponCode.equalsIgnoreCase("null") &&
                    AppSession.getInstance().lastAddressId.equalsIgnoreCase("null") &&
                    AppSession.getInstance().lastShippingId.equalsIgnoreCase("null")) {
                // This runs after the view update above, so anything loadCategories changes comes
                // after the display made here.
                loadCategories();
            }


        } catch (Exception ex) {
            // Any exception inside the try ends the run here with only a stack trace. products may
            // be half built, and the view keeps whatever the last display block set. If no display
            // block ran, the loading dialog stays as it was, because hideLoading is called only
            // from those blocks.
            ex.printStackTrace();
        }


    }

}
