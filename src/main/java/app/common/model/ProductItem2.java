/*
 * Keeps just the id and the product name of a search suggestion out of fourteen constructor
 * arguments.
 */
package app.common.model;

/**
 * A search suggestion (SearchActivity, ProductSearchAdapter).
 */
public class ProductItem2 {
    public String id;
    public String name;

    /**
     * productName, the ninth argument, becomes name; every argument other than id and productName
     * is dropped.
     */
    public ProductItem2(String id, String categoryId, String description, String toDate, String fromDate,
                        String advancePrice, String discountPrice, String imageUrl, String productName,
                        String price, String productTypeId, String video, String discountPercent, String stock) {
        this.id = id;
        this.name = productName;
    }
}
