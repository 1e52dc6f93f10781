/*
 * Adds identifying cookies to outgoing HTTP requests: a fixed appid, plus the devid, appuid and
 * sid read from the current session each time the method is called.
 */
package com.nordenix.tvvideo.request.handler;

import com.nordenix.request.BaseRequestData;
import com.nordenix.request.IRequestBeforeController;
import com.nordenix.request.http.RequestHttpData;
import com.nordenix.request.param.RequestParamMap;
import com.nordenix.tvvideo.session.SessionInfo;
import com.nordenix.tvvideo.session.SessionProvider;

public class AuthCookieController implements IRequestBeforeController {

    @Override
    public void controller(BaseRequestData baseRequestData) {
        // Other kinds of request data get no cookies, because only RequestHttpData offers a cookie
        // map here.
        if (baseRequestData instanceof RequestHttpData) {
            SessionInfo s = SessionProvider.getInstance();
            RequestParamMap map = ((RequestHttpData) baseRequestData).getCookies();
            map.add("appid","manager.nordenix");
            map.add("devid", s.getDevid());
            map.add("appuid", s.getAppuid());
            map.add("sid", s.getSid());
        }
    }
}
