/*
 * Shows one product page: onCreate resolves the product_id extra to an entry of the cached
 * all-products array, or fetches that array first, and showProduct then fills the name, texts,
 * stock, gallery, attribute pickers, specification lists, reviews and offer count-down from the
 * entry's parentData. Each attribute pick from AttributeAdapter2 or AttributeBottomSheet goes
 * through selectAttribute, which records colour or size, rebuilds the attribute array and looks up
 * the matching variant to refresh stock. Add to cart and Buy now both pass through chosenProduct,
 * which picks the parent or the matching variant and stops on missing picks or zero stock.
 * Requests answer by tag, string bodies in onSuccess2 and JSON bodies in onSuccess3. The static
 * fields outlive the page, so onCreate resets them and onDestroy releases the views it owns.
 */
package com.Syvelix.UserApp.Activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.Syvelix.UserApp.R;

import app.adapter.AttributeAdapter2;
import app.adapter.ProductListAdapter;
import app.adapter.ReviewAdapter;
import app.adapter.SpecificationAdapter;
import app.adapter.SpecificationAdapter2;
import app.common.model.ReviewItem;
import app.common.model.SpecificationItem;
import app.listener.TaggedCallback;
import app.listener.UserCallback;
import app.model.AttributeItem;
import app.model.BannerItem;
import app.model.DescriptionItem;
import app.model.GalleryItem;
import app.network.ApiRequestHolder;
import app.network.LoginApiCall;
import app.network.RegisterApiCall;
import app.state.AppSession;
import app.state.GuestSession;
import app.ui.api.ApiUrls;
import app.ui.category.AttributeBottomSheet;
import app.ui.dialog.LoadingDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The product page, opened with the extras product_id (a product's or a variant's id) and
 * single_product_form (the screen it was opened from). The product is taken from the all-products
 * list cached in AppSession.categoryList, which is fetched again when it lacks the product; its
 * reviews come from productReviewsUrl. The gallery (relatedProducts in ProductListAdapter, with
 * the same links in bannerItems for the full-screen singlepro_imageActivity) carries the wishlist
 * hearts. Variants are chosen through AttributeAdapter2 and AttributeBottomSheet: a chosen colour
 * sets selectedColour to "1", a chosen Size sets selectedSize to "2" and a chosen size(numbers)
 * sets it to "3", as WishlistAddClickListener2 reads them.
 */
public class SingleProductActivity extends AppCompatActivity implements UserCallback, TaggedCallback,
        ProductListAdapter.ProductImageListener, AttributeAdapter2.AttributeListener,
        AttributeBottomSheet.AttributeSelectionListener {

    /**
     * Rebuilt together with relatedProducts in showProduct, so index i in both lists names the
     * same url; each entry starts with the flag "false".
     */
    public static ArrayList<BannerItem> bannerItems = new ArrayList<>();
    // Names of the attributes chosen so far.
    public static List<String> attributeList2 = new ArrayList<>();
    public static String overrideProductId = "null";
    // The wishlisted variant of this product, or "null".
    public static String selectedProductId = "null";
    /**
     * Set in onCreate and static; onDestroy nulls them only while they still hold this page's
     * views, so a later page's views are left alone.
     */
    public static LinearLayout optionsLayout, specificationLayout;
    /**
     * Static so showCartCount can run without an instance; it is null when no page holds it, and
     * showCartCount then does nothing.
     */
    public static TextView cartCountText;

    public ImageView backButton;
    public RelativeLayout cartLayout;
    public TextView titleText, productName2, shortDescriptionText, offerPriceText, priceText, timerText, stockText, descriptionText;
    public RecyclerView imageRecycler, attributeRecycler, optionsRecycler, specificationRecycler, reviewRecycler;
    public LinearLayout reviewLayout;
    public Button addCartButton, buyNowButton;
    public LoadingDialog progressDialog;

    /**
     * productId starts as the extra, which may be a variant id, and findProduct replaces it with
     * the parent id; singleProductForm is only logged.
     */
    public String productId, singleProductForm;
    // The product's parentData as text; "null" until the product is found.
    public String productDetails = "null";
    /**
     * productTypeId "2" marks a product with variants, for which chosenProduct demands every
     * attribute pick; offerTime becomes "VISIBLE" only inside the offer window and is passed to
     * the order summary as offer_time.
     */
    public String productTypeId = "null", wishlistType = "null", offerTime = "GONE";
    /**
     * colorApi and sizeApi hold the option names that findChild compares with the variants; Size
     * and size(numbers) share sizeApi, so a pick of either overwrites the other.
     */
    public String selectedColour = "null", selectedSize = "null", colorApi = "null", sizeApi = "null";
    /**
     * These three are set together by a successful findProduct and are null before it, so
     * showProduct, findChild and chosenProduct must only run after one.
     */
    public JSONObject parentData;
    public JSONArray allChild, attOpt;
    // The chosen attributes as [{att_name, att_opt_name}], sent with the cart and wishlist requests.
    public JSONArray attribute = new JSONArray();
    /**
     * The att_opt labels in order; chosenProduct requires each of them to be in attributeList2.
     */
    public List<String> attributesLabels = new ArrayList<>();
    /**
     * Ids of this product's wishlisted variants, refilled on each viewUserWishlist response.
     */
    public List<String> selectedWishlistIds = new ArrayList<>();
    public ArrayList<AttributeItem> attributeItems2 = new ArrayList<>();
    public AttributeAdapter2 attributeAdapter;
    /**
     * The gallery items, each carrying the parent id and the heart flag.
     */
    public ArrayList<GalleryItem> relatedProducts = new ArrayList<>();
    public ProductListAdapter relatedProductAdapter;
    public ArrayList<ReviewItem> reviews = new ArrayList<>();
    /**
     * Kept so onDestroy can stop the ticking once the page is gone.
     */
    private CountDownTimer offerTimer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_product);

        Intent intent = getIntent();
        // A missing extra leaves productId null, so no entry matches and the page takes the fetch
        // path.
        productId = intent.getStringExtra("product_id");
        singleProductForm = intent.getStringExtra("single_product_form");
        Log.e("OMG", "product_id = " + productId + " , single_product_form = " + singleProductForm);

        backButton = findViewById(R.id.single_back);
        titleText = findViewById(R.id.single_title);
        cartLayout = findViewById(R.id.single_cart);
        cartCountText = findViewById(R.id.single_cart_count);
        imageRecycler = findViewById(R.id.single_image_recycle);
        productName2 = findViewById(R.id.single_product_name);
        shortDescriptionText = findViewById(R.id.single_short_description);
        offerPriceText = findViewById(R.id.single_offer_price);
        priceText = findViewById(R.id.single_price);
        timerText = findViewById(R.id.single_timer);
        stockText = findViewById(R.id.single_stock);
        attributeRecycler = findViewById(R.id.single_attributes_recycle);
        descriptionText = findViewById(R.id.single_description);
        optionsLayout = findViewById(R.id.single_options_layout);
        optionsRecycler = findViewById(R.id.single_options_recycle);
        specificationLayout = findViewById(R.id.single_specification_layout);
        specificationRecycler = findViewById(R.id.single_specification_recycle);
        reviewLayout = findViewById(R.id.single_review_layout);
        reviewRecycler = findViewById(R.id.single_review_recycle);
        addCartButton = findViewById(R.id.single_add_cart);
        buyNowButton = findViewById(R.id.single_buy_now);
        progressDialog = new LoadingDialog(this);

        // The gallery scrolls sideways; the other lists stack vertically.
        imageRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        attributeRecycler.setLayoutManager(new LinearLayoutManager(this));
        optionsRecycler.setLayoutManager(new LinearLayoutManager(this));
        specificationRecycler.setLayoutManager(new LinearLayoutManager(this));
        reviewRecycler.setLayoutManager(new LinearLayoutManager(this));

        // A new page starts with no attribute chosen.
        AttributeBottomSheet.resetSelections();
        // These fields are static, so without the clearing a previous product page's picks,
        // gallery and wishlisted variant would carry into this one.
        attributeList2.clear();
        bannerItems.clear();
        selectedProductId = "null";
        // The badge starts from the session's cart count and is raised again after each successful
        // add.
        showCartCount(AppSession.instance.cartQuantity);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // CartActivity keeps this page's badge in step while cartOpenedFrom names this screen.
        cartLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppSession.instance.cartOpenedFrom = "SingleProductActivity";
                startActivity(new Intent(SingleProductActivity.this, CartActivity.class));
            }
        });

        addCartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addToCart();
            }
        });

        buyNowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buyNow();
            }
        });

        // The cached all-products list is used when it holds the product; otherwise it is fetched.
        if (findProduct(AppSession.instance.categoryList)) {
            // findProduct has already set parentData, allChild and attOpt and turned productId
            // into the parent id, which showProduct relies on.
            showProduct();
        } else if (isInternet()) {
            showProgress();
            // The reply comes back to onSuccess2 under the tag "getallproducts", or to onError,
            // and either one hides the progress dialog.
            new ApiRequestHolder(this, this, "getallproducts", ApiUrls.getAllProductsUrl);
        } else {
            // Nothing retries; the page stays empty until it is opened again.
            Toast.makeText(this, "Cannot connect to Internet! Please check your internet connection.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Finds the product whose parentData id, or one of whose allChild ids, is productId, and keeps
     * its parts. productId becomes the parent's id.
     */
    public final boolean findProduct(JSONArray products) {
        // A JSONException on any entry, such as a missing parentData, allChild, att_opt or id,
        // ends the whole search with false, even if a later entry would match.
        try {
            for (int i = 0; i < products.length(); i++) {
                JSONObject product = products.getJSONObject(i);
                JSONObject data = product.getJSONObject("parentData");
                JSONArray children = product.getJSONArray("allChild");
                // An entry matches on its own id or on any child's id; for example, productId "57"
                // held by a child of parent "12" matches, and productId becomes "12".
                boolean found = data.getString("id").equals(productId);
                for (int j = 0; j < children.length(); j++) {
                    found = found || children.getJSONObject(j).getString("id").equals(productId);
                }
                if (found) {
                    parentData = data;
                    allChild = children;
                    // att_opt is read only for the matched entry, and when it is missing, false is
                    // returned even though the product was found.
                    attOpt = product.getJSONArray("att_opt");
                    // From here on, reviews, wishlist rows and the cart's parentId all use the
                    // parent id.
                    productId = data.getString("id");
                    return true;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Fills the page in order; the broad catch means any missing key, unparsable date or
     * non-integer price stops the remaining steps without a message, leaving later sections as
     * they were.
     */
    public final void showProduct() {
        try {
            // Set first, so chosenProduct treats the product as loaded even if a later step here
            // throws.
            productDetails = parentData.toString();
            productTypeId = parentData.getString("product_type_id");
            wishlistType = productTypeId;
            String productName = parentData.getString("product_name");
            String price = parentData.getString("price");
            String discountPrice = parentData.getString("discount_price");
            String fromDate = parentData.getString("from_date");
            String toDate = parentData.getString("to_date");
            String description = parentData.getString("description");
            String shortDescription = parentData.getString("short_description");
            String image = parentData.getString("image");
            String video = parentData.getString("video");

            titleText.setText(productName);
            productName2.setText(productName);
            // Empty fields arrive as the text "null" and are shown blank.
            shortDescriptionText.setText(shortDescription.equals("null") ? "" : shortDescription);
            // The description is HTML and is rendered as styled text.
            descriptionText.setText(description.equals("null") ? "" : Html.fromHtml(description));
            showStock(parentData.getString("stock"));

            // The gallery: the product image, then its video link when it has one.
            relatedProducts.clear();
            bannerItems.clear();
            ArrayList<String> urls = new ArrayList<>();
            // Spaces in the image file name are escaped so the joined url stays valid.
            urls.add(ApiUrls.adminImagesUrl + image.replace(" ", "%20"));
            if (!video.equals("null")) {
                urls.add(video);
            }
            for (int i = 0; i < urls.size(); i++) {
                // Every gallery item gets the same id and heart state, since the heart belongs to
                // the product, not to the picture.
                relatedProducts.add(new GalleryItem(productId, urls.get(i), "1",
                        AppSession.instance.wishlistIds.contains(productId) ? "true" : "false"));
                bannerItems.add(new BannerItem(urls.get(i), "false"));
            }
            relatedProductAdapter = new ProductListAdapter(this, relatedProducts);
            relatedProductAdapter.setListener(this);
            imageRecycler.setAdapter(relatedProductAdapter);

            attributeItems2.clear();
            attributesLabels.clear();
            // One AttributeItem per att_opt entry, in order, so an adapter position is also an
            // index into attributeItems2 and attributesLabels.
            for (int i = 0; i < attOpt.length(); i++) {
                JSONObject option = attOpt.getJSONObject(i);
                String label = option.getString("attribute_label");
                attributesLabels.add(label);
                // A copy of the options: AttributeBottomSheet.resetSelections empties the array the
                // sheet was given, which must not be the cached list's own.
                attributeItems2.add(new AttributeItem(option.getString("attribute_id"), label,
                        option.getString("attribute_input"), new JSONArray(option.getJSONArray("values").toString())));
            }
            attributeAdapter = new AttributeAdapter2(this, attributeItems2);
            attributeAdapter.setListener(this);
            attributeRecycler.setAdapter(attributeAdapter);

            // Lines of the form "title::info"; the adapters hide their section for other text.
            ArrayList<DescriptionItem> descriptionItems = new ArrayList<>();
            // The description feeds both the HTML text above and this options list, one
            // DescriptionItem per line.
            for (String line : description.split("\n")) {
                descriptionItems.add(new DescriptionItem(line));
            }
            optionsRecycler.setAdapter(new SpecificationAdapter(this, descriptionItems));
            ArrayList<SpecificationItem> specificationItems = new ArrayList<>();
            // shortDescription likewise feeds both the short text and the specification list.
            for (String line : shortDescription.split("\n")) {
                specificationItems.add(new SpecificationItem(line));
            }
            specificationRecycler.setAdapter(new SpecificationAdapter2(this, specificationItems));

            // Offline, the reviews are skipped and the review section keeps its layout state.
            if (isInternet()) {
                showProgress();
                // The parent id is appended to the reviews url; the reply goes to onSuccess2 under
                // the tag "getProductReviews".
                new ApiRequestHolder(this, this, "getProductReviews", ApiUrls.productReviewsUrl + productId);
            }
            // The hearts set above from the old wishlistIds are redrawn once the viewUserWishlist
            // reply arrives.
            refreshWishlist(0);

            // The deal price (price less discount_price) and its count-down show only inside the
            // offer window; the dates are read in the pattern of from_date.
            offerTime = "GONE";
            // By default the full price shows as the only price, with no struck price and no
            // timer.
            offerPriceText.setText("\u20B9 " + price);
            priceText.setVisibility(View.GONE);
            timerText.setVisibility(View.GONE);
            // The offer needs all three fields to be present; a missing one leaves the plain
            // price.
            if (!fromDate.equals("null") && !toDate.equals("null") && !discountPrice.equals("null")) {
                // A from_date with a time part, detected by its space, is read as date and time;
                // otherwise only the date is read, and to_date is read in the same pattern.
                SimpleDateFormat dateFormat = new SimpleDateFormat(fromDate.contains(" ") ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd");
                Date start = dateFormat.parse(fromDate);
                Date end = dateFormat.parse(toDate);
                // The current time is written as date and time and read back in the chosen
                // pattern; with the date-only pattern parse stops after the date, so now becomes
                // today's midnight and the whole to_date day passes the end test.
                Date now = dateFormat.parse(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Calendar.getInstance().getTime()));
                if (now.compareTo(start) >= 0 && now.compareTo(end) <= 0) {
                    offerTime = "VISIBLE";
                    // Prices must be whole numbers: price "500" and discount_price "50" show 450
                    // with 500 struck through, while a price like "499.00" throws and leaves the
                    // plain price without a timer.
                    int offerPrice = Integer.parseInt(price) - Integer.parseInt(discountPrice);
                    offerPriceText.setText("\u20B9 " + offerPrice);
                    priceText.setText("\u20B9 " + price);
                    priceText.setPaintFlags(priceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    priceText.setVisibility(View.VISIBLE);
                    // Counts down from now to the end of the offer, ticking once a second.
                    offerTimer = new CountDownTimer(end.getTime() - Calendar.getInstance().getTimeInMillis(), 1000L) {
                        @Override
                        public void onTick(long millisRemaining) {
                            // Days wrap at 365, as on the deal cards.
                            int days = (int) (millisRemaining / (24 * 60 * 60 * 1000L) % 365);
                            // A worked tick: 90061000 ms left gives 1 day, 1 hour, 1 minute and 1
                            // second, shown as "01:01:01:01".
                            int hours = (int) (millisRemaining / (60 * 60 * 1000L) % 24);
                            int minutes = (int) (millisRemaining / (60 * 1000L) % 60);
                            int seconds = (int) (millisRemaining / 1000L % 60);
                            timerText.setVisibility(View.VISIBLE);
                            timerText.setText(String.format(Locale.getDefault(), "%02d:%02d:%02d:%02d", days, hours, minutes, seconds));
                        }

                        @Override
                        public void onFinish() {
                            timerText.setVisibility(View.GONE);
                        }
                    }.start();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the exact text "0" counts as out of stock; any other value, including "null", shows In
     * Stock.
     */
    public final void showStock(String stock) {
        if (stock.equals("0")) {
            stockText.setText("Out of Stock");
            stockText.setTextColor(Color.parseColor("#B30303"));
        } else {
            stockText.setText("In Stock");
            stockText.setTextColor(Color.parseColor("#298E22"));
        }
    }

    /**
     * The variant (allChild entry) whose Color, Size and size(numbers) match the chosen ones; keys a
     * variant lacks are not compared. null when none matches.
     */
    public final JSONObject findChild() throws JSONException {
        // The first variant in allChild order that passes wins; a variant with none of the three
        // keys matches any pick, and the comparison ignores case.
        for (int i = 0; i < allChild.length(); i++) {
            JSONObject child = allChild.getJSONObject(i);
            if ((!child.has("Color") || child.getString("Color").equalsIgnoreCase(colorApi))
                    && (!child.has("Size") || child.getString("Size").equalsIgnoreCase(sizeApi))
                    && (!child.has("size(numbers)") || child.getString("size(numbers)").equalsIgnoreCase(sizeApi))) {
                return child;
            }
        }
        return null;
    }

    /**
     * What goes to the cart or the order: the product itself (type "1"), or the variant of the
     * chosen attributes (type "2"), in stock. Shows why and gives null when there is none.
     */
    public final JSONObject chosenProduct() throws JSONException {
        // productDetails is still "null" when showProduct never ran, that is, when the product was
        // not found.
        if (productDetails.equals("null")) {
            Toast.makeText(this, "Sorry we can't get the product information form serverPlease reload the page", Toast.LENGTH_LONG).show();
            return null;
        }
        // Any type other than "2" is sold as the parent itself, with only the stock check.
        if (!productTypeId.equalsIgnoreCase("2")) {
            return inStock(parentData);
        }
        // For example, with labels Color and Size and only Color picked, this asks for the Size
        // and stops.
        for (String label : attributesLabels) {
            if (!attributeList2.contains(label)) {
                Toast.makeText(this, "Please select the " + label, Toast.LENGTH_LONG).show();
                return null;
            }
        }
        JSONObject child = findChild();
        if (child == null) {
            Toast.makeText(this, "Sorry! This combination is not available", Toast.LENGTH_LONG).show();
        }
        // A null child passes through inStock as null, so only the combination message is shown.
        return inStock(child);
    }

    /**
     * Returns null for a null input or for stock "0", with a message in the second case; a variant
     * without a stock key throws to the caller's catch.
     */
    private JSONObject inStock(JSONObject chosen) throws JSONException {
        if (chosen != null && chosen.getString("stock").equals("0")) {
            Toast.makeText(this, "Sorry! This product is out of stock", Toast.LENGTH_LONG).show();
            return null;
        }
        return chosen;
    }

    public final void addToCart() {
        try {
            JSONObject chosen = chosenProduct();
            if (chosen == null) {
                return;
            }
            // A non-empty userId adds to the user's cart; otherwise the guest id is sent with
            // userType "2".
            boolean user = AppSession.instance.userId.length() > 0;
            HashMap<String, Object> params = new HashMap<>();
            params.put("userId", user ? AppSession.instance.userId : GuestSession.instance.user);
            params.put("userType", user ? "1" : "2");
            // productId is the variant's id for a type "2" product and the parent's id otherwise,
            // while parentId is always the parent's.
            params.put("productId", chosen.getString("id"));
            params.put("parentId", productId);
            params.put("product_type_id", productTypeId);
            // Each press adds one piece.
            params.put("quantity", "1");
            params.put("attribute", attribute);
            Log.e("OMG", "paramsforgot = " + params);
            if (isInternet()) {
                showProgress();
                if (user) {
                    // Both requests answer in onSuccess3 under their tag, which raises the badge
                    // on success.
                    new LoginApiCall(this, this, "addToCartUser", ApiUrls.addToCartUserUrl, params);
                } else {
                    new LoginApiCall(this, this, "addToCartGuest", ApiUrls.addToCartGuestUrl, params);
                }
            } else {
                Toast.makeText(this, "Cannot connect to Internet! Please check your internet connection.", Toast.LENGTH_LONG).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Puts the product (or chosen variant) in AppSession.productDetail under the keys
     * OrderSummeryActivity reads, and opens it with order_card "Single_item". Needs a login.
     */
    public final void buyNow() {
        // Being signed in is judged by a non-empty firstName; otherwise the login screen opens and
        // nothing is stored.
        if (AppSession.instance.firstName.length() == 0) {
            Toast.makeText(this, "Please Login to buy", Toast.LENGTH_SHORT).show();
            startActivity(new Intent(this, LoginActivity.class));
            return;
        }
        try {
            JSONObject chosen = chosenProduct();
            if (chosen == null) {
                return;
            }
            JSONObject product = new JSONObject();
            // userType is always "1" here, since only signed-in users get past the check above.
            product.put("userId", AppSession.instance.userId);
            product.put("userType", "1");
            product.put("productId", chosen.getString("id"));
            product.put("Productname", parentData.getString("product_name"));
            product.put("parentId", productId);
            product.put("product_type_id", productTypeId);
            product.put("price", parentData.getString("price"));
            product.put("discount", parentData.getString("discount_price"));
            product.put("from", parentData.getString("from_date"));
            product.put("to", parentData.getString("to_date"));
            product.put("offer_time", offerTime);
            product.put("gst_tax_id", parentData.getString("gst_tax_id"));
            // The summary reads stock as the in-stock flag and quantity as the count; a variant
            // carries only its count, in stock.
            product.put("stock", "1");
            // Uses the chosen entry's quantity field when it has one, otherwise its stock count,
            // which inStock has already read.
            product.put("quantity", chosen.optString("quantity", chosen.getString("stock")));
            product.put("main_quntatiy", "1");
            product.put("weight", parentData.getString("weight"));
            product.put("category_id", parentData.getString("category_id"));
            product.put("category_name", "null");
            product.put("advance_price", parentData.getString("advance_price"));
            product.put("description", parentData.getString("description"));
            product.put("sku", chosen.getString("sku"));
            product.put("parentUrl", parentData.getString("url"));
            product.put("image", parentData.getString("image"));
            product.put("short_description", parentData.getString("short_description"));
            product.put("attribute", attribute);
            // The summary gets the item through the session, not the intent; the extra only names
            // the single-item mode.
            AppSession.instance.productDetail = product;
            Intent intent = new Intent(this, OrderSummeryActivity.class);
            intent.putExtra(AppSession.orderCardKey, "Single_item");
            startActivity(intent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds the chosen variant to the wishlist; kind ("both", "one", "two", "three", "both_2") is
     * the set of attributes WishlistAddClickListener2 found chosen.
     */
    public void addWishlistWithAttributes(String kind) {
        try {
            // kind is only logged; the variant is found from colorApi and sizeApi, as in
            // findChild.
            Log.e("OMG", "addWishlistWithAttributes = " + kind + " , attribute = " + attribute);
            JSONObject child = findChild();
            if (child == null) {
                Toast.makeText(this, "Sorry! This combination is not available", Toast.LENGTH_LONG).show();
                return;
            }
            // Set before the request is sent; the wishlist reload that follows the reply sets it
            // again from the server's rows.
            selectedProductId = child.getString("id");
            HashMap<String, Object> params = new HashMap<>();
            params.put("userId", AppSession.instance.userId);
            // The user type here comes from userRoleId, not from the fixed "1" or "2" the cart
            // uses.
            params.put("userType", AppSession.instance.userRoleId);
            params.put("product_type_id", productTypeId);
            params.put("productId", selectedProductId);
            params.put("parentId", productId);
            params.put("attribute", attribute);
            Log.e("OMG", "paramsforgot = " + params);
            if (isInternet()) {
                showProgress();
                // The reply comes back to onSuccess3 as "addToWishlistUser", which reloads the
                // wishlist.
                new LoginApiCall(this, this, "addToWishlistUser", ApiUrls.ADD_TO_WISHLIST, params);
            } else {
                Toast.makeText(this, "Cannot connect to Internet! Please check your internet connection.", Toast.LENGTH_LONG).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the wishlist again: wishlistIds gets every row's parentId, and this product's wishlisted
     * variants go to selectedWishlistIds and selectedProductId. The gallery hearts follow.
     */
    public void refreshWishlist(int position) {
        // position is only logged.
        Log.e("OMG", "refreshWishlist = " + position);
        // Cleared at once, so until the reply refills it every product reads as not wishlisted;
        // for a guest or when offline it stays empty.
        AppSession.instance.wishlistIds.clear();
        if (AppSession.instance.firstName.length() > 0 && isInternet()) {
            HashMap<String, String> params = new HashMap<>();
            params.put("userId", AppSession.instance.userId);
            // The reply comes back to onSuccess3 as "viewUserWishlist", which redraws the hearts
            // and hides the progress dialog.
            new RegisterApiCall(this, this, "viewUserWishlist", ApiUrls.viewUserWishlistUrl, params);
            return;
        }
        hideProgress();
    }

    // The gallery hearts go empty while this product is taken out of the wishlist.
    public void updateWishlistIcon() {
        // Changes only the local flags, with no request; relatedProductAdapter must exist, so
        // showProduct must have run.
        for (int i = 0; i < relatedProducts.size(); i++) {
            relatedProducts.get(i).wishlistFlag = "false";
        }
        relatedProductAdapter.notifyDataSetChanged();
    }

    /**
     * position indexes attributeItems2; labels other than Color, Size and size(numbers) are still
     * counted as picked but are neither sent in attribute nor matched in findChild.
     */
    public final void selectAttribute(int position, String optionName, String shownValue) {
        String label = attributeItems2.get(position).attributeName;
        if (label.equalsIgnoreCase("Color")) {
            selectedColour = "1";
            colorApi = optionName;
        } else if (label.equalsIgnoreCase("Size")) {
            selectedSize = "2";
            sizeApi = optionName;
        } else if (label.equalsIgnoreCase("size(numbers)")) {
            selectedSize = "3";
            sizeApi = optionName;
        }
        // Kept without duplicates, so picking a label again does not grow the list.
        if (!attributeList2.contains(label)) {
            attributeList2.add(label);
        }
        // AttributeAdapter2 shows the value of the attribute named in chosenAttributeName.
        AppSession.instance.chosenAttributeName = label;
        AppSession.instance.chosenAttributeValue = shownValue;
        try {
            // Rebuilt from scratch on every pick with at most two entries: picking Color then Size
            // gives [{Color, colour}, {Size, size}], in that order.
            attribute = new JSONArray();
            if (selectedColour.equals("1")) {
                attribute.put(new JSONObject().put("att_name", "Color").put("att_opt_name", colorApi));
            }
            if (!selectedSize.equals("null")) {
                attribute.put(new JSONObject().put("att_name", selectedSize.equals("2") ? "Size" : "size(numbers)").put("att_opt_name", sizeApi));
            }
            JSONObject child = findChild();
            // When no variant matches, the previous stock text stays on screen.
            if (child != null) {
                showStock(child.getString("stock"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        attributeAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDropdownSelected(String value, String attributeType, String attributeName, int position) {
        // A dropdown gives one value, used both as the option name sent and as the text shown.
        selectAttribute(position, value, value);
    }

    @Override
    public void onColorSelected(String value, String name, String attributeName, int position) {
        // The name is what goes to the server and to findChild; value is only shown.
        selectAttribute(position, name, value);
    }

    @Override
    public void onSwatchSelected(String weightName, String weightValues, String weightId, String attributeName, int position) {
        // weightId is sent and matched; weightValues is only shown.
        selectAttribute(position, weightId, weightValues);
    }

    @Override
    public void onTextSwatchSelected(String value, String name, String attributeName, int position) {
        selectAttribute(position, name, value);
    }

    // The cart badge of this page.
    public static void showCartCount(int count) {
        if (cartCountText == null) {
            return;
        }
        // A zero count hides the badge instead of showing "0".
        if (count == 0) {
            cartCountText.setVisibility(View.GONE);
            cartCountText.setText("");
        } else {
            cartCountText.setVisibility(View.VISIBLE);
            cartCountText.setText("" + count);
        }
    }

    @Override
    public void onSuccess2(String response, String tag) {
        // Handles the replies that arrive as text; each case parses the body itself.
        switch (tag) {
            case "getallproducts":
                try {
                    hideProgress();
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getString("message").equalsIgnoreCase("ok")) {
                        JSONArray data = jsonObject.getJSONArray("data");
                        // The fresh array replaces both the session's cart and its category list.
                        AppSession.instance.cart = data;
                        AppSession.instance.categoryList = data;
                        if (findProduct(data)) {
                            showProduct();
                            return;
                        }
                    }
                    // Reached when the message is not "ok" or the product is not in the fresh
                    // list; a parse error skips the message and leaves the page empty.
                    Toast.makeText(this, "Sorry we can't get the product information form serverPlease reload the page", Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case "getProductReviews":
                try {
                    hideProgress();
                    JSONObject jsonObject = new JSONObject(response);
                    // With any status other than "true", the review list and its section stay as
                    // they were.
                    if (jsonObject.getString("status").equalsIgnoreCase("true")) {
                        JSONArray data = jsonObject.getJSONArray("data");
                        reviews.clear();
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject review = data.getJSONObject(i);
                            reviews.add(new ReviewItem(review.getString("id"), review.getString("rating"),
                                    review.getString("description"), review.getString("created_at"),
                                    review.getString("username"), review.getString("header")));
                        }
                        // ReviewAdapter shows couponCount reviews at most.
                        AppSession.instance.reviewCardLimit = reviews.size();
                        reviewRecycler.setAdapter(new ReviewAdapter(this, reviews));
                        // An empty review list hides the whole section.
                        reviewLayout.setVisibility(reviews.size() > 0 ? View.VISIBLE : View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onError(int code, String error, String tag) {
        // Every failure hides the dialog, but only an "Internal Server Error" text reaches the
        // user; other errors are only logged.
        Log.e("OMG", "FailureJson == " + tag + " , " + error);
        hideProgress();
        if (error.equalsIgnoreCase("Internal Server Error")) {
            Toast.makeText(getApplicationContext(), error, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onSuccess3(JSONObject response, String tag) {
        switch (tag) {
            // The server's message is always shown; the count and both badges rise only when
            // status is "true".
            case "addToCartUser":
            case "addToCartGuest":
                try {
                    Log.d("OMG", "onSuccessJson " + tag + " = " + response);
                    hideProgress();
                    Toast.makeText(getApplicationContext(), response.getString("message"), Toast.LENGTH_LONG).show();
                    if (response.getString("status").equalsIgnoreCase("true")) {
                        AppSession.instance.cartQuantity++;
                        MainActivity.updateCartBadge(AppSession.instance.cartQuantity);
                        showCartCount(AppSession.instance.cartQuantity);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case "addToWishlistUser":
            case "deleteWishlistUser":
                // No hideProgress here; the wishlist reload hides the dialog when its reply
                // arrives, or at once for a guest or when offline.
                try {
                    Log.e("OMG", tag + " = " + response);
                    Toast.makeText(getApplicationContext(), response.getString("message"), Toast.LENGTH_LONG).show();
                    refreshWishlist(0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case "viewUserWishlist":
                try {
                    Log.e("OMG", "viewUserWishlist = " + response);
                    // Reset before parsing, so a failed or empty reply leaves no earlier variant
                    // ids behind.
                    selectedWishlistIds.clear();
                    selectedProductId = "null";
                    if (response.getString("status").equalsIgnoreCase("true")) {
                        JSONArray data = response.getJSONArray("data");
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject row = data.getJSONObject(i);
                            String parentId = row.getString("parentId");
                            AppSession.instance.wishlistIds.add(parentId);
                            // Rows are matched on the parent id; with several matching rows,
                            // selectedProductId keeps the last one.
                            if (parentId.equals(productId)) {
                                selectedProductId = row.getJSONObject("data").getString("id");
                                selectedWishlistIds.add(selectedProductId);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Each gallery heart shows whether this product is in the wishlist.
                for (int i = 0; i < relatedProducts.size(); i++) {
                    relatedProducts.get(i).wishlistFlag = AppSession.instance.wishlistIds.contains(productId) ? "true" : "false";
                }
                relatedProductAdapter.notifyDataSetChanged();
                // Hides the dialog even when the reply failed to parse, since it runs after the
                // catch.
                hideProgress();
                break;
        }
    }

    @Override
    public void onError2(int code, String error) {
        Log.e("OMG", "FailureJson == " + error);
        hideProgress();
        if (error.equalsIgnoreCase("Internal Server Error")) {
            Toast.makeText(getApplicationContext(), error, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onDestroy() {
        // Stops ticks that would otherwise keep writing to this page's timer after it is gone.
        if (offerTimer != null) {
            offerTimer.cancel();
        }
        // Each static view is compared with this page's own view, so a newer page's reference is
        // kept.
        if (optionsLayout == findViewById(R.id.single_options_layout)) {
            optionsLayout = null;
        }
        if (specificationLayout == findViewById(R.id.single_specification_layout)) {
            specificationLayout = null;
        }
        if (cartCountText == findViewById(R.id.single_cart_count)) {
            cartCountText = null;
        }
        super.onDestroy();
    }

    public final boolean isInternet() {
        try {
            // Any active network counts as connected; a failure in the lookup reads as offline.
            ConnectivityManager connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            return connectivity.getActiveNetworkInfo() != null;
        } catch (Exception e) {
            return false;
        }
    }

    public final void showProgress() {
        // One dialog is shared by all requests, so the first reply that hides it hides it for the
        // others too.
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public final void hideProgress() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
