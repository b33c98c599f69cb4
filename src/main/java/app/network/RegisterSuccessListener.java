/*
 * Forwards a successful reply and the ParamsSender's tag to its callback's onSuccess3, reading
 * both fields only when the reply arrives.
 */
package app.network;

import com.android.volley.Response;

import org.json.JSONObject;

public class RegisterSuccessListener implements Response.Listener<JSONObject> {

    public final ParamsSender apiCall;

    public RegisterSuccessListener(ParamsSender paramsSender) {
        this.apiCall = paramsSender;
    }

    @Override
    public void onResponse(JSONObject response) {
        apiCall.callback.onSuccess3(response, apiCall.tag);
    }
}
