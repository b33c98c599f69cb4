package app.model;

import org.json.JSONArray;

/**
 * A filter attribute (MainFilterActivity, AttributeAdapter): name is its label ("Color", "Size",
 * ...), type its input kind ("Color Swatch", "Text Swatch", "Dropdown") and options its values.
 */
public class Attribute {
    public String id;
    public String name;
    public String type;
    public JSONArray options;

    public Attribute(String id, String label, String code, String input, JSONArray values) {
        this.id = id;
        this.name = label;
        this.type = input;
        this.options = values;
    }
}
