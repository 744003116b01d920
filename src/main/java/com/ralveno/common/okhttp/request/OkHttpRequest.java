/*
 * Holds one request's settings and a Request.Builder that the constructor fills with url, tag and
 * headers. Subclasses add the body and method, and generateRequest joins them into the Request
 * that RequestCall sends.
 */
package com.ralveno.common.okhttp.request;

import com.ralveno.common.okhttp.utils.Exceptions;

import java.util.Map;

import okhttp3.Request;
import okhttp3.RequestBody;

public abstract class OkHttpRequest {
    protected String url;
    protected Object tag;
    protected Map<String, String> params;
    protected Map<String, String> headers;
    protected int id;

    /**
     * One builder per request object, reused by every generateRequest call.
     */
    protected Request.Builder builder = new Request.Builder();

    protected OkHttpRequest(String url, Object tag, Map<String, String> params, Map<String, String> headers, int id) {
        this.url = url;
        this.tag = tag;
        this.params = params;
        this.headers = headers;
        this.id = id;

        // Checked first because builder.url does not accept a null url.
        if (url == null) {
            Exceptions.illegalArgument("url can not be null.");
        }
        builder.url(url).tag(tag);
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                // header replaces any earlier value of the same name, so each key in the map gives
                // exactly one header.
                builder.header(entry.getKey(), entry.getValue());
            }
        }
    }

    protected abstract RequestBody buildRequestBody();

    protected abstract Request buildRequest(RequestBody requestBody);

    public RequestCall build() {
        return new RequestCall(this);
    }

    Request generateRequest() {
        return buildRequest(buildRequestBody());
    }

    int getId() {
        return id;
    }
}
