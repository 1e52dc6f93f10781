/*
 * Blocking GET helpers over one OkHttp client with 3-second connect, read and write timeouts that
 * retries failed connections; HttpPost reuses the same client.
 */
package com.nordenix.request.http;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HttpGet {
    static OkHttpClient okHttpClient = new OkHttpClient.Builder()
            .connectTimeout(3000L, TimeUnit.MILLISECONDS)
            .readTimeout(3000L, TimeUnit.MILLISECONDS)
            .writeTimeout(3000L, TimeUnit.MILLISECONDS)
            .retryOnConnectionFailure(true)
            .build();

    /**
     * Network and timeout failures are thrown as IOException rather than returned.
     */
    public static String get(String url, String cookie) throws IOException {
        Request request = new Request.Builder()
                .url(url)
                .header("cookie", cookie)
                .build();
        // Blocking call; returns an empty string when the response is not successful.
        Response response = okHttpClient.newCall(request).execute();
        if (response.isSuccessful()) {
            // string reads the whole body into memory and closes the response.
            return response.body().string();
        }
        response.close();
        return "";
    }

    /**
     * data is the query, appended unencoded: "a=1&b=2" adds ?a=1&b=2. Null or empty data leaves url
     * unchanged.
     */
    public static String get(String url, String data, String cookie) throws IOException {
        Request request = new Request.Builder()
                .url(data == null || data.isEmpty() ? url : url + "?" + data)
                .header("cookie", cookie)
                .build();
        // Same response handling as the two-argument get.
        Response response = okHttpClient.newCall(request).execute();
        if (response.isSuccessful()) {
            return response.body().string();
        }
        response.close();
        return "";
    }
}
