/*
 * Hosts LoginFragment with a bottom navigation bar whose category and home items reset shared sort
 * and selection state in AppSession and open MainActivity in a fresh task. Views and menu items
 * are published through static fields so other classes can reach this instance's widgets. Back
 * navigation either restarts MainActivity, when the title reads "Login" and the session's last
 * status is "reload", or marks MainActivity's home items checked and finishes normally. onCreate
 * also replaces the session's banners, parent categories and offers with empty JSONArrays.
 */
package com.Syvelix.UserApp.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.Syvelix.UserApp.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import app.ui.category.LoginFragment;
import app.state.AppSession;

import org.json.JSONArray;

public class LoginActivity extends AppCompatActivity {
    public static TextView loginTitle;
    public static BottomNavigationView bottomNav;
    public static String loginFlag="true";
    public static MenuItem offerItem, categoriesItem, wishlistItem, accountItem, homeItem;
    public ImageView backButton;

    public LinearLayout imageLayout;
    /**
     * Only the categories and home items navigate. Every other item still returns true, so it
     * becomes selected without any action.
     */
    public BottomNavigationView.OnNavigationItemSelectedListener navListener = new BottomNavigationView.OnNavigationItemSelectedListener() {
        @Override
        public boolean onNavigationItemSelected(MenuItem menuItem)
        {
            switch (menuItem.getItemId()) {
                case R.id.Bcategories:
                    // The page key is passed exactly as spelled, so MainActivity must compare
                    // against this same string.
                    LoginActivity.this.navigateTo("catrgories");
                    break;
                case R.id.nav_home:
                    LoginActivity.this.navigateTo("home");
                    break;
            }
            return true;
        }
    };

    /**
     * Resets the shared sort order to the string "null" and the selection to "0", and stores the
     * target page in AppSession's loginTargetPage field before opening MainActivity.
     */
    public void navigateTo(String pages)
    {
        AppSession.instance.sortOrder ="null";
        AppSession.instance.selectedId ="0";
        AppSession.instance.loginTargetPage =pages;
        Log.d ("OMG", "Pages = "+ AppSession.instance.loginTargetPage);
        Intent intent=new Intent (LoginActivity.this,MainActivity.class);
        // Together these flags clear the existing task, leaving MainActivity as its only activity
        // and removing this one as well.
        intent.setFlags (Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_CLEAR_TASK|Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity (intent);
    }



    @Override
    public void onBackPressed() {
        // Both comparisons ignore case. lastStatus must be non-null, or this line throws.
        if ((loginTitle.getText().toString().equalsIgnoreCase("Login")) && AppSession.instance.lastStatus.equalsIgnoreCase("reload")) {
            Intent intent = new Intent(LoginActivity.this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else {
            // These static items belong to MainActivity and must already have been set by it. They
            // are checked so that home shows as selected after returning.
            MainActivity.homeMenuItem.setChecked(true);
            MainActivity.bottomHomeItem.setChecked(true);
            super.onBackPressed();
        }
    }


    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        backButton = (ImageView) findViewById(R.id.login_backbutton);
        Toolbar toolbar = findViewById(R.id.toolbar_login);
        loginTitle = findViewById(R.id.login_toptext);
        imageLayout = (LinearLayout) findViewById(R.id.dacK_image_layout);
        bottomNav = findViewById(R.id.bottom_navigation);
        bottomNav.setOnNavigationItemSelectedListener(navListener);
        Menu menu = LoginActivity.bottomNav.getMenu();
        MenuItem menuItem = menu.findItem(R.id.nav_home);
        // Home is unchecked so the login screen does not show home as the current tab.
        menuItem.setChecked(false);
        // The fragment is only added on first creation; after recreation the fragment manager
        // restores it, which avoids a duplicate.
        if (savedInstanceState == null) {
            FragmentManager refM = getSupportFragmentManager();
            FragmentTransaction refF = refM.beginTransaction();
            refF.replace(R.id.fragment_container_login, new LoginFragment());
            refF.commit();
        }
        // These items are kept in static fields, so they point at the most recently created
        // instance's menu.
        LoginActivity.offerItem = menu.findItem(R.id.Boffer);
        LoginActivity.categoriesItem = menu.findItem(R.id.Bcategories);
        LoginActivity.wishlistItem = menu.findItem(R.id.Bwishlist);
        LoginActivity.accountItem = menu.findItem(R.id.Baccount);
        LoginActivity.homeItem = menu.findItem(R.id.nav_home);
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                LoginActivity.this.onBackPressed();
            }
        });
        imageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Clear the session's cached arrays
        AppSession session = AppSession.instance;
        session.banners = new JSONArray();
        session.parentCategories = new JSONArray();
        session.offers = new JSONArray();
    }


}
