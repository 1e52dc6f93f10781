/*
 * Each listing call builds a path; get adds the host and a sid cookie, runs the request
 * synchronously on this object's client and returns the body text. getMovieList and
 * getMovieTaskList parse that text into beans field by field and share files to read each item's
 * files array. getMovieList also turns each cover fid into a download URL. Query values go through
 * encode, so reserved characters reach the server intact.
 */
package com.nordenix.library.sdk;

import android.text.TextUtils;

import com.nordenix.library.apputil.MovieInfo;
import com.nordenix.library.apputil.TaskInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The app's API object: the box's content over HTTP, with the session's sid as a cookie. A failed
 * call throws YHSdkException.
 */
public class YHApi {
    private final String host;
    private final String sid;
    /**
     * One client per YHApi, shared by all of its calls.
     */
    private final OkHttpClient client = new OkHttpClient();

    public YHApi(String host, String sid) {
        this.host = host;
        this.sid = sid;
    }

    /** A URL that gives the file's bytes; it carries ?param={"fid":...}. */
    public String getFidDownloadUrl(String fid, boolean remote, long offset) throws YHSdkException {
        // remote and offset leave the URL unchanged. For example, the fid a"b is quoted to
        // {"fid":"a\"b"} and then encoded as %7B%22fid%22%3A%22a%5C%22b%22%7D.
        return host + "/sdk/download?param=" + encode("{\"fid\":" + JSONObject.quote(fid) + "}");
    }

    /** fileId wins; without one, remotePath is the fid. */
    public String getDownloadUrl(String remotePath, boolean remote, String fileId, String ownerId, long offset) throws YHSdkException {
        // A null or empty fileId falls back to remotePath; ownerId is not used.
        return getFidDownloadUrl(TextUtils.isEmpty(fileId) ? remotePath : fileId, remote, offset);
    }

    /** JSON listing of a folder of the user's files; "" is the root. */
    public String getFileList(String parentFid) throws YHSdkException {
        // An empty fid encodes to nothing, so the root is asked for as fid= with no value.
        return get("/sdk/files?fid=" + encode(parentFid));
    }

    /** JSON listing of a folder of the shared library; "" is the root. */
    public String getShareFileList(String parentFid) throws YHSdkException {
        return get("/sdk/share_files?fid=" + encode(parentFid));
    }

    /** JSON listing of all the box's videos. */
    public String getVideoList() throws YHSdkException {
        return get("/sdk/videos");
    }

    /** type: "normal", "share" or "uncovered". */
    public List<MovieInfo> getMovieList(String type) throws YHSdkException {
        List<MovieInfo> movies = new ArrayList<>();
        try {
            // A body that is not a JSON array, or an element that is not an object, ends in
            // YHSdkException. Missing fields take their opt defaults, 0 or an empty string.
            JSONArray array = new JSONArray(get("/sdk/movies?type=" + encode(type)));
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);
                MovieInfo movie = new MovieInfo();
                movie.id = obj.optLong("id");
                movie.name = obj.optString("name");
                movie.cover = obj.optString("cover");
                // A movie without a cover gets an empty URL rather than a link built from an empty
                // fid.
                movie.cover_url = TextUtils.isEmpty(movie.cover) ? "" : getFidDownloadUrl(movie.cover, false, 0L);
                movie.info = obj.optString("info");
                movie.tm = obj.optLong("tm");
                movie.size = obj.optLong("size");
                movie.exist = obj.optInt("exist");
                movie.down_state = obj.optInt("down_state");
                movie.progress = obj.optInt("progress");
                movie.task_name = obj.optString("task_name");
                // An item without a files array gets an empty list, never null.
                movie.filesInfos = files(obj);
                movies.add(movie);
            }
        } catch (JSONException e) {
            throw new YHSdkException("bad movie list", e);
        }
        return movies;
    }

    public List<TaskInfo> getMovieTaskList() throws YHSdkException {
        List<TaskInfo> tasks = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(get("/sdk/tasks"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);
                TaskInfo task = new TaskInfo();
                task.id = obj.optLong("id");
                task.name = obj.optString("name");
                task.src_url = obj.optString("src_url");
                task.size = obj.optLong("size");
                task.down_state = obj.optInt("down_state");
                task.progress = obj.optInt("progress");
                task.speed = obj.optInt("speed");
                task.film_id = obj.optLong("film_id");
                task.filesInfos = files(obj);
                tasks.add(task);
            }
        } catch (JSONException e) {
            throw new YHSdkException("bad task list", e);
        }
        return tasks;
    }

    private List<TaskInfo.DownloadFilesInfo> files(JSONObject obj) throws JSONException {
        List<TaskInfo.DownloadFilesInfo> files = new ArrayList<>();
        JSONArray array = obj.optJSONArray("files");
        // optJSONArray gives null when the key is missing or is not an array; the null check then
        // ends the loop before its first pass.
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject file = array.getJSONObject(i);
            TaskInfo.DownloadFilesInfo info = new TaskInfo.DownloadFilesInfo();
            info.fid = file.optString("fid");
            info.name = file.optString("name");
            info.size = file.optLong("size");
            files.add(info);
        }
        return files;
    }

    private String get(String path) throws YHSdkException {
        Request request = new Request.Builder().url(host + path).header("cookie", "sid=" + sid + ";").build();
        // try-with-resources closes the response, and with it the body, on every path.
        try (Response response = client.newCall(request).execute()) {
            // Any non-2xx code becomes an exception naming the code and path, for example HTTP 404
            // /sdk/videos.
            if (!response.isSuccessful()) {
                throw new YHSdkException("HTTP " + response.code() + " " + path);
            }
            // string() reads the whole body into memory before the response is closed.
            return response.body().string();
        } catch (IOException e) {
            // Network failures, timeouts included, surface as YHSdkException with the IOException
            // as cause. The YHSdkException thrown above is not an IOException, so it passes
            // through unchanged.
            throw new YHSdkException(e.toString(), e);
        }
    }

    private static String encode(String s) {
        try {
            // UTF-8 must be supported by every Java platform, so this catch only satisfies the
            // checked exception. URLEncoder writes a space as +.
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
