/*
 * ImageView subclass whose protected constructor passes a null context to ImageView.
 */
package com.nordenix.ui;

import android.widget.ImageView;

public class CustomRotateImage extends ImageView{

    protected CustomRotateImage() {
        super(null);
    }
}
