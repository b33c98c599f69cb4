/*
 * Routes each loopback HTTP request by the first segment of its path to a handler registered in
 * addRoutes, and passes the handler the rest of the path as the id, the parsed JSON body and the
 * Basic Authorization token. Handlers run inside a lock on the single ShopState, as do the public
 * accessors that read it, so the four pool threads and test code take turns on it. reset reloads
 * that state from the catalogue text, which is read once at start. A GET whose path contains
 * Images/ skips routing. An unknown endpoint gets 404, a wrong verb 405, a body that will not
 * parse 400, and any thrown exception 500.
 */
package shopstub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import static shopstub.ShopState.copy;
import static shopstub.ShopState.find;
import static shopstub.ShopState.num;
import static shopstub.ShopState.obj;
import static shopstub.ShopState.str;

/**
 * Stands in for the shop's backend server: a small HTTP server on loopback that serves every
 * endpoint the app calls (the paths app.ui.api.ApiUrls builds, and any .../Images/<file name> as a
 * plain one-colour PNG), doing the work on in-memory state
 * (ShopState) seeded from the catalogue file (system property "shop.catalogue", default
 * stubs/catalogue.json). It sends no SMS or e-mail: each OTP it makes is printed and kept for
 * tests (lastOtp, lastEmailOtp). Port: system property "shop.port" (0 = a free port).
 * Replies follow the app's rules: business failures are HTTP 200 with status "false" and a message.
 */
public final class ShopServer {

    private interface Handler {
        JSONObject handle(Req r) throws Exception;
    }

    private record Route(String verbs, Handler handler) {
    }

    /** One request: the id after the endpoint's path segment, the JSON body and the Basic token. */
    private record Req(String tail, JSONObject body, String token) {
        String s(String key) {
            return str(body, key);
        }
    }

    private final HttpServer http;
    private final ExecutorService pool = Executors.newFixedThreadPool(4, r -> {
        Thread t = new Thread(r, "shop-stub");
        t.setDaemon(true);
        return t;
    });
    private final ShopState state = new ShopState();
    private final String catalogueText;
    private final Map<String, Route> routes = new HashMap<>();

    private ShopServer(int port) throws IOException, JSONException {
        catalogueText = new String(Files.readAllBytes(Paths.get(System.getProperty("shop.catalogue", "stubs/catalogue.json"))),
                StandardCharsets.UTF_8);
        state.load(catalogueText);
        addRoutes();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(pool);
        http.start();
    }

    /** Starts the server on the port of system property "shop.port" (default 0: a free port). */
    public static ShopServer start() throws IOException, JSONException {
        return new ShopServer(Integer.getInteger("shop.port", 0));
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
        pool.shutdown();
    }

    /** Puts all state back to the catalogue. */
    public void reset() throws JSONException {
        synchronized (state) {
            state.load(catalogueText);
        }
    }

    // ---- state accessors for tests (copies) ----

    public String lastOtp(String mobile) {
        synchronized (state) {
            return state.lastLoginOtp.get(mobile);
        }
    }

    public String lastEmailOtp(String email) {
        synchronized (state) {
            return state.lastEmailOtp.get(email);
        }
    }

    /** The user with this mobile number or e-mail (the reply's user keys), or null. */
    public JSONObject user(String mobileOrEmail) throws JSONException {
        synchronized (state) {
            JSONObject u = state.userBy("mobile_number", mobileOrEmail);
            if (u == null) u = state.userBy("email", mobileOrEmail);
            return u == null ? null : state.userJson(u);
        }
    }

    public List<String> guestIds() {
        synchronized (state) {
            return new ArrayList<>(state.guests);
        }
    }

    /** The cart of a user or guest id, as the view-cart endpoint replies it. */
    public JSONObject cart(String ownerId) throws JSONException {
        synchronized (state) {
            return state.cartReply(ownerId);
        }
    }

    public JSONObject wishlist(String userId) throws JSONException {
        synchronized (state) {
            return state.wishlistReply(userId);
        }
    }

    public JSONArray addresses(String userId) throws JSONException {
        synchronized (state) {
            return new JSONArray(ShopState.arr(addressesOf(userId)).toString());
        }
    }

    public JSONArray orders(String userId) throws JSONException {
        synchronized (state) {
            return new JSONArray(ShopState.arr(state.ordersOf(userId)).toString());
        }
    }

    /** Moves an order on (Packed, Shipping, Out for delivery, Delivered ...) as the shop's staff would. */
    public boolean setOrderStatus(String orderId, String status) throws JSONException {
        synchronized (state) {
            JSONObject o = state.orders.get(orderId);
            if (o != null) state.setOrderStatus(o, status);
            return o != null;
        }
    }

    public JSONArray notifications(String userId) throws JSONException {
        synchronized (state) {
            return new JSONArray(ShopState.arr(notificationsOf(userId)).toString());
        }
    }

    public JSONArray reviews(String userId) throws JSONException {
        synchronized (state) {
            return new JSONArray(ShopState.arr(reviewsOf(userId)).toString());
        }
    }

    public int searchCount(String text) {
        synchronized (state) {
            return state.searchCounts.getOrDefault(text.trim().toLowerCase(), 0);
        }
    }

    public int stock(String productId) {
        synchronized (state) {
            return state.stock(productId);
        }
    }

    /** Runs the server alone on shop.port (default 8080) and prints its base URL. */
    public static void main(String[] args) throws Exception {
        if (System.getProperty("shop.port") == null) System.setProperty("shop.port", "8080");
        ShopServer server = start();
        System.out.println("Shop server stand-in at " + server.baseUrl());
    }

    // ---- HTTP ----

    private void serve(HttpExchange ex) throws IOException {
        int code = 200;
        JSONObject reply;
        try {
            String path = ex.getRequestURI().getPath().substring(1);
            if (path.contains("Images/") && ex.getRequestMethod().equals("GET")) {
                serveImage(ex, path.substring(path.lastIndexOf('/') + 1));
                return;
            }
            int slash = path.indexOf('/');
            Route route = routes.get(slash < 0 ? path : path.substring(0, slash));
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            String token = auth != null && auth.startsWith("Basic ") ? auth.substring(6).trim() : null;
            String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
            if (route == null) {
                code = 404;
                reply = obj("status", "false", "message", "Not Found");
            } else if (!route.verbs().contains(ex.getRequestMethod())) {
                code = 405;
                reply = obj("status", "false", "message", "Method Not Allowed");
            } else {
                JSONObject body;
                try {
                    body = text.isEmpty() ? new JSONObject() : new JSONObject(text);
                } catch (JSONException e) {
                    body = null;
                }
                if (body == null) {
                    code = 400;
                    reply = obj("status", "false", "message", "Invalid JSON");
                } else {
                    synchronized (state) {
                        reply = route.handler().handle(new Req(slash < 0 ? "" : path.substring(slash + 1).trim(), body, token));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            code = 500;
            reply = new JSONObject();
            try {
                reply.put("message", "Internal Server Error");
            } catch (JSONException ignored) {
            }
        }
        byte[] out = reply.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** Any <path>/Images/<file name>: a small PNG of one colour that follows from the file name. */
    private static void serveImage(HttpExchange ex, String fileName) throws IOException {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(fileName.hashCode() & 0xFFFFFF));
        g.fillRect(0, 0, 64, 64);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        ex.getResponseHeaders().set("Content-Type", "image/png");
        ex.sendResponseHeaders(200, png.size());
        try (OutputStream os = ex.getResponseBody()) {
            png.writeTo(os);
        }
    }

    private void route(String verbs, Handler h, String... names) {
        for (String n : names) routes.put(n, new Route(verbs, h));
    }

    private static JSONObject ok(String message, Object... kv) throws JSONException {
        JSONObject o = obj(kv);
        o.put("status", "true");
        o.put("message", message);
        return o;
    }

    private static JSONObject fail(String message) throws JSONException {
        return obj("status", "false", "message", message);
    }

    private JSONObject user(Req r, String key) {
        return state.users.get(r.s(key) == null ? "" : r.s(key));
    }

    private JSONObject tokenUser(Req r) {
        return r.token() == null ? null : state.userBy("token", r.token());
    }

    private List<JSONObject> addressesOf(String userId) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject a : state.addresses.values()) if (a.optString("customer_id").equals(userId)) out.add(a);
        return out;
    }

    private List<JSONObject> notificationsOf(String userId) {
        List<JSONObject> out = new ArrayList<>();
        for (int i = state.notifications.size() - 1; i >= 0; i--) {
            if (state.notifications.get(i).optString("user_id").equals(userId)) out.add(state.notifications.get(i));
        }
        return out;
    }

    private List<JSONObject> reviewsOf(String userId) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject v : state.reviews) if (v.optString("user_id").equals(userId)) out.add(v);
        return out;
    }

    private JSONArray catalogueList(String key) throws JSONException {
        return state.catalogue.getJSONArray(key);
    }

    /** The first 8 active products in the given order. */
    private JSONArray top(Comparator<JSONObject> order) throws JSONException {
        List<JSONObject> list = state.activeProducts();
        list.sort(order);
        return state.productList(list.subList(0, Math.min(8, list.size())));
    }

    private int ordered(String parentId) {
        int n = 0;
        for (JSONObject o : state.orders.values()) {
            if (o.optString("order_status_id").equalsIgnoreCase("Cancelled")) continue;
            JSONArray items = o.optJSONArray("items");
            for (int i = 0; i < items.length(); i++) {
                JSONObject it = items.optJSONObject(i), p = state.product(it.optString("product_id"));
                if (p != null && parentId.equals(p.optString("id"))) n += num(it.optString("quantity"), 0);
            }
        }
        return n;
    }

    private JSONArray priceRange(List<JSONObject> prods) throws JSONException {
        int min = 0, max = 0;
        for (int i = 0; i < prods.size(); i++) {
            int p = num(prods.get(i).optString("price"), 0);
            min = i == 0 ? p : Math.min(min, p);
            max = Math.max(max, p);
        }
        JSONArray a = new JSONArray();
        a.put(obj("min", min, "max", max));
        return a;
    }

    /** Adds a line to a cart (user or guest), merging with a line of the same product. */
    private JSONObject addToCart(String owner, Req r) throws JSONException {
        String productId = r.s("productId");
        JSONObject p = state.product(productId);
        if (p == null || !"1".equals(p.optString("status"))) return fail("Product not found");
        int qty = num(r.s("quantity"), 1), stock = state.stock(productId);
        if (stock <= 0) return fail("Product is out of stock");
        List<JSONObject> cart = state.cart(owner);
        JSONObject line = find(cart, productId);
        int total = qty + (line == null ? 0 : line.getInt("quantity"));
        if (qty < 1) return fail("Invalid quantity");
        if (total > 10) return fail("Maximum 10 per product");
        if (total > stock) return fail("Only " + stock + " left in stock");
        if (line == null) {
            Object attribute = r.body().opt("attribute");
            line = obj("productId", productId, "parentId", r.s("parentId") == null ? p.getString("id") : r.s("parentId"),
                    "product_type_id", p.getString("product_type_id"), "quantity", 0,
                    "attribute", attribute instanceof JSONArray ? attribute : null);
            cart.add(line);
        }
        line.put("quantity", total);
        return ok("Product added to cart");
    }

    private JSONObject removeFromCart(String owner, Req r) throws JSONException {
        List<JSONObject> cart = state.carts.get(owner == null ? "" : owner);
        JSONObject line = cart == null ? null : find(cart, r.s("productId"));
        if (line == null) return fail("Product not in cart");
        cart.remove(line);
        return ok("Product removed from cart");
    }

    /** Register and social sign-in: finds the user by e-mail, mobile or social id, or creates one. */
    private JSONObject register(Req r) throws JSONException {
        String email = r.s("email"), mobile = r.s("mobileNumber"), fb = r.s("fbUniqueId"), fcm = r.s("fcm");
        JSONObject u = state.userBy("email", email);
        if (u == null) u = state.userBy("mobile_number", mobile);
        if (u == null) u = state.userBy("fb_unique_id", fb);
        if (u != null) {
            if (fcm != null) u.put("fcm", fcm);
            if (fb != null && str(u, "fb_unique_id") == null) u.put("fb_unique_id", fb);
            return ok("User Already Exists", "token", u.getString("token"), "data", state.userJson(u));
        }
        if (email == null && mobile == null) return fail("Email or Phone number required");
        if (r.s("firstName") == null) return fail("First name required");
        u = state.addUser(r.s("firstName"), r.s("lastName"), email, mobile, r.s("dob"), r.s("gender"), fcm, fb,
                r.s("roleId"), r.s("customerGroup"), r.s("status"));
        JSONArray data = new JSONArray();
        data.put(state.userJson(u));
        return ok("User Registered Successfully", "token", u.getString("token"), "data", data);
    }

    private JSONObject addressFields(JSONObject a, Req r) throws JSONException {
        String[][] map = {{"customerName", "name"}, {"mobile", "mobile_number"}, {"secondaryMobile", "alternative_mobile_number"},
                {"numberType", "type"}, {"address", "address"}, {"city", "city"}, {"stateId", "state_id"},
                {"countryId", "country_id"}, {"postalCode", "postal_code"}, {"landmark", "landmark"},
                {"latitude", "latitude"}, {"longitude", "longitude"}, {"isDefault", "is_default"}, {"districtId", "distrinct_id"}};
        for (String[] m : map) {
            if (r.body().has(m[0])) a.put(m[1], r.body().isNull(m[0]) ? "" : r.body().optString(m[0]).trim());
        }
        for (String k : new String[]{"name", "mobile_number", "address", "city", "postal_code"}) {
            if (str(a, k) == null) return fail(k.replace('_', ' ') + " is required");
        }
        if (num(a.optString("postal_code"), -1) < 0 || num(a.optString("state_id"), -1) < 0
                || num(a.optString("country_id"), -1) < 0 || num(a.optString("distrinct_id"), -1) < 0) {
            return fail("State, district, country and postal code must be numbers");
        }
        if ("1".equals(a.optString("is_default"))) {
            for (JSONObject o : addressesOf(a.getString("customer_id"))) if (o != a) o.put("is_default", "0");
        }
        return null;
    }

    private void addRoutes() {
        // ---- account ----
        route("GET", r -> {
            String id = String.valueOf(state.nextGuest++);
            state.guests.add(id);
            return ok("Success", "data", id);
        }, "guesttoken");

        route("POST", r -> {
            String mobile = r.s("mobile");
            JSONObject u = state.userBy("mobile_number", mobile);
            if (mobile == null) return fail("Mobile number required");
            if (u == null) return fail("No User Found");
            if (r.s("fcm") != null) u.put("fcm", r.s("fcm"));
            String otp = state.otp();
            state.loginOtps.put(mobile, otp);
            state.lastLoginOtp.put(mobile, otp);
            System.out.println("[shop] login OTP for " + mobile + ": " + otp);
            return ok("OTP sent successfully");
        }, "userlogin");

        route("POST", r -> {
            String mobile = r.s("mobile");
            JSONObject u = state.userBy("mobile_number", mobile);
            if (u == null) return fail("No User Found");
            String otp = state.loginOtps.get(mobile);
            if (otp == null || !otp.equals(r.s("otp"))) return fail("Invalid OTP");
            state.loginOtps.remove(mobile);
            u.put("last_login", ShopState.now("yyyy-MM-dd HH:mm:ss"));
            JSONArray data = new JSONArray();
            data.put(state.userJson(u));
            return ok("Login Successfully", "token", u.getString("token"), "data", data);
        }, "loginotp");

        route("POST", this::register, "userregister");

        route("POST", r -> {
            String guest = r.s("userId");
            JSONObject u = user(r, "newId");
            if (u == null) return fail("No User Found");
            if (guest == null || !state.guests.contains(guest)) return fail("No Guest Found");
            List<JSONObject> into = state.cart(u.getString("id"));
            List<JSONObject> from = state.carts.remove(guest);
            for (JSONObject l : from == null ? new ArrayList<JSONObject>() : from) {
                JSONObject same = find(into, l.getString("productId"));
                int cap = Math.min(10, state.stock(l.getString("productId")));
                if (same == null) into.add(l);
                else same.put("quantity", Math.min(cap, same.getInt("quantity") + l.getInt("quantity")));
            }
            state.guests.remove(guest);
            return ok("Cart moved successfully");
        }, "switchguesttouser");

        route("POST", r -> {
            String email = r.s("email");
            if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return fail("Valid email required");
            String otp = state.otp();
            state.emailOtps.put(email, otp);
            state.lastEmailOtp.put(email, otp);
            System.out.println("[shop] e-mail OTP for " + email + ": " + otp);
            return ok("Success");
        }, "sendotpemail");

        route("POST", r -> {
            String email = r.s("email"), otp = email == null ? null : state.emailOtps.get(email);
            if (otp == null || !otp.equals(r.s("emailOTP"))) return fail("Invalid OTP");
            state.emailOtps.remove(email);
            return ok("Email verified successfully");
        }, "emailotpverification");

        route("GET", r -> {
            JSONObject u = state.users.get(r.tail());
            if (u == null) return fail("No User Found");
            JSONArray data = new JSONArray();
            data.put(state.userJson(u));
            return ok("Success", "data", data);
        }, "customer");

        route("POST PUT", r -> {
            JSONObject u = user(r, "customerId");
            if (u == null) return fail("No User Found");
            JSONObject byEmail = state.userBy("email", r.s("email")), byMobile = state.userBy("mobile_number", r.s("mobileNumber"));
            if (byEmail != null && byEmail != u) return fail("Email already used by another account");
            if (byMobile != null && byMobile != u) return fail("Mobile number already used by another account");
            if (r.s("firstName") == null) return fail("First name required");
            String[][] map = {{"roleId", "role_id"}, {"customerGroup", "customer_group_id"}, {"firstName", "first_name"},
                    {"lastName", "last_name"}, {"email", "email"}, {"mobileNumber", "mobile_number"}, {"dob", "dob"},
                    {"gender", "gender"}, {"status", "status"}};
            for (String[] m : map) if (r.body().has(m[0])) u.put(m[1], ShopState.orNull(r.s(m[0])));
            if (str(u, "mobile_number") != null) u.put("mobile_code", "91");
            JSONArray data = new JSONArray();
            data.put(state.userJson(u));
            return ok("Customer updated Successfully", "data", data);
        }, "updateuser");

        // ---- catalogue ----
        route("GET", r -> ok("ok", "data", state.productList(state.activeProducts())), "allproducts");

        route("POST", r -> {
            int size = Math.max(1, num(r.s("size"), 10)), page = Math.max(1, num(r.s("page"), 1));
            String category = r.s("category"), color = r.s("color");
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject p : state.activeProducts()) {
                if (category != null && !state.inCategory(p, category)) continue;
                if (color != null) {
                    boolean has = false;
                    for (JSONObject c : ShopState.variants(p)) has |= color.equalsIgnoreCase(c.optString("Color"));
                    if (!has) continue;
                }
                list.add(p);
            }
            int from = Math.min(list.size(), (page - 1) * size);
            return ok("ok", "page", page, "totalPages", (list.size() + size - 1) / size,
                    "data", state.productList(list.subList(from, Math.min(list.size(), from + size))));
        }, "allproductsnew");

        route("GET", r -> ok("Success", "data", priceRange(state.activeProducts())), "minmaxprices");

        route("GET", r -> ok("Success", "data", catalogueList("banners")), "banners");

        route("GET", r -> {
            JSONArray cats = catalogueList("categories"), data = new JSONArray();
            for (int i = 0; i < cats.length(); i++) {
                if ("0".equals(cats.getJSONObject(i).optString("category_parent_id"))) data.put(cats.getJSONObject(i));
            }
            return ok("Success", "data", data);
        }, "parentcategories");

        route("GET", r -> ok("Success", "data", catalogueList("categories")), "categories");

        route("GET", r -> ok("Success", "data", catalogueList("attributes")), "sizecolour");

        route("GET", r -> {
            JSONArray offers = catalogueList("offers"), data = new JSONArray();
            for (int i = 0; i < offers.length(); i++) if ("1".equals(offers.getJSONObject(i).optString("status"))) data.put(offers.get(i));
            return ok("Success", "data", data);
        }, "offers");

        route("GET", r -> {
            JSONArray offers = catalogueList("offers");
            for (int i = 0; i < offers.length(); i++) {
                JSONObject o = offers.getJSONObject(i);
                if (!o.optString("id").equals(r.tail())) continue;
                List<JSONObject> list = new ArrayList<>();
                for (JSONObject p : state.activeProducts()) if (str(o, "categories") == null || state.inCategory(p, o.getString("categories"))) list.add(p);
                return ok("ok", "data", state.productList(list));
            }
            JSONObject f = fail("No Offer Found");
            f.put("data", new JSONArray());
            return f;
        }, "offerproducts");

        route("GET", r -> ok("Success", "data", top(Comparator.comparing((JSONObject p) -> p.optString("created_at")).reversed())), "newarrivals");

        route("GET", r -> {
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject p : state.activeProducts()) if (p.optBoolean("featured")) list.add(p);
            return ok("Success", "data", state.productList(list));
        }, "featuredproducts");

        route("GET", r -> ok("Success", "data", top(Comparator.comparingInt((JSONObject p) -> -p.optInt("views")))), "mostviewed");

        route("GET", r -> ok("Success", "data", top(Comparator.comparingInt((JSONObject p) -> -(p.optInt("sold") + ordered(p.optString("id")))))), "mostordered");

        route("GET", r -> {
            JSONObject u = state.users.get(r.tail());
            if (u == null) return fail("No User Found");
            Set<String> seen = new LinkedHashSet<>(), cats = new LinkedHashSet<>();
            List<JSONObject> history = new ArrayList<>(state.cart(r.tail()));
            history.addAll(state.wishlists.getOrDefault(r.tail(), new ArrayList<>()));
            for (JSONObject l : history) seen.add(l.optString("productId"));
            for (JSONObject o : state.ordersOf(r.tail())) {
                for (int i = 0; i < o.getJSONArray("items").length(); i++) seen.add(o.getJSONArray("items").getJSONObject(i).optString("product_id"));
            }
            Set<String> seenParents = new LinkedHashSet<>();
            for (String id : seen) {
                JSONObject p = state.product(id);
                if (p != null) {
                    seenParents.add(p.getString("id"));
                    cats.add(p.getString("category_id"));
                }
            }
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject p : state.activeProducts()) if (cats.contains(p.optString("category_id")) && !seenParents.contains(p.optString("id"))) list.add(p);
            return ok(list.isEmpty() ? "No Records" : "Success", "data", state.productList(list),
                    "att_opt", state.attOpt(list), "price", priceRange(list));
        }, "similarproducts");

        route("GET", r -> {
            JSONArray cats = catalogueList("categories");
            boolean known = false;
            for (int i = 0; i < cats.length(); i++) known |= cats.getJSONObject(i).optString("category_id").equals(r.tail());
            if (!known) return fail("No Category Found");
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject p : state.activeProducts()) if (state.inCategory(p, r.tail())) list.add(p);
            return ok(list.isEmpty() ? "No Products Found" : "Success", "price", priceRange(list),
                    "att_opt", state.attOpt(list), "data", state.productList(list));
        }, "categoryproducts");

        route("GET", r -> {
            String term = r.tail().toLowerCase();
            if (term.isEmpty()) return fail("Search text required");
            int count = state.searchCounts.getOrDefault(term, 0) + 1;
            state.searchCounts.put(term, count);
            return ok("Search count added", "data", obj("search", term, "count", String.valueOf(count)));
        }, "addsearchcount");

        // ---- notifications ----
        route("GET", r -> {
            if (!state.users.containsKey(r.tail())) return fail("No User Found");
            return ok("Success", "data", ShopState.arr(notificationsOf(r.tail())));
        }, "notifications");

        route("POST", r -> {
            for (JSONObject n : state.notifications) {
                if (n.optString("id").equals(r.s("notification_id")) && n.optString("user_id").equals(r.s("user_id"))) {
                    n.put("read", "1");
                    JSONArray data = new JSONArray();
                    data.put(n);
                    return ok("Success", "data", data);
                }
            }
            JSONObject f = fail("No Notification Found");
            f.put("data", new JSONArray());
            return f;
        }, "viewnotification");

        // ---- cart ----
        route("POST", r -> user(r, "userId") == null ? fail("No User Found") : state.cartReply(r.s("userId")), "viewusercart");
        route("POST", r -> state.cartReply(r.s("userId") == null ? "" : r.s("userId")), "viewguestcart");
        route("POST", r -> user(r, "userId") == null ? fail("No User Found") : addToCart(r.s("userId"), r), "addtocartuser");
        route("POST", r -> !state.guests.contains(r.s("userId") == null ? "" : r.s("userId")) ? fail("No Guest Found")
                : addToCart(r.s("userId"), r), "addtocartguest");

        route("POST", r -> {
            List<JSONObject> cart = state.carts.get(r.s("userId") == null ? "" : r.s("userId"));
            JSONObject line = cart == null ? null : find(cart, r.s("productId"));
            if (line == null) return fail("Product not in cart");
            if (!"1".equals(r.s("op"))) return fail("Unknown operation");
            int qty = num(r.s("quantity"), 0), stock = state.stock(line.getString("productId"));
            if (qty < 1) return fail("Invalid quantity");
            if (qty > 10) return fail("Maximum 10 per product");
            if (qty > stock) return fail("Only " + stock + " left in stock");
            line.put("quantity", qty);
            return ok("quantity updated");
        }, "updatecart");

        route("POST", r -> user(r, "userId") == null ? fail("No User Found") : removeFromCart(r.s("userId"), r), "deletecartuser");
        route("POST", r -> removeFromCart(r.s("userId"), r), "deletecartguest");

        // ---- wishlist ----
        route("POST", r -> {
            JSONObject u = user(r, "userId"), p = state.product(r.s("productId"));
            if (u == null) return fail("No User Found");
            if (p == null) return fail("Product not found");
            List<JSONObject> rows = state.wishlists.computeIfAbsent(u.getString("id"), k -> new ArrayList<>());
            if (find(rows, r.s("productId")) != null) return ok("Product Already in whishlist");
            Object attribute = r.body().opt("attribute");
            rows.add(obj("productId", r.s("productId"), "parentId", r.s("parentId") == null ? p.getString("id") : r.s("parentId"),
                    "product_type_id", p.getString("product_type_id"), "attribute", attribute instanceof JSONArray ? attribute : null));
            return ok("Product added to wishlist");
        }, "addtowishlist");

        route("POST", r -> {
            List<JSONObject> rows = state.wishlists.get(r.s("userId") == null ? "" : r.s("userId"));
            boolean removed = false;
            for (Iterator<JSONObject> it = rows == null ? new ArrayList<JSONObject>().iterator() : rows.iterator(); it.hasNext(); ) {
                JSONObject row = it.next();
                if (row.optString("productId").equals(r.s("productId")) || row.optString("parentId").equals(r.s("productId"))) {
                    it.remove();
                    removed = true;
                }
            }
            return removed ? ok("Product removed from wishlist") : fail("Product not in wishlist");
        }, "deletewishlist");

        route("POST", r -> user(r, "userId") == null ? fail("No User Found") : state.wishlistReply(r.s("userId")), "viewwishlist");

        // ---- addresses and geography ----
        route("GET", r -> {
            JSONObject u = state.users.get(r.tail()), t = tokenUser(r);
            if (u == null) return fail("No User Found");
            if (t == null || !t.getString("id").equals(u.getString("id"))) return fail("Unauthorized");
            JSONArray customer = new JSONArray();
            customer.put(state.userJson(u));
            return ok("Success", "customer", customer, "data", ShopState.arr(addressesOf(r.tail())));
        }, "customeraddress");

        route("POST PUT", r -> {
            JSONObject u = user(r, "customerId");
            if (u == null) return fail("No User Found");
            JSONObject a = obj("id", String.valueOf(state.nextAddress), "customer_id", u.getString("id"), "name", "",
                    "mobile_number", "", "alternative_mobile_number", "", "type", "1", "address", "", "city", "",
                    "state_id", "31", "country_id", "101", "postal_code", "", "landmark", "", "is_default", "1",
                    "distrinct_id", "521", "latitude", "0", "longitude", "0");
            JSONObject bad = addressFields(a, r);
            if (bad != null) return bad;
            state.nextAddress++;
            state.addresses.put(a.getString("id"), a);
            return ok("Address added successfully", "data", obj("insertId", a.getString("id")));
        }, "addcustomeraddress");

        route("POST PUT", r -> {
            JSONObject a = state.addresses.get(r.s("addressId") == null ? "" : r.s("addressId"));
            if (a == null || !a.optString("customer_id").equals(r.s("customerId"))) return fail("Address not found");
            JSONObject edited = copy(a);
            JSONObject bad = addressFields(edited, r);
            if (bad != null) return bad;
            state.addresses.put(a.getString("id"), edited);
            return ok("Address updated successfully", "data", edited);
        }, "updatecustomeraddress");

        route("DELETE", r -> {
            JSONObject u = tokenUser(r), a = state.addresses.get(r.tail());
            if (u == null) return fail("Unauthorized");
            if (a == null || !a.optString("customer_id").equals(u.optString("id"))) return fail("Address not found");
            state.addresses.remove(r.tail());
            return ok("Address deleted successfully");
        }, "deletecustomeraddress");

        route("GET", r -> {
            JSONArray states = catalogueList("states"), data = new JSONArray();
            for (int i = 0; i < states.length(); i++) {
                JSONObject s = states.getJSONObject(i);
                if (s.optString("country_id").equals(r.tail())) data.put(obj("id", s.get("id"), "country_id", s.get("country_id"), "state_name", s.get("state_name")));
            }
            return data.length() == 0 ? fail("No Records Found") : ok("Success", "data", data);
        }, "states");

        route("GET", r -> {
            JSONArray states = catalogueList("states"), data = new JSONArray();
            for (int i = 0; i < states.length(); i++) {
                JSONObject s = states.getJSONObject(i);
                JSONArray ds = s.getJSONArray("districts");
                for (int j = 0; j < ds.length() && s.optString("id").equals(r.tail()); j++) {
                    data.put(obj("id", ds.getJSONObject(j).get("id"), "state_id", s.get("id"), "district_name", ds.getJSONObject(j).get("district_name")));
                }
            }
            return data.length() == 0 ? fail("No Records Found") : ok("Success", "data", data);
        }, "districts");

        route("GET", r -> {
            JSONArray data = new JSONArray();
            for (JSONObject[] dc : cities()) {
                if (dc[0].optString("id").equals(r.tail())) {
                    data.put(obj("id", dc[1].get("id"), "district_id", dc[0].get("id"), "area", dc[1].get("area"), "pincode", dc[1].get("pincode")));
                }
            }
            return data.length() == 0 ? fail("No Records Found") : ok("Success", "data", data);
        }, "cities");

        route("POST PUT", r -> {
            for (JSONObject[] dc : cities()) {
                if (dc[1].optString("pincode").equals(r.s("pincode")) && str(dc[1], "shipping_cost") != null) {
                    return ok("Delivery available", "shipping_cost", dc[1].getString("shipping_cost"));
                }
            }
            return fail("Location is not available");
        }, "pincodeavailability");

        // ---- checkout, payment, orders ----
        route("GET", r -> ok("Success", "data", catalogueList("paymentMethods")), "paymentmethods");

        route("POST", this::placeOrder, "orderitem");

        route("GET", r -> {
            int amount = num(r.tail(), 0);
            if (amount <= 0) return obj("body", fail("Invalid amount"));
            String id = "order_stub" + (state.nextPayment++);
            String orderId = null;
            List<JSONObject> mine = new ArrayList<>(state.orders.values());
            for (int i = mine.size() - 1; i >= 0 && orderId == null; i--) {
                JSONObject o = mine.get(i);
                if ("2".equals(o.optString("payment_method_id")) && str(o, "transaction_id") == null
                        && num(o.optString("grand_total"), 0) * 100 == amount) orderId = o.getString("order_id");
            }
            state.payments.put(id, obj("orderID", id, "amount", String.valueOf(amount), "order_id", orderId, "payment_id", null));
            // The key id is a fixed value and the payment order id is counted up locally. No order
            // is created at Razorpay, whose Orders API would return an order id of its own.
            return obj("body", ok("Success", "data", obj("keyId", "rzp_test_stub", "orderID", id, "amount", String.valueOf(amount))));
        }, "razorpayorder");

        route("POST", r -> {
            String paymentId = r.s("razorpay_payment_id");
            JSONObject u = tokenUser(r), pay = null;
            if (u == null) return obj("body", fail("Unauthorized"), "message", "Unauthorized");
            // the last pending payment of an order of the token's user
            for (JSONObject p : state.payments.values()) {
                JSONObject o = state.orders.get(p.optString("order_id"));
                if (str(p, "payment_id") == null && o != null && o.optString("user_id").equals(u.optString("id"))) pay = p;
            }
            if (paymentId == null || pay == null) {
                String msg = paymentId == null ? "Payment id required" : "No pending payment";
                return obj("body", fail(msg), "message", msg);
            }
            pay.put("payment_id", paymentId);
            JSONObject order = state.orders.get(pay.getString("order_id"));
            order.put("transaction_id", paymentId);
            order.put("order_status_id", "ordered");
            state.notify(order.getString("user_id"), order.getString("order_id"),
                    "Your order #" + order.getString("order_id") + " has been placed", "ordered");
            return obj("body", ok("Payment Success"), "message", "Payment Success");
        }, "razorpayresponse");

        route("DELETE", r -> {
            JSONObject u = tokenUser(r), o = state.orders.get(r.tail());
            if (u == null) return fail("Unauthorized");
            if (o == null || !o.optString("user_id").equals(u.optString("id"))) return fail("Order not found");
            if (str(o, "transaction_id") != null) return fail("Order already paid");
            state.undoOrder(o);
            state.orders.remove(r.tail());
            return ok("Order removed");
        }, "removeorder");

        route("GET", r -> {
            if (!state.users.containsKey(r.tail())) return fail("No User Found");
            List<JSONObject> list = state.ordersOf(r.tail());
            return ok("Success", "price_list", ShopState.orderPriceList(list), "data", ShopState.arr(list));
        }, "orderitems");

        route("GET", r -> {
            JSONObject o = state.orders.get(r.tail());
            if (o == null) return fail("Order not found");
            List<JSONObject> one = new ArrayList<>();
            one.add(o);
            return ok("Success", "price_list", ShopState.orderPriceList(one), "data", ShopState.arr(one));
        }, "singleorder");

        route("POST", r -> user(r, "user_id") == null ? fail("No User Found")
                : ok("Success", "data", ShopState.arr(reviewsOf(r.s("user_id")))), "reviewstatus");

        route("GET", r -> {
            JSONObject p = state.product(r.tail());
            JSONArray data = new JSONArray();
            for (JSONObject v : state.reviews) {
                JSONObject of = state.product(v.optString("product_id"));
                if (p != null && of != null && of.getString("id").equals(p.getString("id"))) data.put(v);
            }
            return ok(data.length() == 0 ? "No Records" : "Success", "data", data);
        }, "productreviews");

        route("POST PUT", r -> {
            JSONObject u = user(r, "user_id");
            if (u == null) return fail("No User Found");
            if (state.product(r.s("product_id")) == null) return fail("Product not found");
            double rating = r.s("rating") != null && r.s("rating").matches("\\d+(\\.\\d+)?") ? Double.parseDouble(r.s("rating")) : 0;
            if (rating < 1 || rating > 5) return fail("Rating must be between 1 and 5");
            for (JSONObject v : reviewsOf(u.getString("id"))) {
                if (v.optString("product_id").equals(r.s("product_id"))) return fail("You have already reviewed this product");
            }
            JSONObject review = obj("id", String.valueOf(state.nextReview++), "user_id", u.getString("id"),
                    "product_id", r.s("product_id"), "rating", r.s("rating"), "description", r.s("description"),
                    "created_at", ShopState.now("yyyy-MM-dd HH:mm:ss"), "status", "1",
                    "username", r.s("user_name") == null ? u.opt("first_name") : r.s("user_name"), "header", r.s("title"));
            state.reviews.add(review);
            return ok("Review added successfully", "data", review);
        }, "addreview");

        route("GET", r -> ok("Success", "data", catalogueList("cancelReasons")), "getcancelreason");

        route("POST", r -> {
            JSONObject u = tokenUser(r);
            if (u == null) return fail("Unauthorized");
            JSONArray list = r.body().optJSONArray("array");
            if (list == null || list.length() == 0) return fail("No order to cancel");
            for (int i = 0; i < list.length(); i++) {
                JSONObject o = state.orders.get(list.getJSONObject(i).optString("orderId"));
                if (o == null || !o.optString("user_id").equals(u.optString("id"))) return fail("Order not found");
                String st = o.optString("order_status_id");
                if (st.equalsIgnoreCase("Cancelled") || st.equalsIgnoreCase("Delivered")) return fail("Order cannot be cancelled");
            }
            for (int i = 0; i < list.length(); i++) {
                JSONObject c = list.getJSONObject(i), o = state.orders.get(c.optString("orderId"));
                o.put("cancelled", "1");
                o.put("cancel_reason", ShopState.orNull(str(c, "reason")));
                if (str(c, "comment") != null) o.put("comment", c.optString("comment"));
                if (str(o, "transaction_id") != null) {
                    o.put("refund", "1");
                    o.put("refunded_amount", o.optString("grand_total"));
                }
                state.undoOrder(o);
                state.setOrderStatus(o, "Cancelled");
            }
            return ok("Order Cancelled successfully");
        }, "cancelorder");
    }

    /** Every [district, city] pair of the catalogue. */
    private List<JSONObject[]> cities() throws JSONException {
        List<JSONObject[]> out = new ArrayList<>();
        JSONArray states = catalogueList("states");
        for (int i = 0; i < states.length(); i++) {
            JSONArray ds = states.getJSONObject(i).getJSONArray("districts");
            for (int j = 0; j < ds.length(); j++) {
                JSONArray cs = ds.getJSONObject(j).getJSONArray("cities");
                for (int k = 0; k < cs.length(); k++) out.add(new JSONObject[]{ds.getJSONObject(j), cs.getJSONObject(k)});
            }
        }
        return out;
    }

    /** Makes an order from the posted lines and totals and takes its stock; the cart is left to the app (PlaceorderActivity). */
    private JSONObject placeOrder(Req r) throws JSONException {
        JSONObject u = user(r, "userId"), b = r.body();
        if (u == null) return fail("No User Found");
        JSONArray lines = b.optJSONArray("data");
        if (lines == null || lines.length() == 0) return fail("No products in order");
        String method = r.s("payment_method_id");
        if (!"1".equals(method) && !"2".equals(method)) return fail("Select a payment method");
        if (r.s("firstName") == null) return fail("Name is required");
        Map<String, Integer> wanted = new HashMap<>();
        for (int i = 0; i < lines.length(); i++) {
            JSONObject l = lines.getJSONObject(i);
            JSONObject p = state.product(str(l, "productId"));
            if (p == null) return fail("Product not found");
            wanted.merge(l.getString("productId"), Math.max(1, num(str(l, "quantity"), 1)), Integer::sum);
        }
        for (Map.Entry<String, Integer> w : wanted.entrySet()) {
            if (w.getValue() > state.stock(w.getKey())) {
                return fail(state.product(w.getKey()).optString("product_name") + " is out of stock");
            }
        }
        String orderId = String.valueOf(state.nextOrder++);
        JSONArray items = new JSONArray();
        int base = 0, tax = 0;
        for (int i = 0; i < lines.length(); i++) {
            JSONObject l = lines.getJSONObject(i), p = state.product(l.getString("productId"));
            int qty = Math.max(1, num(str(l, "quantity"), 1));
            base += num(str(l, "price"), 0) * qty;
            tax += num(str(l, "taxAmount"), 0);
            items.put(obj("id", String.valueOf(state.nextItem++), "order_id", orderId,
                    "category_name", str(l, "categoryName"), "product_name", str(l, "productName") == null ? p.opt("product_name") : str(l, "productName"),
                    "sku", str(l, "sku"), "weight", str(l, "weight"), "price", str(l, "price"), "quantity", String.valueOf(qty),
                    "tax_percent", str(l, "taxPercent"), "tax_amount", str(l, "taxAmount"),
                    "short_description", str(l, "shortDescription"), "description", str(l, "description"),
                    "product_id", l.getString("productId"), "store_id", str(l, "storeId") == null ? "1" : str(l, "storeId"),
                    "user_id", u.getString("id"), "image", str(l, "image") == null ? p.opt("image") : str(l, "image"),
                    "discount", str(l, "discount") == null ? "0" : str(l, "discount"),
                    "parentId", str(l, "parentId") == null ? p.getString("id") : str(l, "parentId"),
                    "attribute", l.opt("attribute") instanceof JSONArray ? l.opt("attribute") : null));
        }
        int shipping = num(r.s("shipping_amount"), 0), discount = num(r.s("detected_amount"), 0);
        Calendar due = Calendar.getInstance();
        due.add(Calendar.DAY_OF_MONTH, 5);
        JSONObject o = obj("order_id", orderId, "user_id", u.getString("id"), "invoice_id", "INV-" + orderId,
                "coupen_code_id", r.s("coupen_code_id"), "currency_code", r.s("currency_code") == null ? "0" : r.s("currency_code"),
                "base_amount", String.valueOf(num(r.s("base_amount"), base)), "detected_amount", String.valueOf(discount),
                "shipping_amount", String.valueOf(shipping), "detected_shipping_amount", String.valueOf(num(r.s("detected_shipping_amount"), shipping)),
                "tax_amount", String.valueOf(num(r.s("tax_amount"), tax)),
                "grand_total", String.valueOf(num(r.s("grand_total"), base - discount + shipping)),
                "cancelled", "0", "refund", "0", "refunded_amount", "0", "payment_method_id", method, "transaction_id", null,
                "expected_delivery_date", new java.text.SimpleDateFormat("yyyy-MM-dd").format(due.getTime()), "delivery_date", null,
                "created_at", ShopState.now("yyyy-MM-dd") + "&&" + ShopState.now("HH:mm:ss"), "flag", r.s("flag") == null ? "1" : r.s("flag"),
                "first_name", r.s("firstName"), "last_name", r.s("lastName") == null ? "" : r.s("lastName"),
                "email", r.s("email"), "mobile_number", r.s("mobile"), "alternative_mobile_number", r.s("alterMobile") == null ? "" : r.s("alterMobile"),
                "address1", r.s("address1"), "address2", null, "city_id", r.s("cityId"), "district_id", r.s("districtId"),
                "state_id", r.s("stateId"), "country_id", r.s("countryId"), "postal_code", r.s("postalCode"),
                "landmark", r.s("landmark"), "type", r.s("type") == null ? "0" : r.s("type"),
                "latitude", r.s("latitude") == null ? "0" : r.s("latitude"), "longitude", r.s("longitude") == null ? "0" : r.s("longitude"),
                "order_status_id", "1".equals(method) ? "ordered" : "Pending", "comment", r.s("comment"), "items", items);
        for (Map.Entry<String, Integer> w : wanted.entrySet()) state.addStock(w.getKey(), -w.getValue());
        state.orders.put(orderId, o);
        if ("1".equals(method)) {
            state.notify(u.getString("id"), orderId, "Your order #" + orderId + " has been placed", "ordered");
        }
        return ok("Order placed successfully", "data", orderId);
    }
}
