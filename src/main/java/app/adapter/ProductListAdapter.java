/*
 * Fills a product's media slider from GalleryItem records. A youtu.be link goes to a YouTube
 * player with a per-holder player listener, and any other URL is loaded into a fixed-width image
 * through Picasso. Wishlist heart icons follow the item's flag and the session's wishlistIds. A
 * tap on a row opens singlepro_imageActivity from the listener, which must be a
 * SingleProductActivity because it is cast to one.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.model.GalleryItem;
import app.state.AppSession;

import com.Syvelix.UserApp.Activity.SingleProductActivity;
import com.Syvelix.UserApp.Activity.singlepro_imageActivity;
import com.Syvelix.UserApp.R;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Objects;

public class ProductListAdapter extends RecyclerView.Adapter<ProductListAdapter.ProductImageViewHolder> {

    public Context context;
    public ArrayList<GalleryItem> items;
    public ProductImageListener listener;
    public ProductImageListener activityListener;
    public ProductImageListener removeListener;

    public ProductListAdapter(Context context, ArrayList<GalleryItem> items) {
        this.context = context;
        this.items = items;
    }

    @NonNull
    @Override
    public ProductImageViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new ProductImageViewHolder(LayoutInflater.from(context).inflate(R.layout.singlepro_img_slider, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ProductImageViewHolder productImageViewHolder, int i) {
        GalleryItem item = items.get(i);

        String id = item.id;
        String url = item.url;
        String inStock = item.inStock;
        String wishlistFlag = item.wishlistFlag;

        Log.e("OMG", "IDS = " + id + " , Main_prefence.getInstance().wishlist_parent_id = " + AppSession.instance.wishlistIds);


        // Flags other than "true" or "false" leave whatever icon state the recycled holder already
        // had.
        if (wishlistFlag.equalsIgnoreCase("true")) {
            productImageViewHolder.wishlistIcon.setVisibility(View.VISIBLE);
            productImageViewHolder.heartIcon.setVisibility(View.GONE);
        } else if (wishlistFlag.equalsIgnoreCase("false")) {
            productImageViewHolder.wishlistIcon.setVisibility(View.GONE);
            productImageViewHolder.heartIcon.setVisibility(View.VISIBLE);
        }

        // The session's wishlistIds can force the filled heart. This happens only while
        // SingleProductActivity.overrideProductId is the literal text "null".
        if (AppSession.instance.wishlistIds.contains(id) && SingleProductActivity.overrideProductId.equalsIgnoreCase("null")) {
            productImageViewHolder.wishlistIcon.setVisibility(View.VISIBLE);
            productImageViewHolder.heartIcon.setVisibility(View.GONE);
        }

        // YouTube links go to the player view instead of the image view
        if (url.contains("https://youtu.be/")) {
            productImageViewHolder.relativeLayout.setVisibility(View.GONE);
            productImageViewHolder.frameLayout.setVisibility(View.VISIBLE);


            String[] split = url.split("https://youtu.be/");

            String str = split[0];
            String videoCode = split[1];

            // A recycled holder keeps its player and old listener; removing that listener first
            // leaves the player with one listener, for the current video.
            if (productImageViewHolder.playerListener != null) {
                productImageViewHolder.playerView.removeYouTubePlayerListener(productImageViewHolder.playerListener);
            }
            productImageViewHolder.playerListener = new ValueSetter(this,videoCode);
            productImageViewHolder.playerView.addYouTubePlayerListener(productImageViewHolder.playerListener);
        } else {
            productImageViewHolder.relativeLayout.setVisibility(View.VISIBLE);
            productImageViewHolder.frameLayout.setVisibility(View.GONE);
            // Width is the session's halfScreenWidth plus 150 pixels, with WRAP_CONTENT for the
            // height. For example, halfScreenWidth 900 gives a 1050-pixel-wide image area.
            int totalWidth = AppSession.instance.halfScreenWidth + 150;
            Log.e("OMG", "width = " + totalWidth);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(totalWidth, ViewGroup.LayoutParams.WRAP_CONTENT);

            // Layout params are replaced on every image bind, so the size stays fixed even for
            // recycled holders.
            productImageViewHolder.relativeLayout.setLayoutParams(layoutParams);
            Picasso.get().load(url)
                    .into(productImageViewHolder.imageView, null);

            // Click listeners are set only in the image branch, so a holder later bound to a video
            // keeps the ones from an earlier image bind.
            productImageViewHolder.heartLayout.setOnClickListener(new WishlistAddClickListener2(this,i,inStock,productImageViewHolder,item));

            productImageViewHolder.heartIcon.setOnClickListener(new ClickForwarder(this,productImageViewHolder));

            productImageViewHolder.wishlistIcon.setOnClickListener(new WishlistClickListener9(this,i,inStock,productImageViewHolder));

        }

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * One listener goes into all three fields; the row click reads activityListener and casts it
     * to SingleProductActivity.
     */
    public void setListener(ProductImageListener listener) {
        this.listener = listener;
        this.activityListener = listener;
        this.removeListener = listener;
    }

    /**
     * Holds both the image views and the YouTube player for a row, plus the player listener last
     * added, so a rebind can detach it.
     */
    public class ProductImageViewHolder extends RecyclerView.ViewHolder {

        public FrameLayout frameLayout;
        public YouTubePlayerView playerView;
        public ValueSetter playerListener;

        public ImageView imageView;

        public ImageView heartIcon;

        public ImageView wishlistIcon;

        public LinearLayout heartLayout;

        public RelativeLayout relativeLayout;

        public ProductImageViewHolder(@NonNull View view) {
            super(view);

            imageView = view.findViewById(R.id.pro_image);

            frameLayout = view.findViewById(R.id.framelayout);
            playerView = view.findViewById(R.id.youtube_player_view);

            heartIcon = view.findViewById(R.id.heart);

            wishlistIcon = view.findViewById(R.id.wishlist_heart);

            heartLayout = view.findViewById(R.id.heart_layout);

            relativeLayout = view.findViewById(R.id.relative);

            RelativeLayout cardLayout = view.findViewById(R.id.card);

            view.setOnClickListener(new View.OnClickListener() { 
                @Override
                public void onClick(View view) {
                    if (ProductListAdapter.this.activityListener != null) {
                        int position = getAdapterPosition();
                        // Skips rows that no longer have an adapter position, such as one just
                        // removed or not yet laid out.
                        if (position != RecyclerView.NO_POSITION) {
                            SingleProductActivity activity = (SingleProductActivity) ProductListAdapter.this.activityListener;
                            Objects.requireNonNull(activity);
                            Intent intent = new Intent(activity, singlepro_imageActivity.class);
                            // Sends the position as text under "image_postion" and reads the
                            // product title from the activity's productName2 view at click time.
                            intent.putExtra("image_postion", "" + position);
                            intent.putExtra("single_pro_name", activity.productName2.getText().toString());
                            activity.startActivity(intent);
                        }
                    }
                }
            });

        }
    }

    public interface ProductImageListener {
    }




}
