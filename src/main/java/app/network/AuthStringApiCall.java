/*
 * Sends a DELETE with an Authorization header to the given url as soon as it is constructed,
 * through the shared request queue. AuthStringRequest builds the header. ResultSuccessListener or
 * ResultErrorListener later read this object's public callback, tag and lastResponse fields to
 * report the reply text or the error. Because they read those fields only when Volley answers,
 * reassigning callback before then changes who is told.
 */
package app.network;

import android.app.Activity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;

import org.json.JSONObject;

import app.listener.ResultCallback;

public class AuthStringApiCall {

    public Activity activity;
    public ResultCallback callback;
    public String tag;
    public String url;
    public RequestQueue requestQueue;

    public JSONObject lastResponse=null;

    public AuthStringApiCall(Activity activity, ResultCallback callback, String tag, String url) {
        this.activity = activity;
        this.callback = callback;
        this.tag = tag;
        this.url = url;

        AuthStringRequest request = new AuthStringRequest(this,Request.Method.DELETE,url,
                new ResultSuccessListener(this),new ResultErrorListener(this));

        request.setRetryPolicy(new DefaultRetryPolicy(0, 1, 1.0f));

        this.requestQueue= ApiRequestHolder.getSharedRequestQueue(activity);
        requestQueue.add(request);
    }
}
