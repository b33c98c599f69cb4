/*
 * Passes the reply on with the call's tag, so a callback such as HomeFragment's onSuccess3 can
 * tell its replies apart by tag.
 */
package app.network;

// Hands LoginApiCall's reply to onSuccess3.

import com.android.volley.Response;

import org.json.JSONObject;

public class LoginSuccessListener implements Response.Listener<JSONObject> {

    public final LoginApiCall apiCall;

    public LoginSuccessListener(LoginApiCall loginApiCall) {
        this.apiCall = loginApiCall;
    }

    @Override
    public void onResponse(JSONObject response) {
        apiCall.callback.onSuccess3(response, apiCall.tag);
    }
}
