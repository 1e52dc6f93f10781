/*
 * Runs YHApi against a stub box server that AppDriver starts over a temporary folder, covering
 * file, share and video listings, download URLs, movie lists by category, download tasks, and Sdk
 * requests made before and after the API is set. setUp writes each file with its own relative path
 * as content, so sizes and downloaded bytes can be checked against the path text.
 */
package com.nordenix.library.sdk;

import static org.junit.Assert.*;

import com.nordenix.library.apputil.MovieInfo;
import com.nordenix.library.apputil.TaskInfo;
import com.nordenix.request.BaseResponse;
import com.nordenix.request.http.HttpGet;
import com.nordenix.request.sdk.NotInitYHApiException;
import com.nordenix.request.sdk.RequestSdkData;
import com.nordenix.request.sdk.ResponseSdk;
import com.nordenix.request.sdk.Sdk;
import com.nordenix.stubs.BoxServer;
import com.nordenix.tvvideo.TvApplication;
import com.nordenix.tvvideo.ui.AppDriver;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.*;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.*;

import okhttp3.HttpUrl;

@RunWith(RobolectricTestRunner.class)
public class BoxApiTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private BoxServer box;
    private YHApi api;

    @Before
    public void setUp() throws Exception {
        File folder = tmp.newFolder("box");
        for (String f : new String[]{"files/a/b.mp4", "files/z.txt", "share/docs/s.mkv", "movies/M1/m1.mp4",
                "movies/M1/cover.jpg", "movies/M2/m2.mkv", "share_movies/S1/s1.avi"}) {
            AppDriver.write(folder, f, f);
        }
        // This text is what the movie's info field returns.
        AppDriver.write(folder, "movies/M1/info.txt", "first");
        // An empty folder, so the listing must also show folders that hold nothing.
        new File(folder, "files/y").mkdirs();
        box = AppDriver.startBox(folder);
        api = new YHApi(box.getHost(), "sid1");
    }

    @After
    public void tearDown() {
        AppDriver.stopBox(box);
    }

    @Test
    public void listingsFollowTheFolder() throws Exception {
        JSONObject root = new JSONObject(api.getFileList(""));
        assertEquals("", root.getString("fid"));
        assertEquals("", root.getString("parent"));
        // The root lists only the files tree, in fid order, with dir 1 for a folder and 0 for a
        // file.
        assertEquals(Arrays.asList("files/a:1", "files/y:1", "files/z.txt:0"), items(root));

        JSONObject a = new JSONObject(api.getFileList("files/a"));
        // The parent of files/a is the root fid "".
        assertEquals("", a.getString("parent"));
        assertEquals("files/a/b.mp4:0", items(a).get(0));
        // 13 is the length of "files/a/b.mp4", the text written as this file's content.
        assertEquals(13, a.getJSONArray("list").getJSONObject(0).getLong("size"));
        assertEquals(Arrays.asList("share/docs/s.mkv:0"), items(new JSONObject(api.getShareFileList("share/docs"))));
        // Videos are gathered from both the files and the share trees; the movies trees do not
        // appear.
        assertEquals(Arrays.asList("files/a/b.mp4:0", "share/docs/s.mkv:0"), items(new JSONObject(api.getVideoList())));

        // A missing folder, a share path asked through the file list and a path climbing out with
        // .. must all be rejected.
        for (String unknown : new String[]{"files/nope", "share/docs", "../box"}) {
            try {
                api.getFileList(unknown);
                fail(unknown);
            } catch (YHSdkException expected) {
            }
        }
    }

    @Test
    public void downloadUrlsGiveTheFileBytes() throws Exception {
        String url = api.getFidDownloadUrl("share/docs/s.mkv", false, 0L);
        // The fid travels as JSON in the param query value, with its slashes written as \/ by the
        // JSON encoding.
        assertEquals("{\"fid\":\"share\\/docs\\/s.mkv\"}", HttpUrl.parse(url).queryParameter("param"));
        try (InputStream in = new URL(url).openStream()) {
            assertEquals("share/docs/s.mkv", new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        // A non-empty third argument replaces the first fid; an empty one falls back to the first.
        assertEquals(url, api.getDownloadUrl("files/a/b.mp4", false, "share/docs/s.mkv", "o", 0L));
        assertEquals(api.getFidDownloadUrl("files/a/b.mp4", false, 0L), api.getDownloadUrl("files/a/b.mp4", false, "", "o", 0L));
    }

    @Test
    public void moviesAndTheirDownloadTasks() throws Exception {
        List<MovieInfo> normal = api.getMovieList("normal");
        // M1 and M2 are the normal movies; S1 lives under share_movies.
        assertEquals(2, normal.size());
        MovieInfo m1 = normal.get(0);
        assertEquals("movies/M1/cover.jpg", m1.cover);
        assertEquals(api.getFidDownloadUrl("movies/M1/cover.jpg", false, 0L), m1.cover_url);
        assertEquals("first", m1.info);
        assertEquals("movies/M1/m1.mp4", m1.filesInfos.get(0).fid);
        // Only the video counts as a file; cover.jpg and info.txt are not in filesInfos.
        assertEquals(1, m1.filesInfos.size());
        // M2 has no cover image, so it is listed as uncovered.
        assertEquals("M2", api.getMovieList("uncovered").get(0).name);
        assertEquals("s1.avi", api.getMovieList("share").get(0).filesInfos.get(0).name);
        try {
            api.getMovieList("other");
            fail();
        } catch (YHSdkException expected) {
        }

        String good = api.getFidDownloadUrl("files/a/b.mp4", false, 0L);
        String bad = api.getFidDownloadUrl("files/none.mp4", false, 0L);
        assertTrue(addTask(good, "New").contains("\"ok\""));
        assertTrue(addTask(bad, "Broken").contains("\"ok\""));
        List<TaskInfo> tasks = api.getMovieTaskList();
        long deadline = System.currentTimeMillis() + 5000;
        // Polls for up to five seconds while either task still reports state 2; the assertions
        // then expect state 4 for the failed task and 1 for the finished one.
        while ((tasks.get(0).down_state == 2 || tasks.get(1).down_state == 2) && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
            tasks = api.getMovieTaskList();
        }
        // Broken, whose source file does not exist, is listed first and ends in state 4.
        assertEquals("Broken", tasks.get(0).name);
        assertEquals(4, tasks.get(0).down_state);
        TaskInfo done = tasks.get(1);
        assertEquals(good, done.src_url);
        assertEquals(1, done.down_state);
        assertEquals(100, done.progress);
        assertEquals("b.mp4", done.filesInfos.get(0).name);
        // The finished task also shows up as the third entry of the uncovered movie list.
        assertEquals("New", api.getMovieList("uncovered").get(2).name);
    }

    @Test
    public void sdkRequestsNeedTheApi() throws Exception {
        try {
            // Before setApi, asking for the API throws.
            Sdk.getApi();
            fail();
        } catch (NotInitYHApiException expected) {
        }
        RequestSdkData data = new RequestSdkData(a -> a.getMovieList("share"));
        // Through the proxy the same failure comes back as a response that is not ok, with its
        // exception wrapping NotInitYHApiException.
        BaseResponse none = TvApplication.getRequestProxy().submitSync(null, data);
        assertFalse(none.isOk());
        assertTrue(none.getException().getCause() instanceof NotInitYHApiException);

        Sdk.setApi(api);
        // After setApi, the same request data succeeds and returns the share movies.
        ResponseSdk ok = (ResponseSdk) TvApplication.getRequestProxy().submitSync(null, data);
        assertTrue(ok.isOk());
        assertEquals("S1", ok.<List<MovieInfo>>getData().get(0).name);
    }

    private String addTask(String url, String name) throws Exception {
        // The stub's add_task endpoint queues a download of url; only url is URL-encoded, so the
        // names passed here are plain words.
        return HttpGet.get(box.getHost() + "/stub/add_task?url=" + URLEncoder.encode(url, "UTF-8") + "&name=" + name, "");
    }

    private static List<String> items(JSONObject listing) throws Exception {
        List<String> out = new ArrayList<>();
        JSONArray list = listing.getJSONArray("list");
        for (int i = 0; i < list.length(); i++) {
            // Each entry becomes fid:dir, so one string checks both the path and the folder flag.
            out.add(list.getJSONObject(i).getString("fid") + ":" + list.getJSONObject(i).getInt("dir"));
        }
        return out;
    }
}
