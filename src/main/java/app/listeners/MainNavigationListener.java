package app.listeners;

import com.Syvelix.UserApp.Activity.MainActivity;
import com.google.android.material.navigation.NavigationView;

public class MainNavigationListener implements NavigationView.a {
    public final MainActivity activity;

    public MainNavigationListener(MainActivity activity) {
        this.activity = activity;
    }
}
