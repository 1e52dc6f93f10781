package com.nordenix.tvvideo.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.nordenix.BaseListAdapter;
import com.nordenix.Framework;
import com.nordenix.ItemView;
import com.nordenix.library.apputil.TaskInfo;
import com.nordenix.library.utils.MMToast;
import com.nordenix.request.ThreadPool;
import com.nordenix.request.sdk.Sdk;
import com.nordenix.tvvideo.R;
import com.nordenix.tvvideo.bean.DownloadTaskBean;
import com.nordenix.tvvideo.bean.MovieDownloadBean;
import com.nordenix.tvvideo.bean.MovieDownloadListBean;
import com.nordenix.ui.CustomFrameLayout;

import java.util.List;

/**
 * The box's movie download tasks: name, source, state and progress.
 */
public class MovieSourceActivity extends BaseTvActivity {

    private CustomFrameLayout customFrameLayout;
    private SourceAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_movie_source);
        customFrameLayout = (CustomFrameLayout) findViewById(R.id.custom_framelayout);
        customFrameLayout.setList(new int[]{R.id.ll_empty, R.id.lv_source, R.id.ll_loading});
        adapter = new SourceAdapter(this, null);
        ((ListView) findViewById(R.id.lv_source)).setAdapter(adapter);
        customFrameLayout.showChild(R.id.ll_loading);
        ThreadPool.create(new Runnable() {
            @Override
            public void run() {
                try {
                    final List<TaskInfo> list = Sdk.getApi().getMovieTaskList();
                    Framework.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setSources(new MovieDownloadListBean(list));
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    Framework.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            customFrameLayout.showChild(R.id.ll_empty);
                        }
                    });
                    MMToast.showShort(e.getMessage());
                }
            }
        });
    }

    private void setSources(MovieDownloadListBean listBean) {
        adapter.setList(listBean.getMovies());
        customFrameLayout.showChild(listBean.getMovies().isEmpty() ? R.id.ll_empty : R.id.lv_source);
    }

    static int stateText(int state) {
        if (DownloadTaskBean.isTaskFailed(state)) {
            return R.string.movies_state_failed;
        } else if (DownloadTaskBean.isTaskPause(state)) {
            return R.string.movies_state_paused;
        } else if (DownloadTaskBean.isTaskFinished(state)) {
            return R.string.movies_state_finished;
        } else if (DownloadTaskBean.isTaskDownloading(state)) {
            return R.string.movies_state_downloading;
        }
        return R.string.movies_state_waiting;
    }

    static class SourceItemHolder extends ItemView {
        private TextView nameView;
        private TextView sourceView;
        private TextView stateView;
        private TextView progressView;

        SourceItemHolder(Context context) {
            super(context);
            setLayout(R.layout.item_movie_source);
            nameView = (TextView) findView(R.id.tv_name);
            sourceView = (TextView) findView(R.id.tv_source);
            stateView = (TextView) findView(R.id.tv_state);
            progressView = (TextView) findView(R.id.tv_progress);
        }

        void bind(MovieDownloadBean bean) {
            nameView.setText(bean.getName());
            sourceView.setText(bean.getSrc_url());
            stateView.setText(stateText(bean.getDownload_state()));
            progressView.setText(bean.getProgress() + "%");
        }
    }

    static class SourceAdapter extends BaseListAdapter<MovieDownloadBean> {

        SourceAdapter(Context context, List<MovieDownloadBean> list) {
            super(context, list);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SourceItemHolder holder;
            if (convertView == null) {
                holder = new SourceItemHolder(context);
                convertView = holder.createView();
            } else {
                holder = (SourceItemHolder) convertView.getTag();
            }
            holder.bind(getItem(position));
            return convertView;
        }
    }
}
