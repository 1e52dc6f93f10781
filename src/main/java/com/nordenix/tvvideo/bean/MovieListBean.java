package com.nordenix.tvvideo.bean;

import com.nordenix.BaseBean;
import com.nordenix.library.apputil.MovieInfo;

import java.util.ArrayList;
import java.util.List;

public class MovieListBean extends BaseBean {
    private List<MovieBean> movies = new ArrayList<>();

    public MovieListBean() {

    }

    /**
     * Wraps each MovieInfo in a MovieBean, in list order; movies starts empty and non-null.
     */
    public MovieListBean(List<MovieInfo> movieInfoList) {
        for (MovieInfo movieInfo : movieInfoList) {
            movies.add(new MovieBean(movieInfo));
        }
    }

    public List<MovieBean> getMovies() {
        return movies;
    }

    @Override
    public void parseJson(String result) {
    }
}
