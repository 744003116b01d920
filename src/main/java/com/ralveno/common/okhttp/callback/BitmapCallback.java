/*
 * Turns an OkHttp response body into a Bitmap by decoding its byte stream; subclasses supply the
 * other Callback methods.
 */
package com.ralveno.common.okhttp.callback;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import okhttp3.Response;

public abstract class BitmapCallback extends Callback<Bitmap> {
    @Override
    public Bitmap parseNetworkResponse(Response response, int id) throws Exception {
        return BitmapFactory.decodeStream(response.body().byteStream());
    }
}
