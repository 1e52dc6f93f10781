/*
 * Holds a user's profile: phone, email, nickname, a flag for whether a name has been set, a level,
 * and a nested lock setting. parseJson reads these from one JSON object, keeps the raw text for
 * getJsonStr, and parses the nested "applock" object into a new AppLock. The setters change only
 * this object, and setNickname also marks the name as set.
 */
package com.nordenix.tvvideo.bean;

import com.nordenix.BaseBean;

import org.json.JSONObject;

public class UserInfo extends BaseBean {

    private String phone;
    private String email;
    private String nickname;
    private int set_name;
    private int user_level;
    private AppLock appLock;
    private String jsonStr;


    @Override
    public void parseJson(String result) {
        // The text is stored before parsing, so getJsonStr returns it as received even after the
        // setters change fields.
        jsonStr = result;
        JSONObject obj = getJsonObject(result);
        this.phone = obj.optString("phone");
        this.email = obj.optString("email");
        this.nickname = obj.optString("nickname");
        this.set_name = obj.optInt("set_name");
        this.user_level = obj.optInt("user_level");
        // A new AppLock is created on each parse, so getAppLock returns null until parseJson has
        // run.
        this.appLock = new AppLock();
        appLock.parseJson(obj.optString("applock"));

    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
        // Any call marks the name as set, even with an empty nickname.
        this.setSetName(true);

    }

    /**
     * Stores 1 for true and 0 for false; isSetName() reads it back.
     */
    public void setSetName(boolean isSet) {
        this.set_name = isSet ? 1 : 0;
    }

    public String getJsonStr() {
        return jsonStr;
    }

    public void setJsonStr(String jsonStr) {
        this.jsonStr = jsonStr;
    }

    public String getPhone() {
        return phone;
    }

    public String getEmail() {
        return email;
    }

    public String getNickname() {
        return nickname;
    }

    public boolean isSetName() {
        // Any non-zero value counts as set, not only 1.
        return set_name != 0;
    }

    public int getUser_level() {
        return user_level;
    }

    public AppLock getAppLock() {
        return appLock;
    }

    public static class AppLock extends BaseBean {
        private int fingerPrintLock;
        private String pwd;
        private int pwdLock; //1开 0关

        @Override
        public void parseJson(String result) {
            JSONObject obj = getJsonObject(result);
            fingerPrintLock = obj.optInt("fingerPrintLock");
            pwd = obj.optString("pwd");
            pwdLock = obj.optInt("pwdLock");
        }

        /**
         * A missing key gives 0 here, so the lock reads as off.
         */
        public boolean isOn() {
            return pwdLock == 1;
        }

        public int getFingerPrintLock() {
            return fingerPrintLock;
        }

        public String getPwd() {
            return pwd;
        }

        public int getPwdLock() {
            return pwdLock;
        }
    }
}
