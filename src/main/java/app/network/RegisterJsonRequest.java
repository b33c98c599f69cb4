/*
 * JSON object request for RegisterApiCall whose header map holds only Content-Type:
 * application/json. No Authorization header is added from this class.
 */
package app.network;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RegisterJsonRequest extends JsonObjectRequest {
    public RegisterJsonRequest(RegisterApiCall registerApiCall, int method, String url, JSONObject jsonObject, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, url, jsonObject, listener, errorListener);
    }

    @Override
    public Map<String,String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        return headers;
    }
}
