/*
 * Describes one movie for display: its id, name, cover, info, time, size and exist flag, plus its
 * download state, progress, task name and files. The second constructor fills these fields by
 * copying them from a MovieInfo, since parseJson reads nothing. The no-argument constructor leaves
 * every field at its default, so files stays null.
 */
package com.nordenix.tvvideo.bean;

import com.nordenix.BaseBean;
import com.nordenix.library.apputil.MovieInfo;
import com.nordenix.library.apputil.TaskInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MovieBean extends BaseBean implements Serializable {
    private long id;
    private String name;
    private String cover;
    private String cover_url;
    private String info;
    private long tm;
    private long size;
    private int exist;
    private int down_state;
    private int progress;  //下载进度
    private String task_name; //下载任务名
    private List<DownloadFileBean> files;


    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCover() {
        return cover;
    }

    public String getCover_url() {
        return cover_url;
    }

    public String getInfo() {
        return info;
    }

    public long getTm() {
        return tm;
    }

    public long getSize() {
        return size;
    }

    /**
     * Only an exist value of 1 reads as true; 0 or any other number reads as false.
     */
    public boolean isExist() {
        return exist == 1;
    }

    public int getDown_state() {
        return down_state;
    }

    public int getProgress() {
        return progress;
    }

    public String getTask_name() {
        return task_name;
    }

    public List<DownloadFileBean> getFiles() {
        return files;
    }


    //parseJson
    @Override
    public void parseJson(String result) {

    }

    public MovieBean(){

    }
    public MovieBean(MovieInfo movieInfo){
        this.id=movieInfo.id;
        this.name=movieInfo.name;
        this.cover=movieInfo.cover;
        this.cover_url=movieInfo.cover_url;
        this.info=movieInfo.info;
        this.tm=movieInfo.tm;
        this.size=movieInfo.size;
        this.exist=movieInfo.exist;
        this.down_state=movieInfo.down_state;
        this.progress=movieInfo.progress;
        this.task_name=movieInfo.task_name;
        // A new list is built here, so the movie's file list is a separate list object from the
        // MovieInfo's, with each entry converted by the DownloadFileBean constructor.
        this.files=new ArrayList<>();
        // movieInfo.filesInfos must not be null, because the for-each loop would throw a
        // NullPointerException.
        for (TaskInfo.DownloadFilesInfo filesInfo:movieInfo.filesInfos){
            files.add(new DownloadFileBean(filesInfo));
        }
    }
}
