/*
 * Carries the basic fields of a cluster, read from one JSON object: name, id, note, QR url and
 * model. The fields are protected so ClusterInfo can build on them, and the setters change this
 * object only. Serializable lets the object travel wherever Java serialization is used.
 */
package com.nordenix.tvvideo.bean;

import com.nordenix.BaseBean;

import java.io.Serializable;

import org.json.JSONObject;

public class ClusterSimpleInfo extends BaseBean implements Serializable {
    protected String cluster_name;
    protected String cluster_id;
    protected String note;
    protected String qr_url;

    protected String model; //盒子的型号



    @Override
    public void parseJson(String result) {
        JSONObject obj = getJsonObject(result);
        // Each optString call falls back to a default instead of failing when its key is absent,
        // so a partial reply still fills every field.
        this.cluster_name = obj.optString("cluster_name");
        this.cluster_id = obj.optString("cluster_id");
        this.note = obj.optString("note");
        this.qr_url = obj.optString("qr_url" );
        this.model = obj.optString("model");

    }

    public String getCluster_name() {
        return cluster_name;
    }

    public String getCluster_id() {
        return cluster_id;
    }

    public String getNote() {
        return note;
    }

    public String getQr_url() {
        return qr_url;
    }

    public void setCluster_name(String cluster_name) {
        this.cluster_name = cluster_name;
    }

    public void setCluster_id(String cluster_id) {
        this.cluster_id = cluster_id;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setQr_url(String qr_url) {
        this.qr_url = qr_url;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }
}
