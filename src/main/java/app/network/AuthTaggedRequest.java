/*
 * String request that sends only an Authorization header, read from the session at the moment
 * Volley asks for headers rather than when the request is built. The chosen token follows "Basic "
 * as stored, without encoding, and deviceToken must be non-null for the length check.
 */
package app.network;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

import app.state.AppSession;

public class AuthTaggedRequest extends StringRequest {
    @Override
    public Map getHeaders() {
        Map map = new HashMap();
        // the stored device token is used when present, otherwise the shared app token
        if (AppSession.getInstance().deviceToken.length() > 0) {
            map.put("Authorization", "Basic " + AppSession.getInstance().deviceToken);
        } else {
            map.put("Authorization", "Basic " + "YOUR_AUTH_TOKEN");
        }

        return map;
    }

    public AuthTaggedRequest(ApiRequestHolder apiCall,int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }
}
