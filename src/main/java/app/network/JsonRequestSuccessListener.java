/*
 * Passes a successful JsonApiCall's parsed JSON reply and that call's tag to its callback's
 * onSuccess4, reading the fields when the reply arrives.
 */
package app.network;

import com.android.volley.Response;

import org.json.JSONObject;

public class JsonRequestSuccessListener implements Response.Listener<JSONObject> {
    public final JsonApiCall apiCall;

    public JsonRequestSuccessListener(JsonApiCall jsonApiCall) {
        this.apiCall = jsonApiCall;
    }

    @Override
    public void onResponse(JSONObject response) {
        JsonApiCall jsonApiCall = this.apiCall;
        jsonApiCall.callback.onSuccess4(response, jsonApiCall.tag);
    }
}
