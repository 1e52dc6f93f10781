package com.nordenix.request.http;

import a.t;
import a.w;
import a.y;

import java.util.concurrent.TimeUnit;

public class HttpGet {
    /**
     * One client with fixed settings, also reused by HttpPost.
     */
    static t okHttpClient = new t.a_2()
            .a(3000L, TimeUnit.MILLISECONDS)
            .b(3000L, TimeUnit.MILLISECONDS)
            .c(3000L, TimeUnit.MILLISECONDS)
            .a(true)
            .a();

    public static String get(String url, String cookie) {
        w request = new w.a_2()
                .a(url)
                .b("cookie", cookie)
                .a();
        // Blocking call; returns an empty string when response.c() is false.
        y response = okHttpClient.a(request).a();
        if (response.c()) {
            return response.f().f();
        }
        return "";
    }

    public static String get(String url, String data, String cookie) {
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
}
