/*
 * A ViewPager that neither intercepts nor consumes touch events, so swiping never changes the page
 * and touches still reach the child pages.
 */
package com.nordenix.ui;

import android.support.v4.view.ViewPager;
import android.view.MotionEvent;

public class NoScrollViewPager extends ViewPager {
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        return false;
    }

    protected NoScrollViewPager() {
        super(null);
    }
}
