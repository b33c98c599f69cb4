/*
 * Reports a failed RegisterApiCall through its callback's onError2 after logging the error. With a
 * response, the message is the JSON body's message field or else the raw body text. Without one,
 * the code is 0 and the message is Volley's.
 */
package app.network;

import android.util.Log;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONException;
import org.json.JSONObject;

public class UserRegisterErrorListener implements Response.ErrorListener {
    public final RegisterApiCall apiCall;

    public UserRegisterErrorListener(RegisterApiCall registerApiCall) {
        this.apiCall = registerApiCall;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.e("OMG", "userRegister error = " + error);

        try {
            NetworkResponse response = error.networkResponse;
            int statusCode = 0;
            if (response != null) {
                statusCode = response.statusCode;
                String responsestring = new String(response.data);
                // Starts as the raw body so a non-JSON reply is still shown: a plain-text 500
                // gives (500, that text), while {"message":"Mobile taken"} with 400 gives (400,
                // "Mobile taken"). If parsing fails, lastResponse keeps whatever it held before.
                String msg = responsestring;
                try {
                    apiCall.lastResponse = new JSONObject(responsestring);
                    msg = apiCall.lastResponse.optString("message");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                apiCall.callback.onError2(statusCode, msg);

            } else {
                String errorString = error.getMessage();
                apiCall.callback.onError2(statusCode, errorString);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
