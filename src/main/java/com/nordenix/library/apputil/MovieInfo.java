package com.nordenix.library.apputil;

import java.util.ArrayList;
import java.util.List;

/**
 * A movie on the box, with the video files it holds.
 */
public class MovieInfo {
    public long id;
    public String name;
    public String cover;
    public String cover_url;
    public String info;
    public long tm;
    public long size;
    public int exist;
    public int down_state;
    public int progress;
    public String task_name;
    public List<TaskInfo.DownloadFilesInfo> filesInfos = new ArrayList<>();
}
