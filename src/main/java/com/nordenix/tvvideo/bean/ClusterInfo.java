/*
 * Extends the simple cluster record with totals, user counts, a role and a bind flag. parseJson
 * lets the parent read its shared fields from the text first, then reads the extra fields from the
 * same text, and keeps that text for getJsonStr.
 */
package com.nordenix.tvvideo.bean;

import org.json.JSONObject;

public class ClusterInfo extends ClusterSimpleInfo {
    public static final int SUPER_ADMIN = 1;
    public static final int ADMIN = 2;
    public static final int USER = 3;

    private long total;
    private long balance;
    private int users;
    private int admin_users;
    private int role;
    private int bind;

    private String jsonStr;

    @Override
    public void parseJson(String result) {
        // The parent reads the name, id, note, QR url and model from the same text; this method
        // only adds the remaining fields.
        super.parseJson(result);
        // The raw text is stored as received, so getJsonStr can hand back the whole record,
        // including keys this class does not read.
        this.jsonStr = result;
        JSONObject obj = getJsonObject(result);
        this.total = obj.optLong("total");
        this.balance = obj.optLong("balance");
        this.users = obj.optInt("users");
        this.admin_users = obj.optInt("admin_users");
        this.role = obj.optInt("role");
        this.bind = obj.optInt("bind");
    }

    public boolean isSuperAdmin() {
        return role == SUPER_ADMIN;
    }

    public boolean isAdmin() {
        // Roles nest here: role 1 gives true both here and in isSuperAdmin, role 2 gives true only
        // here, and role 3 gives false in both.
        return role == ADMIN || isSuperAdmin();
    }

    public long getTotal() {
        return total;
    }

    public long getBalance() {
        return balance;
    }

    public int getUsers() {
        return users;
    }

    public int getAdmin_users() {
        return admin_users;
    }

    public int getRole() {
        return role;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    public void setBalance(long balance) {
        this.balance = balance;
    }

    public void setUsers(int users) {
        this.users = users;
    }

    public void setAdmin_users(int admin_users) {
        this.admin_users = admin_users;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public boolean isBind() {
        // Only the value 1 counts as bound; 0, a missing key or any other number reads as false.
        return bind == 1;
    }

    public String getJsonStr() {
        return jsonStr;
    }

    public void setJsonStr(String jsonStr) {
        this.jsonStr = jsonStr;
    }
}
