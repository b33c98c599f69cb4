/*
 * Receives a text reply, or an error code and message, both with the request tag.
 */
package app.listener;

public interface TaggedCallback {
    void onSuccess2(String response, String tag);

    void onError(int code, String error, String tag);
}
