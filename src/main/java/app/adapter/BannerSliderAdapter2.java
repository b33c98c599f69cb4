/*
 * Fills a RecyclerView with one image per Banner2: each row is inflated from the offer_slider
 * layout, and Picasso loads the banner's imageUrl into it. The constructor keeps the caller's list
 * itself, so the item count and the bound images follow that list's later contents once the
 * adapter is notified.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.Syvelix.UserApp.R;

import app.model.Banner2;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class BannerSliderAdapter2 extends RecyclerView.Adapter<BannerSliderAdapter2.BannerViewHolder> {
    public Context context;
    public ArrayList<Banner2> banners;

    public class BannerViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;

        public BannerViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.image);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Banner clicks are not handled.
                }
            });
        }
    }

    public BannerSliderAdapter2(Context context, ArrayList<Banner2> list) {
        this.context = context;
        banners = list;
    }

    @NonNull
    @Override
    public BannerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The context given to the constructor supplies the inflater, so it must be non-null
        // before the first row is created.
        View view = LayoutInflater.from(context).inflate(R.layout.offer_slider, parent, false);
        return new BannerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BannerViewHolder holder, int position) {
        String imageUrl = banners.get(position).imageUrl;
        // No callback is passed, and Picasso replaces any earlier request for the same ImageView,
        // so a recycled row shows the new banner.
        Picasso.get().load(imageUrl).into(holder.image, null);
    }

    @Override
    public int getItemCount() {
        return banners.size();
    }
}
