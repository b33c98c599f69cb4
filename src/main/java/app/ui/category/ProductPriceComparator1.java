/*
 * Sorts JSONObject items by their "price" value in ascending order, as a raw Comparator.
 */
package app.ui.category;

import java.util.Comparator;

import org.json.JSONException;
import org.json.JSONObject;

public final class ProductPriceComparator1 implements
        Comparator {
    @Override
    public int compare(Object object, Object object1) {
        // Both arguments must be JSONObjects and price must be stored as an Integer, or the casts
        // throw ClassCastException; 100 against 250 gives a negative result, so 100 comes first.
        JSONObject jsonobject = (JSONObject) object;
        JSONObject jsonobject1 = (JSONObject) object1;
        Integer value1 = null;
        Integer value2 = null;

        try {
            value1 = (Integer) jsonobject
                    .get("price");
            value2 = (Integer) jsonobject1
                    .get("price");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return value1.compareTo(value2);
    }
}
