package com.nordenix.ui;

import android.widget.FrameLayout;

public class MaxHeightFrameLayout extends FrameLayout {

    private float maxHeight = 0;

    /**
     * Any height above maxHeight is cut down to maxHeight, and the spec mode is kept. For example,
     * AT_MOST 800 with maxHeight 500 becomes AT_MOST 500. Sizes at or below the cap pass through
     * unchanged.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int measureSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int measureSpecSize = MeasureSpec.getSize(heightMeasureSpec);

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

    protected MaxHeightFrameLayout() {
        super(null);
    }
}
