package com.nordenix.tvvideo.module.file;

import com.nordenix.tvvideo.module.file.presenter.FileListPresenter;
import com.nordenix.tvvideo.module.share.ShareFileActivity;

/**
 * The user's files, browsed as ShareFileActivity browses the shared library.
 */
public class FileListActivity extends ShareFileActivity {

    @Override
    protected void initData() {
        shareFilePresenter = new FileListPresenter(this, this);
        shareFilePresenter.init();
    }
}
