/*
 * Lists the box's movie download tasks and keeps them current while the screen is visible.
 * onResume posts a runnable that requests the task list through the SDK and re-posts itself every
 * three seconds; onPause removes it. Each reply is merged into a single list of beans that the
 * adapter shares, so updated rows redraw on notifyDataSetChanged. A CustomFrameLayout switches
 * between the loading, empty and list panels. Each row renders state and progress through
 * stateText and SourceItemHolder.
 */
package com.nordenix.tvvideo.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.nordenix.BaseListAdapter;
import com.nordenix.ItemView;
import com.nordenix.library.apputil.TaskInfo;
import com.nordenix.library.sdk.YHApi;
import com.nordenix.library.utils.MMToast;
import com.nordenix.request.sdk.RequestSdkData;
import com.nordenix.request.sdk.ResponseSdk;
import com.nordenix.tvvideo.R;
import com.nordenix.tvvideo.TvApplication;
import com.nordenix.tvvideo.bean.DownloadTaskBean;
import com.nordenix.tvvideo.bean.MovieDownloadBean;
import com.nordenix.tvvideo.bean.MovieDownloadListBean;
import com.nordenix.ui.CustomFrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The box's movie download tasks: name, source, state and progress, read again every few seconds
 * while the screen is shown.
 */
public class MovieSourceActivity extends BaseTvActivity {

    /**
     * Period between two task list requests while the screen is shown.
     */
    private static final long REFRESH_MS = 3000;

    private CustomFrameLayout customFrameLayout;
    private SourceAdapter adapter;
    /**
     * The same list object is handed to the adapter, so a change here shows after
     * notifyDataSetChanged.
     */
    private List<MovieDownloadBean> sources = new ArrayList<>();
    private Handler handler = new Handler(Looper.getMainLooper());
    private Runnable refresh = new Runnable() {
        @Override
        public void run() {
            requestSources();
            // Re-posts itself without waiting for the reply, so one request leaves every three
            // seconds.
            handler.postDelayed(this, REFRESH_MS);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_movie_source);
        customFrameLayout = (CustomFrameLayout) findViewById(R.id.custom_framelayout);
        customFrameLayout.setList(new int[]{R.id.ll_empty, R.id.lv_source, R.id.ll_loading});
        adapter = new SourceAdapter(this, sources);
        ((ListView) findViewById(R.id.lv_source)).setAdapter(adapter);
        // Loading shows until the first reply picks the empty or list panel.
        customFrameLayout.showChild(R.id.ll_loading);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Posting at once gives a resumed screen a fresh list immediately, not three seconds
        // later.
        handler.post(refresh);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the cycle while the screen is hidden; onResume starts it again.
        handler.removeCallbacks(refresh);
    }

    private void requestSources() {
        RequestSdkData data = new RequestSdkData(new RequestSdkData.Call() {
            @Override
            public Object call(YHApi api) throws Exception {
                return api.getMovieTaskList();
            }
        });
        data.setCallBack(new RequestSdkData.CallBack() {
            @Override
            public void callBack(ResponseSdk response) {
                if (!response.isOk()) {
                    // A failure shows the empty panel and the message; the next tick tries again.
                    customFrameLayout.showChild(R.id.ll_empty);
                    MMToast.showShort(response.getException().getMessage());
                    return;
                }
                setSources(new MovieDownloadListBean(response.<List<TaskInfo>>getData()));
            }
        });
        TvApplication.getRequestProxy().submit(null, data);
    }

    /** Updates the shown tasks by id; new tasks join the list. */
    private void setSources(MovieDownloadListBean listBean) {
        // For each task in the reply, it searches the shown list for a matching id. A task with no
        // match is appended, and a matched task has only its state, progress and speed copied. For
        // example, with shown [id 1 at 50%] and a reply of [id 1 at 60%, id 2 at 0%], the first
        // row becomes 60% and a second row is added. No shown task is ever removed.
        for (MovieDownloadBean bean : listBean.getMovies()) {
            MovieDownloadBean shown = null;
            for (MovieDownloadBean source : sources) {
                // There is no break, so if ids repeat, the last match is the one updated.
                if (source.getId() == bean.getId()) {
                    shown = source;
                }
            }
            if (shown == null) {
                sources.add(bean);
            } else {
                shown.setDownload_state(bean.getDownload_state());
                shown.setProgress(bean.getProgress());
                shown.setSpeed(bean.getSpeed());
            }
        }
        adapter.notifyDataSetChanged();
        // The panel is chosen from the merged list, not from the reply alone.
        customFrameLayout.showChild(sources.isEmpty() ? R.id.ll_empty : R.id.lv_source);
    }

    /**
     * The checks run in order and the first match wins, so a state that is both failed and paused
     * reads as failed; a state that matches none reads as waiting.
     */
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

        /**
         * The layout must be set before findView can look up the row's text views.
         */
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
            // A progress of 42 shows as "42%".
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
                // A recycled row's tag is expected to be its SourceItemHolder, so the holder is
                // reused and only rebound.
                holder = (SourceItemHolder) convertView.getTag();
            }
            holder.bind(getItem(position));
            return convertView;
        }
    }
}
