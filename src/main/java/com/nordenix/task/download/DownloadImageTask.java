/*
 * Fetches one remote file and decodes it into an in-memory Bitmap without saving it. execute
 * stores the pool's end listener and passes download to ThreadPool.create. download asks the SDK
 * for a URL, reads and decodes the stream, and reports to the pool first and the optional download
 * listener second. Any exception, or data that does not decode, ends in the failure path.
 */
package com.nordenix.task.download;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.nordenix.log.AppLog;
import com.nordenix.request.ThreadPool;
import com.nordenix.request.sdk.Sdk;
import com.nordenix.task.OnTaskEndListener;
import com.nordenix.task.Task;
import com.nordenix.task.TaskPool;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class DownloadImageTask extends Task {

    private OnDownloadListener downloadListener;
    private DownloadFileParam param;

    private TaskPool pool;
    private OnTaskEndListener endListener;

    public DownloadImageTask(String taskId, DownloadFileParam param, OnDownloadListener downloadListener) {
        this.taskId = taskId;
        this.param = param;
        this.downloadListener = downloadListener;
    }

    private void startDownloadAsync() {
        ThreadPool.create(new Runnable() {
            @Override
            public void run() {
                download();
            }
        });
    }

    /**
     * execute must have run first, because this method reports to the endListener that execute
     * stores.
     */
    public void download() {
        try {
            String url = Sdk.getApi().getDownloadUrl(param.getRemotePath(), false, param.getFileId(), param.getOwnerId(), 0L);
            AppLog.print("========开始下载====2===="+param.getRemotePath()+"===="+param.getSaveDir()+"==="+param.getFileName());

            // No status code is checked here, so an HTTP error response throws from getInputStream
            // and is handled as a failure.
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setDoInput(true);
            conn.connect();
            InputStream is = conn.getInputStream();
            // decodeStream returns null for data it cannot decode, and that path reports a failure.
            Bitmap bitmap = BitmapFactory.decodeStream(is);
            is.close();
            conn.disconnect();
            if (bitmap == null)
                throw new IOException("not an image: " + param.getRemotePath());

            // The pool is told first, so its scheduling and any completion callback run before
            // onDownloadSuccess.
            endListener.onTaskSuccess(this);

            if (downloadListener != null)
                downloadListener.onDownloadSuccess(this, param,bitmap);

            AppLog.print("========下载成功====1====");
            setProgress(100);
            return;
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppLog.print("========下载失败====1====");
        // The pool may start a retry through execute before onDownloadFailed runs.
        endListener.onTaskFailed(this);
        if (downloadListener != null) downloadListener.onDownloadFailed(this, param);
    }

    @Override
    public void execute(TaskPool pool, OnTaskEndListener endListener) {
        this.pool = pool;
        this.endListener = endListener;
        startDownloadAsync();
    }

    public interface OnDownloadListener {
        void onDownloadFailed(DownloadImageTask task,DownloadFileParam param);

        void onDownloadSuccess(DownloadImageTask task, DownloadFileParam param,Bitmap bitmap);
    }
}
