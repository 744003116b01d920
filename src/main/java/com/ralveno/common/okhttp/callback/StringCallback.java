/*
 * Delivers the response body, read fully as a string, and leaves the other Callback methods to
 * subclasses.
 */
package com.ralveno.common.okhttp.callback;

import java.io.IOException;

import okhttp3.Response;

public abstract class StringCallback extends Callback<String> {
    @Override
    public String parseNetworkResponse(Response response, int id) throws IOException {
        return response.body().string();
    }
}
