/*
 * Wraps the tasks found under the "list" key of a reply, with each entry parsed as a
 * DownloadTaskBean through the base class helpers.
 */
package com.nordenix.tvvideo.bean;

import com.nordenix.BaseBean;

import java.util.List;

import org.json.JSONObject;

public class DownloadTaskListBean extends BaseBean {

    private List<DownloadTaskBean> list;

    @Override
    public void parseJson(String result) {
        JSONObject obj = getJsonObject(result);
        list = (List<DownloadTaskBean>) getBaseDataList(getJsonArray(obj.optString("list")),DownloadTaskBean.class);
    }

    public List<DownloadTaskBean> getList() {
        return list;
    }
}
