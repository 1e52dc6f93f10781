/*
 * Shows a centred dialog that lists file sources and starts the player on the one picked.
 * setSources stores the context and the list. initView, which the base class calls from
 * onCreateView, hands both to a SourceAdapter, so setSources must come before the dialog is shown.
 * Each row is a SourceItemHolder view that shows the file name. A row click asks the SDK for a
 * play URL for that file's id and opens the player activity with it.
 */
package com.nordenix.tvvideo.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nordenix.BaseListAdapter;
import com.nordenix.ItemView;
import com.nordenix.library.sdk.YHSdkException;
import com.nordenix.library.utils.MMToast;
import com.nordenix.request.sdk.NotInitYHApiException;
import com.nordenix.request.sdk.Sdk;
import com.nordenix.tvvideo.R;
import com.nordenix.tvvideo.bean.DownloadFileBean;
import com.nordenix.ui.BaseDialogFragmentPanel;
import com.nordenix.video.GiraffeTVPlayerActivity;

import java.util.List;

public class MovieSourceChooser extends BaseDialogFragmentPanel implements BaseDialogFragmentPanel.OnCreateView {
    private Context context;
    private List<DownloadFileBean> sources;

    /**
     * The context the rows are made with and the files they list; call it before show.
     */
    public void setSources(Context context, List<DownloadFileBean> sources) {
        this.context = context;
        this.sources = sources;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // setContent must run before super.onCreateView, which inflates the stored layout id and
        // then calls initView on this object.
        setContent(R.layout.dialog_source_chooser, this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private ListView sourceList;
    private SourceAdapter adapter;
    @Override
    public void initView(View view) {
        // -1 is non-zero, so the base class's onResume passes it on instead of using its default
        // animation. No size ratio is set, so the width is 85% of the screen and the height wraps.
        setWindowAnimation(-1);
        setGravity(Gravity.CENTER);
        sourceList = (ListView) findView(R.id.list);
        sourceList.setDividerHeight(0);
        // Both values come from setSources, so that call must come before the view is created.
        adapter = new SourceAdapter(context, sources);
        sourceList.setAdapter(adapter);
    }


    class SourceItemHolder extends ItemView {

        private Context context;

        public SourceItemHolder(Context context) {
            super(context);
            this.context = context;
            setLayout(R.layout.item_download_source_choose);
            iconView = (ImageView) findView(R.id.icon_img);
            nameView = (TextView) findView(R.id.app_name_txt);
        }

        private ImageView iconView;
        private TextView nameView;

        public void bind(DownloadFileBean bean) {
            nameView.setText(bean.getName());
        }

    }
    class SourceAdapter extends BaseListAdapter<DownloadFileBean> {

        public SourceAdapter(Context context, List<DownloadFileBean> list) {
            super(context, list);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SourceItemHolder holder;
            if (convertView == null) {
                // Rows are built with the dialog's stored context, not the parent's context.
                holder = new SourceItemHolder(MovieSourceChooser.this.context);
                convertView = holder.createView();
                // The holder rides on the row view, so a recycled row skips the layout lookup and
                // is only rebound.
                convertView.setTag(holder);
            } else {
                holder = (SourceItemHolder) convertView.getTag();
            }
            final DownloadFileBean item = getItem(position);
            holder.bind(item);
            // The listener is set again on every call, so a recycled row plays the item now at its
            // position, not the one it first showed.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both SDK failures are toasted, and the player is not started.
                    try {
                        String playUrl = Sdk.getApi().getFidDownloadUrl(item.getId(), false, 0);
                        // Nothing here dismisses the dialog, so it stays open after the player
                        // starts.
                        GiraffeTVPlayerActivity.play(MovieSourceChooser.this.getActivity(), playUrl);
                    } catch (YHSdkException e) {
                        e.printStackTrace();
                        MMToast.showShort("播放失败，" + e.getMessage());
                    } catch (NotInitYHApiException e) {
                        e.printStackTrace();
                        MMToast.showShort("播放失败，Api未初始化");
                    }
                }
            });
            return convertView;
        }
    }
}
