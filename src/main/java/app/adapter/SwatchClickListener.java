/*
 * Handles a tap on one text swatch by marking that swatch alone as selected in the adapter's flag
 * list. When the adapter's listener is an AttributeBottomSheet whose text swatch layout is
 * showing, it also stores the chosen option in the sheet's static fields, reports it through the
 * sheet's listener and dismisses the sheet. notifyDataSetChanged then rebinds every row, so only
 * the tapped one shows its highlight.
 */
package app.adapter;

import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.model.SwatchItem;
import app.ui.category.AttributeBottomSheet;

public class SwatchClickListener implements View.OnClickListener {

    public final TextSwatchAdapter adapter;
    public final int position;
    public final TextSwatchAdapter.SwatchViewHolder holder;

    public SwatchClickListener(TextSwatchAdapter adapter, int position, TextSwatchAdapter.SwatchViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // The shared static text selection is reset on every tap, before the new choice is stored
        // on the sheet.
        TextSwatchAdapter.selectedText = "null";
        for (int i=0;i<adapter.selectedFlags.size();i++){
            // position was captured at bind time, but the option looked up below uses the holder's
            // current position.
            if(i == position){
                adapter.selectedFlags.set(i, 1);
                if (adapter.listener != null) {
                    int pos = holder.getAdapterPosition();
                    if (pos != RecyclerView.NO_POSITION) {
                        // The adapter's listener must be an AttributeBottomSheet, and its
                        // textOptions must line up index for index with the adapter rows.
                        AttributeBottomSheet attributeBottomSheet = (AttributeBottomSheet) adapter.listener;
                        SwatchItem item = attributeBottomSheet.textOptions.get(pos);
                        AttributeBottomSheet.selectedSizeValue = item.value;
                        AttributeBottomSheet.selectedSizeName = item.name;
                        String value = item.label;

                        Log.e("OMG","Text_values = "+AttributeBottomSheet.selectedSizeValue+" , Text_name = "+AttributeBottomSheet.selectedSizeName+" , label = "+value);
                        // If the text swatch layout is hidden or the option's name is the text
                        // "null", nothing is reported and the sheet stays open.
                        if(attributeBottomSheet.textSwatchLayout.getVisibility() == View.VISIBLE && !AttributeBottomSheet.selectedSizeName.equals("null")){
                            attributeBottomSheet.listener.onSwatchSelected(value,
                                    AttributeBottomSheet.selectedSizeValue,
                                    AttributeBottomSheet.selectedSizeName,
                                    AttributeBottomSheet.selectedAttributeName,
                                    AttributeBottomSheet.selectedAttributePosition);
                            Log.e("OMG", "dismiss");
                            attributeBottomSheet.dismissSheet();
                        }
                    }
                }
               } else{
                adapter.selectedFlags.set(i,0);
            }
            }
        adapter.notifyDataSetChanged();
    }
}
