package app.common.model;

/**
 * A review of the product page (ReviewAdapter); hours is its date.
 */
public class ReviewItem {
    public String id;
    public String rating;
    public String description;
    public String hours;
    public String userName;
    public String header;

    public ReviewItem(String id, String rating, String description, String hours, String userName, String header) {
        this.id = id;
        this.rating = rating;
        this.description = description;
        this.hours = hours;
        this.userName = userName;
        this.header = header;
    }
}
