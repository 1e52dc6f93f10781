/*
 * Copies a file record's fid, name and size into a Serializable bean, so one file can be
 * serialized on its own.
 */
package com.nordenix.tvvideo.bean;

import com.nordenix.library.apputil.TaskInfo;

import java.io.Serializable;

/**
 * One video file of a movie or a download task.
 */
public class DownloadFileBean implements Serializable {
    private String id;
    private String name;
    private long size;

    /**
     * The record's fid becomes this bean's id.
     */
    public DownloadFileBean(TaskInfo.DownloadFilesInfo filesInfo) {
        this.id = filesInfo.fid;
        this.name = filesInfo.name;
        this.size = filesInfo.size;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public long getSize() {
        return size;
    }
}
