/*
 * Turns a failed LoginApiCall into a status code and message for its callback, and keeps a parsed
 * error body in the call's lastResponse. Any exception inside is printed and dropped.
 */
package app.network;

// Hands LoginApiCall's errors to onError2, a 4xx as (0, "com.android.volley.ClientError") as the
// other error listeners do.

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginErrorListener implements Response.ErrorListener {
    public final LoginApiCall apiCall;

    public LoginErrorListener(LoginApiCall loginApiCall) {
        this.apiCall = loginApiCall;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        int statusCode;
        String errorText = error.toString();

        // Throwable.toString gives the bare class name only when the error has no message, so only
        // such a ClientError lands here, and its status and body are lost.
        if (errorText.equalsIgnoreCase("com.android.volley.ClientError")) {
            apiCall.callback.onError2(0, error.toString());
        } else {
            try {
                NetworkResponse response = error.networkResponse;
                if (response != null) {
                    statusCode = response.statusCode;
                    String responsestring = new String(response.data);
                    String msg = error.getMessage();
                    try {
                        apiCall.lastResponse = new JSONObject(responsestring);
                        // A missing key gives an empty string, and a body that is not JSON keeps
                        // Volley's message. Example: a 500 with {"message":"Internal Server
                        // Error"} yields (500, "Internal Server Error").
                        msg = apiCall.lastResponse.optString("message");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    apiCall.callback.onError2(statusCode, msg);

                } else {
                    String errorString = error.getMessage();
                    int errorCode = 0;
                    apiCall.callback.onError2(errorCode, errorString);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
