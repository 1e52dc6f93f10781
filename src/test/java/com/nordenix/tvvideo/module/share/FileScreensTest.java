/*
 * Drives the file-browsing screens against a local box server that serves a temporary folder.
 * startBox writes a fixed tree under share, files and movies, and each file holds "bytes of" plus
 * its own name, so any URL a screen plays can be fetched and matched to one file. start builds a
 * screen and waits until its loading view hides, pick clicks a grid entry by name, and
 * playerStarted follows the started intent into the player. The tests cover folder navigation and
 * back on the shared screen, playing, user files, the video list's use of a local copy, a missing
 * api, and the source chooser.
 */
package com.nordenix.tvvideo.module.share;

import static com.nordenix.tvvideo.ui.AppDriver.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.nordenix.library.apputil.TaskInfo;
import com.nordenix.library.sdk.YHApi;
import com.nordenix.request.sdk.Sdk;
import com.nordenix.stubs.BoxServer;
import com.nordenix.tvvideo.Global;
import com.nordenix.tvvideo.R;
import com.nordenix.tvvideo.bean.DownloadFileBean;
import com.nordenix.tvvideo.bean.file.FileBean;
import com.nordenix.tvvideo.module.file.FileListActivity;
import com.nordenix.tvvideo.ui.AppDriver;
import com.nordenix.tvvideo.ui.VodListActivity;
import com.nordenix.tvvideo.ui.dialog.MovieSourceChooser;
import com.nordenix.video.GiraffeTVPlayerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.util.Arrays;

import okhttp3.OkHttpClient;
import okhttp3.Request;

@RunWith(RobolectricTestRunner.class)
public class FileScreensTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private BoxServer server;
    private Activity activity;

    @Before
    public void startBox() throws Exception {
        File box = tmp.getRoot();
        // Created as a folder with no entries, so the empty-folder view can be reached.
        new File(box, "share/a_empty").mkdirs();
        for (String path : new String[]{"share/b_dir/clip.mp4", "share/b_dir/notes.txt", "share/c.mkv", "share/z.txt",
                "files/home.avi", "files/docs/letter.txt", "movies/Big/part1.mp4", "movies/Big/part2.mp4"}) {
            // Content derived from the file's name, e.g. "bytes of clip.mp4", so fetching a URL
            // proves which file was served.
            AppDriver.write(box, path, "bytes of " + new File(path).getName());
        }
        server = AppDriver.startBox(box);
        // The api uses Global.HOST, and startBox binds the server to that host's port, so requests
        // reach it.
        Sdk.setApi(new YHApi(Global.HOST, "sid"));
    }

    @After
    public void stopBox() {
        AppDriver.stopBox(server);
    }

    private <T extends Activity> T start(Class<T> screen) throws Exception {
        T started = Robolectric.buildActivity(screen).setup().get();
        // Kept in a field so grid(), title() and pick() act on the screen started last.
        activity = started;
        // The loading view leaving VISIBLE is taken as the sign that the listing has arrived.
        await("the listing", () -> started.findViewById(R.id.ll_loading).getVisibility() != View.VISIBLE);
        return started;
    }

    private GridView grid() {
        return (GridView) activity.findViewById(R.id.gv_file);
    }

    private String title() {
        return ((TextView) activity.findViewById(R.id.tv_title_share)).getText().toString();
    }

    /**
     * Finds the entry by FileBean name and clicks the view at that position; the returned position
     * lets a test check the selection later, and an unknown name fails the test.
     */
    private int pick(String name) {
        ListAdapter adapter = grid().getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (((FileBean) adapter.getItem(i)).getName().equals(name)) {
                grid().performItemClick(grid().getChildAt(i), i, i);
                return i;
            }
        }
        throw new AssertionError(name + " not listed");
    }

    /**
     * Fetches the whole body as text, so tests can compare it with the "bytes of" content.
     */
    private static String bytesAt(String url) throws Exception {
        return new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().string();
    }

    /** The player the screen started plays the file's URL and shows its name. */
    private void playerStarted(String name) throws Exception {
        // Peeking leaves the intent in place for getNextStartedActivity on the next line.
        await("the player", () -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        String url = intent.getStringExtra("url");
        // The played URL must serve exactly the named file.
        assertEquals("bytes of " + name, bytesAt(url));
        // The player is built from the same intent to check its title, its video view's URI and
        // that playback has started.
        GiraffeTVPlayerActivity player = Robolectric.buildActivity(GiraffeTVPlayerActivity.class, intent).setup().get();
        assertEquals(name, ((TextView) player.findViewById(R.id.tv_player_name)).getText().toString());
        ShadowVideoView video = shadowOf((VideoView) player.findViewById(R.id.video_view));
        assertEquals(url, video.getVideoURIString());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
    }

    @Test
    public void sharedLibraryIntoAFolderAndBack() throws Exception {
        start(ShareFileActivity.class);
        assertEquals(activity.getString(R.string.files_share_title), title());
        // Remembered so the count after the later reload can be compared with it.
        int count = grid().getCount();
        int dirPosition = pick("b_dir");
        // b_dir holds two entries, and the grid must be visible again before the folder counts as
        // shown.
        await("the folder", () -> grid().getCount() == 2 && grid().getVisibility() == View.VISIBLE);
        assertEquals("b_dir", title());
        // A newly opened folder selects its first entry.
        assertEquals(0, grid().getSelectedItemPosition());

        // The root changes while it is not shown: back shows it at once with the folder
        // selected again, then its reload drops the file that is gone.
        assertTrue(new File(tmp.getRoot(), "share/z.txt").delete());
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
        // true means the screen handled back itself by going up one level.
        assertTrue(activity.onKeyUp(KeyEvent.KEYCODE_BACK, back));
        assertEquals(activity.getString(R.string.files_share_title), title());
        // Right after back, the remembered root listing shows, with its old count and the folder's
        // position selected.
        assertEquals(count, grid().getCount());
        assertEquals(dirPosition, grid().getSelectedItemPosition());
        // The reload then lists one entry fewer, since z.txt was deleted, and the selection still
        // names b_dir.
        await("the reload", () -> grid().getCount() == count - 1);
        assertEquals("b_dir", ((FileBean) grid().getSelectedItem()).getName());

        pick("a_empty");
        // An empty folder shows the empty view and hides the grid.
        await("the empty folder", () -> activity.findViewById(R.id.ll_empty).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, grid().getVisibility());
        assertEquals("a_empty", title());
        assertTrue(activity.onKeyUp(KeyEvent.KEYCODE_BACK, back));
        // At the root, back is the activity's own.
        assertFalse(activity.onKeyUp(KeyEvent.KEYCODE_BACK, back));
    }

    @Test
    public void aPickedVideoPlaysFromTheBoxUnderTheLoadingDialog() throws Exception {
        start(ShareFileActivity.class);
        pick("b_dir");
        await("the folder", () -> grid().getCount() == 2 && grid().getVisibility() == View.VISIBLE);
        pick("notes.txt");
        // A text file starts nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());
        pick("clip.mp4");
        // A video shows the loading dialog at once, before any player is started.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        playerStarted("clip.mp4");
        // The dialog closes after the player has been started.
        await("the dialog closed", () -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void userFilesAndTheirFolders() throws Exception {
        start(FileListActivity.class);
        assertEquals(activity.getString(R.string.files_mine_title), title());
        // The files folder holds home.avi and the docs folder, so two entries.
        assertEquals(2, grid().getCount());
        pick("docs");
        await("the folder", () -> grid().getCount() == 1 && grid().getVisibility() == View.VISIBLE);
        assertEquals("letter.txt", ((FileBean) grid().getItemAtPosition(0)).getName());
    }

    @Test
    public void videosListAndAPickPlaysTheLocalCopyFirst() throws Exception {
        start(VodListActivity.class);
        assertEquals(activity.getString(R.string.files_vod_title), title());
        // Three entries are expected from the tree above, including c.mkv and home.avi, which are
        // picked below.
        assertEquals(3, grid().getCount());
        pick("c.mkv");
        playerStarted("c.mkv");

        // A file of the same name under the download path makes the pick play that path instead of
        // a box URL; finally deletes it so later tests find no local copy.
        File local = new File(Global.FILE_DOWNLOAD_PATH + "home.avi");
        local.getParentFile().mkdirs();
        assertTrue(local.createNewFile());
        try {
            pick("home.avi");
            // Read at once with no wait, so the local case starts the player within the click.
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(local.getPath(), started.getStringExtra("url"));
        } finally {
            local.delete();
        }
    }

    @Test
    public void withoutTheBoxApiTheScreenShowsEmptyAndTellsWhy() throws Exception {
        // With no api the screen still ends its loading, shows the empty view, and toasts the
        // load-failed text filled with the error's message.
        Sdk.setApi(null);
        start(ShareFileActivity.class);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_empty).getVisibility());
        assertEquals(activity.getString(R.string.files_load_failed, "YHApi is not initialised"), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theChoosersRowPlaysItsFile() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // setSources takes the activity and two sources whose fids are box paths.
        MovieSourceChooser chooser = new MovieSourceChooser();
        chooser.setSources(activity, Arrays.asList(source("movies/Big/part1.mp4", "part1.mp4"),
                source("movies/Big/part2.mp4", "part2.mp4")));
        // Shown through the activity's fragment manager; idling lets the dialog create its list
        // rows.
        chooser.show(activity.getFragmentManager(), "sources");
        ShadowLooper.idleMainLooper();
        ListView list = (ListView) chooser.getDialog().findViewById(R.id.list);
        // Rows follow the given order, so row 1 is part2.mp4.
        assertEquals("part2.mp4", ((TextView) list.getChildAt(1).findViewById(R.id.app_name_txt)).getText().toString());
        list.getChildAt(1).performClick();
        // Clicking a row starts the player activity with a URL that serves that row's file.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(GiraffeTVPlayerActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("bytes of part2.mp4", bytesAt(intent.getStringExtra("url")));
    }

    /**
     * Only fid and name are set; the other fields keep their defaults.
     */
    private static DownloadFileBean source(String fid, String name) {
        TaskInfo.DownloadFilesInfo info = new TaskInfo.DownloadFilesInfo();
        info.fid = fid;
        info.name = name;
        return new DownloadFileBean(info);
    }
}
