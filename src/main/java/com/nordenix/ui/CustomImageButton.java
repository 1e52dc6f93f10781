/*
 * ImageView used as a button that swaps images by state. It shows a pressed image while touched
 * and an enabled image when enabled. When a selected image is given, it also has a toggle state.
 * On release or cancel, touch handling restores the normal image and then lets ImageView handle
 * the event as usual, so clicks still reach listeners.
 */
package com.nordenix.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.nordenix.framework.R;
import com.nordenix.log.AppLog;

/**
 * 自定义ImageView
 * 该View是按钮，按下和正常状式有色差变化
 */
public class CustomImageButton extends ImageView {


    private int normalImageRes;
    private int pressedImageRes;
    private int enabledImageRes;
    private int selectedImageRes; // 有这个属性就变成开关
    /**
     * While this is true, onTouchEvent returns false at once, so the view ignores touches and
     * shows no pressed image.
     */
    public boolean selected; // 当前是否选中，选中时不响应触摸

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (enabled) {
            // -1 means no enabled image was given, so the normal one is shown instead.
            setImageResource(enabledImageRes == -1 ? normalImageRes : enabledImageRes);
        } else {
            setImageResource(normalImageRes);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (selected) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                setImageResource(pressedImageRes == -1 ? normalImageRes : pressedImageRes);
                AppLog.log(" ACTION_DOWN");
                break;
            case MotionEvent.ACTION_UP:
                AppLog.log(" ACTION_UP");
                // Release shows the normal image even when the view is enabled and has an enabled
                // image.
                setImageResource(normalImageRes);
                break;
            case MotionEvent.ACTION_CANCEL:
                AppLog.log(" ACTION_CANCEL");
                setImageResource(normalImageRes);
                break;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void setSelected(boolean selected) {
        // Without a selected image the call is ignored. super.setSelected is not called either, so
        // the view's own selected state does not change.
        if (selectedImageRes != -1) {
            this.selected = selected;
            if (selected) {
                setImageResource(selectedImageRes);
            } else {
                setImageResource(normalImageRes);
            }

        }
    }

    /**
     * Images left out of the attributes are -1 (none), the normal one 0; it is shown at once.
     */
    public CustomImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomImageButton);
        normalImageRes = a.getResourceId(R.styleable.CustomImageButton_normalImage, 0);
        pressedImageRes = a.getResourceId(R.styleable.CustomImageButton_pressedImage, -1);
        enabledImageRes = a.getResourceId(R.styleable.CustomImageButton_enabledImage, -1);
        selectedImageRes = a.getResourceId(R.styleable.CustomImageButton_selectedImage, -1);
        a.recycle();
        setImageResource(normalImageRes);
    }
}
