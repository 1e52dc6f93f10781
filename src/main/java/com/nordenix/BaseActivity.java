package com.nordenix;

import android.app.Activity;

/**
 * Base of the app's screens: the one in front is Framework.getActivity().
 */
public class BaseActivity extends Activity {
    @Override
    protected void onResume() {
        super.onResume();
        Framework.currentActivity = this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (Framework.currentActivity == this) {
            Framework.currentActivity = null;
        }
    }
}
