package app.model;

/**
 * A cancellation reason (Order_cancel_Activity, CancelOptionAdapter); name is its title.
 */
public class CancelOption {
    public String name;

    public CancelOption(String id, String title, String status, String remarks) {
        this.name = title;
    }
}
