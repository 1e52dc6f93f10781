/*
 * Downloads one remote file to disk and reports progress as it goes. execute keeps the pool's end
 * listener and passes download to ThreadPool.create. download gets a URL from the SDK, creates the
 * save folder if needed, and streams the body in 4 KB chunks into saveDir/fileName. Along the way
 * it updates the task's progress for the pool's timer and posts progress to the listener through
 * AppContext.post. On success it records the local path and reports to the pool, then the
 * listener; any exception closes both streams and reports failure in the same order.
 */
package com.nordenix.task.download;

import com.nordenix.AppContext;
import com.nordenix.log.AppLog;
import com.nordenix.request.ThreadPool;
import com.nordenix.request.sdk.Sdk;
import com.nordenix.task.OnTaskEndListener;
import com.nordenix.task.Task;
import com.nordenix.task.TaskPool;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class DownloadTask extends Task {

    private OnDownloadListener downloadListener;
    private DownloadFileParam param;

    private TaskPool pool;
    private OnTaskEndListener endListener;

    public DownloadTask(String taskId, DownloadFileParam param, OnDownloadListener downloadListener) {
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

    private void download() {
        InputStream inputStream = null;
        OutputStream fileOutput = null;
        try {
            String url = Sdk.getApi().getDownloadUrl(param.getRemotePath(), false, param.getFileId(), param.getOwnerId(), 0L);
            AppLog.print("========开始下载========" + param.getRemotePath() + "====" + param.getSaveDir() + "===" + param.getFileName());

            File targetFile = new File(param.getSaveDir());
            if (!targetFile.exists())
                targetFile.mkdirs();

            // FileOutputStream opens this path without append, so an existing file with the same
            // name is overwritten.
            String savePath = new File(param.getSaveDir(), param.getFileName()).getPath();

            int totalRead = 0;
            URL downloadUrl = new URL(url);
            URLConnection urlconnection = downloadUrl.openConnection();
            // When the server sends no length this is -1, so the ratio below is negative and no
            // progress is ever reported.
            int filelength = urlconnection.getContentLength();
            inputStream = urlconnection.getInputStream();
            byte[] buffer = new byte[4096];
            int nread;
            fileOutput = new FileOutputStream(savePath);
            int lastProgress = 0;
            while ((nread = inputStream.read(buffer)) != -1) {
                fileOutput.write(buffer, 0, nread);
                totalRead += nread;
                // Example: 8192 of 20000 bytes read gives 40.96, which is cut to 40.
                final int progress = (int) (((double) totalRead / (double) filelength) * 100);
                // Only increases are reported, so there is at most one callback per whole percent
                // however many chunks arrive.
                if (progress > lastProgress) {
                    lastProgress = progress;
                    setProgress(lastProgress);
                    AppLog.print("====下载进度====" + lastProgress);
                    if (downloadListener != null)
                        AppContext.post(new Runnable() {
                            @Override
                            public void run() {
                                downloadListener.onProgress(progress);
                            }
                        });
                }
            }
            fileOutput.close();
            inputStream.close();
            AppLog.print("========下载成功========");
            // The path is recorded before the pool and listener are told, so it is already set
            // when either runs.
            param.setLocalPath(savePath);
            endListener.onTaskSuccess(this);
            if (downloadListener != null)
                downloadListener.onDownloadSuccess(this, param);
        } catch (Exception e) {
            AppLog.print("========下载失败========" + e.toString());
            // Either stream may still be null if the error came before it was opened, and a partly
            // written file stays on disk.
            try {
                if (fileOutput != null)
                    fileOutput.close();
                if (inputStream != null)
                    inputStream.close();
            } catch (Exception closeError) {
                closeError.printStackTrace();
            }
            // A retry reruns download from the start and writes the file again from the first
            // byte.
            endListener.onTaskFailed(this);
            if (downloadListener != null) downloadListener.onDownloadFailed(this, param);
            e.printStackTrace();
        }

    }


    @Override
    public void execute(TaskPool pool, OnTaskEndListener endListener) {
        this.pool = pool;
        this.endListener = endListener;
        startDownloadAsync();
    }

    public interface OnDownloadListener {
        void onProgress(int progress);

        void onDownloadSuccess(DownloadTask task, DownloadFileParam param);

        void onDownloadFailed(DownloadTask task, DownloadFileParam param);
    }
}
