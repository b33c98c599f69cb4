/*
 * Sends a plain GET without an Authorization header to url as soon as it is constructed, through
 * the shared request queue. StringSuccessListener and StringErrorListener read this object's
 * public callback and tag when Volley answers. The error listener stores a JSON error body in
 * lastResponse, or an empty object when the body is not JSON.
 */
package app.network;

import android.app.Activity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;

import org.json.JSONObject;

import app.listener.StringCallback;

public class StringApiCall {

    public Activity activity;
    public StringCallback callback;
    public String tag;
    public String url;
    public RequestQueue requestQueue;

    public JSONObject lastResponse=null;

    public StringApiCall(Activity activity, StringCallback callback, String tag, String url) {
        this.activity = activity;
        this.callback = callback;
        this.tag = tag;
        this.url = url;

        StringRequest request = new StringRequest(Request.Method.GET,url,
                new StringSuccessListener(this),
                new StringErrorListener(this));

        request.setRetryPolicy(new DefaultRetryPolicy(0, 1, 1.0f));

        this.requestQueue= ApiRequestHolder.getSharedRequestQueue(activity);
        requestQueue.add(request);

    }
}
