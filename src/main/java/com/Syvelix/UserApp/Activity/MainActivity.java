/*
 * Runs the app's main screen. It has a toolbar with search, cart and notification shortcuts, a
 * navigation drawer, and a bottom navigation bar whose choices swap fragments into
 * fragment_container. onCreate binds the views into static fields and loads the stored user and
 * guest sessions. When nobody is logged in it asks for a guest token, then opens the start tab
 * named by AppSession.instance.loginTargetPage. Each tab change first calls resetSessionState to
 * drop filter state in the shared AppSession singleton, then records the new fragment in
 * currentFragment and currentFragmentName. onBackPressed reads that name to choose between the
 * exit dialog and a return to home. The static helpers such as updateCartBadge and showAppBar work
 * only after onCreate has filled the static view fields.
 */
package com.Syvelix.UserApp.Activity;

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

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.Syvelix.UserApp.R;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;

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

import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;
import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

/**
 * The three interfaces serve different callers. OnClickListener handles the toolbar shortcuts,
 * StringCallback receives the guest-token response from StringApiCall, and
 * OnConnectionFailedListener is the failure listener handed to the Google API client in onCreate.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener, StringCallback, GoogleApiClient.OnConnectionFailedListener {
    /**
     * Public static so code outside this class can check or read menu items without an instance.
     * All of them stay null until onCreate looks them up in the drawer and bottom menus, so no
     * static helper may touch them before then.
     */
    public static MenuItem orderMenuItem, myAccountMenuItem, myWishlistMenuItem, categoriesMenuItem, myOffersMenuItem,
            notificationMenuItem, logoutMenuItem, bottomOfferItem, bottomCategoriesItem,
            bottomWishlistItem, bottomAccountItem, bottomHomeItem, homeMenuItem;

    /**
     * Replaced on every tab change and never put on a back stack, so only the latest fragment is
     * tracked here.
     */
    public static Fragment currentFragment;
    /**
     * Compared without regard to case in onBackPressed, where only "HomeFragment" brings up the
     * exit dialog. The offers tab stores "OfferFragment", not the class name, so any new check
     * must use that exact string.
     */
    public static String currentFragmentName = "null";
    /**
     * Set to "myoffers" when offers is opened from the bottom bar and to "no_offers" when the
     * offer tab is the start page in onCreate. It is public and static, so other classes can read
     * it.
     */
    public static String offerState = "no_offers";
    /**
     * Filled in onCreate. They are static so updateCartBadge, updateNotificationBadge and
     * showAppBar can run without an activity reference.
     */
    public static ImageView searchButton, notificationButton, cartButton, logosImage;
    public static LinearLayout cartNotificationLayout, cartLayout, searchLayout, notificationLayout, notiCountLayout;
    public static TextView cartCountText, notiCountText, navUserNameView, navUserEmailView;
    public static AppBarLayout appBarLayout;
    public static BottomNavigationView bottomNavigationView;
    public DrawerLayout drawerLayout;
    public NavigationView navigationView;
    public GoogleApiClient googleApiClient;
    public ActionBarDrawerToggle drawerToggle;
    public Toolbar toolbar;
    public String appVersionName;
    public AppUpdateManager appUpdateManager;

    /**
     * Returning true marks the tapped bottom item as selected. Returning false leaves the
     * selection unchanged. Offers, wishlist and account need a logged-in user, which here means a
     * non-empty AppSession.instance.firstName. Categories and home open for anyone.
     */
    public BottomNavigationView.OnNavigationItemSelectedListener bottomNavListener = new BottomNavigationView.OnNavigationItemSelectedListener() {
        @Override
        public boolean onNavigationItemSelected(MenuItem menuItem) {
            Intent mInHome;
            switch (menuItem.getItemId()) {
                case R.id.Boffer:
                    if (!AppSession.instance.firstName.isEmpty()) {
                        showAppBar();
                        // Filters and loginTargetPage are cleared before the new fragment goes in,
                        // so filter choices from one tab never carry into another.
                        resetSessionState();
                        logosImage.setVisibility(View.GONE);
                        searchLayout.setVisibility(View.GONE);
                        notificationLayout.setVisibility(View.GONE);
                        currentFragment = new OffersFragment();
                        currentFragmentName = "OfferFragment";
                        // Marks that the offers list was opened by the user from the bottom bar,
                        // as opposed to the "no_offers" value used on the startup path.
                        offerState = "myoffers";
                        FragmentManager fragmentManager = getSupportFragmentManager();
                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                        fragmentTransaction.replace(R.id.fragment_container, currentFragment);
                        // The break leaves the switch and reaches the final return true, which
                        // selects the item.
                        fragmentTransaction.commit();
                        break;
                    } else {
                        // The tapped item stays unchecked, as the listener returns false, because
                        // the user is sent to LoginActivity instead of the tab.
                        mInHome = new Intent(MainActivity.this, LoginActivity.class);
                        startActivity(mInHome);
                        return false;
                    }
                // The braces give this case its own scope, so the local fragmentManager name can
                // be declared again in the other cases.
                case R.id.Bcategories: {
                    showAppBar();
                    categoriesMenuItem.setChecked(true);
                    // Categories always opens with categoryToOpen set to "full", both here and in the
                    // startup path in onCreate(). Keep the two in step.
                    HomeFragment.categoryToOpen = "full";
                    resetSessionState();
                    logosImage.setVisibility(View.GONE);
                    searchLayout.setVisibility(View.GONE);
                    notificationLayout.setVisibility(View.GONE);
                    currentFragment = new CategoriesFragment();
                    currentFragmentName = "CategoriesFragment";
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.replace(R.id.fragment_container, currentFragment);
                    fragmentTransaction.commit();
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
                        // This must come after resetSessionState, which sets loginTargetPage to
                        // "null". If the order were swapped, the "Wishlist" target that onCreate
                        // matches to reopen this tab would be lost.
                        AppSession.instance.loginTargetPage = "Wishlist";
                        FragmentManager fragmentManager = getSupportFragmentManager();
                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                        fragmentTransaction.replace(R.id.fragment_container, currentFragment);
                        fragmentTransaction.commit();
                        break;
                    } else {
                        mInHome = new Intent(MainActivity.this, LoginActivity.class);
                        startActivity(mInHome);
                        return false;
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
                        FragmentManager fragmentManager = getSupportFragmentManager();
                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                        fragmentTransaction.replace(R.id.fragment_container, currentFragment);
                        fragmentTransaction.commit();
                        break;
                    } else {
                        mInHome = new Intent(MainActivity.this, LoginActivity.class);
                        startActivity(mInHome);
                        return false;
                    }
                // Unlike the other tabs, home does not call showAppBar. It is the only tab that
                // shows the logo, search and notification shortcuts again.
                case R.id.nav_home: {
                    homeMenuItem.setChecked(true);
                    resetSessionState();
                    logosImage.setVisibility(View.VISIBLE);
                    searchLayout.setVisibility(View.VISIBLE);
                    notificationLayout.setVisibility(View.VISIBLE);

                    currentFragment = new HomeFragment();
                    currentFragmentName = "HomeFragment";
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.replace(R.id.fragment_container, currentFragment);
                    fragmentTransaction.commit();
                    break;
                }
            }
            return true;
        }
    };

    /**
     * Static so it can be called with the activity from outside. Local state is reset before the
     * session is cleared and the cart count zeroed; then LoginActivity opens with NEW_TASK,
     * CLEAR_TOP and CLEAR_TASK.
     */
    public static void logoutAndRestart(MainActivity mainActivity) {
        mainActivity.resetSessionState();
        // onCreate resets this to "null" every time it runs, so "reload" lasts only until the next
        // main screen starts.
        AppSession.instance.lastStatus = "reload";
        AppSession.instance.clearSession(mainActivity);
        AppSession.instance.cartQuantity = 0;
        Intent intent = new Intent(mainActivity, LoginActivity.class);
        // CLEAR_TASK together with NEW_TASK drops every activity in the task, this one included.
        // Pressing back on the login screen therefore cannot return here.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        mainActivity.startActivity(intent);
    }

    /**
     * Only the "getGuestUserToken" request is handled. Responses for any other method name fall
     * through the switch with no effect.
     */
    @Override
    public void onSuccess5(String response, String method) {
        GuestSession gustSession = GuestSession.instance;
        switch (method) {
            case "getGuestUserToken":
                try {
                    Log.e("OMG", "getGuestUserToken response received");
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("status");
                    // The status field is compared without regard to case, but it is then stored
                    // as userMessage unchanged. onCreate checks userMessage with a case-sensitive
                    // equals("true"), so only the exact value "true" stops the token request on
                    // the next launch.
                    if (status.equalsIgnoreCase("true")) {
                        gustSession.userMessage = jsonObject.getString("status");
                        gustSession.user = jsonObject.getString("data");
                        // Stored in the private "Gust_Prefernce" file under the gust_user and
                        // gust_user_message keys. commit() writes at once and blocks the caller
                        // until the write is done.
                        gustSession.editor = getSharedPreferences("Gust_Prefernce", MODE_PRIVATE).edit();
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
     * Fragments are replaced and never added to a back stack, so there is nothing to pop. Back
     * from any tab other than home always goes to home, and back from home asks whether to quit.
     */
    @Override
    public void onBackPressed() {
        if (currentFragmentName.equalsIgnoreCase("HomeFragment")) {
            AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this, R.style.DialogTheme);
            builder.setMessage(getResources().getString(R.string.close_drawer1));
            builder.setPositiveButton(getResources().getString(R.string.close_drawer2), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // On confirmation the cached catalogue, cart, order and filter data held in
                    // the session singleton are all set to null before the process ends.
                    AppSession.instance.defaultTitle = "Executions";

                    AppSession.instance.banners = null;
                    AppSession.instance.parentCategories = null;
                    AppSession.instance.newArrivals = null;
                    AppSession.instance.cart = null;
                    AppSession.instance.categoryProducts = null;
                    AppSession.instance.featuredProducts = null;
                    AppSession.instance.mostViewed = null;
                    AppSession.instance.categoryList = null;
                    AppSession.instance.mostOrdered = null;
                    AppSession.instance.attributeOptions = null;
                    AppSession.instance.offers = null;
                    AppSession.instance.customerAddresses = null;
                    AppSession.instance.orderData = null;
                    AppSession.instance.filterOptions = null;
                    AppSession.instance.summaryCart = null;
                    // SharedPreferences.Editor applies clear() first at commit, whatever order the
                    // calls were made in. Trace: the first commit leaves "DIALOG" holding
                    // firstStart=true. The second editor then wipes that and writes
                    // filterStart=true. So "DIALOG" ends up holding only filterStart=true.
                    SharedPreferences.Editor preferences = getSharedPreferences("DIALOG",
                            0).edit();
                    preferences.putBoolean("firstStart", true);
                    preferences.clear();
                    preferences.commit();

                    SharedPreferences.Editor preferences2 = getSharedPreferences("DIALOG",
                            0).edit();
                    preferences2.putBoolean("filterStart", true);
                    preferences2.clear();
                    preferences2.commit();

                    // finish closes this activity, finishAffinity closes the others in its
                    // affinity, and System.exit ends the process.
                    finish();
                    finishAffinity();
                    System.exit(0);
                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                }
            });
            // The negative button has an empty handler, so choosing it only closes the dialog and
            // leaves the user on home.
            builder.setNegativeButton(getResources().getString(R.string.close_drawer3), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {

                }
            });

            AlertDialog alert = builder.create();
            alert.show();
            // AlertDialog creates its buttons only when the dialog is shown, so getButton must
            // come after show(). Before that it returns null, and setTextColor would throw.
            Button bq = alert.getButton(android.app.AlertDialog.BUTTON_NEGATIVE);
            Button bw = alert.getButton(android.app.AlertDialog.BUTTON_POSITIVE);
            bq.setTextColor(getResources().getColor(R.color.BLACK));
            bw.setTextColor(getResources().getColor(R.color.appColor));
        } else {
            // Same steps as the home tab in bottomNavListener. Here both the drawer and the bottom
            // home items are checked, because back can come from a tab that was not picked in the
            // bottom bar.
            homeMenuItem.setChecked(true);
            bottomHomeItem.setChecked(true);
            resetSessionState();
            logosImage.setVisibility(View.VISIBLE);
            searchLayout.setVisibility(View.VISIBLE);
            notificationLayout.setVisibility(View.VISIBLE);
            currentFragment = new HomeFragment();
            currentFragmentName = "HomeFragment";
            // The banner-click marker is cleared only on this back-to-home path.
            AppSession.instance.bannerClick = "null";
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.fragment_container, currentFragment);
            fragmentTransaction.commit();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.equals(searchButton)) {
            Intent mInHome = new Intent(this, SearchActivity.class);
            mInHome.putExtra("message", "Demo Shop");
            startActivity(mInHome);
            // Called right after startActivity, so the custom animations apply to this transition
            // in place of the default one.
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
            // Notifications need a logged-in user. Guests get a toast instead of the screen.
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
        // The order of steps matters. The views and menu items must be bound before the badges or
        // tabs can be touched, the session must be loaded before firstName is tested, and the
        // click listeners must be set before performClick is used to redirect to the cart.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        bottomNavigationView = findViewById(R.id.bottom_navigation);
        // bottomNavListener decides by itself which tabs need a login.
        bottomNavigationView.setOnNavigationItemSelectedListener(bottomNavListener);

        appBarLayout = findViewById(R.id.appbar_layout);
        toolbar = findViewById(R.id.toolbar_main);
        // The toolbar must be the support action bar before ActionBarDrawerToggle is built with it
        // below.
        getDelegate().setSupportActionBar(this.toolbar);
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
        View header = navigationView.getHeaderView(0);
        // Name and email views live in the drawer header, not the main layout, so they are looked
        // up through the header view.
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
        // Guest defaults: the last drawer item reads "Login", and the user details and
        // notification shortcut are hidden. The logged-in block further down switches all of them.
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

        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.Open, R.string.Close);
        // Registered as a drawer listener so the toolbar icon follows the drawer as it opens and
        // closes.
        drawerLayout.addDrawerListener(drawerToggle);

        // Sync the toggle indicator with the start drawer's current state
        drawerToggle.syncState();

        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            // If the package lookup fails, appVersionName stays null.
            appVersionName = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        Log.e("OMG", "versionCode = 73 , versionName = 0.5");
        new VersionCheckTask();

        // Obtain the update manager
        appUpdateManager = AppUpdateManagerFactory.create(this);
        Task<AppUpdateInfo> appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();

        appUpdateInfoTask.addOnSuccessListener(TaskExecutors.MAIN_THREAD, new AppUpdateListener(this));

        GuestSession gustSession = GuestSession.instance;
        getApplicationContext();
        // The stored user session must be loaded here, before the firstName checks further down
        // and before the start tab is chosen from loginTargetPage.
        AppSession.instance.loadSession(this);
        gustSession.loadUser(this);
        // Fresh empty arrays replace whatever banners, categories and offers the singleton held,
        // so the home screen starts empty until data arrives.
        AppSession.instance.banners = new JSONArray();
        AppSession.instance.parentCategories = new JSONArray();
        AppSession.instance.offers = new JSONArray();
        Log.e("OMG", " Main_prefence.getInstance().user_id = " + AppSession.instance.userId + " , " + AppSession.instance.firstName);
        Log.e("OMG", " Main_prefence.getInstance().user_id = " + AppSession.instance.userId + " , " + AppSession.instance.firstName);

        // Default sign-in options with the e-mail scope added
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().build();
        GoogleApiClient.Builder gAc = new GoogleApiClient.Builder(MainActivity.this);
        // enableAutoManage ties the client to this activity's lifecycle. It connects in onStart
        // and disconnects in onStop, and it reports failures to onConnectionFailed.
        gAc.enableAutoManage(MainActivity.this, 0, MainActivity.this);
        gAc.addApi(Auth.GOOGLE_SIGN_IN_API, gso);


        googleApiClient = gAc.build();
        // There are three cases. A logged-in user needs no token. A guest whose stored message is
        // exactly "true" already has one. Otherwise a token is requested, but only if a network is
        // present.
        if (!AppSession.instance.firstName.isEmpty()) {
            Log.e("OMG", "LogIn");
        } else {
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

                try {
                    // getActiveNetworkInfo returns null when there is no default network. Any
                    // exception while checking also counts as offline, so the request is skipped
                    // and a toast shown.
                    ConnectivityManager ConnectivityMgr = (ConnectivityManager) getSystemService(
                            Context.CONNECTIVITY_SERVICE);
                    NetworkInfo activeNetwork = ConnectivityMgr.getActiveNetworkInfo();
                    status = activeNetwork != null;
                } catch (Exception e) {
                    status = false;
                }

                if (status) {
                    // The result comes back in onSuccess5 with the method name
                    // "getGuestUserToken", or in onError4.
                    new StringApiCall(this, this, "getGuestUserToken", ApiUrls.guestTokenUrl);
                } else {
                    Toast.makeText(this, "Cannot connect to Internet! Please check your internet connection.", Toast.LENGTH_LONG).show();
                }
            } else {
                Log.e("OMG", "Gust_token_created");
            }
        }

        // The literal string "null" stands for a missing value. With firstName "null" the name
        // view is hidden but the user still counts as logged in, because only an empty firstName
        // means a guest.
        if (!AppSession.instance.firstName.isEmpty()) {
            logoutMenuItem.setTitle("Logout");
            notificationLayout.setVisibility(View.VISIBLE);
            navUserNameView.setVisibility(View.VISIBLE);
            navUserEmailView.setVisibility(View.VISIBLE);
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

        // sortOrder names a screen to jump to on arrival. The cart redirect uses performClick, so
        // it needs the click listener set above.
        if (AppSession.instance.sortOrder.equalsIgnoreCase("CartActivity")) {
            Log.e("OMG", "CartActivity = " + AppSession.instance.sortOrder);
            cartButton.performClick();
        }
        if (AppSession.instance.sortOrder.equalsIgnoreCase("OrderSummeryActivity")) {
            // The order summary opens only when selectedId is not "0". It is passed "Single_item"
            // under AppSession.orderCardKey.
            if (!AppSession.instance.selectedId.equals("0")) {
                Intent intent = new Intent(this, OrderSummeryActivity.class);
                intent.putExtra(AppSession.orderCardKey, "Single_item");
                startActivity(intent);
            }
        }
        AppSession.instance.lastStatus = "null";
        // This runs only on first creation. On recreation the FragmentManager restores the
        // fragment that was there, and the start tab is not chosen again.
        if (savedInstanceState == null) {
            FragmentTransaction fragmentTransaction;
            // Targets are matched without regard to case against "home", "catrgories", "offer" and
            // "Wishlist". For example, "WISHLIST" opens the wishlist tab. Any other value,
            // including "null", falls to the last branch and opens home.
            if (AppSession.instance.loginTargetPage.equalsIgnoreCase("home")) {
                bottomHomeItem.setChecked(true);
                homeMenuItem.setChecked(true);
                logosImage.setVisibility(View.VISIBLE);
                searchLayout.setVisibility(View.VISIBLE);
                notificationLayout.setVisibility(View.VISIBLE);

                currentFragment = new HomeFragment();
                currentFragmentName = "HomeFragment";
                FragmentManager fragmentManager = getSupportFragmentManager();
                fragmentTransaction = fragmentManager.beginTransaction();

            } else if (AppSession.instance.loginTargetPage.equalsIgnoreCase("catrgories")) {
                bottomCategoriesItem.setChecked(true);
                categoriesMenuItem.setChecked(true);
                logosImage.setVisibility(View.GONE);
                searchLayout.setVisibility(View.GONE);
                notificationLayout.setVisibility(View.GONE);
                HomeFragment.categoryToOpen = "full";
                currentFragment = new CategoriesFragment();
                currentFragmentName = "CategoriesFragment";
                FragmentManager fragmentManager = getSupportFragmentManager();
                fragmentTransaction = fragmentManager.beginTransaction();
            } else if (AppSession.instance.loginTargetPage.equalsIgnoreCase("offer")) {
                bottomOfferItem.setChecked(true);
                logosImage.setVisibility(View.GONE);
                searchLayout.setVisibility(View.GONE);
                notificationLayout.setVisibility(View.GONE);
                currentFragment = new OffersFragment();
                currentFragmentName = "OfferFragment";
                offerState = "no_offers";
                FragmentManager fragmentManager = getSupportFragmentManager();
                fragmentTransaction = fragmentManager.beginTransaction();
            } else if (AppSession.instance.loginTargetPage.equalsIgnoreCase("Wishlist")) {
                bottomWishlistItem.setChecked(true);
                myWishlistMenuItem.setChecked(true);
                logosImage.setVisibility(View.GONE);
                searchLayout.setVisibility(View.GONE);
                notificationLayout.setVisibility(View.GONE);
                currentFragment = new WishlistFragment();
                currentFragmentName = "WishlistFragment";
                FragmentManager fragmentManager = getSupportFragmentManager();
                fragmentTransaction = fragmentManager.beginTransaction();
            } else {
                bottomHomeItem.setChecked(true);
                homeMenuItem.setChecked(true);
                logosImage.setVisibility(View.VISIBLE);
                searchLayout.setVisibility(View.VISIBLE);
                notificationLayout.setVisibility(View.VISIBLE);

                currentFragment = new HomeFragment();
                currentFragmentName = "HomeFragment";
                // This branch resets loginTargetPage, commits on its own and returns, so the shared
                // commit below runs only for the four named tabs.
                AppSession.instance.loginTargetPage = "null";
                FragmentManager fragmentManager = getSupportFragmentManager();
                fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.fragment_container, currentFragment);
                fragmentTransaction.commit();
                return;
            }

            fragmentTransaction.replace(R.id.fragment_container, currentFragment);
            fragmentTransaction.commit();
            // Reset after use, so the same target does not reopen on a later first creation.
            AppSession.instance.loginTargetPage = "null";
        }
    }

    /**
     * Clears the five filter collections and sets price, discount and loginTargetPage to the
     * literal "null" that other code treats as unset. It runs before every tab change, on back to
     * home and on logout, so filters never survive a change of screen.
     */
    public final void resetSessionState() {
        AppSession.instance.filterKeys.clear();
        AppSession.instance.filterCategoryIds.clear();
        AppSession.instance.filterSizes.clear();
        AppSession.instance.filterNumberSizes.clear();
        AppSession.instance.filterColours.clear();
        AppSession.instance.loginTargetPage = "null";
        AppSession.instance.maxPrice = "null";
        AppSession.instance.minPrice = "null";
        AppSession.instance.discountFilter = "null";
        AppSession.instance.loginTargetPage = "null";
    }

    /**
     * Zero hides the badge and blanks its text. Any other value, negatives included, shows the
     * number as text; for example 3 shows "3". This throws if called before onCreate has bound the
     * static views.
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
     * Works the same way as updateCartBadge, but for the notification badge.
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

    /**
     * Static so fragments or listeners can bring the app bar back without holding this activity.
     */
    public static void showAppBar() {
        appBarLayout.setVisibility(View.VISIBLE);
    }

    /**
     * requestCode is ignored. Only the message "Internal Server Error", in any case, produces a
     * toast; every other error is just logged.
     */
    @Override
    public void onError4(int requestCode, String message) {
        Log.e("OMG", "getGuestUserToken = " + message);
        if (message.equalsIgnoreCase("Internal Server Error"))
            Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();

    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request code 11 a toast is shown whatever the result. A result other than RESULT_OK
        // is only logged.
        if (requestCode == 11) {
            Toast.makeText(MainActivity.this, "Start Download", Toast.LENGTH_SHORT).show();
            if (resultCode != RESULT_OK) {
                Log.e("OMG", "onActivityResult: app download failed " + resultCode);
            }
        }
    }

    /**
     * An inner class, so it reads appVersionName and getPackageName from the enclosing activity.
     * doInBackground runs off the main thread and onPostExecute runs on it.
     */
    public class VersionCheckTask extends AsyncTask<Void, String, String> {
        @Override
        public String doInBackground(Void... voids) {
            String newVersion = null;
            try {
                // Loads the store listing page for this package with Jsoup, using a 30-second
                // timeout and the user agent and referrer set below.
                Connection connection = Jsoup.connect("https://play.google.com/store/apps/details?id="
                        + getPackageName() + "&hl=it");
                connection.timeout(30000);
                connection.userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6");
                connection.referrer("http://www.google.com");
                Document document = connection.get();
                // Takes the own text of the eighth element matching the CSS selector as the
                // version. If there are fewer than eight matches, or any network or parse error
                // occurs, the catch runs and null is returned.
                newVersion = document.select(".hAyfc .htlgb").get(7).ownText();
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
            // A null or empty result from doInBackground is passed over here.
            if (onlineVersion != null && !onlineVersion.isEmpty()) {
                // Both versions are parsed as floats, so they compare as decimals and not as
                // separate parts. For example, "0.10" parses to 0.1, which is less than "0.5".
                if (Float.valueOf(appVersionName) > Float.valueOf(onlineVersion)) {
                }
            }
        }
    }
}
