package app.model;

/**
 * A notification (NotificationActivity, NotificationAdapter): title is its type, description its
 * content, dateTime its creation time, viewMoreStatus its read flag ("0" = unread).
 */
public class NotificationItem {
    public String notificationId;
    public String title;
    public String description;
    public String userId;
    public String orderId;
    public String dateTime;
    public String viewMoreStatus;

    public NotificationItem(String id, String type, String content, String imageUrl, String userId,
                            String orderId, String orderStatus, String createdAt, String readFlag) {
        this.notificationId = id;
        this.title = type;
        this.description = content;
        this.userId = userId;
        this.orderId = orderId;
        this.dateTime = createdAt;
        this.viewMoreStatus = readFlag;
    }
}
