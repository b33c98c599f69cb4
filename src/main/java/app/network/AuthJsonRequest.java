package app.network;

// The JSON POST of LoginApiCall and the other JSON senders, with the Authorization header of
// AuthTaggedRequest.

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import app.state.AppSession;

public class AuthJsonRequest extends JsonObjectRequest {
    public AuthJsonRequest(Object apiCall, int method, String url, JSONObject jsonObject, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, url, jsonObject, listener, errorListener);
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        // the stored device token is used when present, otherwise the shared app token
        if (AppSession.getInstance().deviceToken.length() > 0) {
            headers.put("Authorization", "Basic " + AppSession.getInstance().deviceToken);
        } else {
            headers.put("Authorization", "Basic " + "YOUR_AUTH_TOKEN");
        }
        return headers;
    }
}
