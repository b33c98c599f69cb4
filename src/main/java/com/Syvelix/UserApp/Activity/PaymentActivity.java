/*
 * Runs a checkout screen. It reads the price breakdown and delivery address from the launching
 * Intent, shows them, builds the order lines from shared session state, and loads the payment
 * methods from the server. On a buy tap it posts the order. For cash on delivery the order reply
 * opens the order placed screen. For online payment the reply's order id leads to a Razorpay order
 * request; the Razorpay checkout then opens, and its success or error callback either verifies the
 * payment id with the server or asks the server to remove the order. Each reply is routed by the
 * apiType tag given when its request was made. Fields such as appliedTotal, price, taxamount,
 * discount_price, grandTotalInt, stateName and districtName are filled in onCreate or by earlier
 * replies, and placeOrder and openRazorpayCheckout read them later.
 */
package com.Syvelix.UserApp.Activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.ColourFilterAdapter;
import app.listener.ResultCallback;
import app.listener.StringCallback;
import app.listener.TaggedCallback;
import app.listener.UserCallback;
import app.model.ColourOption;
import app.network.ApiRequestHolder;
import app.network.AuthStringApiCall;
import app.network.LoginApiCall;
import app.network.StringApiCall;
import app.state.AppSession;
import app.ui.api.ApiUrls;
import app.ui.dialog.LoadingDialog;

import com.Syvelix.UserApp.R;

import com.razorpay.Checkout;
import com.razorpay.PaymentData;
import com.razorpay.PaymentResultWithDataListener;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as the Razorpay result listener and as the receiver for four app callback interfaces. Each
 * reply carries the apiType tag chosen when its request was built, and the switch in the matching
 * onSuccess method picks its case by that tag, so a renamed tag must be renamed in both places.
 */
public class PaymentActivity extends AppCompatActivity implements PaymentResultWithDataListener, UserCallback, TaggedCallback, StringCallback, ResultCallback {
    public TextView detail_price, detail_discount, detail_delivry_amount, detail_total, add_Cart_price, buy_now_text;
    public ImageView buy_now_image;
    public LoadingDialog progressDialog;
    public LinearLayout buy_now, discount_layout, dacK_image_layout, coupon_amt_linear;
    /**
     * Static, so values are shared across instances and outlive this screen. productType is the
     * launch mode from the "pro_d" extra; "CartList" and "Single_item" are the only values the
     * code acts on, and any other value leaves the order lines empty. unitPrice keeps the rounded
     * per-unit price of the last cart item processed.
     */
    public static String productType, unitPrice;
    public ColourFilterAdapter paymentAdapter;
    public ArrayList<ColourOption> paymentItems;
    /**
     * Replaced with a new list in each onCreate, then filled by loadCartItems with each cart
     * item's data id before the item's product type is checked.
     */
    public static ArrayList<String> productIds;
    /**
     * Product ids of the order lines, in the same order as product_datas; openRazorpayCheckout
     * joins them into the checkout notes.
     */
    public ArrayList<String> productKeys = new ArrayList<>();
    /**
     * Order lines sent as "data" in the order request: one built JSONObject per cart item, or the
     * session's order detail object itself for a single item.
     */
    public List<Object> product_datas = new ArrayList<>();
    /**
     * Price, discount and tax as whole-number strings after rounding in onCreate or loadCartItems;
     * placeOrder parses them with Integer.parseInt, so by then they must hold no decimal point.
     */
    public String price, discount_price, taxamount, total_price, name, category_name;
    public TextView delivry_amount, coupon_amt_text;
    public SimpleDateFormat dateFormat;
    public RecyclerView payment_recycle;


    /**
     * Tax of the last cart item processed, computed as its rounded unit price times its gst_tax_id
     * value.
     */
    public static int productTax;
    /**
     * One empty array, reused as the "attribute" value of every cart line that has none.
     */
    public JSONArray emptyAttributes = new JSONArray();

    /**
     * Static view whose text records the chosen payment method. It starts as "no_data", and the
     * buy handlers, placeOrder and the orderItem reply compare it, ignoring case, with "Razorpay
     * Payment gateway" and "Cash on delivery".
     */
    public static TextView methodTextView;
    /**
     * keyId and orderId come from the Razorpay order reply, and amountPaise is built from
     * grandTotalInt. prodOrderData is the "data" value of the order reply; the checkout notes and
     * the removal URL after a failed payment both use it.
     */
    public String countryId, stateId, cityId, districtId, postalCode, address, mobile, alterMobile, amountPaise, discountText, keyId, orderId, prodOrderData;
    public String landmark, latitude, longitude, addressType, grandTotal, stateName, districtName;
    /**
     * baseammount is set in placeOrder. grandTotalInt is the Intent total rounded to a whole
     * number; it is both the gate for online payment and the amount charged.
     */
    public int baseammount, grandTotalInt;
    public String price2;

    /**
     * Raw Intent strings for tax, total and coupon. appliedTotal is the whole-number total
     * computed from session data.
     */
    public String taxAmountText, appliedTotal, total, couponAmount;

    /**
     * Reads the Intent, fills the summary views, derives grandTotalInt, builds the order lines for
     * the launch mode, starts four lookups and binds the buy handlers. stateName and districtName
     * stay null until their replies have been handled, and placeOrder sends whatever they hold at
     * the moment of the tap.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);

        detail_price = findViewById(R.id.detail_price);
        detail_discount = findViewById(R.id.detail_discount);
        detail_delivry_amount = findViewById(R.id.detail_delivry_amount);
        detail_total = findViewById(R.id.detail_total);
        add_Cart_price = findViewById(R.id.add_Cart_price);
        buy_now_image = findViewById(R.id.buy_now_image);
        buy_now_text = findViewById(R.id.buy_now_text);
        buy_now = findViewById(R.id.buy_now);
        discount_layout = findViewById(R.id.discount_layout);
        dacK_image_layout = findViewById(R.id.dacK_image_layout);
        delivry_amount = findViewById(R.id.delivry_amount);
        LinearLayout payment_linear = findViewById(R.id.payment_linear);
        payment_recycle = findViewById(R.id.payment_recycle);
        methodTextView = findViewById(R.id.method);
        coupon_amt_linear = findViewById(R.id.coupon_amt_linear);
        coupon_amt_text = findViewById(R.id.coupon_amt_text);

        progressDialog = new LoadingDialog(PaymentActivity.this);
        // The dialog window's background is made transparent, so only the dialog's own layout is
        // drawn over the screen.
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // productIds is static, so a new list is assigned here; otherwise ids from an earlier
        // visit to this screen would still be in it.
        productIds = new ArrayList<>();

        // Sentinel meaning no payment method is chosen yet; the buy handlers refuse to order while
        // the text still equals this value.
        methodTextView.setText("no_data");

        // getStringExtra returns null for a missing key. price, discount, total, coupon_amt and
        // pro_d are dereferenced below without a null check, so the launching screen must supply
        // them.
        Intent intent = getIntent();
        price2 = intent.getStringExtra("price");
        discountText = intent.getStringExtra("discount");
        taxAmountText = intent.getStringExtra("tax_amount");
        total = intent.getStringExtra("total");
        couponAmount = intent.getStringExtra("coupon_amt");
        productType = intent.getStringExtra("pro_d");

        name = intent.getStringExtra("name");
        mobile = intent.getStringExtra("mobile");
        alterMobile = intent.getStringExtra("alterMobile");
        address = intent.getStringExtra("address1");
        cityId = intent.getStringExtra("cityId");
        stateId = intent.getStringExtra("stateId");
        districtId = intent.getStringExtra("districtId");
        countryId = intent.getStringExtra("countryId");
        postalCode = intent.getStringExtra("postalCode");
        landmark = intent.getStringExtra("landmark");
        addressType = intent.getStringExtra("type");
        latitude = intent.getStringExtra("latitude");
        longitude = intent.getStringExtra("longitude");

        product_datas = new ArrayList<>();
        detail_price.setText(price2);

        Log.d("OMG", "Discount = " + discountText);

        // Hides the discount row when the text is one of these zero or blank forms, matched
        // exactly apart from letter case; any other text, such as " - ₹ 10", is shown as given.
        if (discountText.equalsIgnoreCase(" - ₹ 0") || discountText.equalsIgnoreCase("₹ 0") || discountText.equalsIgnoreCase("₹ ") || discountText.equalsIgnoreCase("₹  ")
                || discountText.equalsIgnoreCase("0") || discountText.equalsIgnoreCase("") || discountText.equalsIgnoreCase(" ")) {
            discount_layout.setVisibility(View.GONE);
        } else {
            detail_discount.setText(discountText);
        }
        detail_delivry_amount.setText(taxAmountText);
        detail_total.setText(total);
        add_Cart_price.setText(total);

        // The coupon row appears for every value except the exact string "0"; "0.0" or "₹ 0" would
        // still show it.
        if (!couponAmount.equals("0")) {
            coupon_amt_linear.setVisibility(View.VISIBLE);
            coupon_amt_text.setText(couponAmount);
        } else {
            coupon_amt_linear.setVisibility(View.GONE);
        }

        // A shipping cost of 0 shows the free label; any other value shows the rupee sign followed
        // by the integer cost, so 40 gives "₹ 40".
        if (AppSession.instance.shippingCost==0){
            delivry_amount.setText("(FREE !)");
        }else {
            try {
                String free = "₹";
                // Encoding the sign to UTF-8 bytes and decoding them back returns the same string,
                // and the catch branch writes the same text, so both paths set identical labels.
                final byte[] utf8Bytes = free.getBytes("UTF-8");
                String free_plan = new String(utf8Bytes, "UTF-8");
                delivry_amount.setText(free_plan + " " + AppSession.instance.shippingCost);
            } catch (UnsupportedEncodingException unsupportedEncodingException) {
                unsupportedEncodingException.printStackTrace();
                delivry_amount.setText("₹ " + AppSession.instance.shippingCost);
            }
        }

        // grandTotal becomes the part before any ':' in the last space-separated word of total.
        // For "₹ 499.50" the words are "₹" and "499.50", so grandTotal is "499.50". A total with
        // no space leaves grandTotal null, and the rounding step below then throws.
        if (total.contains(" ")) {
            String[] red2 = total.split(" ");
            for (int i = 0; i < red2.length; i++) {
                String[] red3 = red2[i].split(":");
                grandTotal = red3[0];
                Log.e("OMG", "Total_datas == " + grandTotal);
            }
        }

        // total_price is taken from price2 by the same last-word rule that gives grandTotal.
        if (price2.contains(" ")) {
            String[] red2 = price2.split(" ");
            for (int i = 0; i < red2.length; i++) {
                String[] red3 = red2[i].split(":");
                total_price = red3[0];
                Log.e("OMG", "Total_prices == " + total_price);
            }
        }

        Log.e("OMG", "add_name = " + name + " , Main_prefence.getInstance().user_last_name = " + AppSession.instance.lastName + " , Main_prefence.getInstance().user_id = " + AppSession.instance.userId + " , mobile = " + mobile + " , alternative_mobile = " + alterMobile);

        // Preload the checkout page in a shared WebView
        Context context = getApplicationContext();
        Checkout.preload(context);
        paymentItems = new ArrayList<>();

        // Bind your view, set to fixed size if needed
        payment_recycle.setHasFixedSize(true);

        // Set the layout manager
        payment_recycle.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        // Decimal totals are rounded half up: "499.50" gives 500 and "499.49" gives 499, while
        // "499" is parsed as is. Text such as "1,299" is not a number, and either parse throws on
        // it.
        if (grandTotal.contains(".")) {
            double total = (Double.parseDouble(grandTotal));
            double myRoundedValue = Math.round(total);
            grandTotalInt = (int) myRoundedValue;
        } else {
            grandTotalInt = (Integer.parseInt(grandTotal));
        }


        Log.d("OMG", "product_details = " + productType);

        // Cart orders take their totals and lines from the session price list and cart summary;
        // single-item orders use the session's order detail object directly.
        if (productType.equalsIgnoreCase("CartList")) {

            loadCartItems();
        } else if (productType.equalsIgnoreCase("Single_item")) {
            Log.e("OMG", "..Product_Details == " + AppSession.instance.orderDetail);

            // Each amount is rounded to a whole number, and then the shipping cost is added to
            // appliedTotal: applied_total "349.6" becomes 350 and, with shipping 40, "390". A
            // missing key throws and is caught here, which leaves the later fields unset and adds
            // no order line.
            try {
                JSONObject prodObj = AppSession.instance.orderDetail;
                price = prodObj.getString("price");
                discount_price = prodObj.getString("discount");
                taxamount = prodObj.getString("taxAmount");
                prodObj.getString("taxPercent");

                appliedTotal = prodObj.getString("applied_total");

                Log.e("OMG", "To_discount_price = " + discount_price + ", To_applied_total = " + appliedTotal);

                // Rounding is applied only when the text has a decimal point, because
                // Integer.parseInt later rejects one; "120.5" becomes "121", and "120" is left as
                // it is.
                if (price.contains(".")) {
                    Double to_total_price = Double.parseDouble(price);
                    double myRoundedValue = Math.round(to_total_price);
                    price = String.valueOf((int) myRoundedValue);
                }
                if (discount_price.contains(".")) {
                    Double to_discount_price = Double.parseDouble(discount_price);
                    double myRoundedValue = Math.round(to_discount_price);
                    discount_price = String.valueOf((int) myRoundedValue);
                }
                if (taxamount.contains(".")) {
                    Double to_taxamount = Double.parseDouble(taxamount);
                    double myRoundedValue = Math.round(to_taxamount);
                    taxamount = String.valueOf((int) myRoundedValue);
                }
                if (appliedTotal.contains(".")) {
                    Double to_taxamount = Double.parseDouble(appliedTotal);
                    double myRoundedValue = Math.round(to_taxamount);
                    appliedTotal = String.valueOf((int) myRoundedValue);
                }

                // Shipping is added only in the single-item path; in the cart path appliedTotal is
                // price plus tax without shipping.
                appliedTotal = String.valueOf(Integer.parseInt(appliedTotal) + AppSession.instance.shippingCost);


                // The list holds the session's object itself, not a copy, so later changes to that
                // object in the session also change this order line.
                product_datas.add(prodObj);

                // get accepts any value type, and String.valueOf turns a numeric id such as 42
                // into "42" for the checkout notes.
                String key = String.valueOf(prodObj.get("productId"));
                productKeys.add(key);
                Log.e("OMG", "To_discount_price = " + discount_price + ", To_applied_total = " + appliedTotal);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        dacK_image_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PaymentActivity.this.onBackPressed();
            }
        });

        // One dialog covers the four lookups below. Only the getPaymentData case and the error
        // handlers hide it, so it stays up until the method list arrives or a request fails.
        showProgress();

        String url = ApiUrls.paymentDataUrl;
        // The tag "getPaymentData" routes the reply to the case of that name in onSuccess2, which
        // fills the method list.
        new ApiRequestHolder(this, this, "getPaymentData", url);

        String url2 = ApiUrls.stateByCountryUrl + countryId;
        // Fetches the states of the address's country; the reply sets stateName, which placeOrder
        // sends under the "stateId" key.
        ApiRequestHolder getStatebycountry = new ApiRequestHolder(this, this, "StateByCountry", url2);

        String url3 = ApiUrls.districtByStateUrl + stateId;
        // Fetches the districts of the address's state; the reply sets districtName, which
        // placeOrder sends under "districtId".
        ApiRequestHolder getDistrictbystate = new ApiRequestHolder(this, this, "DistrictByState", url3);

        String url4 = ApiUrls.cityUrl + districtId;
        // Fetches the areas of the address's district; onSuccess2 compares the reply against
        // postalCode.
        ApiRequestHolder getcity = new ApiRequestHolder(this, this, "city", url4);

        // The same checks run for the button, its image and its text, so all three handlers must
        // be kept alike. A user with an empty first name is told to log in again, and an unchosen
        // or unknown method gets a toast. Online payment needs a grandTotalInt of at least 1,
        // while cash on delivery goes ahead at any total.
        buy_now.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Log.d("OMG", "To_total_price == " + price + " , Discount == " + discountText + " , Tax == " + taxAmountText + " , Total == " + total);

                // firstName must not be null here, or length() throws inside the click handler.
                if (AppSession.instance.firstName.length() > 0) {
                    if (!methodTextView.getText().toString().equalsIgnoreCase("no_data")) {
                        if (methodTextView.getText().toString().equalsIgnoreCase("Razorpay Payment gateway")) {
                            if (grandTotalInt > 0) {
                                placeOrder();
                            } else {
                                Toast.makeText(PaymentActivity.this, "For online payment minimum amount is 1.", Toast.LENGTH_LONG).show();
                            }
                        } else if (methodTextView.getText().toString().equalsIgnoreCase("Cash on delivery")) {
                            placeOrder();
                        } else {
                            Toast.makeText(PaymentActivity.this, "Select the purchase method for executions.", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(PaymentActivity.this, "Select the purchase method for executions.", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(PaymentActivity.this, "Select Re-login we can't connect you.", Toast.LENGTH_LONG).show();
                }
            }
        });
        // Same gate as the buy_now handler, bound to the image.
        buy_now_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Log.d("OMG", "To_total_price == " + price + " , Discount == " + discountText + " , Tax == " + taxAmountText + " , Total == " + total);

                if (AppSession.instance.firstName.length() > 0) {
                    if (!methodTextView.getText().toString().equalsIgnoreCase("no_data")) {
                        if (methodTextView.getText().toString().equalsIgnoreCase("Razorpay Payment gateway")) {
                            if (grandTotalInt > 0) {
                                placeOrder();
                            } else {
                                Toast.makeText(PaymentActivity.this, "For online payment minimum amount is 1.", Toast.LENGTH_LONG).show();
                            }
                        } else if (methodTextView.getText().toString().equalsIgnoreCase("Cash on delivery")) {
                            placeOrder();
                        } else {
                            Toast.makeText(PaymentActivity.this, "Select the purchase method for executions.", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(PaymentActivity.this, "Select the purchase method for executions.", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(PaymentActivity.this, "Select Re-login we can't connect you.", Toast.LENGTH_LONG).show();
                }
            }
        });
        // Same gate as the buy_now handler, bound to the text.
        buy_now_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Log.d("OMG", "To_total_price == " + price + " , Discount == " + discountText + " , Tax == " + taxAmountText + " , Total == " + total);

                if (AppSession.instance.firstName.length() > 0) {
                    if (!methodTextView.getText().toString().equalsIgnoreCase("no_data")) {
                        if (methodTextView.getText().toString().equalsIgnoreCase("Razorpay Payment gateway")) {
                            if (grandTotalInt > 0) {
                                placeOrder();
                            } else {
                                Toast.makeText(PaymentActivity.this, "For online payment minimum amount is 1.", Toast.LENGTH_LONG).show();
                            }
                        } else if (methodTextView.getText().toString().equalsIgnoreCase("Cash on delivery")) {
                            placeOrder();
                        } else {
                            Toast.makeText(PaymentActivity.this, "Select the purchase method for executions.", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(PaymentActivity.this, "Select the purchase method for executions.", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(PaymentActivity.this, "Select Re-login we can't connect you.", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Razorpay calls this after a completed checkout, and the payment id goes to verifyPayment,
     * which posts it to the server. If building the log line throws, for example on a null
     * paymentData, the catch swallows it and verifyPayment is never called.
     */
    @Override
    public void onPaymentSuccess(String razorpayPaymentID, PaymentData paymentData) {
        try {

            Log.e("OMG", "on Payment Success =  " + razorpayPaymentID + " , " + paymentData + " , paymentData.getOrderId() = " + paymentData.getOrderId() + " , paymentData.getSignature() = " + paymentData.getSignature());
            verifyPayment(razorpayPaymentID);


        } catch (Exception e) {
            Log.e("OMG", "Exception in onPaymentSuccess", e);
        }
    }

    /**
     * Razorpay calls this when checkout fails. The user is told, the dialog is hidden, and the
     * server is asked to remove the order already created by the orderItem request. A null
     * paymentData throws at the log line, and the removal request is then skipped.
     */
    @Override
    public void onPaymentError(int i, String s, PaymentData paymentData) {
        try {
            Log.e("OMG", "Payment failed = " + i + " " + s + paymentData.getData());
            Toast.makeText(this, "Online payment has failed", Toast.LENGTH_SHORT).show();

            hideProgress();

            String EMAIL_REGEX = "[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}\\@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}" + "(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+";
            Pattern pattern = Pattern.compile(EMAIL_REGEX);

            ConnectivityManager connectivityManager = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = null;
            boolean isNetwork_Available = false;
            try {
                networkInfo = connectivityManager.getActiveNetworkInfo();
                isNetwork_Available = (networkInfo != null);
            } catch (Exception e) {
                isNetwork_Available = false;
            }

            if (isNetwork_Available) {


                // prodOrderData is set from the order reply before checkout opens, so it names the
                // order to remove; the "removeOrderOnline" case in onSuccess handles the reply.
                String url = ApiUrls.removeOrderUrl + prodOrderData;

                AuthStringApiCall removeOrder = new AuthStringApiCall(this, this, "removeOrderOnline", url);


            } else {

                Toast.makeText(getApplicationContext(), "Cannot connect to Internet! Please check your internet connection.", Toast.LENGTH_LONG).show();

            }


        } catch (Exception e) {
            hideProgress();
            Log.e("OMG", "Exception in onPaymentError", e);
        }
    }


    /**
     * Builds the order request and posts it under the tag "orderItem"; the reply, handled in
     * onSuccess3, either completes a cash order or starts the online payment. The parses before
     * the try block are not caught, so a missing or non-numeric userId, latitude, longitude,
     * country, district, state or postal code throws out of the click handler.
     */
    public final void placeOrder() {

        if (AppSession.instance.firstName.length() > 0) {


            // The base amount is appliedTotal for a cart, which is price plus tax, and the rounded
            // item price for a single item.
            if (productType.equalsIgnoreCase("CartList")) {
                baseammount = Integer.parseInt(appliedTotal);
            } else if (productType.equalsIgnoreCase("Single_item")) {
                baseammount = Integer.parseInt(price);
            }

            int newuserId = Integer.parseInt(AppSession.instance.userId);

            Float latitudeText = Float.valueOf(latitude);
            Float logintudeText = Float.valueOf(longitude);

            int detected_amount = 0;
            int shupping_amount = AppSession.instance.shippingCost;
            int paymentMethodId = 0;

            int newcountryId = Integer.parseInt(countryId);
            int newdistrictId = Integer.parseInt(districtId);
            int newstateId = Integer.parseInt(stateId);
            int newpostalCode = Integer.parseInt(postalCode);

            int logtype = 1;
            // addressType must not be null, because equalsIgnoreCase is called on it; letter case
            // does not matter.
            if (addressType.equalsIgnoreCase("Home")) {
                logtype = 1;
            } else if (addressType.equalsIgnoreCase("Work")) {
                logtype = 2;
            } else {
                logtype = 0;
            }

            getApplicationContext();

            HashMap<String, Object> params = new HashMap<>();

            try {

                params.put("userId", newuserId);
                params.put("store_id", 1);
                params.put("coupen_code_id", AppSession.instance.couponCode);
                params.put("currency_code", AppSession.instance.couponAmount);
                params.put("base_amount", baseammount);

                // Both launch modes send the same rounded tax; for any other productType no
                // tax_amount key is added.
                if (productType.equalsIgnoreCase("Single_item")) {
                    params.put("tax_amount", Integer.parseInt(taxamount));
                } else if (productType.equalsIgnoreCase("CartList")) {
                    params.put("tax_amount", Integer.parseInt(taxamount));
                }


                // A JSON null read with getString arrives as the text "null", which sends 0; a
                // value such as "75" is sent as 75.
                if (!discount_price.equals("null")) {
                    detected_amount = Integer.parseInt(discount_price);
                }
                params.put("detected_amount", detected_amount);

                // The grand total comes from the Intent's total text, not from appliedTotal, so
                // the amount sent here matches the amount charged online.
                params.put("grand_total", grandTotalInt);
                params.put("shipping_amount", shupping_amount);
                params.put("detected_shipping_amount", shupping_amount);
                // Maps the chosen method to 2 for online and 1 for cash; the buy handlers reach
                // placeOrder only when one of these two texts matches.
                if (methodTextView.getText().toString().equalsIgnoreCase("Razorpay Payment gateway")) {
                    paymentMethodId = 2;
                    params.put("payment_method_id", paymentMethodId);
                } else if (methodTextView.getText().toString().equalsIgnoreCase("Cash on delivery")) {
                    paymentMethodId = 1;
                    params.put("payment_method_id", paymentMethodId);
                }

                params.put("firstName", name);
                params.put("lastName", "");
                params.put("email", AppSession.instance.email);
                params.put("mobile", mobile);

                String altmobile = "";
                // The placeholders "undefined", "null" and "0" are sent as an empty string. A null
                // alterMobile throws here and is caught below, so no order is sent.
                if (!alterMobile.equals("undefined") && !alterMobile.equals("null") && !alterMobile.equals("0")) {
                    altmobile = alterMobile;
                }
                params.put("alterMobile", altmobile);
                params.put("address1", address);
                params.put("cityId", cityId);
                // The state and district keys carry the names found by the lookups rather than the
                // ids, and the country is fixed text.
                params.put("stateId", stateName);
                params.put("districtId", districtName);
                params.put("countryId", "India");
                params.put("postalCode", postalCode);
                params.put("landmark", landmark);
                params.put("type", logtype);
                // 1 = Home , 2 = Work , 0 = Other are the Given number format for address type
                params.put("latitude", latitudeText);
                params.put("longitude", logintudeText);
                params.put("comment", 2);
                params.put("flag", 1);
                params.put("data", product_datas);
                logLongMessage("OMG", "paramsforgot == " + params);

                String EMAIL_REGEX = "[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}\\@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}" + "(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+";
                Pattern pattern = Pattern.compile(EMAIL_REGEX);
                ConnectivityManager connectivityManager = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = null;
                boolean isNetwork_Available = false;
                try {
                    networkInfo = connectivityManager.getActiveNetworkInfo();
                    isNetwork_Available = (networkInfo != null);
                } catch (Exception e) {
                    isNetwork_Available = false;
                }

                // The check only asks whether any active network exists; with none, the user gets
                // a toast and the dialog is not shown.
                if (isNetwork_Available) {

                    showProgress();

                    // The dialog shown above stays up until the orderItem case or an error handler
                    // hides it.
                    LoginApiCall orderItem = new LoginApiCall(this, this, "orderItem", ApiUrls.orderItemUrl, params);

                } else {

                    Toast.makeText(PaymentActivity.this, "Cannot connect to Internet! Please check your internet connection.", Toast.LENGTH_LONG).show();

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(PaymentActivity.this, "Select Re-login we can't connect you.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Opens the Razorpay checkout for the order created on the server. It needs keyId, orderId,
     * amountPaise and prodOrderData, which the two earlier replies set, so its only caller is the
     * paymentrazorpay case. The outcome comes back to onPaymentSuccess or onPaymentError.
     */
    public final void openRazorpayCheckout() {

        // The id list prints as "[12, 15]"; removing the brackets leaves "12, 15" for the checkout
        // notes.
        String productIds = String.valueOf(productKeys);
        productIds = productIds.replace("[", "");
        productIds = productIds.replace("]", "");
        // appliedTotal is parsed before the try, so a non-numeric value throws out of this method
        // before any option is built.
        int cart_total = (Integer.parseInt(appliedTotal));

        final Checkout co = new Checkout();
        // keyId and orderId are the values stored from the paymentrazorpay reply.
        co.setKeyID(keyId);
        co.setImage(R.mipmap.zip_squre);

        try {
            JSONObject options = new JSONObject();
            options.put("name", "Demo Shop");
            options.put("image", "https://shop.example/admin/Images/Store/headerlogo/1024x1024.png");
            options.put("currency", "INR");
            options.put("order_id", orderId);
            options.put("theme.color", "#ed1c24");
            // The amount is the same paise string used when the server order was requested; a
            // grand total of 500 gives "50000".
            options.put("amount", amountPaise);
            // The notes carry the product ids, the server's order id and the user id along with
            // the payment.
            JSONObject notes = new JSONObject();
            notes.put("ItemId", productIds);
            notes.put("Prod_Order_ID", prodOrderData);
            notes.put("user_id", AppSession.instance.userId);
            options.put("notes", notes);
            JSONObject preFill = new JSONObject();
            preFill.put("email", AppSession.instance.email);
            preFill.put("contact", AppSession.instance.mobileNumber);

            options.put("prefill", preFill);

            // The catch covers errors from building the options or from open; it hides the dialog
            // and shows the error message.
            co.open(this, options);

            PaymentActivity.logLongMessage("OMG", "options == " + options);
        } catch (Exception e) {
            hideProgress();
            Toast.makeText(getApplicationContext(), "Error in payment: " + e.getMessage(), Toast.LENGTH_SHORT)
                    .show();
            e.printStackTrace();
        }
    }

    /**
     * Writes message in 2000-character pieces, running the loop length/2000 + 1 times. Length 4500
     * logs 0–2000, 2000–4000 and 4000–4500. Exactly 4000 logs an empty third piece, and an empty
     * message logs one empty line.
     */
    public static void logLongMessage(String TAG, String message) {
        int i = 0;
        while (i <= message.length() / 2000) {
            int start = i * 2000;
            i++;
            int end = i * 2000;
            end = end > message.length() ? message.length() : end;
            Log.d(TAG, message.substring(start, end));
        }
    }

    /**
     * Scans the session's parent categories for a category_id match, ignoring case, and returns
     * that entry's name, also kept in the category_name field. With several matches the last one
     * wins. With no match, or when reading fails before a match, it returns "".
     */
    public final String getCategoryName(String cat_id) {
        category_name = "";
        try {
            JSONArray arr = AppSession.instance.parentCategories;
            for (int i = 0; i < arr.length(); i++) {
                JSONObject jobj = arr.getJSONObject(i);
                if (jobj.getString("category_id").equalsIgnoreCase(cat_id)) {
                    category_name = jobj.getString("category_name");
                    jobj.getString("category_id");
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return category_name;
    }

    /**
     * Builds the cart order. The session price list gives the totals, and appliedTotal is the
     * rounded price plus the rounded tax: 1000.4 and 180.6 give 1000 + 181 = "1181". Each cart
     * summary entry then becomes one order line. An exception stops the loop, but lines already
     * added stay in product_datas and productKeys.
     */
    public final void loadCartItems() {



        try {

            JSONObject prodObj = AppSession.getInstance().priceList;

            price = prodObj.getString("total_price");
            discount_price = prodObj.getString("discount_price");
            taxamount = prodObj.getString("tax_amount_total");
            prodObj.getString("tax_percent_total");


            Log.e("OMG", "To_discount_price = " + discount_price + " , To_total_price = " + price);

            if (price.contains(".")) {
                Double to_total_price = Double.parseDouble(price);
                double myRoundedValue = Math.round(to_total_price);
                price = String.valueOf((int) myRoundedValue);
            }
            if (discount_price.contains(".")) {
                Double to_discount_price = Double.parseDouble(discount_price);
                double myRoundedValue = Math.round(to_discount_price);
                discount_price = String.valueOf((int) myRoundedValue);
            }
            if (taxamount.contains(".")) {
                Double to_taxamount = Double.parseDouble(taxamount);
                double myRoundedValue = Math.round(to_taxamount);
                taxamount = String.valueOf((int) myRoundedValue);
            }


            int price1 = Integer.parseInt(price);
            int taxamount1 = Integer.parseInt(taxamount);
            appliedTotal = String.valueOf(price1 + taxamount1);

            JSONArray cartdatas = AppSession.getInstance().summaryCart;

            Log.e("OMG", "array == " + cartdatas.length() + "To_applied_total = " + appliedTotal);

            PaymentActivity.logLongMessage("OMG", "array == " + cartdatas);
            // Each entry keeps the product under "data", with quantity and parentId at the top
            // level.
            for (int i = 0; i < cartdatas.length(); i++) {

                JSONObject mainOBJ = new JSONObject();


                // price_of is the stored price; the per-unit figure below divides it by 100.
                double price_of = Double.parseDouble(cartdatas.getJSONObject(i).getJSONObject("data").getString("price"));
                // This local shadows the field of the same name, so the field keeps the cart-level
                // discount, and the log after the loop prints that value.
                String discount_price = "";
                int discountPr = 0;
                // An item gets its discount only when discount_price is not null, both dates are
                // set, and now falls within the from and to dates, both ends included; otherwise 0
                // is sent.
                if (!cartdatas.getJSONObject(i).getJSONObject("data").getString("discount_price").equals("null")) {
                    String from_date = cartdatas.getJSONObject(i).getJSONObject("data").getString("from_date");
                    String to_date = cartdatas.getJSONObject(i).getJSONObject("data").getString("to_date");

                    if (!from_date.equals("null") && !to_date.equals("null")) {


                        // The format is picked from from_date alone and is also used for to_date,
                        // so both dates must share the same layout.
                        if (from_date.contains(" ")) {
                            dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        } else {
                            dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                        }

                        Date d1 = dateFormat.parse(from_date);
                        Date d2 = dateFormat.parse(to_date);
                        // Current date and time
                        Calendar c = Calendar.getInstance();


                        SimpleDateFormat df =
                                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

                        String formattedDate = df.format(c.getTime()); // formatted date
                        // The current time is formatted with the full pattern and then parsed with
                        // dateFormat. With the date-only pattern the parse stops after the date,
                        // so now becomes midnight today, and an item is still discounted on its
                        // to_date day.
                        Date new_currect_date_time = dateFormat.parse(formattedDate);

                        if (new_currect_date_time.compareTo(d1) == 0) {
                            discount_price = cartdatas.getJSONObject(i).getJSONObject("data").getString("discount_price");
                            // The discount text must be a whole number here; a decimal such as
                            // "49.5" throws and ends the whole cart loop.
                            discountPr = Integer.parseInt(discount_price);

                        } else if (new_currect_date_time.compareTo(d2) == 0) {
                            discount_price = cartdatas.getJSONObject(i).getJSONObject("data").getString("discount_price");
                            discountPr = Integer.parseInt(discount_price);

                        } else if (new_currect_date_time.after(d1) && new_currect_date_time.before(d2)) {
                            discount_price = cartdatas.getJSONObject(i).getJSONObject("data").getString("discount_price");
                            discountPr = Integer.parseInt(discount_price);
                        }
                    }

                }

                // Dividing by a float literal gives a double, so the text carries a decimal point:
                // 49950 gives "499.5", which the step below rounds to "500".
                unitPrice = String.valueOf(price_of / 100.00f);

                int tax_rate = Integer.parseInt(cartdatas.getJSONObject(i).getJSONObject("data").getString("gst_tax_id"));

                if (unitPrice.contains(".")) {
                    Double price = Double.parseDouble(unitPrice);
                    double myRoundedValue = Math.round(price);
                    unitPrice = String.valueOf((int) myRoundedValue);
                }


                // The per-item tax is the rounded unit price times the gst_tax_id number, so 500 ×
                // 18 gives 9000; quantity is not part of it.
                productTax = Integer.parseInt(unitPrice) * tax_rate;
                String price_images = "imagepath";
                JSONArray imagesArr = cartdatas.getJSONObject(i).getJSONObject("data").optJSONArray("images");
                // A missing or empty image array, or a first file name of "null", gives the
                // placeholder "imagepath"; only the first image is used.
                if (imagesArr == null || imagesArr.length() == 0 || imagesArr.getJSONObject(0).getString("file_name").equals("null")) {
                    price_images = "imagepath";
                } else {
                    price_images = imagesArr.getJSONObject(0).getString("file_name");
                }
                mainOBJ.put("userId", Integer.parseInt(AppSession.getInstance().userId));
                mainOBJ.put("taxAmount", productTax);
                mainOBJ.put("storeId", 1);
                mainOBJ.put("image", price_images);
                // Ids are collected before the type check, so every item that reaches this line is
                // listed.
                productIds.add(cartdatas.getJSONObject(i).getJSONObject("data").getString("id"));
                // parentId and productId are set only for product types "1" and "2". For any other
                // type productId is absent, and mainOBJ.get below throws, which ends the loop.
                if (cartdatas.getJSONObject(i).getJSONObject("data").getString("product_type_id").equalsIgnoreCase("1")) {
                    mainOBJ.put("parentId", cartdatas.getJSONObject(i).getString("parentId"));
                    mainOBJ.put("productId", cartdatas.getJSONObject(i).getJSONObject("data").getString("id"));
                } else if (cartdatas.getJSONObject(i).getJSONObject("data").getString("product_type_id").equalsIgnoreCase("2")) {
                    mainOBJ.put("parentId", cartdatas.getJSONObject(i).getString("parentId"));
                    mainOBJ.put("productId", cartdatas.getJSONObject(i).getJSONObject("data").getString("id"));
                }
                // Resolves the name with a full scan of the parent categories for each item.
                mainOBJ.put("categoryName", getCategoryName(cartdatas.getJSONObject(i).getJSONObject("data").getString("category_id")));
                mainOBJ.put("productName", cartdatas.getJSONObject(i).getJSONObject("data").getString("product_name"));
                mainOBJ.put("sku", cartdatas.getJSONObject(i).getJSONObject("data").getString("sku"));
                mainOBJ.put("parentUrl", cartdatas.getJSONObject(i).getJSONObject("data").getString("url"));

                mainOBJ.put("weight", cartdatas.getJSONObject(i).getJSONObject("data").getString("weight"));

                mainOBJ.put("price", cartdatas.getJSONObject(i).getJSONObject("data").getString("price"));
                mainOBJ.put("quantity", cartdatas.getJSONObject(i).getInt("quantity"));
                mainOBJ.put("taxPercent", cartdatas.getJSONObject(i).getJSONObject("data").getString("gst_tax_id"));


                String shortDescription = cartdatas.getJSONObject(i).getJSONObject("data").getString("short_description");
                String description = cartdatas.getJSONObject(i).getJSONObject("data").getString("description");


                // fromHtml first turns markup into text. The replacements then strip tags and
                // entities that survive as literal text and remove every ';' and ':' character,
                // and a second fromHtml pass runs when "href" remains. Each step works on the
                // previous step's output, so reordering the steps changes the result.
                description = Html.fromHtml(description).toString();
                if (description.contains("\n")) {
                    description = description.replace("\n", "");
                }if (description.contains("&#160;")) {
                    description = description.replace("&#160;", "");
                }if (description.contains("&#10;&#10;")) {
                    description = description.replace("&#10;&#10;", "");
                }if (description.contains("&#10;")) {
                    description = description.replace("&#10;", "");
                }if (description.contains("<span>")) {
                    description = description.replace("<span>", "");
                }if (description.contains("</span>")) {
                    description = description.replace("</span>", "");
                }if (description.contains("<ul class=\"a-unordered-list a-vertical a-spacing-mini\"><li><span class=\"a-list-item\">")) {
                    description = description.replace("<ul class=\"a-unordered-list a-vertical a-spacing-mini\"><li><span class=\"a-list-item\">", "");
                }if (description.contains("</li><li><span class=\"a-list-item\">")) {
                    description = description.replace("</li><li><span class=\"a-list-item\">", "");
                }if (description.contains("</li>")) {
                    description = description.replace("</li>", "");
                }if (description.contains("<li>")) {
                    description = description.replace("<li>", "");
                }if (description.contains("</ul>")) {
                    description = description.replace("</ul>", "");
                }if (description.contains(";")) {
                    description = description.replace(";", "");
                }if (description.contains("::")) {
                    description = description.replace("::", "");
                }if (description.contains(":")) {
                    description = description.replace(":", "");
                }if (description.contains("<div>")) {
                    description = description.replace("<div>", "");
                }if (description.contains("</div>")) {
                    description = description.replace("</div>", "");
                }if (description.contains("<span class=\"u8dYXW\">")) {
                    description = description.replace("<span class=\"u8dYXW\">", "");
                }if (description.contains("href")) {
                    description = Html.fromHtml(description).toString();
                }


                // Runs the same sequence as for description, with one extra replacement of row and
                // value markup when "index-rowKey" is present.
                shortDescription = Html.fromHtml(shortDescription).toString();
                if (shortDescription.contains("\n")) {
                    shortDescription = shortDescription.replace("\n", "");
                }if (shortDescription.contains("&#160;")) {
                    shortDescription = shortDescription.replace("&#160;", "");
                }if (shortDescription.contains("&#10;&#10;")) {
                    shortDescription = shortDescription.replace("&#10;&#10;", "");
                }if (shortDescription.contains("&#10;")) {
                    shortDescription = shortDescription.replace("&#10;", "");
                }if (shortDescription.contains("index-rowKey")) {
                    shortDescription = shortDescription.replace("</div><div class=\"index-rowValue\">", "::");
                }if (shortDescription.contains("<span>")) {
                    shortDescription = shortDescription.replace("<span>", "");
                }if (shortDescription.contains("</span>")) {
                    shortDescription = shortDescription.replace("</span>", "");
                }if (shortDescription.contains("<ul class=\"a-unordered-list a-vertical a-spacing-mini\"><li><span class=\"a-list-item\">")) {
                    shortDescription = shortDescription.replace("<ul class=\"a-unordered-list a-vertical a-spacing-mini\"><li><span class=\"a-list-item\">", "");
                }if (shortDescription.contains("</li><li><span class=\"a-list-item\">")) {
                    shortDescription = shortDescription.replace("</li><li><span class=\"a-list-item\">", "");
                }if (shortDescription.contains("</li>")) {
                    shortDescription = shortDescription.replace("</li>", "");
                }if (shortDescription.contains("<li>")) {
                    shortDescription = shortDescription.replace("<li>", "");
                }if (shortDescription.contains("</ul>")) {
                    shortDescription = shortDescription.replace("</ul>", "");
                }if (shortDescription.contains(";")) {
                    shortDescription = shortDescription.replace(";", "");
                }if (shortDescription.contains("::")) {
                    shortDescription = shortDescription.replace("::", "");
                }if (shortDescription.contains(":")) {
                    shortDescription = shortDescription.replace(":", "");
                }if (shortDescription.contains("<div>")) {
                    shortDescription = shortDescription.replace("<div>", "");
                }if (shortDescription.contains("</div>")) {
                    shortDescription = shortDescription.replace("</div>", "");
                }if (shortDescription.contains("<span class=\"u8dYXW\">")) {
                    shortDescription = shortDescription.replace("<span class=\"u8dYXW\">", "");
                }if (shortDescription.contains("href")) {
                    shortDescription = Html.fromHtml(shortDescription).toString();
                }

                mainOBJ.put("shortDescription", shortDescription);
                mainOBJ.put("description", description);
                // A JSON null attribute reads as "null" and gets the shared empty array. Any other
                // value must be a JSON array, or getJSONArray throws and ends the loop.
                if (!cartdatas.getJSONObject(i).getJSONObject("data").getString("attribute").equals(null) &&
                        !cartdatas.getJSONObject(i).getJSONObject("data").getString("attribute").equals("null")) {
                    mainOBJ.put("attribute", cartdatas.getJSONObject(i).getJSONObject("data").getJSONArray("attribute"));
                } else {
                    mainOBJ.put("attribute", emptyAttributes);
                }

                // 0 unless the item's discount window matched above.
                mainOBJ.put("discount", discountPr);
                // The key and the line are appended together, so productKeys and product_datas
                // stay in the same order.
                String key = String.valueOf(mainOBJ.get("productId"));
                productKeys.add(key);
                product_datas.add(mainOBJ);

            }

            Log.e("OMG", "To_discount_price = " + discount_price + ", To_applied_total = " + appliedTotal);

            PaymentActivity.logLongMessage("OMG", "product_datas.get == " + product_datas);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles the payment verification reply and the order creation reply, both parsed as JSON
     * objects; any other tag is ignored.
     */
    @Override
    public void onSuccess3(JSONObject responseBody, String apiType) {


        switch (apiType) {
            case "razorpay_response": {
                try {

                    Log.d("OMG", "razorpay_response = " + responseBody);
                    // The verification reply nests its result under "body", and status is compared
                    // as text, so a boolean true also matches.
                    JSONObject obj = responseBody.getJSONObject("body");
                    if (obj.getString("status").equalsIgnoreCase("true")) {
                        String status = obj.getString("message");
                        // For a cart, the session's selection, recent searches and cart count are
                        // cleared whenever status is true, even if the message is not "Payment
                        // Success".
                        if (productType.equalsIgnoreCase("CartList")) {

                            AppSession.instance.selectedIds.clear();
                            AppSession.instance.recentSearches.clear();
                            AppSession.instance.cartQuantity = 0;
                        }
                        // Only the message "Payment Success", in any letter case, leads to the
                        // order placed screen; any other message is shown and the user stays here.
                        if(status.equalsIgnoreCase("Payment Success")){
                            Toast.makeText(getApplicationContext(), status, Toast.LENGTH_LONG).show();
                            hideProgress();
                            Intent intent = new Intent(PaymentActivity.this, PlaceorderActivity.class);
                            startActivity(intent);
                        }else{
                            Toast.makeText(getApplicationContext(), status, Toast.LENGTH_LONG).show();
                            hideProgress();
                        }

                    } else {
                        hideProgress();
                        Toast.makeText(getApplicationContext(), obj.optString("message"), Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                }
                break;
            }
            case "orderItem": {
                try {

                    Log.d("OMG", "orderItem = " + responseBody);

                    // On success the order id is stored first, because the online checkout notes
                    // and the removal after a failed payment both read prodOrderData.
                    if (responseBody.getString("status").equalsIgnoreCase("true")) {

                        String newmessage = responseBody.getString("message");
                        prodOrderData = responseBody.getString("data");

                        // Online payment continues with a Razorpay order request; cash on delivery
                        // goes straight to the order placed screen.
                        if (methodTextView.getText().toString().equalsIgnoreCase("Razorpay Payment gateway")) {


                            String EMAIL_REGEX = "[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}\\@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}" + "(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+";
                            Pattern pattern = Pattern.compile(EMAIL_REGEX);
                            ConnectivityManager connectivityManager = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
                            NetworkInfo networkInfo = null;
                            boolean isNetwork_Available = false;
                            try {
                                networkInfo = connectivityManager.getActiveNetworkInfo();
                                isNetwork_Available = (networkInfo != null);
                            } catch (Exception e) {
                                isNetwork_Available = false;
                            }

                            if (isNetwork_Available) {
                                // Converts grandTotalInt to paise, so 500 becomes "50000"; the
                                // same text is the URL suffix and later the checkout amount.
                                // Totals above 21,474,836 overflow int here.
                                int cart_total = grandTotalInt;
                                amountPaise = String.valueOf(cart_total * 100);

                                String url = ApiUrls.razorpayOrderUrl + amountPaise;

                                Log.d("OMG", "URL = " + url + " , Total = " + amountPaise);

                                showProgress();

                                // The "paymentrazorpay" case handles the reply: it stores the key
                                // and order id and opens checkout, while the dialog stays up.
                                StringApiCall razorpay = new StringApiCall(this, this, "paymentrazorpay", url);


                            } else {

                                Toast.makeText(this, "Cannot connect to Internet! Please check your internet connection.", Toast.LENGTH_LONG).show();

                            }


                        } else {

                            // Cash orders clear the same cart session state as a verified online
                            // payment, then open the order placed screen.
                            if (productType.equalsIgnoreCase("CartList")) {

                                AppSession.instance.selectedIds.clear();
                                AppSession.instance.recentSearches.clear();
                                AppSession.instance.cartQuantity = 0;
                            }
                            Toast.makeText(getApplicationContext(), newmessage, Toast.LENGTH_LONG).show();
                            hideProgress();
                            Intent intent = new Intent(this, PlaceorderActivity.class);

                            startActivity(intent);
                        }

                    } else {
                        // A false status hides the dialog and shows the server's message;
                        // prodOrderData is left unchanged.
                        hideProgress();
                        String newmessage = responseBody.getString("message");
                        Toast.makeText(getApplicationContext(), newmessage, Toast.LENGTH_LONG).show();

                    }
                } catch (Exception e) {
                    // Any parse failure, such as a missing "data" or "message", hides the dialog
                    // and shows a generic message.
                    e.printStackTrace();
                    hideProgress();
                    Toast.makeText(getApplicationContext(), "We can't process this executions. Please Try-again later", Toast.LENGTH_LONG).show();
                }
                break;
            }
        }
    }

    /**
     * Handles the order removal reply. The message "Order removed" is not shown, which leaves the
     * earlier failure toast as the only notice. On a false status the server message is shown, and
     * the dialog is not touched.
     */
    @Override
    public void onSuccess(String result, String apiType) {

        switch (apiType) {
            case "removeOrderOnline": {
                try {

                    Log.e("OMG", "removeOrderOnline == " + result);

                    JSONObject responseBody = new JSONObject(result);

                    if (responseBody.getString("status").equalsIgnoreCase("true")) {

                        String newmessage = responseBody.getString("message");

                        if (!newmessage.equalsIgnoreCase("Order removed")) {
                            Toast.makeText(getApplicationContext(), newmessage, Toast.LENGTH_LONG).show();
                        }
                        hideProgress();

                    } else {
                        String newmessage = responseBody.getString("message");
                        Toast.makeText(getApplicationContext(), newmessage, Toast.LENGTH_LONG).show();

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }

    public void payment(View view) {
    }

    /**
     * Handles the Razorpay order reply. On a true status it stores keyId and the value under
     * "orderID", with a capital "ID", and opens checkout while the dialog stays shown. On false it
     * shows the message, if any, and hides the dialog; any other status text does neither.
     */
    @Override
    public void onSuccess5(String result, String apiType) {

        switch (apiType) {
            case "paymentrazorpay": {
                try {
                    Log.d("OMG", "result = " + result);
                    JSONObject responseBody = new JSONObject(result).getJSONObject("body");
                    if (responseBody.getString("status").equalsIgnoreCase("true")) {
                        JSONObject json_data = responseBody.getJSONObject("data");

                        keyId = json_data.getString("keyId");
                        orderId = json_data.getString("orderID");

                        openRazorpayCheckout();

                    } else if (responseBody.getString("status").equalsIgnoreCase("false")) {

                        // The check searches the whole serialized object, so it is true when
                        // "message" appears as a key or inside any value.
                        if (responseBody.toString().contains("message")) {
                            Toast.makeText(getApplicationContext(), responseBody.getString("message"), Toast.LENGTH_LONG).show();
                        }
                        hideProgress();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    hideProgress();
                    Toast.makeText(getApplicationContext(), "We can't process this executions. Please Try-again later", Toast.LENGTH_LONG).show();
                }
                break;
            }
        }


    }

    /**
     * Handles the text replies of the four lookups started in onCreate, parsing each into a
     * JSONObject.
     */
    @Override
    public void onSuccess2(final String responseBody2, String apiType) {

        switch (apiType) {

            case "getPaymentData": {
                Log.d("OMG", "getPaymentData = " + responseBody2);

                try {

                    JSONObject responseBody = new JSONObject(responseBody2);

                    // The list is made visible before the status check, so a failed reply leaves
                    // it visible and empty.
                    payment_recycle.setVisibility(View.VISIBLE);
                    if (responseBody.getString("status").equalsIgnoreCase("true")) {

                        JSONArray json_array = responseBody.getJSONArray("data");

                        // Each method becomes a ColourOption built from id, title, payment_method
                        // and status, and the adapter receives the whole list at once.
                        for (int i = 0; i < json_array.length(); i++) {

                            JSONObject prod_object = json_array.getJSONObject(i);

                            String id = prod_object.getString("id");
                            String title = prod_object.getString("title");
                            String payment_method = prod_object.getString("payment_method");
                            String status = prod_object.getString("status");


                            paymentItems.add(new ColourOption(id, title, payment_method, status));
                        }

                        paymentAdapter = new ColourFilterAdapter(PaymentActivity.this, paymentItems);
                        payment_recycle.setAdapter(paymentAdapter);


                    } else {
                        Toast.makeText(getApplicationContext(), "Some internet issues.We can't process you request", Toast.LENGTH_LONG).show();
                    }

                    // The dialog is hidden whether or not status was true, but not when parsing
                    // throws.
                    hideProgress();

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }


            case "city": {

                try {

                    JSONObject responseBody = new JSONObject(responseBody2);

                    // These lookups test message for "Success" rather than status.
                    if (responseBody.getString("message").equalsIgnoreCase("Success")) {
                        JSONArray json_array = responseBody.getJSONArray("data");

                        for (int i = 0; i < json_array.length(); i++) {

                            JSONObject prod_object = json_array.getJSONObject(i);


                            // Areas are compared by pincode against the address's postal code.
                            if (prod_object.getString("pincode").equalsIgnoreCase(postalCode)) {
                                String collection_place = prod_object.getString("area");
                                String zipcode_prod = prod_object.getString("id");
                                String pincode_prod = prod_object.getString("pincode");
                            }


                        }

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            }
            case "StateByCountry": {

                try {

                    JSONObject responseBody = new JSONObject(responseBody2);

                    if (responseBody.getString("message").equalsIgnoreCase("Success")) {
                        JSONArray json_array = responseBody.getJSONArray("data");

                        for (int i = 0; i < json_array.length(); i++) {

                            JSONObject prod_object = json_array.getJSONObject(i);


                            // stateName is set from the entry whose id matches stateId, ignoring
                            // case. With no match it stays null, and placeOrder then sends null
                            // under "stateId".
                            if (prod_object.getString("id").equalsIgnoreCase(stateId)) {
                                String country_id = prod_object.getString("country_id");
                                stateName = prod_object.getString("state_name");
                                String state_id = prod_object.getString("id");
                            }


                        }

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            }

            case "DistrictByState": {

                try {

                    JSONObject responseBody = new JSONObject(responseBody2);

                    if (responseBody.getString("message").equalsIgnoreCase("Success")) {
                        JSONArray json_array = responseBody.getJSONArray("data");

                        for (int i = 0; i < json_array.length(); i++) {

                            JSONObject prod_object = json_array.getJSONObject(i);


                            // Same rule as the state lookup: districtName stays null when no id
                            // matches districtId.
                            if (prod_object.getString("id").equalsIgnoreCase(districtId)) {
                                districtName = prod_object.getString("district_name");
                                String aol_price = prod_object.getString("state_id");
                                String dislevel_price = prod_object.getString("id");
                            }


                        }

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            }

        }


    }

    /**
     * Hides the dialog and shows "Internal Server Error" as given; any other message is replaced
     * with a general payment failure text.
     */
    @Override
    public void onError4(final int errorcode, String message) {

        Log.e("OMG", "FailureJson == " + message);
        hideProgress();
        if (message.equalsIgnoreCase("Internal Server Error")) {
            Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(getApplicationContext(), "Sorry we can't process your payment.Please try again later", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Hides the dialog and shows the message as received, whatever it is.
     */
    @Override
    public void onError2(int errorcode2, String message) {

        Log.e("OMG", "FailureJson == " + message);
        hideProgress();
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
    }

    /**
     * Hides the dialog; only "Internal Server Error" reaches the user, and other failures are only
     * logged.
     */
    @Override
    public void onError(int errorcode, String message, String apiType) {

        Log.e("OMG", "FailureJson == " + message);
        hideProgress();
        if (message.equalsIgnoreCase("Internal Server Error")) {
            Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Same handling as the three-argument version, without the tag; its log label refers to order
     * removal.
     */
    @Override
    public void onError(int errorcode, String message) {

        hideProgress();
        Log.e("OMG", "removeOrderOnline FailureJson == " + message);
        if (message.equalsIgnoreCase("Internal Server Error")) {
            Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Posts the Razorpay payment id to the server under the tag "razorpay_response", and the
     * onSuccess3 case of that name handles the outcome. With no network it only shows a toast and
     * leaves the dialog from the earlier order request as it was.
     */
    public final void verifyPayment(String razorpayPaymentID) {

        HashMap<String, String> login_params = new HashMap<>();
        login_params.put("razorpay_payment_id", razorpayPaymentID);

        Log.e("OMG", "login_params = " + login_params);
        String EMAIL_REGEX = "[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}\\@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}" + "(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+";
        Pattern pattern = Pattern.compile(EMAIL_REGEX);

        ConnectivityManager connectivityManager = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = null;
        boolean isNetwork_Available = false;
        try {
            networkInfo = connectivityManager.getActiveNetworkInfo();
            isNetwork_Available = (networkInfo != null);
        } catch (Exception e) {
            isNetwork_Available = false;
        }

        if (isNetwork_Available) {

            showProgress();

            LoginApiCall razorpay_response = new LoginApiCall(this, this, "razorpay_response", ApiUrls.razorpayResponseUrl, login_params);

        } else {

            Toast.makeText(PaymentActivity.this, "Cannot connect to Internet! Please check your internet connection.", Toast.LENGTH_LONG).show();

        }


    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Dismisses only when the dialog is showing, so any reply handler can call it without checking
     * first.
     */
    public final void hideProgress() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Shows only when the dialog is not already showing, so overlapping requests share one dialog.
     */
    public final void showProgress() {
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }
}
