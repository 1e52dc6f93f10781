/*
 * Base DialogFragment whose subclasses give a layout and an initView callback through setContent
 * before onCreateView runs. onCreateView inflates that layout, keeps it for findView and calls
 * initView. Subclasses usually set gravity, animation and size ratio in initView. onResume then
 * reads those settings and writes the window's animation, width, height, gravity and dim amount.
 * Setters called after onResume take effect only on the next resume.
 */
package com.nordenix.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.nordenix.framework.R;

public class BaseDialogFragmentPanel extends DialogFragment implements DialogInterface.OnCancelListener, DialogInterface.OnDismissListener {
    public interface OnCreateView {
        public void initView(View view);
    }
    private int layoutId;
    private View rootView;//根布局
    private OnCreateView createViewListener;

    /**
     * -1 marks that the theme's dim amount is kept; any other value is written to the window.
     */
    public float dimAmount = -1.0f;

    private int dialogWidth;
    private int dialogHeight;
    private int gravity;
    private int windowAnimation;
    /**
     * These are fractions of the screen size; see setSizeRatio for what 0 and -2 mean.
     */
    private double widthRatio;
    private double heightRatio;
    private Dialog dialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // layoutId is 0 unless setContent ran first.
        rootView = inflater.inflate(layoutId, container);
        if (createViewListener != null) {
            createViewListener.initView(rootView);
        }
        return rootView;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The dialog is kept so onResume can reach its window; the R.style.Dialog theme is applied
        // here.
        dialog = new Dialog(getActivity(), R.style.Dialog);
        return dialog;
    }

    public void setContent(int contentLayoutId, OnCreateView onCreateViewListener) {
        layoutId = contentLayoutId;
        createViewListener = onCreateViewListener;
    }

    @Override
    public void onResume() {
        super.onResume();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // 0 means unset and picks the up-in, down-out animation. Any other value, including -1, is
        // passed to the window as it is.
        window.setWindowAnimations(windowAnimation == 0 ? R.style.AnimUpInDownOut : windowAnimation);

        // 默认宽85%
        double widthRatioTmp = (widthRatio == 0) ? 0.85 : widthRatio;
        // Example: a 1920 px wide screen with no ratio set gives (int)(1920 * 0.85) = 1632 px.
        applyWidth(widthRatioTmp);
        lp.width = dialogWidth;
        if (heightRatio > 0) {
            applyHeight(heightRatio);
            lp.height = dialogHeight;
        } else if (heightRatio == -2) {
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        // Gravity 0 leaves the window's own gravity in place.
        if (gravity != 0) {
            lp.gravity = gravity;
        }
        if(dimAmount != -1.0f){
            lp.dimAmount = dimAmount;
        }
        window.setAttributes(lp);
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public void setWindowAnimation(int windowAnimation) {
        this.windowAnimation = windowAnimation;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
    }

    /**
     * 设置 Dialog 尺寸系数
     *
     * @param width  宽度系数（占屏幕宽度比例），为 0 时取默认值
     * @param height 大于 0 时为高度系数（占屏幕高度比例），-2 为铺满，其余为自适应
     */
    public void setSizeRatio(double width, double height) {
        this.widthRatio = width;
        this.heightRatio = height;
    }

    private void applyWidth(double widthRatio) {
        DisplayMetrics metrics = getScreenMetrics();
        dialogWidth = (int) (metrics.widthPixels * widthRatio);
    }

    private void applyHeight(double heightRatio) {
        DisplayMetrics metrics = getScreenMetrics();
        dialogHeight = (int) (metrics.heightPixels * heightRatio);
    }

    /**
     * Reads the activity's default display, so the fragment must be attached to an activity.
     */
    private DisplayMetrics getScreenMetrics() {
        WindowManager wm = getActivity().getWindow().getWindowManager();
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        return metrics;
    }

    /**
     * Works only after onCreateView has set rootView.
     */
    public View findView(int id) {
        return rootView.findViewById(id);
    }
}
