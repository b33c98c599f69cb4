package app.model;

/**
 * A text swatch of the product attribute sheet (AttributeBottomSheet, TextSwatchAdapter): label is
 * the attribute name, name the option name and value the option value.
 */
public class SwatchItem {
    public String label;
    public String name;
    public String value;

    public SwatchItem(String label, String id, String name, String value) {
        this.label = label;
        this.name = name;
        this.value = value;
    }
}
