/*
 * Holds the movies shown in a list, built from MovieInfo records or replaced later through
 * setMovies. It calls one optional listener each time the whole list is replaced.
 */
package com.nordenix.tvvideo.bean;

import com.nordenix.BaseBean;
import com.nordenix.library.apputil.MovieInfo;

import java.util.ArrayList;
import java.util.List;

public class MovieListBean extends BaseBean {
    public interface OnChangeListener {
        void onChange();
    }

    /**
     * getMovies returns this same list, so edits made through it do not reach the listener; only
     * setMovies calls it.
     */
    private List<MovieBean> movies = new ArrayList<>();
    private OnChangeListener onChangeListener;

    public MovieListBean() {

    }

    public MovieListBean(List<MovieInfo> movieInfoList) {
        for (MovieInfo movieInfo : movieInfoList) {
            movies.add(new MovieBean(movieInfo));
        }
    }

    public List<MovieBean> getMovies() {
        return movies;
    }

    /** Replaces the movies and tells the listener. */
    public void setMovies(List<MovieBean> movies) {
        this.movies = movies;
        if (onChangeListener != null) {
            onChangeListener.onChange();
        }
    }

    public void setOnChangeListener(OnChangeListener onChangeListener) {
        this.onChangeListener = onChangeListener;
    }

    @Override
    public void parseJson(String result) {
    }
}
