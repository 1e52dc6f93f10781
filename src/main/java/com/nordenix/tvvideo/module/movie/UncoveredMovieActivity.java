package com.nordenix.tvvideo.module.movie;

import com.nordenix.tvvideo.module.movie.presenter.MovieListPresenter;
import com.nordenix.tvvideo.ui.MovieCollectionListActivity;

/**
 * The movies the box has no cover for, in the movie collection's grid.
 */
public class UncoveredMovieActivity extends MovieCollectionListActivity {

    @Override
    public void initData() {
        new MovieListPresenter(this, "uncovered").init();
    }
}
