package com.Syvelix.UserApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import app.network.ApiRequestHolder;
import app.state.AppSession;
import app.state.GuestSession;
import com.Syvelix.UserApp.Activity.MainActivity;
import com.android.volley.RequestQueue;
import com.google.firebase.FirebaseApp;
import com.squareup.picasso.PicassoProvider;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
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
        // A new process starts without the last test's request queue: what it still held is dropped, not sent.
        RequestQueue queue = ReflectionHelpers.getStaticField(ApiRequestHolder.class, "sharedRequestQueue");
        if (queue != null) {
            queue.cancelAll(request -> true);
            queue.stop();
            ReflectionHelpers.setStaticField(ApiRequestHolder.class, "sharedRequestQueue", null);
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

    /** Runs the main looper for a second of real time, so that replies on their way, or a request sent by mistake, land. */
    protected static void settle() {
        long until = System.currentTimeMillis() + 1000;
        waitFor("a moment", () -> System.currentTimeMillis() > until);
    }

    /** Moves the main looper's clock on (count-down timers tick with it). */
    protected static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** A user's tap: the view's listener runs, then the looper. */
    protected static void click(View view) {
        assertTrue(view.performClick());
        idle(100);
    }

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The row at position once the list has laid it out. */
    protected static RecyclerView.ViewHolder holder(RecyclerView list, int position) {
        assertTrue("a row to tap", position >= 0);
        list.scrollToPosition(position);
        waitFor("row " + position, () -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position);
    }

    protected static View row(RecyclerView list, int position) {
        return holder(list, position).itemView;
    }

    /** The rows a list shows, after a layout pass. */
    protected static List<View> rows(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, list.getMeasuredWidth(), list.getMeasuredHeight());
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) rows.add(list.getChildAt(i));
        return rows;
    }

    /** The fragment MainActivity shows. */
    protected static Fragment shown(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** Sets up the stand-in's state as another device would: a POST of key/value pairs to one of its endpoints. */
    protected static JSONObject post(String endpoint, Object... keyValues) throws Exception {
        JSONObject body = new JSONObject();
        for (int i = 0; i < keyValues.length; i += 2) {
            body.put((String) keyValues[i], keyValues[i + 1]);
        }
        HttpURLConnection http = (HttpURLConnection) new URL(shop.baseUrl() + endpoint).openConnection(Proxy.NO_PROXY);
        http.setRequestMethod("POST");
        http.setDoOutput(true);
        try (OutputStream out = http.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        JSONObject reply = new JSONObject(new String(http.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
        assertEquals(reply.toString(), "true", reply.getString("status"));
        return reply;
    }

    /** The lines of a user's or guest's cart at the stand-in. */
    protected static JSONArray lines(String owner) {
        try {
            return shop.cart(owner).getJSONArray("data");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The stand-in's cart line of a product for a user or guest, or null. */
    protected static JSONObject cartLine(String productId, String owner) {
        JSONArray lines = lines(owner);
        for (int i = 0; i < lines.length(); i++) {
            if (lines.optJSONObject(i).optJSONObject("data").optString("id").equals(productId)) {
                return lines.optJSONObject(i);
            }
        }
        return null;
    }
}
