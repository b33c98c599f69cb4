/*
 * Builds the order summary shown before payment. It runs in one of two modes, picked by the intent
 * extra under AppSession.orderCardKey: "CartList" loads the cart and its server price list, and
 * "Single_item" builds one row from AppSession.instance.productDetail and computes price, discount
 * and tax on the device. setupScreen shows the address (cached or fetched), loads the items, asks
 * the server whether the postal code is served and what shipping costs, then wires the buttons.
 * Replies come back through tagged callbacks. Static views and totals let the static showAddress,
 * applyCoupon and showCouponApplied update the open screen, and the text "Coupon Applied!!!" is
 * the flag every total check reads.
 */
package com.Syvelix.UserApp.Activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.StockSummaryAdapter;
import app.listener.JsonRequestCallback;
import app.listener.TaggedCallback;
import app.listener.UserCallback;
import app.model.CartItem3;
import app.network.ApiRequestHolder;
import app.network.JsonApiCall;
import app.network.ParamsSender;
import app.network.RegisterApiCall;
import app.state.AppSession;
import app.state.GuestSession;
import app.ui.api.ApiUrls;
import app.ui.dialog.LoadingDialog;

import com.Syvelix.UserApp.R;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Replies to this screen's requests arrive through the three callback interfaces and are matched
 * on the tag string given when each request was built. The adapter's stock listener is implemented
 * too. In single-item mode the same instance goes into both listener fields of the adapter. In
 * cart mode it is registered through setOnStockChangeListener.
 */
public class OrderSummeryActivity extends AppCompatActivity implements UserCallback, TaggedCallback, JsonRequestCallback, StockSummaryAdapter.OnStockChangeListener {

    public RecyclerView recyclerView;
    /**
     * These are the rows behind the recycler view. setupScreen creates the list fresh, and each
     * viewUserCart reply clears and refills it. changeQuantity reads the row at the position it is
     * given, so those positions must match this list's order.
     */
    public ArrayList<CartItem3> cartItems;
    /**
     * Holds the attribute array of the item read most recently. In single-item mode it comes from
     * productDetail. In cart mode it is reassigned for each cart row, and it is set to null when
     * the server sends the string "null" for that row.
     */
    public JSONArray attributes = new JSONArray();
    public StockSummaryAdapter adapter;
    /**
     * The single item's quantity, read from the "main_quntatiy" key. In setupScreen it multiplies
     * both the unit price and the unit discount. changeQuantity does not update this field; it
     * works from the key in productDetail instead.
     */
    public int mainQuantity = 1;
    /**
     * Category ids of the shown items, passed to the coupon screen as the "category" extra. The
     * single-item path adds one id. Each viewUserCart reply appends one id per cart row without
     * clearing the list first.
     */
    public ArrayList<String> categories;
    /**
     * One dialog is shared by every request. showLoading and dismissLoading both check isShowing,
     * so overlapping requests show a single dialog, and the first dismiss hides it for all of
     * them.
     */
    public LoadingDialog loadingDialog;
    /**
     * This root layout is hidden when the cart reply says "No Records".
     */
    public CoordinatorLayout coordinatorLayout;
    /**
     * Keeps the format chosen for the last cart item's offer dates: date and time when from_date
     * contains a space, date only otherwise.
     */
    public SimpleDateFormat dateFormat;
    /**
     * The views are static so that the static methods below can reach them without an instance.
     * onCreate assigns them and onDestroy clears them.
     */
    public static TextView addressText, editAddressText, mobileText, alternativeMobileText, detailPriceText, deliveryAmountText,
            totalText, cartPriceText, noAddressText, couponAmountText, buyNowText, applyCouponText, changeAddressText,
            addressLineText, cityText, addressTagText;
    public static TextView districtText, countryText, postalCodeText, landmarkText, stateText, typeText,
            locationAvailabilityText, latitudeText, taxAmountText, discountText, longitudeText;
    public static LinearLayout addressLayout, buyNowLayout, backLayout, locationAvailabilityLayout, applyCouponLayout,
            couponAmountLayout, discountLayout;
    public static ImageView applyCouponImage, buyNowImage;

    /**
     * Whole-number amounts. For the single item, productPrice is unit price times quantity and
     * finalDiscount is the discount for that quantity; during changeQuantity it also includes an
     * applied coupon. taxAmount is gstPercent times one rounded percent of productPrice, and
     * orderTotal is the price after discounts but before shipping. In cart mode orderTotal is the
     * server's applied_total with no coupon taken off. couponAmount is set by applyCoupon.
     */
    public static int productPrice, finalDiscount, gstPercent, taxAmount, orderTotal, priceWithoutTax, couponAmount;
    /**
     * selectedAddressId starts as the literal string "null". It is set from the address shown in
     * loadCustomerAddress, and by the address picker to the address chosen there.
     */
    public static String imageUrl, orderType, totalPrice, discountPrice, appliedTotal, mainDiscount, offerTime,
            taxAmountTotal, taxPercentTotal, selectedAddressId = "null", addressId, customerId, customerName,
            mobileNumber, alternativeMobileNumber, addressType, addressLine, addressCity, addressStateId,
            addressCountryId, addressPostalCode, addressLandmark, addressIsDefault, addressDistrictId,
            addressLatitude, addressLongitude, locationMessage, hundredthPrice = "0";

    public OrderSummeryActivity() {
        getSupportFragmentManager();
    }

    /**
     * The views are cleared only while addressText still points at this instance's view. If a
     * newer summary has already run onCreate and reassigned the statics, the older instance's
     * onDestroy leaves them alone, so the screen that is open keeps its views.
     */
    @Override
    protected void onDestroy() {
        if (addressText != null && addressText == findViewById(R.id.address)) {
            addressText = editAddressText = mobileText = alternativeMobileText = detailPriceText = deliveryAmountText = null;
            totalText = cartPriceText = noAddressText = couponAmountText = buyNowText = applyCouponText = changeAddressText = null;
            addressLineText = cityText = addressTagText = districtText = countryText = postalCodeText = landmarkText = null;
            stateText = typeText = locationAvailabilityText = latitudeText = taxAmountText = discountText = longitudeText = null;
            addressLayout = buyNowLayout = backLayout = locationAvailabilityLayout = applyCouponLayout = null;
            couponAmountLayout = discountLayout = null;
            applyCouponImage = buyNowImage = null;
        }
        super.onDestroy();
    }

    /**
     * The static order payload for the single item. setupScreen writes it, and changeQuantity,
     * applyCoupon and the coupon-removal handler update it. Buy now hands this same object to
     * AppSession.instance.orderDetail. The object is never recreated, so a key written for one
     * product stays until a later summary overwrites it.
     */
    public static JSONObject productDetails = new JSONObject();

    /**
     * Every view is bound before setupScreen runs, because setupScreen and the callbacks it starts
     * write to these views.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_summery);

        addressText = findViewById(R.id.address);
        addressTagText = findViewById(R.id.address_tag);
        changeAddressText = findViewById(R.id.change_address);
        TextView addAddress = findViewById(R.id.add_address);
        editAddressText = findViewById(R.id.edit_address);
        TextView size = findViewById(R.id.size);
        TextView colour = findViewById(R.id.colour);
        detailPriceText = findViewById(R.id.detail_price);
        deliveryAmountText = findViewById(R.id.delivry_amount);
        taxAmountText = findViewById(R.id.detail_delivry_amount);
        discountText = findViewById(R.id.detail_discount);
        totalText = findViewById(R.id.detail_total);
        TextView addToCart = findViewById(R.id.add_to_cart);
        cartPriceText = findViewById(R.id.add_Cart_price);
        buyNowLayout = findViewById(R.id.buy_now);
        recyclerView = findViewById(R.id.order_recycle);
        addressLayout = findViewById(R.id.addresslayout);
        backLayout = findViewById(R.id.dacK_image_layout);
        LinearLayout no_address_layout = findViewById(R.id.no_address_layout);
        noAddressText = findViewById(R.id.no_address);
        applyCouponLayout = findViewById(R.id.apply_coupon);
        applyCouponImage = findViewById(R.id.apply_coupon_image);
        applyCouponText = findViewById(R.id.apply_coupon_text);
        buyNowImage = findViewById(R.id.buy_now_image);
        buyNowText = findViewById(R.id.buy_now_text);
        discountLayout = findViewById(R.id.discount_layout);
        mobileText = findViewById(R.id.mobile);
        alternativeMobileText = findViewById(R.id.alternative_mobile);
        addressLineText = findViewById(R.id.addres);
        cityText = findViewById(R.id.cityId);
        stateText = findViewById(R.id.stateId);
        districtText = findViewById(R.id.districtId);
        countryText = findViewById(R.id.countryId);
        postalCodeText = findViewById(R.id.postalCode);
        landmarkText = findViewById(R.id.landmark);
        typeText = findViewById(R.id.type);
        latitudeText = findViewById(R.id.latitude);
        longitudeText = findViewById(R.id.longitude);
        locationAvailabilityText = findViewById(R.id.location_ava);
        locationAvailabilityLayout = findViewById(R.id.location_ava_layout);
        couponAmountLayout = findViewById(R.id.coupon_amt_linear);
        couponAmountText = findViewById(R.id.coupon_amt_text);

        coordinatorLayout = findViewById(R.id.order_summary_coordiate);
        // The dialog must exist before setupScreen, whose first request calls showLoading.
        // ColorDrawable(0) is a fully transparent colour, so only the dialog's own content is
        // drawn.
        loadingDialog = new LoadingDialog(this);
        Window window = loadingDialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(0));

        // Both session fields are plain strings on the shared AppSession singleton. Clearing them
        // here, before any request is sent, means the totals start with no coupon carried over.
        AppSession session = AppSession.instance;
        // The shipping method and coupon amount are cleared for every new summary. Removing a coupon clears
        // them again.
        session.shippingMethod = "";
        session.couponAmount = "";

        // The mode string. setupScreen calls equalsIgnoreCase on it, so a missing extra (null)
        // throws there. A value other than the two known modes loads neither cart nor product;
        // only the address and the pincode check run.
        orderType = getIntent().getStringExtra(AppSession.orderCardKey);
        setupScreen();

        AppSession.instance.addressFormCaller = "null";
    }

    /**
     * Steps run in a fixed order: address, items, pincode check, then click handlers. The pincode
     * check reads postalCodeText, which holds an address at this point only when the cached path
     * filled it synchronously. A fetched address fills the field later, after the text watcher
     * added below exists, and that watcher then sends its own pincode check.
     */
    public final void setupScreen() {
        categories = new ArrayList<>();
        cartItems = new ArrayList<>();
        // Rows are stacked vertically, top to bottom. setHasFixedSize tells the view that its own
        // size does not change with the adapter's contents.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        cartItems.clear();

        // The session postal code is the literal "null" until an address has been loaded. After
        // that, the address list kept in AppSession.instance.customerAddresses is reused instead of fetched
        // again.
        if (!AppSession.instance.postalCode.equalsIgnoreCase("null")) {
            loadCustomerAddress();
        } else {
            Pattern EMAIL_ADDRESS_PATTERN = Pattern.compile(
                    "[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}" +
                            "\\@" +
                            "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}" +
                            "(" +
                            "\\." +
                            "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25}" +
                            ")+"
            );
            // getCustomerAddress
            Context context = OrderSummeryActivity.this;
            // Connectivity is judged only by whether getActiveNetworkInfo returns a network. Any
            // exception while asking leaves connected false, so the request is skipped and the
            // toast is shown. The same check is repeated before every request in this file.
            boolean connected = false;
            try {
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();

                if (activeNetworkInfo != null) {
                    connected = true;
                } else
                    connected = false;

            } catch (Exception e) {
            }
            if (connected) {
                // The user id is appended straight to the endpoint URL. onSuccess2 handles the
                // reply under the tag "getCustomerAddress": it stores the list in AppSession and
                // then calls loadCustomerAddress.
                String url = ApiUrls.CUSTOMER_ADDRESS + AppSession.instance.userId;
                // In single-item mode loadCustomerAddress closes this dialog. Otherwise the
                // failure branch of onSuccess2, the error callbacks or a later reply close it.
                showLoading();
                new ApiRequestHolder(this, this, "getCustomerAddress", url);
            } else {
                Toast.makeText(OrderSummeryActivity.this, "Cannot connect to Internet! Please check your internet connection.", Toast.LENGTH_LONG).show();
            }
        }

        // Cart mode asks the server for the cart. The rows and every price come from the reply
        // instead of being computed here.
        if (orderType.equalsIgnoreCase("CartList")) {

            // The cart is looked up by user id alone.
            HashMap<String, String> cartParams = new HashMap<>();
            cartParams.put("userId", AppSession.instance.userId);
            Pattern EMAIL_ADDRESS_PATTERN = Pattern.compile(
                    "[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}" +
                            "\\@" +
                            "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}" +
                            "(" +
                            "\\." +
                            "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25}" +
                            ")+"
            );
            // viewUserCart
            Context context = getApplicationContext();
            boolean connected = false;
            try {
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();

                if (activeNetworkInfo != null) {
                    connected = true;
                } else
                    connected = false;

            } catch (Exception e) {
            }
            if (connected) {
                showLoading();
                // The cart reply is handled in onSuccess3 under the tag "viewUserCart". That
                // handler fills the list and the totals.
                new RegisterApiCall(this, this, "viewUserCart", ApiUrls.VIEW_USER_CART, cartParams);
            } else {
                Toast toast = Toast.makeText(getApplicationContext(), "Cannot connect to Internet! Please check your internet connection.", Toast.LENGTH_LONG);
                toast.show();
            }
        } else if (orderType.equalsIgnoreCase("Single_item")) {
            showLoading();
            Log.e("OMG", "SingleProduct_values = " + AppSession.instance.productDetail);
            // Every key read below is required. getString and getJSONArray throw on a missing key,
            // and the catch at the end of this branch then skips all later steps, including the
            // adapter and the payload.
            try {
                JSONObject Product = AppSession.instance.productDetail;
                String userId = Product.getString("userId");
                String user_type = Product.getString("userType");
                String product_id = Product.getString("productId");
                String product_name = Product.getString("Productname");
                String parent_id = Product.getString("parentId");
                String product_type_id = Product.getString("product_type_id");
                String price = Product.getString("price");
                mainDiscount = Product.getString("discount");
                String from = Product.getString("from");
                String to = Product.getString("to");
                offerTime = Product.getString("offer_time");
                String gst_tax_id = Product.getString("gst_tax_id");
                String stock = Product.getString("stock");
                String quantity = Product.getString("quantity");
                String main_quntatiy = Product.getString("main_quntatiy");
                String weight = Product.getString("weight");
                String category_id = Product.getString("category_id");
                String category_name = Product.getString("category_name");
                String advance_price = Product.getString("advance_price");
                String description = Product.getString("description");
                String sku = Product.getString("sku");
                String parentUrl = Product.getString("parentUrl");
                String image = Product.getString("image");
                // Both image and file_name read the "image" key. image goes into the payload
                // unchanged, while file_name has its spaces escaped for the URL.
                String file_name = Product.getString("image");
                String short_description = Product.getString("short_description");

                // "attribute" must be a JSON array here. The string "null" that the cart path
                // accepts would throw in this branch.
                attributes = Product.getJSONArray("attribute");

                // Throws NumberFormatException when main_quntatiy is not a whole number, and the
                // branch ends in the catch.
                mainQuantity = Integer.parseInt(main_quntatiy);
                // Only spaces are escaped, as %20; other characters stay as they are. For example,
                // "red shirt.jpg" becomes "red%20shirt.jpg".
                if (file_name.contains(" ")) {
                    file_name = file_name.replace(" ", "%20");
                }
                imageUrl = ApiUrls.adminImagesUrl + file_name;
                categories.add(category_id);
                Log.e("OMG", "price = " + price + " , main_discount = " + mainDiscount);
                Log.e("OMG", "single product quantity = " + quantity + " , main_quantty = " + main_quntatiy);
                // The row takes mainQuantity as an int and the remaining fields as the strings
                // read above; the three "0" arguments are fixed values for this mode.
                cartItems.add(new CartItem3(
                        parent_id,
                        product_type_id,
                        mainQuantity,
                        product_id,
                        product_type_id,
                        category_id,
                        product_name,
                        price,
                        advance_price,
                        mainDiscount,
                        from,
                        to,
                        quantity,
                        stock,
                        weight,
                        parentUrl,
                        gst_tax_id,
                        short_description,
                        description,
                        "0",
                        "0",
                        imageUrl,
                        "0",
                        attributes
                ));
                // The adapter receives this activity in both of its listener fields.
                adapter = new StockSummaryAdapter(this, cartItems);
                adapter.listener = this;
                adapter.stockListener = this;
                recyclerView.setAdapter(adapter);

                // Loading closes as soon as the row is shown. The pincode request below opens it
                // again.
                dismissLoading();

                // value is the currency sign placed in front of every amount on this screen. It is
                // built the same way wherever an amount is shown.
                byte[] bytes = "₹".getBytes("UTF-8");
                String value = new String(bytes, "UTF-8");

                // a decimal price is rounded to a whole number first
                productPrice = Integer.parseInt(price.contains(".")
                        ? String.valueOf((int) Math.round(Double.parseDouble(price))) : price);

                // Worked example for the steps below. A price of "299.6" rounds to 300, and with
                // main_quntatiy 3 productPrice is 900. A discount of "20" with offer_time
                // "VISIBLE" gives finalDiscount 60 and orderTotal 840. One percent is 9.0, rounded
                // to 9, so gst_tax_id "12" gives taxAmount 108.
                productPrice = productPrice * mainQuantity;

                finalDiscount = 0;
                // The product discount counts only when it is not the string "null" and offer_time
                // equals "VISIBLE", ignoring case. It is a per-unit amount, so it is multiplied by
                // the quantity. It must be a whole number, or parseInt throws into the catch.
                if (!mainDiscount.equals("null") && offerTime.equalsIgnoreCase("VISIBLE")) {
                    finalDiscount = Integer.parseInt(mainDiscount);
                    finalDiscount = finalDiscount * mainQuantity;
                } else {
                    finalDiscount = 0;
                }

                // One percent of the gross price, taken before any discount. Float.toString always
                // writes a decimal point for a finite value, so the check below always rounds:
                // 1250 gives 12.5, which rounds to 13.
                float onePercent = productPrice / 100.0F;
                hundredthPrice = String.valueOf(onePercent);
                gstPercent = Integer.parseInt(gst_tax_id);

                if (hundredthPrice.contains(".")) {
                    double double_val = Double.parseDouble(hundredthPrice);
                    int intvalue = (int) Math.round(double_val);
                    hundredthPrice = String.valueOf(intvalue);
                }
                // Tax is the percentage times the rounded one percent, so the rounding is
                // multiplied too. At 1250 and 18, the tax is 13 × 18 = 234 rather than 225.
                taxAmount = Integer.parseInt(hundredthPrice);
                taxAmount = gstPercent * taxAmount;

                Log.e("OMG", " GST == " + gstPercent + " , Tax == " + taxAmount + " , M2 == " + hundredthPrice);

                // The total subtracts the discount under the same condition as above. Tax is not
                // added to it; tax appears only on its own line.
                if (!mainDiscount.equals("null") && offerTime.equalsIgnoreCase("VISIBLE")) {
                    orderTotal = productPrice - finalDiscount;
                } else {
                    orderTotal = productPrice;
                }

                priceWithoutTax = productPrice - taxAmount;
                Log.e("OMG", "MPrice = " + productPrice + " , Total = " + orderTotal + " , values = " + priceWithoutTax + " , GST = " + gstPercent + " , M2 = " + hundredthPrice + " , Tax = " + taxAmount + " , Final_Dis = " + finalDiscount);
                // The price line shows the gross total for the quantity, before any discount.
                detailPriceText.setText(value + " " + productPrice);
                taxAmountText.setText(value + " " + taxAmount);

                if (!mainDiscount.equals("null") && offerTime.equalsIgnoreCase("VISIBLE")) {
                    // When the offer applies but works out to 0, for example a discount of "0",
                    // the discount row is hidden.
                    if (finalDiscount != 0) {
                        discountText.setText(" - " + value + " " + finalDiscount);
                        discountLayout.setVisibility(View.VISIBLE);
                    } else {
                        discountLayout.setVisibility(View.GONE);
                    }
                    // shippingCost holds the delivery charge, which is added on top of the goods
                    // total. For example, 900 + 40 gives 940 on screen.
                    int Total = orderTotal + AppSession.instance.shippingCost;
                    totalText.setText(value + " " + Total);
                    cartPriceText.setText(value + " " + Total);
                } else {
                    discountText.setText(value + " " + "0");
                    discountLayout.setVisibility(View.GONE);
                    int Total = orderTotal + AppSession.instance.shippingCost;
                    totalText.setText(value + " " + Total);
                    cartPriceText.setText(value + " " + Total);
                }

                // The user id must parse as an int. A non-numeric id throws here, and the catch
                // skips every put below, leaving the values from the previous summary in the
                // static payload.
                int us = Integer.parseInt(AppSession.instance.userId);
                productDetails.put("userId", us);
                productDetails.put("product_type_id", product_type_id);
                productDetails.put("productId", product_id);
                productDetails.put("parentId", parent_id);
                productDetails.put("storeId", 1);
                productDetails.put("categoryName", category_name);
                productDetails.put("productName", product_name);
                productDetails.put("sku", sku);
                productDetails.put("parentUrl", parentUrl);
                productDetails.put("weight", weight);
                // Quantity, price, taxAmount and applied_total are the quantity-based figures.
                // changeQuantity and the coupon handlers rewrite them later.
                productDetails.put("quantity", mainQuantity);
                productDetails.put("taxPercent", gst_tax_id);
                productDetails.put("price", productPrice);
                productDetails.put("taxAmount", taxAmount);
                productDetails.put("applied_total", orderTotal);
                productDetails.put("shortDescription", short_description);
                productDetails.put("description", description);
                productDetails.put("attribute", attributes);
                productDetails.put("image", image);
                // discount is stored as the per-unit string from productDetail, not multiplied by
                // the quantity. It is "0" when the offer does not apply.
                if (!mainDiscount.equals("null") && offerTime.equalsIgnoreCase("VISIBLE")) {
                    productDetails.put("discount", mainDiscount);
                } else {
                    productDetails.put("discount", "0");
                }

                Log.e("OMG", "attribute_jsonarray = " + attributes);
                Log.e("OMG", "Pro_Details = " + productDetails);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Shipping cost comes from AppSession and may be left over from an earlier pincode check.
        // A value of 0 shows "(FREE !)" until the check below replies. Both branches send the same
        // PincodeAvailability request; they differ only in the delivery label shown in the
        // meantime.
        if (AppSession.instance.shippingCost == 0) {
            deliveryAmountText.setText("(FREE !)");
            HashMap<String, String> forgetparams = new HashMap<>();
            // The pincode sent is whatever postalCodeText holds at this moment; an empty field is
            // sent as an empty string.
            forgetparams.put("pincode", postalCodeText.getText().toString());
            Log.d("OMG", "paramsforgot = " + forgetparams);
            Pattern EMAIL_ADDRESS_PATTERN = Pattern.compile(
                    "[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}" +
                            "\\@" +
                            "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}" +
                            "(" +
                            "\\." +
                            "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25}" +
                            ")+"
            );
            // PincodeAvailability
            Context context = OrderSummeryActivity.this;
            boolean connected = false;
            try {
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                if (activeNetworkInfo != null) {
                    connected = true;
                } else
                    connected = false;

            } catch (Exception e) {
            }
            if (connected) {
                showLoading();
                // onSuccess3 handles the reply under the tag "PincodeAvailability". It stores the
                // shipping cost and recomputes the totals.
                new ParamsSender(
                        this,
                        this,
                        "PincodeAvailability",
                        ApiUrls.PINCODE_AVAILABILITY,
                        forgetparams
                );
            } else {
                Toast.makeText(OrderSummeryActivity.this, "Cannot connect to Internet! Please check your internet connection.", Toast.LENGTH_LONG).show();
            }
        } else {

            try {
                byte[] bytes = "₹".getBytes("UTF-8");
                String value = new String(bytes, "UTF-8");
                deliveryAmountText.setText(value + " " + AppSession.instance.shippingCost);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                // When UTF-8 is not supported, the sign is written as a literal instead. The
                // coupon methods use the same fallback.
                deliveryAmountText.setText("₹ " + AppSession.instance.shippingCost);
            }

            HashMap<String, String> forgetparams = new HashMap<>();
            forgetparams.put("pincode", postalCodeText.getText().toString());
            Log.d("OMG", "paramsforgot = " + forgetparams);
            Pattern EMAIL_ADDRESS_PATTERN = Pattern.compile(
                    "[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}" +
                            "\\@" +
                            "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}" +
                            "(" +
                            "\\." +
                            "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25}" +
                            ")+"
            );
            // PincodeAvailability
            Context context = OrderSummeryActivity.this;
            boolean connected = false;
            try {
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                if (activeNetworkInfo != null) {
                    connected = true;
                } else
                    connected = false;

            } catch (Exception e) {
            }
            if (connected) {
                showLoading();
                new ParamsSender(
                        this,
                        this,
                        "PincodeAvailability",
                        ApiUrls.PINCODE_AVAILABILITY,
                        forgetparams
                );
            } else {
                Toast.makeText(OrderSummeryActivity.this, "Cannot connect to Internet! Please check your internet connection.", Toast.LENGTH_LONG).show();
            }
        }

        // Opens AddressPopupActivity on top of this screen, which stays in the back stack.
        changeAddressText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent intent = new Intent(OrderSummeryActivity.this, AddressPopupActivity.class);
                startActivity(intent);
            }
        });

        // Buy now checks in a fixed order. A visible availability row (unserved pincode) blocks
        // with a toast. The text "No address" opens the address picker instead. Two address-text
        // messages block with their own toasts. Only after all of these does PaymentActivity
        // start. An INVISIBLE availability row matches neither outer branch, so the tap does
        // nothing.
        buyNowLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (locationAvailabilityLayout.getVisibility() == View.VISIBLE) {
                    Toast.makeText(getApplicationContext(), "Please add (or) edit your address. we can't serve given address", Toast.LENGTH_LONG).show();
                } else if (locationAvailabilityLayout.getVisibility() == View.GONE) {
                    if (noAddressText.getText().toString().equals("No address")) {
                        changeAddressText.performClick();
                    } else if (addressText.getText().toString().equals("Sorry your alternative number is not there so we can't process")) {
                        Toast.makeText(OrderSummeryActivity.this, "Sorry without your alternative number we can't process purchasing", Toast.LENGTH_LONG).show();
                    } else if (addressText.getText().toString().equals("Sorry your mobile number is not there so we can't process")) {
                        Toast.makeText(OrderSummeryActivity.this, "Sorry without your mobile number we can't process purchasing", Toast.LENGTH_LONG).show();
                    } else {
                        Intent intent = new Intent(OrderSummeryActivity.this, PaymentActivity.class);
                        // Amounts are passed as their displayed text, currency sign included, and
                        // the discount keeps its " - " prefix. PaymentActivity therefore receives
                        // strings, not numbers.
                        intent.putExtra("price", detailPriceText.getText().toString());
                        intent.putExtra("discount", discountText.getText().toString());
                        intent.putExtra("tax_amount", taxAmountText.getText().toString());
                        intent.putExtra("total", totalText.getText().toString());
                        // The coupon amount is taken from the coupon row only while the
                        // applied-flag text is shown; otherwise "0" is sent.
                        String coupon_amt = (applyCouponText.getText().toString().equals("Coupon Applied!!!") ? couponAmountText.getText().toString() : "0");
                        intent.putExtra("coupon_amt", (coupon_amt));
                        if (orderType.equalsIgnoreCase("CartList")) {
                            // "pro_d" carries the mode in its canonical spelling, whatever the
                            // case of orderType.
                            intent.putExtra("pro_d", "CartList");
                        } else if (orderType.equalsIgnoreCase("Single_item")) {
                            intent.putExtra("pro_d", "Single_item");
                        }
                        // The name comes from the static customerName, which loadCustomerAddress
                        // or showAddress set last, not from a view.
                        intent.putExtra("name", customerName);
                        intent.putExtra("mobile", mobileText.getText().toString());
                        intent.putExtra("alterMobile", alternativeMobileText.getText().toString());
                        intent.putExtra("address1", addressLineText.getText().toString());
                        intent.putExtra("cityId", cityText.getText().toString());
                        intent.putExtra("stateId", stateText.getText().toString());
                        intent.putExtra("districtId", districtText.getText().toString());
                        intent.putExtra("countryId", countryText.getText().toString());
                        intent.putExtra("postalCode", postalCodeText.getText().toString());
                        intent.putExtra("landmark", landmarkText.getText().toString());
                        intent.putExtra("type", typeText.getText().toString());
                        intent.putExtra("latitude", latitudeText.getText().toString());
                        intent.putExtra("longitude", longitudeText.getText().toString());
                        // The same static productDetails object is stored, not a copy made here,
                        // so later changes to it are also visible through AppSession.
                        AppSession.instance.orderDetail = productDetails;
                        startActivity(intent);
                    }
                }
            }
        });

        // Fires after every text change, including setText calls from loadCustomerAddress and
        // showAddress. Only a six-character value sends a PincodeAvailability request. Any other
        // length, an empty one included, shows the pincode toast instead. The watcher is attached
        // after the address step, so the synchronous setText on the cached-address path does not
        // trigger it.
        postalCodeText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (postalCodeText.getText().toString().length() == 6) {
                    HashMap<String, String> pinParams = new HashMap<>();
                    pinParams.put("pincode", postalCodeText.getText().toString());
                    Pattern EMAIL_ADDRESS_PATTERN = Pattern.compile(
                            "[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}" +
                                    "\\@" +
                                    "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}" +
                                    "(" +
                                    "\\." +
                                    "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25}" +
                                    ")+"
                    );
                    // PincodeAvailability
                    Context context = OrderSummeryActivity.this;
                    boolean connected = false;
                    try {
                        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                        if (activeNetworkInfo != null) {
                            connected = true;
                        } else
                            connected = false;
                    } catch (Exception e) {
                    }
                    if (connected) {
                        showLoading();
                        new ParamsSender(
                                OrderSummeryActivity.this,
                                OrderSummeryActivity.this,
                                "PincodeAvailability",
                                ApiUrls.PINCODE_AVAILABILITY,
                                pinParams
                        );
                    } else {
                        Toast.makeText(OrderSummeryActivity.this, "Cannot connect to Internet! Please check your internet connection.", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(OrderSummeryActivity.this, "Please check you pincode", Toast.LENGTH_LONG).show();
                }
            }
        });

        // The image and the text both forward to the layout's click handler, so all three share
        // one set of checks.
        buyNowImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buyNowLayout.performClick();
            }
        });
        buyNowText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buyNowLayout.performClick();
            }
        });


        backLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // The coupon screen receives orderTotal as a string, which excludes shipping, along with
        // the category ids. A second coupon is refused while the flag text is shown.
        applyCouponLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (applyCouponText.getText().toString().equals("Coupon Applied!!!")) {
                    Toast.makeText(getApplicationContext(), "Coupon already applied!!!", Toast.LENGTH_LONG).show();
                } else {
                    Intent intent = new Intent(OrderSummeryActivity.this, Offer_coupen_Activity.class);
                    intent.putExtra("order_amt", orderTotal + "");
                    intent.putExtra("category", categories);
                    startActivity(intent);
                }
            }
        });

        applyCouponText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (applyCouponText.getText().toString().equals("Coupon Applied!!!")) {
                    Toast.makeText(getApplicationContext(), "Coupon already applied!!!", Toast.LENGTH_LONG).show();
                } else {
                    applyCouponLayout.performClick();
                }
            }
        });
    }

    /**
     * Handles only the address reply; any other tag falls through without action. A message other
     * than "Success", compared ignoring case, hides the address block and shows the change link.
     */
    @Override
    public void onSuccess2(String value, String tag) {
        try {
            switch (tag) {
                case "getCustomerAddress":
                    Log.e("OMG", "getCustomerAddress == " + value);
                    JSONObject object3 = new JSONObject(value);
                    String message = object3.getString("message");

                    if (message.equalsIgnoreCase("Success")) {
                        JSONArray datas = object3.getJSONArray("data");
                        // The array is cached, and once loadCustomerAddress records a postal code,
                        // later summaries skip the fetch.
                        AppSession.instance.customerAddresses = datas;

                        loadCustomerAddress();
                    } else {
                        changeAddressText.setVisibility(View.VISIBLE);
                        addressLayout.setVisibility(View.GONE);
                        dismissLoading();
                    }

                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Every failure reported here closes the dialog. Only the message "Internal Server Error",
     * compared ignoring case, is shown to the user; anything else is only logged. error_msg must
     * not be null, because equalsIgnoreCase is called on it.
     */
    @Override
    public void onError2(int statusCode, String error_msg) {
        dismissLoading();
        Log.e("OMG", "FailureJson == " + error_msg);

        if (error_msg.equalsIgnoreCase("Internal Server Error")) {
            Toast.makeText(getApplicationContext(), error_msg, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * No tag is passed in, so whichever request ends here is handled the same way: a toast for
     * "Internal Server Error", then the dialog closes.
     */
    @Override
    public void onError3(int i, String str) {
        Log.e("OMG", "updateCartQuantity PostFailureJsoncontext = " + str);

        if (str.equalsIgnoreCase("Internal Server Error")) {
            Toast.makeText(getApplicationContext(), str, Toast.LENGTH_LONG).show();
        }
        dismissLoading();
    }

    /**
     * The tag is not checked, so every failure reported through this method is treated alike,
     * whatever request it came from.
     */
    @Override
    public void onError(int statusCode, String error_msg, String tag) {
        Log.e("OMG", "getCustomerAddress FailureJson == " + error_msg);

        if (error_msg.equalsIgnoreCase("Internal Server Error")) {
            Toast.makeText(getApplicationContext(), error_msg, Toast.LENGTH_LONG).show();
        }
        dismissLoading();
    }

    /**
     * After a successful quantity update in cart mode the whole cart is fetched again. The rows
     * and totals therefore come from the server's new price list instead of being recomputed here.
     */
    @Override
    public void onSuccess4(JSONObject object, String tag) {
        try {
            switch (tag) {
                case "updateCartQuantity":
                    // The status is compared as a string. getString turns a JSON boolean true into
                    // "true", so both forms match.
                    String status = object.getString("status");
                    if (status.equalsIgnoreCase("true")) {

                        String message = object.getString("message");
                        dismissLoading();
                        if (message.equalsIgnoreCase("quantity updated")) {
                            // In single-item mode changeQuantity never sends this request. A
                            // success message other than "quantity updated" only closes the
                            // dialog.
                            if (orderType.equalsIgnoreCase("CartList")) {
                                HashMap<String, String> viewcartparams = new HashMap<>();
                                viewcartparams.put("userId", AppSession.instance.userId);
                                Pattern EMAIL_ADDRESS_PATTERN = Pattern.compile(
                                        "[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}" +
                                                "\\@" +
                                                "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}" +
                                                "(" +
                                                "\\." +
                                                "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25}" +
                                                ")+"
                                );

                                Context context = getApplicationContext();
                                boolean connected = false;
                                try {
                                    ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                                    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();

                                    if (activeNetworkInfo != null) {
                                        connected = true;
                                    } else connected = false;

                                } catch (Exception e) {
                                }
                                if (connected) {
                                    showLoading();
                                    // The refreshed cart arrives in onSuccess3 under
                                    // "viewUserCart", which rebuilds the list and re-applies an
                                    // active coupon.
                                    new RegisterApiCall(this, this, "viewUserCart", ApiUrls.VIEW_USER_CART, viewcartparams);
                                } else {
                                    Toast toast = Toast.makeText(getApplicationContext(), "Cannot connect to Internet! Please check your internet connection.", Toast.LENGTH_LONG);
                                    toast.show();
                                }
                            }
                        }
                    } else {
                        dismissLoading();
                        String message = object.getString("message");
                        Toast toast = Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG);
                        toast.show();
                    }
                    Log.d("OMG", "onSuccessJson updateCartQuantity = " + object);
                    dismissLoading();
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles the pincode check and the cart reply, told apart by tag. Any parse error or bad
     * number lands in the single catch at the end and stops the handling at that point.
     */
    @Override
    public void onSuccess3(JSONObject object, String tag) {
        try {
            switch (tag) {
                case "PincodeAvailability":
                    Log.e("OMG", "PincodeAvailability = " + object);
                    byte[] bytes = "₹".getBytes("UTF-8");
                    String value = new String(bytes, "UTF-8");
                    String status = object.getString("status");
                    if (status.equalsIgnoreCase("true")) {
                        // shipping_cost is read with getInt, which also accepts a numeric string.
                        // It is turned into a string and parsed back, so the stored value is the
                        // same int.
                        String shipping_cost = object.getInt("shipping_cost") + "";
                        // From here on shippingCost is the shipping charge for this pincode.
                        // Every total shown on this screen adds it, and 0 means free delivery.
                        AppSession.getInstance().shippingCost = Integer.parseInt(shipping_cost);

                        // A cost of 0 shows "(FREE !)"; any other cost shows the amount with the
                        // currency sign.
                        deliveryAmountText.setText(AppSession.getInstance().shippingCost == 0 ? "(FREE !)" : value + " " + AppSession.getInstance().shippingCost);
                        int play = orderTotal + AppSession.getInstance().shippingCost;

                        // The coupon is subtracted here only in cart mode, because there
                        // orderTotal still holds the server's applied_total before the coupon. In
                        // single-item mode applyCoupon has already taken the coupon off
                        // orderTotal. Example: in cart mode, orderTotal 1200, shipping 50 and
                        // coupon 100 show 1150.
                        if (orderType.equalsIgnoreCase("CartList") && applyCouponText.getText().toString().equalsIgnoreCase("Coupon Applied!!!")) {
                            int Final_Total = play - couponAmount;
                            totalText.setText(value + " " + Final_Total);
                            cartPriceText.setText(value + " " + Final_Total);
                        } else {
                            totalText.setText(value + " " + play);
                            cartPriceText.setText(value + " " + play);
                        }
                        locationMessage = object.getString("message");
                        // A served pincode hides the availability row, and that is what lets buy
                        // now proceed.
                        locationAvailabilityLayout.setVisibility(View.GONE);
                        dismissLoading();
                    } else if (status.equalsIgnoreCase("false")) {
                        // An unserved pincode shows the server's message in the availability row,
                        // which blocks buy now. Messages other than "Location is not available"
                        // are also shown as a toast. A status that is neither "true" nor "false"
                        // changes nothing.
                        locationMessage = object.getString("message");
                        locationAvailabilityLayout.setVisibility(View.VISIBLE);
                        locationAvailabilityText.setText(locationMessage);
                        dismissLoading();
                        String message = object.getString("message");
                        if (message.equalsIgnoreCase("Location is not available")) {
                            locationAvailabilityLayout.setVisibility(View.VISIBLE);
                            locationAvailabilityText.setText(locationMessage);
                        } else {
                            Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
                        }
                        dismissLoading();
                    }
                    break;
                case "viewUserCart":

                    // The list is cleared before the status is checked, so a failed reply or a "No
                    // Records" reply leaves it empty.
                    cartItems.clear();

                    Log.e("OMG", "viewUserCart = " + object);
                    status = object.getString("status");
                    if (status.equalsIgnoreCase("true")) {

                        String message = object.getString("message");
                        if (message.equalsIgnoreCase("success")) {

                            // The price list object is stored in AppSession, and later coupon code
                            // writes into this same object.
                            JSONObject  price_list = object.getJSONObject("price_list");
                            AppSession.getInstance().priceList = price_list;

                            discountPrice = price_list.getString("discount_price");
                            totalPrice = price_list.getString("total_price");
                            taxAmountTotal = price_list.getString("tax_amount_total");
                            taxPercentTotal = price_list.getString("tax_percent_total");
                            appliedTotal = price_list.getString("applied_total");


                            bytes = "₹".getBytes("UTF-8");
                            value = new String(bytes, "UTF-8");

                            // total_price and tax_amount_total may arrive as decimals and are
                            // rounded. The price line then shows their sum: "1000.4" and "180.6"
                            // give 1000 + 181 = 1181, while the tax line shows the raw "180.6".
                            boolean total_division = totalPrice.contains(".");
                            int a = 0;
                            if (total_division)
                            {
                                double double_val = Double.parseDouble(totalPrice);
                                a = (int)Math.round(double_val);
                            } else {
                                a = Integer.parseInt(totalPrice);
                            }

                            boolean tax_division = taxAmountTotal.contains(".");
                            int b = 0;
                            if (tax_division)
                            {
                                double double_val = Double.parseDouble(taxAmountTotal);
                                b = (int)Math.round(double_val);
                            } else {
                                b = Integer.parseInt(taxAmountTotal);
                            }

                            Log.d("OMG", "a = " + a + ", b = " + b);

                            detailPriceText.setText(value + " " + (a + b));
                            taxAmountText.setText(value + " " + taxAmountTotal);

                            Log.e("OMG", "To_discount_price = " + discountPrice);
                            // The discount row is hidden only for the exact string "0".
                            if (!discountPrice.equals("0")) {
                                discountText.setText(" - " + value + " " + discountPrice);
                                discountLayout.setVisibility(View.VISIBLE);
                            } else {
                                discountLayout.setVisibility(View.GONE);
                            }

                            // applied_total must be a whole-number string; a decimal makes
                            // parseInt throw, and the catch skips the rest, rows included. This
                            // total has no coupon taken off; the block below redoes it when the
                            // flag is shown.
                            int Total = Integer.parseInt(appliedTotal) + AppSession.getInstance().shippingCost;
                            totalText.setText(value + " " + Total);
                            cartPriceText.setText(value + " " + Total);
                            // orderTotal keeps the pre-coupon figure, which the pincode handler
                            // and the coupon screen start from.
                            orderTotal = Integer.parseInt(appliedTotal);

                            // Re-applies an active cart coupon to the refreshed figures. With
                            // applied_total 1200, couponAmount 100 and shipping 50, the price list
                            // stores 1100 and the screen shows 1150. showCouponApplied runs again,
                            // so the remove handler holds the current amount.
                            if (applyCouponText.getText().toString().equalsIgnoreCase("Coupon Applied!!!") && orderType.equalsIgnoreCase("CartList")) {
                                int amt_values = couponAmount;
                                // A discount_price of "null" counts as 0; any other non-integer
                                // throws into the outer catch.
                                int dis = (discountPrice.equalsIgnoreCase("null") ? 0 : Integer.parseInt(discountPrice));
                                int applied_val = Integer.parseInt(appliedTotal);
                                applied_val -= amt_values;

                                try {
                                    // priceList is the same JSONObject as price_list, so
                                    // these puts change the stored price list in place.
                                    JSONObject scan_and_pay = AppSession.getInstance().priceList;
                                    // applied_total is written as an int here, replacing the
                                    // server's value, so PaymentActivity and later readers of
                                    // priceList see the coupon-reduced figure.
                                    scan_and_pay.put("applied_total", applied_val);
                                    scan_and_pay.put("discount_price", dis);

                                    totalPrice = scan_and_pay.getString("total_price");
                                    taxAmountTotal = scan_and_pay.getString("tax_amount_total");
                                    taxPercentTotal = scan_and_pay.getString("tax_percent_total");

                                    AppSession.getInstance().priceList = scan_and_pay;
                                    Log.e("OMG", "cart discount_price = " + dis + " , applied_total = " + applied_val);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                try {
                                    bytes = value.getBytes("UTF-8");
                                    value = new String(bytes, "UTF-8");
                                    couponAmountLayout.setVisibility(View.VISIBLE);
                                    couponAmountText.setText(" - " + value + " " + couponAmount);

                                    if (dis != 0) {
                                        discountText.setText(" - " + value + " " + dis);
                                        discountLayout.setVisibility(View.VISIBLE);
                                    } else {
                                        discountLayout.setVisibility(View.GONE);
                                    }
                                    int total = applied_val + AppSession.getInstance().shippingCost;
                                    totalText.setText(value + " " + total);
                                    cartPriceText.setText(value + " " + total);
                                    showCouponApplied(String.valueOf(couponAmount));
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                    couponAmountLayout.setVisibility(View.VISIBLE);
                                    couponAmountText.setText(" - ₹ " + couponAmount);

                                    if (dis != 0) {
                                        discountText.setText(" - ₹ " + dis);
                                        discountLayout.setVisibility(View.VISIBLE);
                                    } else {
                                        discountLayout.setVisibility(View.GONE);
                                    }
                                    int total = applied_val + AppSession.getInstance().shippingCost;
                                    totalText.setText("₹ " + total);
                                    cartPriceText.setText("₹ " + total);
                                    showCouponApplied(String.valueOf(couponAmount));
                                }
                            }

                            Log.e("OMG", "cart To_total_price  == " + totalPrice + " , To_tax_amount_total == " + taxAmountTotal + " , To_tax_percent_total == " + taxPercentTotal + " , To_applied_total == " + appliedTotal);

                            // The raw item array is kept in AppSession.summaryCart.
                            JSONArray datas = object.getJSONArray("data");
                            AppSession.getInstance().summaryCart = datas;

                            // Each entry has its quantity and ids at the top level and the product
                            // fields in a nested "data" object. Every key read is required; a
                            // missing one throws into the catch and ends the loop, and the adapter
                            // is then not rebuilt.
                            for (int i = 0; i < datas.length(); i++) {
                                JSONObject po = datas.getJSONObject(i);
                                String product_type_id = po.getString("product_type_id");
                                String parentId = po.getString("parentId");
                                int quantity = po.getInt("quantity");

                                JSONObject data = po.getJSONObject("data");
                                String pid = data.getString("id");
                                String pty_id = data.getString("product_type_id");

                                String category_id = data.getString("category_id");
                                String product_name = data.getString("product_name");
                                String sku = data.getString("sku");
                                String price = data.getString("price");
                                String advance_price = data.getString("advance_price");
                                String discount_price = data.getString("discount_price");
                                String from_date = data.getString("from_date");
                                String to_date = data.getString("to_date");
                                String quantity_str = data.getString("quantity");
                                String stock = data.getString("stock");
                                String weight = data.getString("weight");
                                String url = data.getString("url");
                                String gst_tax_id = data.getString("gst_tax_id");

                                String short_description = data.getString("short_description");
                                String description = data.getString("description");

                                String attribute_option_name = data.getString("attribute_option_name");
                                String attribute_type = data.getString("attribute_type");

                                JSONArray images = data.getJSONArray("images");
                                // imageUrl is overwritten for each image, so the row gets the URL
                                // of its item's last image, with spaces escaped.
                                if (images.length() > 0) {
                                    for (int c = 0; c < images.length(); c++) {
                                        JSONObject jsonObject = images.getJSONObject(c);
                                        String id = jsonObject.getString("id");
                                        String pro_img = jsonObject.getString("file_name");

                                        String product_id = jsonObject.getString("product_id");
                                        if (pro_img.contains(" ")) {
                                            pro_img = pro_img.replace(" ", "%20");
                                        }
                                        String pro_image = ApiUrls.adminImagesUrl + pro_img;
                                        imageUrl = pro_image;
                                    }
                                }
                                // The server sends the string "null" when an item has no
                                // attributes, and the row then gets a null attribute array.
                                if (!data.getString("attribute").equalsIgnoreCase("null")) {
                                    attributes = data.getJSONArray("attribute");
                                }
                                else {
                                    attributes = null;
                                }
                                Log.e("OMG", "attribute_jsonarray = " + attributes);

                                // The offer window is checked only when both dates are present.
                                // The format follows from_date, and to_date is parsed with the
                                // same format, so both must share it. The current moment is
                                // formatted as date and time and parsed back; with the date-only
                                // format, parse reads just the leading date, so the comparison
                                // uses the start of today.
                                if (!from_date.equals("null") && !to_date.equals("null")) {
                                    SimpleDateFormat Sdf;
                                    if (from_date.contains(" ")) {
                                        Sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                    } else {
                                        Sdf = new SimpleDateFormat("yyyy-MM-dd");
                                    }
                                    dateFormat = Sdf;
                                    // A date that does not fit the chosen format throws
                                    // ParseException into the outer catch and ends the loop.
                                    Date fromdt = Sdf.parse(from_date);
                                    Date todt = dateFormat.parse(to_date);
                                    Date now = Calendar.getInstance().getTime();
                                    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                                    String formattedDate = df.format(now);
                                    Date currentDt = dateFormat.parse(formattedDate);

                                    // outside the offer period the product's discount is taken back out of the cart totals
                                    if (currentDt.compareTo(fromdt) != 0 &&
                                            currentDt.compareTo(todt) != 0 &&
                                            (!currentDt.after(fromdt) ||
                                                    !currentDt.before(todt))) {
                                        // Reached only when now is strictly before from_date or
                                        // strictly after to_date. Being equal to either end counts
                                        // as inside the window.
                                        if (discountPrice.equals("0") || discountPrice.equals("null")) {
                                            discountLayout.setVisibility(View.GONE);
                                        } else {

                                            // The item's per-unit discount times its quantity is
                                            // taken off the total discount and added back to
                                            // applied_total. With a cart discount of 150 and an
                                            // item discount of 20 at quantity 3, 60 moves, giving
                                            // discount 90 and applied_total 1000 + 60 = 1060. The
                                            // adjusted strings carry into the next item, so
                                            // several expired items subtract in turn.
                                            int dis = Integer.parseInt(discountPrice);
                                            int pro_dis = Integer.parseInt(discount_price);
                                            Log.e("OMG", "cart To_discount_price22 1= " + discountPrice + "dis = " + dis + "pro_dis = " + pro_dis + "main_quantity = " + quantity);

                                            pro_dis = (pro_dis * quantity);
                                            Log.e("OMG", "pro_dis = " + pro_dis);
                                            dis = dis - pro_dis;
                                            Log.e("OMG", "dis = " + dis);

                                            int applied_total = Integer.parseInt(appliedTotal);
                                            applied_total = (applied_total + pro_dis);

                                            discountPrice = String.valueOf(dis);
                                            appliedTotal = String.valueOf(applied_total);

                                            Log.e("OMG", "To_discount_price22 2= " + discountPrice + "dis = " + dis);

                                            discountText.setText(" - " + value + " " + discountPrice);
                                            discountLayout.setVisibility(View.VISIBLE);

                                            // An applied coupon is taken off the shown total
                                            // again, as in the coupon block above.
                                            int coupon_off = applyCouponText.getText().toString().equalsIgnoreCase("Coupon Applied!!!") ? couponAmount : 0;
                                            Total = Integer.parseInt(appliedTotal) - coupon_off + AppSession.getInstance().shippingCost;
                                            totalText.setText(value + " " + Total);
                                            cartPriceText.setText(value + " " + Total);

                                            orderTotal = Integer.parseInt(appliedTotal);

                                            JSONObject scan_and_pay = AppSession.getInstance().priceList;
                                            // The price list gets the coupon-reduced applied_total
                                            // as a string, while orderTotal and appliedTotal keep
                                            // the figure before the coupon.
                                            scan_and_pay.put("applied_total", String.valueOf(Integer.parseInt(appliedTotal) - coupon_off));
                                            scan_and_pay.put("discount_price", discountPrice);
                                            Log.e("OMG", "cart discount_price = " + discountPrice + " , applied_total = " + appliedTotal);


                                            AppSession.getInstance().priceList = scan_and_pay;
                                        }
                                    }
                                }

                                // Each cart row adds its category id, so ids repeat when several
                                // rows share a category.
                                categories.add(category_id);
                                cartItems.add(new CartItem3(
                                        parentId,
                                        product_type_id,
                                        quantity,
                                        pid,
                                        pty_id,
                                        category_id,
                                        product_name,
                                        price,
                                        advance_price,
                                        discount_price,
                                        from_date,
                                        to_date,
                                        quantity_str,
                                        stock,
                                        weight,
                                        url,
                                        gst_tax_id,
                                        short_description,
                                        description,
                                        attribute_option_name,
                                        attribute_type,
                                        imageUrl,
                                        "0",
                                        attributes

                                ));
                            }
                            // A new adapter is built for each reply rather than notifying the old
                            // one of changes.
                            adapter = new StockSummaryAdapter(this, cartItems);
                            adapter.setOnStockChangeListener(this);
                            recyclerView.setAdapter(adapter);
                            dismissLoading();
                        } else if (message.equalsIgnoreCase("No Records")) {
                            recyclerView.setVisibility(View.GONE);
                            dismissLoading();
                            coordinatorLayout.setVisibility(View.GONE);
                        }
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Shows the first address in the list stored in AppSession.instance.customerAddresses. An empty list
     * shows only the link to add or change an address.
     */
    public final void loadCustomerAddress() {

        // The addresses array must already be set in AppSession. A null array or an entry missing
        // a key throws into the catch, which leaves the views as they were.
        try {
            JSONArray addresses = AppSession.instance.customerAddresses;

            // With no address the address block is hidden, but noAddressText is not changed, so
            // buy now's check then depends on that view's initial text.
            if (addresses.length() == 0) {
                changeAddressText.setVisibility(View.VISIBLE);
                editAddressText.setVisibility(View.GONE);
                addressLayout.setVisibility(View.GONE);
                dismissLoading();
            } else {

                for (int c = 0; c < addresses.length(); c++) {
                    JSONObject jsonObject = addresses.getJSONObject(0);
                    addressId = jsonObject.getString("id");
                    customerId = jsonObject.getString("customer_id");
                    customerName = jsonObject.getString("name");
                    mobileNumber = jsonObject.getString("mobile_number");
                    alternativeMobileNumber = jsonObject.getString("alternative_mobile_number");
                    addressType = jsonObject.getString("type");
                    addressLine = jsonObject.getString("address");
                    addressCity = jsonObject.getString("city");
                    addressStateId = jsonObject.getString("state_id");
                    addressCountryId = jsonObject.getString("country_id");
                    addressPostalCode = jsonObject.getString("postal_code");
                    addressLandmark = jsonObject.getString("landmark");
                    addressLatitude = jsonObject.getString("latitude");
                    addressLongitude = jsonObject.getString("longitude");
                    addressIsDefault = jsonObject.getString("is_default");
                    addressDistrictId = jsonObject.getString("distrinct_id");

                    // Recording the postal code here makes later calls to setupScreen take the
                    // cached branch.
                    AppSession.instance.postalCode = jsonObject.getString("postal_code");

                    // Address and city must not be empty (the shop requires both). substring(0, 1)
                    // throws on an empty string, and the catch below skips the rest. An empty
                    // landmark stays empty. For example, "MAIN street" becomes "Main street".
                    addressLine = addressLine.substring(0, 1).toUpperCase() + addressLine.substring(1).toLowerCase();
                    addressLandmark = addressLandmark.isEmpty() ? addressLandmark : addressLandmark.substring(0, 1).toUpperCase() + addressLandmark.substring(1).toLowerCase();
                    addressCity = addressCity.substring(0, 1).toUpperCase() + addressCity.substring(1).toLowerCase();

                    addressTagText.setText(addressType);

                    // "undefined", "null" and "0" all count as no alternative number. The address
                    // line is the same in both branches; only the separate alternative field
                    // differs.
                    if (alternativeMobileNumber.equals("undefined") || alternativeMobileNumber.equals("null") || alternativeMobileNumber.equals("0")) {
                        addressText.setText(addressLine + " , " + addressLandmark + " , " + addressCity + " - " + addressPostalCode + " , " + mobileNumber);
                        alternativeMobileText.setText("");
                    } else {
                        addressText.setText(addressLine + " , " + addressLandmark + " , " + addressCity + " - " + addressPostalCode + " , " + mobileNumber);
                        alternativeMobileText.setText(alternativeMobileNumber);
                    }
                    // The same three strings count as no mobile number, and the mobile view is
                    // then left empty.
                    if (mobileNumber.equals("undefined") || mobileNumber.equals("null") || mobileNumber.equals("0")) {
                        mobileText.setText("");
                    } else {
                        mobileText.setText(mobileNumber);
                    }

                    // Buy now reads these views back as intent extras. Setting postalCodeText also
                    // fires the text watcher whenever it has been attached.
                    addressLineText.setText(addressLine);
                    cityText.setText(addressCity);
                    stateText.setText(addressStateId);
                    districtText.setText(addressDistrictId);
                    countryText.setText(addressCountryId);
                    postalCodeText.setText(addressPostalCode);
                    landmarkText.setText(addressLandmark);
                    typeText.setText(addressType);
                    latitudeText.setText(addressLatitude);
                    longitudeText.setText(addressLongitude);

                    // The shown address becomes the selected one until showAddress replaces it.
                    selectedAddressId = addressId;
                    // In cart mode the dialog stays up here, and the cart or pincode reply closes
                    // it.
                    if (orderType.equalsIgnoreCase("Single_item")) {
                        dismissLoading();
                    }
                    Log.e("OMG", "ADD_city == " + addressCity + " , ADD_alternative_mobile_number == " + alternativeMobileNumber);
                }
                // Buy now compares this text with "No address", and "Yes" lets it go on.
                noAddressText.setText("Yes");

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Called when an item's quantity changes. In cart mode the new quantity is sent to the server
     * and the reply arrives in onSuccess4. In single-item mode the totals are recalculated
     * locally.
     */
    public void changeQuantity(int position) {
        // In cart mode the request carries the quantity already stored on the row. onSuccess4
        // handles the reply under "updateCartQuantity" and then refetches the cart.
        if (orderType.equalsIgnoreCase("CartList")) {
            CartItem3 item = cartItems.get(position);
            String product_id = item.getProductId();
            String Q_count = item.getQuantity();
            // A non-empty userId sends the logged-in user; an empty one falls back to
            // GuestSession's user, with the other parameters unchanged.
            if (AppSession.getInstance().userId.length() > 0) {

                HashMap<String, String> updateParams = new HashMap<>();
                updateParams.put("userId", AppSession.getInstance().userId);
                updateParams.put("productId", product_id);
                updateParams.put("op", "1");
                updateParams.put("quantity", Q_count);

                Pattern EMAIL_ADDRESS_PATTERN = Pattern.compile(
                        "[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}" +
                                "\\@" +
                                "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}" +
                                "(" +
                                "\\." +
                                "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25}" +
                                ")+"
                );
                // updateCartQuantity
                Context context = getApplicationContext();
                boolean connected = false;
                try {
                    ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();

                    if (activeNetworkInfo != null) {
                        connected = true;
                    } else connected = false;

                } catch (Exception e) {
                }
                if (connected) {
                    showLoading();
                    new JsonApiCall(getApplicationContext(), this, "updateCartQuantity", ApiUrls.UPDATE_CART_QUANTITY, updateParams);
                } else {
                    Toast.makeText(getApplicationContext(), "Cannot connect to Internet! Please check your internet connection.", Toast.LENGTH_LONG).show();
                }
            } else {

                HashMap<String, String> updateParams = new HashMap<>();
                updateParams.put("userId", GuestSession.instance.user);
                updateParams.put("productId", product_id);
                updateParams.put("op", "1");
                updateParams.put("quantity", Q_count);

                Pattern EMAIL_ADDRESS_PATTERN = Pattern.compile(
                        "[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}" +
                                "\\@" +
                                "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}" +
                                "(" +
                                "\\." +
                                "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25}" +
                                ")+"
                );
                // updateCartQuantity
                Context context = getApplicationContext();
                boolean connected = false;
                try {
                    ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                    if (activeNetworkInfo != null) {
                        connected = true;
                    } else connected = false;

                } catch (Exception e) {
                }
                if (connected) {
                    showLoading();
                    new JsonApiCall(getApplicationContext(), this, "updateCartQuantity", ApiUrls.UPDATE_CART_QUANTITY, updateParams);
                } else {
                    Toast.makeText(getApplicationContext(), "Cannot connect to Internet! Please check your internet connection.", Toast.LENGTH_LONG).show();
                }
            }
        } else if (orderType.equalsIgnoreCase("Single_item")) {
            // Single-item mode recomputes everything on the device from productDetail and the
            // row's new quantity; no request is sent.
            CartItem3 item = cartItems.get(position);
            String product_id = item.getProductId();
            String Q_count = item.getQuantity();
            try {
                JSONObject Product = AppSession.getInstance().productDetail;

                String main_quntatiy = Product.getString("main_quntatiy");
                String quantity = Product.getString("quantity");
                String price = Product.getString("price");
                mainDiscount = Product.getString("discount");
                String from = Product.getString("from");
                String to = Product.getString("to");
                offerTime = Product.getString("offer_time");
                String gst_tax_id = Product.getString("gst_tax_id");

                byte[] bytes = "₹".getBytes("UTF-8");
                String value = new String(bytes, "UTF-8");
                int Q_countss = Integer.parseInt(Q_count);
                // The change is measured against "main_quntatiy" in productDetail, which is
                // rewritten to the new quantity below, so each call compares with the previous
                // one. A difference of 0 leaves everything unchanged. The increase and decrease
                // branches do the same arithmetic.
                int Qcount = Q_countss - Integer.parseInt(main_quntatiy);
                Log.e("OMG", "Qcount = " + Q_count + "main_quantty = " + main_quntatiy + " , quantity = " + quantity + ", main_discount = " + mainDiscount);
                if (Qcount != 0) {
                    if (0 < Qcount) {
                        // price must be a whole-number string here. A decimal makes parseInt
                        // throw, and the catch leaves every total unchanged.
                        productPrice = Integer.parseInt(price);
                        JSONObject Product1 = AppSession.getInstance().productDetail;
                        // Writing the new quantity back into productDetail makes it the base for
                        // the next change.
                        Product1.put("main_quntatiy", Q_count);
                        productDetails.put("quantity", Q_countss);

                        item.setQuantity(String.valueOf(Q_countss));

                        productPrice = productPrice * Q_countss;

                        // With a coupon applied, finalDiscount holds the product discount plus the
                        // coupon, and orderTotal subtracts both. Example: price 300 at quantity 4
                        // gives 1200; a discount of 20 gives 80; a coupon of 100 brings
                        // finalDiscount to 180 and orderTotal to 1020; tax at 12 is 12 × 12 = 144.
                        finalDiscount = 0;
                        if (applyCouponText.getText().toString().equalsIgnoreCase("Coupon Applied!!!") && !mainDiscount.equals("null") && offerTime.equalsIgnoreCase("VISIBLE")) {
                            finalDiscount = Integer.parseInt(mainDiscount);
                            finalDiscount = finalDiscount * Q_countss;
                            finalDiscount = finalDiscount + couponAmount;
                        } else {
                            if (applyCouponText.getText().toString().equalsIgnoreCase("Coupon Applied!!!")) {
                                finalDiscount = couponAmount;
                            } else if (!mainDiscount.equals("null") && offerTime.equalsIgnoreCase("VISIBLE")) {
                                finalDiscount = Integer.parseInt(mainDiscount);
                                finalDiscount = finalDiscount * Q_countss;
                            } else {
                                finalDiscount = 0;
                            }
                        }
                        Log.d("OMG", "Final_Dis = " + finalDiscount);
                        // Math.round on a float returns an int, so tax is the percentage times one
                        // rounded percent of the gross price, as in setupScreen.
                        taxAmount = Integer.parseInt(gst_tax_id) * Math.round(productPrice / 100.0F);

                        if (applyCouponText.getText().toString().equalsIgnoreCase("Coupon Applied!!!") && !mainDiscount.equals("null") && offerTime.equalsIgnoreCase("VISIBLE")) {
                            orderTotal = productPrice - finalDiscount;
                        } else if (applyCouponText.getText().toString().equalsIgnoreCase("Coupon Applied!!!")) {
                            orderTotal = productPrice - finalDiscount;
                        } else {
                            if (!mainDiscount.equals("null") && offerTime.equalsIgnoreCase("VISIBLE")) {
                                orderTotal = productPrice - finalDiscount;
                            } else {
                                orderTotal = productPrice;
                            }
                        }
                        Log.d("OMG", "MTotal = " + orderTotal);

                        priceWithoutTax = productPrice - taxAmount;
                        Log.e("OMG", "0 < diff == MPrice = " + productPrice + " , Total = " + orderTotal + " , values = " + priceWithoutTax + " , Tax = " + taxAmount);
                        // The payload gets the same figures that are shown, so PaymentActivity's
                        // orderDetail follows the new quantity.
                        productDetails.put("price", productPrice);
                        productDetails.put("taxAmount", taxAmount);
                        productDetails.put("applied_total", orderTotal);
                        detailPriceText.setText(value + " " + productPrice);
                        taxAmountText.setText(value + " " + taxAmount);


                        // The discount row shows finalDiscount minus the coupon, which is only the
                        // product discount (80 in the example above), and the coupon gets its own
                        // row. With shipping 40 the total shows 1060. The return skips the
                        // couponAmount reset at the end, so the coupon carries into the next
                        // change.
                        if (applyCouponText.getText().toString().equalsIgnoreCase("Coupon Applied!!!") && !mainDiscount.equals("null") && offerTime.equalsIgnoreCase("VISIBLE")) {
                            int newdiscount = finalDiscount - couponAmount;
                            if (newdiscount != 0) {
                                discountText.setText(" - " + value + " " + newdiscount);
                                discountLayout.setVisibility(View.VISIBLE);
                            } else {
                                discountLayout.setVisibility(View.GONE);
                            }
                            Log.d("OMG", "newdiscount = " + newdiscount);
                            int Total = orderTotal + AppSession.getInstance().shippingCost;
                            totalText.setText(value + " " + Total);
                            cartPriceText.setText(value + " " + Total);

                            couponAmountLayout.setVisibility(View.VISIBLE);
                            couponAmountText.setText(" - " + value + " " + couponAmount);
                            return;
                        } else if (applyCouponText.getText().toString().equalsIgnoreCase("Coupon Applied!!!")) {
                            int newdiscount = finalDiscount - couponAmount;
                            if (newdiscount != 0) {
                                discountText.setText(" - " + value + " " + newdiscount);
                                discountLayout.setVisibility(View.VISIBLE);
                            } else {
                                discountLayout.setVisibility(View.GONE);
                            }
                            Log.d("OMG", "newdiscount = " + newdiscount);
                            int Total = orderTotal + AppSession.getInstance().shippingCost;
                            totalText.setText(value + " " + Total);
                            cartPriceText.setText(value + " " + Total);

                            couponAmountLayout.setVisibility(View.VISIBLE);
                            couponAmountText.setText(" - " + value + " " + couponAmount);
                            return;
                        } else {
                            // With no coupon, the discount row shows the offer discount when there
                            // is one, and the coupon row is hidden when there is no offer.
                            if (!mainDiscount.equals("null") && offerTime.equalsIgnoreCase("VISIBLE")) {
                                if (finalDiscount != 0) {
                                    discountText.setText(" - " + value + " " + finalDiscount);
                                    discountLayout.setVisibility(View.VISIBLE);
                                } else {
                                    discountLayout.setVisibility(View.GONE);
                                }
                                int Total = orderTotal + AppSession.getInstance().shippingCost;
                                totalText.setText(value + " " + Total);
                                cartPriceText.setText(value + " " + Total);
                            } else {
                                discountText.setText(value + " " + "0");
                                discountLayout.setVisibility(View.GONE);
                                int Total = orderTotal + AppSession.getInstance().shippingCost;
                                totalText.setText(value + " " + Total);
                                cartPriceText.setText(value + " " + Total);
                                couponAmountLayout.setVisibility(View.GONE);
                            }
                        }

                        // Reached only when no coupon is applied, and couponAmount is set to 0
                        // here.
                        couponAmount = 0;
                    } else if (0 > Qcount) {
                        productPrice = Integer.parseInt(price);
                        JSONObject Product1 = AppSession.getInstance().productDetail;
                        Product1.put("main_quntatiy", Q_count);
                        productDetails.put("quantity", Q_countss);

                        item.setQuantity(String.valueOf(Q_countss));

                        productPrice = productPrice * Q_countss;

                        finalDiscount = 0;
                        if (applyCouponText.getText().toString().equalsIgnoreCase("Coupon Applied!!!") && !mainDiscount.equals("null") && offerTime.equalsIgnoreCase("VISIBLE")) {
                            finalDiscount = Integer.parseInt(mainDiscount);
                            finalDiscount = finalDiscount * Q_countss;
                            finalDiscount = finalDiscount + couponAmount;
                            Log.e("OMG", "discount = " + mainDiscount + " , Coupon_amount = " + couponAmount + "Final_Dis = " + finalDiscount);
                        } else {
                            if (applyCouponText.getText().toString().equalsIgnoreCase("Coupon Applied!!!")) {
                                finalDiscount = couponAmount;
                            } else if (!mainDiscount.equals("null") && offerTime.equalsIgnoreCase("VISIBLE")) {
                                finalDiscount = Integer.parseInt(mainDiscount);
                                finalDiscount = finalDiscount * Q_countss;
                            } else {
                                finalDiscount = 0;
                            }
                        }
                        Log.d("OMG", "Final_Dis = " + finalDiscount);
                        taxAmount = Integer.parseInt(gst_tax_id) * Math.round(productPrice / 100.0F);

                        if (applyCouponText.getText().toString().equalsIgnoreCase("Coupon Applied!!!") && !mainDiscount.equals("null") && offerTime.equalsIgnoreCase("VISIBLE")) {
                            orderTotal = productPrice - finalDiscount;
                        } else if (applyCouponText.getText().toString().equalsIgnoreCase("Coupon Applied!!!")) {
                            orderTotal = productPrice - finalDiscount;
                        } else {
                            if (!mainDiscount.equals("null") && offerTime.equalsIgnoreCase("VISIBLE")) {
                                orderTotal = productPrice - finalDiscount;
                            } else {
                                orderTotal = productPrice;
                            }
                        }
                        Log.d("OMG", "MTotal = " + orderTotal);

                        priceWithoutTax = productPrice - taxAmount;
                        Log.e("OMG", "0 > diff == MPrice = " + productPrice + " , Total = " + orderTotal + " , values = " + priceWithoutTax + " , Tax = " + taxAmount);
                        productDetails.put("price", productPrice);
                        productDetails.put("taxAmount", taxAmount);
                        productDetails.put("applied_total", orderTotal);
                        detailPriceText.setText(value + " " + productPrice);
                        taxAmountText.setText(value + " " + taxAmount);

                        if (applyCouponText.getText().toString().equalsIgnoreCase("Coupon Applied!!!") && !mainDiscount.equals("null") && offerTime.equalsIgnoreCase("VISIBLE")) {
                            int newdiscount = finalDiscount - couponAmount;
                            if (newdiscount != 0) {
                                discountText.setText(" - " + value + " " + newdiscount);
                                discountLayout.setVisibility(View.VISIBLE);
                            } else {
                                discountLayout.setVisibility(View.GONE);
                            }
                            Log.d("OMG", "newdiscount = " + newdiscount);
                            int Total = orderTotal + AppSession.getInstance().shippingCost;
                            totalText.setText(value + " " + Total);
                            cartPriceText.setText(value + " " + Total);

                            couponAmountLayout.setVisibility(View.VISIBLE);
                            couponAmountText.setText(" - " + value + " " + couponAmount);
                            return;
                        } else if (applyCouponText.getText().toString().equalsIgnoreCase("Coupon Applied!!!")) {
                            int newdiscount = finalDiscount - couponAmount;
                            if (newdiscount != 0) {
                                discountText.setText(" - " + value + " " + newdiscount);
                                discountLayout.setVisibility(View.VISIBLE);
                            } else {
                                discountLayout.setVisibility(View.GONE);
                            }
                            int Total = orderTotal + AppSession.getInstance().shippingCost;
                            totalText.setText(value + " " + Total);
                            cartPriceText.setText(value + " " + Total);

                            couponAmountLayout.setVisibility(View.VISIBLE);
                            couponAmountText.setText(" - " + value + " " + couponAmount);
                            return;
                        } else {
                            if (!mainDiscount.equals("null") && offerTime.equalsIgnoreCase("VISIBLE")) {
                                if (finalDiscount != 0) {
                                    discountText.setText(" - " + value + " " + finalDiscount);
                                    discountLayout.setVisibility(View.VISIBLE);
                                } else {
                                    discountLayout.setVisibility(View.GONE);
                                }
                                int Total = orderTotal + AppSession.getInstance().shippingCost;
                                totalText.setText(value + " " + Total);
                                cartPriceText.setText(value + " " + Total);
                            } else {
                                discountText.setText(value + " " + "0");
                                discountLayout.setVisibility(View.GONE);
                                int Total = orderTotal + AppSession.getInstance().shippingCost;
                                totalText.setText(value + " " + Total);
                                cartPriceText.setText(value + " " + Total);
                                couponAmountLayout.setVisibility(View.GONE);
                            }
                        }

                        // As in the increase branch, this reset is reached only when no coupon is
                        // applied.
                        couponAmount = 0;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Static, so it writes to the views of whichever summary assigned them last. The views are
     * null after onDestroy, so it needs an open summary. Values are shown as passed, without the
     * case changes loadCustomerAddress applies. alternative_mobile_number must not be null,
     * because equals is called on it; mobile_number may be null. Setting postalCodeText fires the
     * text watcher and so a new pincode check.
     */
    public static void showAddress(String name,
                                   String type,
                                   String address,
                                   String landmark,
                                   String city,
                                   String postal_code,
                                   String mobile_number,
                                   String alternative_mobile_number,
                                   String countryId,
                                   String stateId,
                                   String districtId,
                                   String Latitute, String Longitude) {

        Log.e("OMG", "mobile_number = " + mobile_number + " , alternative_mobile_number = " + alternative_mobile_number);

        // The tag view shows the address type as passed.
        addressTagText.setText(type);

        if (alternative_mobile_number.equals("undefined") || alternative_mobile_number.equals("null") || alternative_mobile_number.equals("0")) {
            addressText.setText(address+ " , " +landmark+ " , " +city + " - " + postal_code + " , " +mobile_number);
            alternativeMobileText.setText("");
        } else {
            addressText.setText(address+ " , " +landmark+ " , " +city + " - " + postal_code + " , " +mobile_number);
            alternativeMobileText.setText(alternative_mobile_number);
        }
        if ("undefined".equals(mobile_number) || "null".equals(mobile_number) || "0".equals(mobile_number)) {
            mobileText.setText("");
        } else {
            mobileText.setText(mobile_number);
        }
        customerName = name;
        addressLineText.setText(address);
        cityText.setText(city);
        stateText.setText(stateId);
        districtText.setText(districtId);
        countryText.setText(countryId);
        postalCodeText.setText(postal_code);
        landmarkText.setText(landmark);
        typeText.setText(type);
        latitudeText.setText(Latitute);
        longitudeText.setText(Longitude);
        // Shows the address block and marks an address as present, for buy now's check.
        changeAddressText.setVisibility(View.VISIBLE);
        addressLayout.setVisibility(View.VISIBLE);
        noAddressText.setText("Yes");

        // The address id is selectedAddressId, which the picker has set to the chosen address. The
        // chosen address is marked as the default.
        addressId = selectedAddressId;
        // The customer id is the session user, not a field of the chosen address.
        customerId = AppSession.instance.userId;
        customerName = name;
        mobileNumber = mobile_number;
        alternativeMobileNumber = alternative_mobile_number;
        addressType = type;
        addressLine = address;
        addressCity = city;
        addressStateId = stateId;
        addressCountryId = countryId;
        addressPostalCode = postal_code;
        addressLandmark = landmark;
        addressLatitude = Latitute;
        addressLongitude = Longitude;
        addressIsDefault = "1";
        addressDistrictId = districtId;
        Log.e("OMG", "city = " + addressCity);
    }

    /**
     * The amount must be a whole-number string. parseInt runs outside any try, so a bad value
     * throws to the caller. With a mode other than the two known ones, only couponAmount changes.
     */
    public static void applyCoupon(String amount_values) {
        couponAmount = Integer.parseInt(amount_values);
        Log.e("OMG", "set_coupon");

        // In cart mode the coupon comes off applied_total in the shared price list, but
        // appliedTotal and orderTotal keep the pre-coupon figure, so later handlers subtract
        // couponAmount themselves. For example, applied_total "1200" with coupon "100" stores 1100
        // and, with shipping 50, shows 1150.
        if (orderType.equalsIgnoreCase("CartList")) {

            int coupen_val = Integer.parseInt(amount_values);

            // A discount_price of "null" counts as 0, and the discount row is then hidden.
            int dis = (discountPrice.equalsIgnoreCase("null") ? 0 : Integer.parseInt(discountPrice));
            int applied_val = Integer.parseInt(appliedTotal);
            applied_val -= coupen_val;

            try {
                // The price list is changed in place. Its other totals are only read back into the
                // static strings.
                JSONObject scan_and_pay = AppSession.instance.priceList;
                scan_and_pay.put("applied_total", applied_val);
                scan_and_pay.put("discount_price", dis);

                totalPrice = scan_and_pay.getString("total_price");
                taxAmountTotal = scan_and_pay.getString("tax_amount_total");
                taxPercentTotal = scan_and_pay.getString("tax_percent_total");

                AppSession.instance.priceList = scan_and_pay;
                Log.e("OMG", "cart discount_price = " + dis + " , applied_total = " + applied_val);

            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                byte[] bytes = "₹".getBytes("UTF-8");
                String value = new String(bytes, "UTF-8");
                couponAmountLayout.setVisibility(View.VISIBLE);
                couponAmountText.setText(" - " + value + " " + amount_values);

                if (dis != 0) {
                    discountText.setText(" - " + value + " " + dis);
                    discountLayout.setVisibility(View.VISIBLE);
                } else {
                    discountLayout.setVisibility(View.GONE);
                }
                int total = applied_val + AppSession.instance.shippingCost;
                totalText.setText(value + " " + total);
                cartPriceText.setText(value + " " + total);
                // Setting the flag text here is what makes the other handlers treat the coupon as
                // applied.
                showCouponApplied(amount_values);

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                couponAmountLayout.setVisibility(View.VISIBLE);
                couponAmountText.setText(" - ₹ " + amount_values);

                if (dis != 0) {
                    discountText.setText(" - ₹ " + dis);
                    discountLayout.setVisibility(View.VISIBLE);
                } else {
                    discountLayout.setVisibility(View.GONE);
                }
                int total = applied_val + AppSession.instance.shippingCost;
                totalText.setText("₹ " + total);
                cartPriceText.setText("₹ " + total);
                showCouponApplied(amount_values);
            }

        } else if (orderType.equalsIgnoreCase("Single_item")) {

            // In single-item mode the coupon is taken straight off orderTotal, and the discount
            // row keeps showing finalDiscount. For example, orderTotal 1120 with coupon 100
            // becomes 1020, which is written to the payload's applied_total.
            int amt_values = Integer.parseInt(amount_values);
            int dis = finalDiscount;

            orderTotal -= amt_values;

            try {
                byte[] bytes = "₹".getBytes("UTF-8");
                String value = new String(bytes, "UTF-8");
                couponAmountLayout.setVisibility(View.VISIBLE);
                couponAmountText.setText(" - " + value + " " + amount_values);

                if (dis != 0) {
                    discountText.setText(" - " + value + " " + dis);
                    discountLayout.setVisibility(View.VISIBLE);
                } else {
                    discountLayout.setVisibility(View.GONE);
                }
                int Final_Total = orderTotal + AppSession.instance.shippingCost;
                totalText.setText(value + " " + Final_Total);
                cartPriceText.setText(value + " " + Final_Total);

                productDetails.put("applied_total", orderTotal);
                // The payload's discount becomes finalDiscount, the total for the quantity,
                // replacing the per-unit string setupScreen wrote.
                productDetails.put("discount", dis);

                showCouponApplied(amount_values);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sets the flag text that every total calculation reads and turns the coupon image into a
     * remove button. The flag is compared as the exact string "Coupon Applied!!!". The listener
     * keeps amount_values, so calling this again replaces it with the new amount.
     */
    public static void showCouponApplied(String amount_values) {
        applyCouponText.setText("Coupon Applied!!!");
        applyCouponImage.setImageResource(R.drawable.ic_close);
        applyCouponImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Log.e("OMG", "Next_executions apply_coupon_image");

                // Removing the coupon in cart mode rebuilds the totals from appliedTotal, which
                // never had the coupon taken off, so writing it back to the price list restores
                // the pre-coupon figure: 1200 plus shipping 50 shows 1250.
                if (orderType.equalsIgnoreCase("CartList")) {

                    // "null" becomes "0" and is stored back into discountPrice, so the parseInt
                    // below succeeds.
                    if (discountPrice.equalsIgnoreCase("null")) {
                        discountPrice = String.valueOf(0);
                    }

                    int offer_val = Integer.parseInt(amount_values);
                    int dis = Integer.parseInt(discountPrice);
                    int applied_val = Integer.parseInt(appliedTotal);
                    Log.e("OMG", "applied_val = " + applied_val);

                    Log.e("OMG", "dis = " + dis + "offer_val = " + offer_val + " , applied_val = " + applied_val);

                    try {
                        JSONObject scan_and_pay = AppSession.instance.priceList;
                        scan_and_pay.put("applied_total", applied_val);
                        scan_and_pay.put("discount_price", dis);

                        totalPrice = scan_and_pay.getString("total_price");
                        taxAmountTotal = scan_and_pay.getString("tax_amount_total");
                        taxPercentTotal = scan_and_pay.getString("tax_percent_total");

                        AppSession.instance.priceList = scan_and_pay;
                        Log.e("OMG", "cart discount_price = " + dis + " , applied_total = " + applied_val);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        byte[] bytes = "₹".getBytes("UTF-8");
                        String value = new String(bytes, "UTF-8");

                        if (dis != 0) {
                            discountText.setText(" - " + value + " " + dis);
                            discountLayout.setVisibility(View.VISIBLE);
                        } else {
                            discountLayout.setVisibility(View.GONE);
                        }
                        int Final_Total = applied_val + AppSession.instance.shippingCost;
                        totalText.setText(value + " " + Final_Total);
                        cartPriceText.setText(value + " " + Final_Total);

                        // Restoring the text "Apply coupon code" clears the flag, so the coupon
                        // buttons and total calculations treat the coupon as gone. couponAmount
                        // itself keeps its value.
                        applyCouponText.setText("Apply coupon code");
                        couponAmountLayout.setVisibility(View.GONE);
                        applyCouponImage.setImageResource(R.drawable.ic2_discount);

                        AppSession.instance.shippingMethod = "";
                        AppSession.instance.couponAmount = "";
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                        if (dis != 0) {
                            discountText.setText(" - ₹ " + dis);
                            discountLayout.setVisibility(View.VISIBLE);
                        } else {
                            discountLayout.setVisibility(View.GONE);
                        }
                        int Final_Total = applied_val + AppSession.instance.shippingCost;
                        totalText.setText("₹ " + Final_Total);
                        cartPriceText.setText("₹ " + Final_Total);

                        applyCouponText.setText("Apply coupon code");
                        couponAmountLayout.setVisibility(View.GONE);
                        applyCouponImage.setImageResource(R.drawable.ic2_discount);

                        AppSession.instance.shippingMethod = "";
                        AppSession.instance.couponAmount = "";
                    }
                } else if (orderType.equalsIgnoreCase("Single_item")) {
                    Log.e("OMG", "Final_Dis = " + finalDiscount + ", amt_values = " + amount_values + ", MTotal = " + orderTotal);
                    int offer_val = Integer.parseInt(amount_values);
                    // The product discount is recovered from the current figures: productPrice
                    // minus orderTotal is the product discount plus the coupon, and subtracting
                    // the coupon leaves the product discount. With 1200, 1020 and 100 that gives
                    // 80, and orderTotal goes back to 1120.
                    int dis = productPrice - orderTotal - offer_val;

                    orderTotal += offer_val;
                    Log.e("OMG", " dis = " + dis + " , offer_val = " + offer_val + " , MTotal = " + orderTotal);

                    try {
                        byte[] bytes = "₹".getBytes("UTF-8");
                        String value = new String(bytes, "UTF-8");

                        if (dis != 0) {
                            discountText.setText(" - " + value + " " + dis);
                            discountLayout.setVisibility(View.VISIBLE);
                        } else {
                            discountLayout.setVisibility(View.GONE);
                        }
                        int Final_Total = orderTotal + AppSession.instance.shippingCost;
                        totalText.setText(value + " " + Final_Total);
                        cartPriceText.setText(value + " " + Final_Total);

                        applyCouponText.setText("Apply coupon code");
                        couponAmountLayout.setVisibility(View.GONE);
                        couponAmountLayout.setVisibility(View.GONE);
                        applyCouponImage.setImageResource(R.drawable.ic2_discount);

                        AppSession.instance.shippingMethod = "";
                        AppSession.instance.couponAmount = "";
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                        if (dis != 0) {
                            discountText.setText(" - ₹ " + dis);
                            discountLayout.setVisibility(View.VISIBLE);
                        } else {
                            discountLayout.setVisibility(View.GONE);
                        }
                        int Final_Total = orderTotal + AppSession.instance.shippingCost;
                        totalText.setText("₹ " + Final_Total);
                        cartPriceText.setText("₹ " + Final_Total);

                        applyCouponText.setText("Apply coupon code");
                        couponAmountLayout.setVisibility(View.GONE);
                        couponAmountLayout.setVisibility(View.GONE);
                        applyCouponImage.setImageResource(R.drawable.ic2_discount);

                        AppSession.instance.shippingMethod = "";
                        AppSession.instance.couponAmount = "";
                    }

                    // The payload gets the restored total and the recovered discount.
                    try {
                        productDetails.put("applied_total", orderTotal);
                        productDetails.put("discount", dis);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Does nothing when the dialog is already hidden, so several handlers may call it for one
     * request. loadingDialog must have been created in onCreate.
     */
    public final void dismissLoading() {
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Does nothing when the dialog is already showing, so overlapping requests open only one
     * dialog.
     */
    public final void showLoading() {
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }
}
