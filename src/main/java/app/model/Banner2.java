/*
 * Keeps just the image link of an offer shown on the second home slider.
 */
package app.model;

/**
 * An offer of the second home slider (HomeFragment, BannerSliderAdapter2).
 */
public class Banner2 {
    public String imageUrl;

    /**
     * imageUrl is the last of fourteen arguments; the other thirteen are accepted and discarded.
     */
    public Banner2(String id, String type, String offerName, String offerCode, String discountType,
                   String discountValue, String fromDate, String toDate, String categories,
                   String minimumOrderAmount, String createdAt, String updatedAt, String status, String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
