/*
 * Turns a list of TaskInfo records into MovieDownloadBean objects in the same order. The
 * no-argument constructor leaves the list empty, and parseJson adds nothing to it.
 */
package com.nordenix.tvvideo.bean;

import com.nordenix.BaseBean;
import com.nordenix.library.apputil.TaskInfo;

import java.util.ArrayList;
import java.util.List;

public class MovieDownloadListBean extends BaseBean {
    private List<MovieDownloadBean> movies = new ArrayList<>();

    public MovieDownloadListBean() {

    }

    public MovieDownloadListBean(List<TaskInfo> list) {
        for (TaskInfo taskInfo : list) {
            movies.add(new MovieDownloadBean(taskInfo));
        }
    }

    public List<MovieDownloadBean> getMovies() {
        return movies;
    }

    @Override
    public void parseJson(String result) {
    }
}
