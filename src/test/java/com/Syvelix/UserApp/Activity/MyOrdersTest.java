/*
 * Drives the order screens end to end under Robolectric. Each test logs in, places orders by
 * posting to the shop through placeOrder, then reaches the list through drawerOrder or openOrders
 * and a detail screen through openDetail. Each screen is built from the Intent the previous screen
 * started, so every step needs the one before it to have started that screen. Status changes are
 * made directly on the shop with setOrderStatus, and server-side results are read back through
 * shop.orders and shop.reviews. The before-hook empties the screens' static reviewed-product
 * lists, so a review from one test cannot hide the review button in another.
 */
package com.Syvelix.UserApp.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import app.state.AppSession;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import com.Syvelix.UserApp.R;
import com.Syvelix.UserApp.ShopTest;
import com.Syvelix.UserApp.StartTest;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * My orders, from the drawer's "order": the list, an order's details and status strip,
 * the invoice, "Need help", a review of a delivered product and a cancellation. Orders are placed through the
 * stand-in's order endpoint with the fields PaymentActivity sends.
 */
public class MyOrdersTest extends ShopTest {

    /**
     * Background colour the status strip gives to the steps an order has reached; the detail test
     * compares each strip view's ColorDrawable against it.
     */
    private static final int GREEN = 0xFF32FC0A;

    /** A new process starts with the screens' static lists of reviewed products empty. */
    @Before
    public void freshProcess() {
        // Static lists live on across tests in the same JVM, so both are cleared before each test.
        MyOrder_Activity.reviewedProductIds.clear();
        OrderDetailActivity.reviewedProductIds.clear();
    }

    @Test
    public void drawerOrderListsTheUsersOrdersNewestFirst() throws Exception {
        logIn();
        placeOrder("103", "Leather Belt", "499", 2, 1);
        // This order is placed second and uses payment method 2, so a newest-first list must show
        // it at position 0.
        String online = placeOrder("301", "Wireless Earbuds", "2499", 1, 2);
        // Only the second order moves on; the first keeps its initial status, which the list shows
        // as Ordered.
        shop.setOrderStatus(online, "Shipping");
        MyOrder_Activity orders = openOrders();
        assertEquals(2, orders.orderRecyclerView.getAdapter().getItemCount());
        assertEquals("Wireless Earbuds", text(row(orders.orderRecyclerView, 0), R.id.text_view_pro));
        assertEquals("Status : Shipping", text(row(orders.orderRecyclerView, 0), R.id.status));
        assertEquals("Leather Belt", text(row(orders.orderRecyclerView, 1), R.id.text_view_pro));
        assertEquals("Status : Ordered", text(row(orders.orderRecyclerView, 1), R.id.status));
        // The expected delivery date is today plus five days in the list's date format, so this
        // check follows the clock at the moment the test runs.
        Calendar due = Calendar.getInstance();
        due.add(Calendar.DAY_OF_MONTH, 5);
        assertEquals("Order will be delivered " + new SimpleDateFormat("MMM dd,yyyy").format(due.getTime()),
                text(row(orders.orderRecyclerView, 1), R.id.delivery_date));
    }

    @Test
    public void aUserWithoutOrdersSeesTheEmptyScreen() throws Exception {
        logIn();
        MyOrder_Activity orders = drawerOrder();
        // The list loads asynchronously, so the empty layout is polled for rather than asserted at
        // once; after that, the recycler must be hidden.
        waitFor("the empty screen", () -> orders.emptyLayout.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, orders.orderRecyclerView.getVisibility());
    }

    @Test
    public void orderDetailsShowLinesAddressPaymentTotalAndStatusStrip() throws Exception {
        logIn();
        // Two belts at 499 with method 1: 499 x 2 = 998 base, plus the fixed 40 shipping that
        // placeOrder sends, gives the 1038 total checked below.
        String id = placeOrder("103", "Leather Belt", "499", 2, 1);
        shop.setOrderStatus(id, "Shipping");
        OrderDetailActivity detail = openDetail(openOrders(), 0);
        assertEquals(1, detail.productRecycler.getAdapter().getItemCount());
        View line = row(detail.productRecycler, 0);
        assertEquals("Leather Belt", text(line, R.id.name));
        assertEquals("Qty : 2", text(line, R.id.count));
        // The order id is shown in the line's view with id timer.
        assertEquals("Order Id : " + id, text(line, R.id.timer));
        // The address line joins placeOrder's address1, cityId, districtId, stateId and postalCode
        // with " , " between them.
        assertEquals("12 Lake Road , Salem Town , Salem , Tamil Nadu , 636001", detail.addressText.getText().toString());
        assertEquals("9876543210", detail.phoneText.getText().toString());
        // Payment method 1 is shown as Cash on Delivery.
        assertEquals("Cash on Delivery", detail.paymentMethodText.getText().toString());
        assertEquals("\u20b9 998", detail.priceText.getText().toString());
        assertEquals("\u20b9 40", detail.deliveryChargeText.getText().toString());
        assertEquals("\u20b9 1038", detail.totalText.getText().toString());
        // With status Shipping, the first three strip steps are coloured and delivery is not; the
        // help and cancel row stays visible while the order is undelivered.
        assertEquals(GREEN, color(detail.pendingView));
        assertEquals(GREEN, color(detail.processingView));
        assertEquals(GREEN, color(detail.shippingView));
        assertTrue(color(detail.deliveryView) != GREEN);
        assertEquals(View.VISIBLE, detail.helpCancelLayout.getVisibility());
    }

    @Test
    public void invoiceRowOpensTheInvoiceAndDownloadsItWithoutTheStoragePermission() throws Exception {
        logIn();
        String id = placeOrder("103", "Leather Belt", "499", 1, 1);
        OrderDetailActivity detail = openDetail(openOrders(), 0);
        // The invoice row starts Invoice_Activity, and the test builds that screen itself from the
        // captured Intent.
        detail.downloadText.performClick();
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(Invoice_Activity.class.getName(), next.getComponent().getClassName());
        Invoice_Activity invoice = Robolectric.buildActivity(Invoice_Activity.class, next).setup().get();
        // The PDF URL is built from the order id; the web view loads it wrapped in an embedded
        // document-viewer URL.
        String pdf = "https://invoices.example/store_admin/Invoice/INV-" + id + ".pdf";
        assertEquals(pdf, invoice.pdfDownloadUrl);
        assertEquals("https://docs.google.com/gview?embedded=true&url=" + pdf, shadowOf(invoice.webView).getLastLoadedUrl());

        // From Android 10 the download manager saves to Downloads without the storage permission.
        invoice.onRequestPermissionsResult(1, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        // After a denied permission result, the download button must still enqueue exactly one
        // request, whose URI is the PDF and whose title carries the order id.
        invoice.downloadButton.performClick();
        DownloadManager downloads = (DownloadManager) invoice.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(downloads).getRequestCount());
        DownloadManager.Request request = shadowOf(downloads).getRequest(0);
        assertEquals(pdf, shadowOf(request).getUri().toString());
        assertEquals("ShopApp_" + id, shadowOf(request).getTitle().toString());
    }

    @Test
    public void needHelpSendsAMailWithTheOrderId() throws Exception {
        logIn();
        String id = placeOrder("103", "Leather Belt", "499", 1, 1);
        OrderDetailActivity detail = openDetail(openOrders(), 0);
        // Need help starts a chooser that wraps an ACTION_SEND Intent; the mail body must mention
        // the order id.
        detail.needHelpText.performClick();
        Intent chooser = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("support@shop.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals("Need Help", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("order id " + id));
    }

    @Test
    public void reviewOfADeliveredProductReachesTheShopAndTheOrderShowsItReviewed() throws Exception {
        logIn();
        // The session is saved to the application's storage first, so a fresh AppSession loaded
        // later can be compared against it.
        AppSession.instance.saveSession(RuntimeEnvironment.getApplication());
        String id = placeOrder("103", "Leather Belt", "499", 1, 1);
        shop.setOrderStatus(id, "Delivered");
        OrderDetailActivity detail = openDetail(openOrders(), 0);
        // A delivered order hides help and cancel and shows the line's write-review button
        // instead.
        assertEquals(View.GONE, detail.helpCancelLayout.getVisibility());
        View review = row(detail.productRecycler, 0).findViewById(R.id.write_review);
        assertEquals(View.VISIBLE, review.getVisibility());
        review.performClick();
        assertTrue(detail.reviewDialog.isShowing());
        detail.summaryInput.setText("Good belt");
        detail.reviewInput.setText("Sturdy leather, fits well");
        detail.submitButton.performClick();
        // Submitting without a rating is rejected with a toast and sends nothing; the rating is
        // set only after that.
        assertEquals("Please give star rating", ShadowToast.getTextOfLatestToast());
        detail.ratingBar.setRating(4);
        detail.submitButton.performClick();
        // The review is posted asynchronously, so the shop's review list for the user is polled
        // until it holds one entry.
        waitFor("the review", () -> reviews().length() == 1);
        JSONObject stored = reviews().getJSONObject(0);
        assertEquals("103", stored.getString("product_id"));
        // The rating is sent as the RatingBar's float, so a rating of 4 is stored as the string
        // 4.0.
        assertEquals("4.0", stored.getString("rating"));
        assertEquals("Good belt", stored.getString("header"));
        assertEquals("Sturdy leather, fits well", stored.getString("description"));
        // A new AppSession loaded through the detail screen's context must still carry the saved
        // user id after the review.
        AppSession restarted = new AppSession();
        restarted.loadSession(detail);
        assertEquals("the saved login stays", AppSession.instance.userId, restarted.userId);
        // After submitting, the screen closes both dialogs and reloads the order; the reloaded
        // line no longer offers write-review.
        waitFor("the order reloaded", () -> !detail.reviewDialog.isShowing() && !detail.loadingDialog.isShowing()
                && detail.productRecycler.getAdapter().getItemCount() == 1);
        assertEquals(View.GONE, row(detail.productRecycler, 0).findViewById(R.id.write_review).getVisibility());
    }

    @Test
    public void cancelNeedsAReasonAndACommentForNoneOfAboveThenShowsCancelled() throws Exception {
        logIn();
        String id = placeOrder("103", "Leather Belt", "499", 1, 1);
        OrderDetailActivity detail = openDetail(openOrders(), 0);
        detail.cancelText.performClick();
        Intent toCancel = shadowOf(detail).getNextStartedActivity();
        assertEquals(Order_cancel_Activity.class.getName(), toCancel.getComponent().getClassName());
        Order_cancel_Activity cancel = Robolectric.buildActivity(Order_cancel_Activity.class, toCancel).setup().get();
        waitFor("the reasons", () -> cancel.reasonList.getAdapter() != null);
        // Five cancellation reasons are listed, and with payment method 1 the refund shown is 0.
        assertEquals(5, cancel.reasonList.getAdapter().getItemCount());
        assertEquals("\u20b9 0", cancel.refundAmountText.getText().toString());

        // Tapping cancel with no reason chosen only raises a toast.
        cancel.cancelLayout.performClick();
        assertEquals("Please select reason for cancellation", ShadowToast.getTextOfLatestToast());
        // Row 4, the last, is None of above; tapping its radio button records that reason in the
        // shared AppSession.
        row(cancel.reasonList, 4).findViewById(R.id.radioButton_colour).performClick();
        assertEquals("None of above", AppSession.instance.cancelReason);
        cancel.cancelLayout.performClick();
        // That reason also needs a comment: without one the field gets an error, and the order's
        // status on the shop is still ordered.
        assertEquals("Please enter reason for cancellation", cancel.detailsEdit.getError().toString());
        assertEquals("ordered", shop.orders(AppSession.instance.userId).getJSONObject(0).getString("order_status_id"));

        cancel.detailsEdit.setText("Bought one in a shop");
        cancel.cancelLayout.performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // The confirmation's negative button is the one that goes ahead with the cancellation
        // here; the cancel screen then starts the order's details again.
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Intent back = waitForNext(cancel);
        JSONObject order = shop.orders(AppSession.instance.userId).getJSONObject(0);
        assertEquals("Cancelled", order.getString("order_status_id"));
        assertEquals("None of above", order.getString("cancel_reason"));
        assertEquals("Bought one in a shop", order.getString("comment"));
        assertEquals(OrderDetailActivity.class.getName(), back.getComponent().getClassName());
        assertEquals(id, back.getStringExtra("order_id"));
        // The details screen rebuilt from that Intent reads the Cancelled status and replaces help
        // and cancel with the cancelled notice.
        OrderDetailActivity after = loaded(Robolectric.buildActivity(OrderDetailActivity.class, back).setup().get());
        assertEquals(View.VISIBLE, after.afterCancelText.getVisibility());
        assertEquals("Your order has Cancelled", after.afterCancelText.getText().toString());
        assertEquals(View.GONE, after.helpCancelLayout.getVisibility());
    }

    // ---- helpers ----

    /** Places an order of one product for the logged-in user as PaymentActivity sends it; returns its id. */
    private static String placeOrder(String productId, String name, String price, int quantity, int method) throws Exception {
        // The line item describes a single product whose parent and product ids are equal, with no
        // attributes, no discount and zero tax.
        JSONObject line = new JSONObject().put("userId", Integer.parseInt(AppSession.instance.userId)).put("taxAmount", 0)
                .put("storeId", 1).put("image", name.toLowerCase() + ".jpg")
                .put("parentId", productId).put("productId", productId).put("categoryName", "Men").put("productName", name)
                .put("sku", "SKU-" + productId).put("weight", "100").put("price", price).put("quantity", quantity)
                .put("taxPercent", "18").put("shortDescription", name).put("description", name)
                .put("attribute", new JSONArray()).put("discount", 0);
        // Base is price times quantity, for example 499 x 2 = 998; grand_total adds the fixed 40
        // shipping, giving 1038.
        int base = Integer.parseInt(price) * quantity;
        // Arguments alternate between key and value; payment_method_id chooses the method the
        // details screen shows.
        JSONObject reply = post("orderitem", "userId", Integer.parseInt(AppSession.instance.userId), "store_id", 1,
                "coupen_code_id", "null", "currency_code", "0", "base_amount", base, "tax_amount", 0, "detected_amount", 0,
                "grand_total", base + 40, "shipping_amount", 40, "detected_shipping_amount", 40, "payment_method_id", method,
                "firstName", "demo", "lastName", "", "email", "demo.customer@example.com", "mobile", "9876543210",
                "alterMobile", "", "address1", "12 Lake Road", "cityId", "Salem Town", "stateId", "Tamil Nadu",
                "districtId", "Salem", "countryId", "India", "postalCode", "636001", "landmark", "Near the park", "type", 1,
                "latitude", 11.66f, "longitude", 78.14f, "comment", 2, "flag", 1, "data", new JSONArray().put(line));
        // The reply's data field carries the new order's id, which the tests use to set its status
        // and to match the screens.
        assertEquals("Order placed successfully", reply.getString("message"));
        return reply.getString("data");
    }

    /**
     * Waits until the list has an adapter and the loading dialog is gone, so rows can be read. The
     * empty-screen test calls drawerOrder directly and waits for its own condition instead.
     */
    private static MyOrder_Activity openOrders() {
        MyOrder_Activity orders = drawerOrder();
        waitFor("the orders", () -> orders.orderRecyclerView.getAdapter() != null && !orders.loadingDialog.isShowing());
        return orders;
    }

    /** The app's start, then the drawer's "order". */
    private static MyOrder_Activity drawerOrder() {
        MainActivity main = StartTest.start();
        // performIdentifierAction runs the drawer item's handler as a tap would; that handler must
        // start the orders screen.
        main.navigationView.getMenu().performIdentifierAction(R.id.order, 0);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertNotNull("the drawer opens a screen", next);
        assertEquals(MyOrder_Activity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(MyOrder_Activity.class, next).setup().get();
    }

    /** Taps the order's row and opens the details screen it starts. */
    private static OrderDetailActivity openDetail(MyOrder_Activity orders, int position) {
        // The tap must start the details screen; loaded then waits for that screen's read of the
        // order.
        row(orders.orderRecyclerView, position).performClick();
        Intent next = shadowOf(orders).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), next.getComponent().getClassName());
        return loaded(Robolectric.buildActivity(OrderDetailActivity.class, next).setup().get());
    }

    private static OrderDetailActivity loaded(OrderDetailActivity detail) {
        // Details are ready once the product list has an adapter and the loading dialog has
        // closed.
        waitFor("the order's details", () -> detail.productRecycler.getAdapter() != null && !detail.loadingDialog.isShowing());
        return detail;
    }

    private static Intent waitForNext(Activity activity) {
        // A one-element array lets the lambda keep the Intent it found, because
        // getNextStartedActivity removes each Intent as it returns it.
        Intent[] next = new Intent[1];
        waitFor("the next screen", () -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    private static JSONArray reviews() {
        try {
            // Checked exceptions are rethrown as AssertionError, so this can be called inside the
            // lambdas passed to waitFor.
            return shop.reviews(AppSession.instance.userId);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static int color(View view) {
        // Expects a plain ColorDrawable background; any other drawable fails with
        // ClassCastException.
        return ((ColorDrawable) view.getBackground()).getColor();
    }
}
