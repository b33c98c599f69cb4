/*
 * Receives a JSON success with its request tag, or an error code and message.
 */
package app.listener;

import org.json.JSONObject;

public interface JsonCallback {
    void  onSuccess(JSONObject response,String tag);

    void onJsonError(int code, String error);
}
