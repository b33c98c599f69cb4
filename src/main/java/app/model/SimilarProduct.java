package app.model;

/**
 * A product of the similar-products list (HomeFragment, ViewallActivity, TrendingAdapter2). id and
 * productId both hold the product id; wishlistFlag holds the product type id, which the heart
 * listeners test for "1".
 */
public class SimilarProduct {
    public String id;
    public String productId;
    public String name;
    public String price;
    public String discount;
    public String startDate;
    public String endDate;
    public String wishlistFlag;
    public String imageUrl;
    public String inStock;
    public String productTypeId;

    public SimilarProduct(String id, String categoryId, String description, String toDate, String fromDate,
                          String advancePrice, String discountPrice, String imageUrl, String productName,
                          String price, String productTypeId, String stock) {
        this.id = id;
        this.productId = id;
        this.name = productName;
        this.price = price;
        this.discount = discountPrice;
        this.startDate = fromDate;
        this.endDate = toDate;
        this.wishlistFlag = productTypeId;
        this.imageUrl = imageUrl;
        this.inStock = stock;
        this.productTypeId = productTypeId;
    }
}
