/*
 * Lists colour options as radio buttons in a filter list, each with a swatch tinted from the
 * option's hex code. Binding looks up the option at the position, tints the inner layer of the row
 * background, labels the button with the option name and attaches a ColourOptionClickListener. The
 * checked state is then rebuilt from the shared AppSession filter lists, so a selection survives
 * recycling and rebinds.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.Syvelix.UserApp.R;

import java.util.ArrayList;

import app.model.ColorOption2;
import app.state.AppSession;

public class ColourFilterAdapter3 extends RecyclerView.Adapter {
   public Context context;
   public ArrayList<ColorOption2> colours;

   public ColourFilterAdapter3(Context context, ArrayList<ColorOption2> colours) {
      this.context = context;
      this.colours = colours;
   }

   /**
    * Caches the row's radio button, swatch layout and text view lookups once per inflated row.
    */
   public  class  ColourViewHolder extends RecyclerView.ViewHolder {
      public RadioButton radiocolour ;
      public RelativeLayout colourLayout ;
      public TextView colourText;
      public ColourViewHolder(@NonNull View itemView) {
         super(itemView);
         radiocolour = itemView.findViewById(R.id.radioButton_colour) ;
         colourLayout = itemView.findViewById(R.id.color);
         colourText = itemView.findViewById(R.id.v_or_g);
      }
   }

   @NonNull
   @Override
   public ColourViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
      LayoutInflater inflater = LayoutInflater.from(context);
      View view = inflater.inflate(R.layout.fliter_colour_card, parent, false);

      return new ColourViewHolder(view);
   }

   @Override
   public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
      ColourViewHolder holder1 = (ColourViewHolder) holder;

      ColorOption2 colourFilterModel = colours.get(position);
      String colorcode =  colourFilterModel.hex ;
      if(colorcode.contains("#")){
         // The row background must be a LayerDrawable holding a GradientDrawable layer with id
         // inner, or the casts throw ClassCastException; Color.parseColor also throws
         // IllegalArgumentException on a malformed code such as "#12".
         LayerDrawable layerDrawable = (LayerDrawable) holder1.colourLayout.getBackground();
         GradientDrawable innerDrawable = (GradientDrawable) layerDrawable.findDrawableByLayerId(R.id.inner);
         innerDrawable.setColor(Color.parseColor(colorcode));
         // Without "#", the swatch is not set on this bind.

      }
      holder1.radiocolour.setText(colourFilterModel.name);

      // A new listener is built on every bind so it carries this row's option rather than one from
      // a recycled row.
      holder1.radiocolour.setOnClickListener(new ColourOptionClickListener(ColourFilterAdapter3.this,holder1,colourFilterModel));

      // Checked state is restored by matching the displayed label against the session's filterColourNames, so
      // names must match exactly. Checked state is cleared first, then set on a match.
      holder1.radiocolour.setChecked(false);
      holder1.radiocolour.setSelected(false);
      // An empty filterColours list leaves every row unchecked, even if filterColourNames still
      // holds names.
      if (AppSession.instance.filterColours.size() > 0) {
         if (AppSession.instance.filterColourNames.contains(holder1.radiocolour.getText().toString())) {
            holder1.radiocolour.setChecked(true);
            holder1.radiocolour.setSelected(true);
         }
      }

   }

   @Override
   public int getItemCount() {
      // One row per colour option, with no cap.
      return colours.size();
   }
}
