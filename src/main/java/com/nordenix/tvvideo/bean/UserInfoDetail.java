/*
 * Parses a login reply in one pass: the top-level appuid and sid strings, the nested "myinfo"
 * object into a new UserInfo, and the "clusters" array into ClusterInfo entries through the base
 * class helpers.
 */
package com.nordenix.tvvideo.bean;

import com.nordenix.BaseBean;

import java.util.List;

import org.json.JSONObject;

public class UserInfoDetail extends BaseBean {

    private String appuid;
    private String sid;
    private UserInfo userInfo;
    private List<ClusterInfo> clusterInfoList;

    public String getAppuid() {
        return appuid;
    }

    /**
     * Only appuid has a setter; the sid, user info and cluster list change only when parseJson
     * runs again.
     */
    public void setAppuid(String appuid) {
        this.appuid = appuid;
    }

    @Override
    public void parseJson(String result) {
        JSONObject obj = getJsonObject(result);
        appuid = obj.optString("appuid");
        sid = obj.optString("sid");
        userInfo = new UserInfo();
        userInfo.parseJson(obj.optString("myinfo"));
        clusterInfoList = (List<ClusterInfo>) getBaseDataList(getJsonArray(obj.optString("clusters")),ClusterInfo.class);

    }

    public List<ClusterInfo> getClusterInfoList() {
        return clusterInfoList;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public String getSid() {
        return sid;
    }
}
