package shop.client.core.callback;

// Stands in for the missing ApiCallback: the replies of shop.client.core.network.ApiRequest.

public interface ApiCallback {
    void onResponse(String response, String tag);

    void onFailure(int code, String error, String tag);
}
