/*
 * A frame layout whose measured height is capped by a maxHeight attribute read in the constructor.
 * onMeasure keeps the parent's width spec and height mode and only lowers the height size when it
 * exceeds the cap.
 */
package com.nordenix.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.nordenix.framework.R;

public class MaxHeightFrameLayout extends FrameLayout {

    private float maxHeight = 0;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int measureSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int measureSpecSize = MeasureSpec.getSize(heightMeasureSpec);

        // All three modes are clamped the same way: an AT_MOST 900 spec with maxHeight 600 becomes
        // AT_MOST 600, while 400 is left alone. maxHeight is truncated to int, so 600.7 caps at
        // 600.
        if (measureSpecMode == MeasureSpec.EXACTLY) {
            if (!(measureSpecSize <= maxHeight)) {
                measureSpecSize = (int) maxHeight;
            }
        }

        if (measureSpecMode == MeasureSpec.UNSPECIFIED) {
            if (!(measureSpecSize <= maxHeight)) {
                measureSpecSize = (int) maxHeight;
            }

        }

        if (measureSpecMode == MeasureSpec.AT_MOST) {
            if (!(measureSpecSize <= maxHeight)) {
                measureSpecSize = (int) maxHeight;
            }
        }

        int heightSpec = MeasureSpec.makeMeasureSpec(measureSpecSize, measureSpecMode);
        super.onMeasure(widthMeasureSpec, heightSpec);
    }

    public MaxHeightFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightFrameLayout);
        // The dimension is converted to pixels. Without the attribute, maxHeight keeps its initial
        // 0, so any positive height size is then cut to 0.
        maxHeight = a.getDimension(R.styleable.MaxHeightFrameLayout_maxHeight, maxHeight);
        a.recycle();
    }
}
