/*
 * Drives the product page from home, search and a category, and checks what it shows and what
 * reaches the shop. openFromHome and page start the app, tap a product and build
 * SingleProductActivity from the started Intent, then wait until its details have been read.
 * choose works one attribute at a time through the bottom sheet it opens, and waits for that sheet
 * to close before returning. Cart lines and wishlist rows are read back from the shop, and the
 * page's wishlist replies are counted from its log through ShadowLog.
 */
package com.Syvelix.UserApp.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import app.adapter.DoubleTapToggleListener;
import app.state.AppSession;
import app.state.GuestSession;
import app.ui.category.AttributeBottomSheet;
import app.ui.category.CategoriesFragment;
import app.ui.category.HomeFragment;
import com.Syvelix.UserApp.R;
import com.Syvelix.UserApp.ShopTest;
import com.Syvelix.UserApp.StartTest;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * The product page: opened from home, search and a category; colour and size;
 * cart, wishlist with attributes and "Buy now". The shirt's offer runs decades ahead, so its count-down
 * ticks every second: the looper is only ever idled for a while, never run to its end.
 */
public class ProductPageTest extends ShopTest {

    @Test
    public void productFromHomeShowsNameDealPriceCountDownAndGallery() {
        SingleProductActivity page = openFromHome("Classic Cotton Shirt");
        assertEquals("Classic Cotton Shirt", page.productName2.getText().toString());
        // The shirt's running deal shows the offer price 799 as the main price, with the regular
        // 999 beside it, 200 apart.
        assertEquals("\u20B9 799", page.offerPriceText.getText().toString());
        assertEquals("\u20B9 999", page.priceText.getText().toString());
        assertEquals(View.VISIBLE, page.priceText.getVisibility());
        assertEquals("In Stock", page.stockText.getText().toString());
        // Runs the looper for a set time so that at least one count-down tick has been drawn.
        idle(1500);
        assertEquals(View.VISIBLE, page.timerText.getVisibility());
        // Four two-digit groups separated by colons.
        assertTrue(page.timerText.getText().toString().matches("\\d\\d:\\d\\d:\\d\\d:\\d\\d"));
        // Two attribute rows: colour and size.
        assertEquals(2, page.attributeRecycler.getAdapter().getItemCount());

        assertEquals(1, page.imageRecycler.getAdapter().getItemCount());
        row(page.imageRecycler, 0).performClick();
        Intent full = shadowOf(page).getNextStartedActivity();
        assertEquals(singlepro_imageActivity.class.getName(), full.getComponent().getClassName());
        assertEquals("Classic Cotton Shirt", full.getStringExtra("single_pro_name"));
        // The tapped gallery position travels as a string extra.
        assertEquals("0", full.getStringExtra("image_postion"));
        singlepro_imageActivity zoom = Robolectric.buildActivity(singlepro_imageActivity.class, full).setup().get();
        assertEquals("Classic Cotton Shirt", zoom.titleView.getText().toString());
        assertEquals(1, singlepro_imageActivity.imagePager.getAdapter().getItemCount());

        // A double tap with a move in it, in GestureDetector's order, shows the overlay once.
        int overlay = singlepro_imageActivity.overlayLayout.getVisibility();
        // The listener is built with a null argument and driven by hand; the overlay checked is
        // the static one on singlepro_imageActivity.
        DoubleTapToggleListener taps = new DoubleTapToggleListener(null);
        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0);
        taps.onDoubleTap(down);
        taps.onDoubleTapEvent(down);
        taps.onDoubleTapEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, 12, 10, 0));
        taps.onDoubleTapEvent(MotionEvent.obtain(0, 40, MotionEvent.ACTION_UP, 12, 10, 0));
        // The expected value is the opposite of the starting visibility: one toggle for the whole
        // double tap, not one for each event.
        assertEquals(overlay == View.GONE ? View.VISIBLE : View.GONE, singlepro_imageActivity.overlayLayout.getVisibility());
    }

    @Test
    public void guestChoosesColourAndSizeAndAddsToCart() throws Exception {
        SingleProductActivity page = openFromHome("Classic Cotton Shirt");
        // Red with L selects variant 1012 of parent 101.
        choose(page, "Color", "Red");
        choose(page, "Size", "L");
        page.addCartButton.performClick();
        // A guest's cart lines are stored under GuestSession's user id.
        String guest = GuestSession.instance.user;
        waitFor("the guest's cart line", () -> lines(guest).length() == 1);
        JSONObject line = lines(guest).getJSONObject(0);
        assertEquals("101", line.getString("parentId"));
        assertEquals("1012", line.getJSONObject("data").getString("id"));
        // Attributes are sent in the order of the page's attribute rows, each as a name and option
        // pair.
        assertEquals("[{\"att_name\":\"Color\",\"att_opt_name\":\"Red\"},{\"att_name\":\"Size\",\"att_opt_name\":\"L\"}]",
                line.getJSONObject("data").getJSONArray("attribute").toString());
        // The cart badge is static on SingleProductActivity and updates after the add returns.
        waitFor("the cart badge", () -> "1".equals(SingleProductActivity.cartCountText.getText().toString()));
    }

    @Test
    public void userAddsTheChosenVariantToTheWishlistAndTakesItOut() throws Exception {
        logIn();
        SingleProductActivity page = openFromHome("Classic Cotton Shirt");
        // Each request has its own queue: the page's first read of the wishlist must answer before the add.
        waitFor("the page's first wishlist read", () -> wishlistReads() == 1);
        // Blue with M selects variant 1013.
        choose(page, "Color", "Blue");
        choose(page, "Size", "M");
        // The empty heart on the gallery row adds the chosen variant.
        row(page.imageRecycler, 0).findViewById(R.id.heart).performClick();
        String user = AppSession.instance.userId;
        waitFor("the wishlist row", () -> {
            try {
                return shop.wishlist(user).getJSONArray("data").length() == 1;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        JSONObject row = shop.wishlist(user).getJSONArray("data").getJSONObject(0);
        assertEquals("101", row.getString("parentId"));
        assertEquals("1013", row.getJSONObject("data").getString("id"));
        assertEquals("[{\"att_name\":\"Color\",\"att_opt_name\":\"Blue\"},{\"att_name\":\"Size\",\"att_opt_name\":\"M\"}]",
                row.getJSONObject("data").getJSONArray("attribute").toString());
        // After the add, the page reads the wishlist again: the first related product's flag turns
        // true and selectedProductId holds the wishlisted variant.
        waitFor("the page to read the wishlist again", () -> "true".equals(page.relatedProducts.get(0).wishlistFlag)
                && !page.progressDialog.isShowing());
        assertEquals("1013", SingleProductActivity.selectedProductId);
        View heart = row(page.imageRecycler, 0).findViewById(R.id.wishlist_heart);
        assertEquals(View.VISIBLE, heart.getVisibility());

        // The filled heart takes the wishlisted variant out again.
        heart.performClick();
        waitFor("the wishlist emptied", () -> {
            try {
                return shop.wishlist(user).getJSONArray("data").length() == 0;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        // After removal, the selected id goes back to the string null, not to a Java null.
        waitFor("the page to read the wishlist again", () -> "null".equals(SingleProductActivity.selectedProductId)
                && !page.progressDialog.isShowing());
        assertEquals(View.VISIBLE, row(page.imageRecycler, 0).findViewById(R.id.heart).getVisibility());
    }

    @Test
    public void buyNowOpensTheOrderSummaryWithTheChosenVariant() throws Exception {
        logIn();
        SingleProductActivity page = openFromHome("Classic Cotton Shirt");
        choose(page, "Color", "Red");
        choose(page, "Size", "M");
        // Buy now with both attributes chosen starts the order summary directly.
        page.buyNowButton.performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(OrderSummeryActivity.class.getName(), next.getComponent().getClassName());
        // The extra under orderCardKey marks a single-item order.
        assertEquals("Single_item", next.getStringExtra(AppSession.orderCardKey));
        JSONObject product = AppSession.instance.productDetail;
        // Red with M is variant 1011; its parent id and offer_time VISIBLE, for the running deal,
        // reach the summary through AppSession.productDetail.
        assertEquals("1011", product.getString("productId"));
        assertEquals("101", product.getString("parentId"));
        assertEquals("VISIBLE", product.getString("offer_time"));
        OrderSummeryActivity summary = Robolectric.buildActivity(OrderSummeryActivity.class, next).setup().get();
        idle(500);
        StringBuilder texts = new StringBuilder();
        // Gathers every TextView's text in the summary window so the product name can be found
        // wherever the layout puts it.
        collectTexts(summary.getWindow().getDecorView(), texts);
        assertTrue(texts.toString(), texts.toString().contains("Classic Cotton Shirt"));
        // The shirt's price and, its offer being on, the deal's discount.
        assertEquals("\u20B9 999", OrderSummeryActivity.detailPriceText.getText().toString());
        // The discount is price minus offer price: 999 - 799 = 200.
        assertEquals(" - \u20B9 200", OrderSummeryActivity.discountText.getText().toString());
        // Two more shirts: the count and the tax (12 x the rounded hundredth of 2997) follow the chosen quantity.
        row(summary.recyclerView, 0).findViewById(R.id.add_block).performClick();
        row(summary.recyclerView, 0).findViewById(R.id.add_block).performClick();
        assertEquals("3", text(row(summary.recyclerView, 0), R.id.count));
        // The count goes from 1 to 3: 3 x 999 = 2997, whose hundredth, 29.97, rounds to 30, and 30
        // x 12 = 360.
        assertEquals("\u20B9 360", OrderSummeryActivity.taxAmountText.getText().toString());
    }

    @Test
    public void opensFromSearchAndFromACategory() {
        MainActivity main = StartTest.start();
        // searchButton is static on MainActivity.
        MainActivity.searchButton.performClick();
        Intent toSearch = shadowOf(main).getNextStartedActivity();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, toSearch).setup().get();
        waitFor("the catalogue", () -> search.searchAdapter != null);
        search.searchBar.setText("jeans");
        // onEditorAction with the search action runs the search as the keyboard's search key
        // would.
        search.searchBar.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The query jeans matches exactly one product.
        waitFor("search results", () -> search.productRecyclerView.getAdapter() != null
                && search.productRecyclerView.getAdapter().getItemCount() == 1);
        row(search.productRecyclerView, 0).performClick();
        SingleProductActivity fromSearch = page(shadowOf(search).getNextStartedActivity());
        assertEquals("Slim Fit Jeans", fromSearch.productName2.getText().toString());
        assertEquals("\u20B9 1499", fromSearch.offerPriceText.getText().toString());

        HomeFragment home = home(main);
        waitFor("home's categories", () -> home.categoriesRecycler.getAdapter() != null);
        // Finds category id 1 in home's list; if it is missing, men stays -1 and the row lookup
        // fails.
        int men = -1;
        for (int i = 0; i < home.categoryItems.size(); i++) {
            if ("1".equals(home.categoryItems.get(i).id)) {
                men = i;
            }
        }
        // The category opens as a fragment inside MainActivity, not as a new activity.
        row(home.categoriesRecycler, men).performClick();
        waitFor("the category's page", () -> shown(main)
                instanceof CategoriesFragment);
        RecyclerView grid = ((CategoriesFragment) shown(main))
                .rootView.findViewById(R.id.category_recycle);
        waitFor("the category's products", () -> grid.getAdapter() != null && grid.getAdapter().getItemCount() > 0);
        int belt = -1;
        // CategoriesFragment.products is static; the belt is found by its id 103.
        for (int i = 0; i < CategoriesFragment.products.size(); i++) {
            if ("103".equals(CategoriesFragment.products.get(i).id)) {
                belt = i;
            }
        }
        row(grid, belt).performClick();
        SingleProductActivity fromCategory = page(shadowOf(main).getNextStartedActivity());
        // The belt's offer ended in 2019: the plain price, no struck price and no count-down.
        assertEquals("Leather Belt", fromCategory.productName2.getText().toString());
        assertEquals("\u20B9 499", fromCategory.offerPriceText.getText().toString());
        // With no running deal, the regular price view is hidden.
        assertEquals(View.GONE, fromCategory.priceText.getVisibility());
        // Even after 1.5 s of looper time, the count-down stays hidden.
        idle(1500);
        assertEquals(View.GONE, fromCategory.timerText.getVisibility());
    }

    @Test
    public void guestRulesAndVariantRulesStopWishlistCartAndBuyNow() throws Exception {
        SingleProductActivity page = openFromHome("Classic Cotton Shirt");
        // A guest tapping the heart gets a login toast and nothing is added.
        row(page.imageRecycler, 0).findViewById(R.id.heart).performClick();
        assertEquals("Please Login to add wishlist", ShadowToast.getTextOfLatestToast());
        // Adding with nothing chosen names the first missing attribute, Color.
        page.addCartButton.performClick();
        assertEquals("Please select the Color", ShadowToast.getTextOfLatestToast());
        choose(page, "Color", "Blue");
        // Blue with L has no variant, unlike Blue with M.
        choose(page, "Size", "L");
        page.addCartButton.performClick();
        assertEquals("Sorry! This combination is not available", ShadowToast.getTextOfLatestToast());
        // The looper is idled so any cart request would have landed before the guest's lines are
        // checked to be empty.
        idle(500);
        assertEquals(0, lines(GuestSession.instance.user).length());

        page.buyNowButton.performClick();
        assertEquals("Please Login to buy", ShadowToast.getTextOfLatestToast());
        // A guest's buy now starts only the login screen; the following assertNull shows that
        // nothing else was started.
        assertEquals(LoginActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    // ---- helpers ----

    private static HomeFragment home(MainActivity main) {
        // The cast fails if the fragment on screen is not home.
        Fragment shown = shown(main);
        return (HomeFragment) shown;
    }

    /** Starts the app, taps the named product in home's new arrivals and opens the page it starts. */
    private static SingleProductActivity openFromHome(String name) {
        MainActivity main = StartTest.start();
        HomeFragment home = home(main);
        waitFor("home's new arrivals", () -> home.newArrivalRecycler.getAdapter() != null);
        int position = -1;
        for (int i = 0; i < home.newArrivals.size(); i++) {
            // If the name appears more than once, the last match wins; the assert below rejects a
            // name that is not in the list.
            if (name.equals(home.newArrivals.get(i).name)) {
                position = i;
            }
        }
        assertTrue(name + " in the new arrivals", position >= 0);
        row(home.newArrivalRecycler, position).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        // The page is told where it was opened from through single_product_form.
        assertEquals("HomeFragment", next.getStringExtra("single_product_form"));
        return page(next);
    }

    private static SingleProductActivity page(Intent intent) {
        assertNotNull("a screen was started", intent);
        assertEquals(SingleProductActivity.class.getName(), intent.getComponent().getClassName());
        SingleProductActivity page = Robolectric.buildActivity(SingleProductActivity.class, intent).setup().get();
        // productDetails holds the string null until the product arrives, and the progress dialog
        // must also have closed.
        waitFor("the product", () -> !page.productDetails.equals("null") && !page.progressDialog.isShowing());
        return page;
    }

    /** Taps the attribute's row and, in the sheet it opens, the option of that name. */
    private static void choose(SingleProductActivity page, String label, String option) {
        // indexOf gives -1 for an unknown label, which makes the row lookup fail.
        int index = page.attributesLabels.indexOf(label);
        row(page.attributeRecycler, index).performClick();
        waitFor("the attribute sheet", () -> page.getSupportFragmentManager().findFragmentByTag("exampleBottomSheet") != null);
        AttributeBottomSheet sheet = (AttributeBottomSheet) page.getSupportFragmentManager().findFragmentByTag("exampleBottomSheet");
        // Colour uses the colour-swatch list and any other attribute the text-swatch list;
        // positions in both follow attributeOptions.
        RecyclerView options = label.equals("Color") ? sheet.colorSwatchRecycler : sheet.textSwatchRecycler;
        int at = -1;
        for (int i = 0; i < sheet.attributeOptions.length(); i++) {
            if (option.equals(sheet.attributeOptions.optJSONObject(i).optString("attribute_option_name"))) {
                at = i;
            }
        }
        View swatch = row(options, at);
        (label.equals("Color") ? swatch.findViewById(R.id.color) : swatch.findViewById(R.id.button_swatch)).performClick();
        // Choosing an option closes the sheet; waiting for its tag to go stops the next choose
        // from finding the old sheet.
        waitFor("the sheet to close", () -> page.getSupportFragmentManager().findFragmentByTag("exampleBottomSheet") == null);
    }

    /** The wishlist replies the page has read, as it logs them. */
    private static int wishlistReads() {
        int reads = 0;
        // Each wishlist reply the page reads is logged once under tag OMG with this prefix, so
        // counting those lines counts the reads.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("OMG")) {
            if (item.msg.startsWith("viewUserWishlist = ")) {
                reads++;
            }
        }
        return reads;
    }

    private static void collectTexts(View view, StringBuilder texts) {
        // Walks the view tree depth-first, appending each TextView's text on a new line.
        if (view instanceof android.widget.TextView) {
            texts.append('\n').append(((android.widget.TextView) view).getText());
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                collectTexts(((android.view.ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
