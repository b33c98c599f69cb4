package app.model;

/**
 * A "qty" option of the filter screen (AttributeAdapter, FilterSizeAdapter2): label is the option
 * name shown on the button, name the option value.
 */
public class QtyOption {
    public String id;
    public String label;
    public String name;

    public QtyOption(String id, String name, String value, String attributeName) {
        this.id = id;
        this.label = name;
        this.name = value;
    }
}
