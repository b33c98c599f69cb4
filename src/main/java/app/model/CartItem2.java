package app.model;

import org.json.JSONArray;

/**
 * A row of the wishlist (WishlistFragment, NWishlistActivity, WishlistAdapter). quantity is the
 * product's stock quantity and cartQuantity the count picked on the row; originalPrice is the
 * price and discountPrice the amount taken off it.
 */
public class CartItem2 {
    public String parentId;
    public String productId;
    public String productTypeId;
    public String name;
    public String originalPrice;
    public String discountPrice;
    public String startDate;
    public String endDate;
    public String quantity;
    public String cartQuantity;
    public String stockStatus;
    public String imageUrl;
    public JSONArray attributes;

    public CartItem2(String entryTypeId, String parentId, String id, String productTypeId, String categoryId,
                     String productName, String price, String advancePrice, String discountPrice, String fromDate,
                     String toDate, String quantity, String stock, String weight, String gstTaxId,
                     String description, String attributeOptionName, String attributeType, String imageUrl,
                     String cartQuantity, JSONArray attributes) {
        this.parentId = parentId;
        this.productId = id;
        this.productTypeId = productTypeId;
        this.name = productName;
        this.originalPrice = price;
        this.discountPrice = discountPrice;
        this.startDate = fromDate;
        this.endDate = toDate;
        this.quantity = quantity;
        this.cartQuantity = cartQuantity;
        this.stockStatus = stock;
        this.imageUrl = imageUrl;
        this.attributes = attributes;
    }
}
