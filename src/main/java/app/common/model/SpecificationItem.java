package app.common.model;

/**
 * A "key::value" line of the product specification (SpecificationAdapter2).
 */
public class SpecificationItem {
    public String value;

    public SpecificationItem(String value) {
        this.value = value;
    }
}
