/*
 * Receives StringApiCall results: the GET reply text with its tag, or an error code and message.
 */
package app.listener;

public interface StringCallback {
    void onSuccess5(String response, String tag);

    void onError4(int code, String error);
}
