package com.nordenix.tvvideo.bean.file;

import com.nordenix.BaseBean;
import com.nordenix.tvvideo.Global;
import com.nordenix.util.FileUtil;

import org.json.JSONObject;

import java.util.Arrays;
import java.util.List;

/**
 * A file or folder of a listing: {"fid":"...","name":"...","dir":0 or 1}. Two beans with the
 * same fid are the same file.
 */
public class FileBean extends BaseBean {
    private static final List<String> VIDEO_EXTENSIONS = Arrays.asList("mp4", "mkv", "avi", "mov",
            "wmv", "flv", "rmvb", "rm", "ts", "m4v", "3gp", "mpg", "mpeg", "webm");

    private String fid = "";
    private String name = "";
    private boolean dir;

    public FileBean() {
    }

    public FileBean(String fid, String name, boolean dir) {
        this.fid = fid;
        this.name = name;
        this.dir = dir;
    }

    @Override
    public void parseJson(String result) {
        JSONObject object = getJsonObject(result);
        fid = object.optString("fid");
        name = object.optString("name");
        dir = object.optInt("dir") == 1;
    }

    public String getFid() {
        return fid;
    }

    public String getName() {
        return name;
    }

    public boolean isDir() {
        return dir;
    }

    /**
     * A file whose extension is a video's: "a.MKV" is one, a folder never is.
     */
    public boolean isVideo() {
        return !dir && VIDEO_EXTENSIONS.contains(FileUtil.getExtension(name));
    }

    /**
     * Where a downloaded copy of the file lies.
     */
    public String getLocalPath() {
        return Global.FILE_DOWNLOAD_PATH + name;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof FileBean && fid.equals(((FileBean) o).fid);
    }

    @Override
    public int hashCode() {
        return fid.hashCode();
    }
}
