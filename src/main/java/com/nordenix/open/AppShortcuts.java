/*
 * Holds one launchable app entry, with its icon, label and intent, and starts it by pointing the
 * intent at the stored package and class.
 */
package com.nordenix.open;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;

public class AppShortcuts {
    public static class AppShortcut {
        private Drawable icon;
        private String label;
        private Intent intent;
        private String packageName;
        private String className;

        public AppShortcut(Drawable icon, String label, Intent intent, String packageName, String className) {
            this.icon = icon;
            this.label = label;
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

        public Intent buildIntent() {
            // Sets the component on the stored Intent itself, so every call returns the same
            // object, with any earlier component replaced.
            intent.setComponent(new ComponentName(packageName, className));
            return intent;
        }

        public void launch(Context activity) {
            activity.startActivity(buildIntent());
        }
    }
}
