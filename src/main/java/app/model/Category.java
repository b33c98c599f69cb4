package app.model;

/**
 * A category of the filter screen (MainFilterActivity, ColourFilterAdapter2).
 */
public class Category {
    public String name;
    public String id;

    public Category(String name, String id, String parentId) {
        this.name = name;
        this.id = id;
    }
}
