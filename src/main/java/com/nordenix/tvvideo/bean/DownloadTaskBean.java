/*
 * Describes one download task read from JSON: its url, name, byte counts, speed, start time and a
 * status number. The status is a set of bit flags, tested by the instance checks on the stored
 * value and by the static checks on any number passed in.
 */
package com.nordenix.tvvideo.bean;

import com.nordenix.BaseBean;

import java.io.Serializable;

import org.json.JSONObject;

public class DownloadTaskBean extends BaseBean implements Serializable {
    /**
     * Each constant is a single bit, so one status value can hold several states at once.
     */
    public static final int STATUS_FINISHED = 1;
    public static final int STATUS_DOWNLOADING = 2;
    public static final int STATUS_FAILED = 4;
    public static final int STATUS_PAUSE = 8;

    private String url;
    private long downloaded;
    private int status;
    private long speed;
    private String name;
    private long size;
    private long start_tm;


    @Override
    public void parseJson(String result) {
        JSONObject obj = getJsonObject(result);
        url = obj.optString("url");
        downloaded = obj.optLong("downloaded");
        status = obj.optInt("status");
        speed = obj.optLong("speed");
        name = obj.optString("name");
        size = obj.optLong("size");
        start_tm = obj.optLong("start_tm");


    }

    public boolean isTaskFinished() {
        // This is a bitwise test, not an equality test: status 10 has bits 8 and 2 set, so
        // isTaskDownloading and isTaskPause are both true, while isTaskFinished and isTaskFailed
        // are false.
        return (status & STATUS_FINISHED) > 0;
    }

    public boolean isTaskDownloading() {
        return (status & STATUS_DOWNLOADING) > 0;
    }

    public boolean isTaskFailed() {
        return (status & STATUS_FAILED) > 0;
    }

    public boolean isTaskPause() {
        return (status & STATUS_PAUSE) > 0;
    }


    /**
     * These run the same tests as the instance methods, on a status number that was never parsed
     * into a bean.
     */
    public static boolean isTaskFinished(int status) {
        return (status & STATUS_FINISHED) > 0;
    }

    public static boolean isTaskDownloading(int status) {
        return (status & STATUS_DOWNLOADING) > 0;
    }

    public static boolean isTaskFailed(int status) {
        return (status & STATUS_FAILED) > 0;
    }

    public static boolean isTaskPause(int status) {
        return (status & STATUS_PAUSE) > 0;
    }

    public String getUrl() {
        return url;
    }

    public long getDownloaded() {
        return downloaded;
    }

    public long getSpeed() {
        return speed;
    }

    public String getName() {
        return name;
    }

    public long getSize() {
        return size;
    }

    public long getStart_tm() {
        return start_tm;
    }
}
