package app.model;

/**
 * An offer of the home and offers sliders (HomeFragment, OffersFragment, OfferSliderAdapter).
 * id and offerId both hold the offer id.
 */
public class Offer {
    public String id;
    public String offerId;
    public String type;
    public String imageUrl;

    public Offer(String id, String type, String offerName, String offerCode, String discountType,
                 String discountValue, String fromDate, String toDate, String categories,
                 String minimumOrderAmount, String createdAt, String updatedAt, String status, String imageUrl) {
        this.id = id;
        this.offerId = id;
        this.type = type;
        this.imageUrl = imageUrl;
    }
}
