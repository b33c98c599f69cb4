/*
 * Posts the fields as one JSON object the moment it is constructed, on the queue it shares with
 * ApiRequestHolder. The two Register listeners are handed this sender.
 */
package app.network;

// A JSON POST of the given fields whose reply goes to UserCallback.onSuccess3 / onError2
// (RegisterSuccessListener, RegisterErrorListener).

import android.app.Activity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;

import java.util.Map;

import org.json.JSONObject;

import app.listener.UserCallback;

public class ParamsSender {

    public Activity activity;
    public UserCallback callback;
    public String tag;
    public String url;
    public JSONObject requestBody;
    public JSONObject lastResponse=null;

    public ParamsSender(Activity activity, UserCallback callback, String tag, String url,
                        Map<String,String> bodyParams){
        this.activity=activity;
        this.callback=callback;
        this.tag=tag;
        this.url=url;
        // Every value is a String, so numbers and flags travel as JSON strings.
        this.requestBody = new JSONObject(bodyParams);

        RequestQueue requestQueue=ApiRequestHolder.getSharedRequestQueue(activity);
        Request<JSONObject> request=new AuthJsonRequest(this,Request.Method.POST,url,requestBody,
                new RegisterSuccessListener(this),new RegisterErrorListener(this));

        // Same retry policy as ApiRequestHolder: 0 ms timeout, one retry, multiplier 1.0.
        request.setRetryPolicy(new DefaultRetryPolicy(0, 1, 1.0f));
        requestQueue.add(request);
    }
}
