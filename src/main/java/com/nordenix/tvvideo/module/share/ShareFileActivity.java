/*
 * Shows a shared file library as a browsable grid on a TV screen, driven by a
 * FileShareLibraryPresenter that reports back through the BaseFileView callbacks. onCreate builds
 * the views, shows the loading child, then creates and starts the presenter. The presenter
 * announces each folder through addDirAndLoading and its contents through setFileListToDir. A grid
 * click saves the grid's position under the current folder's fid before visiting the item, and
 * refreshGridView restores that selection when the folder is shown again. The back key steps up
 * through the presenter until it reports the root.
 */
package com.nordenix.tvvideo.module.share;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.nordenix.tvvideo.R;
import com.nordenix.tvvideo.bean.file.FileBean;
import com.nordenix.tvvideo.bean.file.FileListBean;
import com.nordenix.tvvideo.bean.file.FileItemInfoBean;
import com.nordenix.tvvideo.module.file.presenter.AbstractFilePresenter;
import com.nordenix.tvvideo.module.share.presenter.FileShareLibraryPresenter;
import com.nordenix.tvvideo.ui.BaseTvActivity;
import com.nordenix.tvvideo.ui.adapter.FileListAdapter;
import com.nordenix.ui.CustomFrameLayout;

import java.util.HashMap;
import java.util.Map;

public class ShareFileActivity extends BaseTvActivity implements AbstractFilePresenter.BaseFileView {


    /**
     * Null until initData runs, which onCreate calls only after initView has wired the listeners.
     */
    protected AbstractFilePresenter shareFilePresenter;
    private CustomFrameLayout custom_framelayout_share;
    private FileListAdapter fileListAdapter;
    private GridView gv_share;
    private TextView tv_title_share;

    private FileBean currentFileBean;
    private FileListBean currentFileListBean;
    /**
     * Keyed by folder fid. Entries are added on click and removed when refreshGridView shows that
     * folder again, so each saved position is restored at most once.
     */
    private Map<String, FileItemInfoBean> infoBeanMap = new HashMap<>();



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_file);

        initView();

        // Loading is shown before the presenter starts, so its first callback replaces it with
        // content or the empty view.
        custom_framelayout_share.showChild(R.id.ll_loading);

        initData();
    }

    protected void initData() {

        shareFilePresenter = new FileShareLibraryPresenter(this, this);
        shareFilePresenter.init();
    }


    private void initView() {

        custom_framelayout_share = (CustomFrameLayout) findViewById(R.id.custom_framelayout_share);
        // These are the three ids passed to showChild() elsewhere in this class.
        custom_framelayout_share.setList(new int[]{R.id.ll_empty, R.id.gv_file, R.id.ll_loading});


        tv_title_share = (TextView) findViewById(R.id.tv_title_share);
        gv_share = (GridView) findViewById(R.id.gv_file);
        // The default selector is hidden, so the highlight comes only from the adapter's
        // setSelected call below.
        gv_share.setSelector(new ColorDrawable(Color.TRANSPARENT));

        fileListAdapter = new FileListAdapter(this, null);
        gv_share.setAdapter(fileListAdapter);

        // Takes focus even in touch mode, so the grid receives D-pad navigation.
        gv_share.requestFocusFromTouch();
        gv_share.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                fileListAdapter.setSelected(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        gv_share.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
               //获取所在的位置和偏移量
                infoBeanMap.put(currentFileBean.getFid(), new FileItemInfoBean(gv_share.getFirstVisiblePosition(), gv_share.getChildAt(0).getTop(), position));
                // The line above needs currentFileBean to have been set by addDirAndLoading or
                // back, and it needs the grid to have at least one visible child. The clicked bean
                // is read from currentFileListBean at the same position the adapter displays.
                shareFilePresenter.visitFile(currentFileListBean.getFileBeanList().get(position));
            }
        });

    }

    @Override
    public void back(FileBean backFileBean) {
        // onKeyUp reads this bean's name right after fileBack(), so the title shows whatever the
        // presenter has passed here by then.
        currentFileBean = backFileBean;
    }

    @Override
    public void showEmpty() {
        custom_framelayout_share.showChild(R.id.ll_empty);
    }

    @Override
    public void showLoading() {
        custom_framelayout_share.showChild(R.id.ll_loading);
    }

    @Override
    public void showContent() {
        custom_framelayout_share.showChild(R.id.gv_file);
    }

    @Override
    public void addDirAndLoading(FileBean addFileBean) {
      //刷新标题
        custom_framelayout_share.showChild(R.id.ll_loading);
        // The change listeners compare events against this bean, so only the displayed folder
        // triggers refreshes.
        currentFileBean = addFileBean;
        tv_title_share.setText(addFileBean.getName());
    }

    @Override
    public void setFileListToDir(FileListBean fileListBean) {
        // A null list is ignored, and whichever child is showing, typically loading, stays
        // visible.
        if (fileListBean != null) {
            //重新获取刷新数据
            currentFileListBean = fileListBean;
            refreshGridView(currentFileListBean, false);

            // Events for other folders fail the equals checks. Refreshes pass isMove true, so the
            // current selection is kept unless a saved entry exists.
            currentFileListBean.setOnFileChangeListener(new FileListBean.OnFileChangeListener() {
                @Override
                public void onChange(FileBean changeFileBean) {
                    //当前文件夹内有变化时刷新列表
                    if (changeFileBean.equals(currentFileBean)) {
                        refreshGridView(currentFileListBean, true);
                        Log.i("onChange", "onChange: ");
                    }
                }

                @Override
                public void onDelete(FileBean deleteParentFileBean, FileBean deleteFileBean) {
                    //当前文件夹内有文件被删除时刷新列表
                    if (deleteParentFileBean.equals(currentFileBean)) {
                        refreshGridView(currentFileListBean, true);
                        Log.i("onChange", "onDelete: ");
                    }
                }
            });

        }
    }

    @Override
    public void setLoadModeEnable(FileListBean fileListBean, boolean isNextPage) {

    }

    @Override
    public void clear() {

    }

    /**
     * Example: clicking position 7 in folder A stores A -> (first, top, 7). When A's list returns
     * with parent fid A, the grid selects 7 and the entry is dropped. Without an entry, a first
     * load (isMove false) selects 0. Only the saved selected position is read here.
     */
    private void refreshGridView(FileListBean fileListBean, boolean isMove) {
        if (!fileListBean.isEmpty()) {
            fileListAdapter.setList(fileListBean.getFileBeanList());
            gv_share.requestFocusFromTouch();
            if (infoBeanMap.containsKey(fileListBean.getParentFileBean().getFid())) {
                FileItemInfoBean fileDirViewInfo = infoBeanMap.remove(fileListBean.getParentFileBean().getFid());
                gv_share.setSelection(fileDirViewInfo.getSelectedPosition());
                Log.i("refresGridView", "Selection: " + gv_share.getSelectedItemPosition() + "  getSelectedPosition : " + fileDirViewInfo.getSelectedPosition());
            } else {
                if (!isMove)
                    gv_share.setSelection(0);
                Log.i("refresGridView", "Selection else: " + gv_share.getSelectedItemPosition());
            }

            Log.i("refresGridView", "Selection: " + gv_share.getSelectedItemPosition());
            custom_framelayout_share.showChild(R.id.gv_file);
            return;
        }

        custom_framelayout_share.showChild(R.id.ll_empty);

    }


    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {

        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // At the root there is no break, so control falls through to default and super
                // handles the back key.
                if (!shareFilePresenter.isRoot()) {
                    shareFilePresenter.fileBack();
                    tv_title_share.setText(currentFileBean.getName());
                    return true;
                }
            default:
                return super.onKeyUp(keyCode, event);

        }
    }
}
