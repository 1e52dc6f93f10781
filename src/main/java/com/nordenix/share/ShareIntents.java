/*
 * Describes one share destination with a label and icon for display, plus an intent that is bound
 * to a given package and activity class when fetched, so launching it opens that exact activity.
 */
package com.nordenix.share;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;

public class ShareIntents {

    public static class ShareTarget {
        private String label;
        private Drawable icon;
        private Intent intent;
        private String packageName;
        private String className;

        public ShareTarget(String label, Drawable icon, Intent intent, String packageName, String className) {
            this.label = label;
            this.icon = icon;
            this.intent = intent;
            this.packageName = packageName;
            this.className = className;
        }

        public String getLabel() {
            return label;
        }

        public Drawable getIcon() {
            return icon;
        }

        public Intent getIntent() {
            // This sets the component on the stored Intent object itself, so every call changes
            // the same instance that earlier callers already hold.
            intent.setComponent(new ComponentName(packageName, className));
            return intent;
        }

        public void launch(Context context) {
            context.startActivity(getIntent());
        }
    }
}
