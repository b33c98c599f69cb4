/*
 * Lists categories as image cards in a RecyclerView and sizes each card from the screen widths
 * held in AppSession, so one to three items share the row width and larger lists use a fixed
 * smaller card. A click stores the category id in HomeFragment.categoryToOpen and switches
 * MainActivity's shared header and menu state to the categories screen. It then replaces the
 * fragment container with a new CategoriesFragment and puts that change on the back stack. The
 * host HomeFragment must be set as itemListener, because clicks cast it and read its
 * categoryItems.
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
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import app.model.CategoryItem;
import app.state.AppSession;
import app.ui.category.CategoriesFragment;
import app.ui.category.HomeFragment;
import com.Syvelix.UserApp.Activity.MainActivity;
import com.Syvelix.UserApp.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    public ArrayList<CategoryItem> categories;
    /**
     * Null until the host assigns it, and clicks are ignored while it is null. When it is set it
     * must be a HomeFragment, or the cast in the click handler fails.
     */
    public CategoryItemListener itemListener;

    public interface CategoryItemListener {

    }

    public CategoryAdapter(Context context, ArrayList<CategoryItem> categories) {
        this.context = context;
        this.categories = categories;
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    @Override
    public CategoryAdapter.CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.catrgory_slider, parent, false);
        return new CategoryAdapter.CategoryViewHolder(view);
    }


    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because onCreateViewHolder only ever creates a CategoryViewHolder.
        CategoryAdapter.CategoryViewHolder holder = (CategoryAdapter.CategoryViewHolder) viewHolder;
        CategoryItem model = categories.get(position);
        String imageUrl = model.imageUrl;
        String name = model.name;
        String id = model.id;

        Picasso.get().load(imageUrl).into(holder.image, null);
        holder.nameText.setText(name);
        holder.idText.setText(id);

        FrameLayout.LayoutParams params;
        // Card width depends on the item count: more than 3 uses halfScreenWidth/2, 3 uses
        // screenWidthPx/3-5, 2 uses halfScreenWidth-5, and 1 uses screenWidthPx-15. For example, screenWidthPx 1080
        // with 3 items gives 355 px each.
        if (3 < categories.size()) {
            // With more than three items, a halfScreenWidth of 540, for example, gives cards 270
            // px wide.
            int width = AppSession.instance.halfScreenWidth / 2;
            params = new FrameLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT);

        } else if (categories.size() == 3) {
            int width = AppSession.instance.screenWidthPx / 3 - 5;
            params = new FrameLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT);

        } else if (categories.size() == 2) {
            int width = AppSession.instance.halfScreenWidth - 5;
            params = new FrameLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT);

        } else if (categories.size() == 1) {
            int width = AppSession.instance.screenWidthPx - 15;
            params = new FrameLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT);
        } else
            return;
        params.setMargins(4, 4, 4, 4);
        holder.card.setLayoutParams(params);

    }


    public class CategoryViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public TextView nameText, idText;
        public CardView card;

        public CategoryViewHolder(View view) {
            super(view);
            card = view.findViewById(R.id.card);
            // These ids must match the view ids in catrgory_slider. A mismatch leaves the field
            // null.
            image = view.findViewById(R.id.catrgory_images);
            nameText = view.findViewById(R.id.catrgory_name);
            idText = view.findViewById(R.id.catrgory_id);


            // Opens the categories screen for the clicked category
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if ((itemListener != null)) {
                        // getAdapterPosition gives the position at click time, which can differ
                        // from the bound position if items have moved since.
                        int position = getAdapterPosition();

                        if (position != RecyclerView.NO_POSITION) {

                            // Reads from HomeFragment's categoryItems, so that list must match
                            // categories in order.
                            HomeFragment.categoryToOpen = ((HomeFragment) itemListener).categoryItems.get(position).id;
                            Log.e("OMG", "Categories = " + HomeFragment.categoryToOpen);

                            // The static fields on MainActivity are shared views and state.
                            // Setting them here makes the activity's header and both menus match
                            // the categories screen before the fragment swaps in.
                            MainActivity.currentFragmentName = "CategoriesFragment";
                            MainActivity.logosImage.setVisibility(View.GONE);

                            MainActivity.categoriesMenuItem.setChecked(true);
                            MainActivity.bottomCategoriesItem.setChecked(true);
                            MainActivity.searchLayout.setVisibility(View.GONE);
                            MainActivity.notificationLayout.setVisibility(View.GONE);

                            // A fresh fragment is built per click and picks up categoryToOpen set
                            // above.
                            CategoriesFragment categoriesFragment = new CategoriesFragment();
                            FragmentManager fragmentManager = ((HomeFragment) itemListener).getParentFragmentManager();
                            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                            fragmentTransaction.replace(R.id.fragment_container, categoriesFragment);
                            // Putting the transaction on the back stack lets Back pop the
                            // categories screen and bring back the replaced fragment.
                            fragmentTransaction.addToBackStack(null);
                            fragmentTransaction.commit();
                        }
                    }

                }

            });
        }
    }


}
