/*
 * Shows a grid of movies and switches one frame among loading, empty and grid views. On creation
 * it shows the loading view, then builds a MovieListPresenter that reports back through the
 * MovieListView callbacks. When a MovieListBean arrives, it is kept as the current list, drawn
 * into the grid, and watched so that each later change redraws the grid. Moving the selection
 * marks the adapter's selected item, and a click opens the detail screen for the movie at that
 * position in the current list.
 */
package com.nordenix.tvvideo.ui;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.nordenix.log.zlog.ZLog;
import com.nordenix.tvvideo.R;
import com.nordenix.tvvideo.UIShow;
import com.nordenix.tvvideo.bean.MovieListBean;
import com.nordenix.tvvideo.module.movie.presenter.MovieListPresenter;
import com.nordenix.tvvideo.ui.adapter.MovieCollectionAdapter;
import com.nordenix.ui.CustomFrameLayout;

public class MovieCollectionListActivity extends BaseTvActivity implements MovieListPresenter.MovieListView {

    private GridView gv_movie;
    private CustomFrameLayout customFrameLayout;
    private MovieCollectionAdapter movieCollectionAdapter;
    public MovieListBean currentMovieListBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_movie_collection);
        initView();
        customFrameLayout.showChild(R.id.ll_loading);
        initData();
    }


    private void initView() {
        customFrameLayout = (CustomFrameLayout) findViewById(R.id.custom_framelayout);
        customFrameLayout.setList(new int[]{R.id.ll_empty, R.id.gv_movie, R.id.ll_loading});
        gv_movie = (GridView) findViewById(R.id.gv_movie);
        // The grid's own highlight is made transparent; the selected position is passed to the
        // adapter instead.
        gv_movie.setSelector(new ColorDrawable(Color.TRANSPARENT));
        // Starts with a null list; refreshGridView supplies the movies later.
        movieCollectionAdapter = new MovieCollectionAdapter(this, null);
        gv_movie.setAdapter(movieCollectionAdapter);

        gv_movie.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                ZLog.d("onItemSelected " + position);
                movieCollectionAdapter.setSelected(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        gv_movie.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the current bean's movies, the same list given to the
                // adapter, so it is only valid after setMovieListData has run.
                UIShow.showMovieDetail(MovieCollectionListActivity.this, currentMovieListBean.getMovies().get(position));
            }
        });
    }

    public void initData() {
        new MovieListPresenter(this, this).init();
    }

    @Override
    public void setMovieListData(final MovieListBean movieListBean) {
        currentMovieListBean = movieListBean;
        refreshGridView(movieListBean);
        // The listener refreshes from the same bean, so later changes to its movies redraw the
        // grid or switch to the empty view.
        movieListBean.setOnChangeListener(new MovieListBean.OnChangeListener() {
            @Override
            public void onChange() {
                refreshGridView(movieListBean);
            }
        });

    }

    public void refreshGridView(MovieListBean movieListBean) {
        // An empty movie list shows the empty view and leaves the adapter's old list in place.
        if (movieListBean.getMovies().size() > 0) {
            movieCollectionAdapter.setList(movieListBean.getMovies());
            movieCollectionAdapter.notifyDataSetChanged();
            customFrameLayout.showChild(R.id.gv_movie);

            // Each refresh takes focus and selects item 0, so a data change resets the selection
            // to the first movie.
            gv_movie.requestFocusFromTouch();
            gv_movie.setSelection(0);

        } else {
            customFrameLayout.showChild(R.id.ll_empty);
        }
    }

    @Override
    public void showEmpty() {
        customFrameLayout.showChild(R.id.ll_empty);
    }

    @Override
    public void showList() {
        customFrameLayout.showChild(R.id.gv_movie);
    }

    @Override
    public void showLoading() {
        customFrameLayout.showChild(R.id.ll_loading);
    }

}
