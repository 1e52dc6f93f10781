package com.nordenix.request.sdk;

import com.nordenix.library.sdk.YHApi;
import com.nordenix.request.BaseRequestData;

/**
 * A call on the app's API object (Sdk.getApi()), run through RequestProxy like an HTTP request.
 */
public class RequestSdkData extends BaseRequestData {

    public interface Call {
        Object call(YHApi api) throws Exception;
    }

    public interface CallBack {
        void callBack(ResponseSdk response);
    }

    private Call call;
    private CallBack callBack;

    public RequestSdkData(Call call) {
        this.call = call;
    }

    public Call getCall() {
        return call;
    }

    public CallBack getCallBack() {
        return callBack;
    }

    public RequestSdkData setCallBack(CallBack callBack) {
        this.callBack = callBack;
        return this;
    }
}
