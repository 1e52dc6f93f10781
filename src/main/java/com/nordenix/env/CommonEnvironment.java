package com.nordenix.env;

public class CommonEnvironment {
    /**
     * The box's HTTP address, from the setting nordenix.host (a system property), read once.
     */
    public static final String HTTP_HOST = System.getProperty("nordenix.host", "http://127.0.0.1:8080");
}
