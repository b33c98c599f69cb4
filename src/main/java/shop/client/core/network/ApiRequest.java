package shop.client.core.network;

// Stands in for the missing ApiRequest of MainFilterActivity: a GET with the Authorization header
// of AuthTaggedRequest whose reply goes to ApiCallback.onResponse / onFailure, a 4xx as
// (0, "com.android.volley.ClientError").

import android.app.Activity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.state.AppSession;
import shop.client.core.callback.ApiCallback;

public class ApiRequest {

    public Activity activity;
    public ApiCallback callback;
    public String tag;
    public String url;
    public RequestQueue requestQueue;

    public JSONObject lastResponse=null;

    public ApiRequest(Activity activity, ApiCallback callback, String tag, String url) {
        this.activity = activity;
        this.callback = callback;
        this.tag = tag;
        this.url = url;

        StringRequest request = new StringRequest(Request.Method.GET,url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        ApiRequest.this.callback.onResponse(response, ApiRequest.this.tag);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        String errorText = error.toString();
                        if (errorText.equalsIgnoreCase("com.android.volley.ClientError")) {
                            ApiRequest.this.callback.onFailure(0, error.toString(), ApiRequest.this.tag);
                        } else {
                            try {
                                NetworkResponse response = error.networkResponse;
                                if (response != null) {
                                    int statusCode = response.statusCode;
                                    String responsestring = new String(response.data);
                                    try {
                                        lastResponse = new JSONObject(responsestring);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    String msg = lastResponse.optString("message");
                                    ApiRequest.this.callback.onFailure(statusCode, msg, ApiRequest.this.tag);
                                } else {
                                    ApiRequest.this.callback.onFailure(0, error.getMessage(), ApiRequest.this.tag);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> map = new HashMap<>();
                // the stored device token is used when present, otherwise the shared app token
                if (AppSession.getInstance().deviceToken.length() > 0) {
                    map.put("Authorization", "Basic " + AppSession.getInstance().deviceToken);
                } else {
                    map.put("Authorization", "Basic " + "YOUR_AUTH_TOKEN");
                }
                return map;
            }
        };

        request.setRetryPolicy(new DefaultRetryPolicy(0, 1, 1.0f));

        this.requestQueue= Volley.newRequestQueue(activity);
        requestQueue.add(request);
    }
}
