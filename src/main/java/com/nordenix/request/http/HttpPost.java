/*
 * GET and POST helpers that share HttpGet's client: the GET builds its query from an ordered map,
 * and the POST sends a string body labelled as UTF-8 JSON.
 */
package com.nordenix.request.http;

import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class HttpPost {
    static OkHttpClient okHttpClient = HttpGet.okHttpClient;

    static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    public static String get(String url, String cookie) throws IOException {
        // Null params means no query, so the URL is used as given.
        return get(url, null, cookie);
    }

    public static String get(String url, LinkedHashMap<String, String> params, String cookie) throws IOException {
        StringBuffer getParam = null;
        // Pairs are joined in the map's insertion order without encoding, e.g. a=1 then b=2 adds
        // ?a=1&b=2; an empty map leaves getParam null and url unchanged.
        if (null != params) {
            Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();
            while (iterator.hasNext()) {
                if (getParam == null) {
                    getParam = new StringBuffer();
                    // The query always begins with ?, so url must not already carry one.
                    getParam.append('?');
                } else {
                    getParam.append('&');
                }
                Map.Entry<String, String> param = iterator.next();
                getParam.append(param.getKey());
                getParam.append('=');
                getParam.append(param.getValue());
            }
        }

        if (getParam != null) {
            url += getParam.toString();
        }
        Request request = new Request.Builder()
                .url(url)
                .header("cookie", cookie)
                .build();
        Response response = okHttpClient.newCall(request).execute();
        if (response.isSuccessful()) {
            return response.body().string();
        }
        response.close();
        return "";
    }

    public static String post(String url, String cookie, String params) throws IOException {
        // The body is the bytes of params, so params must not be null.
        RequestBody body = RequestBody.create(JSON, params.getBytes());
        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .header("cookie", cookie)
                .build();
        // Same handling as the GETs: IOException on failure, the body text on a 2xx reply, and an
        // empty string otherwise.
        Response response = okHttpClient.newCall(request).execute();
        if (response.isSuccessful()) {
            return response.body().string();
        }
        response.close();
        return "";
    }
}
