package com.nordenix.request.http;

import a.s;
import a.t;
import a.w;
import a.x;
import a.y;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class HttpPost {
    /**
     * Shares the client of HttpGet, so both classes use the same settings.
     */
    static t okHttpClient = HttpGet.okHttpClient;

    static final s JSON = s.a("application/json; charset=utf-8");

    public static String get(String url, String cookie) {
        return get(url, null, cookie);
    }

    /**
     * Appends params in insertion order, unencoded: {a=1, b=2} adds ?a=1&b=2. Null or empty params
     * leave url unchanged; url must not already hold a query.
     */
    public static String get(String url, LinkedHashMap<String, String> params, String cookie) {
        StringBuffer getParam = null;
        if (null != params) {
            Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();
            while (iterator.hasNext()) {
                if (getParam == null) {
                    getParam = new StringBuffer();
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
        w request = new w.a_2()
                .a(url)
                .b("cookie", cookie)
                .a();
        y response = okHttpClient.a(request).a();
        if (response.c()) {
            return response.f().f();
        }
        return "";
    }

    public static String post(String url, String cookie, String params) {
        // params is sent as the JSON body, encoded with the platform default charset; it must not
        // be null.
        x body = x.a(JSON, params.getBytes());
        w request = new w.a_2()
                .a(url)
                .a(body)
                .b("cookie", cookie)
                .a();
        try {
            y response = okHttpClient.a(request).a();
            if (response.c()) {
                return response.f().f();
            }
            return "";
        } catch (Exception e) {
            throw e;
        }
    }
}
