package app.model;

/**
 * A product card of the category listings and of search (CategoriesFragment, SortingBottomSheet,
 * SearchActivity, ProductCardAdapter). id and productId both hold the product id; wishlistKey holds
 * the product type id, which the heart listeners test for "1".
 */
public class ProductItem {
    public String id;
    public String productId;
    public String endDate;
    public String startDate;
    public String discount;
    public String imageUrl;
    public String name;
    public String price;
    public String productTypeId;
    public String wishlistKey;
    public String stockStatus;

    public ProductItem(String id, String categoryId, String description, String toDate, String fromDate,
                       String advancePrice, String discountPrice, String imageUrl, String productName,
                       String price, String productTypeId, String video, String discountPercent, String stock) {
        this.id = id;
        this.productId = id;
        this.endDate = toDate;
        this.startDate = fromDate;
        this.discount = discountPrice;
        this.imageUrl = imageUrl;
        this.name = productName;
        this.price = price;
        this.productTypeId = productTypeId;
        this.wishlistKey = productTypeId;
        this.stockStatus = stock;
    }
}
