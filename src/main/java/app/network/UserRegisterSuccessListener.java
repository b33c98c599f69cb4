/*
 * Forwards a successful RegisterApiCall reply and that call's tag to its callback's onSuccess3,
 * reading the fields when the reply is delivered.
 */
package app.network;

import com.android.volley.Response;

import org.json.JSONObject;

public class UserRegisterSuccessListener implements Response.Listener<JSONObject> {

    public final RegisterApiCall apiCall;

    public UserRegisterSuccessListener(RegisterApiCall registerApiCall) {
        this.apiCall = registerApiCall;
    }

    @Override
    public void onResponse(JSONObject response) {
        apiCall.callback.onSuccess3(response, apiCall.tag);
    }
}
