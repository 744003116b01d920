/*
 * Base class for one request's outcome: parseNetworkResponse turns the raw response into T, then
 * onResponse receives it, or onError receives the failure, with onBefore and onAfter around either
 * path.
 */
package com.ralveno.common.okhttp.callback;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Callback of RequestCall.execute(Callback). parseNetworkResponse runs on the network thread,
 * every other method on the main thread.
 */
public abstract class Callback<T> {

    public void onBefore(Request request, int id) {
    }

    public void onAfter(int id) {
    }

    /**
     * progress is a fraction, 0 to 1, of total bytes.
     */
    public void inProgress(float progress, long total, int id) {
    }

    /**
     * Throwing here sends the exception to onError.
     */
    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);
}
