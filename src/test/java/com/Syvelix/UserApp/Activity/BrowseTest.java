package com.Syvelix.UserApp.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import app.adapter.MostOrderedAdapter;
import app.adapter.TrendingAdapter;
import app.adapter.TrendingCollectionAdapter;
import app.model.Product2;
import app.state.AppSession;
import app.ui.category.CategoriesFragment;
import app.ui.category.HomeFragment;
import app.ui.category.SortingBottomSheet;
import com.Syvelix.UserApp.R;
import com.Syvelix.UserApp.ShopTest;
import com.Syvelix.UserApp.StartTest;
import com.Syvelix.UserApp.Utils.common.RangeSeekBar;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

/**
 * Browse: categories and their products, filter and sort, from MainActivity's Categories tab and a
 * home category chip, against the shop stand-in's catalogue (12 products, 10 a page).
 */
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class BrowseTest extends ShopTest {

    private MainActivity main;

    /** The Categories tab lists the categories; "all products" shows page 1, "Load more" adds page 2. */
    @Test
    public void categoriesTabListsCategoriesAndAllProductsPageWithLoadMore() throws Exception {
        CategoriesFragment categories = openCategoriesTab();
        RecyclerView list = categories.rootView.findViewById(R.id.main_category_recycle);
        waitFor("the category list", () -> list.getAdapter() != null);
        assertEquals("all products and the four top categories", 5, list.getAdapter().getItemCount());

        // The catalogue home cached is dropped, as before home's reply arrives: the grid then pages from the shop.
        AppSession.instance.cart = new JSONArray();
        tap(rows(list).get(0));
        waitFor("page 1 and the catalogue", () -> CategoriesFragment.filterRound == 2 && AppSession.instance.cart.length() == 12
                && CategoriesFragment.products.size() == 10);
        assertEquals(10, names().size());

        TextView loadMore = categories.rootView.findViewById(R.id.next);
        assertEquals("Load more", loadMore.getText().toString());
        assertTrue(loadMore.isShown());
        tap(loadMore);
        waitFor("page 2", () -> CategoriesFragment.products.size() == 12);
        assertEquals(12, names().size());
        assertTrue(names().containsAll(Arrays.asList("Steel Water Bottle", "Non-stick Fry Pan")));
        assertFalse("everything is shown: no more to load", loadMore.isShown());
    }

    /** A home category chip shows that category's products: deal price inside its window, plain price outside, out of stock. */
    @Test
    public void homeCategoryChipShowsPricesDealsAndStock() throws Exception {
        HomeFragment home = startOnHome();
        View women = null;
        for (View chip : rows(home.categoriesRecycler)) {
            if ("Women".equals(text(chip, R.id.catrgory_name))) women = chip;
        }
        assertNotNull("a Women chip", women);
        tap(women);
        waitFor("the category's products", () -> shown(main) instanceof CategoriesFragment && CategoriesFragment.recyclerView.getAdapter() != null
                && CategoriesFragment.recyclerView.getAdapter().getItemCount() == 3);

        List<View> cards = rows(CategoriesFragment.recyclerView);
        View kurti = card(cards, "Floral Kurti"), saree = card(cards, "Silk Saree"), bag = card(cards, "Canvas Handbag");
        assertEquals("999", text(kurti, R.id.dress_offer_price));
        assertEquals("1299", text(kurti, R.id.dress_orignal_price));
        assertEquals("4999", text(saree, R.id.dress_offer_price));
        assertEquals(View.GONE, saree.findViewById(R.id.dress_orignal_price).getVisibility());
        assertEquals(View.VISIBLE, bag.findViewById(R.id.outofstock).getVisibility());
        assertEquals("Out of Stock", text(bag, R.id.outofstock));
        assertEquals(View.GONE, kurti.findViewById(R.id.outofstock).getVisibility());

        // The kurti's card, rebound to the saree, keeps no countdown of the kurti's offer.
        RecyclerView grid = CategoriesFragment.recyclerView;
        RecyclerView.ViewHolder kurtiCard = grid.getChildViewHolder(kurti);
        grid.getAdapter().onBindViewHolder(kurtiCard, grid.getChildAdapterPosition(saree));
        idle(2000);
        assertEquals("", text(kurti, R.id.timer));
    }

    /** An in-window offer whose discount has a decimal part shows the plain price: a home trending card and a related card. */
    @Test
    public void anOfferDiscountWithADecimalPartShowsThePlainPrice() throws Exception {
        HomeFragment home = startOnHome();
        waitFor("the trending cards", () -> home.trendingRecycler.getAdapter() != null && home.trendingRecycler.getChildCount() > 0);
        int shirt = 0;
        while (!"Classic Cotton Shirt".equals(home.trendingProducts.get(shirt).name)) shirt++;
        home.trendingProducts.get(shirt).discount = "200.50";
        TrendingCollectionAdapter.CollectionViewHolder card = (TrendingCollectionAdapter.CollectionViewHolder) HomeFragment.productAdapter
                .createViewHolder(home.trendingRecycler, 0);
        HomeFragment.productAdapter.onBindViewHolder(card, shirt);
        assertEquals("999", card.offerPrice.getText().toString());

        ArrayList<Product2> related = new ArrayList<>(Arrays.asList(new Product2("101", "1", "", "2049-12-31", "2020-01-01", "1199",
                "200.50", "shirt.jpg", "Classic Cotton Shirt", "999", "2", "1")));
        TrendingAdapter relatedAdapter = new TrendingAdapter(main, related);
        TrendingAdapter.TrendingHolder relatedCard = (TrendingAdapter.TrendingHolder) relatedAdapter.createViewHolder(home.trendingRecycler, 0);
        relatedAdapter.onBindViewHolder(relatedCard, 0);
        assertEquals("999", relatedCard.offerAmountView.getText().toString());
    }

    /** A card rebound from an offer product to a plain one keeps no countdown of the offer: most viewed and related cards. */
    @Test
    public void aCardReboundToAPlainProductKeepsNoOfferCountdown() throws Exception {
        HomeFragment home = startOnHome();
        waitFor("the most viewed cards", () -> home.mostOrderedRecycler.getAdapter() != null);
        int offer = 0, plain = 0;
        while ("null".equals(home.mostViewedProducts.get(offer).stockQty)) offer++;
        while (!"null".equals(home.mostViewedProducts.get(plain).stockQty)) plain++;
        MostOrderedAdapter mostViewed = (MostOrderedAdapter) home.mostOrderedRecycler.getAdapter();
        MostOrderedAdapter.MostOrderedViewHolder card = mostViewed.createViewHolder(home.mostOrderedRecycler, 0);
        mostViewed.onBindViewHolder(card, offer);
        mostViewed.onBindViewHolder(card, plain);
        idle(2000);
        assertEquals("", card.timerView.getText().toString());

        ArrayList<Product2> related = new ArrayList<>(Arrays.asList(
                new Product2("101", "1", "", "2049-12-31", "2020-01-01", "1199", "200", "shirt.jpg", "Classic Cotton Shirt", "999", "2", "1"),
                new Product2("102", "1", "", "null", "null", "1799", "null", "jeans.jpg", "Slim Fit Jeans", "1499", "2", "1")));
        TrendingAdapter relatedAdapter = new TrendingAdapter(main, related);
        TrendingAdapter.TrendingHolder relatedCard = (TrendingAdapter.TrendingHolder) relatedAdapter.createViewHolder(home.trendingRecycler, 0);
        relatedAdapter.onBindViewHolder(relatedCard, 0);
        relatedAdapter.onBindViewHolder(relatedCard, 1);
        idle(2000);
        assertEquals("", relatedCard.timerView.getText().toString());
    }

    /** On all products, a price range and then a colour narrow the grid; clearing the filter shows all again. */
    @Test
    public void filterByPriceAndColourThenClear() throws Exception {
        allProducts();

        MainFilterActivity filter = openFilter();
        dragMaxThumb(filter.rangeSeekBar, 1100);
        tap(filter.apply);
        assertEquals(Arrays.asList("Classic Cotton Shirt", "Leather Belt", "Graphic T-Shirt", "Canvas Handbag",
                "Non-stick Fry Pan", "Steel Water Bottle"), names());

        filter = openFilter();
        tap(colour(filter, "Blue"));
        tap(filter.apply);
        assertEquals(Arrays.asList("Classic Cotton Shirt"), names());

        filter = openFilter();
        tap(filter.clear);
        tap(filter.findViewById(R.id.dacK_image_layout));
        assertEquals(12, names().size());
    }

    /** On all products the price sort orders the grid low to high and high to low. */
    @Test
    public void sortByPriceBothWays() throws Exception {
        CategoriesFragment categories = allProducts();

        tap(sortSheet(categories).lowHighButton);
        List<Integer> low = prices();
        assertEquals(12, low.size());
        for (int i = 1; i < low.size(); i++) assertTrue(low.toString(), low.get(i - 1) <= low.get(i));
        assertEquals(349, (int) low.get(0));

        tap(sortSheet(categories).highLowButton);
        List<Integer> high = prices();
        for (int i = 1; i < high.size(); i++) assertTrue(high.toString(), high.get(i - 1) >= high.get(i));
        assertEquals(4999, (int) high.get(0));
    }

    /**
     * The discount filter: only offers inside their date window count ("Leather Belt" is 20 % off, but its offer ended),
     * and the sort orders only those; once the filter is cleared, a price range alone no longer keeps the old discount.
     */
    @Test
    public void discountFilterKeepsRunningOffersAndClearingDropsIt() throws Exception {
        CategoriesFragment categories = allProducts();
        MainFilterActivity filter = openFilter();
        tap(filter.radio_dis_20);
        tap(filter.apply);
        assertEquals(Arrays.asList("Classic Cotton Shirt", "Graphic T-Shirt", "Floral Kurti", "Wireless Earbuds"), names());
        tap(sortSheet(categories).lowHighButton);
        assertEquals(Arrays.asList("Graphic T-Shirt", "Classic Cotton Shirt", "Floral Kurti", "Wireless Earbuds"), names());

        filter = openFilter();
        tap(filter.clear);
        dragMaxThumb(filter.rangeSeekBar, 1100);
        tap(filter.apply);
        assertEquals(6, names().size());
    }

    /** Filter and sort in one category (a Categories tab row): its colours filter it, the sort orders what is left, clearing restores it. */
    @Test
    public void categoryRowFilterByColourSortAndClear() throws Exception {
        CategoriesFragment categories = openCategoriesTab();
        RecyclerView list = categories.rootView.findViewById(R.id.main_category_recycle);
        waitFor("the category list", () -> list.getAdapter() != null);
        tap(rows(list).get(1));
        waitFor("Men's products", () -> CategoriesFragment.recyclerView.getAdapter() != null
                && CategoriesFragment.recyclerView.getAdapter().getItemCount() == 4);
        assertEquals(Arrays.asList("Classic Cotton Shirt", "Slim Fit Jeans", "Leather Belt", "Graphic T-Shirt"), names());

        MainFilterActivity filter = openFilter("Single Categories");
        tap(colour(filter, "Blue"));
        tap(filter.apply);
        assertEquals(Arrays.asList("Classic Cotton Shirt", "Slim Fit Jeans"), names());

        tap(sortSheet(categories).highLowButton);
        assertEquals(Arrays.asList("Slim Fit Jeans", "Classic Cotton Shirt"), names());

        filter = openFilter("Single Categories");
        tap(filter.clear);
        tap(filter.findViewById(R.id.dacK_image_layout));
        assertEquals(4, names().size());
    }

    // ---- helpers ----

    /** A tap that may land on a view whose change listener, not a click listener, reacts (radio buttons). */
    private static void tap(View view) {
        view.performClick();
        idle(100);
    }

    private HomeFragment startOnHome() {
        main = StartTest.start();
        HomeFragment home = (HomeFragment) shown(main);
        waitFor("home's categories and catalogue", () -> home.categoriesRecycler.getAdapter() != null
                && home.categoriesRecycler.getAdapter().getItemCount() > 0 && AppSession.instance.cart.length() > 0);
        return home;
    }

    private CategoriesFragment openCategoriesTab() {
        startOnHome();
        tap(main.findViewById(R.id.Bcategories));
        assertTrue(shown(main) instanceof CategoriesFragment);
        return (CategoriesFragment) shown(main);
    }

    /** Categories tab, then its "all products" row: the whole cached catalogue. */
    private CategoriesFragment allProducts() {
        CategoriesFragment categories = openCategoriesTab();
        RecyclerView list = categories.rootView.findViewById(R.id.main_category_recycle);
        waitFor("the category list", () -> list.getAdapter() != null);
        tap(rows(list).get(0));
        waitFor("all products", () -> CategoriesFragment.recyclerView.getAdapter() != null
                && CategoriesFragment.recyclerView.getAdapter().getItemCount() == 12);
        return categories;
    }

    private MainFilterActivity openFilter() {
        return openFilter("Total Categories");
    }

    /** The grid's Filter button and the filter screen it starts, with its attribute rows loaded. */
    private MainFilterActivity openFilter(String form) {
        tap(shown(main).getView().findViewById(R.id.mainfilter));
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(MainFilterActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(form, intent.getStringExtra("filter"));
        MainFilterActivity filter = Robolectric.buildActivity(MainFilterActivity.class, intent).setup().visible().get();
        waitFor("the filter's attributes", () -> filter.attributes_recycle.getAdapter() != null
                && (form.equals("Single Categories") || filter.categories_Recycle.getAdapter() != null));
        return filter;
    }

    /** The radio of a colour in the filter's "Color" row. */
    private static View colour(MainFilterActivity filter, String name) {
        for (View row : rows(filter.attributes_recycle)) {
            if ("Color".equals(text(row, R.id.label))) {
                for (View option : rows(row.findViewById(R.id.filter_Recycle))) {
                    if (name.equals(text(option, R.id.radioButton_colour))) return option.findViewById(R.id.radioButton_colour);
                }
            }
        }
        throw new AssertionError("no colour " + name);
    }

    private SortingBottomSheet sortSheet(CategoriesFragment categories) {
        Button price = categories.rootView.findViewById(R.id.price_button);
        assertEquals("Price", price.getText().toString());
        tap(price);
        Fragment sheet = categories.getChildFragmentManager().findFragmentByTag("sortingBottomSheet");
        assertTrue(sheet instanceof SortingBottomSheet);
        return (SortingBottomSheet) sheet;
    }

    /** Drags the max thumb to the given price and lets go, as a finger does. */
    private static void dragMaxThumb(RangeSeekBar<?> bar, int price) {
        float from = bar.valueToX(bar.selectedMax), to = bar.valueToX(price);
        long t = SystemClock.uptimeMillis();
        float y = bar.getHeight() / 2f;
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, to, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, to, y, 0));
    }

    private static List<String> names() {
        assertTrue("the grid is on screen", CategoriesFragment.recyclerView.isShown());
        List<String> names = new ArrayList<>();
        for (View card : rows(CategoriesFragment.recyclerView)) names.add(text(card, R.id.dress_name));
        return names;
    }

    private static List<Integer> prices() {
        List<Integer> prices = new ArrayList<>();
        for (View card : rows(CategoriesFragment.recyclerView)) {
            // The list price: struck through beside a deal price, or shown alone.
            boolean deal = card.findViewById(R.id.dress_orignal_price).getVisibility() == View.VISIBLE;
            prices.add(Integer.parseInt(text(card, deal ? R.id.dress_orignal_price : R.id.dress_offer_price)));
        }
        return prices;
    }

    private static View card(List<View> cards, String name) {
        for (View card : cards) if (name.equals(text(card, R.id.dress_name))) return card;
        throw new AssertionError("no card " + name);
    }
}
