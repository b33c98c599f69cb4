package shop.client.core.filter;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * The filter selections shared by MainFilterActivity (through `filters`). The text "null" marks an
 * unset price or discount.
 */
public class FilterData {
    public static FilterData filters = new FilterData();

    public String minPrice = "null";
    public String maxPrice = "null";
    public String discountPercentage = "null";
    public ArrayList<String> appliedFilters = new ArrayList<>();
    public ArrayList<String> selectedCategories = new ArrayList<>();
    public ArrayList<String> firstAttributeSelection = new ArrayList<>();
    public ArrayList<String> secondAttributeSelection = new ArrayList<>();
    public ArrayList<String> thirdAttributeSelection = new ArrayList<>();
    public JSONArray attributes = new JSONArray();
}
