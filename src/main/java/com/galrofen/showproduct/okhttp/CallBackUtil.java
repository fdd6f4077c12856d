package com.galrofen.showproduct.okhttp;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Answer of one request made through OkhttpUtil. onParseResponse runs on okhttp's thread, the
 * other two on the main thread.
 */
public abstract class CallBackUtil<T> {

    public abstract T onParseResponse(Call call, Response response) throws IOException;

    public abstract void onFailure(Call call, Exception e);

    public abstract void onResponse(T response);

    /**
     * Hands on the response body as text.
     */
    public static abstract class CallBackString extends CallBackUtil<String> {
        @Override
        public String onParseResponse(Call call, Response response) throws IOException {
            return response.body().string();
        }
    }
}
