/*
 * Holds one coupon as plain strings copied from the constructor's arguments, with no parsing or
 * checks; callers read and may overwrite the public fields directly.
 */
package app.common.model;

/**
 * A coupon of the coupon screen (Offer_coupen_Activity, OfferCouponAdapter): amount is its value,
 * category its categories.
 */
public class CouponOffer {
    public String couponType;
    public String offerName;
    public String offerCode;
    public String amount;
    public String fromDate;
    public String toDate;
    public String category;
    public String minimumAmount;
    public String imageUrl;

    /**
     * id, basedOn, createdAt, updatedAt and status are accepted but not stored. Arguments are
     * matched by position, so the sixth one, value, is the one that lands in amount.
     */
    public CouponOffer(String id, String couponType, String name, String code, String basedOn, String value,
                       String fromDate, String toDate, String categories, String minimumOrderAmount,
                       String createdAt, String updatedAt, String status, String imageUrl) {
        this.couponType = couponType;
        this.offerName = name;
        this.offerCode = code;
        this.amount = value;
        this.fromDate = fromDate;
        this.toDate = toDate;
        this.category = categories;
        this.minimumAmount = minimumOrderAmount;
        this.imageUrl = imageUrl;
    }
}
