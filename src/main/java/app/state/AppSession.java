/*
 * Process-wide holder for the signed-in user's profile and tokens, plus screen, cart, filter and
 * catalog state, shared through the static instance that getInstance returns. Only the profile
 * strings, tokens and the auto-login flag touch storage. loadSession copies them from the
 * "Main_prefence" preferences file, saveSession writes them back and clearSession blanks them
 * there. Everything else lives in memory only and starts over with each process. AuthStringRequest
 * and AuthTaggedRequest read deviceToken whenever they build headers, so until it is set they use
 * the other token.
 */
package app.state;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppSession {

    /**
     * Editor from the most recent saveSession or clearSession. Each of those replaces it and
     * commits before returning, so it carries no pending edits between calls.
     */
    public SharedPreferences.Editor editor;
    /**
     * Created eagerly when the class loads, so getInstance returns a non-null object unless this
     * public field is reassigned.
     */
    public static AppSession instance = new AppSession();
    public static String orderCardKey = "order_card";

    public JSONObject productDetail;
    public JSONArray featuredProducts;
    public JSONArray mostViewed;
    public JSONArray mostOrdered;
    public JSONArray categories;

    public String userOtp = "";
    public String userMobile = "";
    public String deviceToken = "";

    public String userId = "";
    public String userRoleId = "";
    public String customerGroupId = "";
    public String firstName = "";
    public String lastName = "";
    public String email = "";
    public String mobileNumber = "";
    public String mobileCode = "";
    public String password = "";
    public String token = "";
    public String responseOtp = "";
    public String status = "";
    public String gender = "";
    public String dateOfBirth = "";
    /**
     * This and several later fields default to the text "null" rather than a null reference, so a
     * test for "not set" must compare against that string.
     */
    public String fcmToken = "null";

    public String lastLogin = "";
    public boolean autoLogin = false;
    public String viewAllTitle = "null";
    public String loginMobile = "null";
    public String loginTargetPage = "null";
    public int cartCount = 0;
    public String attributeId = "null";

    public String attributeName = "null";
    public String attributeInputType = "null";
    public String dropdownValue = "null";
    public String chosenAttributeName = "null";
    public String chosenAttributeValue = "null";
    public String chosenQuantity = "null";
    public String addressFormCaller = "null";
    public String offerId = "null";
    public String categoryScope = "null";

    public int newArrivalCardLimit = 0;
    public int orderCount = 0;
    public int trendingCardLimit = 0;
    public int mostOrderedCardLimit = 0;
    public int similarCardLimit = 0;
    public int relatedCardLimit = 0;
    public int reviewCardLimit = 0;
    public int topPickCount = 0;
    public int cartQuantity = 0;

    public String cartOpenedFrom = "null";
    public String addressPickerMode = "null";
    /**
     * Preset ids kept until something overwrites them; they are never written to preferences.
     */
    public String addressStateId = "31";
    public String addressDistrictId = "521";
    public String defaultTitle = "Executions";

    public ArrayList<String> filterCategoryIds = new ArrayList<>();
    public ArrayList<String> filterCategoryNames = new ArrayList<>();
    public ArrayList<String> filterColours = new ArrayList<>();
    public ArrayList<String> filterColourNames = new ArrayList<>();
    public ArrayList<String> filterSizes = new ArrayList<>();
    public ArrayList<String> filterSizeNames = new ArrayList<>();
    public ArrayList<String> filterNumberSizes = new ArrayList<>();
    public ArrayList<String> filterNumberSizeValues = new ArrayList<>();
    public ArrayList<String> filterQtyValues = new ArrayList<>();
    public ArrayList<String> filterQtyNames = new ArrayList<>();
    public ArrayList<String> filterDropdownNames = new ArrayList<>();
    public ArrayList<String> filterDropdownValues = new ArrayList<>();

    public String couponCode = "";
    public String couponAmount = "";
    public String maxPrice = "null";
    public String minPrice = "null";
    public String discountFilter = "null";
    public String postalCode = "null";

    public String shippingMethod = "null";
    public String bannerClick = "null";
    public String deliveryDate = "null";

    public ArrayList<String> filterKeys = new ArrayList<>();

    public JSONObject priceList;
    public JSONObject orderDetail;

    /**
     * These arrays start empty, unlike productDetail, featuredProducts, mostViewed, mostOrdered,
     * categories, priceList and orderDetail, which stay null until assigned.
     */
    public JSONArray banners = new JSONArray();
    public JSONArray parentCategories = new JSONArray();
    public JSONArray newArrivals = new JSONArray();
    public JSONArray offers = new JSONArray();
    public JSONArray cart = new JSONArray();
    public JSONArray categoryProducts = new JSONArray();
    public JSONArray categoryList = new JSONArray();
    public JSONArray attributeOptions = new JSONArray();
    public JSONArray customerAddresses = new JSONArray();
    public JSONArray summaryCart = new JSONArray();
    public JSONArray filterOptions = new JSONArray();
    public JSONArray orderData = new JSONArray();
    public JSONArray similarArray = new JSONArray();
    public JSONArray relatedData = new JSONArray();

    public String lastStatus = "null";
    public String newFcmToken = "null";
    public String cancelReason = "null";

    public int densityWhole = 0;
    public int screenWidthPx = 0;
    public int screenHeightPx = 0;
    public int halfScreenWidth = 0;
    public String sortOrder = "null";
    public String searchKeyword = "null";
    public int shippingCost = 0;
    public String selectedId = "0";

    public ArrayList<String> selectedIds = new ArrayList<>();
    public ArrayList<String> recentSearches = new ArrayList<>();
    public ArrayList<String> wishlistIds = new ArrayList<>();

    /**
     * Returns the single eagerly created instance held in the static field.
     */
    public static AppSession getInstance() {
        return instance;
    }

    /**
     * Each getString passes the field's current value as default, so a key missing from the file
     * leaves that field unchanged. saveSession removes user_password and user_token, so in a fresh
     * process password and token stay "". user_last_login is not read here. autoLogin comes from
     * isAutoLogin, which this class writes only in clearSession.
     */
    public void loadSession(Context context) {
        SharedPreferences pref = context.getSharedPreferences(
                "Main_prefence", Activity.MODE_PRIVATE);

        userOtp = pref.getString("user_otp", userOtp);
        userMobile = pref.getString("user_mobile", userMobile);
        deviceToken = pref.getString("device_token", deviceToken);

        userId = pref.getString("user_id", userId);
        userRoleId = pref.getString("user_role_id", userRoleId);
        customerGroupId = pref.getString("user_customer_group_id", customerGroupId);
        firstName = pref.getString("user_first_name", firstName);
        lastName = pref.getString("user_last_name", lastName);
        email = pref.getString("user_email", email);
        mobileNumber = pref.getString("user_mobile_number", mobileNumber);
        mobileCode = pref.getString("user_mobile_code", mobileCode);
        password = pref.getString("user_password", password);
        token = pref.getString("user_token", token);
        responseOtp = pref.getString("user_Response_otp", responseOtp);
        status = pref.getString("user_status", status);
        gender = pref.getString("user_gender", gender);
        dateOfBirth = pref.getString("user_dob", dateOfBirth);
        fcmToken = pref.getString("user_fcm", fcmToken);

        autoLogin = pref.getBoolean("isAutoLogin", autoLogin);
    }

    /**
     * Writes empty strings, and false for isAutoLogin, instead of removing keys, so a later
     * loadSession reads "" for each. That includes user_fcm, whose field default is "null".
     * In-memory fields are left untouched. commit writes synchronously and returns whether it
     * succeeded.
     */
    public boolean clearSession(Context context) {
        SharedPreferences pref = context.getSharedPreferences(
                "Main_prefence", Activity.MODE_PRIVATE);
        editor = pref.edit();

        editor.putString("user_otp", "");
        editor.putString("user_mobile", "");
        editor.putString("device_token", "");

        editor.putString("user_id", "");
        editor.putString("user_role_id", "");
        editor.putString("user_customer_group_id", "");
        editor.putString("user_first_name", "");
        editor.putString("user_last_name", "");
        editor.putString("user_email", "");
        editor.putString("user_mobile_number", "");
        editor.putString("user_mobile_code", "");
        editor.putString("user_password", "");
        editor.putString("user_token", "");
        editor.putString("user_Response_otp", "");
        editor.putString("user_status", "");
        editor.putString("user_gender", "");
        editor.putString("user_dob", "");
        editor.putString("user_fcm", "");
        editor.putString("user_last_login", "");

        editor.putBoolean("isAutoLogin", false);

        return editor.commit();
    }

    /**
     * Copies the profile fields into the file with a synchronous commit and returns its result.
     * autoLogin is not written, so isAutoLogin keeps whatever value is already stored.
     */
    public boolean saveSession(Context context) {
        SharedPreferences pref = context.getSharedPreferences(
                "Main_prefence", Activity.MODE_PRIVATE);
        editor = pref.edit();

        editor.putString("user_otp", userOtp);
        editor.putString("user_mobile", userMobile);
        editor.putString("device_token", deviceToken);

        editor.putString("user_id", userId);
        editor.putString("user_role_id", userRoleId);
        editor.putString("user_customer_group_id", customerGroupId);
        editor.putString("user_first_name", firstName);
        editor.putString("user_last_name", lastName);
        editor.putString("user_email", email);
        editor.putString("user_mobile_number", mobileNumber);
        editor.putString("user_mobile_code", mobileCode);
        // The password and the profile's copy of the token stay in memory; the login needs only
        // device_token after a restart.
        editor.remove("user_password");
        editor.remove("user_token");
        editor.putString("user_Response_otp", responseOtp);
        editor.putString("user_status", status);
        editor.putString("user_gender", gender);
        editor.putString("user_dob", dateOfBirth);
        editor.putString("user_fcm", fcmToken);
        // Stored here but not read back by loadSession, so lastLogin survives a restart only in
        // the file.
        editor.putString("user_last_login", lastLogin);

        return editor.commit();
    }
}
