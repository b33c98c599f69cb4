/*
 * Shows one order in full: the delivery address, the item list, the price breakdown, the status
 * progress, and the invoice and help actions. onCreate reads the order and invoice ids from the
 * launching intent, then loadReviewStatus requests the user's reviews. The "getReviewStatus"
 * branch records the reviewed product ids and then requests the order itself, and onSuccess2
 * parses that "getSingleOrder" reply into the views and the item adapter. The ids, the reviewed-id
 * list and two views are static and shared by every instance. A successful "addReview" reply
 * restarts the same chain, so the screen is rebuilt from the server.
 */
package com.Syvelix.UserApp.Activity;

import android.Manifest;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.OrderDetailAdapter;
import app.listener.JsonCallback;
import app.listener.JsonRequestCallback;
import app.listener.TaggedCallback;
import app.model.OrderItem2;
import app.model.ProductReview;
import app.network.ApiRequestHolder;
import app.network.JsonApiCall;
import app.state.AppSession;
import app.ui.api.ApiUrls;
import app.ui.dialog.LoadingDialog;

import com.Syvelix.UserApp.R;

import java.text.ParseException;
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
 * Acts as the callback for both request types used here, with each reply routed by its string tag,
 * and as the adapter's listener for opening a product.
 */
public class OrderDetailActivity extends AppCompatActivity implements TaggedCallback, JsonRequestCallback, JsonCallback, OrderDetailAdapter.OrderActionListener {
    /**
     * Set from the "order_id" extra in onCreate and appended to the single-order URL. Because it
     * is static, a later instance overwrites it for all.
     */
    public static String orderId;
    /**
     * Becomes "success" or "fail" once the storage permission request is answered, and stays null
     * until then.
     */
    public static String storagePermissionStatus;
    public static String invoiceId;
    /**
     * Static, so these views outlive this instance until onDestroy clears them.
     */
    public static TextView totalText;
    public static TextView paymentMethodText;
    /**
     * Filled with the product id of each review returned for the user. Entries are appended, so a
     * repeated id appears twice.
     */
    public static ArrayList<String> reviewedProductIds = new ArrayList<String>();
    /**
     * Both addresses end in the order id plus ".pdf"; the view address wraps the download address
     * in an embedded-viewer query.
     */
    public String invoiceViewUrl, invoiceDownloadUrl;
    public RecyclerView productRecycler;
    public OrderDetailAdapter productAdapter;
    public ArrayList<OrderItem2> orderItems;
    public ArrayList<ProductReview> reviewList;
    public TextView productNameText, productTypeText, addressText, phoneText, priceText, discountText,
            taxText, deliveryChargeText, orderDateText, deliveryDateText, downloadText, statusText, subtotalText,
            afterCancelText, infoText, labelText, cancelText, needHelpText, couponAmountText;
    /**
     * Address parts and their separators start empty. A part and its " , " separator are set only
     * when the server value is not the text "null", so a missing part drops out of the joined
     * address without leaving doubled commas.
     */
    public String address1="",address2="",cityId="",districtId="",stateId="",address1Separator="",
            address2Separator="",cityIdSeparator="",districtIdSeparator="",stateIdSeparator="";
    /**
     * firstName and lastName start as the text "null". The amounts are overwritten by each parsed
     * order and used again when the total is worked out.
     */
    public String firstName="null",lastName="null",baseAmount,detectedAmount,taxAmount,
            productName,firstProductName;
    public Dialog reviewDialog;
    public Button submitButton,cancelButton;
    public TextView ratingText, proOfferNameText;
    public View reviewBackLayout, reviewBackButton, reviewBackLinear, reviewRatingText, reviewNameText, reviewSummaryText,
            reviewReText, reviewOutLinear, reviewHeadLinear;
    public RatingBar ratingBar;
    public EditText summaryInput,reviewInput;
    /**
     * Reused for every item: it holds that item's attribute array, or null when the item has no
     * "att_name" data, and is passed into OrderItem2.
     */
    public JSONArray attributeArray = new JSONArray();
    /**
     * Progress markers recoloured by order status. The further along the status, the more of them
     * are filled, in the order pending, processing, shipping, delivery, then cancel.
     */
    public View pendingView, processingView, shippingView,deliveryView,cancelView;
    public ImageView imageView,backButton;
    public CardView detailCard;
    public LinearLayout backLayout,orderStatusLayout, discountLayout,couponAmtLayout, needHelpLayout,cancelLayout,helpCancelLayout,
            cancelLinearLayout,extraLayout,spareLayout, reserveLayout,downloadInvoiceLayout;
    public LoadingDialog loadingDialog;

    /**
     * Hides the soft keyboard using the window token of the focused view, and does nothing when no
     * view has focus.
     */
    public static void hideKeyboard(OrderDetailActivity activity) {
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager inputManager = (InputMethodManager) activity.getApplicationContext().getSystemService(INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);

        Intent intent=getIntent();
        // The order id must be read before the invoice addresses below are built from it.
        orderId=intent.getStringExtra("order_id");
        invoiceId=intent.getStringExtra("invoice_id");
        // The extra key "fist_proname" is forwarded unchanged to the cancel screen, so both
        // screens must use the same spelling.
        firstProductName=intent.getStringExtra("fist_proname");
        // Created before loadReviewStatus runs, because that call shows this dialog.
        loadingDialog = new LoadingDialog(this);
        // A transparent window background lets only the dialog's own layout show.
        loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        invoiceViewUrl = "https://docs.google.com/gview?embedded=true&url=" + "https://shop.example/store_admin/Invoice/"+orderId+".pdf";
        invoiceDownloadUrl = "https://shop.example/store_admin/Invoice/"+orderId+".pdf";

        Log.d("OMG","Data_url == "+invoiceViewUrl+" , , "+"UURLS == "+invoiceDownloadUrl);

        Log.d("OMG","order_id == "+orderId+" , , "+"invoice_id == "+invoiceId);
        productRecycler = findViewById(R.id.order_recycle);
        productNameText = findViewById(R.id.pro_name);
        productTypeText = findViewById(R.id.pro_types);
        addressText = findViewById(R.id.address);
        phoneText = findViewById(R.id.phone_number);
        priceText = findViewById(R.id.price);
        discountText = findViewById(R.id.discount);
        taxText = findViewById(R.id.tax_amount);
        deliveryChargeText = findViewById(R.id.delivry_amount);
        totalText = findViewById(R.id.total);
        paymentMethodText = findViewById(R.id.payment_method);
        orderDateText = findViewById(R.id.order_date);
        deliveryDateText = findViewById(R.id.delivery_date);
        backLayout = findViewById(R.id.dacK_image_layout);
        backButton = findViewById(R.id.login_backbutton);
        cancelLinearLayout = findViewById(R.id.cancel_linaer);
        downloadText = findViewById(R.id.download_in_text);
        downloadInvoiceLayout = findViewById(R.id.download_invoice);
        afterCancelText = findViewById(R.id.after_cancel_text);
        orderStatusLayout = findViewById(R.id.order_status_linear);
        discountLayout = findViewById(R.id.discount_layout);
        couponAmtLayout = findViewById(R.id.coupon_amt_linear);
        couponAmountText = findViewById(R.id.coupon_amt_text);
        helpCancelLayout = findViewById(R.id.help_cancel_linear);
        needHelpLayout = findViewById(R.id.needhelp_linear);
        needHelpText = findViewById(R.id.needhelp);
        cancelLayout = findViewById(R.id.cancel_linear);
        cancelText = findViewById(R.id.cancel);
        LinearLayout shippingLayout = findViewById(R.id.shipping_linaer);
        pendingView = findViewById(R.id.pending_view);
        processingView = findViewById(R.id.processing_view);
        shippingView = findViewById(R.id.shipping_view);
        deliveryView = findViewById(R.id.delivery_view);
        cancelView = findViewById(R.id.cancel_view);
        // Fixed size tells the recycler that content changes don't resize it; the layout manager
        // stacks items vertically.
        productRecycler.setHasFixedSize(true);
        productRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Both lists must exist before loadReviewStatus, which clears them first.
        orderItems = new ArrayList<>();
        reviewList = new ArrayList<>();
        // Starts the review-status request; the order details arrive only after its reply is
        // handled.
        loadReviewStatus();
        // Opens the cancel screen with the same order id, invoice id and first product name this
        // screen was started with.
        cancelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(OrderDetailActivity.this,Order_cancel_Activity.class);
                intent.putExtra("order_id",orderId);
                intent.putExtra("invoice_id",invoiceId);
                intent.putExtra("fist_proname",firstProductName);
                startActivity(intent);
            }
        });
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delegates to the layout's listener, so both controls share one cancel path.
                cancelLayout.performClick();
            }
        });
        needHelpText.setOnClickListener(new View.OnClickListener() {
            // Builds a plain-text mail to the support address with the order id and the session's
            // first name, offered through a chooser. If no app can handle it, a toast is shown
            // instead.
            @Override
            public void onClick(View v) {
                String subject = "Need Help";
                String message = "From "+ AppSession.instance.firstName+" i need a help in my order id "+ orderId +" ";

                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setData(Uri.parse("mailto:"));
                String[] to = {"support@shop.example"};
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_EMAIL, to);
                intent.putExtra(Intent.EXTRA_SUBJECT, subject);
                intent.putExtra(Intent.EXTRA_TEXT, message);
                try {
                    startActivity(Intent.createChooser(intent, "Send mail..."));
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(OrderDetailActivity.this,
                            "There is no email client installed.", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Same mail action as the text above, attached to the surrounding layout.
        needHelpLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String subject = "Need Help";
                String message = "From "+ AppSession.instance.firstName+" i need a help in my order id "+ orderId +" ";

                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setData(Uri.parse("mailto:"));
                String[] to = {"support@shop.example"};
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_EMAIL, to);
                intent.putExtra(Intent.EXTRA_SUBJECT, subject);
                intent.putExtra(Intent.EXTRA_TEXT, message);
                try {
                    startActivity(Intent.createChooser(intent, "Send mail..."));
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(OrderDetailActivity.this,
                            "There is no email client installed.", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Both back controls call onBackPressed, which opens the orders list rather than just
        // closing this screen.
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }




    @Override
    public void openProduct(int position) {
        Intent intent = new Intent(OrderDetailActivity.this, SingleProductActivity.class);
        intent.putExtra("product_id", orderItems.get(position).productId);
        intent.putExtra("single_product_form", "OrderDetailActivity");
        startActivity(intent);
    }

    /**
     * Each call clears the items and reviews, so a reload after a new review rebuilds the list
     * instead of appending to it.
     */
    public void loadReviewStatus() {
        orderItems.clear();
        reviewList.clear();
        Pattern.compile("[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}\\@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+");
        // Any active network counts as connected. An exception while asking is treated as offline.
        boolean isConnectedToInternet;
        try {
            ConnectivityManager cm = (ConnectivityManager)
                    getSystemService(Context.CONNECTIVITY_SERVICE);
            isConnectedToInternet = cm.getActiveNetworkInfo() != null;
        } catch (Exception e) {
            isConnectedToInternet = false;
        }
        if (isConnectedToInternet) {

            // Showing the dialog only when it isn't already visible keeps a second call from
            // stacking it; hideLoading dismisses it when the order is shown or a request fails.
            if (!loadingDialog.isShowing())
                loadingDialog.show();

            String url = ApiUrls.reviewStatusUrl;
            HashMap<String, String> param = new HashMap<>();
            // Only the session's user id is sent; the reply lists that user's reviews across all
            // products.
            param.put("user_id", AppSession.instance.userId);

            // The "getReviewStatus" tag selects the branch in onSuccess4 that handles this reply.
            new JsonApiCall(OrderDetailActivity.this, this, "getReviewStatus", url, param);
        } else {
            // When offline, no request is made and the dialog is not shown, so the screen keeps
            // its layout defaults.
            Toast.makeText(OrderDetailActivity.this, "Cannot connect to Internet! Please check your internet connection.", Toast.LENGTH_LONG).show();
        }
    }







    @Override
    public void onSuccess2(String result, String tag) {
        switch (tag) {
            case "getSingleOrder":
                try {
                    Log.d("OMG", "getSingleOrder = " + result);
                    JSONObject jsonObject = new JSONObject(result);
                    String status = jsonObject.getString("status");
                    if (status.equalsIgnoreCase("true")) {
                        // price_list must be present; without it, parsing stops here before any
                        // view is filled.
                        JSONObject priceList=jsonObject.getJSONObject("price_list");
                        String tax_percent_total=priceList.getString("tax_percent_total");
                        String applied_total=priceList.getString("applied_total");
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        // Each entry of data overwrites the shared fields and rewrites the same
                        // views, so with several entries the last one stays on screen, while the
                        // items from all entries pile up in orderItems.
                        for (int p = 0; p < jsonArray.length(); p++) {
                            JSONObject jsonObject1 = jsonArray.getJSONObject(p);
                            String order_id = jsonObject1.getString("order_id");
                            String couponCodeId = jsonObject1.getString("coupen_code_id");
                            baseAmount = jsonObject1.getString("base_amount");

                            detectedAmount = jsonObject1.getString("detected_amount");
                            String delivery_charge = jsonObject1.getString("shipping_amount");
                            String detectedShippingAmount = jsonObject1.getString("detected_shipping_amount");
                            taxAmount = jsonObject1.getString("tax_amount");
                            String the_total = jsonObject1.getString("grand_total");
                            String currency_code = jsonObject1.getString("currency_code");
                            String cancelled = jsonObject1.getString("cancelled");
                            String refund = jsonObject1.getString("refund");
                            String refundedAmount = jsonObject1.getString("refunded_amount");

                            String paymentMethodId = jsonObject1.getString("payment_method_id");
                            String transaction_id = jsonObject1.getString("transaction_id");
                            String expected_delivery_date = jsonObject1.getString("expected_delivery_date");
                            String delivery_date = jsonObject1.getString("delivery_date");
                            String createdAt = jsonObject1.getString("created_at");
                            firstName = jsonObject1.getString("first_name");
                            lastName = jsonObject1.getString("last_name");

                            String emailId = jsonObject1.getString("email");
                            String mobileNumber = jsonObject1.getString("mobile_number");
                            String alternativeMobileNumber = jsonObject1.getString("alternative_mobile_number");

                            if (!jsonObject1.getString("address1").equals("null")) {
                                address1 = jsonObject1.getString("address1");
                                address1Separator = " , ";
                            }
                            if (!jsonObject1.getString("address2").equals("null")) {
                                address2 = jsonObject1.getString("address2");
                                address2Separator = " , ";
                            }
                            if (!jsonObject1.getString("city_id").equals("null")) {
                                cityId = jsonObject1.getString("city_id");
                                cityIdSeparator = " , ";
                            }
                            if (!jsonObject1.getString("district_id").equals("null")) {
                                districtId = jsonObject1.getString("district_id");
                                districtIdSeparator = " , ";
                            }
                            if (!jsonObject1.getString("state_id").equals("null")) {
                                stateId = jsonObject1.getString("state_id");
                                stateIdSeparator = " , ";
                            }

                            String country = jsonObject1.getString("country_id");
                            String pincode = jsonObject1.getString("postal_code");

                            String landmark = jsonObject1.getString("landmark");
                            String type = jsonObject1.getString("type");
                            String latitude = jsonObject1.getString("latitude");
                            String longitude = jsonObject1.getString("longitude");

                            String order_status_id = jsonObject1.getString("order_status_id");
                            String comment = jsonObject1.getString("comment");

                            // The items are put into the adapter before the totals are parsed, so
                            // the list appears even if a later amount fails to parse.
                            JSONArray jsonArray1 = jsonObject1.getJSONArray("items");
                            if (jsonArray1.length() > 0) {
                                for (int j = 0; j < jsonArray1.length(); j++) {
                                    JSONObject jsonObject2 = jsonArray1.getJSONObject(j);
                                    String itemId = jsonObject2.getString("id");
                                    String itemOrderId = jsonObject2.getString("order_id");
                                    String categoryName = jsonObject2.getString("category_name");
                                    productName = jsonObject2.getString("product_name");
                                    String sku = jsonObject2.getString("sku");
                                    String weight = jsonObject2.getString("weight");
                                    String price = jsonObject2.getString("price");
                                    String quantity = jsonObject2.getString("quantity");
                                    String taxP = jsonObject2.getString("tax_percent");
                                    String tax_amount = jsonObject2.getString("tax_amount");

                                    String short_description = jsonObject2.getString("short_description");
                                    String description = jsonObject2.getString("description");
                                    String productId = jsonObject2.getString("product_id");
                                    String storeId = jsonObject2.getString("store_id");
                                    String userId = jsonObject2.getString("user_id");
                                    String imageUrl = jsonObject2.getString("image");
                                    String discount_price = jsonObject2.getString("discount");
                                    String categoryId = jsonObject2.getString("parentId");

                                    // The attribute is read as text first. Only when it mentions
                                    // "att_name" is it read again as an array, so an empty or
                                    // plain value yields null rather than a failed array read.
                                    String json2 = jsonObject2.getString("attribute");
                                    if (json2.contains("att_name")) {
                                        attributeArray = jsonObject2.getJSONArray("attribute");
                                    } else {
                                        attributeArray = null;
                                    }
                                    // Spaces in the file name are encoded before it is appended to
                                    // the image base URL; for example, "red shoe.jpg" becomes
                                    // "red%20shoe.jpg".
                                    if (imageUrl.contains(" ")) {
                                        imageUrl = imageUrl.replace(" ", "%20");
                                    }

                                    String product_image = ApiUrls.storeAdminImagesUrl + imageUrl;
                                    orderItems.add(new OrderItem2(itemId, itemOrderId, productName, sku, price, discount_price, quantity, product_image,
                                            productId, attributeArray, delivery_date, order_status_id, expected_delivery_date,categoryId));
                                }

                                // A new adapter is made for each order entry and wired to this
                                // activity, so item taps reach openProduct.
                                productAdapter = new OrderDetailAdapter(this, orderItems);
                                productAdapter.setListener(OrderDetailActivity.this);
                                productRecycler.setAdapter(productAdapter);
                                hideLoading();
                            } else {
                                // With no items, the list is hidden and a toast is shown; the rest
                                // of the order is still filled in.
                                productRecycler.setVisibility(View.GONE);
                                Toast.makeText(getApplicationContext(), "Sorry product is empty.We cant get information", Toast.LENGTH_LONG).show();
                            }

                            // An invoice_id extra equal to the text "null" hides both invoice
                            // controls. Otherwise both are shown, and each starts the invoice
                            // screen.
                            if (!invoiceId.equals("null")) {
                                downloadText.setVisibility(View.VISIBLE);
                                downloadInvoiceLayout.setVisibility(View.VISIBLE);

                                downloadText.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Request code 1 matches the case in
                                        // onRequestPermissionsResult. The invoice screen starts at
                                        // once, without waiting for the answer; the answer lands
                                        // later in storagePermissionStatus.
                                        ActivityCompat.requestPermissions(OrderDetailActivity.this,
                                                new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                1);

                                        Intent i = new Intent(OrderDetailActivity.this, Invoice_Activity.class);
                                        startActivity(i);
                                    }
                                });

                                // Same action as the text's listener; the invoice screen is
                                // started without extras.
                                downloadInvoiceLayout.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        ActivityCompat.requestPermissions(OrderDetailActivity.this,
                                                new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                1);

                                        Intent i = new Intent(OrderDetailActivity.this, Invoice_Activity.class);
                                        startActivity(i);
                                    }
                                });
                            } else {
                                downloadText.setVisibility(View.GONE);
                                downloadInvoiceLayout.setVisibility(View.GONE);
                            }

                            // Capitalises only the first letter, so "jOHN" becomes "John". An
                            // empty name throws and stops parsing here.
                            firstName = firstName.substring(0, 1).toUpperCase() + firstName.substring(1).toLowerCase();
                            productNameText.setText(firstName);
                            // "1" and "2" are mapped to labels; any other address type is shown as
                            // received.
                            if (type.equalsIgnoreCase("1"))
                                productTypeText.setText("Home");
                            else if (type.equalsIgnoreCase("2"))
                                productTypeText.setText("Work");
                            else
                                productTypeText.setText(type);

                            // Example: address1 "A", address2 "null", city "C", district "null",
                            // state "S" and pincode "P" give "A , C , S , P". The parts are never
                            // reset, so values from an earlier entry or load remain.
                            addressText.setText(address1 + address1Separator + address2 + address2Separator + cityId + cityIdSeparator + districtId + districtIdSeparator + stateId + stateIdSeparator + pincode);
                            phoneText.setText(mobileNumber);

                            // A payment code other than "1" or "2" leaves the view's previous
                            // text.
                            if (paymentMethodId.equalsIgnoreCase("1"))
                                paymentMethodText.setText("Cash on Delivery");
                            else if (paymentMethodId.equalsIgnoreCase("2"))
                                paymentMethodText.setText("Online Payment");

                            // After the UTF-8 round trip, value holds the same single character as
                            // the escape. It prefixes every amount shown below.
                            byte[] utf8 = "\u20b9".getBytes("UTF-8");
                            String value = new String(utf8, "UTF-8"); // get original string from UTF-8 encoded bytes


                            // The coupon deduction comes from currency_code. Any of these
                            // placeholder values hides the coupon row; any other value is shown
                            // with a minus sign and later subtracted from the total.
                            if (currency_code.equals("0") || currency_code.equals("") || currency_code.equals("null") || currency_code.equals("Null") || currency_code.equals("NULL") || currency_code.equals("undefined")) {
                                couponAmtLayout.setVisibility(View.GONE);
                            } else {
                                couponAmtLayout.setVisibility(View.VISIBLE);
                                couponAmountText.setText(" - "+value+" "+currency_code);
                            }

                            // Statuses match ignoring case and fill the markers cumulatively: one
                            // for pending or ordered, two for packed or processing, three for
                            // shipping or out for delivery, four for delivery or delivered. Until
                            // delivery, the date shown is the expected one, passed through
                            // describeDeliveryDay.
                            if (order_status_id.equalsIgnoreCase("Pending")) {
                                pendingView.setBackgroundColor(Color.parseColor("#32FC0A"));
                                deliveryDateText.setText(describeDeliveryDay(expected_delivery_date));
                            }else if (order_status_id.equalsIgnoreCase("ordered")) {
                                pendingView.setBackgroundColor(Color.parseColor("#32FC0A"));
                                deliveryDateText.setText(describeDeliveryDay(expected_delivery_date));
                            } else if (order_status_id.equalsIgnoreCase("Packed")) {
                                pendingView.setBackgroundColor(Color.parseColor("#32FC0A"));
                                processingView.setBackgroundColor(Color.parseColor("#32FC0A"));

                                deliveryDateText.setText(describeDeliveryDay(expected_delivery_date));
                            } else if (order_status_id.equalsIgnoreCase("Processing")) {
                                pendingView.setBackgroundColor(Color.parseColor("#32FC0A"));
                                processingView.setBackgroundColor(Color.parseColor("#32FC0A"));

                                deliveryDateText.setText(describeDeliveryDay(expected_delivery_date));
                            } else if (order_status_id.equalsIgnoreCase("Shipping")) {
                                pendingView.setBackgroundColor(Color.parseColor("#32FC0A"));
                                processingView.setBackgroundColor(Color.parseColor("#32FC0A"));
                                shippingView.setBackgroundColor(Color.parseColor("#32FC0A"));

                                deliveryDateText.setText(describeDeliveryDay(expected_delivery_date));
                            }else if (order_status_id.equalsIgnoreCase("Out for delivery")) {
                                pendingView.setBackgroundColor(Color.parseColor("#32FC0A"));
                                processingView.setBackgroundColor(Color.parseColor("#32FC0A"));
                                shippingView.setBackgroundColor(Color.parseColor("#32FC0A"));

                                deliveryDateText.setText(describeDeliveryDay(expected_delivery_date));
                            } else if (order_status_id.equalsIgnoreCase("Delivery")) {
                                pendingView.setBackgroundColor(Color.parseColor("#32FC0A"));
                                processingView.setBackgroundColor(Color.parseColor("#32FC0A"));
                                shippingView.setBackgroundColor(Color.parseColor("#32FC0A"));
                                deliveryView.setBackgroundColor(Color.parseColor("#32FC0A"));

                                helpCancelLayout.setVisibility(View.GONE);
                                deliveryDateText.setText(formatDeliveryDate(delivery_date));
                            } else if (order_status_id.equalsIgnoreCase("Delivered")) {
                                pendingView.setBackgroundColor(Color.parseColor("#32FC0A"));
                                processingView.setBackgroundColor(Color.parseColor("#32FC0A"));
                                shippingView.setBackgroundColor(Color.parseColor("#32FC0A"));
                                deliveryView.setBackgroundColor(Color.parseColor("#32FC0A"));

                                helpCancelLayout.setVisibility(View.GONE);
                                deliveryDateText.setText(formatDeliveryDate(delivery_date));
                            }
                            else if (order_status_id.equalsIgnoreCase("Cancelled")) {
                                cancelLinearLayout.setVisibility(View.VISIBLE);

                                cancelView.setVisibility(View.VISIBLE);
                                pendingView.setBackgroundColor(Color.parseColor("#32FC0A"));
                                processingView.setBackgroundColor(Color.parseColor("#32FC0A"));
                                shippingView.setBackgroundColor(Color.parseColor("#32FC0A"));
                                deliveryView.setBackgroundColor(Color.parseColor("#32FC0A"));
                                cancelView.setBackgroundColor(Color.parseColor("#32FC0A"));

                                afterCancelText.setVisibility(View.VISIBLE);
                                afterCancelText.setText("Your order has Cancelled");

                                orderStatusLayout.setVisibility(View.GONE);
                                helpCancelLayout.setVisibility(View.GONE);
                            }

                            // created_at is read as a date and a time joined by "&&", and only the
                            // date part is reformatted to "MMM dd,yyyy". Without "&&", the order
                            // date view keeps its layout text; a bad date is only logged.
                            if (createdAt.contains("&&")) {
                                String tvall[] = createdAt.split("&&");

                                String dates = tvall[0];
                                String time = tvall[1];
                            SimpleDateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd");
                            SimpleDateFormat targetFormat = new SimpleDateFormat("MMM dd,yyyy");
                            Date date1;
                            try {
                                date1 = originalFormat.parse(dates);
                                String formattedDate = targetFormat.format(date1);
                                Log.d("OMG", "Dates = " + dates +" , d1 = "+date1+" , dateString = " + formattedDate);
                                orderDateText.setText(formattedDate);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // The float is taken from the raw amount before the display rounding
                        // below, so the total uses the unrounded base price.
                        Float basePrice=Float.valueOf(baseAmount);
                        // Display rounding: "500.50" is shown as 501, since Math.round rounds
                        // halves up.
                        if (baseAmount.contains(".")){
                            int b= (int) Math.round(Double.parseDouble(baseAmount));
                            baseAmount=String.valueOf(b);
                        }

                        priceText.setText(value + " " + baseAmount);

                        Log.d("OMG", "discount_price = " + detectedAmount);
                        // Any of these placeholder values hides the discount row. The same values
                        // skip the subtraction in the total below.
                        if (detectedAmount.equals("0") || detectedAmount.equals("null") || detectedAmount.equals("undefined") || detectedAmount.equals("") || detectedAmount.equals("NULL")) {
                            discountLayout.setVisibility(View.GONE);
                        } else {
                            Log.d("OMG", "else discount_price = " + detectedAmount);
                            discountText.setText(" - " + value + " " + detectedAmount);
                            discountLayout.setVisibility(View.VISIBLE);
                        }
                        taxText.setText(value + " " + taxAmount);
                        deliveryChargeText.setText(value + " " + delivery_charge);

                        // Total is base minus discount (unless the discount is a placeholder) plus
                        // shipping. Example: base "500.5", discount "50" and shipping "40" give
                        // 490.5.
                        Float fprice;
                        if (detectedAmount.equals("0") || detectedAmount.equals("null") || detectedAmount.equals("undefined") || detectedAmount.equals("") || detectedAmount.equals("NULL")) {
                            fprice = basePrice + Float.valueOf(delivery_charge);
                        } else {
                            fprice = basePrice - Float.valueOf(detectedAmount) + Float.valueOf(delivery_charge);
                        }
                        Float theftotal = fprice;
                        // Continuing the example, a coupon value of "20" brings the total to
                        // 470.5.
                        if (!currency_code.equals("0") && !currency_code.equals("null") && !currency_code.equals("NULL") && !currency_code.equals("undefined") && !currency_code.equals("")) {
                            theftotal = fprice - Float.valueOf(currency_code);
                        }
                        // Float text such as "470.5" contains a point, so it is rounded to 471;
                        // "470.0" becomes 470.
                        String total = String.valueOf(theftotal);
                        if (total.contains(".")) {
                            int b = (int) Math.round(Double.parseDouble(total));
                            total = String.valueOf(b);
                        }
                        totalText.setText(value + " " + total);
                    }
                    hideLoading();
                }else
                    {
                    // A reply whose status is not "true" shows a toast and goes to the orders
                    // list.
                    Toast.makeText(getApplicationContext(),"Some internet issues.We can't process you request",Toast.LENGTH_LONG).show();
                    onBackPressed();
                }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onJsonError(int requestCode, String message) {
        Log.e("OMG", "addReview FailureJson == " + message);
        hideLoading();
        if(message.equalsIgnoreCase("Internal Server Error")){
            Toast.makeText(getApplicationContext(),message,Toast.LENGTH_LONG).show();
        }else{
            Toast.makeText(getApplicationContext(),"Some we can't add your review.Please try again later",Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onError3(int requestCode, String message) {
        Log.e("OMG", "FailureJson == " + message);
        hideLoading();
    String url = ApiUrls.singleOrderUrl + orderId;
        new ApiRequestHolder(OrderDetailActivity.this, this, "getSingleOrder", url);
}

    @Override
    public void onSuccess4(JSONObject jsonObject, String tag) {
        switch (tag) {
            case "getReviewStatus":
                try {
                    Log.d("OMG", "getReviewStatus = " + jsonObject);
                    String status = jsonObject.getString("status");
                    if (status.equalsIgnoreCase("true")) {
                        JSONArray jsonArray2 = jsonObject.getJSONArray("data");
                        for (int j = 0; j < jsonArray2.length(); j++) {
                            JSONObject jsonObject3 = jsonArray2.getJSONObject(j);
                            String id2 = jsonObject3.getString("id");
                            String user_id2 = jsonObject3.getString("user_id");
                            String product_id2 = jsonObject3.getString("product_id");
                            String rating2 = jsonObject3.getString("rating");
                            String description2 = jsonObject3.getString("description");
                            String reviewDate = jsonObject3.getString("created_at");
                            String reviewStatus2 = jsonObject3.getString("status");
                            String customerName = jsonObject3.getString("username");
                            String header2 = jsonObject3.getString("header");

                            reviewedProductIds.add(product_id2);
                            reviewList.add(new ProductReview(id2, user_id2, product_id2, rating2, description2, reviewDate, reviewStatus2, customerName, header2));


                        }
                    }
                    // Chaining the request here means the order is parsed only after
                    // reviewedProductIds has been filled.
                    String url = ApiUrls.singleOrderUrl + orderId;
                    new ApiRequestHolder(OrderDetailActivity.this, this, "getSingleOrder", url);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
        }
    }

    @Override
    public void onError(int requestCode, String message, String tag) {
        Log.e("OMG", "getSingleOrder FailureJson == " + message);
        hideLoading();
        onBackPressed();
        if(message.equalsIgnoreCase("Internal Server Error")){
            Toast.makeText(getApplicationContext(),message,Toast.LENGTH_LONG).show();
        }else{
            Toast.makeText(getApplicationContext(),"Sorry we can't get your order details for server.Please try again",Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onSuccess(JSONObject jsonObject, String tag) {
        switch (tag) {
            case "addReview":
                try {
                    Log.d("OMG", "addReview = " + jsonObject);
                    String status = jsonObject.getString("status");
                    if (status.equalsIgnoreCase("true")) {
                        Toast.makeText(getApplicationContext(), jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                        JSONObject jsonObject2 = jsonObject.getJSONObject("data");
                        hideLoading();
                        reviewDialog.dismiss();
                        loadReviewStatus();
                    } else {
                        hideLoading();
                        Toast.makeText(getApplicationContext(), jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Instead of finishing, opens the orders list. FLAG_ACTIVITY_CLEAR_TOP removes the screens
        // above an existing instance of that list in the task.
        Intent intent=new Intent(OrderDetailActivity.this,MyOrder_Activity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1: {
                storagePermissionStatus = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED ? "success" : "fail";
            }
        }
    }

    /**
     * Returns "" when ddate does not parse, "Today" when it equals today's yyyy-MM-dd text
     * exactly, and otherwise hands the date to formatDeliveryDate. The parse only checks the date;
     * its result is not kept.
     */
    public final String describeDeliveryDay(String ddate) {
        SimpleDateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat targetFormat = new SimpleDateFormat("MMM dd,yyyy");
        String todayAsString = null;
        String tomorrowAsString = null;
        try {
            originalFormat.parse(ddate);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            Calendar cal = Calendar.getInstance();
            Date today = cal.getTime();

            // Adding to DAY_OF_YEAR rolls over month and year ends, so tomorrow is always a real
            // calendar day.
            cal.add(Calendar.DAY_OF_YEAR, 1);
            Date tomarrow = cal.getTime();

            todayAsString = sdf.format(today);
            tomorrowAsString = sdf.format(tomarrow);

            Log.e("OMG","todayAsString = "+todayAsString+" , tomorrowAsString = "+tomorrowAsString+" , ddate = "+ddate);
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }

        // This is an exact text comparison: a date that parses but lacks zero padding never
        // matches and is formatted instead.
        if (todayAsString.equalsIgnoreCase(ddate)) {
            System.out.println("Today");
            return  "Today";
        }
        // Any other date is shown as "Tomorrow" or as the formatted date.
        return  formatDeliveryDate(ddate);
    }


    /**
     * Returns "Today" or "Tomorrow" when dDate matches either day as a yyyy-MM-dd string.
     * Otherwise it returns the date formatted as "MMM dd,yyyy", or an empty string when dDate does
     * not parse.
     */
    public final String formatDeliveryDate(String dDate) {
        SimpleDateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat targetFormat = new SimpleDateFormat("MMM dd,yyyy");
        Date deliDate = null;
        String todayAsString = null;
        String tomorrowAsString = null;
        try {
            // The parsed date is kept for the final branch, which formats it.
            deliDate = originalFormat.parse(dDate);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            Calendar cal = Calendar.getInstance();
            Date today = cal.getTime();

            cal.add(Calendar.DAY_OF_YEAR, 1);
            Date tomarrow = cal.getTime();

            todayAsString = sdf.format(today);
            tomorrowAsString = sdf.format(tomarrow);

            Log.e("OMG","todayAsString = "+todayAsString+" , tomorrowAsString = "+tomorrowAsString+" , ddate = "+dDate);
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }

        if (todayAsString.equalsIgnoreCase(dDate)) {
            System.out.println("Today");
            return  "Today";
        } else if (tomorrowAsString.equalsIgnoreCase(dDate)) {
            System.out.println("Tomorrow");
            return  "Tomorrow";
        } else {
            // targetFormat is built without a locale, so the month abbreviation follows the
            // device's default locale.
            String dateString = targetFormat.format(deliDate);
            System.out.println(dateString);
            return  dateString;
        }
    }
    /**
     * Dismisses only while the dialog is showing, so repeated calls from the success and error
     * paths do nothing extra.
     */
    public final void hideLoading() {
        if (loadingDialog.isShowing())
            loadingDialog.dismiss();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (totalText != null && totalText == findViewById(R.id.total))
            totalText = null;
        if (paymentMethodText != null && paymentMethodText == findViewById(R.id.payment_method))
            paymentMethodText = null;
    }

}
