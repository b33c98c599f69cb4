/*
 * Shows one card per product attribute, with either the value the user already picked or a red
 * prompt to pick one, and opens an AttributeBottomSheet when a card is tapped. Binding decides
 * what to show from SingleProductActivity.attributeList2 and from
 * AppSession.instance.chosenAttributeName and chosenAttributeValue. A tap first copies the tapped
 * attribute's id, input type, name and options into AppSession and then shows the sheet.
 * setListener must be called with the hosting SingleProductActivity first, because the tap handler
 * does nothing while the listener is null and casts it to that activity otherwise.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.Syvelix.UserApp.Activity.SingleProductActivity;
import com.Syvelix.UserApp.R;

import java.util.ArrayList;

import app.model.AttributeItem;
import app.state.AppSession;
import app.ui.category.AttributeBottomSheet;
import common.util.StringUtils;

public class AttributeAdapter2 extends RecyclerView.Adapter {

    public Context context;
    public ArrayList<AttributeItem> attributes;
    /**
     * Null until setListener is called, and taps on cards are ignored while it is null. Only a
     * SingleProductActivity works here, since the tap handler casts it to that class.
     */
    public AttributeListener listener;


    public class AttributeViewHolder extends RecyclerView.ViewHolder {
        public TextView attributesText;
        public TextView inputTypeText;
        public TextView selectPromptText;
        public LinearLayout attributesLayout;
        public RelativeLayout colorLayout;
        public Button swatchButton;

        public AttributeViewHolder(View itemView) {
            super(itemView);

            TextView arrow = itemView.findViewById(R.id.arrays);
            attributesText = itemView.findViewById(R.id.attributes_text);
            inputTypeText = itemView.findViewById(R.id.input_types);
            selectPromptText = itemView.findViewById(R.id.select_attributes);
            LinearLayout frameLayout = itemView.findViewById(R.id.linaer_layout);
            attributesLayout = itemView.findViewById(R.id.attributes_layouts);
            colorLayout = itemView.findViewById(R.id.color);
            swatchButton = itemView.findViewById(R.id.button_swatch);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        int position = getAdapterPosition();
                        if (position != RecyclerView.NO_POSITION) {

                            // The cast throws ClassCastException if the listener is any other
                            // type.
                            SingleProductActivity activity = (SingleProductActivity) listener;

                            // The item comes from the activity's attributeItems2 at the adapter
                            // position, not from this adapter's attributes list, so the two lists
                            // must line up index for index.
                            AttributeItem item = activity.attributeItems2.get(position);

                            // The tapped row's position and attribute details are stored in
                            // AppSession before the sheet is shown; cartCount receives the row
                            // position.
                            AppSession.instance.cartCount = position;
                            AppSession.instance.attributeId = item.attributeId;
                            AppSession.instance.attributeInputType = item.inputType;
                            AppSession.instance.attributeName = item.attributeName;
                            AppSession.instance.attributeOptions = item.attributeValue;

                            AttributeBottomSheet bottomSheet = new AttributeBottomSheet();
                            bottomSheet.show(activity.getSupportFragmentManager(), "exampleBottomSheet");
                        }
                    }
                }
            });
        }

    }

    /**
     * Keeps the given list itself rather than a copy, so changes made to it elsewhere show once
     * the adapter is notified.
     */
    public AttributeAdapter2(Context context, ArrayList<AttributeItem> attributes) {
        this.context = context;
        this.attributes = attributes;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.single_attributes_card, parent, false);
        return new AttributeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AttributeItem item = attributes.get(position);
        AttributeViewHolder viewHolder = (AttributeViewHolder) holder;

        viewHolder.attributesText.setText(item.attributeName);
        viewHolder.inputTypeText.setText(item.inputType);

        // Row width is AppSession.instance.halfScreenWidth pixels, matching the card width used
        // elsewhere.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(AppSession.instance.halfScreenWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        viewHolder.attributesLayout.setLayoutParams(layoutParams);
        // Both selected-value views start hidden on every bind, so a recycled card does not keep
        // the colour swatch or value button of the attribute it showed before.
        viewHolder.colorLayout.setVisibility(View.GONE);
        viewHolder.swatchButton.setVisibility(View.GONE);

        // Only attributes listed in SingleProductActivity.attributeList2 count as chosen. Of
        // those, only the one equal to chosenAttributeName shows its value; the others show nothing
        // extra.
        if (SingleProductActivity.attributeList2.contains(item.attributeName)) {

            // Matching ignores case, so "size" and "Size" count as the same attribute.
            if (item.attributeName.equalsIgnoreCase(AppSession.instance.chosenAttributeName)) {
                viewHolder.selectPromptText.setVisibility(View.GONE);

                // Only an attribute named "Color", in any case, shows the colour swatch; every
                // other chosen attribute shows its value as text on the swatch button.
                if (AppSession.instance.chosenAttributeName.equalsIgnoreCase("Color")) {
                    viewHolder.colorLayout.setVisibility(View.VISIBLE);

                    // chosenAttributeValue holds the chosen value. It is used as a colour only if it
                    // contains "#"; otherwise the swatch is white.
                    boolean isColorCode = AppSession.instance.chosenAttributeValue.contains("#");
                    // The colour layout's background must be a LayerDrawable holding a
                    // GradientDrawable layer with id R.id.inner, or these casts fail.
                    LayerDrawable layerDrawable = (LayerDrawable) viewHolder.colorLayout.getBackground();
                    GradientDrawable gradientDrawable =
                            (GradientDrawable) layerDrawable.findDrawableByLayerId(R.id.inner);
                    // Color.parseColor throws IllegalArgumentException for a value that contains
                    // "#" but is not a valid colour code, such as "#12".
                    int color = isColorCode ? Color.parseColor(AppSession.instance.chosenAttributeValue) : Color.parseColor("#FFFFFF");
                    gradientDrawable.setColor(color);
                } else {
                    viewHolder.swatchButton.setVisibility(View.VISIBLE);
                    viewHolder.swatchButton.setText(AppSession.instance.chosenAttributeValue);
                }
            }

        } else {
            // For an attribute named "Size" this reads "Please select the Size", drawn in dark
            // red.
            viewHolder.selectPromptText.setText(StringUtils.newBuilder("Please select the ").append(item.attributeName).toString());
            viewHolder.selectPromptText.setTextColor(Color.parseColor("#B30303"));
            viewHolder.selectPromptText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return attributes.size();
    }

    public void setListener(AttributeListener listener) {
        this.listener = listener;
    }

    /**
     * Declares no methods; the adapter only keeps the reference and casts it to the activity.
     */
    public interface AttributeListener {

    }

}
