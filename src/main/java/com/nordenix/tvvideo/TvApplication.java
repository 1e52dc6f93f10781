package com.nordenix.tvvideo;

import android.app.Application;

import com.nordenix.Framework;

public class TvApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        Framework.init(this);
    }
}
