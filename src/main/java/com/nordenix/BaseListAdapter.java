/*
 * An ExBaseAdapter under the app's own name; subclasses still make every row themselves.
 */
package com.nordenix;

import android.content.Context;

import com.nordenix.library.baseui.ExBaseAdapter;

import java.util.List;

public abstract class BaseListAdapter<T> extends ExBaseAdapter<T> {
    public BaseListAdapter(Context context, List<T> list) {
        super(context, list);
    }
}
