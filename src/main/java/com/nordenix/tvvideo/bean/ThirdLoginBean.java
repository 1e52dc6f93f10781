/*
 * Reads the single sid string from a JSON reply and returns it through getSid.
 */
package com.nordenix.tvvideo.bean;

import com.nordenix.BaseBean;

public class ThirdLoginBean extends BaseBean {
    private String sid;

    @Override
    public void parseJson(String result) {
        sid = getJsonObject(result).optString("sid");
    }

    public String getSid() {
        return sid;
    }
}
