package com.nordenix.request.sdk;

import com.nordenix.request.BaseResponse;

/**
 * The answer to a RequestSdkData: what its call returned.
 */
public class ResponseSdk extends BaseResponse {
    private Object data;

    @SuppressWarnings("unchecked")
    public <T> T getData() {
        return (T) data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
