/*
 * Binds product media items to rows. A URL containing the youtu.be prefix shows a YouTube player;
 * any other URL is loaded into the image view by Picasso, and a drag touch listener is put on the
 * zoom view. Each row's image background draws a border only for selected items. Row taps go to a
 * ColorSelectClickListener that is given this bind's position, item and holder.
 */
package app.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.Syvelix.UserApp.R;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;
import com.squareup.picasso.Picasso;

import app.model.BannerItem;

import java.util.ArrayList;

public class ProductImageAdapter extends RecyclerView.Adapter<ProductImageAdapter.ProductImageViewHolder> {

    public Context context;
    public ArrayList<BannerItem> images;
    public ProductImageCallback callback;


    /**
     * This interface declares no methods.
     */
    public interface ProductImageCallback {


    }

    public ProductImageAdapter(Context context, ArrayList<BannerItem> images) {
        this.context = context;
        this.images = images;
    }

    @Override
    public ProductImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.singlenewprobottom_images, parent, false);
        return new ProductImageViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ProductImageViewHolder holder, final int position) {
        BannerItem bannerDetails = this.images.get(position);
        String image = bannerDetails.url;
        String border = bannerDetails.selectedFlag;

        if (image.contains("https://youtu.be/")) {
            // Both containers are set on every bind because holders are recycled, and a view
            // hidden for an earlier item must be shown again.
            holder.imageContainer.setVisibility(View.GONE);
            holder.frameLayout.setVisibility(View.VISIBLE);
            String[] updateURl = image.split("https://youtu.be/");
            String first = updateURl[0];
            String second = updateURl[1];

            holder.videoPlayerView.addYouTubePlayerListener(new TextOverlayRenderer(this, second));

        } else {
            holder.frameLayout.setVisibility(View.GONE);
            holder.imageContainer.setVisibility(View.VISIBLE);
            // Picasso loads the image asynchronously into the view. The null argument means no
            // completion callback.
            Picasso.get().load(image).into(holder.imageView, null);
            holder.zoomView.setOnTouchListener(new DragTouchListener(this, holder));
        }

        // Only a flag equal to "ture", ignoring case, draws the border; every other value gets the
        // no-border drawable.
        if (border.equalsIgnoreCase("ture")) {
            holder.imageView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.border_line));
        } else {
            holder.imageView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.no_border_line));
        }

        // A new listener on each bind captures this bind's position and item.
        holder.itemView.setOnClickListener(new ColorSelectClickListener(this, position, bannerDetails, holder));
    }

    @Override
    public int getItemCount() {
        return this.images.size();
    }

    public class ProductImageViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout imageContainer;
        public ImageView imageView;
        public ImageView zoomView;
        public FrameLayout frameLayout;
        public YouTubePlayerView videoPlayerView;

        public ProductImageViewHolder(View itemView) {
            super(itemView);
            imageContainer = itemView.findViewById(R.id.relative_images);
            imageView = itemView.findViewById(R.id.pro_image_view);
            zoomView = itemView.findViewById(R.id.zoom_images);
            TextView noProductText = itemView.findViewById(R.id.no_singlepro);
            frameLayout = itemView.findViewById(R.id.framelayout);
            videoPlayerView = itemView.findViewById(R.id.youtube_player_view);

        }
    }
}
