package app.model;

/**
 * A category of the home and category sliders (HomeFragment, CategoriesFragment, CategoryAdapter,
 * BannerSliderAdapter3). id and productId both hold the category id.
 */
public class CategoryItem {
    public String imageUrl;
    public String name;
    public String id;
    public String productId;

    public CategoryItem(String imageUrl, String name, String id) {
        this.imageUrl = imageUrl;
        this.name = name;
        this.id = id;
        this.productId = id;
    }
}
