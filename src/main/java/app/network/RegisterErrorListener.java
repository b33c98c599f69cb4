/*
 * Reports a failed ParamsSender request through its callback's onError2. It passes the HTTP status
 * and the body's message field when the server answered, else code 0 and Volley's message. A
 * ClientError goes through the same body parsing as any other failure.
 */
package app.network;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterErrorListener implements Response.ErrorListener {

    public final ParamsSender apiCall;

    public RegisterErrorListener(ParamsSender paramsSender) {
        this.apiCall = paramsSender;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        try {
            NetworkResponse response = error.networkResponse;
            int statusCode = 0;
            if (response != null) {
                statusCode = response.statusCode;
                String responsestring = new String(response.data);
                try {
                    apiCall.lastResponse = new JSONObject(responsestring);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // An unparsable body becomes an empty object, so the message below is "". A
                    // 500 HTML page gives (500, "").
                    apiCall.lastResponse = new JSONObject();
                }
                String msg = apiCall.lastResponse.optString("message");
                apiCall.callback.onError2(statusCode, msg);

            } else {
                // With no response, for example on a timeout or with no connection, statusCode
                // stays 0 and getMessage may be null.
                String errorString = error.getMessage();
                apiCall.callback.onError2(statusCode, errorString);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
