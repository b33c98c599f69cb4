package app.model;

/**
 * A colour of the filter screen (AttributeAdapter, ColourFilterAdapter3): name and colorName hold
 * the option name, hex its colour code.
 */
public class ColorOption2 {
    public String name;
    public String colorName;
    public String hex;

    public ColorOption2(String id, String name, String hex, String attributeName) {
        this.name = name;
        this.colorName = name;
        this.hex = hex;
    }
}
