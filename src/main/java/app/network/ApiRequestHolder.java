/*
 * Sends one authenticated GET as soon as the object is built, so constructing it is the whole
 * call. Callers keep no reference, and the two listeners are handed this holder. ParamsSender and
 * ParamsSenderO also take their queue from the static getter here.
 */
package app.network;

// A GET through AuthTaggedRequest whose reply goes to TaggedCallback.onSuccess2 / onError
// (TaggedSuccessListener, TaggedErrorListener).

import android.app.Activity;
import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import org.json.JSONObject;

import app.listener.TaggedCallback;

public class ApiRequestHolder {

    public Activity activity;
    public TaggedCallback callback;
    public String tag;
    public String url;
    public RequestQueue requestQueue;

    public JSONObject lastResponse=null;

    private static RequestQueue sharedRequestQueue;

    // The app's one request queue: every sender of this package adds to it, so Volley's threads
    // start once.
    static synchronized RequestQueue getSharedRequestQueue(Context context) {
        if (sharedRequestQueue == null) {
            // The application context keeps the long-lived queue from holding on to whichever
            // activity asked for it first.
            sharedRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return sharedRequestQueue;
    }

    public ApiRequestHolder(Activity activity, TaggedCallback callback, String tag, String url) {
        this.activity = activity;
        this.callback = callback;
        this.tag = tag;
        this.url = url;

        AuthTaggedRequest request = new AuthTaggedRequest(this,Request.Method.GET,url,
                new TaggedSuccessListener(this),new TaggedErrorListener(this));

        // Timeout 0 ms, one retry and backoff multiplier 1.0, the same policy ParamsSender and
        // ParamsSenderO set.
        request.setRetryPolicy(new DefaultRetryPolicy(0, 1, 1.0f));

        this.requestQueue= getSharedRequestQueue(activity);
        requestQueue.add(request);
    }
}
