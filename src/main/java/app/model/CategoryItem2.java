package app.model;

/**
 * A row of the state/district/city picker (SpinnerActivity, CityAdapter): the parent id, the name,
 * and the value that is written back when the row is picked.
 */
public class CategoryItem2 {
    public String id;
    public String name;
    public String value;

    public CategoryItem2(String id, String name, String value) {
        this.id = id;
        this.name = name;
        this.value = value;
    }
}
