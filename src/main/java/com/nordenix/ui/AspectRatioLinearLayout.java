/*
 * A LinearLayout that fixes one side from the other by a ratio read from XML attributes. onMeasure
 * takes the driving side from the parent's spec. It then forces the other side to an exact size of
 * that side times the ratio, plus a fixed padding.
 */
package com.nordenix.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.nordenix.framework.R;

// 自定义LinearLayout，保持长宽比
public class AspectRatioLinearLayout extends LinearLayout {
    private float heightPadding,
            widthPadding,//总补充边
            heightRatio,
            widthRatio;//长宽比

    private boolean widthDriven;//true:根据宽度自己算高度；false：根据高度自己算宽度

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int myWidth = getDefaultSize(0, widthMeasureSpec);
        int myHeight = getDefaultSize(0, heightMeasureSpec);
        // This is set first so that getMeasuredWidth and getMeasuredHeight below hold the spec
        // sizes. getDefaultSize gives 0 for an UNSPECIFIED spec, which leaves the derived side
        // equal to just the padding.
        setMeasuredDimension(myWidth, myHeight);
        if (widthDriven) {
            // Example: width 320, widthRatio 16, heightRatio 9 and heightPadding 10 give 320 * 9 /
            // 16 + 10 = 190 px, as an exact spec. Any fraction is truncated.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (getMeasuredWidth() * heightRatio / widthRatio + heightPadding), MeasureSpec.EXACTLY);
        } else {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec((int) (getMeasuredHeight() * widthRatio / heightRatio + widthPadding), MeasureSpec.EXACTLY);
        }
        // The driving spec goes through unchanged, so the parent's limit on that side still
        // applies.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Without attributes the ratio is 1:1, with no padding, and the width drives the height.
     */
    public AspectRatioLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AspectRatioLinearLayout);
        widthRatio = a.getFloat(R.styleable.AspectRatioLinearLayout_widthRatio, 1);
        heightRatio = a.getFloat(R.styleable.AspectRatioLinearLayout_heightRatio, 1);
        widthPadding = a.getDimension(R.styleable.AspectRatioLinearLayout_widthPadding, 0);
        heightPadding = a.getDimension(R.styleable.AspectRatioLinearLayout_heightPadding, 0);
        widthDriven = a.getBoolean(R.styleable.AspectRatioLinearLayout_widthDriven, true);
        a.recycle();
    }
}
