/*
 * Wraps the clusters found under the "clusters" key of a reply, with each entry parsed as a full
 * ClusterInfo through the base class helpers.
 */
package com.nordenix.tvvideo.bean;

import com.nordenix.BaseBean;

import java.util.List;

import org.json.JSONObject;

public class ClusterList extends BaseBean {


    private List<ClusterInfo> clusterList;


    @Override
    public void parseJson(String result) {
        JSONObject jsonObject = getJsonObject(result);
        clusterList = (List<ClusterInfo>) getBaseDataList( getJsonArray(jsonObject.optString("clusters")),ClusterInfo.class);
    }

    public List<ClusterInfo> getClusterList() {
        return clusterList;
    }
}
