/*
 * OkHttp interceptor that turns every request passing through it into a POST whose body is a fixed
 * JSON object holding uid and appid. newBuilder keeps the original URL and headers.
 */
package com.ralveno.common.okhttp.builder;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 应用拦截器
 */

public class RequestIntercept implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originRequest = chain.request();
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");

        JSONObject json = new JSONObject();
        try {
            json.put("uid", "0000");
            json.put("appid", "YOUR_APP_ID");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody body = RequestBody.create(JSON, json.toString());
        // post replaces both the method and any original body, so a GET, or a request with its own
        // form body, reaches the server carrying only this JSON.
        Request newRequest = originRequest.newBuilder().post(body).build();
        return chain.proceed(newRequest);
    }
}
