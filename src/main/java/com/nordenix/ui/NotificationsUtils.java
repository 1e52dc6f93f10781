/*
 * Holds NotifyParam, a plain set of public fields describing one notification: id, icons, texts,
 * time, sound, vibration and auto-cancel. The icon fields start at -1 and the texts start empty.
 */
package com.nordenix.ui;

import android.net.Uri;

public class NotificationsUtils {

    static public class NotifyParam {
        public int notifyId = 0;        //通知ID
        public int smallIconRes = -1;   //通知小图标
        public int largeIconRes = -1;   //通知大图标
        public String title = "";
        public String content = "";
        public String ticker = "";
        public long when = 0;           //时间
        public boolean autoCancel = false;       //自动取消
        public Uri sound = null;            //声音
        public boolean vibrate = false;
        public long[] vibratePattern = null;
    }

}
