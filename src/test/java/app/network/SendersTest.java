/*
 * Drives each of the app's request senders against the shop server from ShopTest and checks what
 * reaches the callbacks. One Reply object implements every callback interface, so any sender can
 * report into it, and await polls until either a body or an error code has arrived. The first test
 * shows the token stored in AppSession decides whether the shop authorises a request; the second
 * shows how a 404 reaches each listener.
 */
package app.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import app.listener.JsonRequestCallback;
import app.listener.ResultCallback;
import app.listener.StringCallback;
import app.listener.TaggedCallback;
import app.listener.UserCallback;
import app.state.AppSession;
import app.ui.api.ApiUrls;
import com.Syvelix.UserApp.ShopTest;
import java.util.HashMap;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

/** The app's own senders against the shop stand-in: verbs, bodies, the stored token, and the error paths. */
public class SendersTest extends ShopTest {

    /** Records what a sender hands back, whatever callback interface it uses. */
    static class Reply implements TaggedCallback, UserCallback, StringCallback, ResultCallback, JsonRequestCallback {
        /**
         * Each callback overwrites these fields, so a Reply holds the last thing its sender
         * reported.
         */
        Object body;
        Integer code;
        String error;

        public void onSuccess2(String r, String tag) { body = r; }
        public void onError(int c, String e, String tag) { code = c; error = e; }
        public void onSuccess3(JSONObject r, String tag) { body = r; }
        public void onError2(int c, String e) { code = c; error = e; }
        public void onSuccess5(String r, String tag) { body = r; }
        public void onError4(int c, String e) { code = c; error = e; }
        public void onSuccess(String r, String tag) { body = r; }
        public void onError(int c, String e) { code = c; error = e; }
        public void onSuccess4(JSONObject r, String tag) { body = r; }
        public void onError3(int c, String e) { code = c; error = e; }

        /**
         * Done on the first success or error, whichever fires.
         */
        boolean done() { return body != null || code != null; }
    }

    /**
     * A fully set-up activity the senders take as their context.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private Reply await(Reply reply) {
        waitFor("a reply", reply::done);
        return reply;
    }

    @Test
    public void getThroughApiRequestHolderCarriesTheStoredToken() throws Exception {
        logIn();
        String url = ApiUrls.customerAddressUrl + AppSession.instance.userId;
        Reply mine = new Reply();
        // The sender starts its request from the constructor; nothing else needs calling.
        new ApiRequestHolder(activity, mine, "getCustomerAddress", url);
        await(mine);
        assertEquals("true", new JSONObject((String) mine.body).getString("status"));

        // Swapping the session's token makes the next request go out with a token the shop does
        // not accept; the refusal still arrives as a success body carrying a message, not through
        // onError.
        AppSession.instance.deviceToken = "someone-else";
        Reply other = new Reply();
        new ApiRequestHolder(activity, other, "getCustomerAddress", url);
        await(other);
        assertEquals("Unauthorized", new JSONObject((String) other.body).getString("message"));
    }

    @Test
    public void clientErrorsReachEachListenerAsTheScreensReadThem() throws Exception {
        String missing = shop.baseUrl() + "no-such-endpoint";
        Reply tagged = new Reply(), string = new Reply(), result = new Reply(), json = new Reply();
        new ApiRequestHolder(activity, tagged, "t", missing);
        new StringApiCall(activity, string, "s", missing);
        new AuthStringApiCall(activity, result, "r", missing);
        new JsonApiCall(activity, json, "j", missing, new HashMap<>());
        // These four senders report a 404 with code 0 and the request exception's class name as
        // the error text.
        for (Reply r : new Reply[]{await(tagged), await(string), await(result), await(json)}) {
            assertEquals(Integer.valueOf(0), r.code);
            assertEquals("com.android.volley.ClientError", r.error);
        }

        Reply register = new Reply(), params = new Reply();
        new RegisterApiCall(activity, register, "u", missing, new HashMap<>());
        new ParamsSender(activity, params, "p", missing, new HashMap<>());
        // These two senders pass the HTTP reason phrase instead, and neither calls its success
        // callback.
        assertEquals("Not Found", await(register).error);
        assertEquals("Not Found", await(params).error);
        assertTrue(register.body == null && params.body == null);
    }
}
