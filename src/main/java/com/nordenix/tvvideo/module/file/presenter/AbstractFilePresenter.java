package com.nordenix.tvvideo.module.file.presenter;

import android.app.Activity;

import com.nordenix.Framework;
import com.nordenix.YHToast;
import com.nordenix.library.sdk.YHSdkException;
import com.nordenix.request.ThreadPool;
import com.nordenix.request.sdk.NotInitYHApiException;
import com.nordenix.tvvideo.R;
import com.nordenix.tvvideo.bean.file.FileBean;
import com.nordenix.tvvideo.bean.file.FileListBean;
import com.nordenix.tvvideo.common.UIShowCommon;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

/**
 * Browses a tree of folders from its root: a folder opens, a video plays, back goes to the
 * parent. Listings load off the main thread; a folder shown again shows its last listing at once
 * and is reloaded, and the reload reaches the view through the listing's OnFileChangeListener.
 */
public abstract class AbstractFilePresenter {

    public interface BaseFileView {
        /** The parent folder is the current one again. */
        void back(FileBean backFileBean);

        void showEmpty();

        void showLoading();

        void showContent();

        /** A folder opens: it is the current one, its list is loading. */
        void addDirAndLoading(FileBean addFileBean);

        void setFileListToDir(FileListBean fileListBean);

        void setLoadModeEnable(FileListBean fileListBean, boolean isNextPage);

        void clear();
    }

    private Activity activity;
    private BaseFileView view;
    /** The open folders, the root first and the current one last. */
    private LinkedList<FileBean> dirs = new LinkedList<>();
    /** The listings loaded, by folder fid. */
    private Map<String, FileListBean> fileLists = new HashMap<>();

    public AbstractFilePresenter(Activity activity, BaseFileView view) {
        this.activity = activity;
        this.view = view;
    }

    /** The listing JSON of a folder; "" is the root. Runs off the main thread. */
    protected abstract String getFileList(String fid) throws YHSdkException, NotInitYHApiException;

    /** The string shown as the root folder's name. */
    protected abstract int getRootNameId();

    public void init() {
        openDir(new FileBean("", activity.getString(getRootNameId()), true));
    }

    /**
     * A folder opens, a video plays; other files do nothing.
     */
    public void visitFile(FileBean fileBean) {
        if (fileBean.isDir()) {
            openDir(fileBean);
        } else if (fileBean.isVideo()) {
            UIShowCommon.videoPlayAlert(activity, fileBean.getFid(), fileBean.getLocalPath(), fileBean.getName());
        }
    }

    public boolean isRoot() {
        return dirs.size() <= 1;
    }

    public void fileBack() {
        dirs.removeLast();
        FileBean parent = dirs.getLast();
        view.back(parent);
        showDir(parent);
    }

    private void openDir(FileBean dir) {
        dirs.add(dir);
        view.addDirAndLoading(dir);
        showDir(dir);
    }

    private void showDir(final FileBean dir) {
        FileListBean fileListBean = fileLists.get(dir.getFid());
        if (fileListBean != null) {
            view.setFileListToDir(fileListBean);
        } else {
            view.showLoading();
        }
        ThreadPool.create(new Runnable() {
            @Override
            public void run() {
                String json = null;
                String error = null;
                try {
                    json = getFileList(dir.getFid());
                } catch (YHSdkException e) {
                    error = e.getMessage();
                } catch (NotInitYHApiException e) {
                    error = e.getMessage();
                }
                final String result = json;
                final String message = error;
                Framework.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loaded(dir, result, message);
                    }
                });
            }
        });
    }

    /**
     * A reload updates the listing the view holds; a first load goes to the view if its folder
     * is still the current one. A failure is told when its folder is current, and a folder with
     * nothing loaded yet then shows as empty.
     */
    private void loaded(FileBean dir, String json, String error) {
        boolean current = dir.equals(dirs.getLast());
        FileListBean fileListBean = fileLists.get(dir.getFid());
        if (error != null) {
            if (current) {
                YHToast.showShort(activity.getString(R.string.files_load_failed, error));
                if (fileListBean == null) {
                    view.showEmpty();
                }
            }
            return;
        }
        FileListBean fresh = new FileListBean();
        fresh.parseJson(json);
        if (fileListBean != null) {
            fileListBean.update(fresh);
            return;
        }
        fileLists.put(dir.getFid(), fresh);
        if (current) {
            view.setFileListToDir(fresh);
        }
    }
}
