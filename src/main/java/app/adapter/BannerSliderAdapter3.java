/*
 * Shows banner images in a RecyclerView and, on a click, records which category to open in
 * HomeFragment.categoryToOpen and AppSession, then asks the hosting CategoriesFragment to rebuild
 * its views. Binding loads each banner image with Picasso, except for the literal URL "full",
 * which shows a bundled drawable. Clicks read the item from the fragment's categoryItems by
 * adapter position, not from banners, so the two lists must hold the same items in the same order.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.model.CategoryItem;
import app.state.AppSession;
import app.ui.category.CategoriesFragment;
import app.ui.category.HomeFragment;
import com.Syvelix.UserApp.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class BannerSliderAdapter3 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    public ArrayList<CategoryItem> banners;
    /**
     * Stays null until the host assigns it, and clicks do nothing while it is null. Any value it
     * holds is cast to CategoriesFragment on a click.
     */
    public BannerItemListener itemListener;

    public interface BannerItemListener {

    }

    public BannerSliderAdapter3(Context context, ArrayList<CategoryItem> banners) {
        this.context = context;
        this.banners = banners;
    }

    @Override
    public int getItemCount() {
        return banners.size();
    }

    @Override
    public BannerSliderAdapter3.BannerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.banner_slider, parent, false);
        return new BannerSliderAdapter3.BannerViewHolder(view);
    }


    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        BannerSliderAdapter3.BannerViewHolder holder = (BannerSliderAdapter3.BannerViewHolder) viewHolder;
        CategoryItem data = banners.get(position);
        String imageUrl = data.imageUrl;

        // The layout params are rebuilt on every bind, so a recycled card always gets full width
        // and a 2 px margin on each side.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(2, 2, 2, 2);
        holder.card.setLayoutParams(params);
        // An imageUrl of "full" shows the bundled drawable. Any other value goes to Picasso as a
        // URL.
        if (imageUrl.equalsIgnoreCase("full")) {
            holder.image.setImageResource(R.drawable.mens_outfit);
        } else {
            Picasso.get().load(imageUrl).into(holder.image, null);
        }

    }

    public class BannerViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public CardView card;

        public BannerViewHolder(View view) {
            super(view);
            card = view.findViewById(R.id.card_view);
            image = view.findViewById(R.id.image);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemListener != null) {
                        int position = getAdapterPosition();
                        // NO_POSITION comes back while the item is being removed or the adapter is
                        // in the middle of an update. Indexing the list at that moment could read
                        // a wrong or missing entry.
                        if (position != RecyclerView.NO_POSITION) {
                            CategoryItem ob = ((CategoriesFragment) itemListener).categoryItems.get(position);
                            Log.e("OMG", "PRODUCT_ID == " + ob.productId);

                            HomeFragment.categoryToOpen = ob.productId;
                            // A productId of "full" switches the session to the all-categories
                            // scope and marks the banner click. Any other id selects a single
                            // category and leaves bannerClick as it was.
                            if (ob.productId.equalsIgnoreCase("full")) {
                                AppSession.instance.categoryScope = "full_cat";
                                AppSession.instance.bannerClick = "clickable";
                            } else {
                                AppSession.instance.categoryScope = "single_cat";
                            }
                            ((CategoriesFragment) itemListener).setupViews();
                        }
                    }
                }
            });
        }
    }
}
