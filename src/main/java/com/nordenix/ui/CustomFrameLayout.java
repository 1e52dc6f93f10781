/*
 * FrameLayout that shows one child at a time, chosen by view ID. Without setList, showChild scans
 * the direct children. After setList, it scans only the listed IDs through findViewById, which can
 * also reach nested views. The view shown last is returned as the foreground view.
 */
package com.nordenix.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 自定义FrameLayout
 * 定义可切换的子布局
 */
public class CustomFrameLayout extends FrameLayout {

    private View currentView;
    private int[] childIds;

    public CustomFrameLayout(Context context) {
        super(context);
        init();
    }

    public CustomFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * 设置可切换的子布局列表，传入该列表进行直接切换
     */
    public void setList(int[] childIds) {
        this.childIds = childIds;
        // showChild takes an ID, not an index, so this hides every listed view unless one of them
        // has ID 0.
        showChild(0);
    }

    // 获取当前前台布局（被展示的那个子布局）
    public View getCurForgroundView() {
        if (currentView == null) {
            // Before any match, the first child counts as the foreground view.
            return getChildAt(0);
        }
        return currentView;
    }

    /**
     * 切换子布局
     */
    public void showChild(final int childId) {
        if (childIds == null) {
            for (int i = 0; i < getChildCount(); i++) {
                View v = getChildAt(i);

                // If no child matches, all children are hidden and currentView keeps its earlier
                // value.
                if (childId == v.getId()) {
                    currentView = v;
                    v.setVisibility(View.VISIBLE);// 要显示的布局
                } else {
                    v.setVisibility(View.GONE);// 其余布局隐藏
                }
            }
        } else {
            for(int id: childIds) {
                View v = findViewById(id);
                // Listed IDs that are not found are skipped.
                if (v != null) {
                    if (id == childId) {
                        currentView = v;
                        v.setVisibility(View.VISIBLE);// 要显示的布局
                    } else {
                        v.setVisibility(View.GONE);// 其余布局隐藏
                    }
                }
            }
        }
    }

    // 初始化
    public void init() {

    }
}
