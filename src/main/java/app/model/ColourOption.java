package app.model;

/**
 * A payment method (PaymentActivity, ColourFilterAdapter): name is its title, value the method
 * and stock its status ("0" makes it unselectable).
 */
public class ColourOption {
    public String name;
    public String value;
    public String stock;

    public ColourOption(String id, String title, String paymentMethod, String status) {
        this.name = title;
        this.value = paymentMethod;
        this.stock = status;
    }
}
