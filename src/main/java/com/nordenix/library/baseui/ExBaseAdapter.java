/*
 * Subclasses get the row count, the items and position-as-id from here. setList swaps in a new
 * list and tells attached views to redraw. inflate builds a row from a layout with no parent.
 */
package com.nordenix.library.baseui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * An adapter over a list that may be null (no rows); subclasses make the rows.
 */
public abstract class ExBaseAdapter<T> extends BaseAdapter {
    protected Context context;
    protected List<T> list;

    public ExBaseAdapter(Context context, List<T> list) {
        this.context = context;
        this.list = list;
    }

    public void setList(List<T> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public T getItem(int position) {
        // Unlike getCount, this assumes the list is not null and the position lies within it.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public View inflate(int layoutId) {
        return LayoutInflater.from(context).inflate(layoutId, null);
    }
}
