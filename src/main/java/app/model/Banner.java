/*
 * Keeps the image and redirect link of a home banner; the id and displayAt arguments are dropped.
 */
package app.model;

/**
 * A home banner (HomeFragment, BannerSliderAdapter).
 */
public class Banner {
    public String imageUrl;
    public String redirectUrl;

    public Banner(String imageUrl, String id, String displayAt, String redirectUrl) {
        this.imageUrl = imageUrl;
        this.redirectUrl = redirectUrl;
    }
}
