/*
 * Routes drawer menu selections on the main screen. Most items are forwarded to the bottom
 * navigation bar or the toolbar's notification button, both static on MainActivity, so the drawer
 * and those controls share one path. Orders opens its own screen. For every item, listed or not,
 * the drawer is closed and the selection is reported as handled.
 */
package app.listeners;

import android.content.Intent;
import android.view.MenuItem;

import androidx.core.view.GravityCompat;

import com.Syvelix.UserApp.Activity.LoginActivity;
import com.Syvelix.UserApp.Activity.MainActivity;
import com.Syvelix.UserApp.Activity.MyOrder_Activity;
import com.Syvelix.UserApp.R;
import com.google.android.gms.auth.api.Auth;
import com.google.android.material.navigation.NavigationView;

import app.state.AppSession;

public class MainNavigationListener implements NavigationView.OnNavigationItemSelectedListener {
    public final MainActivity activity;

    public MainNavigationListener(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Home, categories, offers, wishlist and account open what the bottom bar opens (with its login
     * gate); notifications do what the toolbar bell does. The last item reads "Login" for a guest;
     * for a user it signs out of Google and then logs out through MainActivityStatusListener.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Ids not listed here match no case and take no action, but they still reach the drawer
        // close below.
        switch (item.getItemId()) {
            case R.id.home:
                // Setting the selected id fires the bottom bar's own selection listener, exactly
                // as a tap on that bar item would.
                MainActivity.bottomNavigationView.setSelectedItemId(R.id.nav_home);
                break;
            case R.id.categories:
                MainActivity.bottomNavigationView.setSelectedItemId(R.id.Bcategories);
                break;
            case R.id.my_offers:
                MainActivity.bottomNavigationView.setSelectedItemId(R.id.Boffer);
                break;
            case R.id.my_wishlist:
                MainActivity.bottomNavigationView.setSelectedItemId(R.id.Bwishlist);
                break;
            case R.id.my_account:
                MainActivity.bottomNavigationView.setSelectedItemId(R.id.Baccount);
                break;
            case R.id.order:
                activity.startActivity(new Intent(activity, MyOrder_Activity.class));
                break;
            case R.id.notification:
                // performClick runs the bell's click listener as if it were tapped, so any checks
                // that listener makes apply here too.
                MainActivity.notificationButton.performClick();
                break;
            case R.id.log_out:
                // An empty first name in the session marks a guest. firstName must be non-null for
                // isEmpty to work.
                if (AppSession.instance.firstName.isEmpty()) {
                    activity.startActivity(new Intent(activity, LoginActivity.class));
                } else {
                    // Sign-out completes asynchronously. Logout and restart happen later in
                    // MainActivityStatusListener, after this method has already closed the drawer.
                    Auth.GoogleSignInApi.signOut(activity.googleApiClient).setResultCallback(new MainActivityStatusListener(this));
                }
                break;
        }
        activity.drawerLayout.closeDrawer(GravityCompat.START);
        // Returning true marks the item as selected in the navigation view.
        return true;
    }
}
