/*
 * Drives checkout end to end under Robolectric. Each test logs in, posts addresses and cart lines
 * straight to the shop's endpoints, opens the order summary through the cart's Buy now, then
 * checks the summary, the coupon and address pickers, the payment screen and the orders the shop
 * recorded. Each next screen is built from the intent its predecessor started, so control runs
 * cart, summary, payment, placed order in that order. OrderSummeryActivity keeps its views, chosen
 * address and delivery answer in static fields, which the tests read directly and reset before
 * each test. The pincode check's two replies are kept in order by inspecting the main looper's
 * queue before the summary is shown.
 */
package com.Syvelix.UserApp.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import app.state.AppSession;
import app.ui.api.ApiUrls;
import com.android.volley.Request;
import com.Syvelix.UserApp.R;
import com.Syvelix.UserApp.ShopTest;
import com.Syvelix.UserApp.StartTest;
import com.razorpay.Checkout;
import com.razorpay.PaymentData;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * Checkout, from the cart's "Buy now": the order summary with its address, prices and
 * delivery check, a change of address, a coupon, cash on delivery, Razorpay (its callbacks handed a result, as the
 * SDK can't pay here) and the cart emptied once the order is placed. The saved addresses and the cart are filled
 * through the stand-in's endpoints.
 */
public class CheckoutTest extends ShopTest {

    /**
     * Prefix of every amount the summary shows: the rupee sign followed by one space, so 40 reads
     * as "₹ 40".
     */
    private static final String RUPEE = "\u20b9 ";

    /** A new process starts with the summary's static address choice and delivery answer unset. */
    @Before
    public void freshProcess() {
        // These are statics, so they are set back here; otherwise one test's chosen address or
        // delivery answer would carry into the next test's summary.
        OrderSummeryActivity.selectedAddressId = "null";
        OrderSummeryActivity.locationMessage = null;
    }

    @Test
    public void cartBuyNowShowsLinesAddressPricesAndShippingAndChangesQuantities() throws Exception {
        logIn();
        addAddress("12 lake road", "salem town", "636001", "521");
        addToCart("303", 2);
        addToCart("301", 1);
        // delivered() waits for both the cart rows and the "Delivery available" answer, so the
        // totals asserted below are final.
        OrderSummeryActivity summary = delivered(openSummary());
        assertEquals(2, summary.recyclerView.getAdapter().getItemCount());
        assertEquals("Power Bank 10000mAh", text(row(summary.recyclerView, 0), R.id.name));
        assertEquals("2", text(row(summary.recyclerView, 0), R.id.count));
        assertEquals(View.GONE, row(summary.recyclerView, 0).findViewById(R.id.size_layout).getVisibility());
        assertEquals("Wireless Earbuds", text(row(summary.recyclerView, 1), R.id.name));
        assertEquals("12 lake road , Near the park , Salem town - 636001 , 9876543210",
                OrderSummeryActivity.addressText.getText().toString());
        // The asserted figures satisfy 4897 − 500 + 40 = 4437: base minus discount plus delivery,
        // with the 882 tax shown but not added on top.
        assertEquals(RUPEE + "4897", OrderSummeryActivity.detailPriceText.getText().toString());
        assertEquals(RUPEE + "882", OrderSummeryActivity.taxAmountText.getText().toString());
        assertEquals(" - " + RUPEE + "500", OrderSummeryActivity.discountText.getText().toString());
        assertEquals(RUPEE + "40", OrderSummeryActivity.deliveryAmountText.getText().toString());
        assertEquals(RUPEE + "4437", OrderSummeryActivity.totalText.getText().toString());
        assertEquals(View.GONE, OrderSummeryActivity.locationAvailabilityLayout.getVisibility());
        // The earbuds' row holder, rebound to the power bank, keeps no countdown of the earbuds' offer.
        RecyclerView.ViewHolder rebound = summary.adapter.createViewHolder(summary.recyclerView, 0);
        summary.adapter.onBindViewHolder(rebound, 1);
        summary.adapter.onBindViewHolder(rebound, 0);
        idle(2000);
        assertEquals(View.GONE, rebound.itemView.findViewById(R.id.timer).getVisibility());

        // Raises the power bank from 2 to 3. The new total 5636 is 1199 above 4437, and the tax
        // rises by 216 to 1098.
        row(summary.recyclerView, 0).findViewById(R.id.add_block).performClick();
        waitFor("the new totals", () -> (RUPEE + "5636").equals(OrderSummeryActivity.totalText.getText().toString()));
        // Reads the quantity from the shop's own record, so the tap must have reached the server
        // and not only the row.
        assertEquals(3, cartLine("303", AppSession.instance.userId).getInt("quantity"));
        assertEquals(RUPEE + "1098", OrderSummeryActivity.taxAmountText.getText().toString());
    }

    /** An ended offer (the belt's, 2019) takes no discount: the summary counts the running offer's alone, and an applied coupon still comes off when a quantity change reloads the cart. */
    @Test
    public void anEndedOfferTakesNoDiscountInTheSummary() throws Exception {
        logIn();
        addAddress("12 lake road", "salem town", "636001", "521");
        addToCart("103", 1);
        addToCart("401", 1);
        OrderSummeryActivity summary = delivered(openSummary());
        // Only the running offer's discount (100) appears; the belt's ended offer adds nothing to
        // it.
        assertEquals(" - " + RUPEE + "100", OrderSummeryActivity.discountText.getText().toString());
        assertEquals(RUPEE + "1238", OrderSummeryActivity.totalText.getText().toString());

        OrderSummeryActivity.applyCouponLayout.performClick();
        Offer_coupen_Activity coupons = next(summary, Offer_coupen_Activity.class);
        waitFor("the coupons", () -> coupons.offerAdapter != null && !coupons.progressDialog.isShowing());
        // Scans every coupon row and taps Apply on the one whose code is SAVE50; the order of the
        // rows does not matter.
        for (int i = 0; i < coupons.offerAdapter.getItemCount(); i++) {
            if (text(row(coupons.couponList, i), R.id.offer_code).equals("SAVE50")) {
                row(coupons.couponList, i).findViewById(R.id.offer_apply).performClick();
            }
        }
        // 1238 − 50 = 1188: the coupon comes straight off the total.
        assertEquals(RUPEE + "1188", OrderSummeryActivity.totalText.getText().toString());
        row(summary.recyclerView, 1).findViewById(R.id.add_block).performClick();
        // Waits until the total changes at all, since the reload redraws it asynchronously.
        waitFor("the reloaded cart", () -> !(RUPEE + "1188").equals(OrderSummeryActivity.totalText.getText().toString()));
        // One more of the 699 item: 1238 + 699 − 50 = 1887, so the coupon is taken again after the
        // reload. The stored applied_total of 1847 is that total less the 40 delivery.
        assertEquals(RUPEE + "1887", OrderSummeryActivity.totalText.getText().toString());
        assertEquals("1847", AppSession.instance.priceList.getString("applied_total"));
    }

    @Test
    public void anUndeliveredPincodeBlocksThePurchaseWithTheShopsMessage() throws Exception {
        logIn();
        addAddress("4 hill view", "yercaud", "636601", "521");
        addToCart("303", 1);
        OrderSummeryActivity summary = openSummary();
        // This summary is not passed to delivered(), because here the answer is the refusal. The
        // wait ends once the yercaud pincode is shown with the availability warning visible.
        waitFor("the address and its pincode check", () -> summary.adapter != null
                && "636601".equals(OrderSummeryActivity.postalCodeText.getText().toString())
                && OrderSummeryActivity.locationAvailabilityLayout.getVisibility() == View.VISIBLE);
        // settle() lets any later reply run, so the next assertions prove the warning stays and is
        // not hidden by a late answer.
        settle();
        assertEquals(View.VISIBLE, OrderSummeryActivity.locationAvailabilityLayout.getVisibility());
        assertEquals("Location is not available", OrderSummeryActivity.locationAvailabilityText.getText().toString());
        // Buy must stop at a toast: no payment screen is started.
        OrderSummeryActivity.buyNowLayout.performClick();
        assertEquals("Please add (or) edit your address. we can't serve given address", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(summary).getNextStartedActivity());
    }

    /** A saved address without a landmark is still the summary's address, and its pincode is checked. */
    @Test
    public void anAddressWithoutALandmarkIsStillTheSummarysAddress() throws Exception {
        logIn();
        // Posted by hand rather than through addAddress, because that helper always sends a
        // landmark; here it is empty.
        post("addcustomeraddress", "customerId", AppSession.instance.userId, "customerName", "demo", "mobile", "9876543210",
                "secondaryMobile", "", "numberType", "1", "address", "12 lake road", "city", "salem town", "stateId", "31",
                "countryId", "101", "postalCode", "636001", "landmark", "", "latitude", "0", "longitude", "0", "isDefault", "1",
                "districtId", "521");
        addToCart("303", 1);
        delivered(openSummary());
        // The empty landmark still keeps its slot, which leaves two spaces between the commas.
        assertEquals("12 lake road ,  , Salem town - 636001 , 9876543210", OrderSummeryActivity.addressText.getText().toString());
    }

    @Test
    public void summaryQuantitiesStopAtTheStockAndAtOne() throws Exception {
        logIn();
        addAddress("12 lake road", "salem town", "636001", "521");
        // Five of product 202 are added; the toast below shows the stock allows only 5, so the
        // cart is already at the limit.
        addToCart("202", 5);
        addToCart("402", 1);
        OrderSummeryActivity summary = delivered(openSummary());
        // Plus on a line at its stock must refuse with a toast and leave the count at 5.
        row(summary.recyclerView, 0).findViewById(R.id.add_block).performClick();
        assertEquals("Available stock is only 5", ShadowToast.getTextOfLatestToast());
        assertEquals("5", text(row(summary.recyclerView, 0), R.id.count));

        // Minus on a line at 1 must refuse likewise; the count never drops to 0 through this
        // button.
        row(summary.recyclerView, 1).findViewById(R.id.sub_block).performClick();
        assertEquals("Count is already 1 can't reduce", ShadowToast.getTextOfLatestToast());
        assertEquals("1", text(row(summary.recyclerView, 1), R.id.count));
        // After settling, the shop's quantities still read 5 and 1, so neither refused tap sent an
        // update.
        settle();
        assertEquals(5, cartLine("202", AppSession.instance.userId).getInt("quantity"));
        assertEquals(1, cartLine("402", AppSession.instance.userId).getInt("quantity"));
    }

    @Test
    public void changingTheAddressShowsTheChosenOneAndChecksItsPincodeAgain() throws Exception {
        logIn();
        addAddress("12 lake road", "salem town", "636001", "521");
        addAddress("7 fort street", "namakkal town", "637001", "522");
        addToCart("303", 1);
        OrderSummeryActivity summary = delivered(openSummary());
        // 1239 is one power bank plus 40 delivery at the first pincode.
        assertEquals(RUPEE + "1239", OrderSummeryActivity.totalText.getText().toString());

        OrderSummeryActivity.changeAddressText.performClick();
        AddressPopupActivity popup = next(summary, AddressPopupActivity.class);
        waitFor("the saved addresses", () -> popup.adapter != null);
        assertEquals(2, popup.adapter.getItemCount());
        // The popup preselects the first saved address, the one the summary is showing.
        assertTrue(((RadioButton) row(popup.addressRecycler, 0).findViewById(R.id.radioButton)).isChecked());
        // Tapping a row both picks that address and closes the popup.
        row(popup.addressRecycler, 1).performClick();
        assertTrue(popup.isFinishing());

        // The second address's pincode is checked again; its answer is free delivery, so the total
        // drops by exactly the 40 charge, to 1199.
        waitFor("the new pincode's check", () -> "(FREE !)".equals(OrderSummeryActivity.deliveryAmountText.getText().toString()));
        assertEquals("7 fort street , near the park , namakkal town - 637001 , 9876543210",
                OrderSummeryActivity.addressText.getText().toString());
        assertEquals(RUPEE + "1199", OrderSummeryActivity.totalText.getText().toString());
        assertEquals(View.GONE, OrderSummeryActivity.locationAvailabilityLayout.getVisibility());
    }

    @Test
    public void aCouponTheRulesAllowComesOffTheTotalAndRemovingItRestoresIt() throws Exception {
        logIn();
        addAddress("12 lake road", "salem town", "636001", "521");
        addToCart("401", 1);
        OrderSummeryActivity summary = delivered(openSummary());
        // 699 item plus 40 delivery.
        assertEquals(RUPEE + "739", OrderSummeryActivity.totalText.getText().toString());

        OrderSummeryActivity.applyCouponLayout.performClick();
        Offer_coupen_Activity coupons = next(summary, Offer_coupen_Activity.class);
        // The coupon screen receives the order amount before delivery, 699, which decides which
        // coupons qualify.
        assertEquals("699", coupons.orderAmount);
        waitFor("the coupons", () -> coupons.offerAdapter != null && !coupons.progressDialog.isShowing());
        // WEEKEND100 needs an order above 999 and ELEC300 electronics in it: only SAVE50 is offered.
        assertEquals(1, coupons.offerAdapter.getItemCount());
        View save50 = row(coupons.couponList, 0);
        assertEquals("SAVE50", text(save50, R.id.offer_code));
        save50.findViewById(R.id.offer_apply).performClick();
        // Applying a coupon closes the list and writes the code and amount into AppSession, where
        // the summary reads them.
        assertTrue(coupons.isFinishing());
        assertEquals("Coupon Applied!!!", OrderSummeryActivity.applyCouponText.getText().toString());
        assertEquals(" - " + RUPEE + "50", OrderSummeryActivity.couponAmountText.getText().toString());
        // 739 − 50 = 689.
        assertEquals(RUPEE + "689", OrderSummeryActivity.totalText.getText().toString());
        assertEquals("SAVE50", AppSession.instance.couponCode);
        assertEquals("50", AppSession.instance.couponAmount);

        // The image beside the applied coupon removes it: the label, coupon row and total return
        // to their state before the coupon, and the stored amount is cleared to an empty string.
        OrderSummeryActivity.applyCouponImage.performClick();
        assertEquals("Apply coupon code", OrderSummeryActivity.applyCouponText.getText().toString());
        assertEquals(View.GONE, OrderSummeryActivity.couponAmountLayout.getVisibility());
        assertEquals(RUPEE + "739", OrderSummeryActivity.totalText.getText().toString());
        assertEquals("", AppSession.instance.couponAmount);
    }

    @Test
    public void cashOnDeliveryStoresTheOrderWithItsLinesAndTotalsAndShowsItPlaced() throws Exception {
        logIn();
        addAddress("12 lake road", "salem town", "636001", "521");
        addToCart("303", 2);
        addToCart("301", 1);
        PaymentActivity pay = openPayment(delivered(openSummary()));
        // Without a chosen method, Buy only shows a toast.
        pay.buy_now.performClick();
        assertEquals("Select the purchase method for executions.", ShadowToast.getTextOfLatestToast());
        choose(pay, "Cash on delivery");
        pay.buy_now.performClick();
        // The placed screen is reached only after the shop has stored the order, so the orders
        // list below is complete.
        PlaceorderActivity placed = next(pay, PlaceorderActivity.class);

        JSONArray orders = shop.orders(AppSession.instance.userId);
        assertEquals(1, orders.length());
        JSONObject order = orders.getJSONObject(0);
        assertEquals("1", order.getString("payment_method_id"));
        assertEquals("ordered", order.getString("order_status_id"));
        // The stored amounts equal the summary's figures for the same cart in the first test:
        // 4897, 882, 500, 40 and 4437.
        assertEquals("4897", order.getString("base_amount"));
        assertEquals("882", order.getString("tax_amount"));
        assertEquals("500", order.getString("detected_amount"));
        assertEquals("40", order.getString("shipping_amount"));
        assertEquals("4437", order.getString("grand_total"));
        // The order carries state and district names, not the ids the address was posted with.
        assertEquals("Tamil Nadu", order.getString("state_id"));
        assertEquals("Salem", order.getString("district_id"));
        assertEquals("636001", order.getString("postal_code"));
        JSONArray items = order.getJSONArray("items");
        assertEquals(2, items.length());
        // Items keep the order in which they were added to the cart.
        assertEquals("303", items.getJSONObject(0).getString("product_id"));
        assertEquals("2", items.getJSONObject(0).getString("quantity"));
        assertEquals("301", items.getJSONObject(1).getString("product_id"));
        assertEquals("1", items.getJSONObject(1).getString("quantity"));
        assertTrue(shownTexts(placed).contains("Your order has been placed"));
    }

    @Test
    public void razorpayOpensWithTheOrdersAmountAndASuccessConfirmsThePayment() throws Exception {
        logIn();
        addAddress("12 lake road", "salem town", "636001", "521");
        addToCart("303", 1);
        // razorpayCheckout has already created a Pending order and opened the gateway with it.
        PaymentActivity pay = razorpayCheckout();

        // The success callback is called directly with the payment id. It must confirm the order
        // by storing that id as the transaction and marking it ordered.
        pay.onPaymentSuccess("pay_test_1", new PaymentData());
        next(pay, PlaceorderActivity.class);
        JSONObject order = shop.orders(AppSession.instance.userId).getJSONObject(0);
        assertEquals("pay_test_1", order.getString("transaction_id"));
        assertEquals("ordered", order.getString("order_status_id"));
        assertEquals("Payment Success", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFailedRazorpayPaymentRemovesTheUnpaidOrder() throws Exception {
        logIn();
        addAddress("12 lake road", "salem town", "636001", "521");
        addToCart("303", 1);
        PaymentActivity pay = razorpayCheckout();
        // Stock 59 of 60 shows the pending order has already reserved the one unit.
        assertEquals(59, shop.stock("303"));

        // A cancel from the gateway must delete the pending order and return the reserved unit,
        // raising the stock back to 60, without moving on.
        pay.onPaymentError(Checkout.PAYMENT_CANCELED, "Payment cancelled", new PaymentData());
        assertEquals("Online payment has failed", ShadowToast.getTextOfLatestToast());
        waitFor("the order removed", () -> orderCount() == 0);
        assertEquals(60, shop.stock("303"));
        assertNull(shadowOf(pay).getNextStartedActivity());
    }

    @Test
    public void aPlacedCartOrderLeavesTheCartAndContinueShoppingGoesHome() throws Exception {
        logIn();
        addAddress("12 lake road", "salem town", "636001", "521");
        addToCart("303", 2);
        addToCart("301", 1);
        PaymentActivity pay = openPayment(delivered(openSummary()));
        choose(pay, "Cash on delivery");
        pay.buy_now.performClick();
        // Only the intent is taken here, not the activity. This lets the test check that the cart
        // still holds both lines before PlaceorderActivity runs and empties it.
        Intent toPlaced = nextIntent(pay, PlaceorderActivity.class);
        assertEquals("the shop leaves the cart to the app", 2, cartLines());
        PlaceorderActivity placed = Robolectric.buildActivity(PlaceorderActivity.class, toPlaced).setup().get();
        // The placed screen clears the cart itself; the wait also needs its progress dialog gone,
        // so the emptying has finished.
        waitFor("the cart emptied", () -> cartLines() == 0 && !placed.progressDialog.isShowing());

        placed.continueShoppingButton.performClick();
        Intent home = shadowOf(placed).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(placed.isFinishing());
    }

    // ---- helpers ----

    /**
     * The app's start, the toolbar's cart, then its "Buy now". The summary checks the pincode at once, while its
     * address is still on the way (an empty pincode, which the stand-in refuses), and again when the address fills it
     * in. Replies run on the main looper in the order they came, so the first check's answer is let in before the
     * looper runs: it can't land after the second.
     */
    private static OrderSummeryActivity openSummary() throws Exception {
        MainActivity main = StartTest.start();
        // The toolbar's cart button is reached through a static field of MainActivity.
        MainActivity.cartButton.performClick();
        CartActivity cart = next(main, CartActivity.class);
        waitFor("the cart", () -> cart.cartAdapter != null && !cart.progressDialog.isShowing());
        cart.buyNowLayout.performClick();
        // Only the intent is taken, so the summary can be built step by step below and held back
        // before visible().
        Intent intent = nextIntent(cart, OrderSummeryActivity.class);
        ActivityController<OrderSummeryActivity> summary = Robolectric.buildActivity(OrderSummeryActivity.class, intent)
                .create().start().postCreate(null).resume();
        // Gives the first pincode reply up to 15 s of wall-clock time to be queued by Volley's
        // worker thread, polling every 5 ms.
        long end = System.currentTimeMillis() + 15000;
        // The first check posts an empty pincode, so this body identifies its reply among the
        // other queued ones.
        while (!replyQueued(ApiUrls.PINCODE_AVAILABILITY, "{\"pincode\":\"\"}")) {
            assertTrue("the first pincode check's answer", System.currentTimeMillis() < end);
            Thread.sleep(5);
        }
        return summary.visible().get();
    }

    /** Whether Volley has queued on the main looper its reply to a request with this URL and body. */
    private static boolean replyQueued(String url, String body) throws Exception {
        // Reads MessageQueue's private linked list of pending messages by reflection, holding the
        // queue's lock so Volley's thread cannot enqueue while it is walked.
        MessageQueue queue = Looper.getMainLooper().getQueue();
        synchronized (queue) {
            for (Message m = ReflectionHelpers.getField(queue, "mMessages"); m != null;
                    m = ReflectionHelpers.getField(m, "next")) {
                Runnable delivery = m.getCallback();
                // Volley delivers each response as a runnable posted to the main looper; it is
                // matched by class name and then opened for its request.
                if (delivery != null && delivery.getClass().getName().endsWith("ExecutorDelivery$ResponseDeliveryRunnable")) {
                    Request<?> request = ReflectionHelpers.getField(delivery, "mRequest");
                    // Both the URL and the request body must match, since both pincode checks go
                    // to the same URL.
                    if (request.getUrl().equals(url) && new String(request.getBody(), "UTF-8").equals(body)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /** Waits for the summary's cart and for the pincode check of the loaded address to answer "delivered". */
    private static OrderSummeryActivity delivered(OrderSummeryActivity summary) {
        // Needs all three: the adapter for the rows, the static delivery answer for the loaded
        // address, and the loading dialog closed, so the totals are settled.
        waitFor("the summary", () -> summary.adapter != null
                && "Delivery available".equals(OrderSummeryActivity.locationMessage) && !summary.loadingDialog.isShowing());
        return summary;
    }

    /** The summary's "Buy", then the payment screen with its methods and the address's state and district names. */
    private static PaymentActivity openPayment(OrderSummeryActivity summary) {
        OrderSummeryActivity.buyNowLayout.performClick();
        PaymentActivity pay = next(summary, PaymentActivity.class);
        // The payment screen fetches its method list and the names of the address's state and
        // district separately; the test waits for all of them.
        waitFor("the payment methods", () -> pay.paymentAdapter != null && pay.stateName != null && pay.districtName != null
                && !pay.progressDialog.isShowing());
        return pay;
    }

    /** Places a Razorpay order from the cart and checks the real checkout opens with the order's amount (1239 in paise). */
    private static PaymentActivity razorpayCheckout() throws Exception {
        PaymentActivity pay = openPayment(delivered(openSummary()));
        choose(pay, "Razorpay Payment gateway");
        pay.buy_now.performClick();
        // orderId is the gateway's order, set only after the shop's order exists; prodOrderData
        // must hold the shop's order id.
        waitFor("the gateway's order", () -> pay.orderId != null);
        JSONObject order = shop.orders(AppSession.instance.userId).getJSONObject(0);
        assertEquals("2", order.getString("payment_method_id"));
        assertEquals("Pending", order.getString("order_status_id"));
        assertEquals(order.getString("order_id"), pay.prodOrderData);
        // The checkout is only recorded as started, never run; the test reads the options it was
        // given.
        Intent checkout = shadowOf(pay).getNextStartedActivity();
        assertNotNull("the checkout opens", checkout);
        assertEquals("com.razorpay.CheckoutActivity", checkout.getComponent().getClassName());
        JSONObject options = new JSONObject(checkout.getStringExtra("OPTIONS"));
        // The amount is in paise: 1239 × 100 = 123900.
        assertEquals("123900", options.getString("amount"));
        assertEquals("INR", options.getString("currency"));
        assertEquals(pay.orderId, options.getString("order_id"));
        assertEquals(order.getString("order_id"), options.getJSONObject("notes").getString("Prod_Order_ID"));
        return pay;
    }

    private static void choose(PaymentActivity pay, String method) {
        RecyclerView list = pay.payment_recycle;
        // Taps every row whose label matches, then waits until the screen's static method label
        // shows that choice.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            TextView radio = row(list, i).findViewById(R.id.radioButton_colour);
            if (radio.getText().toString().equals(method)) {
                radio.performClick();
            }
        }
        waitFor(method, () -> method.equals(PaymentActivity.methodTextView.getText().toString()));
    }

    /** Saves an address for the logged-in user as the address form sends it. */
    private static void addAddress(String address, String city, String pincode, String district) throws Exception {
        // Every address is saved as default, with the same phone and landmark. The state and
        // country ids stay fixed, and only the district varies.
        post("addcustomeraddress", "customerId", AppSession.instance.userId, "customerName", "demo", "mobile", "9876543210",
                "secondaryMobile", "", "numberType", "1", "address", address, "city", city, "stateId", "31", "countryId", "101",
                "postalCode", pincode, "landmark", "near the park", "latitude", "0", "longitude", "0", "isDefault", "1",
                "districtId", district);
    }

    private static void addToCart(String productId, int quantity) throws Exception {
        // parentId is always the product's own id.
        post("addtocartuser", "userId", AppSession.instance.userId, "productId", productId, "parentId", productId,
                "quantity", String.valueOf(quantity));
    }

    /** The screen the activity starts next, built as the system would start it. */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        // setup() runs the full create-to-visible lifecycle.
        return Robolectric.buildActivity(type, nextIntent(from, type)).setup().get();
    }

    private static Intent nextIntent(Activity from, Class<? extends Activity> type) {
        // A one-element array lets the lambda store the intent, since a captured local must be
        // effectively final.
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so each call sees the next one
        // started.
        waitFor(type.getSimpleName(), () -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(type.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    private static int cartLines() {
        return lines(AppSession.instance.userId).length();
    }

    private static int orderCount() {
        // The checked exception is rethrown as an AssertionError so the count can be used inside a
        // waitFor condition.
        try {
            return shop.orders(AppSession.instance.userId).length();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static String shownTexts(Activity activity) {
        StringBuilder texts = new StringBuilder();
        collect(activity.getWindow().getDecorView(), texts);
        return texts.toString();
    }

    /**
     * Walks the view tree depth first and appends the text of every shown TextView, buttons
     * included, one per line.
     */
    private static void collect(View view, StringBuilder texts) {
        if (view instanceof TextView && view.isShown()) {
            texts.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
