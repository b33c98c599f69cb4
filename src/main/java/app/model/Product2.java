package app.model;

/**
 * A product of the trending list (ViewallActivity, TrendingAdapter). status holds the product type
 * id, which the heart listeners test for "1".
 */
public class Product2 {
    public String id;
    public String name;
    public String price;
    public String discount;
    public String startDate;
    public String endDate;
    public String status;
    public String imageUrl;
    public String stock;
    public String productTypeId;

    public Product2(String id, String categoryId, String description, String toDate, String fromDate,
                    String advancePrice, String discountPrice, String imageUrl, String productName,
                    String price, String productTypeId, String stock) {
        this.id = id;
        this.name = productName;
        this.price = price;
        this.discount = discountPrice;
        this.startDate = fromDate;
        this.endDate = toDate;
        this.status = productTypeId;
        this.imageUrl = imageUrl;
        this.stock = stock;
        this.productTypeId = productTypeId;
    }
}
