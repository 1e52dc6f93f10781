/*
 * Holds the device id, app user id and sid as plain strings, and reports whether a sid is present.
 */
package com.nordenix.tvvideo.session;

import android.text.TextUtils;

/**
 * The signed-in device and user: sign-in sets devid first, then appuid and sid.
 */
public class SessionInfo {
    /**
     * Each field starts as "", so a new session is not signed in.
     */
    private String devid = "";
    private String appuid = "";
    private String sid = "";

    public String getDevid() {
        return devid;
    }

    public String getAppuid() {
        return appuid;
    }

    public String getSid() {
        return sid;
    }

    public void setDevid(String devid) {
        this.devid = devid;
    }

    public void setAppuid(String appuid) {
        this.appuid = appuid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    /**
     * True only for a non-empty sid; null and "" both count as signed out.
     */
    public boolean isSignedIn() {
        return !TextUtils.isEmpty(sid);
    }
}
