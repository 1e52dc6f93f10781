package com.nordenix.ui;

import android.view.MotionEvent;
import android.widget.ImageView;

import com.nordenix.log.AppLog;

/**
 * 自定义ImageView
 * 该View是按钮，按下和正常状式有色差变化
 */
public class CustomImageButton extends ImageView {


    private int normalImageRes;
    private int pressedImageRes;
    private int enabledImageRes;
    /**
     * -1 means no selected image; setSelected then does nothing.
     */
    private int selectedImageRes; // 有这个属性就变成开关
    public boolean selected; // 当前是否选中，选中时不响应触摸

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (enabled) {
            // Enabled falls back to the normal image when enabledImageRes is -1. Disabled always
            // shows the normal image.
            setImageResource(enabledImageRes == -1 ? normalImageRes : enabledImageRes);
        } else {
            setImageResource(normalImageRes);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While selected, touches are not handled, so no click fires.
        if (selected) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A pressedImageRes of -1 keeps the normal image on press.
                setImageResource(pressedImageRes == -1 ? normalImageRes : pressedImageRes);
                AppLog.log(" ACTION_DOWN");
                break;
            case MotionEvent.ACTION_UP:
                AppLog.log(" ACTION_UP");
                setImageResource(normalImageRes);
                break;
            case MotionEvent.ACTION_CANCEL:
                AppLog.log(" ACTION_CANCEL");
                setImageResource(normalImageRes);
                break;
        }
        // super still runs, so clicks fire after the image swap.
        return super.onTouchEvent(event);
    }

    @Override
    public void setSelected(boolean selected) {
        // super.setSelected is never called, so the view's own selected state is left as it was.
        if (selectedImageRes != -1) {
            this.selected = selected;
            if (selected) {
                setImageResource(selectedImageRes);
            } else {
                setImageResource(normalImageRes);
            }

        }
    }

    protected CustomImageButton() {
        super(null);
    }
}
