package app.model;

/**
 * A product on offer (OffersFragment, OfferActivity, OfferAdapter, OfferCardAdapter). id and
 * productId both hold the product id; discount and offerValue the amount taken off price;
 * productType, productTypeId and itemType the product type id; stock and stockStatus the stock
 * flag.
 */
public class OfferItem {
    public String id;
    public String productId;
    public String endDate;
    public String startDate;
    public String discount;
    public String offerValue;
    public String imageUrl;
    public String name;
    public String price;
    public String productType;
    public String productTypeId;
    public String itemType;
    public String stock;
    public String stockStatus;

    public OfferItem(String productId, String categoryId, String description, String toDate, String fromDate,
                     String advancePrice, String discountPrice, String imageUrl, String productName,
                     String price, String productTypeId, String stock) {
        this.id = productId;
        this.productId = productId;
        this.endDate = toDate;
        this.startDate = fromDate;
        this.discount = discountPrice;
        this.offerValue = discountPrice;
        this.imageUrl = imageUrl;
        this.name = productName;
        this.price = price;
        this.productType = productTypeId;
        this.productTypeId = productTypeId;
        this.itemType = productTypeId;
        this.stock = stock;
        this.stockStatus = stock;
    }
}
