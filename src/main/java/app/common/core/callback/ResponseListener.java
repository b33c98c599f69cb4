package app.common.core.callback;

// Stands in for the missing ResponseListener: the replies of app.common.core.network.ApiRequest.

import org.json.JSONObject;

public interface ResponseListener {
    void onResponse(JSONObject response, String tag);

    void onError(int code, String error);
}
