/*
 * Shows a product's media pages: each BannerItem URL is either a short video link, played in an
 * embedded YouTube player, or an image loaded into a zoomable PhotoView. Binding toggles which of
 * the two containers is visible, so a recycled row switches between kinds. Video rows swap the
 * player listener kept in the view's tag; image rows fill the parent and get matrix, tap and
 * double-tap listeners plus a zoom-button touch handler.
 */
package app.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.Syvelix.UserApp.R;
import com.github.chrisbanes.photoview.PhotoView;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import app.model.BannerItem;
import app.state.AppSession;

public class ZoomController extends RecyclerView.Adapter {
    public Context context;
    public ArrayList<BannerItem> products;

   public ZoomController(Context context, ArrayList<BannerItem> products) {
      this.context = context;
      this.products = products;


   }

   public  class  ImageViewHolder extends RecyclerView.ViewHolder {
      public PhotoView photoView ;
      public RelativeLayout relativeImage;
      public ImageView zoombutton ;
      public YouTubePlayerView youTubePlayerView;
      public FrameLayout framelayout;

      /**
       * Looks up both the image container and the video frame, since a recycled holder may be
       * bound to either kind.
       */
      public ImageViewHolder(@NonNull View itemView) {
         super(itemView);
         relativeImage= itemView.findViewById(R.id.relative_images);
         photoView = itemView.findViewById(R.id.pro_image_view);
         zoombutton = itemView.findViewById(R.id.zoom_images);
         TextView noproducttxt = itemView.findViewById(R.id.no_singlepro);
         framelayout = itemView.findViewById(R.id.framelayout);
         youTubePlayerView = itemView.findViewById(R.id.youtube_player_view);
      }

   }

   @NonNull
   @Override
   public ImageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
      LayoutInflater inflater = LayoutInflater.from(context);
      View view = inflater.inflate(R.layout.singlenewpro_images, parent, false);
      return new ImageViewHolder(view);
   }



   @Override
   public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
      ImageViewHolder holder1 = (ImageViewHolder) holder;
      BannerItem imageData = products.get(position);

      String url = imageData.url ;
      // Any URL containing the short-link prefix anywhere counts as video.
      if(url.contains("https://youtu.be/")){
         holder1.relativeImage.setVisibility(View.GONE);
         holder1.framelayout.setVisibility(View.VISIBLE);
         // The text after the prefix becomes the video id, e.g. the prefix followed by abc123
         // splits into an empty string and abc123; when nothing follows the prefix, indexing the
         // array throws ArrayIndexOutOfBoundsException.
         String[] split = url.split("https://youtu.be/");
         String firstPart = split[0];
         String videoId = split[1];


         // The listener from an earlier bind is stored in the tag under the player view's id and
         // removed first, so a recycled player does not collect one listener per bind.
         Object previous = holder1.youTubePlayerView.getTag(R.id.youtube_player_view);
         if (previous instanceof LabelDecorator) {
            holder1.youTubePlayerView.removeYouTubePlayerListener((LabelDecorator) previous);
         }
         // The new listener carries this row's video id and is stored in the tag for the next
         // bind.
         LabelDecorator playerListener = new LabelDecorator(ZoomController.this, videoId);
         holder1.youTubePlayerView.addYouTubePlayerListener(playerListener);
         holder1.youTubePlayerView.setTag(R.id.youtube_player_view, playerListener);
      }

      else{
         holder1.relativeImage.setVisibility(View.VISIBLE);
         holder1.framelayout.setVisibility(View.GONE);

         // 295dp converted to pixels and rounded, e.g. density 2.75 gives 811.25, so height is 811.
         float density = context.getResources().getDisplayMetrics().density;
         float heightDp = 295;
         float widthDp = 240;
         float heightPx = heightDp * density;
         float widthPx = widthDp * density;
         String heightText = String.valueOf(heightPx);
         String widthText = String.valueOf(widthPx);
         // The float is rounded half-up via its string form; even a whole value such as 295 × 3 =
         // 885.0 contains a dot and takes the rounding path, giving 885.
         int height = heightText.contains(".") ? Integer.parseInt(String.valueOf((int) Math.round(Double.parseDouble(heightText)))) : Integer.parseInt(heightText);
         // The logged width is the shared halfScreenWidth plus 140 px.
         int width = AppSession.instance.halfScreenWidth;
         int padding = 140;
         width = width + padding;
         Log.e("OMG", "width = " + width);
         Log.e("OMG", "hight = " + height + " , width = " + width);

         // The image is centred unscaled and sized to fill the parent.
         holder1.photoView.setScaleType(ImageView.ScaleType.CENTER);
         RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
         holder1.photoView.setLayoutParams(params);
         // Loaded without a callback, so a failed load is not reported to this adapter.
         Picasso.get().load(url).into(holder1.photoView, null);

         // Listener objects are created on every bind; the matrix-change and zoom-button listeners
         // are given this holder, the tap, double-tap and outside-tap ones only the adapter.
         holder1.photoView.setOnMatrixChangeListener(new ViewAdapterListener(ZoomController.this,holder1));

         holder1.photoView.setOnPhotoTapListener(new NoopListener(ZoomController.this));

         holder1.photoView.setOnDoubleTapListener(new DoubleTapToggleListener(ZoomController.this));

         holder1.photoView.setOnOutsidePhotoTapListener(new PlaceholderListener(ZoomController.this));
         holder1.zoombutton.setOnTouchListener(new ImageZoomTouchListener(ZoomController.this, holder1));

      }
   }

   @Override
   public int getItemCount() {
      // One page per BannerItem.
      return products.size();
   }



}
