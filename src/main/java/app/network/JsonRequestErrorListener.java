/*
 * Reports a failed JsonApiCall request through its callback's onError3. It passes the HTTP status
 * and a message when the server answered, or code 0 and Volley's message when no response arrived.
 */
package app.network;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonRequestErrorListener implements Response.ErrorListener {
    public final JsonApiCall apiCall;

    public JsonRequestErrorListener(JsonApiCall jsonApiCall) {
        this.apiCall = jsonApiCall;
    }

    @Override
    public void onErrorResponse(VolleyError error) {

        String errorText = error.toString();

        // Throwable.toString gives the bare class name only when the error has no message, so only
        // such a ClientError matches. It is reported as (0, class name) without reading its body.
        if (errorText.equalsIgnoreCase("com.android.volley.ClientError")) {
            apiCall.callback.onError3(0, error.toString());
        } else {
            try {
                NetworkResponse response = error.networkResponse;
                if (response != null) {
                    int statusCode = response.statusCode;
                    String responsestring = new String(response.data);
                    // The raw body is the fallback message. {"message":"Bad otp"} with status 400
                    // gives (400, "Bad otp"). A non-JSON body gives (status, body) and leaves
                    // lastResponse as it was. JSON without a message field gives "".
                    String msg = responsestring;
                    try {
                        apiCall.lastResponse = new JSONObject(responsestring);
                        msg = apiCall.lastResponse.optString("message");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    apiCall.callback.onError3(statusCode, msg);

                } else {
                    String errorString = error.getMessage();
                    int errorCode = 0;
                    apiCall.callback.onError3(errorCode, errorString);
                }
            } catch (Exception e) {
                // Any exception here, including one thrown by the callback, is printed and
                // dropped.
                e.printStackTrace();
            }
        }
    }
}
