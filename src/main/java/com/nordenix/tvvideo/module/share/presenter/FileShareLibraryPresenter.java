/*
 * Lists the box's shared library: the abstract presenter does the folder browsing, while this
 * subclass supplies the SDK's getShareFileList call and the shared title for the root folder.
 */
package com.nordenix.tvvideo.module.share.presenter;

import android.app.Activity;

import com.nordenix.library.sdk.YHSdkException;
import com.nordenix.request.sdk.NotInitYHApiException;
import com.nordenix.request.sdk.Sdk;
import com.nordenix.tvvideo.R;
import com.nordenix.tvvideo.module.file.presenter.AbstractFilePresenter;

/**
 * The box's shared library.
 */
public class FileShareLibraryPresenter extends AbstractFilePresenter {

    public FileShareLibraryPresenter(Activity activity, BaseFileView view) {
        super(activity, view);
    }

    @Override
    protected String getFileList(String fid) throws YHSdkException, NotInitYHApiException {
        // Called on the presenter's worker thread; an fid of "" asks for the root of the shared
        // library.
        return Sdk.getApi().getShareFileList(fid);
    }

    @Override
    protected int getRootNameId() {
        return R.string.files_share_title;
    }
}
