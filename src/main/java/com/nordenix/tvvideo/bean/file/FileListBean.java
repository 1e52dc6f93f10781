package com.nordenix.tvvideo.bean.file;

import com.nordenix.BaseBean;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A folder's listing: {"fid":"<folder>","name":"<folder name>","list":[<FileBean>...]}.
 */
public class FileListBean extends BaseBean {

    public interface OnFileChangeListener {
        void onChange(FileBean changeFileBean);

        void onDelete(FileBean deleteParentFileBean, FileBean deleteFileBean);
    }

    private FileBean parentFileBean = new FileBean();
    private List<FileBean> fileBeanList = new ArrayList<>();
    private OnFileChangeListener onFileChangeListener;

    @SuppressWarnings("unchecked")
    @Override
    public void parseJson(String result) {
        JSONObject object = getJsonObject(result);
        parentFileBean = new FileBean(object.optString("fid"), object.optString("name"), true);
        fileBeanList = (List<FileBean>) getBaseDataList(getJsonArray(object.optString("list")), FileBean.class);
    }

    /**
     * The folder that holds the list.
     */
    public FileBean getParentFileBean() {
        return parentFileBean;
    }

    public List<FileBean> getFileBeanList() {
        return fileBeanList;
    }

    public boolean isEmpty() {
        return fileBeanList.isEmpty();
    }

    /**
     * One listener: a later one replaces it.
     */
    public void setOnFileChangeListener(OnFileChangeListener onFileChangeListener) {
        this.onFileChangeListener = onFileChangeListener;
    }

    /**
     * Takes the items of a fresh listing of the same folder, then tells the listener: onDelete for
     * each item that is gone, then onChange.
     */
    public void update(FileListBean freshFileListBean) {
        List<FileBean> oldList = fileBeanList;
        fileBeanList = freshFileListBean.fileBeanList;
        if (onFileChangeListener == null) {
            return;
        }
        for (FileBean fileBean : oldList) {
            if (!fileBeanList.contains(fileBean)) {
                onFileChangeListener.onDelete(parentFileBean, fileBean);
            }
        }
        onFileChangeListener.onChange(parentFileBean);
    }
}
