package app.model;

/**
 * A colour swatch of the product attribute sheet (AttributeBottomSheet, ColourSwatchAdapter).
 */
public class ColorOption {
    public String colorName;
    public String colorValue;

    public ColorOption(String id, String name, String value) {
        this.colorName = name;
        this.colorValue = value;
    }
}
