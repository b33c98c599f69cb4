package app.model;

/**
 * A product of the top-picks list (HomeFragment, ViewallActivity, TopPickAdapter). id, saleId and
 * productId all hold the product id; likedUsers holds the product type id, which the heart
 * listeners test for "1".
 */
public class HighlyPurchasedProduct {
    public String id;
    public String saleId;
    public String productId;
    public String name;
    public String price;
    public String discount;
    public String offerStart;
    public String offerEnd;
    public String likedUsers;
    public String image;
    public String inStock;
    public String productTypeId;

    public HighlyPurchasedProduct(String id, String categoryId, String description, String toDate, String fromDate,
                                  String advancePrice, String discountPrice, String imageUrl, String productName,
                                  String price, String productTypeId, String stock) {
        this.id = id;
        this.saleId = id;
        this.productId = id;
        this.name = productName;
        this.price = price;
        this.discount = discountPrice;
        this.offerStart = fromDate;
        this.offerEnd = toDate;
        this.likedUsers = productTypeId;
        this.image = imageUrl;
        this.inStock = stock;
        this.productTypeId = productTypeId;
    }
}
