/*
 * Presents the options of one product attribute and passes the user's pick to the host activity.
 * onCreateView copies the options, name, input type, id and position out of AppSession, then turns
 * on one layout. That is a spinner for "Dropdown" and a five-column colour grid for "Color
 * Swatch". For "Text Swatch" it is a three-column size grid when the name is "Size" or
 * "size(numbers)" and a three-column weight grid otherwise. Swatch adapters call back into this
 * sheet, which forwards to the AttributeSelectionListener taken in onAttach; spinner picks go
 * through SpinnerItemListener. Earlier picks sit in static fields that resetSelections sets back
 * to "null".
 */
package app.ui.category;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.Syvelix.UserApp.R;

import app.adapter.ColourSwatchAdapter;
import app.adapter.SwatchAdapter;
import app.adapter.TextSwatchAdapter;
import app.model.ColorOption;
import app.model.DropdownOption2;
import app.model.SwatchItem;
import app.model.SwatchItem2;
import app.state.AppSession;
import app.ui.dialog.LoadingDialog;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Bottom sheet for one product attribute. It shows a dropdown, colour swatches or text swatches
 * depending on the attribute type. Its inputs are read from AppSession fields in onCreateView.
 */
public class AttributeBottomSheet extends BottomSheetDialogFragment implements ColourSwatchAdapter.ColourSwatchListener, TextSwatchAdapter.SwatchActionListener, SwatchAdapter.SwatchListener {

    /**
     * Kept so showTextSwatch and showTextWeightSwatch can look up their views after onCreateView
     * has inflated the layout.
     */
    public View view;

    /**
     * The activity hosting the sheet must implement this; onAttach casts its context and throws
     * otherwise.
     */
    public interface AttributeSelectionListener {
        void onDropdownSelected(String value, String attributeType, String attributeName, int position);

        void onColorSelected(String value, String name, String attributeName, int position);

        /**
         * Only the weight callback carries an id besides name and value.
         */
        void onSwatchSelected(String weightName, String weightValues, String weightId, String attributeName, int position);

        void onTextSwatchSelected(String value, String name, String attributeName, int position);
    }

    /**
     * Set in onAttach, so every callback below needs the sheet to be attached.
     */
    public AttributeSelectionListener listener;
    public LinearLayout dropdownLayout, colorSwatchLayout, textWeightSwatchLayout, textSwatchLayout;
    public RecyclerView colorSwatchRecycler, textWeightSwatchRecycler;
    public ColourSwatchAdapter colorAdapter;
    public TextSwatchAdapter textAdapter;
    public SwatchAdapter textWeightAdapter;
    public RecyclerView textSwatchRecycler;
    public Spinner dropdownSpinner;
    public ArrayList<String> dropdownLabels;
    public ArrayList<ColorOption> colorOptions;
    public ArrayList<DropdownOption2> dropdownOptions;
    public ArrayList<SwatchItem> textOptions;
    public ArrayList<SwatchItem2> textWeightOptions;
    /**
     * Each list gets one entry per option, every entry holding the total option count; e.g. four
     * options give [4, 4, 4, 4].
     */
    public ArrayList<Integer> colorPositions, textPositions, textWeightPositions;
    public JSONArray attributeOptions;
    public String attributeName, attributeType;
    /**
     * Static, so choices outlive one sheet and seed the next one's adapters. The string "null",
     * not a Java null, means nothing is chosen.
     */
    public static String selectedDropdownValue = "null", selectedColorValue = "null", selectedColorName = "null", selectedSizeValue = "null", selectedSizeName = "null", selectedWeightValue = "null", selectedWeightName = "null", selectedAttributeName = "null", selectedTextValue = "null";
    /**
     * Static copy of AppSession.instance.cartCount taken in onCreateView and handed back through
     * onDropdownSelected.
     */
    public static int selectedAttributePosition;
    public LoadingDialog lodingDialog;

    //reset all stored selections to "null"
    public static void resetSelections() {
        selectedColorValue = "null";
        selectedColorName = "null";
        selectedSizeValue = "null";
        selectedSizeName = "null";
        selectedWeightValue = "null";
        selectedWeightName = "null";
        selectedDropdownValue = "null";
        selectedTextValue = "null";
        // The guard skips a null session array, leaving it as is.
        if (AppSession.instance.attributeOptions != null && AppSession.instance.attributeOptions.length() > 0) {
            // Removal runs from the last index down. Each remove shifts later items left, so
            // counting up would skip every second one. onCreateView keeps this same array as
            // attributeOptions, so it is emptied in place for an open sheet too.
            for (int k = AppSession.instance.attributeOptions.length() - 1; k >= 0; k--)
                AppSession.instance.attributeOptions.remove(k);
        }
        // selectedAttributeName and selectedAttributePosition are not reset here; they keep their
        // values until the next onCreateView overwrites them.
        AppSession.instance.attributeName = "null";
        AppSession.instance.attributeInputType = "null";
        AppSession.instance.attributeId = "null";
        AppSession.instance.cartCount = 0;
        AppSession.instance.chosenAttributeName = "null";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_bottom_sheet_dialog, container, false);
        // attributeId carries the selected attribute, and cartCount its position.
        // resetSelections sets them back to "null" and 0.
        attributeOptions = AppSession.instance.attributeOptions;
        attributeName = AppSession.instance.attributeName;//attributeName
        attributeType = AppSession.instance.attributeInputType;//attributeType
        selectedAttributeName = AppSession.instance.attributeId;
        selectedAttributePosition = AppSession.instance.cartCount;

        lodingDialog = new LoadingDialog(getActivity());
        lodingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // attributeType must be non-null for equalsIgnoreCase. A type matching none of the three
        // branches makes no layout visible here and returns the bare view.
        if (attributeType.equalsIgnoreCase("Dropdown")) {
            showProgress();

            dropdownSpinner = view.findViewById(R.id.spinner_dropdown);
            dropdownLayout = view.findViewById(R.id.dropdown_layout);
            dropdownLabels = new ArrayList<>();
            dropdownOptions = new ArrayList<>();
            dropdownLayout.setVisibility(View.VISIBLE);
            // The prompt takes spinner index 0, so option i shows at index i + 1; e.g. attribute
            // "Size" starts with "Select the Size".
            dropdownLabels.add("Select the " + attributeName);// add first value in the spinner
            try {
                for (int i = 0; i < attributeOptions.length(); i++) {
                    JSONObject object = attributeOptions.getJSONObject(i);
                    DropdownOption2 dropdowmOption = new DropdownOption2();
                    // getString throws on a missing key, which jumps to the catch and stops adding
                    // labels.
                    object.getString("attribute_option_id");
                    object.getString("attribute_option_name");
                    object.getString("attribute_option_value");
                    dropdownOptions.add(dropdowmOption);
                    //Add option label to the spinner list
                    dropdownLabels.add(object.getString("attribute_option_name"));
                }
                ArrayAdapter<String> dropdownAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_dropdown_item, dropdownLabels);
                dropdownSpinner.setAdapter(dropdownAdapter);
                // An earlier label from the session is looked up by its text; getPosition gives -1
                // for a label not in the list.
                if (!AppSession.instance.dropdownValue.equals("null")) {
                    String savedValue = AppSession.instance.dropdownValue;
                    if (savedValue != null) {
                        int spinnerPosition = dropdownAdapter.getPosition(savedValue);
                        dropdownSpinner.setSelection(spinnerPosition);
                    }
                }
                hideProgress();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Attached only after the adapter and any restored selection are set, so the listener
            // reads a filled spinner.
            dropdownSpinner.setOnItemSelectedListener(new SpinnerItemListener(AttributeBottomSheet.this));
        } else if (attributeType.equalsIgnoreCase("Color Swatch")) {
            showProgress();
            colorSwatchLayout = view.findViewById(R.id.Color_Swatch_layout);
            colorSwatchRecycler = view.findViewById(R.id.colour_swatch_recycle);
            // Five colour swatches per row.
            GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 5);
            colorSwatchRecycler.setLayoutManager(layoutManager);
            colorOptions = new ArrayList<>();
            colorPositions = new ArrayList<>();
            colorSwatchLayout.setVisibility(View.VISIBLE);
            try {
                for (int i = 0; i < attributeOptions.length(); i++) {
                    colorPositions.add(attributeOptions.length());
                    JSONObject object = attributeOptions.getJSONObject(i);
                    String id = object.getString("attribute_option_id");
                    String name = object.getString("attribute_option_name");
                    String value = object.getString("attribute_option_value");
                    // getString throws on a missing key and the catch ends the loop, leaving the
                    // adapter unset.
                    colorOptions.add(new ColorOption(id, name, value));
                }
                colorAdapter = new ColourSwatchAdapter(getActivity(), colorOptions, colorPositions);
                // The sheet is the adapter's listener, so a tap reaches onColorSelected below.
                colorAdapter.listener = this;
                colorSwatchRecycler.setAdapter(colorAdapter);
                // Handed the remembered colour name and value after the adapter is attached; both
                // are "null" when nothing was chosen.
                colorAdapter.updateSelectedColour(selectedColorName, selectedColorValue);
                hideProgress();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (attributeType.equalsIgnoreCase("Text Swatch")) {
            // Names are matched ignoring case. Any other text attribute is shown as a weight
            // swatch, with its name first stored in selectedTextValue.
            if (attributeName.equalsIgnoreCase("Size")) {
                showTextSwatch("Size");
            } else if (attributeName.equalsIgnoreCase("size(numbers)")) {
                showTextSwatch("size(numbers)");
            } else {
                // selectedTextValue holds the attribute name here, not a chosen option.
                selectedTextValue = attributeName;
                showTextWeightSwatch();
            }
        }
        return view;
    }


    /**
     * name is stored in every SwatchItem, so each item carries "Size" or "size(numbers)" as passed
     * from onCreateView.
     */
    public final void showTextSwatch(String name) {
        showProgress();
        textSwatchLayout = view.findViewById(R.id.Text_Swatch_layout);
        textSwatchRecycler = view.findViewById(R.id.Text_swatch_recycle);
        // Three size chips per row.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
        textSwatchRecycler.setLayoutManager(layoutManager);
        textOptions = new ArrayList<>();
        textPositions = new ArrayList<>();
        textSwatchLayout.setVisibility(View.VISIBLE);
        try {
            for (int i = 0; i < attributeOptions.length(); i++) {
                textPositions.add(attributeOptions.length());
                JSONObject object = attributeOptions.getJSONObject(i);
                String attribute_option_id = object.getString("attribute_option_id");
                String attribute_option_name = object.getString("attribute_option_name");
                String attribute_option_value = object.getString("attribute_option_value");
                // Options are added in array order, so the grid follows the order of the session
                // array.
                textOptions.add(new SwatchItem(name, attribute_option_id, attribute_option_name, attribute_option_value));
            }
            textAdapter = new TextSwatchAdapter(getActivity(), textOptions, textPositions);
            textAdapter.listener = this;
            textSwatchRecycler.setAdapter(textAdapter);
            // The remembered size name and value are passed to the adapter once it is attached.
            textAdapter.setSelectedText(selectedSizeName, selectedSizeValue);
            hideProgress();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * SwatchItem2 is built from id, name and value only, so this method takes no name argument.
     */
    public final void showTextWeightSwatch() {
        showProgress();
        Log.e("OMG", "Call_text_weight = " +
                "weight_name = " + selectedWeightName + " , weight_values = " + selectedWeightValue);
        textWeightSwatchLayout = view.findViewById(R.id.Text_weight_Swatch_layout);
        textWeightSwatchRecycler = view.findViewById(R.id.Text_weight_swatch_recycle);
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
        textWeightSwatchRecycler.setLayoutManager(layoutManager);
        textWeightOptions = new ArrayList<>();
        textWeightPositions = new ArrayList<>();
        textWeightSwatchLayout.setVisibility(View.VISIBLE);
        try {
            for (int i = 0; i < attributeOptions.length(); i++) {
                textWeightPositions.add(attributeOptions.length());
                JSONObject object = attributeOptions.getJSONObject(i);
                String id = object.getString("attribute_option_id");
                String name = object.getString("attribute_option_name");
                String value = object.getString("attribute_option_value");
                textWeightOptions.add(new SwatchItem2(id, name, value));
            }
            textWeightAdapter = new SwatchAdapter(getActivity(), textWeightOptions, textWeightPositions);
            // This adapter's listener field is swatchListener, not listener; taps reach
            // onSwatchAction below.
            textWeightAdapter.swatchListener = this;
            textWeightSwatchRecycler.setAdapter(textWeightAdapter);
            // Restores from selectedWeightName and selectedWeightValue, the same values logged
            // above.
            textWeightAdapter.updateColour(selectedWeightName, selectedWeightValue);
            hideProgress();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Changes the dialog only while it is showing, so extra calls do nothing.
     */
    public final void hideProgress() {
        if (lodingDialog.isShowing()) {
            lodingDialog.dismiss();
        }
    }

    /**
     * Shows only when hidden, so repeated calls from the branches never stack a second show.
     */
    public final void showProgress() {
        if (!lodingDialog.isShowing()) {
            lodingDialog.show();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The cast fails for a host that does not implement AttributeSelectionListener; the
            // rethrown message names BottomSheetListener.
            listener = (AttributeSelectionListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement BottomSheetListener");
        }
    }



    @Override
    public void onColorSelected(String value, String name, String attributeName, int position) {
        // Each swatch callback forwards to the host listener first, then closes the sheet.
        listener.onColorSelected(value, name, attributeName, position);
        dismiss();
    }

    @Override
    public void onSwatchAction(String weightName, String weightValues, String weightId, String attributeName, int position) {
        listener.onSwatchSelected(weightName, weightValues, weightId, attributeName, position);
        dismiss();
    }

    @Override
    public void onTextSwatchAction(String value, String name, String attributeName, int position) {
        listener.onTextSwatchSelected(value, name, attributeName, position);
        dismiss();
    }

    //Closes the bottom sheet once a dropdown value has been chosen
    public void dismissSheet() {
        dismiss();
    }
}
