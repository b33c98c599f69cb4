package app.model;

import org.json.JSONArray;

/**
 * An item of one order (OrderDetailActivity, OrderDetailAdapter). offerPrice is the price and
 * discount the amount taken off it; deliveryDate is the delivery date and orderDate the expected
 * delivery date; status is the order status.
 */
public class OrderItem2 {
    public String orderId;
    public String name;
    public String offerPrice;
    public String discount;
    public String quantity;
    public String imageUrl;
    public String productId;
    public JSONArray attributes;
    public String deliveryDate;
    public String status;
    public String orderDate;

    public OrderItem2(String itemId, String orderId, String productName, String sku, String price,
                      String discountPrice, String quantity, String imageUrl, String productId,
                      JSONArray attributes, String deliveryDate, String orderStatusId,
                      String expectedDeliveryDate, String categoryId) {
        this.orderId = orderId;
        this.name = productName;
        this.offerPrice = price;
        this.discount = discountPrice;
        this.quantity = quantity;
        this.imageUrl = imageUrl;
        this.productId = productId;
        this.attributes = attributes;
        this.deliveryDate = deliveryDate;
        this.status = orderStatusId;
        this.orderDate = expectedDeliveryDate;
    }
}
