package app.model;

/**
 * A weight swatch of the product attribute sheet (AttributeBottomSheet, SwatchAdapter).
 */
public class SwatchItem2 {
    public String id;
    public String name;
    public String value;

    public SwatchItem2(String id, String name, String value) {
        this.id = id;
        this.name = name;
        this.value = value;
    }
}
