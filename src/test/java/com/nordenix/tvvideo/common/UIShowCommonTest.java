package com.nordenix.tvvideo.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.nordenix.BaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UIShowCommonTest {

    private static void showError(int keyCode) {
        UIShowCommon.showErrorDialog(keyCode, "Error " + keyCode, "text", true, "OK", null, null, null);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void anErrorDialogShowsOncePerKeyAndActivity() {
        Robolectric.buildActivity(BaseActivity.class).setup();
        showError(701);
        showError(701);
        showError(702);
        assertEquals(2, ShadowDialog.getShownDialogs().size());

        Robolectric.buildActivity(BaseActivity.class).setup();
        showError(701);
        assertEquals(3, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void anotherAppsPlayerPlaysWhenThereIsOne() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(activity.getApplication()).checkActivities(true);
        UIShowCommon.playVideoByOtherPlayer(activity, "a.mkv", "http://127.0.0.1:1/a.mkv");
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("暂无支持播放的外部播放器", ShadowToast.getTextOfLatestToast());

        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse("http://127.0.0.1:1/a.mkv"), "video/mkv");
        ResolveInfo player = new ResolveInfo();
        player.activityInfo = new ActivityInfo();
        player.activityInfo.packageName = "other.player";
        player.activityInfo.name = "other.player.Play";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(view, player);
        UIShowCommon.playVideoByOtherPlayer(activity, "a.mkv", "http://127.0.0.1:1/a.mkv");
        assertEquals("video/mkv", shadowOf(activity).getNextStartedActivity().getType());
    }
}
