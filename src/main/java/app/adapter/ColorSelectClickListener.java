/*
 * Handles a tap on one thumbnail in a product image strip. It marks that image as selected in the
 * shared SingleProductActivity.bannerItems list and borders its view, then moves the viewer's
 * pager to the same position and refreshes the thumbnail adapter. Position, product and holder are
 * fixed when the listener is built.
 */
package app.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.Syvelix.UserApp.Activity.SingleProductActivity;
import com.Syvelix.UserApp.Activity.singlepro_imageActivity;
import com.Syvelix.UserApp.R;

import app.model.BannerItem;

public class ColorSelectClickListener implements View.OnClickListener {

    public final ProductImageAdapter adapter;

    public final int position;

    public final BannerItem product;

    public final ProductImageAdapter.ProductImageViewHolder holder;

    @Override
    public void onClick(View v) {
        // Nothing happens without a callback, or when the position is NO_POSITION.
        if ((adapter.callback != null) && (position != RecyclerView.NO_POSITION)) {
            // At index position the bound product is flagged, and every other list entry gets
            // "false", so at most the tapped image carries a selected flag.
            for (int i = 0; i < SingleProductActivity.bannerItems.size(); i++) {
                if (i == position) {
                    product.selectedFlag = "ture";
                    holder.imageView.setBackgroundDrawable(this.adapter.context.getResources().getDrawable(R.drawable.border_line));
                } else {
                    SingleProductActivity.bannerItems.get(i).selectedFlag = "false";
                }
            }
            ProductImageAdapter.ProductImageCallback callback=this.adapter.callback;
            int position=this.position;
            // The callback must be a singlepro_imageActivity or this cast throws; imagePager is
            // reached through the class, thumbAdapter through the instance.
            singlepro_imageActivity singleProImageActivity = (singlepro_imageActivity) callback;
            singlepro_imageActivity.imagePager.setCurrentItem(position);
            singleProImageActivity.thumbAdapter.notifyDataSetChanged();
        }
    }

    public ColorSelectClickListener(ProductImageAdapter adapter, int position, BannerItem product, ProductImageAdapter.ProductImageViewHolder holder) {

        this.adapter = adapter;

        this.position = position;

        this.product = product;

        this.holder = holder;
    }
}
