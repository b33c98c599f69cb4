/*
 * Posts bodyParams as a JSON object to url when constructed, using RegisterJsonRequest so only a
 * JSON Content-Type header is sent. UserRegisterSuccessListener hands the reply and tag to the
 * callback's onSuccess3. UserRegisterErrorListener reports failures through onError2 and may fill
 * lastResponse. The request and queue stay in public fields after queueing.
 */
package app.network;

import android.app.Activity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import app.listener.UserCallback;

public class RegisterApiCall {

    public Activity activity;
    public UserCallback callback;
    public String tag;
    public String url;
    public JSONObject requestBody;
    public HashMap<String, Object> requestParams = new HashMap<>();
    public JSONObject lastResponse=null;

    public JsonObjectRequest request;
    public RequestQueue requestQueue;

    public RegisterApiCall(Activity activity,UserCallback callback, String tag,String url,
                           Map<String,String> bodyParams){

        this.activity=activity;
        this.callback=callback;
        this.tag=tag;
        this.url=url;
        this.requestBody = new JSONObject(bodyParams);

        this.requestQueue= ApiRequestHolder.getSharedRequestQueue(activity);
        this.request=new RegisterJsonRequest(this,Request.Method.POST,url,requestBody,
                new UserRegisterSuccessListener(this),new UserRegisterErrorListener(this));

        // A 0 ms initial timeout with one retry. The 1.0 backoff multiplier means the retry also
        // gets 0 + 0 × 1.0 = 0 ms.
        request.setRetryPolicy(new DefaultRetryPolicy(0, 1, 1.0f));
        requestQueue.add(request);
    }


}
