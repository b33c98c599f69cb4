/*
 * The fields are public, non-final static strings, each computed once when the class first loads.
 * Later changes to the property have no effect, and any code can reassign a field. Each name maps
 * to its path by plain concatenation, so the base must end in a slash.
 */
package app.ui.api;

/**
 * The shop backend's endpoint URLs. Every URL is built from one base, the system property
 * "shop.base" (default http://127.0.0.1:8080/), one path segment per endpoint. Fields the code
 * appends an id to end with their separator. Several names for one endpoint share its path.
 */
public class ApiUrls {

    /**
     * No separator is added here: a base ending in "api" joined with "userlogin" gives
     * "apiuserlogin".
     */
    private static final String base = System.getProperty("shop.base", "http://127.0.0.1:8080/");

    // Account: guest id, login OTP, register, guest-to-user merge, e-mail OTP, profile
    public static String guestTokenUrl = base + "guesttoken";
    public static String userLogin = base + "userlogin";
    public static String LOGIN_OTP_URL = base + "loginotp";
    public static String n = base + "userregister";
    /**
     * These four names share one path. Changing the endpoint means editing each of them, since
     * none refers to another.
     */
    public static String userRegister = base + "userregister";
    public static String userRegisterUrl = base + "userregister";
    public static String registerUrl = base + "userregister";
    public static String registerUserUrl = base + "userregister";
    public static String w = base + "switchguesttouser";
    public static String switchGuestToUser = base + "switchguesttouser";
    public static String switchGuestToUserUrl = base + "switchguesttouser";
    public static String sendOtpEmail = base + "sendotpemail";
    public static String sendOtpEmailUrl = base + "sendotpemail";
    public static String emailOtpVerificationUrl = base + "emailotpverification";
    /**
     * Despite its name, this is a path under base ending in "customer/", not the base itself.
     */
    public static String baseUrl = base + "customer/";
    public static String updateUserUrl = base + "updateuser";

    // Catalogue
    public static String allProductsUrl = base + "allproducts";
    /**
     * These are other names for allProductsUrl, which HomeFragment requests only while its cached
     * product array is empty.
     */
    public static String getAllProductsUrl = base + "allproducts";
    public static String GET_ALL_PRODUCTS = base + "allproducts";
    /**
     * A separate path from allproducts, not another name for it.
     */
    public static String allProductsNewUrl = base + "allproductsnew";
    public static String minMaxPricesUrl = base + "minmaxprices";
    public static String bannerUrl = base + "banners";
    /**
     * Differs from parentCategoryUrl only in letter case and has the same path. HomeFragment uses
     * this one.
     */
    public static String parentCategoryurl = base + "parentcategories";
    public static String parentCategoryUrl = base + "parentcategories";
    public static String GET_CATEGORIES = base + "categories";
    public static String GET_SIZE_COLOUR = base + "sizecolour";
    public static String allOffersUrl = base + "offers";
    public static String offersUrl = base + "offers";
    public static String productsOfferUrl = base + "offerproducts/";
    public static String newarrival = base + "newarrivals";
    public static String newArrivalUrl = base + "newarrivals";
    public static String featuredProducts = base + "featuredproducts";
    public static String mostViewedUrl = base + "mostviewed";
    public static String mostOrderedUrl = base + "mostordered";
    /**
     * HomeFragment appends the user id here for the similar row.
     */
    public static String similarUrl = base + "similarproducts/";
    public static String singleCategoryUrl = base + "categoryproducts/";
    public static String categoryProductUrl = base + "categoryproducts/";
    public static String addSearchCountUrl = base + "addsearchcount/";

    // Notifications
    public static String notificationUrl = base + "notifications/";
    public static String NOTIFICATION_URL = base + "notifications/";
    /**
     * A distinct path with no trailing separator, separate from the notifications list.
     */
    public static String API_URL = base + "viewnotification";

    // Cart
    public static String viewUserCartUrl = base + "viewusercart";
    public static String VIEW_USER_CART = base + "viewusercart";
    /**
     * HomeFragment posts a guest id here when no user is logged in.
     */
    public static String viewGuestCartUrl = base + "viewguestcart";
    public static String addToCartUserUrl = base + "addtocartuser";
    public static String addToCartUser = base + "addtocartuser";
    public static String ADD_TO_CART_USER = base + "addtocartuser";
    /**
     * Points at the user add path, not the guest one.
     */
    public static String addToCartUrl = base + "addtocartuser";
    public static String addToCartGuestUrl = base + "addtocartguest";
    public static String addToCartGuest = base + "addtocartguest";
    public static String ADD_TO_CART_GUEST = base + "addtocartguest";
    public static String updateCartUrl = base + "updatecart";
    public static String UPDATE_CART_QUANTITY = base + "updatecart";
    /**
     * User and guest deletes are separate paths, as the adds are.
     */
    public static String deleteUserCartUrl = base + "deletecartuser";
    public static String deleteCartUser = base + "deletecartuser";
    public static String deleteGuestCartUrl = base + "deletecartguest";

    // Wishlist
    public static String addToWishlistUrl = base + "addtowishlist";
    public static String addToWishlist = base + "addtowishlist";
    public static String ADD_TO_WISHLIST = base + "addtowishlist";
    public static String ADD_TO_WISHLIST_URL = base + "addtowishlist";
    /**
     * Every wishlist add name shares one path. There is no guest wishlist path here.
     */
    public static String ADD_TO_WISHLIST_USER = base + "addtowishlist";
    public static String wishlistAddUrl = base + "addtowishlist";
    /**
     * HomeFragment sends deletes here with only userId and productId.
     */
    public static String deleteWishlistUrl = base + "deletewishlist";
    public static String DELETE_WISHLIST_URL = base + "deletewishlist";
    public static String DELETE_WISHLIST_USER = base + "deletewishlist";
    /**
     * HomeFragment refills wishlistIds from this reply.
     */
    public static String viewWishlistUrl = base + "viewwishlist";
    public static String viewUserWishlistUrl = base + "viewwishlist";
    public static String wishlistUrl = base + "viewwishlist";

    // Addresses, states, districts, cities, pincode check
    public static String customerAddressUrl = base + "customeraddress/";
    public static String CUSTOMER_ADDRESS = base + "customeraddress/";
    /**
     * The add path has no separator, while the delete below takes an appended id.
     */
    public static String ADD_CUSTOMER_ADDRESS = base + "addcustomeraddress";
    public static String updateCustomerAddressUrl = base + "updatecustomeraddress";
    public static String DELETE_CUSTOMER_ADDRESS = base + "deletecustomeraddress/";
    /**
     * Each of these pairs shares one path.
     */
    public static String stateUrl = base + "states/";
    public static String stateByCountryUrl = base + "states/";
    public static String districtUrl = base + "districts/";
    public static String districtByStateUrl = base + "districts/";
    public static String cityUrl = base + "cities/";
    public static String cityDatasUrl = base + "cities/";
    public static String pincodeUrl = base + "pincodeavailability";
    public static String PINCODE_AVAILABILITY = base + "pincodeavailability";

    // Checkout, payment, orders, reviews, cancellation
    public static String paymentDataUrl = base + "paymentmethods";
    /**
     * Not the same as orderItemsUrl below: this path is singular and has no separator.
     */
    public static String orderItemUrl = base + "orderitem";
    public static String razorpayOrderUrl = base + "razorpayorder/";
    public static String razorpayResponseUrl = base + "razorpayresponse";
    public static String removeOrderUrl = base + "removeorder/";
    /**
     * Two names for the plural path, which takes an appended id.
     */
    public static String ORDER_ITEMS_URL = base + "orderitems/";
    public static String orderItemsUrl = base + "orderitems/";
    public static String singleOrderUrl = base + "singleorder/";
    public static String REVIEW_STATUS_URL = base + "reviewstatus";
    public static String reviewStatusUrl = base + "reviewstatus";
    public static String ADD_REVIEW = base + "addreview";
    public static String productReviewsUrl = base + "productreviews/";
    public static String cancelReasonUrl = base + "getcancelreason";
    public static String cancelOrderUrl = base + "cancelorder";

    // Image folders: a file name is appended
    public static String adminImagesUrl = base + "admin/Images/";
    /**
     * Two different folders: store_admin and shop_admin are not the same path.
     */
    public static String storeAdminImagesUrl = base + "store_admin/Images/";
    public static String shopAdminImagesUrl = base + "shop_admin/Images/";
    /**
     * The store_admin folder root, without the Images segment.
     */
    public static String storeAdminUrl = base + "store_admin/";
}
