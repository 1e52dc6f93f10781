/*
 * Carries what one download needs: the API identifiers, the remote path, the save folder, and the
 * local path that DownloadTask records after it saves the file.
 */
package com.nordenix.task.download;

import android.text.TextUtils;

import com.nordenix.AppContext;

public class DownloadFileParam {
    private String fileId;
    private String ownerId;

    private String remotePath;
    private String saveDir;

    private String localPath;

    public DownloadFileParam(String fileId, String ownerId, String remotePath, String saveDir) {
        this.fileId = fileId;
        this.ownerId = ownerId;
        this.remotePath = remotePath;
        this.saveDir = saveDir;
    }

    public String getFileId() {
        return fileId;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public String getRemotePath() {
        return remotePath;
    }

    public String getFileName() {
        // Takes the text after the last slash, so a/b/c.jpg gives c.jpg. With no slash,
        // lastIndexOf returns -1 and the whole path is returned.
        return remotePath.substring(remotePath.lastIndexOf('/') + 1);
    }

    public String getSaveDir() {
        // A null or empty saveDir falls back to the app's internal files directory.
        if (TextUtils.isEmpty(saveDir))
            return AppContext.getContext().getFilesDir().getAbsolutePath();
        else
            return saveDir;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }
}
