/*
 * Holds one poll result of a login handshake read from a JSON object by parseJson. The state
 * number decides which of isWaiting, isScaned and isLogin is true, and the token, appuid, auth and
 * cluster id strings are read alongside it.
 */
package com.nordenix.tvvideo.bean;

import com.nordenix.BaseBean;

import org.json.JSONObject;

public class AuthStateBean extends BaseBean {

    private int state; //0 = waiting, 1= scanned, 2 = logined
    private String token;
    private String appuid;
    private String auth;
    private String clusterid;

    @Override
    public void parseJson(String result) {
        JSONObject obj = getJsonObject(result);
        // optInt gives 0 for a missing key, so a reply without a state reads as waiting.
        this.state = obj.optInt("state");
        this.token = obj.optString("token");
        this.appuid = obj.optString("appuid");
        this.auth = obj.optString("auth");
        this.clusterid = obj.optString("cluster_id");
    }

    public int getState() {
        return state;
    }

    public String getToken() {
        return token;
    }

    public String getAppuid() {
        return appuid;
    }

    public String getAuth() {
        return auth;
    }

    public String getClusterid() {
        return clusterid;
    }

    public boolean isWaiting() {
        return state == 0;
    }

    public boolean isScaned() {
        return state == 1;
    }

    public boolean isLogin() {
        return state == 2;
    }
}
