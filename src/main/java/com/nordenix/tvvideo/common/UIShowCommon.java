/*
 * Holds shared UI helpers for error prompts and video playback. showErrorDialog shows a two-button
 * alert on the current foreground activity and blocks repeats: a key already recorded for that
 * same activity shows nothing. videoPlayAlert plays a local file straight away when it exists.
 * Otherwise it shows a loading dialog, asks the SDK for a download URL inside a ThreadPool task
 * and hands the result to choosePlayer. It then closes the loading dialog through
 * Framework.runOnUiThread. choosePlayer always leads to the built-in player, and
 * playVideoByOtherPlayer opens an outside app through ACTION_VIEW.
 */
package com.nordenix.tvvideo.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.nordenix.Framework;
import com.nordenix.YHToast;
import com.nordenix.library.sdk.YHSdkException;
import com.nordenix.request.ThreadPool;
import com.nordenix.request.sdk.NotInitYHApiException;
import com.nordenix.request.sdk.Sdk;
import com.nordenix.ui.CommonAlertDialog;
import com.nordenix.ui.LoadingDialog;
import com.nordenix.util.FileUtil;
import com.nordenix.video.GiraffeTVPlayerActivity;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import okhttp3.HttpUrl;

import org.json.JSONException;
import org.json.JSONObject;

public class UIShowCommon {
    /**
     * Holds, weakly, the activity of the last dialog shown per keyCode, so a destroyed activity is
     * not kept. The shown code only adds or replaces entries, so a key keeps it after dismissal.
     */
    private static HashMap<Integer, WeakReference<Context>> errorDialogMap = new HashMap<>();

    /**
     * 统一失败提示对话框
     *
     * @param keyCode              弹窗的唯一标记，弹窗阻塞机制：同一activity有多个接口失败，只会弹出一次提示，keyCode为接口code
     * @param title                弹窗的标题
     * @param content              弹窗的提示内容
     * @param cancelable           是否可取消
     * @param leftButtonText       左边按钮文案
     * @param leftOnClickListener  左边按钮监听
     * @param rightButtonText      右边按钮文案
     * @param rightClickListener   右边按钮监听
     */
    public static synchronized void showErrorDialog(final int keyCode, String title, String content, boolean cancelable, String leftButtonText, final View.OnClickListener leftOnClickListener, String rightButtonText, final View.OnClickListener rightClickListener) {
        // The dialog attaches to Framework's current activity, not to a caller-supplied context.
        // When there is none, nothing is shown or recorded.
        final Context context = Framework.getActivity();
        if (context == null) {
            return;
        }
        // For example, two failures with keyCode 500 on activity A show one dialog. The same key
        // on activity B passes this check and replaces the entry. A reference that has been
        // cleared also passes.
        if (errorDialogMap.containsKey(keyCode) && errorDialogMap.get(keyCode).get() == context) {
            return;
        }
        final CommonAlertDialog alertDialog = new CommonAlertDialog(context);
        alertDialog.setTitle(title);
        alertDialog.setCancelable(cancelable);
        alertDialog.setContentText(content);
        alertDialog.setDialogSize(960, 750);
        if (!TextUtils.isEmpty(leftButtonText)) {
            // Each button dismisses the dialog before calling the caller's listener, which may be
            // null. A button is added only when its text is non-empty.
            alertDialog.addButton(leftButtonText, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                    if (leftOnClickListener != null) {
                        leftOnClickListener.onClick(v);
                    }
                }
            });
        }
        if (!TextUtils.isEmpty(rightButtonText)) {
            alertDialog.addButton(rightButtonText, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                    if (rightClickListener != null) {
                        rightClickListener.onClick(v);
                    }
                }
            });
        }
        alertDialog.show();
        // The entry is recorded only after show(). If building or showing throws, no key is
        // blocked.
        errorDialogMap.put(keyCode, new WeakReference<>(alertDialog.getContext()));
    }

    /**
     * The local path wins whenever FileUtil reports the file exists. In that case no loading
     * dialog or SDK call is made, and playback starts on the caller's thread.
     */
    public static void videoPlayAlert(final Activity context, final String fid, String local_path, final String name) {
        if (FileUtil.isFileExist(local_path)) {
            choosePlayer(context, name, local_path);
            return;
        }
        LoadingDialog.showLoading(context);
        ThreadPool.create(new Runnable() {
            @Override
            public void run() {
                try {
                    final String videoPath = Sdk.getApi().getFidDownloadUrl(fid, false, 0L);
                    // choosePlayer is called directly from inside the ThreadPool task, with the
                    // URL returned by the SDK.
                    UIShowCommon.choosePlayer(context, name, videoPath);
                } catch (NotInitYHApiException e) {
                    e.printStackTrace();
                    YHToast.showShort("播放失败，Api未初始化");
                } catch (YHSdkException e) {
                    e.printStackTrace();
                    YHToast.showShort("播放失败，" + e.getMessage());
                }
                // This runs after success or after either caught SDK exception. Any other runtime
                // exception skips it, and the loading dialog stays open.
                Framework.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LoadingDialog.closeLoadingDialog();
                    }
                });
            }
        });
    }

    /**
     * 选择播放器播放
     */
    public static void choosePlayer(final Activity context, final String name, String videoPath) {
        // Every call goes to the built-in player, with the name and path passed on unchanged.
        playVideoByYHPlayer(context, name, videoPath);
    }

    /**
     * 调起外部播放器播放视频
     *
     * @param videoPath 播放地址
     * @param name      文件名字
     */
    public static void playVideoByOtherPlayer(Context context, String name, String videoPath) {
        // A missing handler app is caught here and reported with a toast.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            String extension = FileUtil.getExtension(name);
            String type = "video/" + (TextUtils.isEmpty(extension) ? "*" : extension);
            Uri uri = Uri.parse(videoPath);
            intent.setDataAndType(uri, type);
            context.startActivity(intent);
        } catch (Exception e) {
            YHToast.showShort("暂无支持播放的外部播放器");
        }
    }

    /**
     * 星引内部播放器
     */
    public static void playVideoByYHPlayer(Activity context, String name, String videoPath) {
        // The action name is found the same way as in UIShow.showPlayer: a "fid" from the "param"
        // query JSON, otherwise the name. There is no try around the play call, so its exceptions
        // reach the caller.
        HttpUrl parse = HttpUrl.parse(videoPath);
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
            actionName = name;
        }
        GiraffeTVPlayerActivity.play(context, videoPath, actionName, name, true);
    }
}
