/*
 * Reports a failed AuthStringApiCall DELETE through its callback's onError. It carries the HTTP
 * status and the JSON body's message field, or code 0 when no response arrived.
 */
package app.network;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONException;
import org.json.JSONObject;

public class ResultErrorListener implements Response.ErrorListener {
    public final AuthStringApiCall apiCall;

    public ResultErrorListener(AuthStringApiCall authStringApiCall) {
        this.apiCall = authStringApiCall;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        int statusCode;
        String errorText = error.toString();

        // toString equals the bare class name only when the error has no message, so only a
        // message-less ClientError takes this path. It gets code 0 and the class name, with its
        // body unread.
        if (errorText.equalsIgnoreCase("com.android.volley.ClientError")) {

            apiCall.callback.onError(0, error.toString());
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
                        // A body that is not JSON is replaced by an empty object, so the message
                        // is "" and lastResponse never keeps an earlier reply. Status 404 with a
                        // plain-text body gives (404, "").
                        apiCall.lastResponse = new JSONObject();
                    }
                    String msg = apiCall.lastResponse.optString("message");

                    apiCall.callback.onError(statusCode, msg);

                } else {
                    // getMessage may be null, and it then reaches the callback as the message.
                    String errorString = error.getMessage();
                    int errorCode = 0;
                    apiCall.callback.onError(errorCode, errorString);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
