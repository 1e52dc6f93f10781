/*
 * A holder must call setLayout before createView or findView, since both read the view that call
 * inflates. The view's tag points back to the holder, so code holding only the view can find it
 * again. dispatchEvent forwards each event to the single listener and drops it when none is set.
 */
package com.nordenix;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

/**
 * A view built from a layout, tagged with this holder, that reports its events to one listener.
 */
public class ItemView {
    public interface OnItemEventListener {
        void onEvent(String tag, Object data);
    }

    private Context context;
    private View view;
    private OnItemEventListener eventListener;

    public ItemView(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void setLayout(int layoutId) {
        // With a null parent, the layout's root gets no parent layout params, and the view is not
        // attached anywhere.
        view = LayoutInflater.from(context).inflate(layoutId, null);
        view.setTag(this);
    }

    public View createView() {
        return view;
    }

    public View findView(int id) {
        return view.findViewById(id);
    }

    public void setEventListener(OnItemEventListener eventListener) {
        this.eventListener = eventListener;
    }

    public void dispatchEvent(String tag, Object data) {
        if (eventListener != null) {
            eventListener.onEvent(tag, data);
        }
    }
}
