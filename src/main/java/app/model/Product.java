/*
 * Holds a product listed in one category, keeping eight of the constructor's twenty-three
 * arguments as strings. The rest, including quantity, stock and the attributes array, are ignored.
 */
package app.model;

import org.json.JSONArray;

/**
 * A product of a single category (SingleCategoriesActivity, DealAdapter). originalPrice is the
 * price and offerPrice the discount amount taken off it.
 */
public class Product {
    public String id;
    public String endDate;
    public String startDate;
    public String offerPrice;
    public String imageUrl;
    public String name;
    public String originalPrice;
    public String productTypeId;

    /**
     * toDate comes before fromDate in the argument list; toDate is stored as endDate and fromDate
     * as startDate, so swapping them at a call site would invert the offer window.
     */
    public Product(String id, String categoryId, String description, String toDate, String fromDate,
                   String advancePrice, String discountPrice, String imageUrl, String productName, String price,
                   String productTypeId, String sku, String quantity, String weight, String stock, String gstTaxId,
                   String status, String attributeOptionName, String shortDescription, String attributeType,
                   JSONArray attributes, String video, String discountPercentage) {
        this.id = id;
        this.endDate = toDate;
        this.startDate = fromDate;
        this.offerPrice = discountPrice;
        this.imageUrl = imageUrl;
        this.name = productName;
        this.originalPrice = price;
        this.productTypeId = productTypeId;
    }
}
