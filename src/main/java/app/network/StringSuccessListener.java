/*
 * Hands the GET reply text and the StringApiCall's tag to its callback's onSuccess5, reading both
 * fields at delivery time.
 */
package app.network;

import com.android.volley.Response;

public class StringSuccessListener implements Response.Listener<String> {
    public final StringApiCall apiCall;

    public StringSuccessListener(StringApiCall stringApiCall) {
        this.apiCall = stringApiCall;
    }

    @Override
    public void onResponse(String response) {
        StringApiCall stringApiCall = this.apiCall;
        stringApiCall.callback.onSuccess5(response, stringApiCall.tag);
    }
}
