/*
 * Shows a folder's entries as list rows, each with an icon chosen from the entry's kind and its
 * name, and paints one chosen row in the selected colour. getView creates a row holder on first
 * use or takes it back from a recycled row, and setSelected moves the highlight and redraws the
 * list.
 */
package com.nordenix.tvvideo.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordenix.BaseListAdapter;
import com.nordenix.ItemView;
import com.nordenix.tvvideo.R;
import com.nordenix.tvvideo.bean.file.FileBean;

import java.util.List;

/**
 * The files of a folder: an icon for a folder, a video or another file, and the name. The
 * selected item is drawn in the selected colour.
 */
public class FileListAdapter extends BaseListAdapter<FileBean> {
    /**
     * Position of the highlighted row; -1 matches no position, so no row is highlighted until
     * setSelected is called.
     */
    private int selected = -1;

    public FileListAdapter(Context context, List<FileBean> list) {
        super(context, list);
    }

    public void setSelected(int position) {
        selected = position;
        // Redraws every visible row, so the old row loses its colour and the new one gains it.
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FileItemHolder holder;
        if (convertView == null) {
            holder = new FileItemHolder(context);
            convertView = holder.createView();
        } else {
            // A recycled row is expected to carry its FileItemHolder as its tag.
            holder = (FileItemHolder) convertView.getTag();
        }
        holder.bind(getItem(position), position == selected);
        return convertView;
    }

    class FileItemHolder extends ItemView {
        private ImageView iconView;
        private TextView nameView;

        public FileItemHolder(Context context) {
            super(context);
            setLayout(R.layout.item_file);
            iconView = (ImageView) findView(R.id.iv_file_icon);
            nameView = (TextView) findView(R.id.tv_file_name);
        }

        public void bind(FileBean fileBean, boolean selected) {
            // A folder gets the folder icon whatever isVideo says; only entries that are not
            // folders are tested for video.
            iconView.setImageResource(fileBean.isDir() ? R.drawable.files_icon_dir
                    : fileBean.isVideo() ? R.drawable.files_icon_video : R.drawable.files_icon_file);
            nameView.setText(fileBean.getName());
            // The background is set on every bind, so a recycled row that was highlighted goes
            // back to the normal colour.
            createView().setBackgroundResource(selected ? R.color.item_selected : R.color.item_normal);
        }
    }
}
