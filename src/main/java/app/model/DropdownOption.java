package app.model;

/**
 * A dropdown option of the filter screen (AttributeAdapter, FilterSizeAdapter).
 */
public class DropdownOption {
    public String id;
    public String name;
    public String value;

    public DropdownOption(String id, String name, String value, String attributeName) {
        this.id = id;
        this.name = name;
        this.value = value;
    }
}
