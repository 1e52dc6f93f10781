package com.nordenix.library.sdk;

import com.nordenix.library.apputil.MovieInfo;
import com.nordenix.library.apputil.TaskInfo;

import java.util.List;

/**
 * The app's API object: the box's content over HTTP. A failed call throws YHSdkException.
 * CONTRACT ONLY: the bodies are written by the requests/SDK work.
 */
public class YHApi {
    public YHApi(String host, String sid) {
    }

    /** A URL that gives the file's bytes; it carries ?param={"fid":...}. */
    public String getFidDownloadUrl(String fid, boolean remote, long offset) throws YHSdkException {
        throw new YHSdkException("TODO");
    }

    public String getDownloadUrl(String remotePath, boolean remote, String fileId, String ownerId, long offset) throws YHSdkException {
        throw new YHSdkException("TODO");
    }

    /** JSON listing of a folder of the user's files; "" is the root. */
    public String getFileList(String parentFid) throws YHSdkException {
        throw new YHSdkException("TODO");
    }

    /** JSON listing of a folder of the shared library; "" is the root. */
    public String getShareFileList(String parentFid) throws YHSdkException {
        throw new YHSdkException("TODO");
    }

    /** JSON listing of all the box's videos. */
    public String getVideoList() throws YHSdkException {
        throw new YHSdkException("TODO");
    }

    /** type: "normal", "share" or "uncovered". */
    public List<MovieInfo> getMovieList(String type) throws YHSdkException {
        throw new YHSdkException("TODO");
    }

    public List<TaskInfo> getMovieTaskList() throws YHSdkException {
        throw new YHSdkException("TODO");
    }
}
