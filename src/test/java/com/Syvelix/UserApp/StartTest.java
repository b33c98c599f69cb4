/*
 * Drives the app from SplashActivity to MainActivity under Robolectric, against the in-process
 * shop server that ShopTest resets before each test. start() runs the splash's delay on the main
 * looper's clock, checks that the splash started MainActivity and finished, then builds
 * MainActivity from that same intent; most tests begin there. The first test waits for home's
 * lists and popup banner to load from the server, prints every visible text and writes a PNG of
 * the window. The other tests check back on the splash and on home, the stored guest id, a guest's
 * drawer item, logout through Google's result handler, and how a push message turns into a
 * notification.
 */
package com.Syvelix.UserApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import app.listeners.MainActivityStatusListener;
import app.listeners.MainNavigationListener;
import app.state.AppSession;
import app.state.GuestSession;
import app.ui.category.HomeFragment;
import com.Syvelix.UserApp.Activity.MainActivity;
import com.Syvelix.UserApp.Activity.LoginActivity;
import com.Syvelix.UserApp.Activity.NotificationActivity;
import com.Syvelix.UserApp.Activity.SplashActivity;
import com.Syvelix.UserApp.Utils.Firebase.MyFirebaseMessagingService;
import com.google.android.gms.common.api.Status;
import com.google.firebase.messaging.RemoteMessage;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Start and home: the program starts at SplashActivity and lands on MainActivity's home screen.
 * The README's start command runs the first test: it prints the texts on screen and saves target/screenshots/home.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartTest extends ShopTest {

    /** Splash, its delay, then MainActivity as the splash starts it. */
    public static MainActivity start() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Moving the clock 3000 ms runs the splash's delayed step without real waiting; if that
        // step needs more time, getNextStartedActivity stays null and the next assertion fails.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertNotNull("the splash opens the next screen", next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // visible() attaches the window, so views get real sizes; the screenshot below needs a
        // non-zero width and height.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next).setup().visible();
        return main.get();
    }

    @Test
    public void startLandsOnHomeWithTheShopsData() throws Exception {
        MainActivity main = start();
        Fragment shown = shown(main);
        assertTrue(shown instanceof HomeFragment);
        HomeFragment home = (HomeFragment) shown;
        // Adapters are set only when replies come back on Volley's threads, so waitFor pumps the
        // main looper until all three lists have one.
        waitFor("home's sections", () -> home.bannerRecycler.getAdapter() != null
                && home.categoriesRecycler.getAdapter() != null && home.newArrivalRecycler.getAdapter() != null);
        assertTrue(home.bannerRecycler.getAdapter().getItemCount() > 0);
        // These lower bounds hold for the catalogue the shop server holds after reset.
        assertTrue(home.categoriesRecycler.getAdapter().getItemCount() >= 3);
        assertTrue(home.newArrivalRecycler.getAdapter().getItemCount() > 0);
        Dialog popup = null;
        // If several dialogs hold popup_image, the last one is kept; if none does, popup stays
        // null and the next line throws NullPointerException.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.findViewById(R.id.popup_image) != null) popup = dialog;
        }
        ImageView popupBanner = popup.findViewById(R.id.popup_image);
        // Matching the class name waits for the drawable Picasso sets, not for any drawable the
        // view held earlier.
        waitFor("the popup's banner", () -> popupBanner.getDrawable() != null
                && "PicassoDrawable".equals(popupBanner.getDrawable().getClass().getSimpleName()));
        // A second more lets late replies and images land before the texts and pixels are read.
        settle();

        StringBuilder texts = new StringBuilder();
        collectTexts(main.getWindow().getDecorView(), texts);
        System.out.println("Home screen shows:" + texts);
        View root = main.getWindow().getDecorView();
        // With the config's w360dp-h640dp-xhdpi (density 2), the window measures 360 × 2 = 720 by
        // 640 × 2 = 1280 pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/screenshots/home.png");
        // The path is relative to the working directory; if mkdirs fails, the FileOutputStream
        // below throws.
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality of 100 is ignored; compress returns false when
            // writing fails.
            assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, out));
        }
        System.out.println("Saved " + png.getAbsolutePath());
    }

    /**
     * Walks the tree depth-first; isShown is false when the view or any ancestor is hidden, so a
     * hidden subtree is skipped whole, and empty texts add nothing.
     */
    static void collectTexts(View view, StringBuilder texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append("\n  ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    @Test
    public void backDuringTheSplashLeavesWithoutOpeningHome() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // Back is pressed before the splash's delay ends; the activity is then torn down, and the
        // clock moves past the delay to show that no start fires late.
        splash.get().onBackPressed();
        splash.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }

    @Test
    public void firstStartStoresAGuestId() {
        start();
        // The guest id comes from a server reply, so it is empty right after start.
        waitFor("a guest id", () -> !GuestSession.instance.user.isEmpty());
        assertTrue(shop.guestIds().contains(GuestSession.instance.user));
        // The default of "" makes a missing stored value fail the comparison.
        String stored = RuntimeEnvironment.getApplication().getSharedPreferences("Gust_Prefernce", Context.MODE_PRIVATE)
                .getString("gust_user", "");
        assertEquals(GuestSession.instance.user, stored);
    }

    /** For a guest, the drawer's Notification asks for login, as the toolbar's bell does. */
    @Test
    public void aGuestsDrawerNotificationAsksForLogin() {
        MainActivity main = start();
        // Runs the drawer's menu handler directly, without opening the drawer.
        main.navigationView.getMenu().performIdentifierAction(R.id.notification, 0);
        assertEquals("Please Login to move this page", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void drawerLogoutClearsTheSessionAndOpensLogin() throws Exception {
        logIn();
        // Writing the session to storage lets the MainActivity built next read a logged-in user,
        // which is why the menu shows Logout.
        AppSession.instance.saveSession(RuntimeEnvironment.getApplication());
        MainActivity main = start();
        assertEquals("Logout", main.navigationView.getMenu().findItem(R.id.log_out).getTitle().toString());
        // The drawer's logout signs out of Google first; Google's service can't answer here, so its
        // result is handed to the code's own handler, which logs the user out.
        new MainActivityStatusListener(new MainNavigationListener(main)).onResult(Status.RESULT_SUCCESS);
        // idle() runs only the tasks already due at the current clock time.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // A fresh AppSession read from storage shows that logout cleared what was saved, not only
        // the shared instance.
        AppSession reloaded = new AppSession();
        reloaded.loadSession(main);
        assertEquals("", reloaded.firstName);
        assertEquals("", reloaded.userId);
    }

    @Test
    public void pushMessagePostsANotificationThatOpensNotifications() {
        // create() runs onCreate only; the message is handed in directly, without going through
        // Firebase.
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        Bundle message = new Bundle();
        message.putString("gcm.n.e", "1");
        // RemoteMessage.getNotification() reads its title and body from these gcm.notification
        // keys.
        message.putString("gcm.notification.title", "Order shipped");
        message.putString("gcm.notification.body", "Your order is on its way");
        service.onMessageReceived(new RemoteMessage(message));
        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        // Takes the first notification posted; if none was posted, get(0) throws.
        Notification posted = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Order shipped", posted.extras.getString(Notification.EXTRA_TITLE));
        // The saved intent is what a tap on the notification would start.
        Intent opens = shadowOf(posted.contentIntent).getSavedIntent();
        assertEquals(NotificationActivity.class.getName(), opens.getComponent().getClassName());
    }

    @Test
    public void backOnHomeAsksBeforeLeaving() {
        MainActivity main = start();
        main.onBackPressed();
        // Back on home shows a confirmation dialog instead of leaving, so the activity must still
        // be running.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(main.getString(R.string.close_drawer1), shadowOf(dialog).getMessage().toString());
        assertTrue(!main.isFinishing());
    }
}
