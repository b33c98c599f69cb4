/*
 * Reports a failed request held by an ApiRequestHolder through its callback's three-argument
 * onError. The holder's tag goes on every call, so one callback can tell requests apart. Each
 * failure is first logged at error level.
 */
package app.network;

import android.util.Log;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONException;
import org.json.JSONObject;

public class TaggedErrorListener implements Response.ErrorListener {
    public final ApiRequestHolder apiCall;

    public TaggedErrorListener(ApiRequestHolder tData) {
        this.apiCall = tData;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.e("OMG", "error == "+error);
        int statusCode;
        String errorString = error.toString();
        // Matches only a message-less ClientError, whose toString is just its class name. That
        // case gets code 0 and the class name, with the body unread.
        if (errorString.equalsIgnoreCase("com.android.volley.ClientError")) {
            apiCall.callback.onError(0, error.toString(), apiCall.tag);
        } else {
            try {
                NetworkResponse response = error.networkResponse;
                if (response != null) {
                    statusCode = response.statusCode;
                    String responsestring = new String(response.data);
                    try {
                        apiCall.lastResponse = new JSONObject(responsestring);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A non-JSON body is replaced by an empty object, so the message becomes
                        // "". Status 503 with a text body gives (503, "", tag).
                        apiCall.lastResponse = new JSONObject();
                    }
                    String message = apiCall.lastResponse.optString("message");
                    apiCall.callback.onError(statusCode, message, apiCall.tag);

                } else {
                    // No response at all, for example after a timeout, gives code 0 and a message
                    // that may be null.
                    String errorMessage = error.getMessage();
                    int errorCode = 0;
                    apiCall.callback.onError(errorCode, errorMessage, apiCall.tag);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
