/*
 * Builds form POST requests: the params become a FormBody, which OtherRequest sends with method
 * POST through a RequestCall.
 */
package com.ralveno.common.okhttp.builder;

import com.ralveno.common.okhttp.request.OtherRequest;
import com.ralveno.common.okhttp.request.RequestCall;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.FormBody;

/**
 * POST with a form body built from the params; without params the body is empty.
 */
public class PostFormBuilder extends OkHttpRequestBuilder<PostFormBuilder> implements HasParamsable {
    @Override
    public RequestCall build() {
        FormBody.Builder builder = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // FormBody url-encodes each name and value; pairs keep the map's iteration order,
                // which is insertion order for maps made by addParams.
                builder.add(entry.getKey(), entry.getValue());
            }
        }
        // content is null because the FormBody is the body.
        return new OtherRequest(builder.build(), null, "POST", url, tag, params, headers, id).build();
    }

    @Override
    public PostFormBuilder params(Map<String, String> params) {
        this.params = params;
        return this;
    }

    @Override
    public PostFormBuilder addParams(String key, String val) {
        // If params(Map) set a caller's map, addParams writes into that same map.
        if (this.params == null) {
            params = new LinkedHashMap<>();
        }
        params.put(key, val);
        return this;
    }
}
