/*
 * Reads the single devid string from a JSON reply and returns it through getDevid.
 */
package com.nordenix.tvvideo.bean;

import com.nordenix.BaseBean;

public class GenDevBean extends  BaseBean {
    private String devid;

    @Override
    public void parseJson(String result) {
        devid = getJsonObject(result).optString("devid");
    }

    public String getDevid() {
        return devid;
    }
}
