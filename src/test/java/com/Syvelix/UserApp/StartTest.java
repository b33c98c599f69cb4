package com.Syvelix.UserApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import androidx.fragment.app.Fragment;
import app.ui.category.HomeFragment;
import com.Syvelix.UserApp.Activity.MainActivity;
import com.Syvelix.UserApp.Activity.SplashActivity;
import java.time.Duration;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Issue "Start and home": the program starts at SplashActivity and lands on MainActivity's home screen. */
public class StartTest extends ShopTest {

    /** Splash, its delay, then MainActivity as the splash starts it. */
    static MainActivity start() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertNotNull("the splash opens the next screen", next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next).setup();
        return main.get();
    }

    @Test
    public void startLandsOnHomeWithTheShopsData() {
        MainActivity main = start();
        Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertTrue(shown instanceof HomeFragment);
        HomeFragment home = (HomeFragment) shown;
        waitFor("home's sections", () -> home.bannerRecycler.getAdapter() != null
                && home.categoriesRecycler.getAdapter() != null && home.newArrivalRecycler.getAdapter() != null);
        assertTrue(home.bannerRecycler.getAdapter().getItemCount() > 0);
        assertTrue(home.categoriesRecycler.getAdapter().getItemCount() >= 3);
        assertTrue(home.newArrivalRecycler.getAdapter().getItemCount() > 0);
    }
}
