/*
 * Passes the reply text and the ApiRequestHolder's tag to its callback's onSuccess2 when a request
 * succeeds.
 */
package app.network;

import com.android.volley.Response;

public class TaggedSuccessListener implements Response.Listener<String> {
    public final ApiRequestHolder apiCall;

    public TaggedSuccessListener(ApiRequestHolder tData) {
        this.apiCall = tData;
    }

    @Override
    public void onResponse(String response) {
        apiCall.callback.onSuccess2(response, apiCall.tag);
    }
}
