package app.network;

// A GET through AuthTaggedRequest whose reply goes to TaggedCallback.onSuccess2 / onError
// (TaggedSuccessListener, TaggedErrorListener).

import android.app.Activity;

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

    public ApiRequestHolder(Activity activity, TaggedCallback callback, String tag, String url) {
        this.activity = activity;
        this.callback = callback;
        this.tag = tag;
        this.url = url;

        AuthTaggedRequest request = new AuthTaggedRequest(this,Request.Method.GET,url,
                new TaggedSuccessListener(this),new TaggedErrorListener(this));

        request.setRetryPolicy(new DefaultRetryPolicy(0, 1, 1.0f));

        this.requestQueue= Volley.newRequestQueue(activity);
        requestQueue.add(request);
    }
}
