/*
 * Exercises the wishlist and cart flows reached from MainActivity, namely home hearts, the
 * Wishlist and Categories tabs and the toolbar's cart, for logged-in users and guests, and checks
 * each screen against what the inherited `shop` holds. Most tests seed the shop with post calls
 * before start, so the app reads that state as it launches, then reach a screen through
 * openWishlistTab, openCategory or openCart, each of which waits until its list is bound. Rows are
 * found by product id (line, position, newArrival) rather than by fixed positions. Wait conditions
 * check the server and the screen together, so a reload still in flight cannot satisfy them early.
 */
package com.Syvelix.UserApp.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.Syvelix.UserApp.StartTest.start;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import app.adapter.CartAdapter;
import app.adapter.NewArrivalAdapter;
import app.adapter.ProductCardAdapter;
import app.adapter.WishlistAdapter;
import app.state.AppSession;
import app.state.GuestSession;
import app.ui.category.CategoriesFragment;
import app.ui.category.HomeFragment;
import app.ui.category.WishlistFragment;
import com.Syvelix.UserApp.R;
import com.Syvelix.UserApp.ShopTest;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

/**
 * Wishlist and cart: from MainActivity's start, its bottom bar and its cart button, against the
 * shop stand-in.
 */
public class WishlistCartTest extends ShopTest {

    /**
     * Prefix of every price in the cart's total rows: the rupee sign and one space, so a total of
     * 2398 reads as the sign, a space, then 2398.
     */
    private static final String RUPEE = "\u20B9 ";

    /** The home heart adds a product (an already-wishlisted one keeps its heart); the Wishlist tab removes it. */
    @Test
    public void homeHeartAddsToTheWishlistAndTheWishlistTabRemoves() throws Exception {
        logIn();
        String user = AppSession.instance.userId;
        MainActivity main = start();
        HomeFragment home = (HomeFragment) shown(main);
        waitFor("new arrivals", () -> home.newArrivalRecycler.getAdapter() != null);

        // holder returns the bound row at the bottle's position in home's new-arrival list.
        NewArrivalAdapter.NewArrivalHolder bottle = (NewArrivalAdapter.NewArrivalHolder) holder(home.newArrivalRecycler, newArrival(home, "402"));
        bottle.heartButton.performClick();
        // wishlistIds quotes each id, so contains("\"402\"") cannot be met by 4021 or 1402;
        // AppSession is checked too because the app updates it after the server reply.
        waitFor("the bottle in the wishlist", () -> wishlistIds(user).contains("\"402\"") && AppSession.instance.wishlistIds.contains("402"));
        // The filled heart shows once the add is known.
        assertEquals(View.VISIBLE, bottle.wishlistHeart.getVisibility());

        // 301 goes into the wishlist straight at the server after home has loaded, so the heart's
        // add below meets a product the server already holds.
        post("addtowishlist", "userId", user, "productId", "301", "product_type_id", "1", "parentId", "301");
        NewArrivalAdapter.NewArrivalHolder buds = (NewArrivalAdapter.NewArrivalHolder) holder(home.newArrivalRecycler, newArrival(home, "301"));
        buds.heartButton.performClick();
        waitFor("the already-wishlisted reply", () -> "Product Already in whishlist".equals(ShadowToast.getTextOfLatestToast())
                && AppSession.instance.wishlistIds.contains("301"));
        assertEquals(View.VISIBLE, buds.wishlistHeart.getVisibility());
        // Two rows, not three: the second add of 301 did not create a duplicate.
        assertEquals(2, shop.wishlist(user).getJSONArray("data").length());

        // Two rows: the bottle added by the heart and the earbuds posted directly.
        WishlistFragment wishlist = openWishlistTab(main, 2);
        ((WishlistAdapter.WishlistViewHolder) holder(wishlist.recyclerView, position(wishlist, "402"))).removeButton.performClick();
        // The server row, the fragment's list and the adapter's count change at different moments,
        // so all three are required before reading the remaining row.
        waitFor("the bottle gone", () -> !wishlistIds(user).contains("\"402\"") && wishlist.items.size() == 1
                && wishlist.adapter.getItemCount() == 1);
        assertEquals("Wireless Earbuds", wishlist.items.get(0).name);
        assertFalse(AppSession.instance.wishlistIds.contains("402"));
    }

    /** The Wishlist tab lists the user's products; "add to cart" moves one, with the count picked on its row. */
    @Test
    public void wishlistTabListsTheProductsAndMovesOneToTheCart() throws Exception {
        logIn();
        String user = AppSession.instance.userId;
        // 1013 is a variant whose parent is 101 (product_type_id 2); the plain product 303 has
        // type 1 and is its own parent.
        post("addtowishlist", "userId", user, "productId", "303", "product_type_id", "1", "parentId", "303");
        post("addtowishlist", "userId", user, "productId", "1013", "product_type_id", "2", "parentId", "101");
        MainActivity main = start();
        WishlistFragment wishlist = openWishlistTab(main, 2);

        WishlistAdapter.WishlistViewHolder shirt = (WishlistAdapter.WishlistViewHolder) holder(wishlist.recyclerView, position(wishlist, "1013"));
        assertEquals("Classic Cotton Shirt", shirt.nameView.getText().toString());
        assertEquals("Color :", shirt.sizeLabelView.getText().toString());
        assertEquals("Blue", shirt.sizeValueView.getText().toString());
        assertEquals("M", shirt.colourValueView.getText().toString());
        WishlistAdapter.WishlistViewHolder bank = (WishlistAdapter.WishlistViewHolder) holder(wishlist.recyclerView, position(wishlist, "303"));
        assertEquals("Power Bank 10000mAh", bank.nameView.getText().toString());
        // 1199 is the power bank's price; the cart tests below reuse it for their totals, such as
        // 2 × 1199.
        assertEquals("1199", bank.offerPriceView.getText().toString());
        assertEquals("Only 60 stock available", bank.stockCountView.getText().toString());
        // The shirt's row holder, rebound to the bank, keeps no countdown of the shirt's offer.
        WishlistAdapter.WishlistViewHolder rebound = (WishlistAdapter.WishlistViewHolder) wishlist.adapter.createViewHolder(wishlist.recyclerView, 0);
        wishlist.adapter.onBindViewHolder(rebound, position(wishlist, "1013"));
        wishlist.adapter.onBindViewHolder(rebound, position(wishlist, "303"));
        idle(2000);
        assertEquals(View.GONE, rebound.timerView.getVisibility());

        // The count opens a PopupMenu of quantities; picking "3" sets the row to 3, and + then
        // counts on to 4.
        bank.countView.performClick();
        pick(ShadowPopupMenu.getLatestPopupMenu(), "3");
        bank.addBlock.performClick();
        assertEquals("+ counts on from the popup's pick", "4", bank.countView.getText().toString());
        // The move is complete when the cart line exists, the wishlist row is gone and both the
        // fragment's list and adapter hold one row.
        bank.addToCartButton.performClick();
        waitFor("the bank moved to the cart", () -> cartLine("303", user) != null && !wishlistIds(user).contains("\"303\"")
                && wishlist.items.size() == 1 && wishlist.adapter.getItemCount() == 1);
        // The quantity sent with the move is the row's count, 4, not 1.
        assertEquals(4, cartLine("303", user).getInt("quantity"));
        assertEquals("1013", wishlist.items.get(0).productId);
        // The badge shows 1 because the bank is the only cart line.
        assertEquals("1", MainActivity.cartCountText.getText().toString());
    }

    /** A wishlisted product already in the cart opens the cart and stays in the wishlist. */
    @Test
    public void wishlistOpensTheCartForAProductAlreadyInIt() throws Exception {
        logIn();
        String user = AppSession.instance.userId;
        post("addtowishlist", "userId", user, "productId", "303", "product_type_id", "1", "parentId", "303");
        post("addtocartuser", "userId", user, "productId", "303", "product_type_id", "1", "parentId", "303", "quantity", "1");
        MainActivity main = start();
        // Waiting until the home load has put 303 in selectedIds is what makes the wishlist's
        // add-to-cart treat it as already in the cart.
        waitFor("the user's cart on home", () -> AppSession.instance.selectedIds.contains("303"));
        WishlistFragment wishlist = openWishlistTab(main, 1);

        ((WishlistAdapter.WishlistViewHolder) holder(wishlist.recyclerView, 0)).addToCartButton.performClick();
        assertEquals(CartActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // settle lets any request from the click finish before the checks, so a stray add would
        // show as quantity 2 and a removal as a missing id.
        settle();
        assertEquals(1, cartLine("303", user).getInt("quantity"));
        assertTrue(wishlistIds(user).contains("\"303\""));
    }

    /** A user adds a plain product from the Categories tab; a product with variants opens its page; one in the cart opens the cart. */
    @Test
    public void categoriesTabAddsToTheUsersCart() throws Exception {
        logIn();
        String user = AppSession.instance.userId;
        post("addtocartuser", "userId", user, "productId", "301", "product_type_id", "1", "parentId", "301", "quantity", "1");
        MainActivity main = start();
        waitFor("the user's cart on home", () -> AppSession.instance.selectedIds.contains("301"));
        // Category 3 holds the power bank; openCategory waits until 303 is in the grid.
        CategoriesFragment grid = openCategory(main, "3", "303");

        addToCart(grid, "303");
        // The badge reads 2: the earbuds posted before start plus the bank just added.
        waitFor("the bank in the cart", () -> cartLine("303", user) != null && "2".equals(MainActivity.cartCountText.getText().toString()));
        assertEquals(1, cartLine("303", user).getInt("quantity"));

        // 302 has variants, so the grid's cart button opens its page instead of adding.
        addToCart(grid, "302");
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(SingleProductActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("302", page.getStringExtra("product_id"));

        // 301 is already in the cart, so the button opens the cart; the quantity stays 1 and the
        // cart keeps two lines.
        addToCart(grid, "301");
        assertEquals(CartActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        settle();
        assertEquals(1, cartLine("301", user).getInt("quantity"));
        assertEquals(2, shop.cart(user).getJSONArray("data").length());
    }

    /** A guest adds a product from the Categories tab, and the guest's cart shows the line. */
    @Test
    public void categoriesTabAddsToTheGuestsCartAndTheCartShowsIt() throws Exception {
        MainActivity main = start();
        // The guest id is issued after start, not during it, so it is waited for before being
        // read.
        waitFor("a guest id", () -> GuestSession.instance.user.length() > 0);
        String guest = GuestSession.instance.user;
        CategoriesFragment grid = openCategory(main, "3", "303");

        addToCart(grid, "303");
        waitFor("the bank in the guest's cart", () -> cartLine("303", guest) != null
                && "1".equals(MainActivity.cartCountText.getText().toString()));

        CartActivity cart = openCart(main, 1);
        CartAdapter.CartViewHolder line = (CartAdapter.CartViewHolder) holder(cart.cartRecycler, 0);
        assertEquals("Power Bank 10000mAh", line.nameView.getText().toString());
        assertEquals("1", line.countView.getText().toString());
        assertEquals("1199", line.offerPriceView.getText().toString());
        // Nothing gave this guest an address, and the delivery row stays hidden as in the
        // no-address test below.
        assertEquals(View.GONE, cart.deliveryAmtLayout.getVisibility());
        assertEquals("1", MainActivity.cartCountText.getText().toString());
    }

    /** For a guest, the lines change and go at the stand-in under the guest id. */
    @Test
    public void aGuestsCartChangesAndRemovesLines() throws Exception {
        MainActivity main = start();
        waitFor("a guest id", () -> GuestSession.instance.user.length() > 0);
        String guest = GuestSession.instance.user;
        // Guest lines go through addtocartguest under the guest id, while users' go through
        // addtocartuser.
        post("addtocartguest", "userId", guest, "productId", "303", "product_type_id", "1", "parentId", "303", "quantity", "1");
        post("addtocartguest", "userId", guest, "productId", "401", "product_type_id", "1", "parentId", "401", "quantity", "1");
        CartActivity cart = openCart(main, 2);

        line(cart, "303").addBlockView.performClick();
        // quantity returns -1 until the shop and the line's count text agree on 2, so the wait
        // covers both the request and the redraw.
        waitFor("quantity 2", () -> quantity(cart, "303", guest) == 2);
        line(cart, "401").removeButton.performClick();
        // The removal is complete when the shop has no 401 line and both the cart's list and its
        // adapter hold one line.
        waitFor("one line left", () -> cartLine("401", guest) == null && cart.cartItems.size() == 1 && cart.cartAdapter.getItemCount() == 1);
        assertEquals("303", cart.cartItems.get(0).productId);
        assertEquals("1", MainActivity.cartCountText.getText().toString());
    }

    /** The cart lists its lines with deal prices, and the price list is the stand-in's with the shipping cost for the address. */
    @Test
    public void cartShowsTheLinesAndTheShopsTotalsWithShipping() throws Exception {
        logIn();
        String user = AppSession.instance.userId;
        // The address with this pincode carries a shipping cost of 40, asserted on deliveryAmount
        // below.
        addAddress(user, "636001");
        post("addtocartuser", "userId", user, "productId", "303", "product_type_id", "1", "parentId", "303", "quantity", "2");
        post("addtocartuser", "userId", user, "productId", "301", "product_type_id", "1", "parentId", "301", "quantity", "1");
        JSONObject prices = shop.cart(user).getJSONObject("price_list");
        // The expected total is the shop's applied_total plus the 40 shipping: an applied_total of
        // 4397 would make it 4437.
        int total = prices.getInt("applied_total") + 40;
        MainActivity main = start();

        CartActivity cart = openCart(main, 2);
        waitFor("the total with shipping", () -> (RUPEE + total).equals(cart.detailTotal.getText().toString()));
        assertEquals(RUPEE + total, cart.totalCartPrice.getText().toString());
        assertEquals(RUPEE + "40", cart.deliveryAmount.getText().toString());
        // The detail rows come from price_list: total_price plus tax_amount_total for the price,
        // tax_amount_total alone, and discount_price after a " - " prefix.
        assertEquals(RUPEE + (prices.getInt("total_price") + prices.getInt("tax_amount_total")), cart.detailPrice.getText().toString());
        assertEquals(RUPEE + prices.getString("tax_amount_total"), cart.detailDeliveryAmount.getText().toString());
        assertEquals(" - " + RUPEE + prices.getString("discount_price"), cart.detailDiscount.getText().toString());

        CartAdapter.CartViewHolder bank = line(cart, "303");
        assertEquals("2", bank.countView.getText().toString());
        // The line's offer price is the unit price times the quantity: 2 × 1199 = 2398.
        assertEquals("2398", bank.offerPriceView.getText().toString());
        CartAdapter.CartViewHolder buds = line(cart, "301");
        assertEquals("1999", buds.offerPriceView.getText().toString());
        assertEquals("2499", buds.originalPriceView.getText().toString());

        // The buds' row holder, rebound to the bank's line, keeps no countdown of the buds' offer.
        int bankLine = 0;
        while (!cart.cartItems.get(bankLine).productId.equals("303")) bankLine++;
        // The earbuds' holder, whose bind started an offer countdown, is rebound to the bank's
        // line; two idle seconds later its timer must be hidden.
        cart.cartAdapter.onBindViewHolder(buds, bankLine);
        idle(2000);
        assertEquals(View.GONE, buds.timerView.getVisibility());
    }

    /** Shipping: no address hides the delivery row; an undeliverable pincode adds no shipping to the total. */
    @Test
    public void cartAddsNoShippingWithoutADeliverableAddress() throws Exception {
        logIn();
        String user = AppSession.instance.userId;
        post("addtocartuser", "userId", user, "productId", "303", "product_type_id", "1", "parentId", "303", "quantity", "1");
        // Read before start, with no address yet, so it holds the total without shipping for both
        // screens below.
        String total = RUPEE + shop.cart(user).getJSONObject("price_list").getString("applied_total");
        MainActivity main = start();

        CartActivity first = openCart(main, 1);
        // The address list comes in after the cart's lines, so the hidden delivery row is waited
        // on rather than asserted at once.
        waitFor("the empty address list to hide the delivery row", () -> first.deliveryAmtLayout.getVisibility() == View.GONE);
        assertEquals(total, first.detailTotal.getText().toString());

        // A pincode with no delivery; the second cart must add no shipping to the same total.
        addAddress(user, "636601");
        first.finish();
        // A fresh CartActivity reads the addresses again on start, now finding one.
        CartActivity cart = openCart(main, 1);
        waitFor("the address read", () -> AppSession.instance.customerAddresses.length() == 1);
        settle();
        // Shipping stays 0 for the undeliverable pincode, so both total rows equal applied_total.
        assertEquals(0, AppSession.instance.shippingCost);
        assertEquals(total, cart.detailTotal.getText().toString());
        assertEquals(total, cart.totalCartPrice.getText().toString());
    }

    /** +, - and the quantity popup change a line's quantity at the stand-in, and the totals follow. */
    @Test
    public void cartChangesALinesQuantity() throws Exception {
        logIn();
        String user = AppSession.instance.userId;
        post("addtocartuser", "userId", user, "productId", "303", "product_type_id", "1", "parentId", "303", "quantity", "1");
        MainActivity main = start();
        CartActivity cart = openCart(main, 1);

        line(cart, "303").addBlockView.performClick();
        waitFor("quantity 2", () -> quantity(cart, "303", user) == 2);
        // The total row follows the new quantity: 2 × 1199 gives 2398 after the prefix.
        waitFor("its total", () -> (RUPEE + (2 * 1199)).equals(cart.detailTotal.getText().toString()));

        line(cart, "303").subBlockView.performClick();
        waitFor("quantity 1", () -> quantity(cart, "303", user) == 1);

        line(cart, "303").countView.performClick();
        // Picking "3" in the popup saves 3 at once, a jump from 1 with no + or - in between.
        pick(ShadowPopupMenu.getLatestPopupMenu(), "3");
        waitFor("quantity 3", () -> quantity(cart, "303", user) == 3);
        waitFor("its total", () -> (RUPEE + (3 * 1199)).equals(cart.detailTotal.getText().toString()));
    }

    /** Quantity caps: + stops at the stock, the popup's free entry refuses more than 10, - stops at 1, + from 9 saves 10. */
    @Test
    public void cartQuantityStopsAtTheStockAtTenAndAtOne() throws Exception {
        logIn();
        String user = AppSession.instance.userId;
        // The saree is posted at 5, which the toast below shows is its whole stock.
        post("addtocartuser", "userId", user, "productId", "202", "product_type_id", "1", "parentId", "202", "quantity", "5");
        post("addtocartuser", "userId", user, "productId", "402", "product_type_id", "1", "parentId", "402", "quantity", "1");
        post("addtocartuser", "userId", user, "productId", "303", "product_type_id", "1", "parentId", "303", "quantity", "9");
        MainActivity main = start();
        CartActivity cart = openCart(main, 3);

        // + at the stock answers with a toast only, and the count stays 5.
        line(cart, "202").addBlockView.performClick();
        assertEquals("Available stock is only 5", ShadowToast.getTextOfLatestToast());
        assertEquals("5", line(cart, "202").countView.getText().toString());

        line(cart, "402").countView.performClick();
        // "more..." opens a dialog with a free entry field instead of a fixed count.
        pick(ShadowPopupMenu.getLatestPopupMenu(), "more...");
        Dialog entry = ShadowDialog.getLatestDialog();
        ((EditText) entry.findViewById(R.id.enter_count)).setText("11");
        // 11 is over the cap of 10 and is refused with a toast.
        entry.findViewById(R.id.submit).performClick();
        assertEquals("You can order maximum 10 product", ShadowToast.getTextOfLatestToast());

        // - at 1 is refused; the toast comes after a wait, unlike the refusal at the stock.
        line(cart, "402").subBlockView.performClick();
        waitFor("the floor message", () -> "Count is already 1 can't reduce".equals(ShadowToast.getTextOfLatestToast()));
        // settle lets any request finish before showing that none of the refusals changed the
        // shop's quantities.
        settle();
        assertEquals(5, cartLine("202", user).getInt("quantity"));
        assertEquals(1, cartLine("402", user).getInt("quantity"));

        // + from 9 is allowed because 10 itself is within the cap.
        line(cart, "303").addBlockView.performClick();
        waitFor("quantity 10", () -> quantity(cart, "303", user) == 10);
    }

    /** The remove button takes a line out of the cart. */
    @Test
    public void cartRemovesALine() throws Exception {
        logIn();
        String user = AppSession.instance.userId;
        post("addtocartuser", "userId", user, "productId", "303", "product_type_id", "1", "parentId", "303", "quantity", "1");
        post("addtocartuser", "userId", user, "productId", "401", "product_type_id", "1", "parentId", "401", "quantity", "1");
        MainActivity main = start();
        CartActivity cart = openCart(main, 2);

        line(cart, "303").removeButton.performClick();
        waitFor("one line left", () -> cartLine("303", user) == null && cart.cartItems.size() == 1 && cart.cartAdapter.getItemCount() == 1);
        assertEquals("401", cart.cartItems.get(0).productId);
        assertEquals("1", MainActivity.cartCountText.getText().toString());
    }

    /** The heart on a cart line moves it to the wishlist. */
    @Test
    public void cartMovesALineToTheWishlist() throws Exception {
        logIn();
        String user = AppSession.instance.userId;
        // The attribute array travels with the cart line and must reach the wishlist row.
        post("addtocartuser", "userId", user, "productId", "1013", "product_type_id", "2", "parentId", "101", "quantity", "1",
                "attribute", new JSONArray().put(new JSONObject().put("att_name", "Color").put("att_opt_name", "Blue")));
        MainActivity main = start();
        CartActivity cart = openCart(main, 1);

        line(cart, "1013").wishlistButton.performClick();
        // The cart reload and the wishlist reload that follow the move answer in either order.
        waitFor("the shirt moved", () -> cartLine("1013", user) == null && cart.emptyLayout.getVisibility() == View.VISIBLE
                && AppSession.instance.wishlistIds.contains("101"));
        // The shop's wishlist for this user now holds the one moved row.
        JSONObject row = shop.wishlist(user).getJSONArray("data").getJSONObject(0);
        assertEquals("101", row.getString("parentId"));
        // The moved row keeps the line's attribute under its nested data, so the choice of Blue
        // survives the move.
        assertEquals("Blue", row.getJSONObject("data").getJSONArray("attribute").getJSONObject(0).getString("att_opt_name"));
    }

    /** "Buy now" is refused while a line is out of stock, and goes on to the summary once it is removed. */
    @Test
    public void buyNowIsRefusedWhileALineIsOutOfStock() throws Exception {
        logIn();
        String user = AppSession.instance.userId;
        post("addtocartuser", "userId", user, "productId", "202", "product_type_id", "1", "parentId", "202", "quantity", "1");
        post("addtocartuser", "userId", user, "productId", "303", "product_type_id", "1", "parentId", "303", "quantity", "1");
        // A second user orders all 5 of the saree's stock, so the first user's line shows 0 in
        // stock.
        String other = post("userregister", "firstName", "Other", "mobileNumber", "9000000001").getJSONArray("data").getJSONObject(0).getString("id");
        post("orderitem", "userId", other, "firstName", "Other", "payment_method_id", "1",
                "data", new JSONArray().put(new JSONObject().put("productId", "202").put("quantity", "5").put("price", "4999")));
        MainActivity main = start();
        CartActivity cart = openCart(main, 2);
        assertEquals("0", line(cart, "202").stockView.getText().toString());

        cart.buyNowText.performClick();
        assertEquals("Sorry Silk Saree is out of stock. please remove it ", ShadowToast.getTextOfLatestToast());
        // No activity starts while the sold-out line remains.
        assertNull(shadowOf(cart).getNextStartedActivity());

        line(cart, "202").removeButton.performClick();
        waitFor("the sold-out line gone", () -> cart.cartItems.size() == 1 && cart.cartAdapter.getItemCount() == 1);
        cart.buyNowText.performClick();
        Intent summary = shadowOf(cart).getNextStartedActivity();
        assertEquals(OrderSummeryActivity.class.getName(), summary.getComponent().getClassName());
        // The summary is told through AppSession.orderCardKey that the order comes from the cart.
        assertEquals("CartList", summary.getStringExtra(AppSession.orderCardKey));
    }

    /** The login gates: a guest's heart on home only asks to log in; the Wishlist tab, "Buy now" and a cart line's heart open the login. */
    @Test
    public void aGuestIsAskedToLogInForTheWishlistAndBuyNow() throws Exception {
        MainActivity main = start();
        waitFor("a guest id", () -> GuestSession.instance.user.length() > 0);
        String guest = GuestSession.instance.user;
        HomeFragment home = (HomeFragment) shown(main);
        waitFor("new arrivals", () -> home.newArrivalRecycler.getAdapter() != null);
        ((NewArrivalAdapter.NewArrivalHolder) holder(home.newArrivalRecycler, newArrival(home, "402"))).heartButton.performClick();
        // A guest's heart on home only toasts and opens no screen.
        assertEquals("Please Login to add wishlist", ShadowToast.getTextOfLatestToast());

        main.bottomNavigationView.findViewById(R.id.Bwishlist).performClick();
        settle();
        // The Wishlist tab opens the login screen for a guest and leaves home on screen.
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(shown(main) instanceof HomeFragment);

        post("addtocartguest", "userId", guest, "productId", "303", "product_type_id", "1", "parentId", "303", "quantity", "1");
        CartActivity cart = openCart(main, 1);
        line(cart, "303").wishlistButton.performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(cart).getNextStartedActivity().getComponent().getClassName());
        cart.buyNowText.performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(cart).getNextStartedActivity().getComponent().getClassName());
        // Buy now also leaves "CartActivity" in AppSession.sortOrder.
        assertEquals("CartActivity", AppSession.instance.sortOrder);
        settle();
        // After settling, neither gate reached the shop: the guest has no wishlist row and still
        // one cart line.
        assertEquals(0, shop.wishlist(guest).getJSONArray("data").length());
        assertEquals(1, shop.cart(guest).getJSONArray("data").length());
    }

    // ---- helpers ----

    private static WishlistFragment openWishlistTab(MainActivity main, int rows) {
        main.bottomNavigationView.findViewById(R.id.Bwishlist).performClick();
        // Idling the main looper lets the tab's fragment change run before shown reads it.
        shadowOf(Looper.getMainLooper()).idle();
        WishlistFragment wishlist = (WishlistFragment) shown(main);
        // rows is the exact count expected, so the wait also covers a list still loading.
        waitFor("the wishlist", () -> wishlist.adapter != null && wishlist.adapter.getItemCount() == rows);
        return wishlist;
    }

    /** The Categories tab, then a category of its list, whose products show in the grid. */
    private static CategoriesFragment openCategory(MainActivity main, String categoryId, String oneProductId) {
        main.bottomNavigationView.findViewById(R.id.Bcategories).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        CategoriesFragment grid = (CategoriesFragment) shown(main);
        // categoryList, recyclerView, productAdapter and products are static on
        // CategoriesFragment, so they are read from the class, not from grid.
        waitFor("the category list", () -> CategoriesFragment.categoryList.getAdapter() != null);
        for (int i = 0; i < grid.categoryItems.size(); i++) {
            if (grid.categoryItems.get(i).productId.equals(categoryId)) {
                holder(CategoriesFragment.categoryList, i).itemView.performClick();
            }
        }
        // The grid is ready when the static adapter is the one bound and its products include
        // oneProductId, which tells the chosen category's products apart from any others.
        waitFor("the products", () -> CategoriesFragment.productAdapter != null
                && CategoriesFragment.recyclerView.getAdapter() == CategoriesFragment.productAdapter
                && CategoriesFragment.products.stream().anyMatch(p -> p.id.equals(oneProductId)));
        return grid;
    }

    /**
     * Throws when the grid lacks the product, so a wrong id fails here and not as a wait timeout
     * later.
     */
    private static void addToCart(CategoriesFragment grid, String productId) {
        for (int i = 0; i < CategoriesFragment.products.size(); i++) {
            if (CategoriesFragment.products.get(i).id.equals(productId)) {
                ((ProductCardAdapter.ProductViewHolder) holder(CategoriesFragment.recyclerView, i)).addCartButton.performClick();
                return;
            }
        }
        throw new AssertionError("no product " + productId + " in the grid");
    }

    /** The cart button on MainActivity's toolbar, then the cart it opens with its lines loaded. */
    private static CartActivity openCart(MainActivity main, int lines) {
        main.cartButton.performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(CartActivity.class.getName(), intent.getComponent().getClassName());
        CartActivity cart = Robolectric.buildActivity(CartActivity.class, intent).setup().visible().get();
        // Besides the line count, the progress dialog must be gone, so the lines are not read
        // while a load is still running.
        waitFor("the cart's lines", () -> cart.cartAdapter != null && cart.cartAdapter.getItemCount() == lines
                && !cart.progressDialog.isShowing());
        return cart;
    }

    private static CartAdapter.CartViewHolder line(CartActivity cart, String productId) {
        for (int i = 0; i < cart.cartItems.size(); i++) {
            if (cart.cartItems.get(i).productId.equals(productId)) {
                return (CartAdapter.CartViewHolder) holder(cart.cartRecycler, i);
            }
        }
        throw new AssertionError("no line " + productId);
    }

    /** The quantity at the stand-in, once the screen shows the same count on the line. */
    private static int quantity(CartActivity cart, String productId, String owner) {
        // Returns -1 while the shop has no line, a load is running, the adapter lags the list, or
        // the screen's count differs; with the shop at 2 and the line still showing "1", waitFor
        // keeps waiting.
        JSONObject at = cartLine(productId, owner);
        if (at == null || cart.progressDialog.isShowing() || cart.cartAdapter.getItemCount() != cart.cartItems.size()) {
            return -1;
        }
        int n = at.optInt("quantity");
        return String.valueOf(n).equals(line(cart, productId).countView.getText().toString()) ? n : -1;
    }

    /**
     * Runs the popup's click listener through its shadow with the matching item, as a tap would; a
     * missing title fails at once.
     */
    private static void pick(PopupMenu popup, String title) {
        for (int i = 0; i < popup.getMenu().size(); i++) {
            MenuItem item = popup.getMenu().getItem(i);
            if (item.getTitle().toString().equals(title)) {
                shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(item);
                return;
            }
        }
        throw new AssertionError("no item " + title);
    }

    private static int newArrival(HomeFragment home, String productId) {
        for (int i = 0; i < home.newArrivals.size(); i++) {
            if (home.newArrivals.get(i).productId.equals(productId)) {
                return i;
            }
        }
        throw new AssertionError("no new arrival " + productId);
    }

    private static int position(WishlistFragment wishlist, String productId) {
        for (int i = 0; i < wishlist.items.size(); i++) {
            if (wishlist.items.get(i).productId.equals(productId)) {
                return i;
            }
        }
        throw new AssertionError("no wishlist row " + productId);
    }

    /**
     * Joins each row's nested data id in quotes, e.g. ids 402 and 301 give "402""301", so callers
     * test one product with contains on its quoted id.
     */
    private static String wishlistIds(String user) {
        try {
            StringBuilder ids = new StringBuilder();
            JSONArray rows = shop.wishlist(user).getJSONArray("data");
            for (int i = 0; i < rows.length(); i++) {
                ids.append('"').append(rows.getJSONObject(i).getJSONObject("data").getString("id")).append('"');
            }
            return ids.toString();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Posts a default address for the user; the pincode alone sets the shipping the cart tests
     * expect.
     */
    private static void addAddress(String user, String pincode) throws Exception {
        post("addcustomeraddress", "customerId", user, "customerName", "Demo Customer", "mobile", "9876543210",
                "address", "1 Main Road", "city", "Salem", "postalCode", pincode, "isDefault", "1");
    }
}
