package app.model;

import org.json.JSONArray;

/**
 * An order of My Orders (MyOrder_Activity, OrderAdapter). productId is the first item's parent
 * product id; deliveryDate is the expected delivery date and deliveredDate the delivery date;
 * status is the order status; products are the order's items.
 */
public class OrderItem {
    public String imageUrl;
    public String productName;
    public String productId;
    public String invoiceId;
    public String orderId;
    public String deliveryDate;
    public String deliveredDate;
    public String status;
    public JSONArray products;

    public OrderItem(String imageUrl, String productName, String parentId, String invoiceId, String couponCodeId,
                     String id, String basePrice, String price, String shippingPrice, String shippingPriceDetected,
                     String taxAmount, String grandTotal, String currencyCode, String cancelled, String refund,
                     String refundAmount, String paymentMethodId, String transactionId, String expectedDeliveryDate,
                     String deliveryDate, String createdAt, String flag, String firstName, String lastName,
                     String email, String mobileNumber, String alternateMobileNumber, String address1,
                     String address2, String cityId, String districtId, String stateId, String countryId,
                     String postalCode, String landmark, String type, String latitude, String longitude,
                     String orderStatusId, String comments, JSONArray items) {
        this.imageUrl = imageUrl;
        this.productName = productName;
        this.productId = parentId;
        this.invoiceId = invoiceId;
        this.orderId = id;
        this.deliveryDate = expectedDeliveryDate;
        this.deliveredDate = deliveryDate;
        this.status = orderStatusId;
        this.products = items;
    }
}
