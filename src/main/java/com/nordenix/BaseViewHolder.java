package com.nordenix;

import android.content.Context;
import android.view.View;

/**
 * ItemView under the names a list row uses.
 */
public class BaseViewHolder extends ItemView {
    public BaseViewHolder(Context context) {
        super(context);
    }

    public View getItemView() {
        return createView();
    }

    public View findChild(int id) {
        return findView(id);
    }
}
