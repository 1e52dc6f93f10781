/*
 * Keeps cookies as a key-to-value map and renders them as one header string.
 */
package com.nordenix.request.http;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class Cookies implements Cloneable {


    /**
     * A HashMap, so rendering order is unspecified, and adding an existing key replaces its value.
     */
    private HashMap<String, String> container = new HashMap<>();
    private String cookies;

    public void addCookie(String key, String value) {
        container.put(key, value);
        cookies = toCookieString();
    }

    public void delCookie(String key) {
        container.remove(key);
        cookies = toCookieString();
    }

    public String toCookieString() {

        // Each pair ends with a semicolon and no space, e.g. a=1 and b=2 give a=1;b=2; in some
        // order; an empty map gives an empty string.
        StringBuilder builder = new StringBuilder();
        Iterator<Map.Entry<String, String>> it = container.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, String> entry = it.next();
            String key = entry.getKey();
            String value = entry.getValue();
            builder.append(key);
            builder.append("=");
            builder.append(value);
            builder.append(";");
        }
        return builder.toString();
    }

    @Override
    protected Object clone() {
        // Copies every pair into a new map, so later changes to either instance do not reach the
        // other.
        Cookies copy = new Cookies();
        Iterator<Map.Entry<String, String>> it = container.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, String> entry = it.next();
            copy.container.put(entry.getKey(), entry.getValue());
        }
        copy.cookies = copy.toCookieString();
        return copy;
    }

}
