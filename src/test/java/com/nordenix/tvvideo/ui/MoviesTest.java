package com.nordenix.tvvideo.ui;

import static com.nordenix.tvvideo.ui.AppDriver.await;
import static com.nordenix.tvvideo.ui.AppDriver.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.nordenix.library.sdk.YHApi;
import com.nordenix.request.sdk.Sdk;
import com.nordenix.stubs.BoxServer;
import com.nordenix.tvvideo.Global;
import com.nordenix.tvvideo.R;
import com.nordenix.tvvideo.bean.MovieBean;
import com.nordenix.tvvideo.module.file.FileListActivity;
import com.nordenix.tvvideo.module.movie.UncoveredMovieActivity;
import com.nordenix.tvvideo.module.movie.presenter.MovieListPresenter;
import com.nordenix.tvvideo.module.share.ShareFileActivity;
import com.nordenix.tvvideo.session.SessionProvider;
import com.nordenix.video.GiraffeTVPlayerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MoviesTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private BoxServer box;
    private File folder;

    @Before
    public void setUp() throws Exception {
        folder = AppDriver.sampleBox(tmp.newFolder("box"));
        box = AppDriver.startBox(folder);
        Sdk.setApi(new YHApi(Global.HOST, "s1"));
    }

    @After
    public void tearDown() {
        AppDriver.stopBox(box);
    }

    @Test
    public void homeOpensEachSectionAndTheTarget() throws Exception {
        SessionProvider.getInstance().setSid("s1");
        SessionProvider.save();
        Sdk.setApi(null);
        Intent restart = new Intent().putExtra("target", MovieSourceActivity.class);
        MainActivity home = Robolectric.buildActivity(MainActivity.class, restart).setup().get();
        assertNotNull(Sdk.getApi());
        next(home, MovieSourceActivity.class);

        int[] entries = {R.id.btn_movies, R.id.btn_share_movies, R.id.btn_uncovered_movies, R.id.btn_movie_sources,
                R.id.btn_files, R.id.btn_share_files, R.id.btn_videos, R.id.btn_menu};
        Class<?>[] screens = {MovieCollectionListActivity.class, MovieCollectionListActivity.class,
                UncoveredMovieActivity.class, MovieSourceActivity.class, FileListActivity.class,
                ShareFileActivity.class, VodListActivity.class, MenuActivity.class};
        for (int i = 0; i < entries.length; i++) {
            home.findViewById(entries[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void movieGridsShowEachListAndTheEmptyState() throws Exception {
        MovieCollectionListActivity normal = grid(MovieListPresenter.Type.NORMAL);
        assertEquals(Arrays.asList("Alpha", "Beta", "Gamma"), names(normal));
        MovieCollectionListActivity share = grid(MovieListPresenter.Type.SHARE);
        assertEquals(Arrays.asList("Shared"), names(share));

        // Reloaded after the box lost its only shared movie, the grid shows its empty state.
        new File(folder, "share_movies/Shared/shared.mp4").delete();
        new File(folder, "share_movies/Shared").delete();
        share.initData();
        assertShown(share, R.id.ll_loading);
        await("the empty state", () -> share.findViewById(R.id.ll_empty).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, share.findViewById(R.id.gv_movie).getVisibility());

        Sdk.setApi(null);
        MovieCollectionListActivity failed = Robolectric.buildActivity(MovieCollectionListActivity.class,
                new Intent().putExtra("type", MovieListPresenter.Type.NORMAL)).setup().get();
        await("the failure", () -> failed.findViewById(R.id.ll_empty).getVisibility() == View.VISIBLE);
    }

    @Test
    public void uncoveredMoviesLeaveOutTheCovered() throws Exception {
        UncoveredMovieActivity uncovered = Robolectric.buildActivity(UncoveredMovieActivity.class).setup().get();
        await("the movies", () -> uncovered.currentMovieListBean != null);
        assertEquals(Arrays.asList("Beta", "Gamma"), names(uncovered));
    }

    @Test
    public void aPickedMovieShowsItsDetailsAndPlays() throws Exception {
        MovieCollectionListActivity grid = grid(MovieListPresenter.Type.NORMAL);
        AdapterView<?> gv = grid.findViewById(R.id.gv_movie);
        gv.performItemClick(null, 0, 0);
        MovieDetailActivity alpha = next(grid, MovieDetailActivity.class);
        assertEquals("Alpha", text(alpha, R.id.tv_name));
        assertEquals("A first movie", text(alpha, R.id.tv_info));
        assertEquals("11 B", text(alpha, R.id.tv_size));
        alpha.findViewById(R.id.btn_play).performClick();
        Intent play = shadowOf(alpha).getNextStartedActivity();
        assertEquals(GiraffeTVPlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(Sdk.getApi().getFidDownloadUrl("movies/Alpha/alpha.mp4", false, 0L), play.getStringExtra("url"));

        gv.performItemClick(null, 1, 1);
        MovieDetailActivity beta = next(grid, MovieDetailActivity.class);
        beta.findViewById(R.id.btn_play).performClick();
        await("the chooser", () -> beta.getFragmentManager().findFragmentByTag("source") != null);
        assertNull(shadowOf(beta).getNextStartedActivity());
        ListView files = beta.getFragmentManager().findFragmentByTag("source").getView().findViewById(R.id.list);
        assertEquals(2, files.getCount());
        files.getAdapter().getView(1, null, files).performClick();
        assertEquals(Sdk.getApi().getFidDownloadUrl("movies/Beta/beta-2.mkv", false, 0L),
                shadowOf(beta).getNextStartedActivity().getStringExtra("url"));
        Sdk.setApi(null);
        files.getAdapter().getView(0, null, files).performClick();
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(beta).getNextStartedActivity());
        assertEquals("播放失败，Api未初始化", ShadowToast.getTextOfLatestToast());
        Sdk.setApi(new YHApi(Global.HOST, "s1"));

        gv.performItemClick(null, 2, 2);
        assertFalse(next(grid, MovieDetailActivity.class).findViewById(R.id.btn_play).isEnabled());
    }

    @Test
    public void movieSourcesShowTheDownloadTasksWhileShown() throws Exception {
        ActivityController<MovieSourceActivity> controller = Robolectric.buildActivity(MovieSourceActivity.class).setup();
        MovieSourceActivity sources = controller.get();
        ListView list = sources.findViewById(R.id.lv_source);
        await("the tasks", () -> list.getVisibility() == View.VISIBLE);
        assertEquals(2, list.getCount());
        View beta = list.getAdapter().getView(0, null, list);
        assertEquals("Beta", text(beta, R.id.tv_name));
        assertEquals("http://box.example/beta", text(beta, R.id.tv_source));
        assertEquals(sources.getString(R.string.movies_state_finished), text(beta, R.id.tv_state));
        assertEquals("100%", text(beta, R.id.tv_progress));
        View gamma = list.getAdapter().getView(1, null, list);
        assertEquals(sources.getString(R.string.movies_state_failed), text(gamma, R.id.tv_state));
        assertEquals("0%", text(gamma, R.id.tv_progress));

        // The box finishes Gamma and starts Delta: the shown list follows, until the screen is left.
        AppDriver.write(folder, "movies/Gamma/task.properties", "url=http\\://box.example/gamma\nstate=1\n");
        AppDriver.write(folder, "movies/Delta/task.properties", "url=http\\://box.example/delta\nstate=4\n");
        await("the update", () -> list.getCount() == 3);
        assertEquals(sources.getString(R.string.movies_state_finished), text(list.getAdapter().getView(1, null, list), R.id.tv_state));
        assertEquals("Delta", text(list.getAdapter().getView(2, null, list), R.id.tv_name));
        controller.pause();
        AppDriver.write(folder, "movies/Epsilon/task.properties", "url=http\\://box.example/e\nstate=4\n");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, list.getCount());
    }

    private MovieCollectionListActivity grid(MovieListPresenter.Type type) throws Exception {
        MovieCollectionListActivity grid = Robolectric.buildActivity(MovieCollectionListActivity.class,
                new Intent().putExtra("type", type)).setup().get();
        await("the movies", () -> grid.currentMovieListBean != null);
        assertShown(grid, R.id.gv_movie);
        return grid;
    }

    private static void assertShown(Activity activity, int id) {
        for (int child : new int[]{R.id.ll_empty, R.id.gv_movie, R.id.ll_loading}) {
            assertEquals(child == id ? View.VISIBLE : View.GONE, activity.findViewById(child).getVisibility());
        }
    }

    private static List<String> names(MovieCollectionListActivity grid) {
        AdapterView<?> gv = grid.findViewById(R.id.gv_movie);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < gv.getCount(); i++) {
            names.add(((MovieBean) gv.getItemAtPosition(i)).getName());
            assertEquals(names.get(i), ((TextView) gv.getAdapter().getView(i, null, gv)).getText().toString());
        }
        return names;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
