package com.Syvelix.UserApp;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import app.state.AppSession;
import app.state.GuestSession;
import com.google.firebase.FirebaseApp;
import com.squareup.picasso.PicassoProvider;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import shopstub.ShopServer;

/**
 * Base of the app's tests: the shop stand-in runs in-process on a free port and ApiUrls' base points at it
 * (set before ApiUrls is first loaded), every other host goes to a closed local port, and the host's part that
 * Robolectric leaves out (the content providers of Firebase and Picasso) is done here.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ShopTest {

    protected static ShopServer shop;

    @Before
    public void startShop() throws Exception {
        if (shop == null) {
            shop = ShopServer.start();
            System.setProperty("shop.base", shop.baseUrl());
            ProxySelector.setDefault(new ProxySelector() {
                @Override
                public List<Proxy> select(URI uri) {
                    if ("127.0.0.1".equals(uri.getHost()) || "localhost".equals(uri.getHost())) {
                        return List.of(Proxy.NO_PROXY);
                    }
                    return List.of(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", 9)));
                }

                @Override
                public void connectFailed(URI uri, SocketAddress sa, IOException e) {
                }
            });
        }
        shop.reset();
        AppSession.instance = new AppSession();
        GuestSession.instance = new GuestSession();
        Context context = RuntimeEnvironment.getApplication();
        if (FirebaseApp.getApps(context).isEmpty()) {
            FirebaseApp.initializeApp(context);
        }
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    /** Runs the main looper (moving its clock) until the condition holds; replies arrive on Volley's threads. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Logs the catalogue's user in as the app stores a login: id, name and token in AppSession. */
    protected static void logIn() throws Exception {
        org.json.JSONObject user = shop.user("9876543210");
        AppSession.instance.userId = user.getString("id");
        AppSession.instance.firstName = user.getString("first_name");
        AppSession.instance.deviceToken = user.getString("token");
        AppSession.instance.token = user.getString("token");
    }
}
