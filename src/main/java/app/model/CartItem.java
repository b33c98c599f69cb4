/*
 * Holds one cart row built from twenty-one constructor arguments, thirteen of which are kept.
 * Values stay strings except the in-cart count, which is an int, and the attributes array, which
 * is held by reference.
 */
package app.model;

import org.json.JSONArray;

/**
 * A row of the cart (CartActivity, CartAdapter). mainQuantity is the count in the cart and
 * cartQuantity the product's stock quantity; originalPrice is the discount amount taken off price.
 */
public class CartItem {
    public String parentId;
    public String productTypeId;
    public int mainQuantity;
    public String productId;
    public String name;
    public String price;
    public String originalPrice;
    public String offerStart;
    public String offerEnd;
    public String cartQuantity;
    public String stock;
    public String imageUrl;
    public JSONArray attributes;

    /**
     * parentTypeId, categoryId, advancePrice, weight, gstTaxId, description, attributeOptionName
     * and attributeType are accepted but not stored.
     */
    public CartItem(String cartParentId, String cartTypeId, int cartQty, String productId, String parentTypeId,
                    String categoryId, String productName, String price, String advancePrice, String discountPrice,
                    String fromDate, String toDate, String quantity, String stock, String weight, String gstTaxId,
                    String description, String attributeOptionName, String attributeType, String imageUrl,
                    JSONArray attributes) {
        this.parentId = cartParentId;
        this.productTypeId = cartTypeId;
        this.mainQuantity = cartQty;
        this.productId = productId;
        this.name = productName;
        this.price = price;
        // This takes discountPrice, not price: with price "500" and discountPrice "50",
        // originalPrice holds "50".
        this.originalPrice = discountPrice;
        this.offerStart = fromDate;
        this.offerEnd = toDate;
        // The quantity argument lands here, while cartQty went into mainQuantity above.
        this.cartQuantity = quantity;
        this.stock = stock;
        this.imageUrl = imageUrl;
        this.attributes = attributes;
    }
}
