/*
 * Alert dialog with a hint text and a progress bar. bindProgressViews looks up both in the
 * dialog's root view and sets the bar's maximum to 100, so progress values read as percentages.
 */
package com.nordenix.ui;

import android.view.View;
import android.widget.TextView;

import com.nordenix.framework.R;
import com.gc.materialdesign.views.ProgressBarIndeterminateDeterminate;

public class CommonProgressBarDialog extends CommonAlertDialog {
    private ProgressBarIndeterminateDeterminate progressBar;
    private TextView hintView;

    private OnCreateView layoutListener = new OnCreateView() {
        @Override
        public void initView(View view) {
            bindProgressViews();
        }
    };

    public void bindProgressViews() {
        hintView = (TextView) findView(R.id.hint_txt);
        progressBar = (ProgressBarIndeterminateDeterminate) findView(R.id.progressBar);
        progressBar.setMax(100);
    }
}
