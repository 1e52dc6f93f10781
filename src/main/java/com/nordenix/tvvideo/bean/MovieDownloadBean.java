/*
 * Describes one download task for display, built by copying fields from a TaskInfo. parseJson
 * reads nothing, so apart from the constructor, only the setters for state, progress and speed
 * change the fields, and they act on an existing bean.
 */
package com.nordenix.tvvideo.bean;

import com.nordenix.BaseBean;
import com.nordenix.library.apputil.TaskInfo;

import java.util.ArrayList;
import java.util.List;

public class MovieDownloadBean extends BaseBean {
    private long id;
    private String name;
    private String src_url;
    private long size;
    private int download_state;
    private int progress;
    private int speed;
    private long movie_id;
    /**
     * The list is initialised here, so both constructors start with an empty list that is never
     * null, and the no-argument constructor leaves it empty.
     */
    private List<DownloadFileBean> files = new ArrayList<>();

    public MovieDownloadBean(){

    }
    public MovieDownloadBean(TaskInfo taskInfo){
        this.id=taskInfo.id;
        this.name=taskInfo.name;
        this.src_url=taskInfo.src_url;
        this.size=taskInfo.size;
        // Some names differ between the two types: TaskInfo's down_state goes into download_state,
        // and film_id goes into movie_id.
        this.download_state=taskInfo.down_state;
        this.progress=taskInfo.progress;
        this.speed=taskInfo.speed;
        this.movie_id=taskInfo.film_id;
        // taskInfo.filesInfos must not be null, because the for-each loop would throw a
        // NullPointerException.
        for (TaskInfo.DownloadFilesInfo filesInfo : taskInfo.filesInfos) {
            files.add(new DownloadFileBean(filesInfo));
        }
    }
    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getSrc_url() {
        return src_url;
    }

    public long getSize() {
        return size;
    }

    public int getDownload_state() {
        return download_state;
    }

    public int getProgress() {
        return progress;
    }

    public int getSpeed() {
        return speed;
    }

    public long getMovie_id() {
        return movie_id;
    }

    public List<DownloadFileBean> getFiles() {
        return files;
    }

    @Override
    public void parseJson(String result) {
    }

    public void setDownload_state(int download_state) {
        this.download_state = download_state;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }
}
