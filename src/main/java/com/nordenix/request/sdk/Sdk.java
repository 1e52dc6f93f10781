package com.nordenix.request.sdk;

import com.nordenix.library.sdk.YHApi;

/**
 * Holds the app's API object; sign-in sets it, sign-out clears it.
 */
public class Sdk {
    private static YHApi api;

    public static YHApi getApi() throws NotInitYHApiException {
        if (api == null) {
            throw new NotInitYHApiException();
        }
        return api;
    }

    public static void setApi(YHApi yhApi) {
        api = yhApi;
    }
}
