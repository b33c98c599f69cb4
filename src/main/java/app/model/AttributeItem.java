/*
 * Pairs an attribute's id, name and input type with its values. The JSONArray is stored by
 * reference, not copied, so later edits to the array passed in show through attributeValue.
 */
package app.model;

import org.json.JSONArray;

/**
 * An attribute of the product page (SingleProductActivity.attributeItems2, AttributeAdapter2).
 */
public class AttributeItem {
    public String attributeId;
    public String attributeName;
    public String inputType;
    public JSONArray attributeValue;

    public AttributeItem(String attributeId, String attributeName, String inputType, JSONArray attributeValue) {
        this.attributeId = attributeId;
        this.attributeName = attributeName;
        this.inputType = inputType;
        this.attributeValue = attributeValue;
    }
}
