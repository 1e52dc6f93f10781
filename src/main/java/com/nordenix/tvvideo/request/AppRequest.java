package com.nordenix.tvvideo.request;

import com.nordenix.request.IRequestBeforeController;
import com.nordenix.request.IRequestDataEnum;
import com.nordenix.request.IRequestFilter;
import com.nordenix.request.IResponseParser;
import com.nordenix.request.http.RequestHttpData;
import com.nordenix.tvvideo.Global;

/**
 * The requests the app sends to the box's HTTP API (sign-in by code). Their hooks are the app's
 * RequestProxy defaults (TvApplication), so each constant's own defaults are null.
 */
public enum AppRequest implements IRequestDataEnum {
    GEN_DEV("/api/gen_devid", RequestHttpData.Method.GET),
    AUTH_STATE("/api/auth_state", RequestHttpData.Method.GET),
    THIRD_LOGIN("/api/third_login", RequestHttpData.Method.POST),
    USER_INFO("/api/user_info", RequestHttpData.Method.GET);

    private final String path;
    private final RequestHttpData.Method method;

    AppRequest(String path, RequestHttpData.Method method) {
        this.path = path;
        this.method = method;
    }

    /**
     * A fresh request each call, to Global.HOST + the path.
     */
    @Override
    public RequestHttpData getRequestData() {
        return new RequestHttpData(Global.HOST + path, method);
    }

    @Override
    public IRequestFilter getDefaultRequestFilter() {
        return null;
    }

    @Override
    public IResponseParser getDefaultResponseParser() {
        return null;
    }

    @Override
    public IRequestBeforeController getDefaultRequestBeforeController() {
        return null;
    }
}
