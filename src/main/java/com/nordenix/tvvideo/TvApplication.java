/*
 * At start-up the app records its context in Framework, then builds the one RequestProxy that
 * callers reach through getRequestProxy. A default before-controller and a default response parser
 * are set on that proxy.
 */
package com.nordenix.tvvideo;

import android.app.Application;

import com.nordenix.Framework;
import com.nordenix.request.RequestProxy;
import com.nordenix.tvvideo.request.handler.AuthCookieController;
import com.nordenix.tvvideo.request.handler.ResponseStatusParser;

public class TvApplication extends Application {
    private static RequestProxy requestProxy;

    @Override
    public void onCreate() {
        super.onCreate();
        // Framework gets its context before the proxy and its handlers are built.
        Framework.init(this);
        // Every app request carries the session's cookies and reads {"status":"ok","res":...}.
        requestProxy = new RequestProxy();
        requestProxy.setDefaultRequestBeforeController(new AuthCookieController());
        requestProxy.setDefaultResponseParser(new ResponseStatusParser());
    }

    public static RequestProxy getRequestProxy() {
        return requestProxy;
    }
}
