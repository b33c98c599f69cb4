/*
 * Hands the DELETE reply text and the call's tag to AuthStringApiCall's callback onSuccess,
 * reading both fields only when Volley delivers the reply.
 */
package app.network;

import com.android.volley.Response;

public class ResultSuccessListener implements Response.Listener<String> {
    public final AuthStringApiCall apiCall;

    public ResultSuccessListener(AuthStringApiCall authStringApiCall) {
        this.apiCall = authStringApiCall;
    }

    @Override
    public void onResponse(String response) {
        AuthStringApiCall authStringApiCall = this.apiCall;
        authStringApiCall.callback.onSuccess(response, authStringApiCall.tag);
    }
}
