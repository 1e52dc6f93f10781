/*
 * Tests the shared error dialog and the external-player helpers inside Robolectric activities. The
 * first test shows dialogs under key codes and checks that each key appears once per activity, as
 * well as the layout and the button callback. The second test checks the toasts shown when no
 * other app can play a video and when the api is missing, then registers a player app and expects
 * a view intent with the video type.
 */
package com.nordenix.tvvideo.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nordenix.BaseActivity;
import com.nordenix.framework.R;
import com.nordenix.library.apputil.TaskInfo;
import com.nordenix.library.sdk.YHApi;
import com.nordenix.request.sdk.Sdk;
import com.nordenix.tvvideo.UIShow;
import com.nordenix.tvvideo.bean.DownloadFileBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UIShowCommonTest {

    /**
     * Each click on a dialog button is recorded with the dialog's key code, so the test can see
     * whose callback ran.
     */
    private final List<String> clicked = new ArrayList<>();

    /**
     * Shows a dialog with body "text" and one "OK" button, then idles the main looper so it is on
     * screen before the next step.
     */
    private void showError(int keyCode, String title) {
        UIShowCommon.showErrorDialog(keyCode, title, "text", true, "OK", v -> clicked.add("OK " + keyCode), null, null);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void anErrorDialogShowsOncePerKeyAndActivity() {
        // showErrorDialog is given no activity, so the dialogs go onto this newly built one.
        Robolectric.buildActivity(BaseActivity.class).setup();
        showError(701, "Error");
        showError(701, "Error");
        showError(702, "");
        // The second 701 call adds nothing while the first is showing, and 702 is a new key, so
        // there are two dialogs.
        assertEquals(2, ShadowDialog.getShownDialogs().size());
        Dialog first = ShadowDialog.getShownDialogs().get(0);
        assertEquals("Error", ((TextView) first.findViewById(R.id.title)).getText().toString());
        assertEquals("text", ((TextView) first.findViewById(R.id.content_text)).getText().toString());
        assertEquals(960, first.getWindow().getAttributes().width);
        // An empty title hides its row.
        assertEquals(View.GONE, ShadowDialog.getShownDialogs().get(1).findViewById(R.id.title).getVisibility());
        ((ViewGroup) first.findViewById(R.id.button_content)).getChildAt(0).performClick();
        // After the click on the first dialog's button, idling lets it close, and only key 701's
        // callback has run.
        ShadowLooper.idleMainLooper();
        assertFalse(first.isShowing());
        assertEquals("[OK 701]", clicked.toString());

        // A new activity starts the per-key rule afresh, so 701 shows a third dialog.
        Robolectric.buildActivity(BaseActivity.class).setup();
        showError(701, "Error");
        assertEquals(3, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void anotherAppsPlayerPlaysWhenThereIsOne() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // With checkActivities on, starting an intent that nothing resolves fails, so the helper
        // must find that no player exists instead of starting blindly.
        shadowOf(activity.getApplication()).checkActivities(true);
        UIShowCommon.playVideoByOtherPlayer(activity, "a.mkv", "http://127.0.0.1:1/a.mkv");
        TaskInfo.DownloadFilesInfo info = new TaskInfo.DownloadFilesInfo();
        info.name = "a.mkv";
        Sdk.setApi(new YHApi("http://127.0.0.1:1", ""));
        // The api points at an unreachable port, yet the test expects no started activity and a
        // second toast with the no-player message.
        UIShow.playRemoteVideoPath(activity, new DownloadFileBean(info));
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("暂无支持播放的外部播放器", ShadowToast.getTextOfLatestToast());
        // Without an api, the latest toast changes to the api-not-initialised message.
        Sdk.setApi(null);
        UIShow.playRemoteVideoPath(activity, new DownloadFileBean(info));
        ShadowLooper.idleMainLooper();
        assertEquals("播放失败，Api未初始化", ShadowToast.getTextOfLatestToast());

        // The player is registered for exactly this URI and type, so the helper's intent must
        // carry "video/mkv" for "a.mkv" in order to resolve.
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
