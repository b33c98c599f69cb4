package app.model;

/**
 * A product of the trending-collection list (HomeFragment, ViewallActivity,
 * TrendingCollectionAdapter). id and productId both hold the product id; wishlisted holds the
 * product type id, which the heart listeners test for "1".
 */
public class TrendingProduct {
    public String id;
    public String productId;
    public String name;
    public String price;
    public String discount;
    public String startDate;
    public String endDate;
    public String wishlisted;
    public String imageUrl;
    public String stockStatus;
    public String productTypeId;

    public TrendingProduct(String id, String categoryId, String description, String toDate, String fromDate,
                           String advancePrice, String discountPrice, String imageUrl, String productName,
                           String price, String productTypeId, String stock) {
        this.id = id;
        this.productId = id;
        this.name = productName;
        this.price = price;
        this.discount = discountPrice;
        this.startDate = fromDate;
        this.endDate = toDate;
        this.wishlisted = productTypeId;
        this.imageUrl = imageUrl;
        this.stockStatus = stock;
        this.productTypeId = productTypeId;
    }
}
