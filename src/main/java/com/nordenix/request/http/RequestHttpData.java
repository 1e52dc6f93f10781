package com.nordenix.request.http;

import com.nordenix.request.BaseRequestData;
import com.nordenix.request.param.RequestParamMap;

/**
 * An HTTP request: GET sends the params as the query string, POST as a JSON body; the cookies go
 * in one cookie header.
 */
public class RequestHttpData extends BaseRequestData {

    public enum Method {
        GET, POST
    }

    private String url;
    private Method method;
    private RequestParamMap params = RequestParamMap.create();
    private RequestParamMap cookies = RequestParamMap.create();
    private IRequestHttpCallBack callBack;

    public RequestHttpData(String url, Method method) {
        this.url = url;
        this.method = method;
    }

    public String getUrl() {
        return url;
    }

    public Method getMethod() {
        return method;
    }

    public RequestParamMap getParams() {
        return params;
    }

    public RequestParamMap getCookies() {
        return cookies;
    }

    public IRequestHttpCallBack getCallBack() {
        return callBack;
    }

    public RequestHttpData setCallBack(IRequestHttpCallBack callBack) {
        this.callBack = callBack;
        return this;
    }
}
