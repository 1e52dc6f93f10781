package com.nordenix.tvvideo.ui;

import com.nordenix.BaseActivity;

/**
 * Base of the TV screens.
 */
public class BaseTvActivity extends BaseActivity {
}
