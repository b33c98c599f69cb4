/*
 * Callback type held by RegisterApiCall and LoginApiCall: JSON with its tag, or an error code and
 * message.
 */
package app.listener;

import org.json.JSONObject;

public interface UserCallback {
    void onSuccess3(JSONObject response, String tag);

    void onError2(int code, String error);
}
