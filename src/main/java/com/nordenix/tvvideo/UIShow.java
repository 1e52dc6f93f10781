/*
 * Starts the app's screens through explicit intents, with a few launch flags and extras. It also
 * starts playback of downloaded files. The showPlayer overloads ask the SDK for a download URL for
 * the file's id. They read a "fid" value from the JSON in that URL's "param" query and use it as
 * the player's action name, or fall back to the file name. Failures are printed and shown as a
 * short toast rather than thrown. playRemoteVideoPath instead hands the URL to an outside app
 * through an ACTION_VIEW intent.
 */
package com.nordenix.tvvideo;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.nordenix.BaseActivity;
import com.nordenix.Framework;
import com.nordenix.library.sdk.YHSdkException;
import com.nordenix.library.utils.MMToast;
import com.nordenix.log.zlog.ZLog;
import com.nordenix.request.sdk.NotInitYHApiException;
import com.nordenix.request.sdk.Sdk;
import com.nordenix.tvvideo.bean.DownloadFileBean;
import com.nordenix.tvvideo.bean.MovieBean;
import com.nordenix.tvvideo.module.file.FileListActivity;
import com.nordenix.tvvideo.module.movie.UncoveredMovieActivity;
import com.nordenix.tvvideo.module.movie.presenter.MovieListPresenter;
import com.nordenix.tvvideo.module.share.ShareFileActivity;
import com.nordenix.tvvideo.ui.MovieCollectionListActivity;
import com.nordenix.tvvideo.ui.LoginActivity;
import com.nordenix.tvvideo.ui.MainActivity;
import com.nordenix.tvvideo.ui.MenuActivity;
import com.nordenix.tvvideo.ui.MovieDetailActivity;
import com.nordenix.tvvideo.ui.MovieSourceActivity;
import com.nordenix.tvvideo.ui.VodListActivity;
import com.nordenix.util.FileUtil;
import com.nordenix.video.GiraffeTVPlayerActivity;

import okhttp3.HttpUrl;

import org.json.JSONException;
import org.json.JSONObject;

public class UIShow {

    /**
     * Only FLAG_ACTIVITY_CLEAR_TOP is set and no new-task flag, so callers should pass an Activity
     * context. If LoginActivity is already in the task, the activities above it are finished.
     */
    public static void showLogin(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * Empties the whole task so that login becomes its only activity. Because
     * FLAG_ACTIVITY_NEW_TASK is set, this works from a non-Activity context too.
     */
    public static void showLoginActivityClearTask(Context context) {
        ZLog.d("showLoginActivityClearTask currentActivity:" + Framework.getActivity());
        Intent intent = new Intent(context, LoginActivity.class);
        // FLAG_ACTIVITY_CLEAR_TASK applies only with FLAG_ACTIVITY_NEW_TASK
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void showMain(Context context) {
        context.startActivity(new Intent(context, MainActivity.class));
    }

    /**
     * Brings an existing MainActivity to the front, finishing the activities above it. The Class
     * is passed as a Serializable extra under "target".
     */
    public static void clearAndToTarget(Context context, Class<? extends BaseActivity> targetClass) {
        Intent mainIntent = new Intent(context, MainActivity.class);
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mainIntent.putExtra("target", targetClass);
        context.startActivity(mainIntent);
    }

    public static void showMenu(Context context) {
        context.startActivity(new Intent(context, MenuActivity.class));
    }

    public static void showMovieList(Context context) {
        Intent intent = new Intent(context, MovieCollectionListActivity.class);
        // The same list activity serves both normal and shared lists. The enum is passed as a
        // Serializable "type" extra, and showShareMovieList passes SHARE instead.
        intent.putExtra("type", MovieListPresenter.Type.NORMAL);
        context.startActivity(intent);
    }

    public static void showUncoveredMovieList(Context context) {
        Intent intent = new Intent(context, UncoveredMovieActivity.class);
        context.startActivity(intent);
    }

    public static void showShareMovieList(Context context) {
        Intent intent = new Intent(context, MovieCollectionListActivity.class);
        intent.putExtra("type", MovieListPresenter.Type.SHARE);
        context.startActivity(intent);
    }

    public static void showMovieDetail(Context context, MovieBean movieBean) {
        Intent intent = new Intent(context, MovieDetailActivity.class);
        // The receiving activity reads the bean under the key "movieBean".
        intent.putExtra("movieBean", movieBean);
        context.startActivity(intent);
    }

    public static void showMovieSourceList(Context context) {
        Intent intent = new Intent(context, MovieSourceActivity.class);
        context.startActivity(intent);
    }

    public static void showFileList(Context context) {
        Intent intent = new Intent(context, FileListActivity.class);
        context.startActivity(intent);
    }

    public static void showShareFileList(Context context) {
        Intent intent = new Intent(context, ShareFileActivity.class);
        context.startActivity(intent);
    }

    public static void showVodList(Context context) {
        Intent intent = new Intent(context, VodListActivity.class);
        context.startActivity(intent);
    }

    public static void showPlayer(Activity context, DownloadFileBean downloadFileBean) {
        try {
            // Every exception in this block, including SDK failures, reaches the outer catch and
            // becomes a toast. Nothing is thrown to the caller.
            String localPath = Sdk.getApi().getFidDownloadUrl(downloadFileBean.getId(), false, 0L);
            // HttpUrl.parse returns null for anything that is not an http or https URL, such as a
            // plain local path. In that case the action name falls back to the file name.
            HttpUrl parse = HttpUrl.parse(localPath);
            String actionName = null;
            if (parse != null) {
                String param = parse.queryParameter("param");
                if (!TextUtils.isEmpty(param)) {
                    try {
                        // For example, a URL with param={"fid":"abc"} gives "abc". If the "fid"
                        // key is missing, optString returns "", and the empty check below swaps in
                        // the file name. Malformed JSON is only printed and leaves the value null.
                        actionName = new JSONObject(param).optString("fid");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            if (TextUtils.isEmpty(actionName)) {
                actionName = downloadFileBean.getName();
            }

            GiraffeTVPlayerActivity.play(context, localPath, actionName, downloadFileBean.getName(), true);
        } catch (Exception e) {
            e.printStackTrace();
            MMToast.showShort(e.getMessage());
        }
    }

    public static void showPlayer(Activity context, MovieBean bean) {
        // The lookup and cast happen outside the try. An empty file list, or a first element that
        // is not a DownloadFileBean, throws to the caller instead of showing a toast.
        DownloadFileBean downloadFileBean = (DownloadFileBean) bean.getFiles().get(0);
        try {
            String localPath = Sdk.getApi().getFidDownloadUrl(downloadFileBean.getId(), false, 0L);
            HttpUrl parse = HttpUrl.parse(localPath);
            String actionName = null;
            if (parse != null) {
                String param = parse.queryParameter("param");
                if (!TextUtils.isEmpty(param)) {
                    try {
                        actionName = new JSONObject(param).optString("fid");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            if (TextUtils.isEmpty(actionName)) {
                actionName = downloadFileBean.getName();
            }

            GiraffeTVPlayerActivity.play(context, localPath, actionName, downloadFileBean.getName(), true);
        } catch (Exception e) {
            e.printStackTrace();
            MMToast.showShort(e.getMessage());
        }
    }

    public static void showPlayer(Activity context, String name, String videoPath) {
        try {
            // No URL parsing happens here. The path itself is passed as both the play path and the
            // action name.
            GiraffeTVPlayerActivity.play(context, videoPath, videoPath, name, true);
        } catch (Exception e) {
            e.printStackTrace();
            MMToast.showShort(e.getMessage());
        }
    }

    /**
     * 播放云端视频
     */
    public static void playRemoteVideoPath(Context context, DownloadFileBean downloadFileBean) {
        try {
            // SDK failures are toasted, and nothing starts.
            String filePath = Sdk.getApi().getFidDownloadUrl(downloadFileBean.getId(), true, 0L);
            playRemoteVideoByUrl(context, downloadFileBean.getName(), filePath);
        } catch (YHSdkException e) {
            e.printStackTrace();
            MMToast.showShort("播放失败，" + e.getMessage());
        } catch (NotInitYHApiException e) {
            e.printStackTrace();
            MMToast.showShort("播放失败，Api未初始化");
        }
    }

    public static void playRemoteVideoByUrl(Context context, String name, String videoPath) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        String extension = FileUtil.getExtension(name);
        String type = "video/" + (TextUtils.isEmpty(extension) ? "*" : extension);
        Uri uri = Uri.parse(videoPath);
        intent.setDataAndType(uri, type);
        try {
            // Only ActivityNotFoundException, meaning no installed app handles the intent, is
            // caught and shown as a toast. Other exceptions propagate.
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            MMToast.showShort("暂无支持播放的外部播放器");
        }
    }
}
