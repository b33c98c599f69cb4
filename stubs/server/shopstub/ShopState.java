package shopstub;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

/**
 * In-memory state of the shop backend's stand-in (see ShopServer): the catalogue it is seeded
 * from (categories, products with stock, attributes, banners, offers, payment methods, geography,
 * cancel reasons, seed users) and everything the app changes: guests, users, OTPs, carts,
 * wishlists, addresses, orders, payments, notifications, reviews and search counts.
 * Callers hold the lock (ShopServer synchronizes on this object).
 */
final class ShopState {

    static final String[] USER_KEYS = {"id", "role_id", "customer_group_id", "first_name", "last_name", "email",
            "mobile_number", "mobile_code", "password", "token", "otp", "status", "gender", "dob", "fcm", "last_login"};
    static final String[] VARIANT_KEYS = {"Color", "Size", "size(numbers)"};

    final Random random = new Random();
    JSONObject catalogue;
    final Map<String, JSONObject> products = new LinkedHashMap<>();   // parent product id -> product
    final Map<String, JSONObject> children = new HashMap<>();         // variant id -> variant
    final Map<String, String> parentOf = new HashMap<>();             // variant id -> parent id
    final Map<String, JSONObject> users = new LinkedHashMap<>();
    final Set<String> guests = new LinkedHashSet<>();
    final Map<String, String> loginOtps = new HashMap<>();            // mobile -> pending OTP
    final Map<String, String> emailOtps = new HashMap<>();            // e-mail -> pending OTP
    final Map<String, String> lastLoginOtp = new HashMap<>();
    final Map<String, String> lastEmailOtp = new HashMap<>();
    final Map<String, List<JSONObject>> carts = new HashMap<>();      // user or guest id -> lines
    final Map<String, List<JSONObject>> wishlists = new HashMap<>();  // user id -> rows
    final Map<String, JSONObject> addresses = new LinkedHashMap<>();
    final Map<String, JSONObject> orders = new LinkedHashMap<>();
    final Map<String, JSONObject> payments = new LinkedHashMap<>();   // gateway order id -> payment
    final List<JSONObject> notifications = new ArrayList<>();
    final List<JSONObject> reviews = new ArrayList<>();
    final Map<String, Integer> searchCounts = new LinkedHashMap<>();
    int nextUser, nextGuest, nextAddress, nextOrder, nextItem, nextNotification, nextReview, nextPayment;

    /** Drops all state and seeds it again from the catalogue text. */
    void load(String catalogueText) throws JSONException {
        products.clear(); children.clear(); parentOf.clear(); users.clear(); guests.clear();
        loginOtps.clear(); emailOtps.clear(); lastLoginOtp.clear(); lastEmailOtp.clear();
        carts.clear(); wishlists.clear(); addresses.clear(); orders.clear();
        payments.clear(); notifications.clear(); reviews.clear(); searchCounts.clear();
        nextUser = 1; nextGuest = 900001; nextAddress = 1; nextOrder = 1001; nextItem = 1;
        nextNotification = 1; nextReview = 1; nextPayment = 1;
        catalogue = new JSONObject(catalogueText);
        JSONArray list = catalogue.getJSONArray("products");
        for (int i = 0; i < list.length(); i++) {
            JSONObject p = list.getJSONObject(i);
            products.put(p.getString("id"), p);
            JSONArray kids = p.optJSONArray("children");
            for (int j = 0; kids != null && j < kids.length(); j++) {
                children.put(kids.getJSONObject(j).getString("id"), kids.getJSONObject(j));
                parentOf.put(kids.getJSONObject(j).getString("id"), p.getString("id"));
            }
        }
        JSONArray seed = catalogue.optJSONArray("users");
        for (int i = 0; seed != null && i < seed.length(); i++) {
            JSONObject s = seed.getJSONObject(i);
            addUser(str(s, "first_name"), str(s, "last_name"), str(s, "email"), str(s, "mobile_number"),
                    str(s, "dob"), str(s, "gender"), str(s, "fcm"), str(s, "fbUniqueId"), "1", "1", "1");
        }
    }

    // ---- small JSON helpers ----

    /** The text of a key, or null when it is missing, JSON null, empty, "null" or "undefined". */
    static String str(JSONObject o, String key) {
        if (o == null || o.isNull(key)) return null;
        String v = o.optString(key).trim();
        return v.isEmpty() || v.equals("null") || v.equals("undefined") ? null : v;
    }

    static Object orNull(Object v) {
        return v == null ? JSONObject.NULL : v;
    }

    static int num(String s, int dflt) {
        try {
            return (int) Math.round(Double.parseDouble(s));
        } catch (Exception e) {
            return dflt;
        }
    }

    static JSONObject copy(JSONObject o) throws JSONException {
        return new JSONObject(o.toString());
    }

    static JSONObject obj(Object... kv) throws JSONException {
        JSONObject o = new JSONObject();
        for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], orNull(kv[i + 1]));
        return o;
    }

    static JSONArray arr(Collection<?> items) {
        JSONArray a = new JSONArray();
        for (Object o : items) a.put(o);
        return a;
    }

    static String now(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }

    String otp() {
        return String.valueOf(1000 + random.nextInt(9000));
    }

    // ---- users ----

    JSONObject addUser(String first, String last, String email, String mobile, String dob, String gender,
                       String fcm, String fbId, String role, String group, String status) throws JSONException {
        String id = String.valueOf(nextUser++);
        JSONObject u = obj("id", id, "role_id", role == null ? "1" : role, "customer_group_id", group == null ? "1" : group,
                "first_name", first, "last_name", last, "email", email, "mobile_number", mobile,
                "mobile_code", mobile == null ? null : "91", "password", null,
                "token", UUID.randomUUID().toString().replace("-", ""), "otp", null,
                "status", status == null ? "1" : status, "gender", gender, "dob", dob, "fcm", fcm,
                "last_login", null, "fb_unique_id", fbId);
        users.put(id, u);
        return u;
    }

    JSONObject userJson(JSONObject u) throws JSONException {
        JSONObject o = new JSONObject();
        for (String k : USER_KEYS) o.put(k, u.opt(k));
        return o;
    }

    JSONObject userBy(String key, String value) {
        if (value == null) return null;
        for (JSONObject u : users.values()) if (value.equalsIgnoreCase(str(u, key) == null ? "" : str(u, key))) return u;
        return null;
    }

    // ---- catalogue ----

    /** The parent product of a product or variant id. */
    JSONObject product(String id) {
        if (id == null) return null;
        JSONObject p = products.get(id);
        return p != null ? p : products.get(parentOf.get(id));
    }

    List<JSONObject> activeProducts() {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject p : products.values()) if ("1".equals(p.optString("status"))) out.add(p);
        return out;
    }

    int stock(String id) {
        JSONObject c = children.get(id);
        if (c != null) return num(c.optString("stock"), 0);
        JSONObject p = products.get(id);
        if (p == null) return 0;
        JSONArray kids = p.optJSONArray("children");
        if (kids == null) return num(p.optString("stock"), 0);
        int sum = 0;
        for (int i = 0; i < kids.length(); i++) sum += num(kids.optJSONObject(i).optString("stock"), 0);
        return sum;
    }

    void addStock(String id, int delta) throws JSONException {
        JSONObject target = children.containsKey(id) ? children.get(id) : products.get(id);
        if (target != null && target.has("stock")) target.put("stock", String.valueOf(Math.max(0, stock(id) + delta)));
    }

    boolean inCategory(JSONObject p, String categoryId) throws JSONException {
        String cat = p.optString("category_id");
        if (cat.equals(categoryId)) return true;
        JSONArray cats = catalogue.getJSONArray("categories");
        for (int i = 0; i < cats.length(); i++) {
            JSONObject c = cats.getJSONObject(i);
            if (c.optString("category_id").equals(cat)) return c.optString("category_parent_id").equals(categoryId);
        }
        return false;
    }

    static String slug(String name) {
        return name.toLowerCase().replaceAll("[^a-z0-9]+", "-").replaceAll("(^-|-$)", "");
    }

    /** Attribute definitions with only the option values used by the variants of the given products. */
    JSONArray attOpt(Collection<JSONObject> prods) throws JSONException {
        JSONArray defs = catalogue.getJSONArray("attributes"), out = new JSONArray();
        for (int i = 0; i < defs.length(); i++) {
            JSONObject def = defs.getJSONObject(i);
            String label = def.getString("attribute_label");
            Set<String> used = new LinkedHashSet<>();
            for (JSONObject p : prods) {
                JSONArray kids = p.optJSONArray("children");
                for (int j = 0; kids != null && j < kids.length(); j++) {
                    if (kids.getJSONObject(j).has(label)) used.add(kids.getJSONObject(j).getString(label));
                }
            }
            JSONArray values = new JSONArray(), all = def.getJSONArray("values");
            for (int j = 0; j < all.length(); j++) {
                if (used.contains(all.getJSONObject(j).getString("attribute_option_name"))) values.put(all.getJSONObject(j));
            }
            if (values.length() > 0) {
                JSONObject d = copy(def);
                d.put("values", values);
                out.put(d);
            }
        }
        return out;
    }

    /** [{att_name, att_opt_name}] of one variant. */
    static JSONArray variantAttributes(JSONObject c) throws JSONException {
        JSONArray a = new JSONArray();
        for (String k : VARIANT_KEYS) if (c.has(k)) a.put(obj("att_name", k, "att_opt_name", c.getString(k)));
        return a;
    }

    /** A variant's (or a variant product's) attribute labels and option names, comma-joined. */
    static String[] variantText(List<JSONObject> variants) {
        Set<String> labels = new LinkedHashSet<>(), names = new LinkedHashSet<>();
        for (JSONObject c : variants) {
            for (String k : VARIANT_KEYS) {
                if (c.has(k)) {
                    labels.add(k);
                    names.add(c.optString(k));
                }
            }
        }
        return labels.isEmpty() ? new String[]{null, null} : new String[]{String.join(",", labels), String.join(",", names)};
    }

    static List<JSONObject> variants(JSONObject p) {
        List<JSONObject> out = new ArrayList<>();
        JSONArray kids = p.optJSONArray("children");
        for (int i = 0; kids != null && i < kids.length(); i++) out.add(kids.optJSONObject(i));
        return out;
    }

    static final String[] PRODUCT_KEYS = {"id", "category_id", "product_name", "product_type_id", "sku", "description",
            "short_description", "weight", "price", "discount_price", "advance_price", "from_date", "to_date", "image",
            "gst_tax_id", "status", "video"};

    /** A product as the lists carry it: {parentData, allChild, att_opt}. */
    JSONObject productJson(JSONObject p) throws JSONException {
        JSONObject pd = new JSONObject();
        for (String k : PRODUCT_KEYS) pd.put(k, orNull(p.opt(k)));
        pd.put("price", num(p.optString("price"), 0)); // a number: the sort comparators cast it to Integer
        int st = stock(p.getString("id"));
        pd.put("stock", st > 0 ? "1" : "0"); // the app reads stock as a flag and quantity as the count
        pd.put("quantity", String.valueOf(st));
        String[] vt = variantText(variants(p));
        pd.put("attribute_type", orNull(vt[0]));
        pd.put("attribute_option_name", orNull(vt[1]));
        String d = str(p, "discount_price");
        int price = num(p.optString("price"), 0);
        pd.put("dicount_percentage", String.valueOf(d == null || price == 0 ? 0 : Math.round(num(d, 0) * 100f / price)));
        pd.put("url", slug(p.getString("product_name")));
        JSONArray all = new JSONArray();
        for (JSONObject c : variants(p)) {
            JSONObject cc = copy(c);
            cc.put("price", p.optString("price"));
            cc.put("discount_price", orNull(p.opt("discount_price")));
            all.put(cc);
        }
        List<JSONObject> one = new ArrayList<>();
        one.add(p);
        return obj("parentData", pd, "allChild", all, "att_opt", attOpt(one));
    }

    JSONArray productList(Collection<JSONObject> prods) throws JSONException {
        JSONArray a = new JSONArray();
        for (JSONObject p : prods) a.put(productJson(p));
        return a;
    }

    /** The "data" of a cart or wishlist row: the product (or variant) with images and attribute. */
    JSONObject lineData(String productId, Object attribute) throws JSONException {
        JSONObject p = product(productId), c = children.get(productId);
        JSONObject d = new JSONObject();
        d.put("id", productId);
        for (String k : new String[]{"product_type_id", "category_id", "product_name", "price", "advance_price",
                "discount_price", "from_date", "to_date", "weight", "gst_tax_id", "short_description", "description"}) {
            d.put(k, orNull(p.opt(k)));
        }
        d.put("sku", c != null ? c.optString("sku") : p.optString("sku"));
        int st = stock(productId);
        d.put("stock", st > 0 ? "1" : "0");
        d.put("quantity", String.valueOf(st));
        d.put("url", slug(p.getString("product_name")));
        List<JSONObject> vs = new ArrayList<>();
        if (c != null) vs.add(c); else vs.addAll(variants(p));
        String[] vt = variantText(vs);
        d.put("attribute_type", orNull(vt[0]));
        d.put("attribute_option_name", orNull(vt[1]));
        JSONArray images = new JSONArray(), files = p.optJSONArray("images");
        for (int i = 0; files != null && i < files.length(); i++) {
            images.put(obj("id", String.valueOf(i + 1), "file_name", files.getString(i), "product_id", p.getString("id")));
        }
        if (images.length() == 0) images.put(obj("id", "1", "file_name", p.opt("image"), "product_id", p.getString("id")));
        d.put("images", images);
        if (attribute instanceof JSONArray && ((JSONArray) attribute).length() > 0) d.put("attribute", attribute);
        else d.put("attribute", c != null ? variantAttributes(c) : JSONObject.NULL);
        return d;
    }

    // ---- carts and wishlists ----

    List<JSONObject> cart(String owner) {
        return carts.computeIfAbsent(owner, k -> new ArrayList<>());
    }

    static JSONObject find(List<JSONObject> lines, String productId) {
        for (JSONObject l : lines) if (l.optString("productId").equals(productId)) return l;
        return null;
    }

    /** Totals of cart lines: prices include tax; tax = gst% x round(price x qty / 100); every line's discount counts whatever its dates (the app takes an ended offer's back out). */
    JSONObject priceList(List<JSONObject> lines) throws JSONException {
        int gross = 0, tax = 0, discount = 0, percent = 0;
        for (JSONObject l : lines) {
            JSONObject p = product(l.getString("productId"));
            int qty = l.getInt("quantity"), lineGross = num(p.optString("price"), 0) * qty, gst = num(p.optString("gst_tax_id"), 0);
            gross += lineGross;
            tax += gst * Math.round(lineGross / 100.0);
            percent += gst;
            discount += num(p.optString("discount_price"), 0) * qty;
        }
        return obj("total_price", String.valueOf(gross - tax), "discount_price", String.valueOf(discount),
                "tax_amount_total", String.valueOf(tax), "tax_percent_total", String.valueOf(percent),
                "applied_total", String.valueOf(gross - discount));
    }

    JSONObject cartReply(String owner) throws JSONException {
        List<JSONObject> lines = carts.containsKey(owner) ? carts.get(owner) : new ArrayList<>();
        JSONArray data = new JSONArray();
        for (JSONObject l : lines) {
            data.put(obj("product_type_id", l.get("product_type_id"), "parentId", l.get("parentId"),
                    "quantity", l.getInt("quantity"), "data", lineData(l.getString("productId"), l.opt("attribute"))));
        }
        return obj("status", "true", "message", lines.isEmpty() ? "No Records" : "success",
                "price_list", priceList(lines), "data", data);
    }

    JSONObject wishlistReply(String userId) throws JSONException {
        List<JSONObject> rows = wishlists.containsKey(userId) ? wishlists.get(userId) : new ArrayList<>();
        JSONArray data = new JSONArray();
        for (JSONObject r : rows) {
            data.put(obj("product_type_id", r.get("product_type_id"), "parentId", r.get("parentId"),
                    "data", lineData(r.getString("productId"), r.opt("attribute"))));
        }
        return obj("status", "true", "message", rows.isEmpty() ? "No Records" : "success", "data", data);
    }

    // ---- orders and notifications ----

    List<JSONObject> ordersOf(String userId) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject o : orders.values()) if (o.optString("user_id").equals(userId)) out.add(o);
        return out;
    }

    /** Totals of stored orders, from their own amounts. */
    static JSONObject orderPriceList(List<JSONObject> list) throws JSONException {
        int base = 0, discount = 0, tax = 0, percent = 0, total = 0;
        for (JSONObject o : list) {
            base += num(o.optString("base_amount"), 0);
            discount += num(o.optString("detected_amount"), 0);
            tax += num(o.optString("tax_amount"), 0);
            total += num(o.optString("grand_total"), 0);
            JSONArray items = o.getJSONArray("items");
            for (int i = 0; i < items.length(); i++) percent += num(items.getJSONObject(i).optString("tax_percent"), 0);
        }
        return obj("total_price", String.valueOf(base), "discount_price", String.valueOf(discount),
                "tax_amount_total", String.valueOf(tax), "tax_percent_total", String.valueOf(percent),
                "applied_total", String.valueOf(total));
    }

    void notify(String userId, String orderId, String content, String orderStatus) throws JSONException {
        notifications.add(obj("id", String.valueOf(nextNotification++), "type", "order", "content", content, "url", null,
                "user_id", userId, "order_id", orderId, "status", orderStatus,
                "created_at", now("yyyy-MM-dd HH:mm:ss"), "read", "0"));
    }

    /** Sets an order's status as the shop's staff would, with its notification. */
    void setOrderStatus(JSONObject order, String status) throws JSONException {
        order.put("order_status_id", status);
        if (status.equalsIgnoreCase("Delivered")) order.put("delivery_date", now("yyyy-MM-dd"));
        notify(order.getString("user_id"), order.getString("order_id"),
                "Your order #" + order.getString("order_id") + " is " + status, status);
    }

    /** Puts an order's stock back (the cart is the app's to empty: PlaceorderActivity.deleteCartItems). */
    void undoOrder(JSONObject order) throws JSONException {
        JSONArray items = order.getJSONArray("items");
        for (int i = 0; i < items.length(); i++) {
            JSONObject it = items.getJSONObject(i);
            addStock(it.getString("product_id"), num(it.optString("quantity"), 0));
        }
    }
}
