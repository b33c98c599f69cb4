package com.Syvelix.UserApp.Activity;

import android.accounts.Account;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.Syvelix.UserApp.R;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;

import app.listeners.AppUpdateListener;
import app.listeners.MainNavigationListener;
import app.ui.api.ApiUrls;
import app.ui.category.AccountFragment;
import app.ui.category.CategoriesFragment;
import app.ui.category.HomeFragment;
import app.ui.category.OffersFragment;
import app.ui.category.WishlistFragment;
import app.listener.StringCallback;
import app.network.StringApiCall;
import app.state.AppSession;
import app.state.GuestSession;

import d.g.a.c.e.l.e_2;
import d.g.a.e.a.a.t;
import d.g.a.e.a.h.o_2;
import d.h.n1;

import f.b.c.c;
import f.b.c.j_2;
import f.i.b.f_2;
import f.o.a.k_2;
import f.o.a.r;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Main screen with a drawer, a bottom bar and one fragment container. Widgets sit in static
 * fields, rebound in every onCreate(), so static helpers such as updateCartBadge() can reach them.
 * Those helpers need onCreate() to have run first.
 */
public class MainActivity extends j_2 implements View.OnClickListener, StringCallback, e_2.c {
    public static MenuItem orderMenuItem, myAccountMenuItem, myWishlistMenuItem, categoriesMenuItem, myOffersMenuItem,
            notificationMenuItem, logoutMenuItem, bottomOfferItem, bottomCategoriesItem,
            bottomWishlistItem, bottomAccountItem, bottomHomeItem, homeMenuItem;

    /**
     * currentFragmentName is compared as text, not by type: onBackPressed() shows the exit dialog
     * only for "HomeFragment". The default is the text "null", so the comparisons never meet a
     * null reference.
     */
    public static Fragment currentFragment;
    public static String currentFragmentName = "null";
    /**
     * "myoffers" when offers is opened from the bottom bar, and "no_offers" when offers is the
     * start tab.
     */
    public static String offerState = "no_offers";
    public static ImageView searchButton, notificationButton, cartButton, logosImage;
    public static LinearLayout cartNotificationLayout, cartLayout, searchLayout, notificationLayout, notiCountLayout;
    public static TextView cartCountText, notiCountText, navUserNameView, navUserEmailView;
    public static AppBarLayout appBarLayout;
    public static BottomNavigationView bottomNavigationView;
    public DrawerLayout drawerLayout;
    public NavigationView navigationView;
    public e_2 googleApiClient;
    public c drawerToggle;
    public Toolbar toolbar;
    public String appVersionName;
    public d.g.a.e.a.a.b appUpdateManager;

    public BottomNavigationView.b bottomNavListener = new BottomNavigationView.b() {
        @Override
        public boolean a(MenuItem menuItem) {
            Intent mInHome;
            switch (menuItem.getItemId()) {
                case R.id.Boffer:
                    // An empty firstName means no user is logged in. Offers, wishlist and account
                    // need a login; categories and home do not.
                    if (!AppSession.instance.firstName.isEmpty()) {
                        showAppBar();
                        resetSessionState();
                        logosImage.setVisibility(View.GONE);
                        searchLayout.setVisibility(View.GONE);
                        notificationLayout.setVisibility(View.GONE);
                        currentFragment = new OffersFragment();
                        currentFragmentName = "OfferFragment";
                        offerState = "myoffers";
                        k_2 fragmentManager = (k_2) f0();
                        r fragmentTransaction = new f.o.a.a(fragmentManager);
                        fragmentTransaction.f(R.id.fragment_container, currentFragment);
                        fragmentTransaction.d();
                        break;
                    } else {
                        // The tapped item is unchecked because the user is sent to LoginActivity
                        // instead of the tab.
                        bottomOfferItem.setChecked(false);
                        mInHome = new Intent(MainActivity.this, LoginActivity.class);
                        startActivity(mInHome);
                        break;
                    }
                case R.id.Bcategories: {
                    showAppBar();
                    categoriesMenuItem.setChecked(true);
                    // Categories always opens with pendingText set to "full", both here and in the
                    // startup path in onCreate(). Keep the two in step.
                    HomeFragment.pendingText = "full";
                    resetSessionState();
                    logosImage.setVisibility(View.GONE);
                    searchLayout.setVisibility(View.GONE);
                    notificationLayout.setVisibility(View.GONE);
                    currentFragment = new CategoriesFragment();
                    currentFragmentName = "CategoriesFragment";
                    k_2 fragmentManager = (k_2) f0();
                    r fragmentTransaction = new f.o.a.a(fragmentManager);
                    fragmentTransaction.f(R.id.fragment_container, currentFragment);
                    fragmentTransaction.d();
                    break;
                }
                case R.id.Bwishlist:
                    if (!AppSession.instance.firstName.isEmpty()) {
                        showAppBar();
                        myWishlistMenuItem.setChecked(true);
                        resetSessionState();
                        logosImage.setVisibility(View.GONE);
                        searchLayout.setVisibility(View.GONE);
                        notificationLayout.setVisibility(View.GONE);
                        currentFragment = new WishlistFragment();
                        currentFragmentName = "WishlistFragment";
                        // Must stay after resetSessionState() above, which writes "null" to
                        // timezone; swapping the two lines would lose the "Wishlist" value.
                        AppSession.instance.timezone = "Wishlist";
                        k_2 fragmentManager = (k_2) f0();
                        r fragmentTransaction = new f.o.a.a(fragmentManager);
                        fragmentTransaction.f(R.id.fragment_container, currentFragment);
                        fragmentTransaction.d();
                        break;
                    } else {
                        bottomWishlistItem.setChecked(false);
                        mInHome = new Intent(MainActivity.this, LoginActivity.class);
                        startActivity(mInHome);
                        break;
                    }
                case R.id.Baccount:
                    if (!AppSession.instance.firstName.isEmpty()) {
                        showAppBar();
                        resetSessionState();
                        logosImage.setVisibility(View.GONE);
                        searchLayout.setVisibility(View.GONE);
                        notificationLayout.setVisibility(View.GONE);
                        myAccountMenuItem.setChecked(true);
                        currentFragment = new AccountFragment();
                        currentFragmentName = "AccountFragment";
                        k_2 fragmentManager = (k_2) f0();
                        r fragmentTransaction = new f.o.a.a(fragmentManager);
                        fragmentTransaction.f(R.id.fragment_container, currentFragment);
                        fragmentTransaction.d();
                        break;
                    } else {
                        bottomAccountItem.setChecked(false);
                        mInHome = new Intent(MainActivity.this, LoginActivity.class);
                        startActivity(mInHome);
                        break;
                    }
                case R.id.nav_home: {
                    homeMenuItem.setChecked(true);
                    resetSessionState();
                    logosImage.setVisibility(View.VISIBLE);
                    searchLayout.setVisibility(View.VISIBLE);
                    notificationLayout.setVisibility(View.VISIBLE);

                    currentFragment = new HomeFragment();
                    currentFragmentName = "HomeFragment";
                    k_2 fragmentManager = (k_2) f0();
                    r fragmentTransaction = new f.o.a.a(fragmentManager);
                    fragmentTransaction.f(R.id.fragment_container, currentFragment);
                    fragmentTransaction.d();
                    break;
                }
            }
            return true;
        }
    };

    /**
     * Static so it can be called with the activity from outside. Local state is reset before the
     * session is cleared and the cart count zeroed; then LoginActivity opens with CLEAR_TOP and
     * CLEAR_TASK.
     */
    public static void logoutAndRestart(MainActivity mainActivity) {
        mainActivity.resetSessionState();
        AppSession.instance.lastStatus = "reload";
        AppSession.instance.clearSession(mainActivity);
        AppSession.instance.cartQuantity = 0;
        Intent intent = new Intent(mainActivity, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        mainActivity.startActivity(intent);
    }

    /**
     * Only the "getGuestUserToken" callback is handled, and the name must match the one passed to
     * StringApiCall in onCreate(). Other method names are ignored.
     */
    @Override
    public void onSuccess(String response, String method) {
        GuestSession gustSession = GuestSession.instance;
        switch (method) {
            case "getGuestUserToken":
                try {
                    Log.e("OMG", "getGuestUserToken response received");
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("status");
                    // Status is matched case-insensitively, and any other status stores nothing. A
                    // parse error or a missing key is printed and also leaves the stored values
                    // unchanged.
                    if (status.equalsIgnoreCase("true")) {
                        gustSession.userMessage = jsonObject.getString("status");
                        gustSession.user = jsonObject.getString("data");
                        // Keep the file and key names as spelled; anything reading the guest
                        // values must use the same spelling. commit() writes before it returns.
                        gustSession.editor = getSharedPreferences("Gust_Prefernce", 0).edit();
                        gustSession.editor.putString("gust_user", gustSession.user);
                        gustSession.editor.putString("gust_user_message", gustSession.userMessage);
                        gustSession.editor.commit();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
        }
    }

    /**
     * On home, Back asks before quitting. On any other screen it returns to home instead of
     * leaving.
     */
    @Override
    public void onBackPressed() {
        if (currentFragmentName.equalsIgnoreCase("HomeFragment")) {
            AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this, R.style.DialogTheme);
            builder.setMessage(getResources().getString(R.string.close_drawer1));
            builder.setPositiveButton(getResources().getString(R.string.close_drawer2), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    AppSession.instance.defaultTitle = "Executions";

                    // Cached session data is dropped before the process ends.
                    AppSession.instance.banners = null;
                    AppSession.instance.sliders = null;
                    AppSession.instance.products = null;
                    AppSession.instance.cart = null;
                    AppSession.instance.orderList = null;
                    AppSession.instance.ordersArray = null;
                    AppSession.instance.cartItems = null;
                    AppSession.instance.categoryList = null;
                    AppSession.instance.addresses = null;
                    AppSession.instance.brands = null;
                    AppSession.instance.wishlist = null;
                    AppSession.instance.coupons = null;
                    AppSession.instance.searchResults = null;
                    AppSession.instance.notifications = null;
                    AppSession.instance.reviews = null;
                    // Editor.clear() is applied before the other edits of the same commit,
                    // whatever the call order. So this commit leaves DIALOG holding
                    // firstStart=true.
                    SharedPreferences.Editor preferences = getSharedPreferences("DIALOG",
                            0).edit();
                    preferences.putBoolean("firstStart", true);
                    preferences.clear();
                    preferences.commit();

                    // This second commit clears DIALOG first as well, so afterwards the file holds
                    // only filterStart=true.
                    SharedPreferences.Editor preferences2 = getSharedPreferences("DIALOG",
                            0).edit();
                    preferences2.putBoolean("filterStart", true);
                    preferences2.clear();
                    preferences2.commit();

                    finish();
                    finishAffinity();
                    System.exit(0);
                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                }
            });
            builder.setNegativeButton(getResources().getString(R.string.close_drawer3), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {

                }
            });

            AlertDialog alert = builder.create();
            alert.show();
            // getButton() returns the buttons only after show() has run, so the colours are
            // applied afterwards.
            Button bq = alert.getButton(android.app.AlertDialog.BUTTON_NEGATIVE);
            Button bw = alert.getButton(android.app.AlertDialog.BUTTON_POSITIVE);
            bq.setTextColor(getResources().getColor(R.color.BLACK));
            bw.setTextColor(getResources().getColor(R.color.appColor));
        } else {
            homeMenuItem.setChecked(true);
            bottomHomeItem.setChecked(true);
            resetSessionState();
            logosImage.setVisibility(View.VISIBLE);
            searchLayout.setVisibility(View.VISIBLE);
            notificationLayout.setVisibility(View.VISIBLE);
            currentFragment = new HomeFragment();
            currentFragmentName = "HomeFragment";
            // Going back to home by Back also sets the chosen payment method to the text "null".
            AppSession.instance.paymentMethod = "null";
            k_2 fragmentManager = (k_2) f0();
            r fragmentTransaction = new f.o.a.a(fragmentManager);
            fragmentTransaction.f(R.id.fragment_container, currentFragment);
            fragmentTransaction.d();
        }
    }

    /**
     * Each layout forwards to its icon through performClick(), so a tap anywhere in the layout
     * acts like a tap on the icon. Notifications need a logged-in user; anyone else gets a toast.
     */
    @Override
    public void onClick(View v) {
        if (v.equals(searchButton)) {
            Intent mInHome = new Intent(this, SearchActivity.class);
            mInHome.putExtra("message", "Demo Shop");
            startActivity(mInHome);
            overridePendingTransition(R.anim.goup, R.anim.godown);
        }
        if (v.equals(cartButton)) {
            Intent mInHome = new Intent(this, CartActivity.class);
            startActivity(mInHome);
        }
        if (v.equals(cartLayout)) {
            cartButton.performClick();
        }
        if (v.equals(searchLayout)) {
            searchButton.performClick();
        }
        if (v.equals(notificationButton)) {
            if (!AppSession.instance.firstName.isEmpty()) {
                Intent mInHome = new Intent(this, NotificationActivity.class);
                startActivity(mInHome);
            } else {
                Toast.makeText(this, "Please Login to move this page", Toast.LENGTH_SHORT).show();
            }

        }
        if (v.equals(notificationLayout)) {
            notificationButton.performClick();

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        bottomNavigationView = findViewById(R.id.bottom_navigation);
        bottomNavigationView.setOnNavigationItemSelectedListener(bottomNavListener);

        appBarLayout = findViewById(R.id.appbar_layout);
        toolbar = findViewById(R.id.toolbar_main);
        j0().y(this.toolbar);
        drawerLayout = findViewById(R.id.drawerLayout);
        logosImage = findViewById(R.id.logos);
        searchButton = findViewById(R.id.main_search);
        notificationButton = findViewById(R.id.main_notification);
        cartButton = findViewById(R.id.main_cart);
        LoginButton loginButton = findViewById(R.id.login_button);

        cartLayout = findViewById(R.id.cart_layout);
        searchLayout = findViewById(R.id.search_layout);

        cartNotificationLayout = findViewById(R.id.cart_notification);
        cartCountText = findViewById(R.id.cart_count);

        notiCountLayout = findViewById(R.id.noti_lay_count);
        notiCountText = findViewById(R.id.noti_count);
        notificationLayout = findViewById(R.id.notification_layout);

        navigationView = findViewById(R.id.nv);
        // First child of the navigation header container
        View header = navigationView.h.c.getChildAt(0);
        navUserNameView = header.findViewById(R.id.nav_user_name);
        navUserEmailView = header.findViewById(R.id.nav_user_email);
        Menu nav_menu = navigationView.getMenu();
        logoutMenuItem = nav_menu.findItem(R.id.log_out);
        orderMenuItem = nav_menu.findItem(R.id.order);
        myAccountMenuItem = nav_menu.findItem(R.id.my_account);
        myWishlistMenuItem = nav_menu.findItem(R.id.my_wishlist);
        notificationMenuItem = nav_menu.findItem(R.id.notification);
        categoriesMenuItem = nav_menu.findItem(R.id.categories);
        myOffersMenuItem = nav_menu.findItem(R.id.my_offers);
        homeMenuItem = nav_menu.findItem(R.id.home);
        // The drawer starts in guest form: the entry reads "Login" and user details are hidden
        // until the check further down finds a logged-in user.
        logoutMenuItem.setTitle("Login");

        navUserNameView.setVisibility(View.GONE);
        navUserEmailView.setVisibility(View.GONE);
        notificationLayout.setVisibility(View.GONE);

        Menu bbav_menu = bottomNavigationView.getMenu();

        bottomOfferItem = bbav_menu.findItem(R.id.Boffer);
        bottomCategoriesItem = bbav_menu.findItem(R.id.Bcategories);
        bottomWishlistItem = bbav_menu.findItem(R.id.Bwishlist);
        bottomAccountItem = bbav_menu.findItem(R.id.Baccount);
        bottomHomeItem = bbav_menu.findItem(R.id.nav_home);

        drawerToggle = new c(this, drawerLayout, toolbar, R.string.Open, R.string.Close);
        if (drawerLayout.u == null) {
            drawerLayout.u = new ArrayList<>();
        }
        drawerLayout.u.add(drawerToggle);

        // Sync the toggle indicator with the start drawer's current state
        View startDrawer = drawerToggle.b.d(8388611);
        drawerToggle.e((startDrawer != null ? drawerToggle.b.m(startDrawer) : false) ? 1.0f : 0.0f);
        f.b.e.a.d_2 indicatorDrawable = drawerToggle.c;
        View startDrawerForDescription = drawerToggle.b.d(8388611);
        int descriptionRes = (startDrawerForDescription != null ? drawerToggle.b.m(startDrawerForDescription) : false)
                ? drawerToggle.e : drawerToggle.d;
        if (!drawerToggle.f && !drawerToggle.a.d()) {
            Log.w("ActionBarDrawerToggle",
                    "DrawerToggle may not show up because NavigationIcon is not visible. You may need to call actionbar.setDisplayHomeAsUpEnabled(true);");
            drawerToggle.f = true;
        }
        drawerToggle.a.b(indicatorDrawable, descriptionRes);

        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            // appVersionName stays null if the package lookup fails.
            appVersionName = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        Log.e("OMG", "versionCode = 73 , versionName = 0.5");
        new VersionCheckTask();

        // Create the shared update component once, then obtain the update manager from it
        t updateComponent;
        // The null check and the assignment both run under the class lock, so concurrent callers
        // create the shared component once and then reuse it.
        synchronized (d.g.a.d.a.class) {
            if (d.g.a.d.a.a_4 == null) {
                Context applicationContext = getApplicationContext();
                // The application context is preferred so the cached component does not keep this
                // activity alive; this activity is used only when that context is null.
                d.g.a.e.a.a.h_2 updateModule = new d.g.a.e.a.a.h_2(applicationContext == null ? this
                        : applicationContext);
                d.g.a.d.a.t(updateModule, d.g.a.e.a.a.h_2.class);
                d.g.a.d.a.a_4 = new t(updateModule);
            }
            updateComponent = d.g.a.d.a.a_4;
        }
        appUpdateManager = updateComponent.f.a();
        o_2<d.g.a.e.a.a.a> appUpdateInfoTask = appUpdateManager.a();

        appUpdateInfoTask.b(d.g.a.e.a.h.d_2.a, new AppUpdateListener(this));

        GuestSession gustSession = GuestSession.instance;
        getApplicationContext();
        f_2.O();
        AppSession.instance.loadSession(this);
        gustSession.loadUser(this);
        // These three are set to empty arrays on every creation, after the session is loaded.
        // onBackPressed() sets them to null before exit.
        AppSession.instance.banners = new JSONArray();
        AppSession.instance.sliders = new JSONArray();
        AppSession.instance.wishlist = new JSONArray();
        Log.e("OMG", " Main_prefence.getInstance().user_id = " + AppSession.instance.userId + " , " + AppSession.instance.firstName);
        Log.e("OMG", " Main_prefence.getInstance().user_id = " + AppSession.instance.userId + " , " + AppSession.instance.firstName);

        // Default sign-in options with the e-mail scope added
        GoogleSignInOptions defaultOptions = GoogleSignInOptions.q;
        new HashSet<>();
        new HashMap<>();
        Objects.requireNonNull(defaultOptions, "null reference");
        // A copy of the default scopes, so the defaults are not changed. Being a set, adding a
        // scope twice has no effect.
        HashSet scopes = new HashSet<>(defaultOptions.c);
        boolean serverAuthCodeRequested = defaultOptions.f;
        boolean forceCodeForRefreshToken = defaultOptions.g;
        boolean idTokenRequested = defaultOptions.e;
        String serverClientId = defaultOptions.h;
        Account account = defaultOptions.d_4;
        String hostedDomain = defaultOptions.i;
        Map<Integer, d.g.a.c.b.a.e.d.a> extensions = GoogleSignInOptions.q(defaultOptions.j);
        String logSessionId = defaultOptions.k;
        scopes.add(GoogleSignInOptions.m);
        // o is removed only when p is also in the set.
        if (scopes.contains(GoogleSignInOptions.p)) {
            Scope impliedScope = GoogleSignInOptions.o;
            if (scopes.contains(impliedScope)) {
                scopes.remove(impliedScope);
            }
        }
        // n is added only when an ID token is requested and either there is no account or the
        // scope set is not empty.
        if (idTokenRequested && (account == null || !scopes.isEmpty())) {
            scopes.add(GoogleSignInOptions.n);
        }
        GoogleSignInOptions gso = new GoogleSignInOptions(3, new ArrayList<>(scopes), account, idTokenRequested,
                serverAuthCodeRequested, forceCodeForRefreshToken, serverClientId, hostedDomain, extensions, logSessionId);
        e_2.a gAc = new e_2.a(MainActivity.this);
        gAc.c(MainActivity.this, 0, MainActivity.this);
        gAc.a(d.g.a.c.b.a.a.e, gso);


        googleApiClient = gAc.b();
        if (!AppSession.instance.firstName.isEmpty()) {
            Log.e("OMG", "LogIn");
        } else {
            // A guest token is requested only when no user is logged in and userMessage is not
            // exactly "true".
            if (!gustSession.userMessage.equals("true")) {
                Pattern VALID_EMAIL_ADDRESS_REGEX =
                        Pattern.compile("[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}" +
                                "\\@" +
                                "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}" +
                                "(" +
                                "\\." +
                                "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25}" +
                                ")+");
                boolean status;

                // Any failure to query connectivity counts as offline, and so does a null active
                // network. In that case only a toast is shown.
                try {
                    ConnectivityManager ConnectivityMgr = (ConnectivityManager) getSystemService(
                            Context.CONNECTIVITY_SERVICE);
                    NetworkInfo activeNetwork = ConnectivityMgr.getActiveNetworkInfo();
                    status = activeNetwork != null;
                } catch (Exception e) {
                    status = false;
                }

                if (status) {
                    // Results come back through onSuccess() or onError(), tagged
                    // "getGuestUserToken".
                    new StringApiCall(this, this, "getGuestUserToken", ApiUrls.guestTokenUrl);
                } else {
                    Toast.makeText(this, "Cannot connect to Internet! Please check your internet connection.", Toast.LENGTH_LONG).show();
                }
            } else {
                Log.e("OMG", "Gust_token_created");
            }
        }

        if (!AppSession.instance.firstName.isEmpty()) {
            logoutMenuItem.setTitle("Logout");
            notificationLayout.setVisibility(View.VISIBLE);
            navUserNameView.setVisibility(View.VISIBLE);
            navUserEmailView.setVisibility(View.VISIBLE);
            // The text "null" counts as no value: that field is hidden while the rest of the
            // logged-in drawer stays.
            if (!AppSession.instance.firstName.equals("null")) {
                navUserNameView.setText(AppSession.instance.firstName);
            } else {
                navUserNameView.setVisibility(View.GONE);
            }
            if (!AppSession.instance.email.equals("null")) {
                navUserEmailView.setText(AppSession.instance.email);
            } else {
                navUserEmailView.setVisibility(View.GONE);
            }
        }

        navigationView.setNavigationItemSelectedListener(new MainNavigationListener(this));
        searchButton.setOnClickListener(this);
        notificationButton.setOnClickListener(this);
        cartButton.setOnClickListener(this);
        cartLayout.setOnClickListener(this);
        searchLayout.setOnClickListener(this);
        notificationLayout.setOnClickListener(this);

        // sortOrder is read here as a redirect marker and is not cleared. "CartActivity" opens the
        // cart; "OrderSummeryActivity" opens the summary unless selectedId is "0".
        if (AppSession.instance.sortOrder.equalsIgnoreCase("CartActivity")) {
            Log.e("OMG", "CartActivity = " + AppSession.instance.sortOrder);
            // The click listeners are attached just above, so performClick() here reaches
            // onClick() and opens the cart. Moved above them, it would do nothing.
            cartButton.performClick();
        }
        if (AppSession.instance.sortOrder.equalsIgnoreCase("OrderSummeryActivity")) {
            if (!AppSession.instance.selectedId.equals("0")) {
                Intent intent = new Intent(this, OrderSummeryActivity.class);
                intent.putExtra(AppSession.orderCardKey, "Single_item");
                startActivity(intent);
            }
        }
        // lastStatus, which logoutAndRestart() sets to "reload", goes back to the text "null" on
        // every creation.
        AppSession.instance.lastStatus = "null";
        // Only on a fresh start; when saved state is passed in, the start tab is not chosen again
        // here.
        if (savedInstanceState == null) {
            r fragmentTransaction;
            // The stored timezone value picks the start tab, compared case-insensitively: "home",
            // "catrgories" (spelled exactly so), "offer" or "Wishlist". Anything else, including
            // "null", opens home.
            if (AppSession.instance.timezone.equalsIgnoreCase("home")) {
                bottomHomeItem.setChecked(true);
                homeMenuItem.setChecked(true);
                logosImage.setVisibility(View.VISIBLE);
                searchLayout.setVisibility(View.VISIBLE);
                notificationLayout.setVisibility(View.VISIBLE);

                currentFragment = new HomeFragment();
                currentFragmentName = "HomeFragment";
                k_2 fragmentManager = (k_2) f0();
                fragmentTransaction = new f.o.a.a(fragmentManager);

            } else if (AppSession.instance.timezone.equalsIgnoreCase("catrgories")) {
                bottomCategoriesItem.setChecked(true);
                categoriesMenuItem.setChecked(true);
                logosImage.setVisibility(View.GONE);
                searchLayout.setVisibility(View.GONE);
                notificationLayout.setVisibility(View.GONE);
                HomeFragment.pendingText = "full";
                currentFragment = new CategoriesFragment();
                currentFragmentName = "CategoriesFragment";
                k_2 fragmentManager = (k_2) f0();
                fragmentTransaction = new f.o.a.a(fragmentManager);
            } else if (AppSession.instance.timezone.equalsIgnoreCase("offer")) {
                bottomOfferItem.setChecked(true);
                logosImage.setVisibility(View.GONE);
                searchLayout.setVisibility(View.GONE);
                notificationLayout.setVisibility(View.GONE);
                currentFragment = new OffersFragment();
                currentFragmentName = "OfferFragment";
                offerState = "no_offers";
                k_2 fragmentManager = (k_2) f0();
                fragmentTransaction = new f.o.a.a(fragmentManager);
            } else if (AppSession.instance.timezone.equalsIgnoreCase("Wishlist")) {
                bottomWishlistItem.setChecked(true);
                myWishlistMenuItem.setChecked(true);
                logosImage.setVisibility(View.GONE);
                searchLayout.setVisibility(View.GONE);
                notificationLayout.setVisibility(View.GONE);
                currentFragment = new WishlistFragment();
                currentFragmentName = "WishlistFragment";
                k_2 fragmentManager = (k_2) f0();
                fragmentTransaction = new f.o.a.a(fragmentManager);
            } else {
                bottomHomeItem.setChecked(true);
                homeMenuItem.setChecked(true);
                logosImage.setVisibility(View.VISIBLE);
                searchLayout.setVisibility(View.VISIBLE);
                notificationLayout.setVisibility(View.VISIBLE);

                currentFragment = new HomeFragment();
                currentFragmentName = "HomeFragment";
                // This branch resets timezone, commits on its own and returns, so the shared
                // commit below runs only for the four named tabs.
                AppSession.instance.timezone = "null";
                k_2 fragmentManager = (k_2) f0();
                fragmentTransaction = new f.o.a.a(fragmentManager);
                fragmentTransaction.f(R.id.fragment_container, currentFragment);
                fragmentTransaction.d();
                return;
            }

            fragmentTransaction.f(R.id.fragment_container, currentFragment);
            fragmentTransaction.d();
            // Reset so that a later creation without a new value falls back to home.
            AppSession.instance.timezone = "null";
        }
    }

    /**
     * Clears the per-screen collections and sets the last-used values to the text "null"; all five
     * collections must be non-null. Every tab switch calls this first, so any value meant to
     * survive the switch must be written after it.
     */
    public final void resetSessionState() {
        AppSession.instance.addressIds.clear();
        AppSession.instance.viewedProducts.clear();
        AppSession.instance.sortOptions.clear();
        AppSession.instance.attributeValues.clear();
        AppSession.instance.favourites.clear();
        AppSession.instance.timezone = "null";
        AppSession.instance.lastCouponCode = "null";
        AppSession.instance.lastAddressId = "null";
        AppSession.instance.lastShippingId = "null";
        AppSession.instance.timezone = "null";
    }

    /**
     * 0 hides the badge and empties its text. Any other value, negative included, is shown as is;
     * for example, 3 shows "3". The views must already be bound by onCreate().
     */
    public static void updateCartBadge(int cartcount) {
        Log.e("OMG", "Main CartNotifications = " + cartcount);
        if (cartcount == 0) {
            cartNotificationLayout.setVisibility(View.GONE);
            cartCountText.setText("");
        } else {
            cartNotificationLayout.setVisibility(View.VISIBLE);
            cartCountText.setText("" + cartcount);
        }
    }

    /**
     * Same rule as the cart badge, applied to the notification count.
     */
    public static void updateNotificationBadge(int cartcount) {
        if (cartcount == 0) {
            notiCountLayout.setVisibility(View.GONE);
            notiCountText.setText("");
        } else {
            notiCountLayout.setVisibility(View.VISIBLE);
            notiCountText.setText("" + cartcount);
        }
    }

    public static void showAppBar() {
        appBarLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Only an "Internal Server Error" message, in any letter case, reaches the user; other errors
     * are only logged. message must be non-null.
     */
    @Override
    public void onError(int requestCode, String message) {
        Log.e("OMG", "getGuestUserToken = " + message);
        if (message.equalsIgnoreCase("Internal Server Error"))
            Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();

    }

    @Override
    public void k(d.g.a.c.e.b result) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 11 is handled. The toast shows for any result, and a result other than
        // RESULT_OK is only logged.
        if (requestCode == 11) {
            Toast.makeText(MainActivity.this, "Start Download", Toast.LENGTH_SHORT).show();
            if (resultCode != RESULT_OK) {
                Log.e("OMG", "onActivityResult: app download failed " + resultCode);
            }
        }
    }

    /**
     * Reads a version string from the public store page of this package on a background thread.
     */
    public class VersionCheckTask extends AsyncTask<Void, String, String> {
        @Override
        public String doInBackground(Void... voids) {
            String newVersion = null;
            try {
                m.a.d.b connection = (m.a.d.b) n1.n("https://play.google.com/store/apps/details?id="
                        + getPackageName() + "&hl=it");
                m.a.d.b.c request = (m.a.d.b.c) connection.a_4;
                n1.t(true, "Timeout milliseconds must be 0 (infinite) or greater");
                request.e = 30000;
                n1.B("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6",
                        "User agent must not be null");
                ((m.a.d.b.b_2) connection.a_4).c("User-Agent",
                        "Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6");
                n1.B("http://www.google.com", "Referrer must not be null");
                ((m.a.d.b.b_2) connection.a_4).c("Referer", "http://www.google.com");
                m.a.e.f_2 document = connection.a();
                n1.A(".hAyfc .htlgb");
                n1.y(".hAyfc .htlgb");
                n1.A(document);
                // get(7) takes the eighth match. Fewer matches throw, and the catch below then
                // returns null.
                newVersion = n1.l(m.a.g.f_2.g(".hAyfc .htlgb"), document).get(7).y();
                Log.d("OMG", "newVersion " + newVersion);
            } catch (Exception e) {
                Log.d("OMG", " catch newVersion " + newVersion);
            }
            return newVersion;
        }

        @Override
        public void onPostExecute(String onlineVersion) {
            super.onPostExecute(onlineVersion);
            Log.d("OMG", "Current version " + appVersionName + "playstore version " + onlineVersion);
            // A null or empty result, as any failure above produces, skips the comparison.
            if (onlineVersion != null && !onlineVersion.isEmpty()) {
                if (Float.valueOf(appVersionName) > Float.valueOf(onlineVersion)) {
                }
            }
        }
    }
}
