/*
 * Posts bodyParams as a JSON object to url the moment it is constructed, through the shared
 * request queue. JsonBodyRequest sends it with a JSON content type and no Authorization header.
 * JsonRequestSuccessListener passes the parsed reply and tag to the callback's onSuccess4.
 * JsonRequestErrorListener turns failures into onError3 calls and stores any JSON error body in
 * lastResponse.
 */
package app.network;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import app.listener.JsonRequestCallback;

public class JsonApiCall {

    public Context context;
    public JsonRequestCallback callback;
    public String tag;
    public String url;
    public JSONObject requestBody;
    public HashMap<String, Object> requestParams = new HashMap<>();
    public JSONObject lastResponse=null;


    public JsonApiCall(Context context, JsonRequestCallback callback, String tag, String url,
                        Map<String,String> bodyParams){
        this.context=context;
        this.callback=callback;
        this.tag=tag;
        this.url=url;
        this.requestBody = new JSONObject(bodyParams);

        RequestQueue requestQueue=ApiRequestHolder.getSharedRequestQueue(context);
        Request<JSONObject> request=new JsonBodyRequest(this,Request.Method.POST,url,requestBody,
                new JsonRequestSuccessListener(this),new JsonRequestErrorListener(this));

        request.setRetryPolicy(new DefaultRetryPolicy(0, 1, 1.0f));
        requestQueue.add(request);
    }
}
