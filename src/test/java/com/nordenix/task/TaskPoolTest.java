/*
 * Checks that the task pool runs download tasks against a local box server, and that image tasks
 * decode what they fetch. setUp serves a fresh "box" folder and points Sdk at that server's host,
 * and tearDown stops it. The first test queues three files of random bytes and one missing file,
 * caps the pool at two running tasks and three retries, then waits on a latch that the end
 * listener releases before it checks counts, retries and saved bytes. The second test queues a PNG
 * and an HTML page as image tasks and waits until both have called back.
 */
package com.nordenix.task;

import static org.junit.Assert.*;

import android.graphics.Bitmap;

import com.nordenix.library.sdk.YHApi;
import com.nordenix.request.sdk.Sdk;
import com.nordenix.stubs.BoxServer;
import com.nordenix.task.download.DownloadFileParam;
import com.nordenix.task.download.DownloadImageTask;
import com.nordenix.task.download.DownloadTask;
import com.nordenix.tvvideo.ui.AppDriver;

import org.junit.*;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowLooper;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.*;
import java.util.concurrent.*;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class TaskPoolTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private File folder;
    private BoxServer box;
    /**
     * The end listener is a lambda, so it writes into a one-element array, and the latch lets the
     * test thread wait for an end that happens on another thread.
     */
    private final TaskResult[] result = new TaskResult[1];
    private final CountDownLatch ended = new CountDownLatch(1);

    @Before
    public void setUp() throws Exception {
        folder = tmp.newFolder("box");
        // Download params give paths relative to the box root, such as "files/t0.bin", so the
        // served files live in this subfolder.
        new File(folder, "files").mkdirs();
        box = AppDriver.startBox(folder);
        Sdk.setApi(new YHApi(box.getHost(), ""));
    }

    @After
    public void tearDown() {
        AppDriver.stopBox(box);
    }

    @Test
    public void poolDownloadsWithinItsLimitsAndRetriesFailures() throws Exception {
        // Synchronized because progress may be reported from worker threads while the test thread
        // reads the list.
        final List<Integer> progress = Collections.synchronizedList(new ArrayList<Integer>());
        DownloadTask.OnDownloadListener listener = new DownloadTask.OnDownloadListener() {
            public void onProgress(int p) { progress.add(p); }
            public void onDownloadSuccess(DownloadTask task, DownloadFileParam param) { }
            public void onDownloadFailed(DownloadTask task, DownloadFileParam param) { }
        };
        String saveDir = new File(tmp.getRoot(), "saved").getPath();
        List<DownloadTask> tasks = new ArrayList<>();
        // Three 30000-byte arrays, each filled by a Random seeded with its index, so their
        // contents differ and repeat from run to run.
        byte[][] bytes = new byte[3][30000];
        for (int i = 0; i < 3; i++) {
            new Random(i).nextBytes(bytes[i]);
            Files.write(new File(folder, "files/t" + i + ".bin").toPath(), bytes[i]);
            tasks.add(new DownloadTask("t" + i, new DownloadFileParam("", "", "files/t" + i + ".bin", saveDir), listener));
        }
        DownloadTask bad = new DownloadTask("bad", new DownloadFileParam("", "", "files/none.bin", saveDir), listener);
        // Inserting at index 1 gives the order t0, bad, t1, t2, so the failing task retries while
        // good downloads share the pool.
        tasks.add(1, bad);

        final TaskPool pool = new TaskPool();
        pool.setMaxConcurrent(2);
        pool.setMaxRetry(3);
        // The peak is sampled at each task start; with four tasks queued and a limit of two,
        // exactly 2 shows both that the cap holds and that the pool fills it.
        final int[] maxRunning = new int[1];
        pool.setProgressListener(new OnTaskPoolProgressListener() {
            public void onProgress(int p) { }
            public void onCountChanged(int succeeded, int failed, int total) { }
            public void onTaskStart(Task task) { maxRunning[0] = Math.max(maxRunning[0], pool.getRunningTasks().size()); }
        });
        pool.setEndListener(r -> {
            result[0] = r;
            ended.countDown();
        });
        pool.addTasks(tasks);
        // The ten-second limit turns a pool that never ends into a failed test instead of a hang.
        assertTrue(ended.await(10, TimeUnit.SECONDS));
        assertEquals(2, maxRunning[0]);
        assertEquals(3, result[0].getSucceededCount());
        assertEquals(1, result[0].getFailedCount());
        assertEquals(4, result[0].getTotalCount());
        // With maxRetry 3, the missing file is tried again three times before it counts as the
        // single failure.
        assertEquals(3, bad.retryCount);
        for (int i = 0; i < 3; i++) {
            assertArrayEquals(bytes[i], Files.readAllBytes(new File(saveDir, "t" + i + ".bin").toPath()));
        }
        // Idling the main looper first lets any progress callbacks posted there reach the list
        // before it is checked.
        ShadowLooper.idleMainLooper();
        // A first report below 100 and a later 100 show that progress is reported step by step and
        // not only at the end.
        assertTrue(progress.contains(100) && progress.get(0) < 100);
    }

    @Test
    public void imageTaskDecodesTheBitmapAndFailsOnOtherData() throws Exception {
        // A blank 3x2 RGB PNG, so a correct decode must report "3x2".
        ImageIO.write(new BufferedImage(3, 2, BufferedImage.TYPE_INT_RGB), "png", new File(folder, "files/pic.png"));
        AppDriver.write(folder, "files/page.html", "<html>not found</html>");
        // As on a device: data that is no image decodes to null.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        final List<String> got = Collections.synchronizedList(new ArrayList<String>());
        final CountDownLatch both = new CountDownLatch(2);
        DownloadImageTask.OnDownloadListener listener = new DownloadImageTask.OnDownloadListener() {
            public void onDownloadFailed(DownloadImageTask task, DownloadFileParam param) {
                got.add(task.taskId + " failed");
                both.countDown();
            }
            public void onDownloadSuccess(DownloadImageTask task, DownloadFileParam param, Bitmap b) {
                got.add(task.taskId + (b == null ? " null" : " " + b.getWidth() + "x" + b.getHeight()));
                both.countDown();
            }
        };
        TaskPool pool = new TaskPool();
        // For image tasks the box path goes in the first param field and the save folder is null,
        // unlike the download tasks above.
        pool.addTasks(Arrays.asList(new DownloadImageTask("img", new DownloadFileParam("files/pic.png", "", "other", null), listener),
                new DownloadImageTask("page", new DownloadFileParam("files/page.html", "", "other", null), listener)));
        assertTrue(both.await(10, TimeUnit.SECONDS));
        // containsAll is used because the two tasks may call back in either order; the list's text
        // is the failure message.
        assertTrue(got.toString(), got.containsAll(Arrays.asList("img 3x2", "page failed")));
    }
}
