package com.nordenix.tvvideo.ui;

import com.nordenix.library.sdk.YHSdkException;
import com.nordenix.request.sdk.NotInitYHApiException;
import com.nordenix.request.sdk.Sdk;
import com.nordenix.tvvideo.R;
import com.nordenix.tvvideo.module.file.presenter.AbstractFilePresenter;
import com.nordenix.tvvideo.module.share.ShareFileActivity;

/**
 * The box's videos, in one list shown as a file screen shows a folder; picking one plays it.
 */
public class VodListActivity extends ShareFileActivity {

    @Override
    protected void initData() {
        shareFilePresenter = new AbstractFilePresenter(this, this) {
            @Override
            protected String getFileList(String fid) throws YHSdkException, NotInitYHApiException {
                return Sdk.getApi().getVideoList();
            }

            @Override
            protected int getRootNameId() {
                return R.string.files_vod_title;
            }
        };
        shareFilePresenter.init();
    }
}
