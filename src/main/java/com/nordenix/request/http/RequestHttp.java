package com.nordenix.request.http;

import com.nordenix.AppContext;
import com.nordenix.request.ResponseException;
import com.nordenix.request.ThreadPool;

import org.json.JSONObject;

import java.net.SocketTimeoutException;
import java.util.Map;

/**
 * Runs a RequestHttpData: its filter (false stops it), its before-controller, the HTTP call with
 * the cookies as one header (sent again up to its timeout_retry_num times when it times out), then
 * its parser. A failure leaves the response not ok, with its exception.
 */
public class RequestHttp {
    private RequestHttpData requestData;

    public RequestHttp(RequestHttpData requestData) {
        this.requestData = requestData;
    }

    /**
     * Runs on a pool thread and calls back on the main thread; a stopped request calls nothing.
     */
    public void submit() {
        ThreadPool.create(new Runnable() {
            @Override
            public void run() {
                final ResponseHttp response = sync();
                final IRequestHttpCallBack callBack = requestData.getCallBack();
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
    public ResponseHttp sync() {
        if (!requestData.callRequestFilter(requestData)) {
            return null;
        }
        requestData.callBeforeController(requestData);
        ResponseHttp response = new ResponseHttp();
        response.setId(requestData.getId());
        response.setRequestData(requestData);
        try {
            Cookies cookies = new Cookies();
            for (Map.Entry<String, String> cookie : requestData.getCookies().entrySet()) {
                cookies.addCookie(cookie.getKey(), cookie.getValue());
            }
            String result = null;
            for (int tries = 0; result == null; tries++) {
                try {
                    if (requestData.getMethod() == RequestHttpData.Method.POST) {
                        result = HttpPost.post(requestData.getUrl(), cookies.toCookieString(),
                                new JSONObject(requestData.getParams()).toString());
                    } else {
                        result = HttpPost.get(requestData.getUrl(), requestData.getParams(), cookies.toCookieString());
                    }
                } catch (SocketTimeoutException e) {
                    if (tries >= requestData.getTimeout_retry_num()) {
                        throw e;
                    }
                }
            }
            response.setResult(result);
            requestData.callResponseParser(response, result);
        } catch (Exception e) {
            response.setIsOk(false);
            response.setException(new ResponseException(e.toString(), e));
        }
        return response;
    }
}
