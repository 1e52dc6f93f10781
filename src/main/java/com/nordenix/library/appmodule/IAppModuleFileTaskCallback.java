/*
 * Callback contract through which a file task reports a task's start, progress, completion and
 * overall status, and looks up a photo's backup album, its local path and the device name.
 */
package com.nordenix.library.appmodule;

public interface IAppModuleFileTaskCallback<T> {
    void notifyFirstTask(final T task, final int first, final int second);

    void complete(final int status, final T task);

    void notifyProgress(final T task, final String path, final int progress);

    void indicateTaskStatus(final int status);

    String getPhotoAutoBackupAlbum(final String photoName);

    String getPhotoLocalPath(final String photoID);

    String getDeviceName();
}
