/*
 * Renders one filter card per Attribute, with its name and type labels and a nested RecyclerView
 * of the attribute's options. Each bind clears the nested list. It then picks a child adapter from
 * the type label and the attribute name, and parses the options JSONArray into SizeOption,
 * ColorOption2, DropdownOption or QtyOption objects. Every bind replaces the item lists and the
 * four child-adapter fields, which are shared across rows, so after scrolling they refer to the
 * row bound last rather than to any particular visible row.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.Syvelix.UserApp.R;

import app.model.Attribute;
import app.model.ColorOption2;
import app.model.DropdownOption;
import app.model.QtyOption;
import app.model.SizeOption;
import common.util.StringUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AttributeAdapter extends RecyclerView.Adapter {
    public Context context;
    public ArrayList<Attribute> attributes;
    public ArrayList<SizeOption> sizeItems;
    public ArrayList<ColorOption2> colorItems;
    public ArrayList<DropdownOption> dropdownItems;
    public ArrayList<QtyOption> qtyItems;
    /**
     * Child adapters from the most recent bind of each kind. A field keeps its old value when
     * later binds choose a different kind.
     */
    public SizeFilterAdapter sizeAdapter;
    public ColourFilterAdapter3 colorAdapter;
    public FilterSizeAdapter dropdownAdapter;
    public FilterSizeAdapter2 qtyAdapter;

    public AttributeAdapter(Context context, ArrayList<Attribute> attributes) {
        this.context = context;
        this.attributes = attributes;

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.attributes_filter_card, parent, false);

        // These lists are also replaced at the start of every bind, so each child adapter wraps
        // a list holding only its own row's options.
        sizeItems = new ArrayList<>();
        colorItems = new ArrayList<>();
        dropdownItems = new ArrayList<>();
        qtyItems = new ArrayList<>();

        return new AttributeHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        AttributeHolder h = (AttributeHolder) holder;
        Attribute attribute = attributes.get(position);

        String attributeId = attribute.id;
        String attributeType = attribute.type;
        String attributeName = attribute.name;
        JSONArray attrOptions = attribute.options;

        sizeItems = new ArrayList<>();
        colorItems = new ArrayList<>();
        dropdownItems = new ArrayList<>();
        qtyItems = new ArrayList<>();
        // Clearing the nested adapter first means a recycled card shows no stale options when this
        // row matches no branch, or when parsing throws before the new adapter is set.
        h.list.setAdapter(null);

        // The branch tests below read these labels back instead of the Attribute fields, so the
        // type and name text must be set before them.
        h.name.setText(attributeName);
        h.type.setText(attributeType);
        // Type matching goes through StringUtils.textEquals on the type label. A type other than
        // the three handled here leaves the list with no adapter and with whatever layout manager
        // it already had.
        if (StringUtils.textEquals(h.type, "Color Swatch")) {
            // Process attribute options for "Color Swatch"
            h.list.setHasFixedSize(true);
            h.list.setLayoutManager(new LinearLayoutManager(context));
            try {
                // Only a name equal to "Color", ignoring case, gets options. Any other Color
                // Swatch name leaves the list empty with a linear layout.
                if (h.name.getText().toString().equalsIgnoreCase("Color")) {
                    // Each option must carry attribute_option_id, attribute_option_name and
                    // attribute_option_value. A missing key makes getString throw JSONException;
                    // the catch logs it and setAdapter is never reached, so the row shows no
                    // options rather than a partial list. A null options array fails the same way
                    // through the catch of Exception.
                    for (int j = 0; j < attrOptions.length(); j++) {
                        JSONObject singleOptionObj = attrOptions.getJSONObject(j);
                        String optColor = singleOptionObj.getString("attribute_option_value");
                        String optName = singleOptionObj.getString("attribute_option_name");
                        String optId = singleOptionObj.getString("attribute_option_id");
                        colorItems.add(new ColorOption2(optId, optName, optColor, attribute.name));
                    }
                    colorAdapter = new ColourFilterAdapter3(context, colorItems);
                    h.list.setAdapter(colorAdapter);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (StringUtils.textEquals(h.type, "Text Swatch")) {
            // Process attribute options for "Text Swatch"
            try {
                // Four columns per grid row, so ten options fill three rows of 4, 4 and 2.
                GridLayoutManager layoutManager = new GridLayoutManager(context, 4);
                h.list.setLayoutManager(layoutManager);
                // The names "Size" and "size(numbers)" both build SizeOption items for
                // SizeFilterAdapter. Matching ignores case, so "SIZE" also takes this path. Any
                // other Text Swatch name falls through to FilterSizeAdapter with DropdownOption
                // items.
                if (h.name.getText().toString().equalsIgnoreCase("Size")) {
                    for (int j = 0; j < attrOptions.length(); j++) {
                        JSONObject singleOptionObj = attrOptions.getJSONObject(j);
                        String optValue = singleOptionObj.getString("attribute_option_value");
                        String optName = singleOptionObj.getString("attribute_option_name");
                        String optId = singleOptionObj.getString("attribute_option_id");
                        sizeItems.add(new SizeOption(optId, optName, optValue, attribute.name));
                    }
                    sizeAdapter = new SizeFilterAdapter(context, sizeItems);
                    h.list.setAdapter(sizeAdapter);
                } else if (h.name.getText().toString().equalsIgnoreCase("size(numbers)")) {
                    for (int j = 0; j < attrOptions.length(); j++) {
                        JSONObject singleOptionObj = attrOptions.getJSONObject(j);
                        String optValue = singleOptionObj.getString("attribute_option_value");
                        String optName = singleOptionObj.getString("attribute_option_name");
                        String optId = singleOptionObj.getString("attribute_option_id");
                        sizeItems.add(new SizeOption(optId, optName, optValue, attribute.name));
                    }
                    sizeAdapter = new SizeFilterAdapter(context, sizeItems);
                    h.list.setAdapter(sizeAdapter);
                } else {
                    for (int j = 0; j < attrOptions.length(); j++) {
                        JSONObject singleOptionObj = attrOptions.getJSONObject(j);
                        String optValue = singleOptionObj.getString("attribute_option_value");
                        String optName = singleOptionObj.getString("attribute_option_name");
                        String optId = singleOptionObj.getString("attribute_option_id");
                        dropdownItems.add(new DropdownOption(optId, optName, optValue, attribute.name));
                    }
                    dropdownAdapter = new FilterSizeAdapter(context, dropdownItems);
                    h.list.setAdapter(dropdownAdapter);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (StringUtils.textEquals(h.type, "Dropdown")) {
            // Process attribute options for "Dropdown"
            try {
                GridLayoutManager layoutManager1 = new GridLayoutManager(context, 4);
                h.list.setLayoutManager(layoutManager1);
                // A name of "qty" in any case builds QtyOption items for FilterSizeAdapter2. Other
                // Dropdown names use FilterSizeAdapter with DropdownOption items.
                if (h.name.getText().toString().equalsIgnoreCase("qty")) {
                    for (int k = 0; k < attrOptions.length(); k++) {
                        JSONObject singleOptionObj = attrOptions.getJSONObject(k);
                        String optValue = singleOptionObj.getString("attribute_option_value");
                        String optName = singleOptionObj.getString("attribute_option_name");
                        String optId = singleOptionObj.getString("attribute_option_id");
                        qtyItems.add(new QtyOption(optId, optName, optValue, attribute.name));
                    }
                    qtyAdapter = new FilterSizeAdapter2(context, qtyItems);
                    h.list.setAdapter(qtyAdapter);
                } else {
                    for (int j = 0; j < attrOptions.length(); j++) {
                        JSONObject singleOptionObj = attrOptions.getJSONObject(j);
                        String optValue = singleOptionObj.getString("attribute_option_value");
                        String optName = singleOptionObj.getString("attribute_option_name");
                        String optId = singleOptionObj.getString("attribute_option_id");
                        // The option's attribute name here comes from the name label, which was
                        // just set from attribute.name, so it carries the same text the other
                        // branches pass directly.
                        dropdownItems.add(new DropdownOption(optId, optName, optValue, h.name.getText().toString()));

                    }
                    dropdownAdapter = new FilterSizeAdapter(context, dropdownItems);
                    h.list.setAdapter(dropdownAdapter);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public int getItemCount() {
        return attributes.size();
    }

    /**
     * Holds the nested option list and the two labels. The type label (input_hide) carries the
     * attribute type that onBindViewHolder compares against.
     */
    public class AttributeHolder extends RecyclerView.ViewHolder {
        public RecyclerView list;
        public TextView name, type;

        public AttributeHolder(View itemView) {
            super(itemView);
            list = itemView.findViewById(R.id.filter_Recycle);
            name = itemView.findViewById(R.id.label);
            type = itemView.findViewById(R.id.input_hide);

        }

    }
}
