package app.model;

/**
 * A review the user has written (OrderDetailActivity.reviewList); nothing reads its values back.
 */
public class ProductReview {

    public ProductReview(String id, String userId, String productId, String rating, String description,
                         String reviewDate, String status, String customerName, String header) {
    }
}
