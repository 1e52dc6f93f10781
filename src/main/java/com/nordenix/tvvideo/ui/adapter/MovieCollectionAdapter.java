/*
 * Fills the movie grid's cells with each movie's name and marks one chosen cell as selected;
 * getView creates or reuses a cell holder and binds it to the movie at that position.
 */
package com.nordenix.tvvideo.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nordenix.BaseListAdapter;
import com.nordenix.ItemView;
import com.nordenix.tvvideo.R;
import com.nordenix.tvvideo.bean.MovieBean;

import java.util.List;

/**
 * The movie grid's cells: a cover placeholder and the name; the selected cell is highlighted.
 */
public class MovieCollectionAdapter extends BaseListAdapter<MovieBean> {

    /**
     * -1 matches no cell, so no cell is marked until setSelected runs.
     */
    private int selected = -1;

    public MovieCollectionAdapter(Context context, List<MovieBean> list) {
        super(context, list);
    }

    public void setSelected(int position) {
        selected = position;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MovieItemHolder holder;
        if (convertView == null) {
            holder = new MovieItemHolder(context);
            convertView = holder.createView();
        } else {
            // A reused cell is expected to carry its MovieItemHolder as its tag.
            holder = (MovieItemHolder) convertView.getTag();
        }
        holder.bind(getItem(position), position == selected);
        return convertView;
    }

    static class MovieItemHolder extends ItemView {
        private View itemView;
        private TextView nameView;

        MovieItemHolder(Context context) {
            super(context);
            setLayout(R.layout.item_movie);
            // The cell's root view is kept so that bind can set its selected state without looking
            // it up again.
            itemView = createView();
            nameView = (TextView) findView(R.id.tv_movie_name);
        }

        void bind(MovieBean bean, boolean selected) {
            nameView.setText(bean.getName());
            // Sets the view's selected state rather than a colour, so how a selected cell looks is
            // left to the item_movie layout.
            itemView.setSelected(selected);
        }
    }
}
