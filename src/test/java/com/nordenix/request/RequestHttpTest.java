/*
 * Drives the HTTP request layer against a local HttpServer whose single handler logs every request
 * and answers by path: JSON with status ok or error, plain text, a 404, a random file, a slow
 * first reply and a download cut halfway. Tests cover the app proxy's session cookies and status
 * handling, sync and async calls, request filters, GET and POST encoding, timeout retries, cookie
 * edits, and downloads that succeed, hit 404 or break, including that broken downloads close their
 * files. tearDown stops the server and clears the session and the Sdk API, so each test starts
 * from the same state.
 */
package com.nordenix.request;

import static org.junit.Assert.*;

import com.nordenix.library.sdk.YHApi;
import com.nordenix.request.http.Cookies;
import com.nordenix.request.http.HttpDownload;
import com.nordenix.request.http.HttpGet;
import com.nordenix.request.http.RequestHttp;
import com.nordenix.request.http.RequestHttpData;
import com.nordenix.request.http.ResponseHttp;
import com.nordenix.request.sdk.Sdk;
import com.nordenix.task.TaskPool;
import com.nordenix.task.download.DownloadFileParam;
import com.nordenix.task.download.DownloadTask;
import com.nordenix.tvvideo.TvApplication;
import com.nordenix.tvvideo.request.AppRequest;
import com.nordenix.tvvideo.session.SessionInfo;
import com.nordenix.tvvideo.session.SessionProvider;
import com.sun.net.httpserver.HttpServer;

import org.junit.*;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.*;
import java.util.concurrent.Executors;
import java.util.stream.Stream;

@RunWith(RobolectricTestRunner.class)
public class RequestHttpTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * 10000 random bytes, seeded with 1 in setUp, served whole by /file and half by /sdk/download.
     */
    private final byte[] file = new byte[10000];
    /** What the server saw: uri|cookie|content type|body. */
    private final List<String> seen = Collections.synchronizedList(new ArrayList<String>());
    private HttpServer server;
    private String base;

    @Before
    public void setUp() throws Exception {
        new Random(1).nextBytes(file);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            String path = ex.getRequestURI().getPath();
            // Logged before answering, so seen.size() already counts the current request.
            seen.add(ex.getRequestURI() + "|" + ex.getRequestHeaders().getFirst("Cookie") + "|"
                    + ex.getRequestHeaders().getFirst("Content-Type") + "|"
                    + new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            if (path.equals("/sdk/download")) {
                // Half the file, then the connection drops.
                ex.sendResponseHeaders(200, 0);
                ex.getResponseBody().write(file, 0, 5000);
                ex.getResponseBody().flush();
                throw new RuntimeException("cut");
            }
            // Only the first request of a test is held back 3.5 seconds; a retry finds seen.size()
            // at 2 and is answered at once.
            if (path.equals("/slow") && seen.size() == 1) {
                try {
                    Thread.sleep(3500);
                } catch (InterruptedException e) {
                    return;
                }
            }
            // /file gives the bytes, /ok and /error give JSON with a status and a res, and any
            // other path gives "plain text".
            byte[] answer = path.equals("/file") ? file : (path.equals("/ok") ? "{\"status\":\"ok\",\"res\":{\"a\":1}}"
                    : path.equals("/error") ? "{\"status\":\"error\",\"res\":\"bad\"}" : "plain text").getBytes();
            // /missing answers 404, still with the plain text body.
            ex.sendResponseHeaders(path.equals("/missing") ? 404 : 200, answer.length);
            ex.getResponseBody().write(answer);
            ex.close();
        });
        // A thread per exchange lets a retry be served while the slow first request is still
        // sleeping.
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void tearDown() {
        server.stop(0);
        SessionProvider.clear();
        Sdk.setApi(null);
    }

    @Test
    public void appProxyCarriesSessionCookiesAndReadsStatus() throws Exception {
        SessionInfo session = SessionProvider.getInstance();
        session.setDevid("d1");
        session.setAppuid("u1");
        session.setSid("s1");
        RequestProxy proxy = TvApplication.getRequestProxy();

        BaseResponse ok = proxy.submitSync(AppRequest.USER_INFO, new RequestHttpData(base + "/ok", RequestHttpData.Method.GET));
        assertTrue(ok.isOk());
        assertEquals("{\"a\":1}", ok.getResult());
        assertSame(AppRequest.USER_INFO, ok.getId());
        String cookie = seen.get(0).split("\\|")[1];
        // Each session value appears as name=value; in the Cookie header, along with the fixed
        // appid.
        for (String c : new String[]{"appid=manager.nordenix;", "devid=d1;", "appuid=u1;", "sid=s1;"}) {
            assertTrue(cookie, cookie.contains(c));
        }

        BaseResponse error = proxy.submitSync(AppRequest.USER_INFO, new RequestHttpData(base + "/error", RequestHttpData.Method.GET));
        assertFalse(error.isOk());
        // With status error the response is not ok, but the result is still res, here "bad".
        assertEquals("bad", error.getResult());
        BaseResponse text = proxy.submitSync(AppRequest.USER_INFO, new RequestHttpData(base + "/text", RequestHttpData.Method.GET));
        assertFalse(text.isOk());
        // A body that is not the expected JSON is not ok, and the raw text is kept as the result.
        assertEquals("plain text", text.getResult());
        BaseResponse missing = proxy.submitSync(AppRequest.USER_INFO, new RequestHttpData(base + "/missing", RequestHttpData.Method.GET));
        assertFalse(missing.isOk());
        // A 404 leaves both the result and the exception message empty, so their concatenation is
        // "".
        assertEquals("", missing.getResult() + missing.getException().getMessage());

        final ResponseHttp[] got = new ResponseHttp[1];
        final Thread[] on = new Thread[1];
        // submit returns at once; the callback records the response and the thread it ran on.
        proxy.submit(AppRequest.USER_INFO, new RequestHttpData(base + "/ok", RequestHttpData.Method.GET).setCallBack(r -> {
            got[0] = r;
            on[0] = Thread.currentThread();
        }));
        long deadline = System.currentTimeMillis() + 5000;
        while (got[0] == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
            // The callback is posted to the main looper, which Robolectric runs only when it is
            // idled here.
            ShadowLooper.idleMainLooper();
        }
        assertTrue(got[0].isOk());
        assertEquals("{\"a\":1}", got[0].getResult());
        // The callback ran on the test's own thread, which is the main looper's thread.
        assertSame(Thread.currentThread(), on[0]);
    }

    @Test
    public void filterThatSaysNoStopsTheRequest() {
        RequestHttpData data = new RequestHttpData(base + "/ok", RequestHttpData.Method.GET);
        data.setRequestFilter(d -> false);
        // A filter that returns false makes submitSync return null without contacting the server.
        assertNull(TvApplication.getRequestProxy().submitSync(AppRequest.GEN_DEV, data));
        assertTrue(seen.isEmpty());
    }

    @Test
    public void getSendsQueryAndPostSendsJsonBody() throws Exception {
        RequestHttpData get = new RequestHttpData(base + "/ok", RequestHttpData.Method.GET);
        get.getParams().add("a", "1").add("b", "2");
        get.getCookies().put("k", "v");
        assertEquals("{\"status\":\"ok\",\"res\":{\"a\":1}}", new RequestHttp(get).sync().getResult());
        // GET puts the params in the query and the cookies in a Cookie header, with no content
        // type and an empty body.
        assertEquals("/ok?a=1&b=2|k=v;|null|", seen.get(0));

        RequestHttpData post = new RequestHttpData(base + "/ok", RequestHttpData.Method.POST);
        post.getParams().add("token", "t");
        assertTrue(new RequestHttp(post).sync().isOk());
        // POST sends the params as a JSON body with a JSON content type, and its Cookie header
        // arrives empty.
        assertEquals("/ok||application/json; charset=utf-8|{\"token\":\"t\"}", seen.get(1));
        // HttpGet.get takes the URL, the query string and the cookie string.
        assertEquals("plain text", HttpGet.get(base + "/text", "c=3", "k=v;"));
        assertEquals("/text?c=3|k=v;|null|", seen.get(2));
    }

    @Test
    public void aTimedOutCallIsSentAgainUpToItsRetries() {
        RequestHttpData data = new RequestHttpData(base + "/slow", RequestHttpData.Method.GET);
        // One retry after a timeout: the first /slow request outlasts the call's timeout and the
        // second is answered at once, so the server sees two requests.
        data.setTimeout_retry_num(1);
        ResponseHttp response = new RequestHttp(data).sync();
        assertTrue(response.isOk());
        assertEquals("plain text", response.getResult());
        assertEquals(2, seen.size());
    }

    @Test
    public void cookiesHeaderFollowsAddAndDelete() {
        Cookies cookies = new Cookies();
        cookies.addCookie("a", "1");
        cookies.addCookie("b", "2");
        // Adding a again replaces its value instead of adding a second entry.
        cookies.addCookie("a", "3");
        cookies.delCookie("b");
        assertEquals("a=3;", cookies.toCookieString());
    }

    @Test
    public void downloadSavesFileWithProgressAndFailsOn404() throws Exception {
        final List<Integer> progress = new ArrayList<>();
        final List<String> ends = new ArrayList<>();
        HttpDownload.HttpDownloadListener listener = new HttpDownload.HttpDownloadListener() {
            public void onDownloadSuccess() { ends.add("ok"); }
            public void onDownloadProgress(int p) { progress.add(p); }
            public void onDownloadFail() { ends.add("fail"); }
        };
        String dir = tmp.getRoot() + "/dl/";
        // With no name given, the file is saved under the URL's last path segment, here file.
        new HttpDownload.HttpDownloadTask(base + "/file", dir, listener).syncStart();
        assertArrayEquals(file, Files.readAllBytes(new File(dir, "file").toPath()));
        assertEquals(100, (int) progress.get(progress.size() - 1));
        // Progress is reported more than once, starting below 100 and ending at 100.
        assertTrue(progress.size() > 1 && progress.get(0) < 100);

        HttpDownload.HttpDownloadTask missing = new HttpDownload.HttpDownloadTask(base + "/missing", dir, "m.bin");
        missing.setHttpDownloadListener(listener);
        // The 404 only calls onDownloadFail, after the first download's single success, and leaves
        // no m.bin behind.
        missing.syncStart();
        assertEquals(Arrays.asList("ok", "fail"), ends);
        assertFalse(new File(dir, "m.bin").exists());
    }

    @Test
    public void aCutDownloadFailsAndClosesItsFile() throws Exception {
        final List<String> ends = Collections.synchronizedList(new ArrayList<String>());
        HttpDownload.HttpDownloadListener listener = new HttpDownload.HttpDownloadListener() {
            public void onDownloadSuccess() { ends.add("ok"); }
            public void onDownloadProgress(int p) { }
            public void onDownloadFail() { ends.add("fail"); }
        };
        String dir = tmp.getRoot() + "/dl/";
        HttpDownload.HttpDownloadTask sync = new HttpDownload.HttpDownloadTask(base + "/sdk/download", dir, "sync.bin");
        sync.setHttpDownloadListener(listener);
        sync.syncStart();
        HttpDownload.HttpDownloadTask async = new HttpDownload.HttpDownloadTask(base + "/sdk/download", dir, "async.bin");
        async.setHttpDownloadListener(listener);
        async.start();
        // Points the Sdk API at this server, so the pool's DownloadTask is served by the
        // /sdk/download path, which cuts its reply.
        Sdk.setApi(new YHApi(base, ""));
        TaskPool pool = new TaskPool();
        // The pool's end listener reports how many of its tasks failed.
        pool.setEndListener(r -> ends.add("pool failed " + r.getFailedCount()));
        pool.addTasks(Collections.singletonList(new DownloadTask("cut", new DownloadFileParam("", "", "pool.bin", dir), null)));
        long deadline = System.currentTimeMillis() + 5000;
        // Waits up to five seconds for the async and pool downloads to report, three ends in all
        // with the sync one.
        while (ends.size() < 3 && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }
        // Exactly two download failures and one pool failure, and nothing else.
        assertTrue(ends.toString(), ends.containsAll(Arrays.asList("fail", "fail", "pool failed 1")) && ends.size() == 3);
        for (String name : new String[]{"sync.bin", "async.bin", "pool.bin"}) {
            // Each broken download must have released its file.
            assertFalse(name + " is still open", isOpen(new File(dir, name)));
        }
    }

    /** Whether this process still holds the file open (Linux). */
    private static boolean isOpen(File f) throws Exception {
        String path = f.getCanonicalPath();
        // Each entry in /proc/self/fd is a link to what that descriptor holds open.
        try (Stream<Path> fds = Files.list(Paths.get("/proc/self/fd"))) {
            return fds.anyMatch(fd -> {
                try {
                    return Files.readSymbolicLink(fd).toString().equals(path);
                } catch (Exception e) {
                    return false;
                }
            });
        }
    }
}
