package com.nordenix.tvvideo.module.movie.presenter;

import android.app.Activity;

import com.nordenix.library.apputil.MovieInfo;
import com.nordenix.library.sdk.YHApi;
import com.nordenix.library.utils.MMToast;
import com.nordenix.request.sdk.RequestSdkData;
import com.nordenix.request.sdk.ResponseSdk;
import com.nordenix.tvvideo.TvApplication;
import com.nordenix.tvvideo.bean.MovieListBean;

import java.util.List;

/**
 * Loads one of the box's movie lists for a MovieListView. The first load hands the view a new
 * MovieListBean; a later one replaces that bean's movies, which tells the view through its
 * OnChangeListener.
 */
public class MovieListPresenter {

    /** The list a MovieCollectionListActivity shows, read from its "type" extra. */
    public enum Type {
        NORMAL("normal"), SHARE("share");

        private final String listType;

        Type(String listType) {
            this.listType = listType;
        }
    }

    public interface MovieListView {
        void setMovieListData(MovieListBean movieListBean);

        void showEmpty();

        void showList();

        void showLoading();
    }

    private MovieListView view;
    private String listType;
    private MovieListBean movieListBean;

    public MovieListPresenter(Activity activity, MovieListView view) {
        this(view, ((Type) activity.getIntent().getSerializableExtra("type")).listType);
    }

    /**
     * @param listType the box's list: "normal", "share" or "uncovered"
     */
    public MovieListPresenter(MovieListView view, String listType) {
        this.view = view;
        this.listType = listType;
    }

    public void init() {
        view.showLoading();
        RequestSdkData data = new RequestSdkData(new RequestSdkData.Call() {
            @Override
            public Object call(YHApi api) throws Exception {
                return api.getMovieList(listType);
            }
        });
        data.setCallBack(new RequestSdkData.CallBack() {
            @Override
            public void callBack(ResponseSdk response) {
                if (!response.isOk()) {
                    view.showEmpty();
                    MMToast.showShort(response.getException().getMessage());
                    return;
                }
                setMovies(response.<List<MovieInfo>>getData());
            }
        });
        TvApplication.getRequestProxy().submit(null, data);
    }

    private void setMovies(List<MovieInfo> list) {
        if (movieListBean == null) {
            movieListBean = new MovieListBean(list);
            view.setMovieListData(movieListBean);
        } else {
            movieListBean.setMovies(new MovieListBean(list).getMovies());
        }
    }
}
