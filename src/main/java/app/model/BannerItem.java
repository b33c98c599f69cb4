package app.model;

/**
 * An image or video link of the product page gallery (SingleProductActivity.bannerItems,
 * ProductImageAdapter, ZoomController). selectedFlag is "ture" on the thumbnail that gets the
 * border and "false" on the others.
 */
public class BannerItem {
    public String url;
    public String selectedFlag;

    public BannerItem(String url, String selectedFlag) {
        this.url = url;
        this.selectedFlag = selectedFlag;
    }
}
