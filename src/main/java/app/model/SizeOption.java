package app.model;

/**
 * A size option of the filter screen (AttributeAdapter, SizeFilterAdapter): type is the attribute
 * name ("Size" or "size(numbers)"); name and sizeValue hold the option name, value and
 * attributeName the option value.
 */
public class SizeOption {
    public String name;
    public String sizeValue;
    public String value;
    public String attributeName;
    public String type;

    public SizeOption(String id, String name, String value, String attributeName) {
        this.name = name;
        this.sizeValue = name;
        this.value = value;
        this.attributeName = value;
        this.type = attributeName;
    }
}
