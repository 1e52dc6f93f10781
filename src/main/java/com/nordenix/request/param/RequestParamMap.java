package com.nordenix.request.param;

import java.util.LinkedHashMap;

/**
 * A request's parameters or cookies, kept in the order they were added.
 */
public class RequestParamMap extends LinkedHashMap<String, String> {

    public static RequestParamMap create() {
        return new RequestParamMap();
    }

    public RequestParamMap add(String key, String value) {
        put(key, value);
        return this;
    }
}
