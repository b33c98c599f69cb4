/*
 * Shows one Picasso-loaded image per Offer, using the offer_slider layout, and reports taps by
 * adapter position through OnItemClickListener. The constructor keeps the caller's list as given,
 * and both binding and counting read it.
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

import app.model.Offer;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class OfferSliderAdapter extends RecyclerView.Adapter<OfferSliderAdapter.OfferSliderViewHolder> {
    public Context context;
    public ArrayList<Offer> offers;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * The click handler is set once per holder and reads the adapter's listener field when tapped,
     * so a listener assigned after rows exist still receives their taps.
     */
    public class OfferSliderViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;

        public OfferSliderViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // The position is read at tap time, and NO_POSITION, for a row being
                        // removed or not yet laid out, is skipped.
                        int position = getAdapterPosition();
                        if (position != RecyclerView.NO_POSITION) {
                            listener.onItemClick(position);
                        }
                    }
                }
            });
        }
    }

    /**
     * Null until the caller assigns it, and taps made while it is null are dropped.
     */
    public OnItemClickListener listener;

    public OfferSliderAdapter(Context context, ArrayList<Offer> list) {
        this.context = context;
        offers = list;
    }

    @NonNull
    @Override
    public OfferSliderViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.offer_slider, parent, false);
        return new OfferSliderViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull OfferSliderViewHolder holder, int position) {
        String imageUrl = offers.get(position).imageUrl;
        Picasso.get().load(imageUrl).into(holder.image, null);
    }

    @Override
    public int getItemCount() {
        return offers.size();
    }
}
