/*
 * Runs one form POST asynchronously and hands the outcome back on the main thread. okHttpPost
 * builds the form and enqueues it on a shared client. On success, the CallBackUtil parses the
 * response on okhttp's thread and the parsed value is posted to the main looper for onResponse. A
 * network error, or an IOException while parsing, goes through deliverFailure to onFailure.
 */
package com.galrofen.showproduct.okhttp;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Posts a form with okhttp3 and delivers the answer on the main thread.
 */
public class OkhttpUtil {
    /**
     * One client serves all requests, so connections and threads are shared rather than created
     * per call.
     */
    private static final OkHttpClient client = new OkHttpClient();
    /**
     * Bound to the main looper, so the posted callbacks may touch views.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static <T> void okHttpPost(String url, Map<String, String> params, final CallBackUtil<T> callBack) {
        FormBody.Builder form = new FormBody.Builder();
        // Each map entry becomes one form field; an empty map sends an empty form.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            form.add(entry.getKey(), entry.getValue());
        }
        Request request = new Request.Builder().url(url).post(form.build()).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                deliverFailure(call, e, callBack);
            }

            @Override
            public void onResponse(final Call call, Response response) {
                try {
                    // Parsing, such as reading the body into a string, happens here off the main
                    // thread, so onParseResponse must not touch views.
                    final T result = callBack.onParseResponse(call, response);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onResponse(result);
                        }
                    });
                } catch (IOException e) {
                    // A body that fails to read is reported the same way as a network failure.
                    deliverFailure(call, e, callBack);
                }
            }
        });
    }

    private static void deliverFailure(final Call call, final Exception e, final CallBackUtil<?> callBack) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onFailure(call, e);
            }
        });
    }
}
