package com.nordenix.library.apputil;

import java.util.ArrayList;
import java.util.List;

/**
 * A movie download task on the box, with the files it has saved.
 */
public class TaskInfo {
    public long id;
    public String name;
    public String src_url;
    public long size;
    public int down_state;
    public int progress;
    public int speed;
    public long film_id;
    public List<DownloadFilesInfo> filesInfos = new ArrayList<>();

    public static class DownloadFilesInfo {
        public String fid;
        public String name;
        public long size;
    }
}
