package app.model;

/**
 * A product of the most-ordered list (HomeFragment, ViewallActivity, MostOrderedAdapter). id and
 * productId both hold the product id; mrp is the price and stockQty the discount amount; offeredTo
 * is the offer start and offeredFrom its end; wishlist holds the product type id.
 */
public class MostViewedProduct {
    public String id;
    public String productId;
    public String name;
    public String mrp;
    public String stockQty;
    public String offeredTo;
    public String offeredFrom;
    public String wishlist;
    public String image;
    public String outOfStockStatus;
    public String productTypeId;

    public MostViewedProduct(String id, String categoryId, String description, String toDate, String fromDate,
                             String advancePrice, String discountPrice, String imageUrl, String productName,
                             String price, String productTypeId, String stock) {
        this.id = id;
        this.productId = id;
        this.name = productName;
        this.mrp = price;
        this.stockQty = discountPrice;
        this.offeredTo = fromDate;
        this.offeredFrom = toDate;
        this.wishlist = productTypeId;
        this.image = imageUrl;
        this.outOfStockStatus = stock;
        this.productTypeId = productTypeId;
    }
}
