/*
 * Receives JsonApiCall results: the parsed JSON with its tag, or an error code and message.
 */
package app.listener;

import org.json.JSONObject;

public interface JsonRequestCallback {
    void onSuccess4(JSONObject response, String tag);

    void onError3(int code, String error);
}
