/*
 * Drives the search screen, the home sections' "view all" screens, the Offers tab and
 * OfferActivity under Robolectric, and checks both what each screen renders and what the inherited
 * `shop` records: search counts, cart lines and wishlist rows. Almost every test begins at home
 * through startOnHome, which stores the started MainActivity in `main`. openSearch and viewAll
 * then read the intent that `main` fired and build the next activity from it themselves, because
 * Robolectric records started activities but does not launch them. The app answers clicks
 * asynchronously, so each check on server or screen state that follows an action goes through
 * waitFor rather than a plain assertion.
 */
package com.Syvelix.UserApp.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import app.adapter.OfferCardAdapter;
import app.state.AppSession;
import app.state.GuestSession;
import app.ui.category.HomeFragment;
import app.ui.category.OffersFragment;
import com.Syvelix.UserApp.R;
import com.Syvelix.UserApp.ShopTest;
import com.Syvelix.UserApp.StartTest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * Search, view all and offers: the toolbar's search, a home section's "view all" and the
 * Offers tab, from MainActivity's home against the shop stand-in.
 */
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SearchViewallOffersTest extends ShopTest {

    /**
     * Set only by startOnHome; openSearch, viewAll and the offers tests read intents and fragments
     * from it, so each test must reach home before using them, and a second openSearch replaces
     * it.
     */
    private MainActivity main;

    /** As a guest: a word finds its product, the search is counted, the card's cart button adds it to the guest's cart. */
    @Test
    public void guestSearchFindsAProductCountsItAndAddsItToTheCart() throws Exception {
        // There is no logIn here, so the session is a guest's: the heart answers with a login
        // toast, and the cart add goes under the guest id.
        SearchActivity search = openSearch();
        search(search, "Earbuds");
        assertEquals(Arrays.asList("Wireless Earbuds"), names(search));
        // The count is read under "earbuds" although "Earbuds" was typed, so the recorded term is
        // expected to match without regard to case.
        waitFor("the search count", () -> shop.searchCount("earbuds") == 1);

        View card = rows(search.productRecyclerView).get(0);
        click(card.findViewById(R.id.heart));
        assertEquals("Please Login to add wishlist", ShadowToast.getTextOfLatestToast());

        click(card.findViewById(R.id.addcart));
        // The line is looked up under GuestSession's id, which startOnHome waited to be filled
        // before the search opened.
        waitFor("the guest's cart line", () -> lines(GuestSession.instance.user).length() == 1);
        // 301 is the Wireless Earbuds product; the offers tests below add the same card and expect
        // the same parentId.
        assertEquals("301", lines(GuestSession.instance.user).getJSONObject(0).getString("parentId"));
        waitFor("the cart badge", () -> "1".equals(MainActivity.cartCountText.getText().toString()));
    }

    /** As a user: part of a word finds two products; the heart and the cart button add one, a variant product opens its page. */
    @Test
    public void userSearchesPartOfAWordThenWishlistsAddsToCartAndOpensAPage() throws Exception {
        logIn();
        SearchActivity search = openSearch();
        // Two letters match inside both "Watch" and "Water", and the list order is the order the
        // result grid shows.
        search(search, "wa");
        assertEquals(Arrays.asList("Smart Watch", "Steel Water Bottle"), names(search));
        waitFor("the search count", () -> shop.searchCount("wa") == 1);
        // Read after logIn so the later waits look up the logged-in user's rows and not a guest's.
        String user = AppSession.instance.userId;

        // Position 1 is Steel Water Bottle, by the order asserted just above.
        View bottle = rows(search.productRecyclerView).get(1);
        click(bottle.findViewById(R.id.heart));
        waitFor("the wishlist row", () -> wishlist(user).length() == 1);
        assertEquals("402", wishlist(user).getJSONObject(0).getString("parentId"));
        // The server row can appear before the app reloads its own wishlist ids, so this wait
        // keeps the cart click below from running before the app knows 402 is wishlisted.
        waitFor("the page to read the wishlist again", () -> AppSession.instance.wishlistIds.contains("402"));

        click(bottle.findViewById(R.id.addcart));
        waitFor("the user's cart line", () -> lines(user).length() == 1);
        assertEquals("402", lines(user).getJSONObject(0).getString("parentId"));

        // Smart Watch (302) has variants, so its cart button opens its page instead of adding; the
        // line count staying at 1 shows that no add was sent.
        click(rows(search.productRecyclerView).get(0).findViewById(R.id.addcart));
        Intent page = shadowOf(search).getNextStartedActivity();
        assertEquals(SingleProductActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("302", page.getStringExtra("product_id"));
        assertEquals(1, lines(user).length());
    }

    /** A product already in the user's cart (read when home loads) is not added again from a result. */
    @Test
    public void searchDoesNotAddAProductAlreadyInTheCart() throws Exception {
        logIn();
        String user = AppSession.instance.userId;
        SearchActivity search = openSearch();
        search(search, "Earbuds");
        click(rows(search.productRecyclerView).get(0).findViewById(R.id.addcart));
        waitFor("the user's cart line", () -> lines(user).length() == 1);

        // A second openSearch starts home again, and home's load reads the user's cart into
        // selectedIds; the wait below is what lets the duplicate check see 301.
        SearchActivity again = openSearch();
        waitFor("home to read the cart", () -> AppSession.instance.selectedIds.contains("301"));
        search(again, "Earbuds");
        click(rows(again.productRecyclerView).get(0).findViewById(R.id.addcart));
        assertEquals("product already in cart.", ShadowToast.getTextOfLatestToast());
        // The refusal is only a toast, so there is no reply to wait for; idling gives any add that
        // had been sent time to reach the shop before the line count and quantity are read.
        idle(500);
        assertEquals(1, lines(user).length());
        assertEquals(1, lines(user).getJSONObject(0).getInt("quantity"));
    }

    /** Words that match nothing hide the grid and show the "not found" views; the count request carries the text with its space. */
    @Test
    public void searchThatMatchesNothingShowsTheNotFoundViews() {
        SearchActivity search = openSearch();
        search(search, "Earbuds");
        // A matching search first fills and shows the grid, so the GONE and zero count below come
        // from the failed search and not from the screen's start state.
        assertEquals(1, search.productRecyclerView.getAdapter().getItemCount());
        search(search, "xyz abc");
        assertEquals(0, search.productRecyclerView.getAdapter().getItemCount());
        assertEquals(View.GONE, search.productRecyclerView.getVisibility());
        assertEquals(View.VISIBLE, search.noResultsText.getVisibility());
        // The space stays in the counted term: "xyz abc" is recorded as one search, not as two
        // words.
        waitFor("the search count", () -> shop.searchCount("xyz abc") == 1);
    }

    /** New Arrival's "view all" lists home's new arrivals; the heart wishlists, the toolbar opens search and the cart. */
    @Test
    public void newArrivalViewAllListsTheSectionWithItsActions() throws Exception {
        logIn();
        HomeFragment home = startOnHome();
        ViewallActivity all = viewAll(home.newArrivalViewAll);
        assertEquals("New Arrival", ViewallActivity.titleText.getText().toString());
        List<View> cards = rows(all.recyclerView);
        List<String> shown = new ArrayList<>();
        for (View card : cards) shown.add(text(card, R.id.dress_name));
        List<String> onHome = new ArrayList<>();
        // The expected names come from the fragment's own list, so this checks order and
        // membership without fixing every name; the next line pins the first card.
        for (int i = 0; i < home.newArrivals.size(); i++) onHome.add(home.newArrivals.get(i).name);
        assertEquals(onHome, shown);
        // The first new arrival is the bottle, which is why the heart on card 0 below must store
        // parentId 402.
        assertEquals("Steel Water Bottle", shown.get(0));

        String user = AppSession.instance.userId;
        click(cards.get(0).findViewById(R.id.heart));
        waitFor("the wishlist row", () -> wishlist(user).length() == 1);
        assertEquals("402", wishlist(user).getJSONObject(0).getString("parentId"));

        click(all.searchIcon);
        assertEquals(SearchActivity.class.getName(), shadowOf(all).getNextStartedActivity().getComponent().getClassName());
        click(ViewallActivity.cartLayout);
        assertEquals(CartActivity.class.getName(), shadowOf(all).getNextStartedActivity().getComponent().getClassName());
    }

    /** Each home section's "view all" lists that section's products, not another's. */
    @Test
    public void eachSectionsViewAllListsThatSection() throws Exception {
        HomeFragment home = startOnHome();
        // startOnHome waits only for the new-arrival adapter, so these three lists may still be
        // empty at this point and are waited on separately.
        waitFor("home's sections", () -> home.trendingProducts.size() > 0 && home.mostViewedProducts.size() > 0
                && home.topPicks.size() > 0);
        List<String> trending = new ArrayList<>(), mostViewed = new ArrayList<>(), topPicks = new ArrayList<>();
        for (int i = 0; i < home.trendingProducts.size(); i++) trending.add(home.trendingProducts.get(i).name);
        for (int i = 0; i < home.mostViewedProducts.size(); i++) mostViewed.add(home.mostViewedProducts.get(i).name);
        for (int i = 0; i < home.topPicks.size(); i++) topPicks.add(home.topPicks.get(i).name);
        // Each viewAll reads the next intent fired from `main`, so each click is followed at once
        // by its own screen; the titles asserted pin each link to its section.
        assertEquals(trending, gridNames(viewAll(home.trendingViewAll), "Trending"));
        assertEquals(mostViewed, gridNames(viewAll(home.mostOrderedViewAll), "Most Viewed"));
        assertEquals(topPicks, gridNames(viewAll(home.topPickViewAll), "Highly Purchased"));
    }

    /** The Offers tab shows the offers; Electronics Fest (type 4) shows its discounted in-window products with add to cart. */
    @Test
    public void offersTabShowsOffersAndATypeFourOffersDiscountedProducts() throws Exception {
        logIn();
        startOnHome();
        click(main.findViewById(R.id.Boffer));
        // shown returns the fragment MainActivity currently displays, here the Offers tab after
        // the bottom-bar click.
        OffersFragment offers = (OffersFragment) shown(main);
        waitFor("the offers", () -> offers.offerRecycler.getAdapter() != null);
        List<String> offerIds = new ArrayList<>();
        for (int i = 0; i < offers.offers.size(); i++) offerIds.add(offers.offers.get(i).id);
        // Weekend Deal (type 1, in its window), Electronics Fest (type 4), Shop More Save More; the two without an image are left out.
        assertEquals(Arrays.asList("1", "4", "5"), offerIds);

        // Weekend Deal has no products, so tapping it only toasts and the list stays in place.
        click(rows(offers.offerRecycler).get(0));
        assertEquals("No product(s)", ShadowToast.getTextOfLatestToast());
        click(rows(offers.offerRecycler).get(1));
        // The tapped offer puts a new OffersFragment on screen; the wait needs a different
        // instance from the list's and its product recycler bound to the static productAdapter.
        waitFor("the offer's products", () -> shown(main) != offers && OffersFragment.productAdapter != null
                && ((OffersFragment) shown(main)).productRecycler.getAdapter() == OffersFragment.productAdapter);
        OffersFragment products = (OffersFragment) shown(main);
        List<View> cards = rows(products.productRecycler);
        List<String> names = new ArrayList<>();
        for (View card : cards) names.add(text(card, R.id.dress_name));
        assertEquals("Power Bank has no discount", Arrays.asList("Wireless Earbuds", "Smart Watch"), names);
        // The card shows the discounted price and the original side by side: 1999 against 2499 for
        // the earbuds.
        assertEquals("1999", text(cards.get(0), R.id.dress_offer_price));
        assertEquals("2499", text(cards.get(0), R.id.dress_orignal_price));

        String user = AppSession.instance.userId;
        click(cards.get(0).findViewById(R.id.new_addcart));
        waitFor("the user's cart line", () -> lines(user).length() == 1);
        assertEquals("301", lines(user).getJSONObject(0).getString("parentId"));
    }

    /** As a guest: the Offers tab asks for a login; OfferActivity lists only in-window discounts, counts down, adds to the cart. */
    @Test
    public void offerActivityShowsOnlyInWindowDiscountsAndAddsToCart() throws Exception {
        startOnHome();
        click(main.findViewById(R.id.Boffer));
        // The guest is sent to the login screen and the bottom-bar click leaves home on screen.
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(shown(main) instanceof HomeFragment);

        // OfferActivity is built straight from an intent, not from one MainActivity fired.
        OfferActivity offer = Robolectric.buildActivity(OfferActivity.class, new Intent(main, OfferActivity.class)).setup().visible().get();
        waitFor("the discounted products", () -> offer.offerRecycler.getAdapter() != null);
        List<View> cards = rows(offer.offerRecycler);
        List<String> names = new ArrayList<>();
        for (View card : cards) names.add(text(card, R.id.dress_name));
        // Leather Belt and Silk Saree: offers that ended in 2019; Jeans, Handbag, Power Bank, Bottle: no discount.
        assertEquals(Arrays.asList("Classic Cotton Shirt", "Graphic T-Shirt", "Floral Kurti", "Wireless Earbuds",
                "Smart Watch", "Non-stick Fry Pan"), names);
        // Card 5 is Non-stick Fry Pan at 699, whose countdown is checked below and whose cart
        // button adds parentId 401.
        assertEquals("699", text(cards.get(5), R.id.dress_offer_price));
        // A second OfferCardAdapter over an empty list is built and dropped; the next line
        // requires the six cards already bound to stay.
        new OfferCardAdapter(main, new ArrayList<>());
        assertEquals("another offer list leaves this one's cards", 6, offer.offerRecycler.getAdapter().getItemCount());
        // One second lets the countdown tick at least once, so the timer text below has been set.
        idle(1000);
        TextView timer = cards.get(5).findViewById(R.id.timer);
        assertEquals(View.VISIBLE, timer.getVisibility());
        assertTrue(timer.getText().toString(), timer.getText().toString().matches("\\d\\d:\\d\\d:\\d\\d:\\d\\d"));
        // It counts down to the end date's midnight from now, not from the start of today.
        String[] shown = timer.getText().toString().split(":");
        long secondsOfDay = Integer.parseInt(shown[1]) * 3600 + Integer.parseInt(shown[2]) * 60 + Integer.parseInt(shown[3]);
        // Seconds left until the end date's local midnight, kept modulo one day: 90061 s to go
        // gives 90061 % 86400 = 3661, which the timer shows as xx:01:01:01, matching fields 1 to
        // 3.
        long left = (new SimpleDateFormat("yyyy-MM-dd").parse("2049-12-31").getTime() - System.currentTimeMillis()) / 1000 % 86400;
        // A drift under 5 s passes; a difference above 86395 covers a day boundary passed between
        // the two readings, such as 2 against 86399.
        assertTrue(timer.getText() + " for " + left + " s", Math.abs(secondsOfDay - left) < 5 || Math.abs(secondsOfDay - left) > 86395);

        click(cards.get(5).findViewById(R.id.new_addcart));
        waitFor("the guest's cart line", () -> lines(GuestSession.instance.user).length() == 1);
        assertEquals("401", lines(GuestSession.instance.user).getJSONObject(0).getString("parentId"));
    }

    // ---- helpers ----

    private HomeFragment startOnHome() {
        main = StartTest.start();
        HomeFragment home = (HomeFragment) shown(main);
        // Home counts as ready once new arrivals are bound and either a guest id has been issued
        // or a logged-in first name is set, so it serves both guest and logIn tests.
        waitFor("home's sections and a guest's id", () -> home.newArrivalRecycler.getAdapter() != null
                && (GuestSession.instance.user.length() > 0 || AppSession.instance.firstName.length() > 0));
        return home;
    }

    /** Home, then the toolbar's search: the screen it starts, with the catalogue loaded. */
    private SearchActivity openSearch() {
        startOnHome();
        click(MainActivity.searchButton);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), next.getComponent().getClassName());
        // The recorded intent is passed on so SearchActivity starts with whatever MainActivity put
        // on it.
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, next).setup().visible().get();
        // The catalogue counts as loaded once searchAdapter exists; searching earlier would have
        // nothing to filter.
        waitFor("the catalogue", () -> search.searchAdapter != null);
        return search;
    }

    /** Types the text and presses the keyboard's search key. */
    private static void search(SearchActivity search, String text) {
        search.searchBar.setText(text);
        // Calling onEditorAction with IME_ACTION_SEARCH runs the search as the keyboard's search
        // key would; the short idle lets the results bind.
        search.searchBar.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle(100);
    }

    /** Taps a "view all" link and opens the screen it starts. */
    private ViewallActivity viewAll(View link) {
        click(link);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ViewallActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(ViewallActivity.class, next).setup().visible().get();
    }

    /**
     * Checks the screen's title, then reads each card's name; some sections' cards hold the name
     * under ad_name instead of dress_name, so the id is picked per card.
     */
    private static List<String> gridNames(ViewallActivity all, String title) {
        assertEquals(title, ViewallActivity.titleText.getText().toString());
        List<String> names = new ArrayList<>();
        for (View card : rows(all.recyclerView)) {
            names.add(text(card, card.findViewById(R.id.dress_name) != null ? R.id.dress_name : R.id.ad_name));
        }
        return names;
    }

    /**
     * Wraps any failure in an AssertionError, which is unchecked, so the call needs no try block
     * inside waitFor conditions.
     */
    private static JSONArray wishlist(String user) {
        try {
            return shop.wishlist(user).getJSONArray("data");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Names in the order the result grid shows its cards.
     */
    private static List<String> names(SearchActivity search) {
        List<String> names = new ArrayList<>();
        for (View card : rows(search.productRecyclerView)) names.add(text(card, R.id.dress_name));
        return names;
    }
}
