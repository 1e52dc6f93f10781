/*
 * A grid view that measures itself to the full height of its rows, for use inside a scrolling
 * parent. It can also report a finger lifted over empty grid space to a listener. Without a
 * listener, touch handling is the GridView default. With one, a release where pointToPosition
 * finds no cell goes to GridView first and then to the listener, whose answer becomes the result.
 */
package com.nordenix.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AdapterView;
import android.widget.GridView;

public class NonScrollGridView extends GridView {

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
        setFocusable(false);//解决被选择问题
    }

    private OnTouchInvalidPositionListener touchListener;

    public void setOnTouchInvalidPositionListener(OnTouchInvalidPositionListener listener) {
        touchListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean handled = true;
        if (touchListener == null) {
            handled = super.onTouchEvent(ev);
        } else {
            // While disabled, the event is not passed on; it still counts as handled if the view
            // is clickable or long-clickable.
            if (!isEnabled()) {
                if (!isClickable() && !isLongClickable()) {
                    handled = false;
                }
            } else {
                // super still sees the release so the grid can finish its own touch handling, but
                // its return value is replaced by the listener's.
                if (pointToPosition((int) ev.getX(), (int) ev.getY()) == AdapterView.INVALID_POSITION
                        && ev.getAction() == MotionEvent.ACTION_UP) {
                    // 在没有单元格的位置松手，交给监听器处理
                    super.onTouchEvent(ev);
                    handled = touchListener.onInvalidPositionTouch(ev.getActionMasked());
                } else {
                    handled = super.onTouchEvent(ev);
                }
            }
        }
        return handled;
    }

    public NonScrollGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    static public interface OnTouchInvalidPositionListener {
        /**
         * @param motionEvent 点击事件消息，请使用MotionEvent.ACTION_DOWN等对应。
         * @return 是否我处理事件，如果返回false，则会返回没有单元格被点击的状态
         */
        public boolean onInvalidPositionTouch(int motionEvent);
    }
}
