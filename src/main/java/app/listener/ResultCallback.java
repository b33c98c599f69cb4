/*
 * Receives AuthStringApiCall results: the raw reply text with its tag, or an error code and
 * message.
 */
package app.listener;

public interface ResultCallback {

    void onSuccess(String response,String tag);

    void onError(int code, String error);
}
