package app.model;

import org.json.JSONArray;

/**
 * A row of the order summary (OrderSummeryActivity, StockSummaryAdapter). mainQuantity is the count
 * ordered and quantity the same count as text, which the row's +/- listeners rewrite;
 * cartQuantity is the product's stock quantity and offerPrice the discount amount taken off price.
 */
public class CartItem3 {
    public int mainQuantity;
    public String productId;
    public String productName;
    public String price;
    public String offerPrice;
    public String offerStartDate;
    public String offerEndDate;
    public String cartQuantity;
    public String stock;
    public String imageUrl;
    public JSONArray attributes;
    public String quantity;
    public String countText;

    public CartItem3(String parentId, String productTypeId, int mainQuantity, String productId, String typeId,
                     String categoryId, String productName, String price, String advancePrice, String discountPrice,
                     String fromDate, String toDate, String quantity, String stock, String weight, String url,
                     String gstTaxId, String shortDescription, String description, String attributeOptionName,
                     String attributeType, String imageUrl, String flag, JSONArray attributes) {
        this.mainQuantity = mainQuantity;
        this.productId = productId;
        this.productName = productName;
        this.price = price;
        this.offerPrice = discountPrice;
        this.offerStartDate = fromDate;
        this.offerEndDate = toDate;
        this.cartQuantity = quantity;
        this.stock = stock;
        this.imageUrl = imageUrl;
        this.attributes = attributes;
        this.quantity = String.valueOf(mainQuantity);
    }

    public String getProductId() {
        return productId;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }
}
