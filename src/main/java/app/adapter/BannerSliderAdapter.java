/*
 * Shows home-screen banners in a RecyclerView and turns a tapped banner's redirect link into
 * in-app navigation. onBindViewHolder only loads each banner's image with Picasso. All routing
 * lives in the click handler that each BannerViewHolder installs once, when it is created. That
 * handler reads the banner from the hosting HomeFragment's own banners list, strips one of two
 * site prefixes and matches the rest of the path by substring, in a fixed order of sections. A
 * match either sets AppSession.viewAllTitle and calls openViewAll on the fragment, or updates
 * static MainActivity views and flags and replaces fragment_container with a new fragment,
 * recording a back-stack entry. Category links are resolved through matchingCategory against
 * AppSession.parentCategories.
 */
package app.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import app.model.Banner;
import app.state.AppSession;
import app.ui.category.CategoriesFragment;
import app.ui.category.HomeFragment;
import app.ui.category.OffersFragment;
import com.Syvelix.UserApp.Activity.MainActivity;
import com.Syvelix.UserApp.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;

public class BannerSliderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    // Click listener, expected to be the hosting HomeFragment
    public BannerClickListener listener;

    // Banner Object Model Class
    public Context context;
    /**
     * Supplies the images that are shown, but click routing indexes the host fragment's banners
     * list instead. The two lists need the same order and size for a tap to open the banner that
     * was shown.
     */
    public ArrayList<Banner> banners;

    // Constructor
    public BannerSliderAdapter(Context context, ArrayList<Banner> banners) {
        this.context = context;
        this.banners = banners;
    }

    // Create View Holder
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Inflated with attachToRoot false, because RecyclerView attaches the item view itself.
        View v = LayoutInflater.from(context).inflate(R.layout.banner_slider, parent, false);
        BannerViewHolder viewHolder = new BannerViewHolder(v);
        return viewHolder;
    }

    // Bind View Holder
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates BannerViewHolder instances.
        BannerViewHolder viewHolder = (BannerViewHolder) holder;

        Banner banner = banners.get(position);
        String imageUrl = banner.imageUrl;

        // Picasso loads asynchronously, and with a null callback it reports neither success nor
        // failure. Calling into on a recycled holder's ImageView replaces any earlier request for
        // that view.
        Picasso.get().load(imageUrl).into(viewHolder.image, null);
    }

    // item View Count
    @Override
    public int getItemCount() {
        // Counts the adapter's own list, the one images are bound from.
        return banners.size();
    }

    // Banner View Holder
    public class BannerViewHolder extends RecyclerView.ViewHolder {

        public ImageView image;

        public BannerViewHolder(@NonNull View itemView) {
            super(itemView);

            // The click listener is attached once per holder, not on every bind. The position is
            // looked up at tap time, so a recycled holder resolves the item it currently shows.
            image = itemView.findViewById(R.id.image);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (listener != null) {
                        // getAdapterPosition returns NO_POSITION while the item is being removed
                        // or its position is pending a layout pass, and such taps are dropped.
                        int position = getAdapterPosition();
                        if (position != RecyclerView.NO_POSITION) {
                            HomeFragment activity = (HomeFragment) listener;

                            Banner items = activity.banners.get(position);
                            String redirectUrl = items.redirectUrl;
                            // Every tap logs the raw redirect at error level under the tag "OMG".
                            Log.e("OMG", "redirect = "+redirectUrl);
                            JSONArray offerCatsJsonArray;

                            if (redirectUrl.equals("null") || redirectUrl.equals("undefined")){
                            }else {
                                // The order of the checks matters because every test uses
                                // contains. A path that holds both "trending" and "new-arrival"
                                // opens New Arrival. "categories/productCategories/all" must be
                                // tested before the general "productCategories" branch, or "all"
                                // would be looked up as a category name.
                                if (redirectUrl.contains("https://www.shop.example/")){
                                    // Removing the prefix leaves the path after the site. replace
                                    // removes every occurrence of the prefix, not only the leading
                                    // one.
                                    String cutUrl = redirectUrl.replace("https://www.shop.example/","");
                                    if (cutUrl.contains("new-arrival")){
                                        // The section label goes into the shared session before
                                        // openViewAll is called.
                                        AppSession.instance.viewAllTitle = "New Arrival";
                                        activity.openViewAll();
                                    }else if (cutUrl.contains("trending")){
                                        AppSession.instance.viewAllTitle = "Trending";
                                        activity.openViewAll();
                                    }else if (cutUrl.contains("specialoffers/all")){
                                        // The static MainActivity fields and the checked bottom
                                        // offers item are set first, which marks the offers tab as
                                        // current before OffersFragment is committed.
                                        MainActivity.currentFragmentName = "OfferFragment";
                                        MainActivity.offerState = "no_offers";
                                        MainActivity.bottomOfferItem.setChecked(true);
                                        OffersFragment offerFragment = new OffersFragment();
                                        // This is the FragmentManager that HomeFragment itself is
                                        // attached to. addToBackStack(null) records the
                                        // replacement so that Back pops it.
                                        FragmentManager fragmentManager = activity.getParentFragmentManager();
                                        Objects.requireNonNull(fragmentManager);
                                        FragmentTransaction transaction = fragmentManager.beginTransaction();
                                        transaction.replace(R.id.fragment_container, offerFragment);
                                        transaction.addToBackStack(null);
                                        // commit schedules the transaction rather than running it
                                        // immediately.
                                        transaction.commit();
                                    }else if (cutUrl.contains("most-viewed")){
                                        AppSession.instance.viewAllTitle = "Most Viewed";
                                        activity.openViewAll();
                                    }else if (cutUrl.contains("highly-purchased")){
                                        AppSession.instance.viewAllTitle = "Highly Purchased";
                                        activity.openViewAll();
                                    }else if (cutUrl.contains("categories/productCategories/all")){
                                        // categoryToOpen "full", categoryScope "full_cat" and
                                        // bannerClick "clickable" are the state written for the
                                        // all-categories view. All of them are set before
                                        // CategoriesFragment is created and committed.
                                        HomeFragment.categoryToOpen = "full";
                                        AppSession.instance.categoryScope = "full_cat";
                                        AppSession.instance.bannerClick = "clickable";
                                        MainActivity.currentFragmentName = "CategoriesFragment";
                                        // Hides the logo, search and notification views and checks
                                        // both the menu and bottom categories items. The
                                        // single-category branch below sets the same header state.
                                        MainActivity.logosImage.setVisibility(View.GONE);
                                        MainActivity.categoriesMenuItem.setChecked(true);
                                        MainActivity.bottomCategoriesItem.setChecked(true);
                                        MainActivity.searchLayout.setVisibility(View.GONE);
                                        MainActivity.notificationLayout.setVisibility(View.GONE);
                                        CategoriesFragment categories = new CategoriesFragment();
                                        FragmentManager fragmentManager = activity.getParentFragmentManager();
                                        Objects.requireNonNull(fragmentManager);
                                        FragmentTransaction transaction = fragmentManager.beginTransaction();
                                        transaction.replace(R.id.fragment_container, categories);
                                        transaction.addToBackStack(null);
                                        transaction.commit();
                                    } else if (cutUrl.contains("productCategories")) {
                                        // The slider categories are searched for an entry whose
                                        // category_name follows "categories/productCategories/".
                                        // For example, name "Shoes" matches
                                        // ".../productCategories/Shoes". Because the match uses
                                        // contains, "Shoe" matches that path too. When several
                                        // entries match, the longest name wins and only its
                                        // transaction is committed.
                                        offerCatsJsonArray = AppSession.instance.parentCategories;
                                        // An empty list opens nothing. Any exception in this
                                        // block, such as a JSONException from a missing
                                        // category_name or category_id key, is printed and the tap
                                        // then does nothing.
                                        try {
                                            if (offerCatsJsonArray.length() > 0) {
                                                // -1 means that no entry's name followed the path,
                                                // so no fragment is opened.
                                                int matchedCategory = matchingCategory(offerCatsJsonArray, cutUrl);
                                                if (matchedCategory >= 0) {
                                                    // The matched entry's category_id, not its name,
                                                    // becomes the static category to open.
                                                    HomeFragment.categoryToOpen = offerCatsJsonArray.getJSONObject(matchedCategory).getString("category_id");
                                                    FragmentManager fm = activity.getParentFragmentManager();
                                                    Log.e("OMG", "Categories = " + HomeFragment.categoryToOpen);
                                                    MainActivity.currentFragmentName = "CategoriesFragment";
                                                    MainActivity.logosImage.setVisibility(View.GONE);
                                                    MainActivity.categoriesMenuItem.setChecked(true);
                                                    MainActivity.bottomCategoriesItem.setChecked(true);
                                                    MainActivity.searchLayout.setVisibility(View.GONE);
                                                    MainActivity.notificationLayout.setVisibility(View.GONE);
                                                    CategoriesFragment categories = new CategoriesFragment();
                                                    Objects.requireNonNull(fm);
                                                    FragmentTransaction transaction = fm.beginTransaction();
                                                    transaction.replace(R.id.fragment_container, categories);
                                                    transaction.addToBackStack(null);
                                                    transaction.commit();
                                                }
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }else if (redirectUrl.contains("https://shop.example/")){
                                    String cutUrl = redirectUrl.replace("https://shop.example/","");
                                    if (cutUrl.contains("new-arrival")){
                                        AppSession.instance.viewAllTitle = "New Arrival";
                                        activity.openViewAll();
                                    }else if (cutUrl.contains("trending")){
                                        AppSession.instance.viewAllTitle = "Trending";
                                        activity.openViewAll();
                                    }else if (cutUrl.contains("specialoffers/all")){
                                        MainActivity.currentFragmentName = "OfferFragment";
                                        MainActivity.offerState = "no_offers";
                                        MainActivity.bottomOfferItem.setChecked(true);
                                        OffersFragment offerFragment = new OffersFragment();
                                        FragmentManager fragmentManager = activity.getParentFragmentManager();
                                        Objects.requireNonNull(fragmentManager);
                                        FragmentTransaction transaction = fragmentManager.beginTransaction();
                                        transaction.replace(R.id.fragment_container, offerFragment);
                                        transaction.addToBackStack(null);
                                        transaction.commit();
                                    }else if (cutUrl.contains("most-viewed")){
                                        AppSession.instance.viewAllTitle = "Most Viewed";
                                        activity.openViewAll();
                                    }else if (cutUrl.contains("highly-purchased")){
                                        AppSession.instance.viewAllTitle = "Highly Purchased";
                                        activity.openViewAll();
                                    }else if (cutUrl.contains("categories/productCategories/all")){
                                        HomeFragment.categoryToOpen = "full";
                                        AppSession.instance.categoryScope = "full_cat";
                                        AppSession.instance.bannerClick = "clickable";
                                        MainActivity.currentFragmentName = "CategoriesFragment";
                                        MainActivity.logosImage.setVisibility(View.GONE);
                                        MainActivity.categoriesMenuItem.setChecked(true);
                                        MainActivity.bottomCategoriesItem.setChecked(true);
                                        MainActivity.searchLayout.setVisibility(View.GONE);
                                        MainActivity.notificationLayout.setVisibility(View.GONE);
                                        CategoriesFragment categories = new CategoriesFragment();
                                        FragmentManager fragmentManager = activity.getParentFragmentManager();
                                        Objects.requireNonNull(fragmentManager);
                                        FragmentTransaction transaction = fragmentManager.beginTransaction();
                                        transaction.replace(R.id.fragment_container, categories);
                                        transaction.addToBackStack(null);
                                        transaction.commit();
                                    } else if (cutUrl.contains("productCategories")) {
                                        offerCatsJsonArray = AppSession.instance.parentCategories;
                                        try {
                                            if (offerCatsJsonArray.length() > 0) {
                                                // matchingCategory receives the path with this
                                                // prefix removed, so matching works as it does for
                                                // the other prefix.
                                                int matchedCategory = matchingCategory(offerCatsJsonArray, cutUrl);
                                                if (matchedCategory >= 0) {
                                                    HomeFragment.categoryToOpen = offerCatsJsonArray.getJSONObject(matchedCategory).getString("category_id");
                                                    FragmentManager fm = activity.getParentFragmentManager();
                                                    Log.e("OMG", "Categories = " + HomeFragment.categoryToOpen);
                                                    MainActivity.currentFragmentName = "CategoriesFragment";
                                                    MainActivity.logosImage.setVisibility(View.GONE);
                                                    MainActivity.categoriesMenuItem.setChecked(true);
                                                    MainActivity.bottomCategoriesItem.setChecked(true);
                                                    MainActivity.searchLayout.setVisibility(View.GONE);
                                                    MainActivity.notificationLayout.setVisibility(View.GONE);
                                                    CategoriesFragment categories = new CategoriesFragment();
                                                    Objects.requireNonNull(fm);
                                                    FragmentTransaction transaction = fm.beginTransaction();
                                                    transaction.replace(R.id.fragment_container, categories);
                                                    transaction.addToBackStack(null);
                                                    transaction.commit();
                                                }
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }else if (redirectUrl.contains("https://")){
                                }else if (redirectUrl.contains("http://")){
                                }
                            }
                        }
                    }
                }
            });
        }
    }

    // Banner Click Interface
    public interface BannerClickListener{

    }

    // The index of the slider entry whose category_name the path names, or -1. Because the match
    // uses contains, "Shoe" matches ".../productCategories/Shoes" too, so the longest name wins.
    private static int matchingCategory(JSONArray sliders, String cutUrl) throws JSONException {
        // Both the index and the length start at -1, so the first matching name always replaces
        // them.
        int matchedCategory = -1;
        int matchedNameLength = -1;
        // Every entry is scanned. getJSONObject and getString throw JSONException for a missing
        // entry or key, and that exception propagates to the caller's catch.
        for (int numberOfCategories = 0; numberOfCategories < sliders.length(); numberOfCategories++) {
            String categoryName = sliders.getJSONObject(numberOfCategories).getString("category_name");
            // Requiring strictly greater length keeps the earlier of two equally long matches.
            // Worked case: entries "Shoe" (index 0) and "Shoes" (index 1) with path
            // "categories/productCategories/Shoes". Index 0 matches with length 4, then index 1
            // matches with 5 > 4, so the result is 1.
            if (cutUrl.contains("categories/productCategories/" + categoryName) && categoryName.length() > matchedNameLength) {
                matchedCategory = numberOfCategories;
                matchedNameLength = categoryName.length();
            }
        }
        return matchedCategory;
    }
}
