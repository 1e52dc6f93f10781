package com.nordenix.request.sdk;

import com.nordenix.AppContext;
import com.nordenix.request.ResponseException;
import com.nordenix.request.ThreadPool;

/**
 * Runs a RequestSdkData: its filter (false stops it), its before-controller, then its call on
 * Sdk.getApi(). A failure (no API set, YHSdkException) leaves the response not ok, with its
 * exception. No parser runs: a parser reads a server's raw answer, which a call has not.
 */
public class RequestSdk {
    private RequestSdkData requestData;

    public RequestSdk(RequestSdkData requestData) {
        this.requestData = requestData;
    }

    /**
     * Runs on a pool thread and calls back on the main thread; a stopped request calls nothing.
     */
    public void submit() {
        ThreadPool.create(new Runnable() {
            @Override
            public void run() {
                final ResponseSdk response = sync();
                final RequestSdkData.CallBack callBack = requestData.getCallBack();
                if (response != null && callBack != null) {
                    AppContext.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.callBack(response);
                        }
                    });
                }
            }
        });
    }

    /**
     * Runs on the caller's thread; returns null when the filter stops the request.
     */
    public ResponseSdk sync() {
        if (!requestData.callRequestFilter(requestData)) {
            return null;
        }
        requestData.callBeforeController(requestData);
        ResponseSdk response = new ResponseSdk();
        response.setId(requestData.getId());
        response.setRequestData(requestData);
        try {
            response.setData(requestData.getCall().call(Sdk.getApi()));
        } catch (Exception e) {
            response.setIsOk(false);
            response.setException(new ResponseException(e.toString(), e));
        }
        return response;
    }
}
