package com.nordenix.tvvideo.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.nordenix.request.http.HttpGet;
import com.nordenix.request.sdk.Sdk;
import com.nordenix.stubs.BoxServer;
import com.nordenix.tvvideo.Global;
import com.nordenix.tvvideo.session.SessionProvider;

import org.robolectric.Robolectric;

import java.io.File;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.Callable;

/** For the screen tests and AppStart: the box stand-in at the app's host, a sample box, waits. */
public class AppDriver {

    public static BoxServer startBox(File folder) throws Exception {
        return BoxServer.start(folder, URI.create(Global.HOST).getPort());
    }

    /** The tear-down: stops the box and forgets the session and the box's api. */
    public static void stopBox(BoxServer box) {
        box.stop();
        SessionProvider.clear();
        Sdk.setApi(null);
    }

    /** Movies: Alpha (cover, info, one file), Beta (two files, a finished task), Gamma (a failed task). */
    public static File sampleBox(File folder) throws Exception {
        write(folder, "account.properties", "nickname=Ann\nbox_name=Living room\n");
        write(folder, "movies/Alpha/alpha.mp4", "alpha video");
        write(folder, "movies/Alpha/cover.png", "");
        write(folder, "movies/Alpha/info.txt", "A first movie");
        write(folder, "movies/Beta/beta-1.mp4", "b1");
        write(folder, "movies/Beta/beta-2.mkv", "b2");
        write(folder, "movies/Beta/task.properties", "url=http\\://box.example/beta\nstate=1\n");
        write(folder, "movies/Gamma/task.properties", "url=http\\://box.example/gamma\nstate=4\n");
        write(folder, "share_movies/Shared/shared.mp4", "shared");
        write(folder, "files/docs/notes.txt", "notes");
        write(folder, "files/clip.mp4", "clip");
        write(folder, "share/music/song.mp4", "song");
        return folder;
    }

    public static void write(File folder, String path, String text) throws Exception {
        File f = new File(folder, path);
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    /** Runs the main looper (its clock too, for the sign-in polls) until done, for up to 10 s. */
    public static void await(String what, Callable<Boolean> done) throws Exception {
        long deadline = System.currentTimeMillis() + 10000;
        shadowOf(Looper.getMainLooper()).idle();
        while (!done.call()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out: " + what);
            }
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** Plays the phone: step is scan or confirm. */
    public static void phone(BoxServer box, String devid, String step) throws Exception {
        HttpGet.get(box.getHost() + "/stub/phone?devid=" + devid + "&step=" + step, "");
    }

    /** Creates, starts and resumes the activity that the given one started last. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from, Class<T> expected) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !expected.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + expected.getSimpleName() + ", started " + intent);
        }
        return Robolectric.buildActivity(expected, intent).setup().get();
    }
}
