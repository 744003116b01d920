/*
 * Base of the fluent request builders: it holds url, tag, headers, params and id, and url()
 * returns the subclass type so calls can chain.
 */
package com.ralveno.common.okhttp.builder;

import com.ralveno.common.okhttp.request.RequestCall;

import java.util.Map;

public abstract class OkHttpRequestBuilder<T extends OkHttpRequestBuilder> {
    protected String url;
    protected Object tag;
    protected Map<String, String> headers;
    protected Map<String, String> params;
    protected int id;

    public T url(String url) {
        this.url = url;
        // The unchecked cast holds because each subclass passes itself as T.
        return (T) this;
    }

    public abstract RequestCall build();
}
