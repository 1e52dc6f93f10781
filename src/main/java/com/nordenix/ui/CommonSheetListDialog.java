/*
 * Bottom sheet that lists labelled rows, each with an optional icon and its own selection
 * listener. The rows and title are set before showing. initView, called by the base class from
 * onCreateView, makes the dialog full width with a wrapping height at the bottom of the screen. It
 * also hides an empty title and binds the rows through MyAdapter. Picking a row dismisses the
 * sheet and then calls that row's listener.
 */
package com.nordenix.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nordenix.framework.R;
import com.nordenix.library.baseui.ExBaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 从下到上弹出的简单列表
 */
public class CommonSheetListDialog extends BaseDialogFragmentPanel implements AdapterView.OnItemClickListener, BaseDialogFragmentPanel.OnCreateView {
    private TextView titleView;
    private ListView listView;
    private String title;
    /**
     * This list is handed to the adapter built in initView and keeps the order of the addItem
     * calls.
     */
    private List<Item> items = new ArrayList<>();

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Adds a row; iconResId -1 shows none. The listener is told the row's value and label.
     */
    public void addItem(String label, String value, int iconResId, OnItemClickListener listener) {
        Item item = new Item();
        item.label = label;
        item.value = value;
        item.iconResId = iconResId;
        item.listener = listener;
        items.add(item);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContent(R.layout.common_sheet_list_dialog, this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void initView(View view) {
        // Width ratio 1 is the full screen width; height 0 makes the sheet wrap its content.
        setSizeRatio(1, 0);
        setWindowAnimation(R.style.AnimDownInDownOut);
        setGravity(Gravity.BOTTOM);
        titleView = (TextView) findView(R.id.tv_title);
        // TextUtils.isEmpty treats null and empty the same way, and both hide the title.
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        }
        listView = (ListView) findView(R.id.listview);
        adapter = new MyAdapter(getContext(), items);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    public interface OnItemClickListener {
        public void onSelected(String value, String label);
    }

    public static class Item {
        String label;
        String value;
        int iconResId;
        OnItemClickListener listener;
    }

    private MyAdapter adapter;
    private class MyAdapter extends ExBaseAdapter<Item> {

        public MyAdapter(Context context, List<Item> list) {
            super(context, list);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflate(R.layout.common_sheet_list_dialog_item);
                holder.textView = (TextView) convertView.findViewById(R.id.tv_text);
                holder.iconView = (ImageView) convertView.findViewById(R.id.iv_icon);
                // A recycled row carries its holder, so only bind runs for it.
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.bind(getItem(position));
            return convertView;
        }
    }

    class ViewHolder {
        public TextView textView;
        public ImageView iconView;

        void bind(Item item) {
            textView.setText(item.label);
            // Visibility is set in both branches because a recycled row may have had its icon
            // hidden for an earlier item.
            if (item.iconResId == -1) {
                iconView.setVisibility(View.GONE);
            } else {
                iconView.setVisibility(View.VISIBLE);
                iconView.setImageResource(item.iconResId);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        dismiss();
        Item item = adapter.getItem(position);
        // The value comes before the label, which is the reverse of addItem's order.
        item.listener.onSelected(item.value, item.label);
    }
}
