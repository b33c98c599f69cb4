/*
 * Shows the coupon offers that the current order qualifies for and hands a chosen coupon back to
 * the order summary. onCreate reads the order amount and category list from the intent. It then
 * starts two tagged requests: the user's earlier order items, which set the type-two and
 * type-three enable flags, and all offers, which are filtered by type, date window, image,
 * category and minimum amount into offerList for the adapter. handlePendingOffers makes the offers
 * parse wait until the order-items response or its error has been handled. validateCouponAmount
 * and validateCouponAmountRetry check couponAmount and minimumOrderAmount against the order amount
 * and, if both pass, store the coupon in AppSession and pass it to
 * OrderSummeryActivity.applyCoupon.
 */
package com.Syvelix.UserApp.Activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.Syvelix.UserApp.R;

import app.adapter.OfferCouponAdapter;
import app.listener.TaggedCallback;
import app.listeners.OfferCouponBackListener;
import app.listeners.OfferCouponBackListener2;
import app.common.model.CouponOffer;
import app.network.ApiRequestHolder;
import app.state.AppSession;
import app.ui.api.ApiUrls;
import app.ui.dialog.LoadingDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Network results come back through the TaggedCallback methods and are told apart by their tag
 * string; the adapter reports item events through OfferItemListener, set on it as itemListener.
 */
public class Offer_coupen_Activity extends AppCompatActivity implements TaggedCallback, OfferCouponAdapter.OfferItemListener {

    public ImageView backButton;
    public RecyclerView couponList;
    public OfferCouponAdapter offerAdapter;
    public ArrayList<CouponOffer> offerList;
    public LinearLayout emptyLayout, dackImageLayout;
    public LoadingDialog progressDialog;
    public SimpleDateFormat dateFormat;
    /**
     * The literal string "null" in orderAmount means no amount and is read as 0 wherever it is
     * parsed. Both flags start at "Yes", so if the order-items request fails they stay enabled
     * when offers are filtered.
     */
    public String imageUrl, minimumOrderAmount, couponCode, couponAmount, orderAmount = "null", couponTypeTwoEnabled = "Yes", couponTypeThreeEnabled = "Yes";
    /**
     * Holds a single animation, so animationIndex can only ever be 0 when it indexes this array.
     */
    public int[] layoutAnimations = new int[]{R.anim.layout_animation_right_to_left,};
    public ArrayList<String> categories = new ArrayList<>(), orderComments = new ArrayList<>();
    public int animationIndex = 0;
    /**
     * Holds a raw offers response that arrived before the order-items step finished;
     * orderItemsHandled turns true once that step ends, by success or error, and is never reset.
     */
    private String pendingOffersResult;
    private boolean orderItemsHandled;

    @Override
    public void onSuccess2(String result, String tags) {
        JSONArray jsonArray;
        String jsonString, jsonStatus;
        switch (tags) {
            // The flags set here are read only while "getAllOffers" is parsed, so an offers
            // response that arrives first is held until this one is handled.
            case "getOrderItemByUser":
                try {
                    Log.d("OMG", "getOrderItemByUser == " + result);
                    JSONObject jsonObject = new JSONObject(result);
                    jsonStatus = jsonObject.getString("status");
                    if (jsonStatus.equalsIgnoreCase("true")) {
                        jsonArray = jsonObject.getJSONArray("data");
                        // Outcomes: an empty data array enables both types. Entries with comments
                        // disable type two and keep type three only when no comment equals "2". A
                        // non-empty array with no "comment" text at all, a status other than true,
                        // or any parse error disables both.
                        if (jsonArray.length() == 0) {
                            couponTypeTwoEnabled = "Yes";
                            couponTypeThreeEnabled = "Yes";
                            hideProgress();
                        } else {
                            // This tests for the text "comment" anywhere in the serialized array,
                            // so if only some entries carry the key, getString throws on the
                            // others and the catch disables both types.
                            if (jsonArray.toString().contains("comment")) {
                                int length = jsonArray.length();
                                for (int i = 0; i < length; i++) {
                                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                    jsonString = jsonObject1.getString("comment");
                                    orderComments.add(jsonString);
                                }
                                couponTypeTwoEnabled = "No";
                                if (orderComments.contains("2")) {
                                    couponTypeThreeEnabled = "No";
                                } else {
                                    couponTypeThreeEnabled = "Yes";
                                    hideProgress();
                                }
                            } else {
                                couponTypeTwoEnabled = "No";
                                couponTypeThreeEnabled = "No";
                            }
                        }
                    } else {
                        couponTypeTwoEnabled = "No";
                        couponTypeThreeEnabled = "No";
                    }
                    hideProgress();
                } catch (Exception e) {
                    e.printStackTrace();
                    couponTypeTwoEnabled = "No";
                    couponTypeThreeEnabled = "No";
                    hideProgress();
                }
                // Runs after the try/catch so the held offers are parsed only after the flags are
                // settled, whichever branch was taken.
                handlePendingOffers();
                break;
            case "getAllOffers":
                // Until the order-items step ends, the offers result is stored unparsed;
                // handlePendingOffers later replays it under this same tag.
                if (!orderItemsHandled) {
                    pendingOffersResult = result;
                    break;
                }
                try {
                    String imageString;
                    Log.d("OMG", "getAllOffers = " + result);
                    JSONObject jsonObject = new JSONObject(result);
                    jsonString = jsonObject.getString("message");
                    // Only a message equal to "Success" in any case is processed; any other
                    // message leaves the list and views as they are.
                    if (jsonString.equalsIgnoreCase("Success")) {
                        jsonArray = jsonObject.getJSONArray("data");
                        if (jsonArray.length() == 0) {
                            couponList.setVisibility(View.GONE);
                            emptyLayout.setVisibility(View.VISIBLE);
                            hideProgress();
                        } else {

                            for (int i = 0; i < jsonArray.length(); i++) {
                                try {

                                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                String id = jsonObject1.getString("id");
                                String coupon_type = jsonObject1.getString("type");
                                String name = jsonObject1.getString("name");
                                String code = jsonObject1.getString("code");
                                String value = jsonObject1.getString("value");
                                String based_on = jsonObject1.getString("based_on");
                                String from_date = jsonObject1.getString("from_date");
                                String to_date = jsonObject1.getString("to_date");
                                String categories = jsonObject1.getString("categories");
                                String minimum_order_amount = jsonObject1.getString("minimum_order_amount");
                                String status = jsonObject1.getString("status");
                                String created_at = jsonObject1.getString("created_at");
                                String updated_at = jsonObject1.getString("updated_at");
                                String image = jsonObject1.getString("image");

                                // Encode spaces so the image URL stays valid
                                if (image.contains(" ")) {
                                    imageString = image.replace(" ", "%20");
                                    // imageUrl is a field overwritten for each offer; each
                                    // CouponOffer added below receives the URL built in the same
                                    // iteration.
                                    imageUrl = ApiUrls.adminImagesUrl + imageString;
                                } else {
                                    imageString = image;
                                    imageUrl = ApiUrls.adminImagesUrl + image;
                                }
                                // Type one needs an image and both dates. The pattern is chosen
                                // from from_date alone: a space means date plus time, otherwise
                                // date only, and to_date is parsed with the same pattern.
                                if (coupon_type.equalsIgnoreCase("1") && !imageString.equals("null") && !from_date.equals("null") && !to_date.equals("null")) {
                                    if (from_date.contains(" ")) {
                                        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                    } else
                                        dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                                    Date date1 = dateFormat.parse(from_date);
                                    Date date2 = dateFormat.parse(to_date);
                                    Date c = Calendar.getInstance().getTime();
                                    // The current time is formatted with date and time, then
                                    // parsed back with the chosen pattern; with the date-only
                                    // pattern the trailing time text is ignored, so currentDate is
                                    // midnight today and a start or end date of today matches by
                                    // equality.
                                    String curntDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(c);
                                    Date currentDate = dateFormat.parse(curntDate);
                                    // The offer is admitted when today equals the start, equals
                                    // the end, or lies strictly between them; in each case it
                                    // still needs a minimum below the order amount.
                                    if (currentDate.compareTo(date1) == 0) {
                                        int min, amt;
                                        // A non-numeric minimum or order amount throws here. The
                                        // catch at the end of the loop then skips this offer.
                                        min = Integer.parseInt(minimum_order_amount);
                                        if (!orderAmount.equals("null")) {
                                            amt = Integer.parseInt(orderAmount);
                                        } else {
                                            amt = 0;
                                        }
                                        Log.e("OMG", "min == " + min + "amt == " + amt);
                                        // Strict comparison: minimum 500 with order 600 adds the
                                        // offer; minimum 600 with order 600 does not. With
                                        // orderAmount "null" the amount is 0, so only a negative
                                        // minimum passes.
                                        if (min < amt) {
                                            offerList.add(new CouponOffer(id, coupon_type, name, code, based_on, value, from_date, to_date, categories, minimum_order_amount, created_at, updated_at, status, imageUrl));
                                        }
                                    } else if (currentDate.compareTo(date2) == 0) {
                                        int min, amt;
                                        min = Integer.parseInt(minimum_order_amount);
                                        if (!orderAmount.equals("null")) {
                                            amt = Integer.parseInt(orderAmount);
                                        } else {
                                            amt = 0;
                                        }
                                        Log.e("OMG", "min == " + min + "amt == " + amt);
                                        if (min < amt) {
                                            offerList.add(new CouponOffer(id, coupon_type, name, code, based_on, value, from_date, to_date, categories, minimum_order_amount, created_at, updated_at, status, imageUrl));
                                        }
                                    } else if (currentDate.after(date1) && currentDate.before(date2)) {
                                        int min, amt;
                                        min = Integer.parseInt(minimum_order_amount);
                                        if (!orderAmount.equals("null")) {
                                            amt = Integer.parseInt(orderAmount);
                                        } else {
                                            amt = 0;
                                        }
                                        Log.e("OMG", "min == " + min + "amt == " + amt);
                                        if (min < amt) {
                                            offerList.add(new CouponOffer(id, coupon_type, name, code, based_on, value, from_date, to_date, categories, minimum_order_amount, created_at, updated_at, status, imageUrl));
                                        }
                                    }
                                }
                                // Types two and three also depend on the flags derived from the
                                // order-items response.
                                if (coupon_type.equalsIgnoreCase("2")) {
                                    if (couponTypeTwoEnabled.equalsIgnoreCase("Yes") && !image.equals("null")) {
                                        int min, amt;
                                        min = Integer.parseInt(minimum_order_amount);
                                        if (!orderAmount.equals("null")) {
                                            amt = Integer.parseInt(orderAmount);
                                        } else {
                                            amt = 0;
                                        }
                                        Log.e("OMG", "min == " + min + "amt == " + amt);
                                        if (min < amt) {
                                            offerList.add(new CouponOffer(id, coupon_type, name, code, based_on, value, from_date, to_date, categories, minimum_order_amount, created_at, updated_at, status, imageUrl));
                                        }
                                    }
                                }
                                if (coupon_type.equalsIgnoreCase("3")) {
                                    if (couponTypeThreeEnabled.equalsIgnoreCase("Yes") && !image.equals("null")) {
                                        int min, amt;
                                        min = Integer.parseInt(minimum_order_amount);
                                        if (!orderAmount.equals("null")) {
                                            amt = Integer.parseInt(orderAmount);
                                        } else {
                                            amt = 0;
                                        }
                                        Log.e("OMG", "min == " + min + "amt == " + amt);
                                        if (min < amt) {
                                            offerList.add(new CouponOffer(id, coupon_type, name, code, based_on, value, from_date, to_date, categories, minimum_order_amount, created_at, updated_at, status, imageUrl));
                                        }
                                    }
                                }
                                // categoriesList holds only the offer's whole categories string,
                                // so the check passes only when this.categories, the intent's
                                // list, contains an element exactly equal to it; for example, an
                                // offer with "3" matches a list holding "3". The local categories
                                // variable shadows the field, hence the this prefix.
                                if (coupon_type.equalsIgnoreCase("4") && !image.equals("null")) {
                                    ArrayList<String> categoriesList = new ArrayList<>();
                                    categoriesList.add(categories);
                                    ArrayList<String> myList = new ArrayList<>();
                                    for (String s : categoriesList) {
                                        if (this.categories.contains(s)) {
                                            myList.add("Yes");
                                        } else {
                                            myList.add("No");
                                        }
                                    }
                                    System.out.println(myList);
                                    if (!myList.contains("No")) {
                                        int min, amt;
                                        min = Integer.parseInt(minimum_order_amount);
                                        if (!orderAmount.equals("null")) {
                                            amt = Integer.parseInt(orderAmount);
                                        } else {
                                            amt = 0;
                                        }
                                        Log.e("OMG", "min == " + min + "amt == " + amt);
                                        if (min < amt) {
                                            offerList.add(new CouponOffer(id, coupon_type, name, code, based_on, value, from_date, to_date, categories, minimum_order_amount, created_at, updated_at, status, imageUrl));
                                        }
                                    }
                                }
                                if (coupon_type.equalsIgnoreCase("5") && !image.equals("null")) {
                                    int min, amt;
                                    min = Integer.parseInt(minimum_order_amount);
                                    if (!orderAmount.equals("null")) {
                                        amt = Integer.parseInt(orderAmount);
                                    } else {
                                        amt = 0;
                                    }
                                    Log.e("OMG", "min == " + min + "amt == " + amt);
                                    if (min < amt) {
                                        offerList.add(new CouponOffer(id, coupon_type, name, code, based_on, value, from_date, to_date, categories, minimum_order_amount, created_at, updated_at, status, imageUrl));
                                    }
                                }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            // The adapter is rebuilt over offerList, which may be empty, in which
                            // case the empty layout is shown instead. The
                            // listener is set after construction, so the adapter must not call it
                            // while being built.
                            if (offerList.isEmpty()) {
                                couponList.setVisibility(View.GONE);
                                emptyLayout.setVisibility(View.VISIBLE);
                            }
                            offerAdapter = new OfferCouponAdapter(Offer_coupen_Activity.this, offerList);
                            couponList.setAdapter(offerAdapter);
                            offerAdapter.itemListener = this;
                            hideProgress();
                            // With a single entry in layoutAnimations, animationIndex is 0 here.
                            LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(this, layoutAnimations[animationIndex]);
                            couponList.setLayoutAnimation(controller);
                            offerAdapter.notifyDataSetChanged();
                            couponList.scheduleLayoutAnimation();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onError(int statusCode, String response, String tag) {
        hideProgress();
        Log.e("OMG", "FailureJson == " + response);
        if ("getOrderItemByUser".equals(tag)) {
            handlePendingOffers();
        }
        // Only the text "Internal Server Error", in any case, is shown to the user; other failures
        // are only logged.
        if (response.equalsIgnoreCase("Internal Server Error")) {
            Toast.makeText(getApplicationContext(), response, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offer_coupen);
        couponList = findViewById(R.id.offer_coupon);
        emptyLayout = findViewById(R.id.empty_layout);
        dackImageLayout = findViewById(R.id.dacK_image_layout);
        backButton = findViewById(R.id.login_backbutton);
        progressDialog = new LoadingDialog(this);
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // With one animation, length - 1 is 0, so the test is false and animationIndex is set to
        // 0.
        if (animationIndex < layoutAnimations.length - 1) {
            animationIndex++;
        } else {
            animationIndex = 0;
        }
        Intent intent = getIntent();
        // Replaces the "null" default; the category list read next is what type-four offers are
        // matched against.
        orderAmount = intent.getStringExtra("order_amt");
        categories = intent.getStringArrayListExtra("category");
        Log.e("OMG", "amount = " + orderAmount + ", CATERGORY == " + categories);
        backButton.setOnClickListener(new OfferCouponBackListener(this));
        dackImageLayout.setOnClickListener(new OfferCouponBackListener2(this));
        couponList.setHasFixedSize(true);
        couponList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        offerList = new ArrayList<>();
        Pattern VALID_EMAIL_ADDRESS_REGEX = Pattern.compile("[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}\\@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+");
        boolean connected;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) Offer_coupen_Activity.this
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            // An active network counts as connected; an exception while checking counts as
            // offline, and then no request is sent and only the toast appears.
            if(connectivityManager.getActiveNetworkInfo() != null) {
                connected = true;
            }else {
                connected = false;
            }
        } catch (Exception e) {
            connected = false;
        }
        if (connected) {
            showProgress();
            // Both requests are started together. An offers response that arrives first is held
            // until the order items are handled.
            String url = ApiUrls.orderItemsUrl + AppSession.instance.userId;
            new ApiRequestHolder(this, Offer_coupen_Activity.this, "getOrderItemByUser", url);
            showProgress();
            new ApiRequestHolder(this, Offer_coupen_Activity.this, "getAllOffers", ApiUrls.allOffersUrl);

        } else {

            Toast.makeText(this, "Cannot connect to Internet! Please check your internet connection.", Toast.LENGTH_LONG).show();
        }

    }

    public final void showProgress() {
        // The isShowing guard lets onCreate call this twice in a row without showing the dialog
        // again.
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public final void hideProgress() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    private void handlePendingOffers() {
        // The flag is set before the replay so the replayed onSuccess2 call passes its guard
        // instead of storing the result again; the held value is cleared first so it is parsed
        // once.
        orderItemsHandled = true;
        if (pendingOffersResult != null) {
            String offersResult = pendingOffersResult;
            pendingOffersResult = null;
            onSuccess2(offersResult, "getAllOffers");
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * couponAmount, minimumOrderAmount and couponCode must be set before this is called; a
     * non-numeric couponAmount or minimumOrderAmount throws NumberFormatException out of the
     * method. Example: coupon 100, minimum 500, order 600 applies the coupon; order 400 shows the
     * minimum-order toast; order 80 shows "must be more than 100".
     */
    public final void validateCouponAmount() {
        int min, amt, coupon_amt;
        coupon_amt = Integer.parseInt(couponAmount);
        min = Integer.parseInt(minimumOrderAmount);
        if (!orderAmount.equals("null")) {
            amt = Integer.parseInt(orderAmount);
        } else {
            amt = 0;
        }
        Log.e("OMG", "min == " + min + " , amt == " + amt + " , coupon_amt = " + coupon_amt);
        hideProgress();
        // The coupon amount must be strictly below the order amount, and this is checked before
        // the minimum.
        if (coupon_amt < amt) {
            if (min < amt) {
                AppSession.instance.couponCode = couponCode;
                // The assignment stores couponAmount in AppSession.instance.couponAmount and also passes
                // it on. The screen then closes.
                OrderSummeryActivity.applyCoupon(AppSession.instance.couponAmount = couponAmount);
                onBackPressed();
            } else {
                Toast.makeText(getApplicationContext(), "Sorry you order is less than the minimum order amount", Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(getApplicationContext(), "Sorry you order must be more than " + coupon_amt, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Runs the same checks with the same results as validateCouponAmount; only the log text
     * differs.
     */
    public final void validateCouponAmountRetry() {
        int min, amt, coupon_amt;
        coupon_amt = Integer.parseInt(couponAmount);
        min = Integer.parseInt(minimumOrderAmount);
        if (!orderAmount.equals("null")) {
            amt = Integer.parseInt(orderAmount);
        } else {
            amt = 0;
        }
        Log.e("OMG", "min == " + min + "amt == " + amt + " , coupon_amt == " + coupon_amt);
        hideProgress();
        if (coupon_amt < amt) {
            if (min < amt) {
                AppSession.instance.couponCode = couponCode;
                OrderSummeryActivity.applyCoupon(AppSession.instance.couponAmount = couponAmount);
                onBackPressed();
            } else {
                Toast.makeText(getApplicationContext(), "Sorry you order is less than the minimum order amount", Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(getApplicationContext(), "Sorry you order must be more than " + coupon_amt, Toast.LENGTH_LONG).show();
        }
    }
}
