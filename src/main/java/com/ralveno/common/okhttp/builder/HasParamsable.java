package com.ralveno.common.okhttp.builder;

import java.util.Map;

/**
 * Builder contract for adding request parameters, either as a whole map or one pair at a time.
 */
public interface HasParamsable
{
    public OkHttpRequestBuilder params(Map<String, String> params);
    public OkHttpRequestBuilder addParams(String key, String val);
}
