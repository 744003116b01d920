/*
 * Sends one built request through the shared client from OkHttpUtils. execute() returns the raw
 * Response on the calling thread. execute(Callback) queues the call and routes every outcome
 * through the main-thread delivery executor, so the Callback sees onBefore, then exactly one of
 * onResponse or onError, then onAfter.
 */
package com.ralveno.common.okhttp.request;

import com.ralveno.common.okhttp.OkHttpUtils;
import com.ralveno.common.okhttp.callback.Callback;

import java.io.IOException;
import java.util.concurrent.Executor;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Runs one built request, either blocking (execute()) or in the background (execute(Callback)).
 */
public class RequestCall {
    private OkHttpRequest okHttpRequest;

    public RequestCall(OkHttpRequest request) {
        this.okHttpRequest = request;
    }

    /**
     * Blocks until the response arrives. The caller closes its body.
     */
    public Response execute() throws IOException {
        // The Request is built anew from the builder on every call, so the same RequestCall can be
        // executed more than once.
        Request request = okHttpRequest.generateRequest();
        return OkHttpUtils.getInstance().getOkHttpClient().newCall(request).execute();
    }

    /**
     * Sends in the background. parseNetworkResponse runs on OkHttp's thread; onBefore, onResponse
     * or onError, then onAfter run on the main thread, in that order. A reply outside 2xx is an
     * error.
     */
    public <T> void execute(final Callback<T> callback) {
        final Request request = okHttpRequest.generateRequest();
        final int id = okHttpRequest.getId();
        final Executor delivery = OkHttpUtils.getInstance().getDelivery();
        // Posted before the call is enqueued, and the main handler runs posts in order, so
        // onBefore always runs ahead of the result posts.
        delivery.execute(new Runnable() {
            @Override
            public void run() {
                callback.onBefore(request, id);
            }
        });
        OkHttpUtils.getInstance().getOkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                sendFailResult(delivery, call, e, callback, id);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // isSuccessful covers codes 200 to 299; a 404, for example, becomes an
                    // IOException ending in 404, and parseNetworkResponse is never called.
                    if (!response.isSuccessful()) {
                        sendFailResult(delivery, call, new IOException("request failed, response code is: "
                                + response.code()), callback, id);
                        return;
                    }
                    // Runs on OkHttp's thread; an exception thrown here is caught below and
                    // reaches onError instead of onResponse.
                    final T result = callback.parseNetworkResponse(response, id);
                    delivery.execute(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(result, id);
                            callback.onAfter(id);
                        }
                    });
                } catch (Exception e) {
                    sendFailResult(delivery, call, e, callback, id);
                } finally {
                    // Runs on every path, so the body is closed as soon as parseNetworkResponse
                    // returns; the parser must read everything it needs before then, and the
                    // result must not hold the stream.
                    response.close();
                }
            }
        });
    }

    /**
     * Shared by transport failures, non-2xx replies and parse errors; it posts onError and then
     * onAfter to the main thread.
     */
    private static void sendFailResult(Executor delivery, final Call call, final Exception e,
                                       final Callback<?> callback, final int id) {
        delivery.execute(new Runnable() {
            @Override
            public void run() {
                callback.onError(call, e, id);
                callback.onAfter(id);
            }
        });
    }
}
