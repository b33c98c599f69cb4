package app.model;

/**
 * A "title::info" line of the product description (SpecificationAdapter).
 */
public class DescriptionItem {
    public String text;

    public DescriptionItem(String text) {
        this.text = text;
    }
}
