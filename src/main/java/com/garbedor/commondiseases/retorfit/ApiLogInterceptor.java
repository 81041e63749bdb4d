package com.garbedor.commondiseases.retorfit;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Logs each call that goes through ApiClient: the request line before it is sent, then the
 * response code and the time it took. The request and the response are passed on unchanged, and
 * no body is read, so nothing the callback receives is consumed here.
 */
public class ApiLogInterceptor implements Interceptor {

    private static final String TAG = "ApiLogInterceptor";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Log.d(TAG, "--> " + request.method() + " " + request.url());

        long start = System.nanoTime();
        Response response = chain.proceed(request);
        long tookMs = (System.nanoTime() - start) / 1000000L;

        Log.d(TAG, "<-- " + response.code() + " " + request.url() + " (" + tookMs + " ms)");
        return response;
    }
}
