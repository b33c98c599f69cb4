/*
 * Posts the fields as one JSON object once constructed and handles the reply in inline listeners
 * rather than separate listener classes. Each instance sends exactly one request, so lastResponse
 * stays null unless that request's error body parses. A failure inside the error path is printed,
 * and no callback is made.
 */
package app.network;

// A JSON POST of the given fields whose reply goes to JsonCallback.onSuccess / onJsonError, a
// 4xx as (0, "com.android.volley.ClientError").

import android.app.Activity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.listener.JsonCallback;

public class ParamsSenderO {

    public Activity activity;
    public JsonCallback callback;
    public String tag;
    public String url;
    public JSONObject requestBody;
    public JSONObject lastResponse=null;

    public ParamsSenderO(Activity activity, JsonCallback callback, String tag, String url,
                         Map<String,String> bodyParams){
        this.activity=activity;
        this.callback=callback;
        this.tag=tag;
        this.url=url;
        this.requestBody = new JSONObject(bodyParams);

        RequestQueue requestQueue=ApiRequestHolder.getSharedRequestQueue(activity);
        Request<JSONObject> request=new AuthJsonRequest(this,Request.Method.POST,url,requestBody,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // The outer instance's callback and tag are read only when the reply
                        // arrives, so reassigning these public fields before then redirects the
                        // reply.
                        ParamsSenderO.this.callback.onSuccess(response, ParamsSenderO.this.tag);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        String errorText = error.toString();
                        // This matches only a ClientError without a message, because toString
                        // otherwise appends the message. The status code is then reported as 0.
                        if (errorText.equalsIgnoreCase("com.android.volley.ClientError")) {
                            ParamsSenderO.this.callback.onJsonError(0, error.toString());
                        } else {
                            try {
                                NetworkResponse response = error.networkResponse;
                                if (response != null) {
                                    int statusCode = response.statusCode;
                                    // The body is decoded with the platform default charset.
                                    String responsestring = new String(response.data);
                                    try {
                                        lastResponse = new JSONObject(responsestring);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    // Unlike LoginErrorListener, a body that is not JSON gives an
                                    // empty message rather than Volley's. Example: a 500 with an
                                    // HTML page yields (500, ""), and a 500 with
                                    // {"message":"Server busy"} yields (500, "Server busy").
                                    String msg = lastResponse != null ? lastResponse.optString("message") : "";
                                    ParamsSenderO.this.callback.onJsonError(statusCode, msg);
                                } else {
                                    // Without a response, code 0 goes out with Volley's message,
                                    // which may be null.
                                    ParamsSenderO.this.callback.onJsonError(0, error.getMessage());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });

        request.setRetryPolicy(new DefaultRetryPolicy(0, 1, 1.0f));
        requestQueue.add(request);
    }
}
