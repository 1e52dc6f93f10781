/*
 * Lists the user's own files: the abstract presenter does the folder browsing, and this subclass
 * only supplies the SDK's getFileList call and the title of the root folder.
 */
package com.nordenix.tvvideo.module.file.presenter;

import android.app.Activity;

import com.nordenix.library.sdk.YHSdkException;
import com.nordenix.request.sdk.NotInitYHApiException;
import com.nordenix.request.sdk.Sdk;
import com.nordenix.tvvideo.R;

/**
 * The user's files on the box.
 */
public class FileListPresenter extends AbstractFilePresenter {

    public FileListPresenter(Activity activity, BaseFileView view) {
        super(activity, view);
    }

    @Override
    protected String getFileList(String fid) throws YHSdkException, NotInitYHApiException {
        // Called on the presenter's worker thread; an fid of "" asks for the root listing.
        return Sdk.getApi().getFileList(fid);
    }

    @Override
    protected int getRootNameId() {
        return R.string.files_mine_title;
    }
}
