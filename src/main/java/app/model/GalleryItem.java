package app.model;

/**
 * An image of the product page slider (ProductListAdapter): wishlistFlag ("true"/"false") picks the
 * heart shown; wishlistState is set to "ture" when the heart is tapped.
 */
public class GalleryItem {
    public String id;
    public String url;
    public String inStock;
    public String wishlistFlag;
    public String wishlistState;

    public GalleryItem(String id, String url, String inStock, String wishlistFlag) {
        this.id = id;
        this.url = url;
        this.inStock = inStock;
        this.wishlistFlag = wishlistFlag;
        this.wishlistState = wishlistFlag;
    }
}
